/*
 * Builds a table of owned kinds from all the player's pets, then shows one series at a time as a
 * grid with heads for owned kinds and a question mark otherwise, plus the focused kind's name and
 * stage. owned, getPetId and changePage share one id scheme, series * 100 + form, tied to the
 * current page; head images are loaded per page and freed before the next page loads. Keys walk
 * the grid and turn pages at its ends, taps pick a cell or turn a page, and back returns to the
 * screen it was opened from.
 */
package garlaro.gameUI;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.SavePetData;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

/**
 * The pet collection (图鉴): one page per series, its 19 kinds in a 7 x 3 grid. Kinds the player
 * owns show their head and name, the others a question mark. Cell i spans x itemX + itemWidh *
 * (i % 7) to that plus itemW and y itemY + itemHight * (i / 7) to that plus itemH; the page buttons
 * are at x btnX and btnX + btnWidh, y btnY.
 */
public class GameCollect implements Father {
	public int itemX = 150;
	public int itemY = 160;
	public int itemW = 120;
	public int itemH = 120;
	public int itemWidh = 140;
	public int itemHight = 140;
	public int btnX = 160;
	public int btnY = 620;
	public int btnW = 200;
	public int btnH = 70;
	/**
	 * Distance from the left page button to the right one, which therefore starts at x 920.
	 */
	public int btnWidh = 760;

	public MainCanvas mainCanvas;
	/** The screen to go back to. */
	public int from;
	public DrawBack drawBack;
	public BtnFocus btnFocus;
	/** The page, which is the series 0..5. */
	public int page;
	public int index;
	/** owned[petId]: the player has a pet of this kind. */
	public boolean[] owned;
	public int ownedNum;
	private Image jmian01, jmian00, jmian03, jmian04;
	private Image[] head;

	public GameCollect(MainCanvas mainCanvas, int from) {
		this.mainCanvas = mainCanvas;
		this.from = from;
		init();
		initData();
	}

	public void init() {
		drawBack = new DrawBack("", 3);
		btnFocus = new BtnFocus();
		// Sized for every id up to SERIES * 100 - 1, matching getPetId's series * 100 + form.
		owned = new boolean[PetDataBase.SERIES * 100];
		ownedNum = 0;
		PetData[] pets = SavePetData.getPetALL_OneIsChuZhan();
		for (int i = 0; i < pets.length; i++) {
			int id = pets[i].getPetId();
			// Out-of-range ids are skipped and a kind seen again is not counted twice, so ownedNum
			// counts kinds, not pets.
			if (id >= 0 && id < owned.length && !owned[id]) {
				owned[id] = true;
				ownedNum++;
			}
		}
		page = 0;
		index = 0;
	}

	public void initData() {
		jmian01 = ImageCreat.createImage("/ui/jmian01.png");
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		changePage(page);
	}

	/** Shows a series, loading the heads of its owned kinds and dropping the last page's. */
	public void changePage(int newPage) {
		// Must run before page changes: freeHead builds each image path from getPetId, which uses
		// the page still shown.
		freeHead();
		page = newPage;
		head = new Image[PetDataBase.FORMS];
		for (int i = 0; i < head.length; i++) {
			// Only owned kinds get an image; draw reads head[i] only where owned is true, so the
			// null entries are never painted.
			if (owned[getPetId(i)]) {
				head[i] = ImageCreat.createImage(PetDataBase.getPetTouXiangXiao(getPetId(i)));
			}
		}
	}

	private void freeHead() {
		if (head != null) {
			for (int i = 0; i < head.length; i++) {
				if (head[i] != null) {
					ImageCreat.removeImage(PetDataBase.getPetTouXiangXiao(getPetId(i)));
					head[i] = null;
				}
			}
		}
	}

	public int getPetId(int i) {
		// Page 2, cell 5 gives kind 205, the same index owned uses.
		return page * 100 + i;
	}

	public void free() {
		freeHead();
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
		Tools.drawString(g, "萌兽图鉴", MainMIDlet.WIDTH / 2, 20, 0xffffff, 40, true, 0x000000, 1);
		// The total is every form of every series, SERIES * FORMS.
		Tools.drawString(g, "已收集 " + ownedNum + "/" + PetDataBase.SERIES * PetDataBase.FORMS, 1150,
				105, 0xffffff, 30, false, 0, 2);
		Tools.drawSquares(g, jmian04, 1116, 560, 80, 150 + Tools.OFFSET_Y);
		for (int i = 0; i < PetDataBase.FORMS; i++) {
			int x = itemX + itemWidh * (i % 7);
			int y = itemY + itemHight * (i / 7) + Tools.OFFSET_Y;
			Tools.drawSquares(g, jmian00, itemW, itemH, x, y);
			if (owned[getPetId(i)]) {
				Tools.drawImage(g, head[i], x + itemW / 2, y + itemH / 2, 96);
			} else {
				Tools.drawString(g, "?", x + itemW / 2, y + 35, 0x888888, 50, false, 0, 1);
			}
		}
		btnFocus.draw(g, itemW, itemH, itemX + itemWidh * (index % 7), itemY + itemHight
				* (index / 7) + Tools.OFFSET_Y);

		int id = getPetId(index);
		// The stage is shown only for owned kinds; others read 未获得.
		Tools.drawString(g, owned[id] ? PetDataBase.getPetName(id) + "  阶段"
				+ PetDataBase.getJieDuan(id) : "未获得", MainMIDlet.WIDTH / 2, 575 + Tools.OFFSET_Y,
				0xffff00, 30, false, 0, 1);
		Tools.drawString(g, PetDataBase.SHUXING[page] + "系 " + (page + 1) + "/" + PetDataBase.SERIES,
				MainMIDlet.WIDTH / 2, btnY + 17, 0xffffff, 35, false, 0, 1);
		Tools.drawSquares(g, jmian03, btnW, btnH, btnX, btnY);
		Tools.drawString(g, "上一页", btnX + btnW / 2, btnY + 17, 0xffffff, 35, false, 0, 1);
		Tools.drawSquares(g, jmian03, btnW, btnH, btnX + btnWidh, btnY);
		Tools.drawString(g, "下一页", btnX + btnWidh + btnW / 2, btnY + 17, 0xffffff, 35, false, 0, 1);
		drawBack.drawUp(g);
	}

	private void turn(int add) {
		MainCanvas.playQieHuan();
		// Adding SERIES before the remainder keeps it non-negative: turning back from page 0 gives
		// SERIES - 1, the last series, and forward from the last gives 0.
		changePage((page + add + PetDataBase.SERIES) % PetDataBase.SERIES);
		// Focus goes to the first cell of the new page.
		index = 0;
	}

	/** Back where it was opened from: over it (otherFrom) or by a switch (process_set). */
	private void back() {
		MainCanvas.playClickSound();
		if (mainCanvas.isBack()) {
			mainCanvas.otherBack(MainCanvas.GAMEUI_GAMECOLLECT, from);
		} else {
			// A negative from falls back to the mode screen.
			mainCanvas.process_set(from >= 0 ? from : MainCanvas.GAMEUI_MODE);
		}
	}

	public void keyDown(MotionEvent e) {
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		if (e.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < PetDataBase.FORMS; i++) {
				int ix = itemX + itemWidh * (i % 7);
				int iy = itemY + itemHight * (i / 7);
				// A tap on a cell only moves the focus; cells have no other action.
				if (x > ix && x < ix + itemW && y > iy && y < iy + itemH) {
					MainCanvas.playClickSound();
					index = i;
					return;
				}
			}
			// Both page buttons share one row, so y is checked once for them.
			if (y > btnY && y < btnY + btnH) {
				if (x > btnX && x < btnX + btnW) {
					turn(-1);
					return;
				} else if (x > btnX + btnWidh && x < btnX + btnWidh + btnW) {
					turn(1);
					return;
				}
			}
		}
		// Reached by taps outside the grid and page buttons and by every event other than a
		// release.
		if (drawBack.isKeyDown(e)) {
			back();
		}
	}

	public void keyDown(int keyCode) {
		switch (keyCode) {
		case 19:
			if (index >= 7) {
				MainCanvas.playQieHuan();
				index -= 7;
			}
			break;
		case 20:
			// With 19 kinds the last row holds cells 14 to 18, so from cell 12 the step to 19
			// fails and the focus stays.
			if (index + 7 < PetDataBase.FORMS) {
				MainCanvas.playQieHuan();
				index += 7;
			}
			break;
		case 21:
			if (index > 0) {
				MainCanvas.playQieHuan();
				index--;
			} else {
				// At the first cell, left turns to the previous series and focus lands on its
				// first cell.
				turn(-1);
			}
			break;
		case 22:
			if (index < PetDataBase.FORMS - 1) {
				MainCanvas.playQieHuan();
				index++;
			} else {
				// At the last cell, right turns to the next series, and turn puts focus back on
				// the first cell.
				turn(1);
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
