/*
 * Shows a daily task board with eight task icons and done overlays, plus the selected task's
 * reward and description, and lets the player claim a finished task's reward by key or touch. Task
 * progress lives in the shared NeedSaveData.MOVE_CARD array. lingQu moves a done slot to its
 * claimed value, saves it, adds props and raises isLogic. On each run tick, logicSend then polls
 * MainCanvas.saveData and, once the save has stopped, either shows a reward popup for the claimed
 * task or just drops isLogic. Input goes to the popup while msg is shown, and to the board
 * otherwise.
 */
package garlaro.gameUI;

import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.data.PropData;
import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class GameRenWu implements Father {

	private Image jmian04;
	private Image jmian03;
	private Image jmian00;
	private Image jmian09;
	private Image btmdt;
	private Image rwwct;

	/**
	 * Task icons, one per path in imageTu, filled by changeState. drawRenWu reads all eight
	 * entries, so the array must exist before the first draw.
	 */
	private Image[] dao;

	/**
	 * dao01, dao09, dao07 and shuxing01 are only drawn inside the reward popups built in
	 * logicSend.
	 */
	private Image dao01;
	private Image dao09;
	private Image shuxing01;
	private Image dao07;

	/** 画返回菜单 */
	public DrawBack drawBack;
	/** 消息 */
	public Message msg;

	private Image zt12;

	/**
	 * Only MEIRI is handled by changeState, so this is the only state the screen reaches.
	 */
	public int state = 0;
	public MainCanvas mainCanvas;

	public BtnFocus btnFocus;

	/**
	 * Set by a successful claim in lingQu and cleared by logicSend when the save completes. While
	 * it is true, lingQuIndex keeps the first claim's index.
	 */
	public boolean isLogic;

	/**
	 * Selected task, kept in 0 to 7 by the key and touch handlers. It indexes miaoShu, jiaoPin and
	 * the per-task status arrays.
	 */
	public int index;

	/** index of the task whose reward was last claimed */
	private int lingQuIndex;

	public final int MEIRI = 0;

	/**
	 * The order matters: init creates msg and drawBack, initData loads the frame images, and
	 * changeState fills dao, which drawRenWu needs on the first frame.
	 */
	public GameRenWu(MainCanvas mainCanvas) {
		super();
		this.mainCanvas = mainCanvas;
		init();
		initData();
		changeState(MEIRI);
	}

	/**
	 * The length of this array sets the navigation bounds in mainKey and the number of touchable
	 * tiles.
	 */
	public String[] miaoShu = { "进入野外冒险战斗20场", "进入野外冒险战斗50场",
			"进入野外冒险战斗100场", "进入“命运大厅”幸运扭蛋1次", "进入“宠物中心”融合宝宝3次",
			"进入“竞技场”进行PK2次", "当疲劳值为0时，购买疲劳值1次",
			"当疲劳值小于5时会获得奖励" };

	public void init() {
		msg = new Message();
		btnFocus = new BtnFocus();
		drawBack = new DrawBack("/ziti/zt16.png", 0);

		index = 0;

	}

	public String[] imageTu = { "/ui_rollegg/dao23.png",
			"/ui_rollegg/dao24.png", "/ui_rollegg/dao25.png",
			"/ui_rollegg/dao27.png", "/ui_rollegg/dao28.png",
			"/ui_rollegg/dao29.png", "/ui_rollegg/dao30.png",
			"/ui_rollegg/dao33.png" };

	/**
	 * Reloads the state's images on each call. For MEIRI it builds one icon per imageTu entry, so
	 * dao and imageTu must keep the same length.
	 */
	private void changeState(int _state) {
		state = _state;
		switch (state) {
		case MEIRI:
			dao = new Image[8];
			for (int i = 0; i < dao.length; i++) {
				dao[i] = ImageCreat.createImage(imageTu[i]);
			}
			break;
		}
	}

	public void initData() {
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		jmian09 = ImageCreat.createImage("/ui/jmian09.png");
		btmdt = ImageCreat.createImage("/ui/btmdt.png");
		rwwct = ImageCreat.createImage("/ui/rwwct.png");

		dao01 = ImageCreat.createImage("/ui_rollegg/dao01.png");
		dao09 = ImageCreat.createImage("/ui_rollegg/dao09.png");
		shuxing01 = ImageCreat.createImage("/ui_rollegg/shuxing01.png");
		dao07 = ImageCreat.createImage("/ui_rollegg/dao07.png");
		zt12 = ImageCreat.createImage("/ziti/zt12.png");
	}

	public void free() {
	}

	/**
	 * Called per tick. All the screen's per-tick work is the save polling in logicSend.
	 */
	public void run() {
		logicSend();
	}

	/**
	 * Does nothing until a claim has raised isLogic. It then keeps returning until the save
	 * reports both isSaving and stop, so the popup waits for the save result.
	 */
	public void logicSend() {
		if (!isLogic) {
			return;
		}
		if (MainCanvas.saveData.isSaving && MainCanvas.saveData.stop) {
			// sendType 1 gives the success sound and the item popup. Any other value clears
			// isLogic without feedback, so a later claim can record a new lingQuIndex.
			if (MainCanvas.saveData.sendType == 1) {
				isLogic = false;
				MainCanvas.playChengGong();
				// The popup is chosen by the task that was claimed, not by the current index. Each
				// branch here must stay in step with the items that lingQu hands out for that
				// index.
				if (lingQuIndex == 0) {
					msg.setMsg("", (byte) 1, 0);
					// Each popup draws its text at x 547 and centres each icon on x 450, 635 and,
					// for a third icon, 825. Icon bottoms sit at y 470 for the first and 465 for
					// the rest.
					msg.addDrawAble(new DrawAble() {
						public void draw(Graphics g) {
							Tools.drawString(g, "恭喜获得强化石和粘着剂！ ", 547, 260, 340,
									0x97011a, 35);
							Tools.drawImage(g, dao01,
									450 - dao01.getWidth() / 2, 470
											- dao01.getHeight(), false);
							Tools.drawImage(g, dao09,
									635 - dao09.getWidth() / 2, 465
											- dao09.getHeight(), false);
						}
					});
					msg.showMsg();
				} else if (lingQuIndex == 1) {
					msg.setMsg("", (byte) 1, 0);
					msg.addDrawAble(new DrawAble() {
						public void draw(Graphics g) {
							Tools.drawString(g, "恭喜获得普通数码球和粘着剂！ ",
									547, 260, 340, 0x97011a, 35);
							Tools.drawImage(g, dao07,
									450 - dao07.getWidth() / 2, 470
											- dao07.getHeight(), false);
							Tools.drawImage(g, dao09,
									635 - dao09.getWidth() / 2, 465
											- dao09.getHeight(), false);
						}
					});
					msg.showMsg();

				} else if (lingQuIndex == 2) {
					msg.setMsg("", (byte) 1, 0);
					msg.addDrawAble(new DrawAble() {
						public void draw(Graphics g) {
							Tools.drawString(g, "恭喜获得强化石、\n普通数码球和粘着剂！", 547,
									260, 340, 0x97011a, 35);
							Tools.drawImage(g, dao01,
									450 - dao01.getWidth() / 2, 470
											- dao01.getHeight(), false);
							Tools.drawImage(g, dao07,
									635 - dao07.getWidth() / 2, 465
											- dao07.getHeight(), false);
							Tools.drawImage(g, dao09,
									825 - dao09.getWidth() / 2, 465
											- dao09.getHeight(), false);
						}
					});
					msg.showMsg();

				} else if (lingQuIndex == 3) {
					msg.setMsg("", (byte) 1, 0);
					msg.addDrawAble(new DrawAble() {
						public void draw(Graphics g) {
							Tools.drawString(g, "恭喜获得强化石和普通数码球！ ", 547, 260,
									340, 0x97011a, 35);
							Tools.drawImage(g, dao01,
									450 - dao01.getWidth() / 2, 470
											- dao01.getHeight(), false);
							Tools.drawImage(g, dao07,
									635 - dao07.getWidth() / 2, 465
											- dao07.getHeight(), false);
						}
					});
					msg.showMsg();
				} else if (lingQuIndex == 4) {
					msg.setMsg("", (byte) 1, 0);
					msg.addDrawAble(new DrawAble() {
						public void draw(Graphics g) {
							Tools.drawString(g, "恭喜获得强化石和普通数码球！ ", 547, 260,
									340, 0x97011a, 35);
							Tools.drawImage(g, dao01,
									450 - dao01.getWidth() / 2, 470
											- dao01.getHeight(), false);
							Tools.drawImage(g, dao07,
									635 - dao07.getWidth() / 2, 465
											- dao07.getHeight(), false);
						}
					});
					msg.showMsg();

				} else if (lingQuIndex == 5) {
					msg.setMsg("", (byte) 1, 0);
					msg.addDrawAble(new DrawAble() {
						public void draw(Graphics g) {
							Tools.drawString(g, "恭喜获得强化石普通数码球和粘着剂！ ", 547,
									260, 340, 0x97011a, 35);
							Tools.drawImage(g, dao01,
									450 - dao01.getWidth() / 2, 470
											- dao01.getHeight(), false);
							Tools.drawImage(g, dao07,
									635 - dao07.getWidth() / 2, 465
											- dao07.getHeight(), false);
							Tools.drawImage(g, dao09,
									825 - dao09.getWidth() / 2, 465
											- dao09.getHeight(), false);
						}
					});
					msg.showMsg();

				} else if (lingQuIndex == 6) {
					msg.setMsg("", (byte) 1, 0);
					msg.addDrawAble(new DrawAble() {
						public void draw(Graphics g) {
							Tools.drawString(g, "恭喜获得圣兽丹 ！", 547, 260, 340,
									0x97011a, 35);
							Tools.drawImage(g, shuxing01,
									450 - shuxing01.getWidth() / 2, 470
											- shuxing01.getHeight(), false);
						}
					});
					msg.showMsg();

				} else if (lingQuIndex == 7) {
					msg.setMsg("", (byte) 1, 0);
					msg.addDrawAble(new DrawAble() {
						public void draw(Graphics g) {
							Tools.drawString(g, "恭喜获得普通数码球和粘着剂！ ", 547, 260,
									340, 0x97011a, 35);
							Tools.drawImage(g, dao07,
									450 - dao07.getWidth() / 2, 470
											- dao07.getHeight(), false);
							Tools.drawImage(g, dao09,
									635 - dao09.getWidth() / 2, 465
											- dao09.getHeight(), false);
						}
					});
					msg.showMsg();

				}
			} else {
				isLogic = false;
			}

		}
	}

	/**
	 * The popup is drawn last so it covers the board.
	 */
	public void draw(Graphics g) {
		drawBack.draw(g);
		Tools.drawSquares(g, jmian04, 1116, 558, 80, 140 + Tools.OFFSET_Y);
		Tools.drawSquares(g, jmian03, 393, 440, 121, 211 + Tools.OFFSET_Y);
		drawRenWu(g);
		drawJiangPin(g);

		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	public String[] jiaoPin = { "普通强化石1个，粘着剂1个", "普通数码球x2，黏着剂x2",
			"普通强化石x2，普通数码球x2，黏着剂x2", "普通数码球x1，普通强化石1个", "普通数码球x1，普通强化石1个",
			"普通强化石x1，普通数码球x1，黏着剂x1", "圣兽丹x3", "黏着剂x2，普通数码球x2" };

	/**
	 * Shows the selected task's reward text and its description. The description is followed by
	 * the claim status from isShan in parentheses.
	 */
	private void drawJiangPin(Graphics g) {
		Tools.drawImage(g, zt12, 320 - zt12.getWidth() / 2, 210
				- zt12.getHeight() / 2 + Tools.OFFSET_Y, false);
		Tools.drawString(g, jiaoPin[index], 158, 277 + Tools.OFFSET_Y, 340, 45,
				0xffffff, 26, false, 0);

		Tools.drawString(g, "任务描述：", 158, 445 + Tools.OFFSET_Y, 300, 25,
				0xffffff, 26, false, 0);
		Tools.drawString(g, miaoShu[index] + "（" + isShan() + "）", 158,
				490 + Tools.OFFSET_Y, 340, 45, 0xffffff, 26,
				false, 0);

		// The first three tasks count field battles, so only they also show the current battle
		// total.
		if (index == 0 || index == 1 || index == 2) {
			Tools.drawString(g, "您已战斗 " + NeedSaveData.getMtach() + " 场", 312,
					588 + Tools.OFFSET_Y, 0xffffff, 26, false,
					0, Graphics.HCENTER);
		}
	}

	/**
	 * Tile grid geometry. Frames are itemW by itemH and are spaced itemWidh and itemHight apart,
	 * four per row. For example, tile 5 sits at x 550 + 1*160 = 710 and y 215 + 1*155 = 370, plus
	 * OFFSET_Y when drawn.
	 */
	public int itemX = 550;
	public int itemY = 205 + 10;
	public int itemW = 120;
	public int itemWidh = 160;
	public int itemH = 122;
	public int itemHight = 155;

	/** MOVE_CARD value of each task once it is done but not yet claimed */
	public int[] renWuWanCheng = { 1, 1, 1, 2, 1, 1, 2, 2, 2, 1 };

	/** MOVE_CARD value of each task once its reward has been claimed */
	public int[] jiangLiLingQu = { 2, 2, 2, 3, 2, 2, 3, 3, 3, 2 };

	/** slot in MOVE_CARD holding each task's progress */
	public int[] weiZhi = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 12 };

	/**
	 * Draws twelve frames in three rows of four but only eight icons, so the last row's frames
	 * stay empty. Icon i is centred at x 610 + (i%4)*160 and y 276 + (i/4)*155. For i = 6 that
	 * gives (930, 431).
	 */
	private void drawRenWu(Graphics g) {
		for (int i = 0; i < 12; i++) {
			Tools.drawSquares(g, jmian00, itemW, itemH, itemX + i % 4
					* itemWidh, itemY + i / 4 * itemHight + Tools.OFFSET_Y);
		}
		for (int i = 0; i < 8; i++) {

			if (dao[i] != null) {
				Tools.drawImage(g, dao[i], 610 - dao[i].getWidth() / 2 + i % 4
						* 160, 276 - dao[i].getHeight() / 2 + i / 4 * 155
						+ Tools.OFFSET_Y, false);
				// Slot i + 2 is the same slot that weiZhi gives for the first eight tasks. The
				// done overlay appears once the value reaches the task's done value.
				if (NeedSaveData.MOVE_CARD[i + 2] >= renWuWanCheng[i]) {
					Tools.drawImage(g, btmdt, 610 - btmdt.getWidth() / 2 + i
							% 4 * 160, 276 - btmdt.getHeight() / 2 + i / 4
							* 155 + Tools.OFFSET_Y, false);
					Tools.drawImage(g, rwwct, 610 - rwwct.getWidth() / 2 + i
							% 4 * 160, 276 - rwwct.getHeight() / 2 + i / 4
							* 155 + Tools.OFFSET_Y, false);
				}

			}
			// The focus frame is placed at the tile's top-left (546, 212) offset by the same row
			// and column step as the icons.
			if (i == index) {
				btnFocus.draw(g, 127, 128, 546 + i % 4 * 160, 212 + i / 4
						* 155 + Tools.OFFSET_Y);
			}
		}

	}

	/**
	 * While a popup is open, keys only close it and never move the selection or claim.
	 */
	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			msgKey(keyCode);
		} else {
			mainKey(keyCode);
		}
	}

	public void keyDown(MotionEvent keyCode) {
		if (msg.isShow()) {
			msgKey(keyCode);
		} else {
			mainKey(keyCode);
		}
	}

	/**
	 * A touch closes the popup only when it lands on the popup's button.
	 */
	private void msgKey(MotionEvent keyCode) {
		if (msg.isOnButton(keyCode)) {
			msg.closeMsg();
		}
	}

	private void msgKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_BACK:
			msg.closeMsg();
			break;
		}

	}

	/**
	 * Up and down move a whole row of four, and left and right move one step across rows.
	 * Out-of-range moves leave index unchanged but still play the switch sound.
	 */
	private void mainKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:// 23
			MainCanvas.playClickSound();
			lingQu();
			break;

		case KeyEvent.KEYCODE_DPAD_UP:// 19
			MainCanvas.playQieHuan();
			// From index 5, up goes to 1. From index 2 it stays at 2.
			if ((index - 4) >= 0) {
				index = index - 4;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:// 20
			MainCanvas.playQieHuan();
			// From index 2, down goes to 6. From index 5, 9 is not below 8, so it stays.
			if (index + 4 < miaoShu.length) {
				index = index + 4;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:// 21
			MainCanvas.playQieHuan();
			if (index > 0) {
				index = index - 1;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:// 22
			MainCanvas.playQieHuan();
			if (index < miaoShu.length - 1) {
				index = index + 1;
			}
			break;
		case KeyEvent.KEYCODE_BACK:// 4
			MainCanvas.playClickSound();
			mainCanvas.process_set(9);
			break;

		}

	}

	/**
	 * Touch points are divided by the MIDlet scale to get layout coordinates before the hit test.
	 */
	private void mainKey(MotionEvent keyCode) {
		float x = keyCode.getX() / MainMIDlet.scaleX;
		float y = keyCode.getY() / MainMIDlet.scaleY;
		if (keyCode.getAction() == MotionEvent.ACTION_UP) {
			// The hit test uses open bounds on each tile's rectangle. A touch at (600, 250) hits
			// tile 0, since 550 < 600 < 670 and 215 < 250 < 337. Tapping the selected tile claims
			// it, and tapping another tile only selects it.
			for (int i = 0; i < miaoShu.length; i++) {
				int x1 = itemX + i % 4 * itemWidh;
				int y1 = itemY + i / 4 * itemHight;
				if (x > x1 && x < itemW + x1 && y > y1 && y < itemH + y1) {
					if (index == i) {
						lingQu();
					} else {
						MainCanvas.playClickSound();
						index = i;
					}
				}
			}
		}
		// The back and pay buttons are checked on every event, not only on ACTION_UP, so both can
		// react to the same touch as a tile.
		if (drawBack != null && drawBack.isKeyDown(keyCode)) {
			MainCanvas.playClickSound();
			mainCanvas.process_set(9);
		}
		if (drawBack != null && drawBack.isKeyDownPay(keyCode)) {
			MainCanvas.playClickSound();
			mainCanvas.otherFrom(3, 0);
		}
	}

	/**
	 * Each task follows the same three outcomes: not finished, claim, or already claimed. Each
	 * outcome is judged by the task's MOVE_CARD slot.
	 */
	private void lingQu() {
		// Records which task's popup logicSend should show, but only when no earlier claim is
		// still waiting for its save.
		if (!isLogic) {
			lingQuIndex = index;
		}

		switch (index) {
		case 0:
			// Tasks 0, 1, 2, 4, 5 and 9 use 0 for unfinished, 1 for done and 2 for claimed.
			if (NeedSaveData.MOVE_CARD[2] == 0) {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务未完成不能领取", (byte) 1, 0);
				msg.showMsg();
			} else if (NeedSaveData.MOVE_CARD[2] == 1) {
				isLogic = true;
				// The slot is advanced and saved before props are added. A second press on the
				// same task then finds 2 and shows the repeat-claim message instead of paying
				// again.
				NeedSaveData.MOVE_CARD[2] = 2;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);

				addProp(4, 1);
				addProp(3, 1);

			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务奖励不能重复领取", (byte) 1, 0);
				msg.showMsg();
			}
			break;
		case 1:
			if (NeedSaveData.MOVE_CARD[3] == 0) {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务未完成不能领取", (byte) 1, 0);
				msg.showMsg();
			} else if (NeedSaveData.MOVE_CARD[3] == 1) {
				isLogic = true;
				NeedSaveData.MOVE_CARD[3] = 2;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);

				addProp(2, 2);
				addProp(3, 2);

			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务奖励不能重复领取", (byte) 1, 0);
				msg.showMsg();
			}
			break;
		case 2:
			if (NeedSaveData.MOVE_CARD[4] == 0) {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务未完成不能领取", (byte) 1, 0);
				msg.showMsg();
			} else if (NeedSaveData.MOVE_CARD[4] == 1) {
				isLogic = true;
				NeedSaveData.MOVE_CARD[4] = 2;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);

				addProp(4, 2);
				addProp(2, 2);
				addProp(3, 2);

			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务奖励不能重复领取", (byte) 1, 0);
				msg.showMsg();
			}
			break;
		case 3:
			// Tasks 3, 6, 7 and 8 use three stages. Values 0 and 1 both count as unfinished, 2 is
			// done and 3 is claimed, matching renWuWanCheng and jiangLiLingQu.
			if (NeedSaveData.MOVE_CARD[5] <= 1) {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务未完成不能领取", (byte) 1, 0);
				msg.showMsg();
			} else if (NeedSaveData.MOVE_CARD[5] == 2) {
				isLogic = true;
				NeedSaveData.MOVE_CARD[5] = 3;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);

				addProp(2, 1);
				addProp(4, 1);

			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务奖励不能重复领取", (byte) 1, 0);
				msg.showMsg();
			}
			break;
		case 4:
			if (NeedSaveData.MOVE_CARD[6] == 0) {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务未完成不能领取", (byte) 1, 0);
				msg.showMsg();
			} else if (NeedSaveData.MOVE_CARD[6] == 1) {
				isLogic = true;
				NeedSaveData.MOVE_CARD[6] = 2;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);

				addProp(2, 1);
				addProp(4, 1);

			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务奖励不能重复领取", (byte) 1, 0);
				msg.showMsg();
			}
			break;
		case 5:
			if (NeedSaveData.MOVE_CARD[7] == 0) {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务未完成不能领取", (byte) 1, 0);
				msg.showMsg();
			} else if (NeedSaveData.MOVE_CARD[7] == 1) {
				isLogic = true;
				NeedSaveData.MOVE_CARD[7] = 2;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);

				addProp(2, 1);
				addProp(4, 1);
				addProp(3, 1);
			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务奖励不能重复领取", (byte) 1, 0);
				msg.showMsg();
			}
			break;
		case 6:
			if (NeedSaveData.MOVE_CARD[8] <= 1) {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务未完成不能领取", (byte) 1, 0);
				msg.showMsg();
			} else if (NeedSaveData.MOVE_CARD[8] == 2) {
				isLogic = true;
				NeedSaveData.MOVE_CARD[8] = 3;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);

				addProp(5, 5);

			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务奖励不能重复领取", (byte) 1, 0);
				msg.showMsg();
			}
			break;
		case 7:
			if (NeedSaveData.MOVE_CARD[9] <= 1) {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务未完成不能领取", (byte) 1, 0);
				msg.showMsg();
			} else if (NeedSaveData.MOVE_CARD[9] == 2) {
				isLogic = true;
				NeedSaveData.MOVE_CARD[9] = 3;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);

				addProp(3, 2);
				addProp(2, 2);

			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务奖励不能重复领取", (byte) 1, 0);
				msg.showMsg();
			}
			break;
		case 8:
			if (NeedSaveData.MOVE_CARD[10] <= 1) {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务未完成不能领取", (byte) 1, 0);
				msg.showMsg();
			} else if (NeedSaveData.MOVE_CARD[10] == 2) {
				isLogic = true;
				NeedSaveData.MOVE_CARD[10] = 3;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);

				addProp(4, 2);
				addProp(5, 5);

			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务奖励不能重复领取", (byte) 1, 0);
				msg.showMsg();
			}
			break;
		case 9:
			if (NeedSaveData.MOVE_CARD[12] == 0) {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务未完成不能领取", (byte) 1, 0);
				msg.showMsg();
			} else if (NeedSaveData.MOVE_CARD[12] == 1) {
				isLogic = true;
				NeedSaveData.MOVE_CARD[12] = 2;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
				
				// This task also pays 100 money, and saves the shop data separately from
				// MOVE_CARD.
				NeedSaveData.addMoney(100);
				MainCanvas.saveData.saveShopData(0, 0, 0);
				
				addProp(4, 1);
				addProp(2, 1);
				addProp(3, 1);
			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("任务奖励不能重复领取", (byte) 1, 0);
				msg.showMsg();
			}
			break;

		}
	}

	/**
	 * Adds num to the local prop count, then sends the new total as "code-count|". A prop with
	 * code C whose count goes from 3 to 4 sends "C-4|". The absolute total is sent rather than the
	 * increment.
	 */
	private void addProp(int index, int num) {
		PropData.propsNum[index] += num;
		String string = String.valueOf(PropData.propsCode[index]) + "-"
				+ PropData.propsNum[index] + "|";
		mainCanvas.propsUpdate_send(string);
	}

	public void keyUp(int keyCode) {
	}

	/**
	 * Tests the done value before the claimed value, and any other value reads as unfinished. For
	 * task 3 (slot 5), a value of 2 gives the unclaimed text, 3 gives the claimed text, and 0 or 1
	 * give the unfinished text.
	 */
	public String isShan() {
		if (NeedSaveData.MOVE_CARD[weiZhi[index]] == renWuWanCheng[index]) {
			return "未领取奖励";
		} else if (NeedSaveData.MOVE_CARD[weiZhi[index]] == jiangLiLingQu[index]) {
			return "奖励已领取";
		} else {
			return "任务未完成";
		}
	}
}
