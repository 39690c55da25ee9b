package garlaro.gameUI;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.gameBase.BtnFocus;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

/**
 * A feature tutorial laid over the current screen while mc.isTeach: 2 fusing, 3 命运乐园 (opens
 * it), 4 the arena (opens it), 5 the pet house. On the hub it frames the entry it is about. A tap
 * anywhere turns the page; the last page marks the tutorial passed and ends it through
 * mc.teachFree().
 */
public class Teach implements Father {
	public static final int RONGHE = 2;// 融合
	public static final int EGG = 3;// 命运乐园
	public static final int JJC = 4;// 竞技场
	public static final int LOOK = 5;// 宝宝中心

	public String[][] page = { {}, {},
			{ "你已经拥有3只萌兽了！",
					"在“行囊”的“融合”页中，可以把两只萌兽融合成一只更强的萌兽。快去试试吧！" },
			{ "恭喜！你的萌兽达到了10级，“命运乐园”开启了！",
					"在命运乐园中可以用水晶扭蛋获得新的萌兽，还可以转动大转轮赢取道具。" },
			{ "恭喜！你的萌兽达到了20级，“竞技场”开启了！",
					"在竞技场中可以挑战其他训练师的萌兽队伍，胜利可以获得丰厚奖励。" },
			{ "这里是行囊的宝宝页，可以查看萌兽的属性和技能。",
					"“融合”页可以融合萌兽，“寄存”页可以编排最多三只出战的萌兽。" } };

	/** The hub entry {x, y, w, h} each step frames (GameMode.menu); none for the pet house. */
	public int[][] kuang = { null, null, { 393, 112, 233, 336 }, { 718, 112, 200, 336 },
			{ 393, 454, 233, 250 }, null };

	public MainCanvas mc;
	public int step;
	public int index;
	public BtnFocus btnFocus;
	private Image jmian04, npc;

	public Teach(MainCanvas mc, int step) {
		this.mc = mc;
		this.step = step;
		init();
		initData();
	}

	public void init() {
		index = 0;
		btnFocus = new BtnFocus();
	}

	public void initData() {
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		npc = ImageCreat.createImage("/touxiang/rtx0d.png");
	}

	public void free() {
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}
		jmian04 = null;
		npc = null;
	}

	public void run() {
	}

	public void draw(Graphics g) {
		Tools.drawBackground(g);
		if (kuang[step] != null && btnFocus != null) {
			btnFocus.draw(g, kuang[step][2], kuang[step][3], kuang[step][0], kuang[step][1]);
		}
		Tools.drawImage(g, npc, 150, MainMIDlet.HEIGHT, 66);
		Tools.drawSquares(g, jmian04, 900, 200, 300, 500 + Tools.OFFSET_Y);
		Tools.drawString(g, "莫妮卡", 340, 515 + Tools.OFFSET_Y, 0xffff00, 35, true, 0x000000, 0);
		Tools.drawString(g, page[step][index], 340, 565 + Tools.OFFSET_Y, 820, 45, 0xffffff, 32,
				false, 0);
		Tools.drawString(g, "点击继续", 1170, 660 + Tools.OFFSET_Y,
				Tools.getColor(0xffffff, 0xffff00), 26, false, 0, 2);
	}

	private void next() {
		MainCanvas.playDuiHua();
		if (index < page[step].length - 1) {
			index++;
		} else {
			over();
		}
	}

	/** Marks the step passed (opening its feature), saves, and ends the overlay. */
	private void over() {
		switch (step) {
		case RONGHE:
			NeedSaveData.setPassRHTeach();
			break;
		case EGG:
			NeedSaveData.TECHE_GUANKA[2] = 1;
			NeedSaveData.setPassEggTeach();
			break;
		case JJC:
			NeedSaveData.TECHE_GUANKA[3] = 1;
			NeedSaveData.setPassJJCTeach();
			break;
		case LOOK:
			NeedSaveData.setPassLookTeach();
			break;
		}
		MainCanvas.saveData.start();
		mc.isTeach = false;
		mc.teachFree();
	}

	public void keyDown(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {
			next();
		}
	}

	public void keyDown(int keyCode) {
		if (keyCode == 23) {
			next();
		}
	}

	public void keyUp(int keyCode) {
	}
}
