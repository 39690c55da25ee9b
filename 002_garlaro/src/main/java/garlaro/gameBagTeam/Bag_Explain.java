/*
 * Draws a fixed page of text on the three pet quality tiers and the aptitude cap of each. The
 * lifecycle hooks are empty. draw renders the text on every frame, and a key press only shows a
 * toast.
 */
package garlaro.gameBagTeam;

import javax.microedition.lcdui.Graphics;

import garlaro.gameUI.GameBag;
import garlaro.main.MainActivity;
import garlaro.utils.Father;
import garlaro.utils.Tools;

public class Bag_Explain implements Father {

	public GameBag gameBag;
	public String strexplain;

	public Bag_Explain(GameBag gameBag) {
		this.gameBag = gameBag;
		init();
		initData();
	}

	@Override
	public void init() {
	}

	@Override
	public void initData() {

	}

	@Override
	public void free() {

	}

	@Override
	public void run() {

	}

	@Override
	public void draw(Graphics g) {
		explain(g);

	}

	/**
	 * Every line has absolute coordinates. Tier labels sit at x 240 and their descriptions at x
	 * 330, with rows 40 pixels apart from y 240 to 600. The heading is drawn larger, at size 35.
	 */
	private void explain(Graphics g) {
		Tools.drawString(g, "资质说明:", 540, 180, 0x0ff0000, 35, false, 0, 0);
		Tools.drawString(g, "游戏中的萌兽分为三种品质，普通品质、珍品品质、史诗品质。", 240, 240, 0x000000, 24, false, 0, 0);
		Tools.drawString(g, "普通:", 240, 280, 0x336600, 24, false, 0, 0);
		Tools.drawString(g, "普通品质的萌兽名字用绿色表示，它的最高资质为60点，", 330, 280, 0x000000, 24, false, 0, 0);
		Tools.drawString(g, "在同样为1级的情况下它的初始生命、防御、攻击、速度、",
				330, 320, 0x000000, 24, false, 0, 0);
		Tools.drawString(g, "领悟技能的\n能力均次于珍品品质的萌兽和史诗品质的萌兽。", 330, 360, 0x000000, 24, false, 0, 0);
		Tools.drawString(g, "珍品:", 240, 400, 0x33ffff, 24, false, 0, 0);
		Tools.drawString(g, "珍品品质的萌兽名字用蓝色表示，它的最高资质为120点，", 330, 400, 0x000000, 24, false, 0,
				0);
		Tools.drawString(g, "在同样为1级的情况下它的初始生命、防御、攻击、速度、",
				330, 440, 0x000000, 24, false, 0, 0);
		Tools.drawString(g, "领悟技能的\n能力优于普通品质的萌兽，但次于史诗品质的萌兽。", 330, 480, 0x000000, 24, false,
				0, 0);
		Tools.drawString(g, "史诗:", 240, 520, 0x0ff00ff, 24, false, 0, 0);
		Tools.drawString(g, "史诗品质的萌兽名字用粉色表示，它的最高资质为255点，", 330, 520, 0x000000, 24, false, 0,
				0);
		Tools.drawString(g, "在同样为1级的情况下它的初始生命、防御、攻击、速度、",
				330, 560, 0x000000, 24, false, 0, 0);
		Tools.drawString(g, "领悟技能的\n能力均优于普通品质的萌兽和珍品品质的萌兽。", 330, 600, 0x000000, 24, false, 0,
				0);
	}

	@Override
	public void keyDown(int keyCode) {
		// keyCode is ignored, so every key gives the same toast.
		MainActivity.toast("说明！！！");
	}

	@Override
	public void keyUp(int keyCode) {

	}

}
