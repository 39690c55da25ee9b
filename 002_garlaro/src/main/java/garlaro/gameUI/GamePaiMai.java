/*
 * The auction screen: six lots, two pets and four props, sold for crystals on a 3-by-2 grid. Lots
 * and their timer MainCanvas.PMTIME are static, so they survive leaving and reopening the screen,
 * and are remade only once REFRESH_TIME has passed. The icon array follows lots index for index,
 * so it is freed before lots change and reloaded after. Touches and keys pick a lot and call ask;
 * msgOk reads the answer and calls buy, which pays and grants the lot, or offers the shop when
 * crystals are short. While msg is shown, it takes all input and the refresh waits.
 */
package garlaro.gameUI;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.AddPetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetDataBase;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

/**
 * The auction house (拍卖行): six lots, two pets and four props, sold for crystals. The lots stay
 * the same for REFRESH_TIME from MainCanvas.PMTIME, then new ones are drawn. Lot i spans x itemX +
 * itemWidh * (i % 3) to that plus itemW and y itemY + itemHight * (i / 3) to that plus itemH;
 * touching it asks to buy.
 */
public class GamePaiMai implements Father {
	/**
	 * Thirty minutes in milliseconds, 1,800,000.
	 */
	public static final long REFRESH_TIME = 30 * 60 * 1000;
	public static final int PET = 0;
	public static final int PROP = 1;
	/** Lot fields: what, pet id or prop index, level or count, quality, price, sold. */
	public static final int TYPE = 0, ID = 1, NUM = 2, PINZHI = 3, PRICE = 4, SOLD = 5;
	/** The lots on sale, kept between visits until they are refreshed. */
	public static int[][] lots;

	/**
	 * Each tile is itemW by itemH, and tiles step by itemWidh and itemHight, leaving a 20 px gap;
	 * lot 4, for example, starts at x 130 + 350 = 480 and y 170 + 250 = 420, plus OFFSET_Y.
	 */
	public int itemX = 130;
	public int itemY = 170;
	public int itemW = 330;
	public int itemH = 230;
	public int itemWidh = 350;
	public int itemHight = 250;

	public MainCanvas mainCanvas;
	public DrawBack drawBack;
	public BtnFocus btnFocus;
	public Message msg;
	public int index;
	private Image jmian01, jmian00, jmian04, sjs;
	private Image[] icon;

	public GamePaiMai(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		init();
		initData();
	}

	public void init() {
		msg = new Message();
		drawBack = new DrawBack("", 0);
		btnFocus = new BtnFocus();
		index = 0;
		// Lots are kept from an earlier visit unless there are none yet or their time has run out.
		if (lots == null || System.currentTimeMillis() - MainCanvas.PMTIME >= REFRESH_TIME) {
			makeLots();
		}
	}

	/**
	 * Two pets of stage 0 to 3 in any series, quality 1 to 3 and level 1 to 10, for 300 crystals a
	 * stage step and quality; four props at 70% to 110% of the shop price.
	 */
	public static void makeLots() {
		// The timer restarts when the lots are drawn, so the countdown in draw measures from this
		// moment.
		MainCanvas.PMTIME = System.currentTimeMillis();
		lots = new int[6][];
		for (int i = 0; i < lots.length; i++) {
			if (i < 2) {
				int jieDuan = Tools.nextInt(4);
				int petId = PetDataBase.randomPetId(jieDuan);
				int pinZhi = Tools.nextInt(1, 3);
				// A pet's price is 300 per stage step times quality: jieDuan 2 with pinZhi 3 costs
				// 300 * 3 * 3 = 2700.
				lots[i] = new int[] { PET, petId, Tools.nextInt(1, 10), pinZhi,
						300 * (jieDuan + 1) * pinZhi, 0 };
			} else {
				int prop = Tools.nextInt(1, PropData.propsName.length - 1);
				int num = Tools.nextInt(1, 3);
				lots[i] = new int[] { PROP, prop, num, 0,
						PropData.propsMoneyIntJ[prop] * num * Tools.nextInt(70, 110) / 100, 0 };
			}
		}
	}

	public void initData() {
		jmian01 = ImageCreat.createImage("/ui/jmian01.png");
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		sjs = ImageCreat.createImage("/ui/sjs.png");
		loadIcon();
	}

	private void loadIcon() {
		// icon[i] is the picture for lots[i], so the array is sized from lots.
		icon = new Image[lots.length];
		for (int i = 0; i < lots.length; i++) {
			icon[i] = ImageCreat.createImage(getIcon(i));
		}
	}

	private void freeIcon() {
		for (int i = 0; i < icon.length; i++) {
			// The image is released by the path getIcon builds from the current lots, so this has
			// to run before makeLots replaces them.
			ImageCreat.removeImage(getIcon(i));
			icon[i] = null;
		}
	}

	public String getIcon(int i) {
		if (lots[i][TYPE] == PET) {
			return PetDataBase.getPetTouXiang(lots[i][ID]);
		}
		return "/ui_rollegg/" + PropData.propsIcon[lots[i][ID]] + ".png";
	}

	public String getName(int i) {
		if (lots[i][TYPE] == PET) {
			return PetDataBase.getPetName(lots[i][ID]);
		}
		return PropData.propsName[lots[i][ID]];
	}

	public String getInfo(int i) {
		if (lots[i][TYPE] == PET) {
			return "Lv" + lots[i][NUM] + "  品质" + lots[i][PINZHI];
		}
		return "x" + lots[i][NUM];
	}

	public void free() {
		freeIcon();
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}
		// Closes a message still on screen so it does not outlive the screen.
		if (msg.isShow()) {
			msg.closeMsg();
		}
	}

	public void run() {
		// New lots once the old ones have run their time, unless a purchase is being asked.
		if (!msg.isShow() && System.currentTimeMillis() - MainCanvas.PMTIME >= REFRESH_TIME) {
			// Freeing, remaking and reloading must happen in this order, or the old icons would be
			// looked up through the new lots and never released.
			freeIcon();
			makeLots();
			loadIcon();
		}
	}

	public void draw(Graphics g) {
		drawBack.draw(g);
		Tools.drawImage(g, jmian01, MainMIDlet.WIDTH / 2 - jmian01.getWidth() / 2, 0, false);
		Tools.drawString(g, "拍卖行", MainMIDlet.WIDTH / 2, 20, 0xffffff, 40, true, 0x000000, 1);
		Tools.drawImage(g, sjs, 900, 90, false);
		Tools.drawString(g, "" + NeedSaveData.getJinBi(), 960, 95, 0xffffff, 35, false, 0, 0);
		// Remaining seconds, never below 0; 95 s left reads as 1分35秒.
		long les = Math.max(0, REFRESH_TIME - (System.currentTimeMillis() - MainCanvas.PMTIME)) / 1000;
		Tools.drawString(g, "距下次刷新 " + les / 60 + "分" + les % 60 + "秒", 130, 105, 0xffffff, 30,
				false, 0, 0);
		Tools.drawSquares(g, jmian04, 1116, 540, 80, 150 + Tools.OFFSET_Y);
		for (int i = 0; i < lots.length; i++) {
			int x = itemX + itemWidh * (i % 3);
			int y = itemY + itemHight * (i / 3) + Tools.OFFSET_Y;
			Tools.drawSquares(g, jmian00, itemW, itemH, x, y);
			Tools.drawImage(g, icon[i], x + 80, y + itemH / 2, 96);
			Tools.drawString(g, getName(i), x + 160, y + 30, 0xffff00, 30, false, 0, 0);
			Tools.drawString(g, getInfo(i), x + 160, y + 80, 0xffffff, 26, false, 0, 0);
			Tools.drawString(g, lots[i][PRICE] + "水晶", x + 160, y + 130, 0xffffff, 26, false, 0, 0);
			if (lots[i][SOLD] == 1) {
				Tools.drawString(g, "已售出", x + itemW / 2, y + 170, 0xff4040, 35, true, 0x000000, 1);
			}
		}
		// The focus frame uses the same grid formula as the tiles, placed on the lot at index.
		btnFocus.draw(g, itemW, itemH, itemX + itemWidh * (index % 3), itemY + itemHight
				* (index / 3) + Tools.OFFSET_Y);
		drawBack.drawUp(g);
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	/** Asks to buy the lot under focus. */
	private void ask() {
		MainCanvas.playClickSound();
		if (lots[index][SOLD] == 1) {
			// A sold lot gets a one-button note with event 0, which msgOk only closes; an unsold
			// lot gets a question with event 1, which leads to buy.
			msg.setMsg("该拍品已售出", (byte) 1, 0);
		} else {
			msg.setMsg("是否花费" + lots[index][PRICE] + "水晶\n购买" + getName(index) + getInfo(index)
					+ "?", (byte) 2, 1);
		}
		msg.showMsg();
	}

	/** Pays for the lot under focus and gives it, or offers the top-up when crystals are short. */
	private void buy() {
		int[] lot = lots[index];
		// A shortfall asks with event 2, and a yes to it opens the shop.
		if (NeedSaveData.getJinBi() < lot[PRICE]) {
			msg.setMsg("水晶不足,是否购买", (byte) 2, 2);
			msg.showMsg();
			return;
		}
		// The price is taken first; pets are then saved through saveData, while props are sent as
		// code-count through propsUpdate_send.
		NeedSaveData.addMoney(-lot[PRICE]);
		if (lot[TYPE] == PET) {
			SavePetData.addPetData(AddPetData.normalPetData(lot[ID], lot[PINZHI], lot[NUM]));
			MainCanvas.saveData.savePetData(0, 0, 0);
			MainCanvas.saveData.start();
		} else {
			PropData.propsNum[lot[ID]] += lot[NUM];
			mainCanvas.propsUpdate_send(PropData.propsCode[lot[ID]] + "-" + PropData.propsNum[lot[ID]]);
		}
		// A sold lot cannot be bought again until the next refresh.
		lot[SOLD] = 1;
		MainCanvas.playChengGong();
		msg.setMsg("恭喜获得" + getName(index) + getInfo(index), (byte) 1, 0);
		msg.showMsg();
	}

	private void msgOk() {
		// Only command 0 of a two-button question acts. msg is closed before buy, because buy may
		// show a new message that closing afterwards would hide.
		if (msg.getMsgType() == 2 && msg.getCmdID() == 0) {
			int event = msg.getMsgEvent();
			msg.closeMsg();
			if (event == 1) {
				buy();
			} else if (event == 2) {
				mainCanvas.otherFrom(MainCanvas.SCREEN_SHOP, 0);
			}
		} else {
			msg.closeMsg();
		}
	}

	public void keyDown(MotionEvent e) {
		if (msg.isShow()) {
			if (msg.isOnButton(e)) {
				msgOk();
			}
			return;
		}
		// Screen pixels are scaled back to the design coordinates the grid uses.
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		if (e.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < lots.length; i++) {
				int ix = itemX + itemWidh * (i % 3);
				int iy = itemY + itemHight * (i / 3) + Tools.OFFSET_Y;
				// Strict bounds, so a touch exactly on a tile edge selects nothing.
				if (x > ix && x < ix + itemW && y > iy && y < iy + itemH) {
					index = i;
					ask();
					return;
				}
			}
		}
		// The back and top-up buttons are checked for every touch action, while lots react only on
		// release.
		if (drawBack.isKeyDown(e)) {
			MainCanvas.playClickSound();
			mainCanvas.process_set(MainCanvas.GAMEUI_MODE);
		} else if (drawBack.isKeyDownPay(e)) {
			MainCanvas.playClickSound();
			mainCanvas.otherFrom(MainCanvas.SCREEN_SHOP, 0);
		}
	}

	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			// 23 is the D-pad centre key; 19 to 22 are up, down, left and right, and 4 is Back.
			if (keyCode == 23) {
				MainCanvas.playClickSound();
				msgOk();
			} else {
				msg.key(keyCode);
			}
			return;
		}
		switch (keyCode) {
		case 19:
			// Up and down move a whole row of 3; left and right step through the indices, so Right
			// at index 2 moves to 3 on the next row.
			if (index >= 3) {
				MainCanvas.playQieHuan();
				index -= 3;
			}
			break;
		case 20:
			if (index < 3) {
				MainCanvas.playQieHuan();
				index += 3;
			}
			break;
		case 21:
			if (index > 0) {
				MainCanvas.playQieHuan();
				index--;
			}
			break;
		case 22:
			if (index < lots.length - 1) {
				MainCanvas.playQieHuan();
				index++;
			}
			break;
		case 23:
			ask();
			break;
		case 4:
			MainCanvas.playClickSound();
			mainCanvas.process_set(MainCanvas.GAMEUI_MODE);
			break;
		}
	}

	public void keyUp(int keyCode) {
	}
}
