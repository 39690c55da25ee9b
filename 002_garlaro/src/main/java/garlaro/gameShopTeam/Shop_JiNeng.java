/*
 * Lists the three battle slots, each with its pet's name, level and skill-slot count, and lets a
 * button tap or the OK key open one more slot for crystals. pet reads the current battle team on
 * every call, so draw and kaiQi see the team as it is now. kaiQi checks the slot cap before the
 * price, pays, raises the pet's count and saves all pets, then reports through the shop's shared
 * message box. The key focus frame is drawn only while GameShop.focusState is 1, and the back key
 * hands focus back by setting it to 0.
 */
package garlaro.gameShopTeam;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.data.UIData;
import garlaro.gameBase.BtnFocus;
import garlaro.gameUI.GameShop;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

/**
 * The shop's 技能 tab (GameShop state JINENG, which its two tabs do not reach): opens the next
 * skill slot of a battle-team pet for PropData.jiNengCang crystals, as the pet house does. Row i
 * is battle slot i; its button is at x 960, y 265 + 140 i, 160 x 70 (design).
 */
public class Shop_JiNeng implements Father {
	/**
	 * Row i starts at y rowY + rowHight * i, so row 2 starts at 240 + 280 = 520 in design
	 * coordinates.
	 */
	public int rowX = 560, rowY = 240, rowW = 590, rowH = 120, rowHight = 140;
	public int butX = 960, butY = 265, butW = 160, butH = 70;

	public GameShop gameShop;
	public BtnFocus btnFocus;
	public int index;
	private Image jmian00, jmian12;

	public Shop_JiNeng(GameShop gameShop) {
		this.gameShop = gameShop;
		init();
		initData();
	}

	public void init() {
		btnFocus = new BtnFocus();
	}

	public void initData() {
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
	}

	public void free() {
	}

	public void run() {
	}

	/** The pet of battle slot i, or null. */
	private PetData pet(int i) {
		int[] team = NeedSaveData.getNowChosePet();
		// A slot past the team's length, such as slot 2 of a two-pet team, gives null and is drawn
		// as 空.
		return i < team.length ? SavePetData.getOneByPetAllId(team[i]) : null;
	}

	/** Opens the next skill slot of the pet in battle slot i. */
	public void kaiQi(int i) {
		PetData pd = pet(i);
		if (pd == null) {
			return;
		}
		// getUnlockSkill counts slots beyond the two every pet has: 0 shows 2/4 and 2 shows 4/4,
		// so the cap is checked before any crystals are taken.
		if (pd.getUnlockSkill() >= 2) {
			MainCanvas.playWeiJieSuo();
			gameShop.msg.setMsg("技能栏已经全部开启", Message.TYPE_TIPS, 0);
		} else if (NeedSaveData.getJinBi() < PropData.jiNengCang) {
			MainCanvas.playWeiJieSuo();
			gameShop.msg.setMsg("水晶不足", Message.TYPE_TIPS, 0);
		} else {
			MainCanvas.playChengGong();
			// Pays first, then adds the slot, then writes all pets so the new count is kept; a
			// count of 1 becomes 2 and the message reads 第4个技能栏.
			NeedSaveData.addMoney(-PropData.jiNengCang);
			pd.setUnlockSkill(pd.getUnlockSkill() + 1);
			MainCanvas.saveData.savePetData(0, 0, 0);
			MainCanvas.saveData.start();
			gameShop.msg.setMsg("开启了第" + (pd.getUnlockSkill() + 2) + "个技能栏", Message.TYPE_TIPS, 0);
		}
		// Shown for both refusals and a success; an empty slot has already returned and shows
		// nothing.
		gameShop.msg.showMsg();
	}

	public void draw(Graphics g) {
		Tools.drawString(g, "技能栏", 317, 250, 0xffff00, 40, true, 0x000000, 1);
		Tools.drawString(g, "为出战萌兽开启新的技能栏，每个" + PropData.jiNengCang + "水晶，每只萌兽最多4个技能栏。", 150, 330,
				330, 0xffffff, 28);
		for (int i = 0; i < 3; i++) {
			PetData pd = pet(i);
			int y = rowY + rowHight * i;
			Tools.drawSquares(g, jmian00, rowW, rowH, rowX, y + Tools.OFFSET_Y);
			if (pd == null) {
				Tools.drawString(g, "空", rowX + 30, y + 40, 0x999999, 30, false, 0, 0);
				continue;
			}
			UIData.drawPetName1(g, rowX + 30, y + 20, pd);
			Tools.drawString(g, "Lv." + pd.getLevel() + "  技能栏 " + (pd.getUnlockSkill() + 2) + "/4", rowX + 30,
					y + 65, 0xffffff, 26, false, 0, 0);
			// The 开启 button is drawn only on rows with a pet, but a tap on an empty row's button
			// area still reaches kaiQi, which returns at once.
			Tools.drawSquares(g, jmian12, butW, butH, butX, butY + rowHight * i + Tools.OFFSET_Y);
			Tools.drawString(g, "开启", butX + butW / 2, butY + rowHight * i + 17, 0xffffff, 32, true, 0x000000, 1);
		}
		if (gameShop.focusState == 1 && btnFocus != null) {
			btnFocus.draw(g, butW, butH, butX, butY + rowHight * index);
		}
	}

	public void keyDown(MotionEvent e) {
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		if (e.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < 3; i++) {
				// Each of the three button areas is tested, and a hit also moves the key focus to
				// that row.
				if (x > butX && x < butX + butW && y > butY + rowHight * i && y < butY + rowHight * i + butH) {
					index = i;
					kaiQi(i);
				}
			}
		}
	}

	public void keyDown(int keyCode) {
		switch (keyCode) {
		case 19:
			MainCanvas.playQieHuan();
			// The index stays within 0..2; the switch sound plays even when it cannot move.
			if (index > 0) {
				index--;
			}
			break;
		case 20:
			MainCanvas.playQieHuan();
			if (index < 2) {
				index++;
			}
			break;
		case 23:
			kaiQi(index);
			break;
		case 4:
			MainCanvas.playClickSound();
			// Back returns key focus to the shop, and draw then hides this panel's focus frame.
			gameShop.focusState = 0;
			break;
		}
	}

	public void keyUp(int keyCode) {
	}
}
