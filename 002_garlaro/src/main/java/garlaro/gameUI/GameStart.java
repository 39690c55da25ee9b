package garlaro.gameUI;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.gameBase.BtnFocus;
import garlaro.gameFuBen.GuanKaChoose;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

/**
 * The new game's guide, shown while mc.isGameStart. Step 1, the story, and step 2, the call to the
 * first fight, make up screen 20; step 3 is laid over the first won stage before its catch. A tap
 * anywhere turns the page, except on step 2, whose button (btnX, btnY, btnW, btnH) starts the
 * fight. The last page of step 3 marks the opening passed.
 */
public class GameStart implements Father {
	public static final int GUSHI = 1;// 开场剧情
	public static final int ZHANDOU = 2;// 进入第一场战斗
	public static final int BUZHUO = 3;// 第一次胜利后的捕捉引导

	public String[][] page = { {},
			{ "欢迎来到萌兽的世界！我是向导莫妮卡。",
					"萌兽生活在世界各地的野外。训练师和萌兽一起战斗、成长，还可以捕捉新的萌兽。",
					"你的第一只萌兽已经在等你了，先去野外进行第一场战斗吧！" },
			{ "准备好了吗？点击“开始战斗”进入第一场战斗。" },
			{ "战斗胜利！灵兽降临了！", "使用数码球就可以捕捉它，捕捉到的萌兽会放进行囊。",
					"新手引导到此结束，回到沙盘后就可以自由冒险了。祝你冒险愉快！" } };

	public int btnX = 540;
	public int btnY = 260;
	public int btnW = 200;
	public int btnH = 80;

	public MainCanvas mc;
	public int state;
	public int index;
	public BtnFocus btnFocus;
	private Image bg, jmian03, jmian04, npc;

	public GameStart(MainCanvas mc) {
		this.mc = mc;
		init();
	}

	public void init() {
		changeState(GUSHI);
	}

	public void initData() {
		bg = ImageCreat.createImage("/ui/shapan0.jpg");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		npc = ImageCreat.createImage("/touxiang/rtx0d.png");
		if (btnFocus == null) {
			btnFocus = new BtnFocus();
		}
	}

	/** Goes to a guide step from its first page and shows the guide. */
	public void changeState(int step) {
		state = step;
		index = 0;
		initData();
		mc.isGameStart = true;
	}

	public void free() {
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}
		ImageCreat.removeImage("/ui/shapan0.jpg");
		ImageCreat.removeImage("/touxiang/rtx0d.png");
		bg = null;
		npc = null;
	}

	public void run() {
	}

	public void draw(Graphics g) {
		if (state == BUZHUO) {
			// Over the stage screen, which stays visible under the shade.
			Tools.drawBackground(g);
		} else {
			Tools.fillRect(g, 0, 0, MainMIDlet.WIDTH, MainMIDlet.HEIGHT, 0x000000);
			Tools.drawSquares(g, bg, MainMIDlet.WIDTH, MainMIDlet.HEIGHT, 0, 0);
		}
		Tools.drawImage(g, npc, 150, MainMIDlet.HEIGHT, 66);
		Tools.drawSquares(g, jmian04, 900, 230, 300, 460 + Tools.OFFSET_Y);
		Tools.drawString(g, "莫妮卡", 340, 480 + Tools.OFFSET_Y, 0xffff00, 35, true, 0x000000, 0);
		Tools.drawString(g, page[state][index], 340, 530 + Tools.OFFSET_Y, 820, 45, 0xffffff, 32,
				false, 0);
		if (state == ZHANDOU) {
			Tools.drawSquares(g, jmian03, btnW, btnH, btnX, btnY);
			Tools.drawString(g, "开始战斗", btnX + btnW / 2, btnY + 22, 0xffffff, 35, true, 0x000000,
					1);
			if (btnFocus != null) {
				btnFocus.draw(g, btnW, btnH, btnX, btnY);
			}
		} else {
			Tools.drawString(g, "点击继续", 1170, 650 + Tools.OFFSET_Y,
					Tools.getColor(0xffffff, 0xffff00), 26, false, 0, 2);
		}
	}

	/** The next page, or what comes after the step's last page. */
	private void next() {
		MainCanvas.playDuiHua();
		if (index < page[state].length - 1) {
			index++;
		} else if (state == GUSHI) {
			changeState(ZHANDOU);
		} else if (state == BUZHUO) {
			passKaiPian();
		}
	}

	/** The first fight: stage 1-1 with the new player's help on (DAGUAN and XIAOGUAN -1). */
	private void startFight() {
		MainCanvas.playClickSound();
		mc.isGameStart = false;
		MainCanvas.guanKaNumDa = 1;
		MainCanvas.guanKaNumXiao = 1;
		MainCanvas.isBoss = 0;
		GuanKaChoose.DAGUAN = -1;
		GuanKaChoose.XIAOGUAN = -1;
		mc.process_set(MainCanvas.SCREEN_GAME);
	}

	/** Ends the guide; the stage screen under it goes on with its catch. */
	private void passKaiPian() {
		mc.isGameStart = false;
		NeedSaveData.setPassKaiPian();
		MainCanvas.saveData.start();
		free();
	}

	public void keyDown(MotionEvent e) {
		if (e.getAction() != MotionEvent.ACTION_UP) {
			return;
		}
		if (state == ZHANDOU) {
			float x = e.getX() / MainMIDlet.scaleX;
			float y = e.getY() / MainMIDlet.scaleY;
			if (x > btnX && x < btnX + btnW && y > btnY && y < btnY + btnH) {
				startFight();
			}
		} else {
			next();
		}
	}

	public void keyDown(int keyCode) {
		if (keyCode == 23) {
			if (state == ZHANDOU) {
				startFight();
			} else {
				next();
			}
		}
	}

	public void keyUp(int keyCode) {
	}
}
