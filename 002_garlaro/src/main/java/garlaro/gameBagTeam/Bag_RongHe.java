package garlaro.gameBagTeam;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.SavePetData;
import garlaro.data.UIData;
import garlaro.fuse.CangKu;
import garlaro.gameBase.BtnFocus;
import garlaro.gameUI.GameBag;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

/**
 * The bag's 融合 tab: two fuse slots, the main pet (petData[0]) and the material (petData[1]),
 * each filled through the CangKu picker. Fusing raises the main pet's stat multiplier by one
 * tenth (up to COUNT_MAX) and its aptitude by a quarter of the material's (up to its quality's
 * cap), and the material is gone. A battle-team pet cannot be the material.
 * <p>
 * Touch areas in design coordinates: slot i at x 170 + 390 i, y 250, 240 x 240 (opens the
 * picker); the fuse button at x 370, y 580, 220 x 80.
 */
public class Bag_RongHe implements Father {
	/** Highest stat multiplier in tenths (×2.0). */
	public static final int COUNT_MAX = 20;

	public int slotX = 170, slotY = 250, slotW = 240, slotH = 240, slotWidh = 390;
	public int fuseX = 370, fuseY = 580, fuseW = 220, fuseH = 80;

	public GameBag gameBag;
	/** The fuse slots: 0 the main pet, 1 the material. */
	public PetData[] petData = new PetData[2];
	/** The main pet as fusing would make it, while both slots are filled. */
	private PetData preview;
	/** The picker while a slot is being filled (state 1). */
	public CangKu cangKu;
	public int state;
	/** Key focus: 0 and 1 the slots, 2 the fuse button. */
	public int index;
	/** The slot the picker fills. */
	public int chooseIndex;
	public Message msg;
	public BtnFocus btnFocus;
	private Image jmian00, jmian03, jmian12;
	private Image[] touXiang = new Image[2];

	public Bag_RongHe(GameBag gameBag) {
		this.gameBag = gameBag;
		init();
		initData();
	}

	public void init() {
		msg = new Message();
		btnFocus = new BtnFocus();
		state = 0;
	}

	public void initData() {
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
	}

	public void free() {
		cangKu = null;
	}

	/** 0 the fuse view; 1 the picker for slot chooseIndex. */
	public void changeState(int _state) {
		state = _state;
		switch (state) {
		case 0:
			if (cangKu != null) {
				cangKu.free();
				cangKu = null;
			}
			for (int i = 0; i < petData.length; i++) {
				touXiang[i] = petData[i] == null ? null : ImageCreat.createImage(PetDataBase
						.getPetTouXiang(petData[i].getPetId()));
			}
			preview = petData[0] == null || petData[1] == null ? null : fuseResult(petData[0], petData[1]);
			break;
		case 1:
			// The pet in the other slot is left out of the list, so one pet cannot fill both.
			PetData other = petData[1 - chooseIndex];
			if (other == null) {
				cangKu = new CangKu(this, chooseIndex, 0, null);
			} else {
				cangKu = new CangKu(this, chooseIndex, 1, new int[] { other.getPetAllId() });
			}
			break;
		}
	}

	private void openCangKu(int slot) {
		MainCanvas.playClickSound();
		index = slot;
		if (SavePetData.getNum() < 2) {
			showTips("至少需要两只萌兽才能融合");
			return;
		}
		chooseIndex = slot;
		changeState(1);
	}

	public void run() {
	}

	/************************************ 融合 ************************************/

	/** Checks the slots and asks to confirm. */
	private void askFuse() {
		if (petData[0] == null || petData[1] == null) {
			MainCanvas.playWeiJieSuo();
			showTips("请先选择主萌兽和副萌兽");
		} else if (Bag_BianDui.teamSlot(petData[1]) != -1) {
			MainCanvas.playWeiJieSuo();
			showTips("出战萌兽不可以作为副萌兽");
		} else if (petData[0].getCount() >= COUNT_MAX) {
			MainCanvas.playWeiJieSuo();
			showTips("主萌兽已经融合到上限");
		} else {
			MainCanvas.playClickSound();
			msg.setMsg("融合后副萌兽将消失，是否融合？", Message.TYPE_REPLY, 10);
			msg.showMsg();
		}
	}

	/**
	 * The main pet after fusing with the material, as a copy; the pets are not changed. The stats
	 * carry the capsule bonus when the main pet has it, as the picker shows them.
	 */
	public static PetData fuseResult(PetData main, PetData fu) {
		PetData pd = new PetData(main.getAllString());
		pd.setCount(Math.min(COUNT_MAX, main.getCount() + 1));
		int max = Math.max(main.getPinZhi(), PetData.getPinZhiMax(main.getQuality()));
		pd.setPinZhi(Math.min(max, main.getPinZhi() + fu.getPinZhi() / 4));
		pd.AddShuXing(pd);
		return pd;
	}

	/** Fuses: the main pet takes the result, the material is removed, both are saved. */
	public void doFuse() {
		PetData result = fuseResult(petData[0], petData[1]);
		petData[0].setCount(result.getCount());
		petData[0].setPinZhi(result.getPinZhi());
		petData[0].AddShuXing(petData[0]);
		SavePetData.removeByOnePet(petData[1]);
		petData[1] = null;
		if (NeedSaveData.MOVE_CARD[13] < 99) {
			NeedSaveData.MOVE_CARD[13]++;
		}
		MainCanvas.saveData.savePetData(0, 0, 0);
		MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
		MainCanvas.saveData.start();
		MainCanvas.playRongHe();
		changeState(0);
		showTips("融合成功！" + PetDataBase.getPetName(petData[0].getPetId()) + "变得更强了");
	}

	private void showTips(String str) {
		msg.setMsg(str, Message.TYPE_TIPS, 0);
		msg.showMsg();
	}

	/************************************ 绘制 ************************************/

	public void draw(Graphics g) {
		if (state == 1 && cangKu != null) {
			cangKu.draw(g);
			return;
		}
		String[] name = { "主萌兽", "副萌兽" };
		for (int i = 0; i < 2; i++) {
			int x = slotX + slotWidh * i;
			Tools.drawString(g, name[i], x + slotW / 2, slotY - 45, 0xffff00, 30, true, 0x000000, 1);
			Tools.drawSquares(g, jmian00, slotW, slotH, x, slotY + Tools.OFFSET_Y);
			if (petData[i] == null) {
				Tools.drawString(g, "点击选择", x + slotW / 2, slotY + 100, 0xffffff, 30, false, 0, 1);
			} else {
				if (touXiang[i] != null) {
					Tools.drawImage(g, touXiang[i], x + slotW / 2 - touXiang[i].getWidth() / 2, slotY + slotH
							/ 2 - touXiang[i].getHeight() / 2, false);
				}
				UIData.drawPetName3(g, x + slotW / 2, slotY + slotH + 10, petData[i]);
			}
		}
		Tools.drawString(g, "+", slotX + slotW + (slotWidh - slotW) / 2, slotY + 90, 0xffffff, 60, true,
				0x000000, 1);
		drawResult(g);
		Tools.drawSquares(g, jmian12, fuseW, fuseH, fuseX, fuseY + Tools.OFFSET_Y);
		Tools.drawString(g, "融  合", fuseX + fuseW / 2, fuseY + 20, 0xffffff, 36, true, 0x000000, 1);
		if (btnFocus != null && gameBag.focusState == 1) {
			if (index < 2) {
				btnFocus.draw(g, slotW, slotH, slotX + slotWidh * index, slotY);
			} else {
				btnFocus.draw(g, fuseW, fuseH, fuseX, fuseY);
			}
		}
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	/** The main pet's stats now and after fusing. */
	private void drawResult(Graphics g) {
		Tools.drawSquares(g, jmian03, 300, 440, 870, 215 + Tools.OFFSET_Y);
		Tools.drawString(g, "融合预览", 1020, 235, 0xffff00, 30, true, 0x000000, 1);
		if (preview == null) {
			Tools.drawString(g, "选择两只萌兽后\n显示融合结果", 900, 300, 240, 0xffffff, 26);
			return;
		}
		PetData now = petData[0];
		PetData after = preview;
		String[] str = { "资质", "生命", "攻击", "防御", "速度" };
		int[] a = { now.getPinZhi(), now.getMaxEndHP(), now.getMaxEndATK(), now.getMaxEndDEF(),
				now.getMaxEndSPEED() };
		int[] b = { after.getPinZhi(), after.getMaxEndHP(), after.getMaxEndATK(), after.getMaxEndDEF(),
				after.getMaxEndSPEED() };
		for (int i = 0; i < str.length; i++) {
			Tools.drawString(g, str[i] + ": " + a[i] + " → " + b[i], 900, 300 + i * 50, 0xffffff, 26, false, 0, 0);
		}
		Tools.drawString(g, "副萌兽融合后消失", 900, 560, 0xff6666, 24, false, 0, 0);
	}

	/************************************ 输入 ************************************/

	public void keyDown(MotionEvent e) {
		if (state == 1 && cangKu != null) {
			cangKu.keyDown(e);
			return;
		}
		if (msg.isShow()) {
			if (msg.isOnButton(e)) {
				boolean yes = msg.getMsgEvent() == 10 && msg.getCmdID() == 0;
				msg.closeMsg();
				if (yes) {
					doFuse();
				}
			}
			return;
		}
		if (e.getAction() != MotionEvent.ACTION_UP) {
			return;
		}
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		for (int i = 0; i < 2; i++) {
			int sx = slotX + slotWidh * i;
			if (x > sx && x < sx + slotW && y > slotY && y < slotY + slotH) {
				openCangKu(i);
				return;
			}
		}
		if (x > fuseX && x < fuseX + fuseW && y > fuseY && y < fuseY + fuseH) {
			index = 2;
			askFuse();
		}
	}

	public void keyDown(int keyCode) {
		if (state == 1 && cangKu != null) {
			cangKu.keyDown(keyCode);
			return;
		}
		if (msg.isShow()) {
			if (keyCode == 23) {
				boolean yes = msg.getMsgEvent() == 10 && msg.getCmdID() == 0;
				msg.closeMsg();
				if (yes) {
					doFuse();
				}
			} else {
				msg.key(keyCode);
			}
			return;
		}
		switch (keyCode) {
		case 21:
			MainCanvas.playQieHuan();
			if (index > 0) {
				index--;
			}
			break;
		case 22:
			MainCanvas.playQieHuan();
			if (index < 2) {
				index++;
			}
			break;
		case 23:
			if (index < 2) {
				openCangKu(index);
			} else {
				askFuse();
			}
			break;
		case 4:
			MainCanvas.playClickSound();
			gameBag.focusState = 0;
			break;
		}
	}

	public void keyUp(int keyCode) {
	}
}
