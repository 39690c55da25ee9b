/*
 * Shows one page of text at a time, picked by index from the help or the about array, and lets the
 * player page through them and leave. Taps on the two page buttons, or arrow keys, call turn,
 * which wraps around at both ends. The back control or key calls back, which returns to the screen
 * in from. The constructor must run init before draw, since init sets page and drawBack.
 */
package garlaro.ui;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

/**
 * Help pages, or the about page. It is opened over another screen by otherFrom and goes back to
 * it with otherBack(4, from). The page buttons sit at x btnX (previous) and btnX + btnWidh (next),
 * y btnY, btnW by btnH; they show only when there is more than one page.
 */
public class Help implements Father {
	public String[] helpPage = {
			"【冒险】\n在沙盘中点击“冒险”选择关卡，与野外的萌兽战斗。每次战斗消耗1点体力，体力最多30点，每5分钟恢复1点。战斗胜利可获得水晶、经验和宝箱。",
			"【捕捉】\n关卡胜利后有机会遇到灵兽降临，使用数码球即可捕捉它。捕捉到的萌兽会放进行囊。",
			"【行囊】\n在行囊中可以查看萌兽的属性和技能，把两只萌兽融合成更强的萌兽，并编排最多三只出战的萌兽。",
			"【命运乐园】\n出战萌兽达到10级后开启，可以扭蛋获得新的萌兽，或转动大转轮赢取道具。\n【竞技场】\n出战萌兽达到20级后开启，与其他训练师的萌兽对战。",
			"【任务】\n完成每日任务后，到任务告示领取奖励。\n【拍卖行】\n用水晶竞买萌兽和道具，拍品会定时刷新。\n【道具】\n在商店用水晶购买各种道具。" };
	/**
	 * The about array has a single page, so the page buttons and counter are never drawn, and turn
	 * always lands back on index 0.
	 */
	public String[] aboutPage = { "Garlaro\n版本：1.0\n\n收集萌兽，融合培养，挑战关卡与竞技场。\n祝您游戏愉快！" };

	public int btnX = 340;
	public int btnY = 600;
	public int btnW = 200;
	public int btnH = 70;
	public int btnWidh = 400;

	public MainCanvas mc;
	public int from;
	public boolean isAbout;
	public String[] page;
	public int index;
	public DrawBack drawBack;
	public BtnFocus btnFocus;
	private Image jmian01, jmian03, jmian04;

	public Help(MainCanvas mc, int from) {
		this(mc, from, false);
	}

	public Help(MainCanvas mc, int from, boolean isAbout) {
		this.mc = mc;
		this.from = from;
		this.isAbout = isAbout;
		init();
		initData();
	}

	/**
	 * Resets index, so a newly built Help always opens on its first page.
	 */
	public void init() {
		page = isAbout ? aboutPage : helpPage;
		index = 0;
		drawBack = new DrawBack("", 3);
		btnFocus = new BtnFocus();
	}

	public void initData() {
		jmian01 = ImageCreat.createImage("/ui/jmian01.png");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
	}

	public void free() {
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}
	}

	public void run() {
	}

	public void draw(Graphics g) {
		drawBack.draw(g);
		Tools.drawImage(g, jmian01, MainMIDlet.WIDTH / 2 - jmian01.getWidth() / 2, 0, false);
		Tools.drawString(g, isAbout ? "关于游戏" : "游戏帮助", MainMIDlet.WIDTH / 2, 20, 0xffffff, 40,
				true, 0x000000, 1);
		Tools.drawSquares(g, jmian04, 1116, 540, 80, 140 + Tools.OFFSET_Y);
		Tools.drawString(g, page[index], 150, 190 + Tools.OFFSET_Y, 980, 50, 0xffffff, 35, false, 0);
		if (page.length > 1) {
			Tools.drawSquares(g, jmian03, btnW, btnH, btnX, btnY);
			Tools.drawString(g, "上一页", btnX + btnW / 2, btnY + 17, 0xffffff, 35, false, 0, 1);
			Tools.drawSquares(g, jmian03, btnW, btnH, btnX + btnWidh, btnY);
			Tools.drawString(g, "下一页", btnX + btnWidh + btnW / 2, btnY + 17, 0xffffff, 35, false, 0,
					1);
			Tools.drawString(g, (index + 1) + "/" + page.length, MainMIDlet.WIDTH / 2, btnY + 17,
					0xffffff, 35, false, 0, 1);
		}
		drawBack.drawUp(g);
	}

	private void back() {
		MainCanvas.playClickSound();
		mc.otherBack(MainCanvas.SCREEN_HELP, from);
	}

	private void turn(int add) {
		MainCanvas.playQieHuan();
		// Adding page.length keeps the sum from going negative before the modulo. For example,
		// with 5 pages, index 0 and add -1, (0 - 1 + 5) % 5 = 4, the last page; at index 4 with
		// add 1, 10 % 5 = 0.
		index = (index + add + page.length) % page.length;
	}

	/**
	 * Pages turn only on ACTION_UP and only strictly inside a button. With the defaults, the
	 * previous button is x 340..540 and the next button is x 740..940, both at y 600..670.
	 */
	public void keyDown(MotionEvent e) {
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		if (e.getAction() == MotionEvent.ACTION_UP && page.length > 1 && y > btnY
				&& y < btnY + btnH) {
			if (x > btnX && x < btnX + btnW) {
				turn(-1);
			} else if (x > btnX + btnWidh && x < btnX + btnWidh + btnW) {
				turn(1);
			}
		}
		// This check runs for every touch action, including one that has just turned a page.
		if (drawBack.isKeyDown(e)) {
			back();
		}
	}

	public void keyDown(int keyCode) {
		switch (keyCode) {
		// These are Android's key codes: 19–22 are the D-pad arrows, 23 is its centre, and 4 is
		// back.
		case 19:
		case 21:
			turn(-1);
			break;
		case 20:
		case 22:
			turn(1);
			break;
		case 23:
			// The OK key pages on and leaves from the last page.
			if (index < page.length - 1) {
				turn(1);
			} else {
				back();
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
