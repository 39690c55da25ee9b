/*
 * Runs the capsule-draw screen, where the player picks one of three tiers, pays its crystal price
 * and receives a random pet. Input goes through keyDown: msgKey handles it while a dialog is open,
 * mainKey handles it when the screen is idle, and nothing is handled while a draw animation plays.
 * A confirmed draw sets isStart, restarts msgTime and rolls a stage into str. It then calls
 * jieSuan to roll quality and pet id and save the pet, isRoleEgg to set a one-time flag, and
 * cutProp to deduct the price. The prize is fixed before the animation starts; run only plays the
 * animation, and once it ends it loads the pet's portrait and shows the result dialog.
 */
package garlaro.gameUI;

import android.view.MotionEvent;

import com.tendcloud.tenddata.TDGAItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.DCharacter;
import scene.ResManager;

import garlaro.data.AddPetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.SavePetData;
import garlaro.data.UIData;
import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.DDeBug;
import garlaro.utils.Father;
import garlaro.utils.GameTime;
import garlaro.utils.ImageCreat;
import garlaro.utils.Maths;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class GameEgg implements Father {

	public int xiuGai = 30;

	private Image xsj;
	
	public Message msg;
	public GameTime msgTime;
	/**
	 * Delay measured by checkTime on msgTime after a draw starts; until it passes, run does not
	 * advance the ball animation.
	 */
	public static final int CLOSE_TIME = 1500;
	public BtnFocus btnFocus;
	/**
	 * ji and money are parallel arrays indexed by the selected tier, index 0..2.
	 */
	public String[] ji = { "普通扭蛋", "珍品扭蛋", "史诗扭蛋" };
	public int[] money = { 500, 1000, 2500 };
	/**
	 * Per-tier weights over the six stages that str can take (0..5). Tier 0 favours stage 0, tier
	 * 1 favours stage 2 and tier 2 favours stage 3, each at 90 out of 100.
	 */
	public final int[][] laBaGailv = { { 90, 5, 2, 1, 1, 1 },
			{ 2, 5, 90, 1, 1, 1 }, { 1, 1, 1, 90, 5, 2 } };
	/**
	 * Per-tier quality weights; pinZhiFuse adds 1, so quality is 1..3, and tier 0 can never reach
	 * 3 because its weight is 0.
	 */
	public final int[][] pinZhiGailv = { { 98, 2, 0 }, { 60, 40, 0 },
			{ 10, 40, 50 } };
	/**
	 * Candidate base pet ids for each stage; jieDuan picks one and adds a multiple of 100.
	 */
	public int[][] petJie = { { 0, 1 }, { 2, 3 }, { 4, 5, 6 }, { 7, 8, 9 },
			{ 10, 11, 12 }, { 13, 14, 15, 16, 17 } };
	public int str;
	/**
	 * Blink counter for the selected button. It counts 0..10 and wraps while idle, is held at 0
	 * during a draw, and drawEgg shows anni1 while it is below 7.
	 */
	public int play;
	/**
	 * isStart is true from confirming a draw until the star effect ends; isTiShi keeps the result
	 * panel drawn until the result dialog is closed.
	 */
	public boolean isStart, isTiShi;
	/**
	 * Last pet added by putInBag; run reads its id for the portrait and draw shows its quality and
	 * name.
	 */
	public PetData petData;

	public MainCanvas mainCanvas;

	public DrawBack drawBack;

	public DCharacter ndjj;
	private DCharacter tx_star;
	private DCharacter shumaqiugunchu;
	private Image[] ndzt;
	public int index;
	private Image jmian04, jmian35, anni1, anni2, jmian03a, ndxct, touXiang;
	private Image niudan_72;

	/**
	 * Makes run switch the ball animation to direction 1 only once per draw.
	 */
	public boolean changeFrame;

	public GameEgg(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		init();
		initData();
	}

	@Override
	public void init() {
		isStart = false;
		isTiShi = false;
		msg = new Message();
		msgTime = new GameTime();// 用于记录等待时间
		btnFocus = new BtnFocus();
		drawBack = new DrawBack("/ziti/ndbt.png", 0);
	}

	@Override
	public void initData() {
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		jmian35 = ImageCreat.createImage("/ui/jmian35.png");
		anni1 = ImageCreat.createImage("/ui/anni1.png");
		anni2 = ImageCreat.createImage("/ui/anni2.png");
		jmian03a = ImageCreat.createImage("/ui/jmian03.png");
		xsj = ImageCreat.createImage("/ui/xsj.png");

		ndxct = ImageCreat.createImage("/ui/ndxct.png");
		ndzt = new Image[3];
		for (int i = 0; i < ndzt.length; i++) {
			ndzt[i] = ImageCreat.createImage("/ziti/ndzt" + (i + 1) + ".png");
		}
		ndjj = new DCharacter(ResManager.getDAnimat("/ui_mode/ndjj.role",
				0));
		shumaqiugunchu = new DCharacter(ResManager.getDAnimat(
				"/ui_mode/shumaqiugunchu.role", 0));
		niudan_72 = ImageCreat.createImage("/ui_mode/niudan_72.png");
	}

	@Override
	public void free() {

	}

	@Override
	public void run() {
		if (play < 10 && !isStart) {
			play++;
		} else {
			play = 0;
		}
		if (checkTime() && isStart) {
			if (!changeFrame) {
				changeFrame = true;
				shumaqiugunchu.setDire((byte) 1);
			}
			if (shumaqiugunchu.isOver()) {
				if (tx_star == null) {
					shumaqiugunchu.setDire((byte) 2);
					MainCanvas.playBuHuo();

					tx_star = new DCharacter(ResManager.getDAnimat(
							"/ui_mode/tx_star.role", 0));
				} else if (tx_star.isOver()) {
					tx_star.removeAllImage();
					ResManager.remove("/ui_mode/tx_star.role");
					tx_star = null;
					isStart = false;
					isTiShi = true;
					ndjj.setDire((byte) 0);
					shumaqiugunchu.setDire((byte) 0);
					MainCanvas.playBuHuoChengGong();
					changeFrame = false;
					touXiang = ImageCreat.createImage(PetDataBase
							.getPetTouXiang(petData.getPetId()));
					msg.setMsg("", (byte) 1, 0);
					msg.showMsg();
				}
			}

		}
	}

	public boolean checkTime() {
		return (msgTime.getDeltaTime() >= CLOSE_TIME);
	}

	/**
	 * Hit boxes refreshed by drawEgg each frame for the touch handler; width is the 160-pixel
	 * vertical step between the three buttons.
	 */
	public int menuX, menuY;
	public int menuW, menuH;
	public int width;

	@Override
	public void draw(Graphics g) {
		drawBack.draw(g);
		Tools.drawSquares(g, jmian04, 1116, 558, 80, 140 + Tools.OFFSET_Y);
		for (int i = 0; i < 2; i++) {
			Tools.drawSquares(g, jmian03a, 358, 461, 117 + i * (368 + 2), 205
					+ Tools.OFFSET_Y);
		}
		Tools.drawImage(g, ndxct, MainMIDlet.WIDTH / 2 - 535, 435
				- ndxct.getHeight() / 2 + Tools.OFFSET_Y, false);
		drawEgg(g);
		drawNiu(g);
		if (tx_star != null) {
			tx_star.paint(g, 620, 300 + Tools.OFFSET_Y, false);
			tx_star.paint(g, 835, 415 + Tools.OFFSET_Y, false);
			tx_star.paint(g, 460, 450 + Tools.OFFSET_Y, false);

		}
		if (msg.isShow()) {
			msg.draw(g);
		}
		if (isTiShi) {
			Tools.drawSquares(g, jmian35, 120, 122, 355, 245
					+ Tools.OFFSET_Y);
			Tools.drawImage(g, touXiang, 415
					- touXiang.getWidth() / 2, 306 - touXiang.getHeight() / 2 + Tools.OFFSET_Y,
					false);
			Tools.drawString(g, "恭喜您获得:", 600, 250 + Tools.OFFSET_Y, 0x97011a, 35,
					false, 0, Graphics.HCENTER);
			UIData.drawPetPinZhi(g, 500, 320+Tools.OFFSET_Y, petData);
			UIData.drawPetName1(g, 610, 320+Tools.OFFSET_Y, petData);

		}
	}

	private void drawNiu(Graphics g) {
		// While drawing the animated ball replaces the static capsule image; the machine is always
		// painted.
		ndjj.paint(g, 662, 565 + Tools.OFFSET_Y, false);
		if (isStart) {
			shumaqiugunchu.paint(g, 662, 360 + Tools.OFFSET_Y, false);
		} else {
			Tools.drawImage(g, niudan_72, 662 - niudan_72.getWidth() / 2,
					222 + Tools.OFFSET_Y, false);
		}

	}

	private void drawEgg(Graphics g) {
		// Buttons are right-aligned so they end at x 1155 and stacked 160 pixels apart; only the
		// button at index blinks and gets the focus frame.
		int x = 1155 - anni1.getWidth();
		int y = 200 + Tools.OFFSET_Y;

		menuX = x;
		menuY = y;
		menuW = anni1.getWidth();
		menuH = anni1.getHeight();
		width = 160;
		int h = 148;
		for (int i = 0; i < 3; i++) {
			if (i == index) {
				if (play < 7) {
					Tools.drawImage(g, anni1, x, i * 160 + y, false);
				} else {
					Tools.drawImage(g, anni2, x, i * 160 + y, false);
				}

				btnFocus.draw(g, 308, h, 850, i * 160 + 196 + Tools.OFFSET_Y);

			} else {
				Tools.drawImage(g, anni2, x, i * 160 + y, false);
			}

			Tools.drawImage(g, ndzt[i], 1010 - ndzt[i].getWidth() / 2, i * 160
					+ 210 + Tools.OFFSET_Y, false);

			Tools.drawRoundRect(g, 940, i * 160 + 268 + 7 + Tools.OFFSET_Y,
					150, 40, 15, 15, 0x870a1a);
			Tools.drawImage(g, xsj, 940 - xsj.getWidth() / 2, i * 160 + 252
					+ 7 + Tools.OFFSET_Y, false);
			Tools.drawString(g, money[i] + "", 1027, i * 160 + 284 - 13 + 7
					+ Tools.OFFSET_Y, 0xffffff, 26, false, 0, Graphics.HCENTER);

		}
	}

	@Override
	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			msgKey(keyCode);
		} else if (!isStart) {
			mainKey(keyCode);
		}

	}

	public void keyDown(MotionEvent keyCode) {
		if (msg.isShow()) {
			msgKey(keyCode);
		} else if (!isStart) {
			mainKey(keyCode);
		}

	}

	private void msgKey(int event) {
		// Key 23 confirms. Type 2 with event 10 is the not-enough-crystals prompt, and command 0
		// there opens the payment screen through otherFrom(3,0). Any other type 2 dialog is the
		// draw confirmation.
		if (event == 23) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
					isTiShi = false;
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 10) {
					// 支付
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						mainCanvas.otherFrom(3,0);
					} else {
						msg.closeMsg();
					}
				} else {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						isStart = true;
						ndjj.setDire((byte) 1);
						msgTime.restart();
						// Before the egg tutorial is passed, stage is forced to 0; pinZhiFuse
						// likewise forces quality 3.
						if (!NeedSaveData.isPassEggTeach()) {
							str = 0;
						} else {
							str = makeRandom(laBaGailv[index]);
						}
						// str must be set before jieSuan reads it; the price is deducted only
						// after the pet is saved.
						jieSuan();
						isRoleEgg();
						cutProp();
						DDeBug.pl("概率: " + index + "/" + str);
					} else {
						msg.closeMsg();
					}
				}
			}
		} else {
			msg.key(event);
		}

	}

	private void msgKey(MotionEvent event) {
		// Same branching as the key version, but it fires when the touch lands on a dialog button.
		if (msg.isOnButton(event)) {

			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
					isTiShi = false;
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 10) {
					// 支付
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						mainCanvas.otherFrom(3,0);
					} else {
						msg.closeMsg();
					}
				} else {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						isStart = true;
						ndjj.setDire((byte) 1);
						msgTime.restart();
						if (!NeedSaveData.isPassEggTeach()) {
							str = 0;
						} else {
							str = makeRandom(laBaGailv[index]);
						}
						jieSuan();
						isRoleEgg();
						cutProp();
						DDeBug.pl("概率: " + index + "/" + str);
					} else {
						msg.closeMsg();
					}
				}
			}
		}

	}

	private void cutProp() {
		// Crystals are subtracted by passing a negative amount; callers have already checked the
		// balance against money[index]. The purchase is reported through TDGAItem, then shop data
		// is saved.
		NeedSaveData.addMoney(-money[index]);
		TDGAItem.onPurchase(ji[index], 1, money[index]);
		MainCanvas.saveData.saveShopData(0, 0, 0);
		MainCanvas.saveData.start();
	}

	private void isRoleEgg() {
		// Sets the card flag at slot 5 on the first draw only; later draws skip the save.
		if (NeedSaveData.MOVE_CARD[5] == 0) {
			NeedSaveData.MOVE_CARD[5] = 1;
			MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
			MainCanvas.saveData.start();
		}
	}

	private void mainKey(MotionEvent keyCode) {
		// Converts screen coordinates to design coordinates by dividing by the scale factors, so
		// they match the layout numbers used in draw.
		float fx = (float) keyCode.getX() / MainMIDlet.scaleX;
		float fy = (float) keyCode.getY() / MainMIDlet.scaleY;
		if (keyCode.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < 3; i++) {
				if (fx > menuX && fx < menuX + menuW && fy > menuY + width * i
						&& fy < menuY + width * i + menuH) {
					// The first tap on a tier selects it; a second tap on the selected tier opens
					// a confirmation dialog (event 0) or, if crystals are short, a purchase prompt
					// (event 10).
					if (index != i) {
						MainCanvas.playClickSound();
						index = i;
					} else {
						if (NeedSaveData.getJinBi() >= money[index]) {
							MainCanvas.playDuiHua();
							msg.setMsg("", (byte) 2, 0);
							msg.addDrawAble(new DrawAble() {

								@Override
								public void draw(Graphics g) {
									Tools.drawString(g, "立即开启" + ji[index] + "吧！\n你将有机会获得" + ji[index] + "！",
											547, 260, 340,
											0x97011a, 35);
									Tools.drawString(g, "开启" + ji[index] + "需要计费" + money[index] + "水晶",
											MainMIDlet.WIDTH / 2, 640, 0xef8407,
											14, false, 0, Graphics.HCENTER);
								}
							});
							msg.showMsg();
						} else {

							msg.setMsg("",
									(byte) 2, 10);
							msg.addDrawAble(new DrawAble() {

								@Override
								public void draw(Graphics g) {
									Tools.drawString(g, ji[index] + money[index] + "水晶\n水晶不足,是否购买 ",
											547, 260, 340,
											0x97011a, 35);
								}
							});
							msg.showMsg();
						}
					}
				}
			}
		}
		// Back and pay areas are tested outside the ACTION_UP check, so drawBack decides which
		// actions trigger them.
		if (drawBack != null && drawBack.isKeyDown(keyCode)) {
			// 返回
			MainCanvas.playClickSound();
			mainCanvas.process_set(13);
		}
		if (drawBack != null && drawBack.isKeyDownPay(keyCode)) {
			// 付费
			MainCanvas.playClickSound();
			mainCanvas.otherFrom(3,0);
		}

	}

	private void mainKey(int keyCode) {
		switch (keyCode) {
		case 23:
			// With keys, confirming starts the draw at once, with no confirmation dialog.
			if (NeedSaveData.getJinBi() >= money[index]) {
				MainCanvas.playDuiHua();
				isStart = true;
				ndjj.setDire((byte) 1);
				msgTime.restart();
				if (!NeedSaveData.isPassEggTeach()) {
					str = 0;
				} else {
					str = makeRandom(laBaGailv[index]);
				}
				jieSuan();
				isRoleEgg();
				cutProp();
				DDeBug.pl("概率: " + index + "/" + str);
			} else {
				msg.setMsg("", (byte) 2, 10);
				msg.addDrawAble(new DrawAble() {

					@Override
					public void draw(Graphics g) {
						Tools.drawString(g, "开启" + ji[index] + "扭蛋需要"
								+ money[index] + "水晶\n水晶不足,是否购买 ",
								547, 310, 340, 0x97011a, 35);
					}
				});
				msg.showMsg();
			}
			break;

		case 19:
		case 21:
			// Keys 19/21 move the selection up and 20/22 move it down, clamped to 0..2.
			if (index > 0) {
				index--;
			}
			break;
		case 4:
			// keyDown calls this only when no draw is running, so back always goes to screen 13
			// here.
			if (!isStart) {
				mainCanvas.process_set(13);
			}
			break;

		case 20:
		case 22:
			if (index < 2) {
				index++;
			}
			break;

		default:
			break;
		}

	}

	public void jieSuan() {

		int pinZhi = pinZhiFuse();

		// For tier 2 only, a roll of 0 out of 1000 (1 in 1000) awards pet 318 at quality 3 in
		// place of the stage roll. Any other str outside 0..5 adds nothing.
		int random = Maths.nextInt(1000);
		if (random < 1 && index == 2) {

			putInBag(318, 3);
		} else {
			/** 阶段 0-5 */
			switch (str) {
			case 0:
				// 将id存入背包
				putInBag(jieDuan(0), pinZhi);
				break;
			case 1:
				putInBag(jieDuan(1), pinZhi);
				break;
			case 2:
				putInBag(jieDuan(2), pinZhi);
				break;
			case 3:
				putInBag(jieDuan(3), pinZhi);
				break;
			case 4:
				putInBag(jieDuan(4), pinZhi);
				break;
			case 5:
				putInBag(jieDuan(5), pinZhi);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Weighted pick: rand is drawn in 0..sum-1 and the first index whose running weight total
	 * exceeds it is returned, so the array order decides which bucket each value falls into.
	 */
	public int makeRandom(int[] gaiLv) {

		// Example: tier 0 weights {90,5,2,1,1,1} sum to 100; for rand 92 the running totals are 90
		// and then 95, so index 1 is returned.
		int sum = 0;
		for (int i = 0; i < gaiLv.length; i++) {
			sum += gaiLv[i];
		}

		int rand = Maths.nextInt(sum);

		sum = 0;// 清空sum的值重新计算

		for (int i = 0; i < gaiLv.length; i++) {
			sum += gaiLv[i];
			if (rand < sum) {
				return i;
			}
		}
		// Reached only if no running total exceeds rand.
		return 0;
	}

	public int jieDuan(int id) {
		// Example: stage 2 picks from {4,5,6}; picking 5 with a multiplier roll of 3 gives id 305.
		return petJie[id][Maths.nextInt(petJie[id].length)]
				+ Maths.nextInt(6) * 100;
	}

	public void putInBag(int petId, int pinzhi) {
		// Stores the new pet in petData for display, adds it to the saved pet list and starts a
		// save.
		petData = AddPetData.normalPetData(petId, pinzhi, 1);
		SavePetData.addPetData(petData);
		MainCanvas.saveData.savePetData(0, 0, 0);
		MainCanvas.saveData.start();
	}

	private int pinZhiFuse() {
		// Example outside the tutorial: tier 2 weights {10,40,50} with rand 55 give running totals
		// 10, 50, 100, so index 2 is returned and quality is 3.
		int pinZhi;
		if (!NeedSaveData.isPassEggTeach()) {
			pinZhi = 3;
		} else {
			pinZhi = makeRandom(pinZhiGailv[index]) + 1;
		}
		return pinZhi;
	}

	@Override
	public void keyUp(int keyCode) {

	}

}
