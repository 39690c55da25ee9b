package garlaro.gameFuBen;

import android.content.Context;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.data.PropData;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

/**
 * Stage select (冒险): seven big stages of thirty small stages, small stage 30 being the big
 * stage's boss. Normal mode opens every stage up to the furthest reached (SHOP_NUM[2] big,
 * SHOP_NUM[1] small). Boss mode (领主模式) plays again, in order and for double crystals, the
 * stages of a big stage already passed: MOVE_CARD[big + 14] counts those cleared today
 * (GuanKaGame adds to it), so the next one is that count + 1. A fight costs COST stamina.
 * <p>
 * Touch areas in design coordinates: mode tab i (0 normal, 1 boss) at x 135 + 170 i, y 95,
 * 160 x 60; big stage i (0..6) at x 110 + 152 i, y 170, 140 x 80; small stage i (0..29) at
 * x 110 + 105 (i % 10), y 275 + 105 (i / 10), 95 x 95; the start button at x 960, y 600,
 * 220 x 80. A tap chooses a stage; a second tap on the chosen small stage, or the start
 * button, fights it.
 */
public class GuanKaChoose implements Father {
	/** Big and small stage of the fight last chosen here; -1 before any (the opening fight). */
	public static int DAGUAN = -1;
	public static int XIAOGUAN = -1;

	public static final int NORMAL = 0, BOSS = 1;
	/** Stamina one fight costs. */
	public static final int COST = 1;
	/** Stamina one 行动药水 (prop 6) gives, bought at its shop price when none is held. */
	public static final int MOVE_ADD = 10;

	public int tabX = 135, tabY = 95, tabW = 160, tabH = 60, tabWidh = 170;
	public int daX = 110, daY = 170, daW = 140, daH = 80, daWidh = 152;
	public int xiaoX = 110, xiaoY = 275, xiaoW = 95, xiaoH = 95, xiaoWidh = 105;
	public int startX = 960, startY = 600, startW = 220, startH = 80;

	public MainCanvas mc;
	public DrawBack drawBack;
	public BtnFocus btnFocus;
	public Message msg;
	/** NORMAL or BOSS. */
	public int mode;
	/** Chosen big stage 1..7 and small stage 1..30. */
	public int da, xiao;
	/** Where the keys are: 0 the mode tabs, 1 the big stages, 2 the small stages. */
	public int focus = 2;
	private Image jmian00, jmian01, jmian03, jmian04, jmian08, jmian09, jmian12, xdlt1, xdlt2;

	public GuanKaChoose(MainCanvas mc) {
		this.mc = mc;
		init();
		initData();
	}

	public void init() {
		msg = new Message();
		btnFocus = new BtnFocus();
		drawBack = new DrawBack("", 0);
		mode = NORMAL;
		// The hub leaves the furthest stage in guanKaNumDa/Xiao, so the list opens on it.
		da = Math.max(1, Math.min(7, MainCanvas.guanKaNumDa));
		if (!isDaOpen(da)) {
			da = 1;
		}
		xiao = Math.max(1, Math.min(maxXiao(da), MainCanvas.guanKaNumXiao));
	}

	public void initData() {
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		jmian01 = ImageCreat.createImage("/ui/jmian01.png");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		jmian08 = ImageCreat.createImage("/ui/jmian08.png");
		jmian09 = ImageCreat.createImage("/ui/jmian09.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
		xdlt1 = ImageCreat.createImage("/fm/xdlt1.png");
		xdlt2 = ImageCreat.createImage("/fm/xdlt2.png");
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

	/************************************ 关卡开放 ************************************/

	/** Boss mode of a big stage opens once its last small stage has been reached past. */
	public static boolean isBossOpen(int big) {
		return big < NeedSaveData.getAllMissionL()
				|| (big == 7 && NeedSaveData.getAllMissionL() == 7 && NeedSaveData.getAllMissionS() == 30);
	}

	public boolean isDaOpen(int big) {
		return mode == BOSS ? isBossOpen(big) : big <= NeedSaveData.getAllMissionL();
	}

	/** The highest small stage open in a big stage; 0 when none is. */
	public int maxXiao(int big) {
		if (!isDaOpen(big)) {
			return 0;
		}
		if (mode == BOSS) {
			return NeedSaveData.getMission(big) < 30 ? NeedSaveData.getMission(big) + 1 : 0;
		}
		return big < NeedSaveData.getAllMissionL() ? 30 : NeedSaveData.getAllMissionS();
	}

	/** Boss mode plays only the next stage of the day; normal mode any stage reached. */
	public boolean isXiaoOpen(int big, int small) {
		if (mode == BOSS) {
			return small == maxXiao(big);
		}
		return small >= 1 && small <= maxXiao(big);
	}

	/************************************ 操作 ************************************/

	private void changeMode(int m) {
		MainCanvas.playQieHuan();
		mode = m;
		if (!isDaOpen(da)) {
			da = 1;
		}
		xiao = Math.max(1, maxXiao(da));
	}

	private void chooseDa(int big) {
		if (!isDaOpen(big)) {
			MainCanvas.playWeiJieSuo();
			showTips(mode == BOSS ? "通关该章后才可以挑战领主模式" : "请先通关前面的关卡");
			return;
		}
		MainCanvas.playClickSound();
		da = big;
		xiao = Math.max(1, maxXiao(da));
	}

	private void chooseXiao(int small) {
		if (!isDaOpen(da)) {
			chooseDa(da);// its not-open message
			return;
		}
		if (!isXiaoOpen(da, small)) {
			MainCanvas.playWeiJieSuo();
			if (mode == BOSS && maxXiao(da) == 0) {
				showTips("今天已通关本章的领主模式");
			} else {
				showTips(mode == BOSS ? "领主模式需按顺序挑战" : "请先通关前面的关卡");
			}
			return;
		}
		if (small == xiao) {
			startGame();
		} else {
			MainCanvas.playClickSound();
			xiao = small;
		}
	}

	/**
	 * Fights the chosen stage: spends the stamina, saves it and starts screen 1, or asks for
	 * stamina when there is too little.
	 */
	public void startGame() {
		if (!isXiaoOpen(da, xiao)) {
			chooseXiao(xiao);
			return;
		}
		if (NeedSaveData.choosePetNum() == 0) {
			MainCanvas.playWeiJieSuo();
			showTips("没有出战萌兽，请先到行囊中编队");
			return;
		}
		if (NeedSaveData.getMove() < COST) {
			MainCanvas.playDuiHua();
			if (PropData.propsNum[6] > 0) {
				msg.setMsg("体力不足，是否使用行动药水恢复" + MOVE_ADD + "点体力？（剩余"
						+ PropData.propsNum[6] + "瓶）", Message.TYPE_REPLY, 10);
			} else {
				msg.setMsg("体力不足，是否花费" + PropData.propsMoneyIntJ[6] + "水晶购买" + MOVE_ADD
						+ "点体力？", Message.TYPE_REPLY, 20);
			}
			msg.showMsg();
			return;
		}
		MainCanvas.playClickSound();
		if (NeedSaveData.getMove() >= 30) {
			// Leaving a full bar: regeneration counts from now, as the stamina timer does while full.
			MainCanvas.MOVETIME = System.currentTimeMillis();
			MainActivity.gactivity.getSharedPreferences("MSSJ_TIME", Context.MODE_PRIVATE).edit()
					.putLong("TIME", MainCanvas.MOVETIME).commit();
		}
		NeedSaveData.MOVE_CARD[0] -= COST;
		// Task "疲劳值小于5": done once stamina drops below 5.
		if (NeedSaveData.MOVE_CARD[9] == 0 && NeedSaveData.getMove() < 5) {
			NeedSaveData.MOVE_CARD[9] = 1;
		}
		MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
		MainCanvas.saveData.start();
		DAGUAN = da;
		XIAOGUAN = xiao;
		MainCanvas.guanKaNumDa = da;
		MainCanvas.guanKaNumXiao = xiao;
		MainCanvas.isBoss = mode == BOSS ? 1 : 0;
		mc.process_set(MainCanvas.SCREEN_GAME);
	}

	/**
	 * OK on msg closes it; yes to a question: 10 drink a 行动药水, 20 buy stamina, 30 go to the
	 * top-up.
	 */
	private void answer() {
		int event = msg.getMsgEvent();
		boolean yes = msg.getMsgType() == Message.TYPE_REPLY && msg.getCmdID() == 0;
		msg.closeMsg();
		if (!yes) {
			return;
		}
		switch (event) {
		case 10:
			PropData.propsNum[6]--;
			addMove();
			mc.propsUpdate_send(PropData.propsCode[6] + "-" + PropData.propsNum[6] + "|");
			break;
		case 20:
			if (NeedSaveData.getJinBi() < PropData.propsMoneyIntJ[6]) {
				msg.setMsg("水晶不足，是否前往充值？", Message.TYPE_REPLY, 30);
				msg.showMsg();
				return;
			}
			// Task "当疲劳值为0时，购买疲劳值1次".
			if (NeedSaveData.MOVE_CARD[8] == 0 && NeedSaveData.getMove() == 0) {
				NeedSaveData.MOVE_CARD[8] = 1;
			}
			NeedSaveData.addMoney(-PropData.propsMoneyIntJ[6]);
			addMove();
			MainCanvas.saveData.start();
			break;
		case 30:
			mc.otherFrom(MainCanvas.SCREEN_SHOP, 0);
			break;
		}
	}

	private void addMove() {
		MainCanvas.playChengGong();
		NeedSaveData.MOVE_CARD[0] += MOVE_ADD;
		MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
		showTips("体力恢复了" + MOVE_ADD + "点");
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
		Tools.drawString(g, "冒险", MainMIDlet.WIDTH / 2, 20, 0xffffff, 40, true, 0x000000, 1);
		drawMove(g);
		Tools.drawSquares(g, jmian04, 1116, 543, 80, 155 + Tools.OFFSET_Y);
		String[] tab = { "普通", "领主" };
		for (int i = 0; i < tab.length; i++) {
			Tools.drawSquares(g, i == mode ? jmian09 : jmian08, tabW, tabH, tabX + tabWidh * i, tabY
					+ Tools.OFFSET_Y);
			Tools.drawString(g, tab[i], tabX + tabWidh * i + tabW / 2, tabY + 12, i == mode ? 0xffff00
					: 0xffffff, 32, true, 0x000000, 1);
		}
		for (int i = 0; i < 7; i++) {
			int x = daX + daWidh * i;
			Tools.drawSquares(g, i + 1 == da ? jmian03 : jmian00, daW, daH, x, daY + Tools.OFFSET_Y);
			Tools.drawString(g, "第" + (i + 1) + "章", x + daW / 2, daY + 22, isDaOpen(i + 1) ? 0xffffff
					: 0x666666, 30, true, 0x000000, 1);
		}
		for (int i = 0; i < 30; i++) {
			int x = xiaoX + xiaoWidh * (i % 10);
			int y = xiaoY + xiaoWidh * (i / 10);
			Tools.drawSquares(g, jmian00, xiaoW, xiaoH, x, y + Tools.OFFSET_Y);
			int color = 0x666666;
			if (isXiaoOpen(da, i + 1)) {
				color = i + 1 == maxXiao(da) ? 0xffff00 : 0xffffff;
			} else if (mode == BOSS && i + 1 <= NeedSaveData.getMission(da)) {
				color = 0x33ff33;
			}
			Tools.drawString(g, i == 29 ? "王" : (i + 1) + "", x + xiaoW / 2, y + 28, color, 35, true,
					0x000000, 1);
		}
		if (btnFocus != null) {
			if (focus == 0) {
				btnFocus.draw(g, tabW, tabH, tabX + tabWidh * mode, tabY);
			} else if (focus == 1) {
				btnFocus.draw(g, daW, daH, daX + daWidh * (da - 1), daY);
			} else {
				btnFocus.draw(g, xiaoW, xiaoH, xiaoX + xiaoWidh * ((xiao - 1) % 10), xiaoY + xiaoWidh
						* ((xiao - 1) / 10));
			}
		}
		int num = Math.min(3, GuanKaEnemy.sa[da - 1][xiao - 1].length);
		Tools.drawString(g, (mode == BOSS ? "领主模式 " : "") + "第" + da + "-" + xiao + "关   敌方萌兽 "
				+ num + " 只   消耗体力 " + COST, 120, 625, 0xffffff, 30, true, 0x000000, 0);
		if (mode == BOSS) {
			Tools.drawString(g, "今日已通关 " + Math.min(30, NeedSaveData.getMission(da)) + "/30，水晶奖励翻倍",
					120, 660, 0xffcc00, 26, false, 0, 0);
		}
		Tools.drawSquares(g, jmian12, startW, startH, startX, startY + Tools.OFFSET_Y);
		Tools.drawString(g, "开始战斗", startX + startW / 2, startY + 20, 0xffffff, 36, true, 0x000000, 1);
		drawBack.drawUp(g);
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	/** The stamina bar as the hub draws it, with the time to the next point. */
	private void drawMove(Graphics g) {
		Tools.drawImage(g, xdlt2, 70, 20, false);
		if (xdlt1 != null) {
			Tools.drawRegion(g, xdlt1, 0, 0, xdlt1.getWidth() * Math.min(30, NeedSaveData.getMove()) / 30,
					xdlt1.getHeight(), 0, 70, 20, 0);
		}
		Tools.drawString(g, "体力 " + NeedSaveData.getMove() + "/30", 80, 25, 0xffffff, 30, true, 0x0033FF, 0);
		Tools.drawString(g, MainCanvas.FEN + ":" + MainCanvas.MIAO, 400, 25, 0xffffff, 30, true, 0x0033FF,
				0);
	}

	/************************************ 输入 ************************************/

	public void keyDown(MotionEvent e) {
		if (msg.isShow()) {
			if (msg.isOnButton(e)) {
				answer();
			}
			return;
		}
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		if (e.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < 2; i++) {
				if (in(x, y, tabX + tabWidh * i, tabY, tabW, tabH)) {
					focus = 0;
					if (mode != i) {
						changeMode(i);
					}
					return;
				}
			}
			for (int i = 0; i < 7; i++) {
				if (in(x, y, daX + daWidh * i, daY, daW, daH)) {
					focus = 1;
					chooseDa(i + 1);
					return;
				}
			}
			for (int i = 0; i < 30; i++) {
				if (in(x, y, xiaoX + xiaoWidh * (i % 10), xiaoY + xiaoWidh * (i / 10), xiaoW, xiaoH)) {
					focus = 2;
					chooseXiao(i + 1);
					return;
				}
			}
			if (in(x, y, startX, startY, startW, startH)) {
				startGame();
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

	private static boolean in(float x, float y, int bx, int by, int bw, int bh) {
		return x > bx && x < bx + bw && y > by && y < by + bh;
	}

	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			if (keyCode == 23) {
				answer();
			} else {
				msg.key(keyCode);
			}
			return;
		}
		switch (keyCode) {
		case 19:
			MainCanvas.playQieHuan();
			if (focus == 2 && xiao > 10) {
				xiao -= 10;
			} else if (focus > 0) {
				focus--;
			}
			break;
		case 20:
			MainCanvas.playQieHuan();
			if (focus < 2) {
				focus++;
			} else if (xiao + 10 <= 30) {
				xiao += 10;
			}
			break;
		case 21:
		case 22: {
			MainCanvas.playQieHuan();
			int step = keyCode == 21 ? -1 : 1;
			if (focus == 0) {
				changeMode(mode == NORMAL ? BOSS : NORMAL);
			} else if (focus == 1) {
				if (da + step >= 1 && da + step <= 7 && isDaOpen(da + step)) {
					da += step;
					xiao = Math.max(1, maxXiao(da));
				}
			} else if (xiao + step >= 1 && xiao + step <= 30) {
				xiao += step;
			}
			break;
		}
		case 23:
			if (focus == 2) {
				startGame();
			} else {
				MainCanvas.playClickSound();
				focus++;
			}
			break;
		case 4:
			back();
			break;
		}
	}

	public void keyUp(int keyCode) {
	}
}
