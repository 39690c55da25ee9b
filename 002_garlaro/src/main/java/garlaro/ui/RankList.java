/*
 * A leaderboard screen that lists entries from GameData.PASS_RankInfo five rows per page, followed
 * by the player's own rank and score. index is the zero-based first row of the visible page and
 * moves in steps of 5, staying below 30. page is recomputed inside draw, so forward paging depends
 * on at least one draw with data. Touches are turned into key codes and handled by keyDown(int).
 */
package garlaro.ui;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.GameData;
import net.RankInfo;

import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

public class RankList implements Father {
	public static final String ranklist_code = "RKmssj";
	public DrawBack backKuang;
	public static final int PAGE_NUM = 5;
	public boolean isOver;
	public Image jmian04, jmianl123;

	public String strOnce;
	public String strScore;
	public MainCanvas mc;
	public int boultY = -1;
	private int page = -1;

	private int curPageNum = 0;
	public int index = 0;

	/**
	 * The header labels are drawn at y = allY + 63.
	 */
	public int allY = 80;
	public int xSpeed = 1;
	public int xloop;

	public RankList(MainCanvas mc) {
		this.mc = mc;
		init();
	}

	public void init() {
		backKuang = new DrawBack("/ziti/zt38.png", 1);
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		jmianl123 = ImageCreat.createImage("/ui/jmianl123.png");

		isOver = true;

	}

	/**
	 * Only backKuang and jmian04 are released; jmianl123 stays referenced.
	 */
	public void free() {
		backKuang.free();
		ImageCreat.removeImage("/ui/jmian04.png");
		jmian04 = null;
	}

	public void run() {
	}

	public void draw(Graphics g) {
		if (isOver) {
			backKuang.draw(g);
			Tools.drawSquares(g, jmian04, 1100, 520, 90, 110);
			Tools.drawSquares(g, jmianl123, 1020, 440, 130, 150);

			Tools.drawString(g, "排名", 180, allY + 55 + 8, 0xffffff, 14, false,
					-1);
			Tools.drawString(g, "用户名", 620, allY + 55 + 8, 0xffffff, 14,
					false, -1);
			Tools.drawString(g, "分数", 960, allY + 55 + 8, 0xffffff, 14, false,
					-1);

			if (GameData.PASS_RankInfo == null) {
				Tools.drawString(g, "暂无排行", 540, 360, 200, 0xffffff,
						35);
			} else if (GameData.PASS_RankInfo != null
					&& GameData.PASS_RankInfo.size() != 0) {
				// Integer division, so 12 entries give page 2 and 10 entries also give page 2.
				page = GameData.PASS_RankInfo.size() / 5;

				for (int i = 0; i < PAGE_NUM; i++) {
					// Rows past the list end or past the 30th entry are skipped; with 12 entries
					// and index 10, only ranks 11 and 12 appear.
					if ((index + i >= 30)
							|| (index + i > GameData.PASS_RankInfo.size() - 1)) {
						continue;
					}
					g.setColor(0xffffff);
					RankInfo ri = GameData.PASS_RankInfo.elementAt(index + i);
					g.drawString(Integer.toString((i + 1 + index)), 200, (i) * 50
							+ 230, 0);
					g.drawString(changeUserId(ri.getRankItv()), 570, (i) * 50
							+ 230, 0);
					g.drawString(ri.getRank(), 950, (i) * 50 + 230, 0);
				}

			} else {
				Tools.drawString(g, "[暂无排行]", 540, 360, 200, 0xffffff,
						35);
				// An empty list resets page to 0 and returns before the divider and own-rank line.
				page = 0;
				return;
			}

			Tools.drawLine(g, 85, 405, 555, 405, 0xffffff);
			
				Tools.drawString(g, "我的排名：" + GameData.PASS_MyRankNo
						+ "，我的积分：" + GameData.PASS_MyScore, 322, 415,
						0xffffff, 26, false, 0, 1);
			

			drawBoult(g);
		}

	}

	/**
	 * IDs of 9 or more characters keep their first and last three characters with "***" between,
	 * so "123456789" becomes "123***789"; shorter IDs are shown whole.
	 */
	public String changeUserId(String userid) {
		String s = "";
		if (userid.length() < 9) {
			s = userid;
		} else {
			s = s + userid.substring(0, 3);
			s = s + "***";
			s = s + userid.substring(userid.length() - 3);
		}
		return s;
	}

	/**
	 * Returns count asterisks, or an empty string when count is zero or negative.
	 */
	public String getAA(int count) {
		String temp = "";
		if (count > 0) {

			for (int i = 0; i < count; i++) {
				temp = temp + "*";
			}
			return temp;
		} else {

			return temp;

		}
	}

	/**
	 * Only advances xloop. It swings between -2 and 2: from 0 it goes 1, 2, then turns at 2 and
	 * goes 1, 0, -1, -2, then turns again.
	 */
	public void drawBoult(Graphics g) {

		xloop += xSpeed;
		if (xloop < -1) {
			xSpeed = 1;
		} else if (xloop > 1) {
			xSpeed = -1;
		}
	}

	public void keyDown(int keyCode) {

		if (isOver) {
			switch (keyCode) {
			// Back frees the screen's images before returning to process 0 with baoCun 2.
			case -7:
			case 4:
				free();
				mc.baoCun = 2;
				mc.process_set(0);
				break;
			case -3:
			case 21:
				if (index >= 5)
					index -= 5;
				break;
			case -4:
			case 22:
				if (GameData.PASS_RankInfo == null) {
					return;
				}
				// When the size is a multiple of 5 the last page starts at (page-1)*5. With 10
				// entries, index 0 may advance to 5 but 5 may not. With 12 entries, index 5
				// advances to 10 and then stops.
				if (GameData.PASS_RankInfo.size() % 5 == 0) {
					if (index / 5 < page - 1 && index + 5 < 30)
						index += 5;

				} else {
					if (index / 5 < page && index + 5 < 30)
						index += 5;

				}
				break;

			}
		}
	}

	public void keyUp(int keyCode) {
	}

	public void initData() {
	}
	public void keyDown(MotionEvent e) {
		// Touch: the left third pages back, the right third pages on, the middle leaves.
		if (e.getAction() == MotionEvent.ACTION_UP) {
			// Only the x position matters, and only on ACTION_UP, so each tap moves at most one
			// page.
			float x = e.getX() / MainMIDlet.scaleX;
			keyDown(x < MainMIDlet.WIDTH / 3 ? -3 : x > MainMIDlet.WIDTH * 2 / 3 ? -4 : -7);
		}
	}
}
