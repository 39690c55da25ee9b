package garlaro.gameBagTeam;

import android.view.MotionEvent;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.SavePetData;
import garlaro.data.UIData;
import garlaro.gameBase.BtnFocus;
import garlaro.gameUI.GameBag;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

/**
 * The bag's 编队 tab: the battle team of three (NeedSaveData.SHOP_NUM[4..6], petAllIds, kept
 * packed from slot 4, -1 empty) beside the grid of all pets. A tap on a pet out of the team puts
 * it in the first empty slot, or in the chosen slot when the team is full; a tap on a team pet
 * takes it out, though one pet always stays. A tap on a slot chooses it; a second tap takes its
 * pet out. Every change is saved.
 * <p>
 * Touch areas in design coordinates: slot i at x 140, y 230 + 145 i, 355 x 130; pet cell i of
 * the grid at x 550 + 160 (i % 4), y 227 + 155 (i / 4), 120 x 122, the grid scrolling by whole
 * rows when dragged (more than 12 pets); the 图鉴 button at x bookX, y bookY, bookW x bookH, which
 * opens the collection over the bag.
 */
public class Bag_BianDui implements Father {
	public int slotX = 140, slotY = 230, slotW = 355, slotH = 130, slotHight = 145;
	public int itemX = 550, itemY = 227, itemW = 120, itemH = 122, widh = 160, hight = 155;
	public int bookX = 1030, bookY = 160, bookW = 120, bookH = 54;

	public GameBag gameBag;
	public Message msg;
	public BtnFocus btnFocus;
	/** All pets, in the order they were got. */
	public PetData[] petData;
	/** The grid cell with key focus. */
	public int index;
	/** The team slot a full team's new pet replaces. */
	public int sel;
	/** Scroll of the grid (0 or less) and the drag that moves it. */
	public int petMoveUp;
	public float writDown, writMove;
	public boolean isStarMove;
	private Image jmian00, jmian02;
	private Image[] touXiang;

	public Bag_BianDui(GameBag gameBag) {
		this.gameBag = gameBag;
		init();
		initData();
	}

	public void init() {
		msg = new Message();
		btnFocus = new BtnFocus();
		petData = new PetData[SavePetData.getNum()];
		for (int i = 0; i < petData.length; i++) {
			petData[i] = SavePetData.getOneByPetAllId(SavePetData.getOneById(i));
		}
	}

	public void initData() {
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		jmian02 = ImageCreat.createImage("/ui/jmian02.png");
		touXiang = new Image[petData.length];
		for (int i = 0; i < petData.length; i++) {
			touXiang[i] = ImageCreat.createImage(PetDataBase.getPetTouXiang(petData[i].getPetId()));
		}
	}

	public void free() {
	}

	public void run() {
	}

	/************************************ 编队 ************************************/

	/** The team's slot holding the pet, or -1. */
	public static int teamSlot(PetData pd) {
		for (int i = 0; i < 3; i++) {
			if (NeedSaveData.SHOP_NUM[4 + i] == pd.getPetAllId()) {
				return i;
			}
		}
		return -1;
	}

	/** Takes the pet into the team or out of it. */
	public void togglePet(PetData pd) {
		int slot = teamSlot(pd);
		Vector<Integer> team = new Vector<Integer>();
		int[] now = NeedSaveData.getNowChosePet();
		for (int i = 0; i < now.length; i++) {
			team.addElement(now[i]);
		}
		if (slot != -1) {
			if (team.size() <= 1) {
				MainCanvas.playWeiJieSuo();
				showTips("至少需要一只出战萌兽");
				return;
			}
			team.removeElement(pd.getPetAllId());
			MainCanvas.playBianDuiTow();
		} else {
			if (team.size() < 3) {
				team.addElement(pd.getPetAllId());
			} else {
				team.setElementAt(pd.getPetAllId(), Math.min(sel, team.size() - 1));
			}
			MainCanvas.playBianDuiOne();
		}
		for (int i = 0; i < 3; i++) {
			NeedSaveData.SHOP_NUM[4 + i] = i < team.size() ? team.elementAt(i) : -1;
		}
		sel = Math.min(sel, team.size() - 1);
		MainCanvas.saveData.saveShopData(0, 0, 0);
		MainCanvas.saveData.start();
	}

	private void chooseSlot(int slot) {
		int allId = NeedSaveData.SHOP_NUM[4 + slot];
		PetData pd = allId == -1 ? null : SavePetData.getOneByPetAllId(allId);
		if (slot == sel && pd != null) {
			togglePet(pd);
		} else {
			MainCanvas.playClickSound();
			sel = slot;
		}
	}

	private void showTips(String str) {
		msg.setMsg(str, Message.TYPE_TIPS, 0);
		msg.showMsg();
	}

	/************************************ 绘制 ************************************/

	public void draw(Graphics g) {
		Tools.drawString(g, "点击萌兽上阵或下阵", 855, 175, 0xffff00, 28, true, 0x000000, 1);
		Tools.drawSquares(g, gameBag.jmian03, bookW, bookH, bookX, bookY + Tools.OFFSET_Y);
		Tools.drawString(g, "图鉴", bookX + bookW / 2, bookY + 10, 0xffffff, 30, true, 0x000000, 1);
		for (int i = 0; i < 3; i++) {
			int y = slotY + slotHight * i;
			Tools.drawSquares(g, jmian02, slotW, slotH, slotX, y + Tools.OFFSET_Y);
			int allId = NeedSaveData.SHOP_NUM[4 + i];
			PetData pd = allId == -1 ? null : SavePetData.getOneByPetAllId(allId);
			if (pd == null) {
				Tools.drawString(g, "出战位" + (i + 1) + "：空", slotX + 20, y + 45, 0x999999, 30, false, 0, 0);
			} else {
				Tools.drawString(g, "出战位" + (i + 1), slotX + 20, y + 15, 0xffff00, 26, false, 0, 0);
				UIData.drawPetName1(g, slotX + 20, y + 55, pd);
				Tools.drawString(g, "Lv." + pd.getLevel(), slotX + 20, y + 90, 0xffffff, 26, false, 0, 0);
				if (i == sel) {
					Tools.drawString(g, "再次点击下阵", slotX + slotW - 15, y + 90, 0xff9999, 22, false, 0, 2);
				}
			}
		}
		if (btnFocus != null) {
			btnFocus.draw(g, slotW, slotH, slotX, slotY + slotHight * sel);
		}
		drawAllPet(g);
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	private void drawAllPet(Graphics g) {
		g.clipRect(540, 220 + Tools.OFFSET_Y, 615, 445);
		int cells = Math.max(12, (petData.length + 3) / 4 * 4);
		for (int i = 0; i < cells; i++) {
			int x = itemX + i % 4 * widh;
			int y = itemY + i / 4 * hight + petMoveUp;
			if (y > 72 && y < 692) {
				Tools.drawSquares(g, jmian00, itemW, itemH, x, y + Tools.OFFSET_Y);
				if (i < petData.length) {
					if (touXiang[i] != null) {
						Tools.drawImage(g, touXiang[i], x + itemW / 2 - touXiang[i].getWidth() / 2, y + itemH / 2
								- touXiang[i].getHeight() / 2, false);
					}
					Tools.drawString(g, "Lv." + petData[i].getLevel(), x + 5, y + itemH - 30, 0xffffff, 22, true,
							0x000000, 0);
					int slot = teamSlot(petData[i]);
					if (slot != -1) {
						Tools.drawString(g, "出战" + (slot + 1), x + itemW - 5, y + 5, 0xff3333, 22, true, 0xffffff,
								2);
					}
				}
			}
		}
		g.restore();
		if (gameBag.focusState == 1 && !isStarMove && btnFocus != null) {
			btnFocus.draw(g, itemW + 7, itemH + 6, itemX - 4 + index % 4 * widh, itemY - 3 + index / 4 * hight
					+ petMoveUp);
		}
	}

	/************************************ 输入 ************************************/

	public void keyDown(MotionEvent e) {
		if (msg.isShow()) {
			if (msg.isOnButton(e)) {
				msg.closeMsg();
			}
			return;
		}
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			writDown = y;
		}
		if (e.getAction() == MotionEvent.ACTION_MOVE && petData.length > 12 && Math.abs(y - writDown) >= 10) {
			isStarMove = true;
			int rows = (petData.length + 3) / 4;
			petMoveUp = (int) Math.max(-(rows - 3) * hight, Math.min(0, y - writDown + writMove));
		}
		if (e.getAction() == MotionEvent.ACTION_UP) {
			if (isStarMove) {
				// Snaps to a whole row.
				petMoveUp = petMoveUp / hight * hight;
				writMove = petMoveUp;
				isStarMove = false;
				return;
			}
			if (x > bookX && x < bookX + bookW && y > bookY && y < bookY + bookH) {
				MainCanvas.playClickSound();
				gameBag.mainCanvas.otherFrom(MainCanvas.GAMEUI_GAMECOLLECT, 0);
				return;
			}
			for (int i = 0; i < 3; i++) {
				if (x > slotX && x < slotX + slotW && y > slotY + slotHight * i && y < slotY + slotHight * i + slotH) {
					chooseSlot(i);
					return;
				}
			}
			if (x > 540 && x < 1155 && y > 220 && y < 665) {
				for (int i = 0; i < petData.length; i++) {
					int cx = itemX + i % 4 * widh;
					int cy = itemY + i / 4 * hight + petMoveUp;
					if (x > cx && x < cx + itemW && y > cy && y < cy + itemH) {
						index = i;
						togglePet(petData[i]);
						return;
					}
				}
			}
		}
	}

	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			if (keyCode == 23 || keyCode == 4) {
				MainCanvas.playClickSound();
				msg.closeMsg();
			}
			return;
		}
		switch (keyCode) {
		case 19:
			MainCanvas.playQieHuan();
			if (index >= 4) {
				index -= 4;
			}
			break;
		case 20:
			MainCanvas.playQieHuan();
			if (index + 4 < petData.length) {
				index += 4;
			}
			break;
		case 21:
			MainCanvas.playQieHuan();
			if (index > 0) {
				index--;
			}
			break;
		case 22:
			MainCanvas.playQieHuan();
			if (index < petData.length - 1) {
				index++;
			}
			break;
		case 23:
			if (index < petData.length) {
				togglePet(petData[index]);
			}
			break;
		case 4:
			MainCanvas.playClickSound();
			gameBag.focusState = 0;
			return;
		}
		// Keeps the focused row among the three shown.
		int row = index / 4;
		if (row * hight + petMoveUp < 0) {
			petMoveUp = -row * hight;
		} else if ((row - 2) * hight + petMoveUp > 0) {
			petMoveUp = -(row - 2) * hight;
		}
		writMove = petMoveUp;
	}

	public void keyUp(int keyCode) {
	}
}
