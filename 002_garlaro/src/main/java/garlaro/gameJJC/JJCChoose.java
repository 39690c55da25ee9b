package garlaro.gameJJC;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.JJCSavePetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.UIData;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

/**
 * Arena lobby: the JJCSavePetData.TEAM_NUM opponent teams of three, team t being arena pets
 * 3t..3t+2. Challenging a team not yet beaten sets mc.petAllId to its first pet, fills
 * mc.otherTeam with it and mc.myTeam with the battle team, and starts the arena fight (screen 19),
 * which comes back here. Refreshing makes new teams.
 * <p>
 * Touch areas in design coordinates: team t at x 100 + 345 (t % 2), y 170 + 102 (t / 2),
 * 330 x 92; the challenge button at x 820, y 580, 160 x 80; the refresh button at x 1010, y 580,
 * 160 x 80. A tap chooses a team; a second tap on it, or the challenge button, fights it.
 */
public class JJCChoose implements Father {
	public int teamX = 100, teamY = 170, teamW = 330, teamH = 92, teamWidh = 345, teamHight = 102;
	public int fightX = 820, fightY = 580, fightW = 160, fightH = 80;
	public int refreshX = 1010, refreshY = 580, refreshW = 160, refreshH = 80;

	public MainCanvas mc;
	public DrawBack drawBack;
	public BtnFocus btnFocus;
	public Message msg;
	/** The chosen team. */
	public int index;
	private Image jmian00, jmian01, jmian03, jmian04, jmian12, sjs;
	private Image[] touXiang;

	public JJCChoose(MainCanvas mc) {
		this.mc = mc;
		init();
		initData();
	}

	public void init() {
		msg = new Message();
		btnFocus = new BtnFocus();
		drawBack = new DrawBack("", 0);
		// Back from a fight the list opens on the team just fought.
		index = Math.max(0, Math.min(JJCSavePetData.TEAM_NUM - 1, mc.petAllId / 3));
	}

	public void initData() {
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		jmian01 = ImageCreat.createImage("/ui/jmian01.png");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
		sjs = ImageCreat.createImage("/ui/sjs.png");
		initIcon();
	}

	/** The small heads of every arena pet, by arena index. */
	private void initIcon() {
		touXiang = new Image[JJCSavePetData.TEAM_NUM * 3];
		for (int i = 0; i < touXiang.length; i++) {
			touXiang[i] = ImageCreat.createImage(PetDataBase.getPetTouXiangXiao(JJCSavePetData.getOnePet(i)
					.getPetId()));
		}
	}

	public void free() {
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}
		if (msg.isShow()) {
			msg.closeMsg();
		}
	}

	public void run() {
	}

	/** Whether team t has been beaten (JJCGame marks all three of a won team). */
	public static boolean isBeaten(int t) {
		return JJCSavePetData.getOnePet(t * 3).getJjcLose() == 1;
	}

	/** The highest level of team t. */
	public static int teamLevel(int t) {
		int level = 0;
		for (int i = 0; i < 3; i++) {
			level = Math.max(level, JJCSavePetData.getOnePet(t * 3 + i).getLevel());
		}
		return level;
	}

	/************************************ 操作 ************************************/

	private void choose(int t) {
		if (t == index) {
			fight();
		} else {
			MainCanvas.playClickSound();
			index = t;
		}
	}

	/** Starts the arena fight against the chosen team. */
	public void fight() {
		if (NeedSaveData.choosePetNum() == 0) {
			MainCanvas.playWeiJieSuo();
			showTips("没有出战萌兽，请先到行囊中编队");
			return;
		}
		if (isBeaten(index)) {
			MainCanvas.playWeiJieSuo();
			showTips("已经战胜了这支队伍，请挑战其他队伍或刷新对手");
			return;
		}
		MainCanvas.playClickSound();
		mc.petAllId = index * 3;// JJCGame builds both teams from it
		mc.process_set(MainCanvas.SCREEN_JJCGAME);
	}

	private void refresh() {
		MainCanvas.playChengGong();
		JJCSavePetData.makeJJC();
		initIcon();
		index = 0;
	}

	private void showTips(String str) {
		msg.setMsg(str, Message.TYPE_TIPS, 0);
		msg.showMsg();
	}

	private void back() {
		MainCanvas.playClickSound();
		mc.process_set(MainCanvas.GAMEUI_MODE);
	}

	/************************************ 绘制 ************************************/

	public void draw(Graphics g) {
		drawBack.draw(g);
		Tools.drawImage(g, jmian01, MainMIDlet.WIDTH / 2 - jmian01.getWidth() / 2, 0, false);
		Tools.drawString(g, "竞技场", MainMIDlet.WIDTH / 2, 20, 0xffffff, 40, true, 0x000000, 1);
		Tools.drawImage(g, sjs, 900, 90, false);
		Tools.drawString(g, "" + NeedSaveData.getJinBi(), 960, 95, 0xffffff, 35, false, 0, 0);
		Tools.drawSquares(g, jmian04, 1116, 543, 80, 155 + Tools.OFFSET_Y);
		for (int t = 0; t < JJCSavePetData.TEAM_NUM; t++) {
			int x = teamX + teamWidh * (t % 2);
			int y = teamY + teamHight * (t / 2);
			Tools.drawSquares(g, jmian00, teamW, teamH, x, y + Tools.OFFSET_Y);
			Tools.drawString(g, "对手" + (t + 1), x + 15, y + 12, 0xffff00, 26, true, 0x000000, 0);
			Tools.drawString(g, "Lv." + teamLevel(t), x + 15, y + 50, 0xffffff, 26, false, 0, 0);
			for (int i = 0; i < 3; i++) {
				Tools.drawImage(g, touXiang[t * 3 + i], x + 120 + i * 70, y + 11, false);
			}
			if (isBeaten(t)) {
				Tools.drawString(g, "已击败", x + teamW - 10, y + 30, 0xff3333, 26, true, 0x000000, 2);
			}
		}
		if (btnFocus != null) {
			btnFocus.draw(g, teamW, teamH, teamX + teamWidh * (index % 2), teamY + teamHight * (index / 2));
		}
		drawTeam(g);
		Tools.drawSquares(g, jmian12, fightW, fightH, fightX, fightY + Tools.OFFSET_Y);
		Tools.drawString(g, "挑战", fightX + fightW / 2, fightY + 20, 0xffffff, 36, true, 0x000000, 1);
		Tools.drawSquares(g, jmian12, refreshW, refreshH, refreshX, refreshY + Tools.OFFSET_Y);
		Tools.drawString(g, "刷新", refreshX + refreshW / 2, refreshY + 20, 0xffffff, 36, true, 0x000000, 1);
		drawBack.drawUp(g);
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	/** The chosen team's three pets. */
	private void drawTeam(Graphics g) {
		Tools.drawSquares(g, jmian03, 380, 380, 800, 175 + Tools.OFFSET_Y);
		Tools.drawString(g, "对手" + (index + 1), 990, 190, 0xffff00, 32, true, 0x000000, 1);
		for (int i = 0; i < 3; i++) {
			PetData pd = JJCSavePetData.getOnePet(index * 3 + i);
			int y = 245 + i * 100;
			Tools.drawImage(g, touXiang[index * 3 + i], 830, y, false);
			UIData.drawPetName1(g, 920, y + 5, pd);
			Tools.drawString(g, "Lv." + pd.getLevel() + "  " + UIData.getPetColor(pd)[1] + "系", 920, y + 45,
					0xffffff, 26, false, 0, 0);
		}
		Tools.drawString(g, "胜利可获得水晶", 990, 540, 0xffffff, 24, false, 0, 1);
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
		if (e.getAction() == MotionEvent.ACTION_UP) {
			for (int t = 0; t < JJCSavePetData.TEAM_NUM; t++) {
				int tx = teamX + teamWidh * (t % 2);
				int ty = teamY + teamHight * (t / 2);
				if (x > tx && x < tx + teamW && y > ty && y < ty + teamH) {
					choose(t);
					return;
				}
			}
			if (x > fightX && x < fightX + fightW && y > fightY && y < fightY + fightH) {
				fight();
				return;
			}
			if (x > refreshX && x < refreshX + refreshW && y > refreshY && y < refreshY + refreshH) {
				refresh();
				return;
			}
		}
		if (drawBack.isKeyDown(e)) {
			back();
		} else if (drawBack.isKeyDownPay(e)) {
			MainCanvas.playClickSound();
			mc.otherFrom(MainCanvas.SCREEN_SHOP, 0);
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
			if (index >= 2) {
				index -= 2;
			}
			break;
		case 20:
			MainCanvas.playQieHuan();
			if (index + 2 < JJCSavePetData.TEAM_NUM) {
				index += 2;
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
			if (index < JJCSavePetData.TEAM_NUM - 1) {
				index++;
			}
			break;
		case 23:
			fight();
			break;
		case 4:
			back();
			break;
		}
	}

	public void keyUp(int keyCode) {
	}
}
