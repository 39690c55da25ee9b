/*
 * Runs a six-item shop page with a 3-by-4 slot grid, a detail panel for the focused item and a
 * purchase flow. Touch events and key codes both change the focused slot in `index`. Confirming
 * slot 0 opens the `bag` overlay handled by `payKey`, and confirming any other slot goes through
 * `doBuItem`, which charges crystals, raises the stored prop count, starts a save and shows a
 * result message. The static `msg` dialog takes input ahead of the grid while it is shown. `draw`
 * paints the grid, then the details, then the dialog, then the pay overlay, so later layers cover
 * earlier ones.
 */
package garlaro.gameShopTeam;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.DCharacter;
import scene.ResManager;

import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.data.UIData;
import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.gameUI.GameShop;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.pet.Pet;
import garlaro.pet.PetFather;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class Shop_ZaHuo implements Father{
	public DCharacter djk2;
	private Image[] dao;
	private Image bag;
	private Image djsm123;
	private Image jmian00;
	public Image jmian02, jmian07, jmian12, jmian18;
	public Image xdao01, xdao09, xdao14, xdao18, zt55, xshuxing01;
	public BtnFocus btnFocus;
	public Image[] touXiang;
	public PetData[] petName;
	public Pet pet;
	public int xiuGai = 30;	
	public Image[] skill, tuBiao;
	public int index, bagIndex = 0;
	public int[] petExp;
	public int state = 0;
	public boolean lvup = false;
	/**
	 * Static, so every instance shares one dialog; each `init` call replaces it for all of them.
	 */
	public static Message msg = new Message();
	public MainCanvas mc;
	public boolean isPay; // 是否购买水晶
	public int focusState = 0;
	public boolean isJingYan;// 是否经验
	/**
	 * `buyRun` reports a save result only while this is true, and it clears the flag after
	 * reporting once.
	 */
	public boolean isLogic;// 是否在刷新数据和显示界面,计算

	/**
	 * Hit-test geometry for `getContact` that matches the cell origins `drawRenWu` paints: each
	 * column is `itemWidh` (160) apart and each row `itemHight` (155) apart, and a cell is `itemW`
	 * by `itemH` (120 by 122).
	 */
	public int itemX = 550, itemY = 227 + Tools.OFFSET_Y;
	public int itemW = 120, itemWidh = 160;
	public int itemH = 122, itemHight = 155;

	public GameShop gameShop;

	public MainCanvas mainCanvas;

	public int whsint;

	/**
	 * `gameShop` must be assigned before `init`, because `init` reads `gameShop.mainCanvas` to
	 * restore the focused slot.
	 */
	public Shop_ZaHuo(GameShop gameShop, int whsint) {
		this.gameShop = gameShop;
		this.whsint = whsint;

		init();
		initData();
		initJingYanData();
	}

	private void initJingYanData() {
		jmian07 = ImageCreat.createImage("/ui/jmian07.png");
		jmian02 = ImageCreat.createImage("/ui/jmian02.png");
		jmian18 = ImageCreat.createImage("/ui/jmian18.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
		xdao01 = ImageCreat.createImage("/ui/xdao01.png");
		xdao09 = ImageCreat.createImage("/ui/xdao09.png");
		xdao14 = ImageCreat.createImage("/ui/xdao14.png");
		xdao18 = ImageCreat.createImage("/ui/xdao18.png");
		xshuxing01 = ImageCreat.createImage("/ui/xshuxing01.png");
		zt55 = ImageCreat.createImage("/ziti/zt55.png");
	}

	@Override
	public void init() {
		isPay = false;
		isJingYan = false;
		msg = new Message();
		btnFocus = new BtnFocus();
		pet = new Pet();
		bagIndex = 0;
		// Grid slots are numbered row-major with four columns, so indexX 1 and indexY 1 give slot
		// 5.
		index = gameShop.mainCanvas.indexX + gameShop.mainCanvas.indexY * 4;
	}

	@Override
	public void initData() {
		bag = ImageCreat.createImage("/ui/chaojilibao.png");
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");

		djsm123 = ImageCreat.createImage("/ziti/djsm123.png");

		// Six prop icons, one for each of `PropData.propsIcon[0..5]`; the grid draws six items
		// even though it has 12 background cells.
		dao = new Image[6]; // 6个道具

		for (int i = 0; i < dao.length; i++) {
			dao[i] = ImageCreat.createImage("/ui_rollegg/"
					+ PropData.propsIcon[i] + ".png");
		}
		djk2 = new DCharacter(ResManager.getDAnimat("/ui/focus/djk2.role", 0));
	}

	@Override
	public void free() {
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}
		if (bag != null) {
			bag.recycle();
			bag = null;
		}
		if (djk2 != null) {
			djk2 = null;
		}
	}

	@Override
	public void run() {
		buyRun();
	}

	@Override
	public void draw(Graphics g) {
		drawRenWu(g);
		drawXinXi(g);
		djk2.paint(g, 610, 268, false);
		if (msg.isShow()) {
			msg.draw(g);
		}
		if (isPay) {
			Tools.drawBackground(g);
			Tools.drawImage(g, bag, MainMIDlet.WIDTH / 2,
					MainMIDlet.HEIGHT / 2, 96);
		}
		isJingYan = true;

		isJingYan = false;
	}

	public void drawlvup(Graphics g) {
	}

	/**
	 * Reads every table at the focused slot. A price of -1 prints a "can't buy with crystals"
	 * text, -2 prints a fixed 30元 price, and any other value is printed as a crystal count.
	 */
	private void drawXinXi(Graphics g) {
		Tools.drawString(g, PropData.propsName[getIndexXY()], 158,
				290 + Tools.OFFSET_Y, 0xffff00, 26, false, 0, 0);
		Tools.drawImage(g, djsm123, 320 - djsm123.getWidth() / 2, 225
				- djsm123.getHeight() / 2 + Tools.OFFSET_Y, false);// 说明
		drawYou(g);
		Tools.drawString(g, "价格:", 158, 380 + Tools.OFFSET_Y,
				0xffffff, 26, false, 0, 0);
		if (PropData.propsMoneyIntJ[getIndexXY()] == -1) {
			Tools.drawString(g, "水晶无法购买", 245, 380 + Tools.OFFSET_Y,
					0xffff00, 26, false, 0, 0);
		} else if (PropData.propsMoneyIntJ[getIndexXY()] == -2) {
			Tools.drawString(g, "30元", 245, 380 + Tools.OFFSET_Y,
					0xffff00, 26, false, 0, 0);
		} else {
			Tools.drawString(g, PropData.propsMoneyIntJ[getIndexXY()]
					+ " 水晶", 245, 380 + Tools.OFFSET_Y, 0xffff00, 26,
					false, 0, 0);
		}

		Tools.drawString(g, PropData.propsDes[getIndexXY()], 157,
				455 + Tools.OFFSET_Y, 340, 45, 0xffffff, 26, false, 0);
	}

	/**
	 * Slots 1 and 5 label the count as remaining matches, other slots label it as owned, and slot
	 * 0 shows no count line.
	 */
	private void drawYou(Graphics g) {
		if (getIndexXY() == 5 || getIndexXY() == 1) {
			Tools.drawString(g, "剩余场数: " + PropData.propsNum[getIndexXY()],
					158, 335 + Tools.OFFSET_Y, 0xffffff, 26, false, 0, 0);
		} else if (getIndexXY() != 0 && getIndexXY() != 7) {
			Tools.drawString(g, "已拥有: " + PropData.propsNum[getIndexXY()], 158,
					335 + Tools.OFFSET_Y, 0xffffff, 26, false, 0, 0);
		}
	}

	/**
	 * Cell i sits at column i%4 and row i/4. For example, i=5 gives a cell origin of (710,
	 * 382+OFFSET_Y). The focus frame is drawn only when `gameShop.tap_Y` is 1.
	 */
	private void drawRenWu(Graphics g) {
		// 背景白色格子
		int i = 0;
		for (i = 0; i < 12; i++) { // 3行4列
			// 宠物头像背景白色格子
			Tools.drawSquares(g, jmian00, 120, 122, 550 + (i % 4) * 160, 205
					+ (i / 4) * 155 + 22 + Tools.OFFSET_Y);
		}
		for (i = 0; i < dao.length; i++) {
			// 绘制道具
			if (dao[i] != null) {
				Tools.drawImage(g, dao[i], 610 - dao[i].getWidth() / 2
						+ (i % 4) * 160, 276 - dao[i].getHeight() / 2
						+ (i / 4) * 155 + 12 + Tools.OFFSET_Y, false);
			}
			// 绘制焦点框
			if (i == index && gameShop.tap_Y == 1) {
				btnFocus.draw(g, 127, 128, 546 + (i % 4) * 160, 212
						+ (i / 4) * 155 + 12 + Tools.OFFSET_Y);
			}
		}
	}

	/**
	 * Needs `touXiang` and `petName` from `initTiShi`. `j` counts only filled slots, so rows stack
	 * without gaps: if only slot 2 is filled, it is drawn in the first row at y=190 but still
	 * labelled 参战宝宝3.
	 */
	public void drawOneNum(Graphics g) {
		// 这里就是绘制提示框
		int Wdith = 700;
		int Woffset = Wdith - 40;
		Tools.drawSquares(g, jmian07, Wdith, 495, (MainMIDlet.WIDTH - 700) / 2,
				170);
		int j = -1;
		for (int i = 0; i < 3; i++) {
			if (touXiang[i] != null) {
				j++;
				// 绘制背景框
				Tools.drawSquares(g, jmian02, Woffset, 170,
						(MainMIDlet.WIDTH - 660) / 2 - 2, 190 + j * 180);
				// 人物头象背景
				Tools.drawSquares(g, jmian00, 120, 122, 345, 210 + j * 180);
				// 头像
				Tools.drawImage(g, touXiang[i], 405 - touXiang[i].getWidth()
						/ 2, 271 - touXiang[i].getHeight() / 2 + j * 180, false);
				// 参战宝宝
				Tools.drawString(g, "参战宝宝" + (i + 1), 520, 205 + j * 180,
						0xf931401, 26, false, 0, 0);
				// 头象下名子
				UIData.drawPetName1(g, 700, 210 + j * 180, petName[i]);
				// 等级提升至:
				Tools.drawString(g,
						"等级提升至: " + PetFather.levelNew[i], 520,
						250 + j * 180, 0xf931401, 26, false, 0, 0);
			}
		}
		// 提示框
		Tools.drawSquares(g, jmian18, Woffset, 81,
				(MainMIDlet.WIDTH - 660) / 2 - 2, 550);
		// 是否升级按钮
		Tools.drawImage(g, jmian12, MainMIDlet.WIDTH / 2 - jmian12.getWidth()
				/ 2, 590 - jmian12.getHeight() / 2, false);
		// 文字 提示是否升级的
		Tools.drawImage(g, zt55, MainMIDlet.WIDTH / 2 - zt55.getWidth() / 2,
				590 - zt55.getHeight() / 2, false);
	}

	/**
	 * Same layout as `drawOneNum`, selected by `drawTiShiKuang` when two slots are filled.
	 */
	public void drawTwoNum(Graphics g) {
		int Wdith = 700;
		int Woffset = Wdith - 40;
		Tools.drawSquares(g, jmian07, Wdith, 495, (MainMIDlet.WIDTH - 700) / 2,
				170);
		int j = -1;
		for (int i = 0; i < 3; i++) {
			if (touXiang[i] != null) {
				j++;
				// 绘制背景框
				Tools.drawSquares(g, jmian02, Woffset, 170,
						(MainMIDlet.WIDTH - 660) / 2 - 2, 190 + j * 180);
				// 人物头象背景
				Tools.drawSquares(g, jmian00, 120, 122, 345, 210 + j * 180);
				// 头像
				Tools.drawImage(g, touXiang[i], 405 - touXiang[i].getWidth()
						/ 2, 271 - touXiang[i].getHeight() / 2 + j * 180, false);
				// 参战宝宝
				Tools.drawString(g, "参战宝宝" + (i + 1), 520, 205 + j * 180,
						0xf931401, 26, false, 0, 0);
				// 头象下名子
				UIData.drawPetName1(g, 700, 210 + j * 180, petName[i]);
				// 等级提升至:
				Tools.drawString(g,
						"等级提升至: " + PetFather.levelNew[i], 520,
						250 + j * 180, 0xf931401, 26, false, 0, 0);
			}
		}
		// 提示框
		Tools.drawSquares(g, jmian18, Woffset, 81,
				(MainMIDlet.WIDTH - 660) / 2 - 2, 550);
		// 是否升级按钮
		Tools.drawImage(g, jmian12, MainMIDlet.WIDTH / 2 - jmian12.getWidth()
				/ 2, 590 - jmian12.getHeight() / 2, false);
		// 文字 提示是否升级的
		Tools.drawImage(g, zt55, MainMIDlet.WIDTH / 2 - zt55.getWidth() / 2,
				590 - zt55.getHeight() / 2, false);
	}

	/**
	 * For three pets the panel is 180 taller and starts at y=20, and each row moves up by 150.
	 * That puts the rows at y=40, 220 and 400 and moves the button row from 590 to 620, so
	 * everything fits on screen.
	 */
	public void drawThreeNum(Graphics g) {
		int Wdith = 700;
		int Woffset = Wdith - 40;
		Tools.drawSquares(g, jmian07, Wdith, 495 + 180, (MainMIDlet.WIDTH - 700) / 2,
				20);
		int j = -1;
		for (int i = 0; i < 3; i++) {
			if (touXiang[i] != null) {
				j++;
				// 绘制背景框
				Tools.drawSquares(g, jmian02, Woffset, 170,
						(MainMIDlet.WIDTH - 660) / 2 - 2, 190 + j * 180 - 150);
				// 人物头象背景
				Tools.drawSquares(g, jmian00, 120, 122, 345, 210 + j * 180 - 150);
				// 头像
				Tools.drawImage(g, touXiang[i], 405 - touXiang[i].getWidth()
						/ 2, 271 - touXiang[i].getHeight() / 2 + j * 180 - 150,
						false);
				// 参战宝宝
				Tools.drawString(g, "参战宝宝" + (i + 1), 520, 205 + j * 180 - 150,
						0xf931401, 26, false, 0, 0);
				// 头象下名子
				UIData.drawPetName1(g, 700, 210 + j * 180 - 150, petName[i]);
				// 等级提升至:
				Tools.drawString(g,
						"等级提升至: " + PetFather.levelNew[i], 520,
						250 + j * 180 - 150, 0xf931401, 26, false, 0, 0);
			}
		}
		// 提示框
		Tools.drawSquares(g, jmian18, Woffset, 81,
				(MainMIDlet.WIDTH - 660) / 2 - 2, 580);
		// 是否升级按钮
		Tools.drawImage(g, jmian12, MainMIDlet.WIDTH / 2 - jmian12.getWidth()
				/ 2, 620 - jmian12.getHeight() / 2, false);
		// 文字 提示是否升级的
		Tools.drawImage(g, zt55, MainMIDlet.WIDTH / 2 - zt55.getWidth() / 2,
				620 - zt55.getHeight() / 2, false);
	}

	@Override
	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			msgKey(keyCode);
		} else {
			mainKey(keyCode);
		}

		switch (keyCode) {
		}
	}

	/**
	 * Touch input is routed by priority: the pay overlay first, then an open dialog, then the
	 * grid.
	 */
	public void keyDown(MotionEvent keyCode) {
		if (isPay) {
			payKey(keyCode);
		} else if (msg.isShow()) {
			msgKey(keyCode);
		} else {
			mainKey(keyCode);
		}
	}

	/**
	 * Coordinates are divided by the scale factors to map screen pixels into the logical layout
	 * space. Only a release inside the right box (x 760–1000) closes the overlay; a release inside
	 * the left box (x 510–760) starts payment first and then closes it.
	 */
	private void payKey(MotionEvent keyCode) {
		float keyx = keyCode.getX() / MainMIDlet.scaleX;
		float keyy = keyCode.getY() / MainMIDlet.scaleY;
		if(keyCode.getAction() == MotionEvent.ACTION_UP){
		if (keyx > 760 && keyx < 1000 && keyy > 410 && keyy < 550) {
			isPay = false;
		} else if(keyx > 510 && keyx < 760 && keyy > 410 && keyy < 550){
			toPay(6);
			isPay = false;
		}
		}
	}
	/**
	 * Stores the code in `MainActivity.i` before calling `onPay`, and passes a callback that draws
	 * nothing.
	 */
	public void toPay(int index){
		MainActivity.i = index;
		MainActivity.gactivity.onPay(index, new DrawAble() {
			
			@Override
			public void draw(Graphics g) {
				
			}
		});
	}

	private void cutJinBi() {
		// The price is negated so that `addMoney` subtracts it; the shop data is saved at once
		// afterwards.
		NeedSaveData.addMoney(-PropData.propsMoneyIntJ[getIndexXY()]);
		MainCanvas.saveData.saveShopData(0, 0, 0);
	}

	/**
	 * For slot 0 nothing is added and an empty string is sent. For any other slot the stored count
	 * grows by `propsCount` and is sent as "code-count|".
	 */
	private void updateProp() {
		String num = "";
		if (getIndexXY() != 0) {
			PropData.propsNum[getIndexXY()] += PropData.propsCount[getIndexXY()];
			num = PropData.propsCode[getIndexXY()] + "-"
					+ (PropData.propsNum[getIndexXY()]) + "|";
		}

		gameShop.mainCanvas.propsUpdate_send(num);

	};

	/**
	 * Sets flag 8 and saves only on its first change from 0, so a repeat call does not save again.
	 */
	private void isBuyMove() {
		if (NeedSaveData.MOVE_CARD[8] == 0) {
			NeedSaveData.MOVE_CARD[8] = 1;
			MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
		}
	}

	private void yuanBaoJieSuan() {
		doBuItem(getIndexXY());
	}

	/**
	 * For each chosen pet, the flag is set and `AddShuXing` is applied only while prop 5 has a
	 * stock above zero; every pet is still added to `mc.myTeam`.
	 */
	private void jingYanJiSuan() {
		int sizeMy = NeedSaveData.choosePetNum();
		for (int i = 0; i < sizeMy; i++) {
			PetData pet = SavePetData.getOneByPetAllId(NeedSaveData
					.getNowChosePet()[i]);
			if (PropData.propsNum[5] > 0) {
				pet.setIsUseJiaoNang(1);
				pet.AddShuXing(pet);
			} else {
				pet.setIsUseJiaoNang(0);
			}
			mc.myTeam.addElement(pet);
		}
	}

	public int getLevel() {
		int level = 0;

		if (upNum() == 3) {
			level = 800;
		} else if (upNum() == 2) {
			level = 800;
		} else {
			level = 800;
		}
		return level;
	}

	/**
	 * State 0 adds the chosen pets to the team the same way as `jingYanJiSuan`, then enters state
	 * 1. State 1 computes level gains for shop slots 4–6; slots holding -1 keep a 0 in `petExp`.
	 */
	public void changeState(int _state) {
		this.state = _state;
		switch (state) {
		case 0:
			int sizeMy = NeedSaveData.choosePetNum();
			for (int i = 0; i < sizeMy; i++) {
				PetData petData = SavePetData.getOneByPetAllId(NeedSaveData
						.getNowChosePet()[i]);
				if (PropData.propsNum[5] > 0) {
					petData.setIsUseJiaoNang(1);
					petData.AddShuXing(petData);
				} else {
					petData.setIsUseJiaoNang(0);
				}
				mc.myTeam.addElement(petData);
				changeState(1);
			}
			break;
		case 1:
			petExp = new int[3];
			for (int i = 0; i < 3; i++) {
				if (NeedSaveData.SHOP_NUM[i + 4] != -1) {
					petExp[i] = pet.setLevelAdd(
							SavePetData.getOneByPetAllId(NeedSaveData.SHOP_NUM[i + 4]),
							getLevel(), i);
				}
			}
			break;
		}
	}

	/**
	 * Key 23 confirms the shown dialog. For type 2 with event 20 and command 0, the dialog closes
	 * and `otherFrom(3, 0)` is called; every other confirmed case only closes it. Any other key is
	 * passed to the dialog.
	 */
	private void msgKey(int keyCode) {
		if (keyCode == 23) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				} else if (msg.getMsgEvent() == 40) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 30) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 20) {

					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						gameShop.mainCanvas.otherFrom(3, 0);
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 10) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}
				}
			}
		} else {
			msg.key(keyCode);
		}

	}

	/**
	 * Only taps on a dialog button act. A type-2 event-10 dialog confirmed with command 0 runs the
	 * purchase, and event 20 with command 0 opens `otherFrom(3, 0)`.
	 */
	private void msgKey(MotionEvent keyCode) {
		if (msg.isOnButton(keyCode)) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				} 
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 20) {

					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						gameShop.mainCanvas.otherFrom(3, 0);
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 10) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						yuanBaoJieSuan();
					} else {
						msg.closeMsg();
					}
				}
			}
		}
	}

	/**
	 * True as soon as any of the three `PetFather.levelTrue` flags is set.
	 */
	public boolean levelTrue() {
		boolean is = false;
		for (int j = 0; j < 3; j++) {
			if (PetFather.levelTrue[j]) {
				is = true;
				break;
			}

		}
		return is;
	}

	/**
	 * Counts loaded portraits. `touXiang` must already exist, since it is created only in
	 * `initTiShi`.
	 */
	public int upNum() {
		int temp = 0;
		for (int i = 0; i < 3; i++) {
			if (touXiang[i] != null) {
				temp++;
			}
		}
		return temp;
	}

	/**
	 * A count of 0 draws nothing.
	 */
	public void drawTiShiKuang(Graphics g) {
		switch (upNum()) {
		case 1:
			drawOneNum(g);
			break;
		case 2:
			drawTwoNum(g);
			break;
		case 3:
			drawThreeNum(g);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads a portrait and the pet data only for slots flagged in `PetFather.levelTrue`, reading
	 * the pet id from `SHOP_NUM[i + 4]`.
	 */
	private void initTiShi() {
		touXiang = new Image[3];
		petName = new PetData[3];
		for (int i = 0; i < 3; i++) {
			if (PetFather.levelTrue[i]) {
				PetData pd = SavePetData
						.getOneByPetAllId(NeedSaveData.SHOP_NUM[i + 4]);
				touXiang[i] = ImageCreat.createImage(PetDataBase
						.getPetTouXiang(pd.getPetId()));
				petName[i] = pd;
			}
		}
	}

	/**
	 * Frees each flagged slot's portrait from the image cache by the same path `initTiShi` used,
	 * and nulls the slot so `upNum` stops counting it.
	 */
	private void freeTiShi() {
		for (int i = 0; i < 3; i++) {
			if (PetFather.levelTrue[i]) {
				int index = SavePetData.getOneByPetAllId(
						NeedSaveData.SHOP_NUM[i + 4]).getPetId();
				ImageCreat.removeImage(PetDataBase.getPetTouXiang(index));
				touXiang[i] = null;
			}
		}
	}

	/**
	 * On release, a tap on the already-focused cell acts on it (slot 0 opens the pay overlay, any
	 * other slot buys), while a tap on a different cell only moves focus there. The back-button
	 * check runs for every event, not only releases.
	 */
	private void mainKey(MotionEvent keyCode) {
		float keyx = keyCode.getX() / MainMIDlet.scaleX;
		float keyy = keyCode.getY() / MainMIDlet.scaleY;
		if(keyCode.getAction() == MotionEvent.ACTION_UP){
		for (int i = 0; i < dao.length; i++) {
			if (getContact(i, keyx, keyy)) {
				if (index == i) {
					if (index == 0) {
						isPay = true;
					} else {
						yuanBaoJieSuan();
					}
				} else {
					MainCanvas.playClickSound();
					index = i;
				}
			}
		}
		}
		if (gameShop.drawBack != null && gameShop.drawBack.isKeyDown(keyCode)) {
			MainCanvas.playClickSound();
			if (whsint == 9) {
				gameShop.mainCanvas.process_set(9);
			}
		}

	}

	/**
	 * Treats a missing dialog the same as an open one.
	 */
	public boolean dialogIsShow() {
		if (msg == null || msg.isShow()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 19 and 20 move up and down a row, 21 and 22 move left and right, and 23 confirms. Up from
	 * the top row sets `gameShop.focusState` to 0 instead. Down from slot 2 stays put because 6 is
	 * not below 6, and right from slot 3 continues to slot 4 on the next row.
	 */
	private void mainKey(int keyCode) {
		switch (keyCode) {
		case 19:
			MainCanvas.playQieHuan();
			if ((index - 4) >= 0) {
				index -= 4;
			} else {
				gameShop.focusState = 0;
			}
			break;
		case 20:
			MainCanvas.playQieHuan();
			if ((index + 4) < dao.length) {
				index += 4;
			}

			break;
		case 21:
			MainCanvas.playQieHuan();
			if ((index - 1) >= 0) {
				index -= 1;
			}
			break;

		case 22:
			MainCanvas.playQieHuan();
			if ((index + 1) < dao.length) {
				index += 1;
			}
			break;
		case 23:
			MainCanvas.playClickSound();

			if (index == 0) {
				isPay = true;
			} else {
				yuanBaoJieSuan();
			}
			break;
		case 4:
			MainCanvas.playClickSound();
			break;
		}

	}

	// 判断是否在按钮上
	public boolean getContact(int location, float keyX, float keyY) {

		// For example, location 5 gives x1 = 550 + 160 = 710 and y1 = itemY + 155. The bounds are
		// strict, so a touch exactly on an edge misses.
		int x1 = itemX + location % 4 * itemWidh;
		int y1 = itemY + location / 4 * itemHight;
		int x2 = itemW;
		int y2 = itemH;
		if (keyX > x1 && keyX < x1 + x2 && keyY > y1 && keyY < y1 + y2)
		{

			return true;
		}
		return false;
	}

	// 得到当前被选道具
	public int getIndexXY() {
		return index;
	}

	@Override
	public void keyUp(int keyCode) {
	}

	/**
	 * The parameter picks the success message, but the price check, the charge and `updateProp`
	 * all read `getIndexXY()`. When funds suffice, the crystals are charged, the count is raised,
	 * a save is started and a name-and-icon dialog is shown for slots 1–5. Otherwise a type-2
	 * event-20 dialog is shown, and confirming it calls `otherFrom(3, 0)`.
	 */
	private void doBuItem(int index) {

		if (NeedSaveData.getJinBi() >= PropData.propsMoneyIntJ[getIndexXY()]) {
			cutJinBi();
			updateProp();
			MainCanvas.saveData.start();
			MainCanvas.playChengGong();
			if (index == 1) {
				msg.setMsg("", (byte) 1, 0);
				msg.addDrawAble(new DrawAble() {
					@Override
					public void draw(Graphics g) {
						Tools.drawString(g, "恭喜获得双倍经验卡 ", 547, 260,
								340, 0x97011a, 35);
						Tools.drawImage(g, xdao14, 556 - xdao14.getWidth() / 2,
								465 - xdao14.getHeight(), false);
					}
				});
				msg.showMsg();
			} else if (index == 2) {
				msg.setMsg("", (byte) 1, 0);
				msg.addDrawAble(new DrawAble() {
					@Override
					public void draw(Graphics g) {
						Tools.drawString(g, "恭喜获得数码球包 ", 547, 260, 340,
								0x97011a, 35);
						Tools.drawImage(g, xdao18, 556 - xdao18.getWidth() / 2,
								465 - xdao18.getHeight(), false);
					}
				});
				msg.showMsg();
			} else if (index == 3) {
				msg.setMsg("", (byte) 1, 0);
				msg.addDrawAble(new DrawAble() {
					@Override
					public void draw(Graphics g) {
						Tools.drawString(g, "恭喜获得粘着剂包 ", 547, 260, 340,
								0x97011a, 35);
						Tools.drawImage(g, xdao09, 556 - xdao09.getWidth() / 2,
								465 - xdao09.getHeight(), false);
					}
				});
				msg.showMsg();
			} else if (index == 4) {
				msg.setMsg("", (byte) 1, 0);
				msg.addDrawAble(new DrawAble() {
					@Override
					public void draw(Graphics g) {
						Tools.drawString(g, "恭喜获得强化石 ", 547, 260, 340,
								0x97011a, 35);
						Tools.drawImage(g, xdao01, 556 - xdao01.getWidth() / 2,
								465 - xdao01.getHeight(), false);
					}
				});
				msg.showMsg();
			} else if (index == 5) {
				msg.setMsg("", (byte) 1, 0);
				msg.addDrawAble(new DrawAble() {
					@Override
					public void draw(Graphics g) {
						Tools.drawString(g, "恭喜获得圣兽丹 ", 547, 260, 340,
								0x97011a, 35);
						Tools.drawImage(g, xshuxing01,
								556 - xshuxing01.getWidth() / 2,
								465 - xshuxing01.getHeight(), false);
					}
				});
				msg.showMsg();
			}

		} else {
			msg.setMsg("该道具需要" + PropData.propsMoneyIntJ[getIndexXY()]
					+ "水晶\n水晶不足,是否购买", (byte) 2, 20);
			msg.showMsg();
		}

	}

	// 购买完成后执行
	public void buyRun() {
		// Acts only once the save reports both `isSaving` and `stop`; a `sendType` of 1 counts as
		// success and any other value as failure.
		if (isLogic) {

			if (MainCanvas.saveData.isSaving
					&& MainCanvas.saveData.stop) {
				if (MainCanvas.saveData.sendType == 1) {
					MainCanvas.playChengGong();
					msg.setMsg("购买成功！", (byte) 1, 0);
					msg.showMsg();
					isLogic = false;
				} else {
					MainCanvas.playChengGong();
					msg.setMsg("购买失败！", (byte) 1, 0);
					msg.showMsg();
					isLogic = false;
				}
			}
		}
	}

}
