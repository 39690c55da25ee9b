/*
 * Runs the mode-selection screen: a cursor over eight entries, driven by arrow keys or touch, plus
 * a music toggle, help button and back button. On construction it compares today's month-day
 * string with the stored one. On a new day, once the opening is passed, it resets the daily
 * counters, starts a save and sets isLogic, so draw and input stay idle until run's logicSend sees
 * the save finish. After that, initData loads resources and initNewDay walks a fixed chain of
 * tutorial and task checks, stopping at the first one that raises a prompt. State is shared with
 * the rest of the game through the static NeedSaveData arrays and MainCanvas fields, and change()
 * hands control to another process.
 */
package garlaro.gameUI;

import Td.Analytics;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.DCharacter;
import scene.ResManager;

import garlaro.data.NeedSaveData;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.DDeBug;
import garlaro.utils.Father;
import garlaro.utils.GameAudio;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.TimeDateDown;
import garlaro.utils.Tools;

public class GameMode implements Father {
	public final int MAOXIAN = 0; // 冒险
	public final int BAG = 1; // 行囊
	public final int SMALLGAME = 2; // 命运乐园
	public final int RENWU = 3; // 任务
	public final int PETWORLD = 4; // 宝宝仓库
	public final int PVP = 5;// 竞技场
	public final int PAIMAIHANG = 6;// 拍卖行
	public final int PROP = 7;// 道具
	public final int HEROTOWER = 8;
	/**
	 * Cursor anchor per entry, indexed by index. draw paints jiaoCharacter at the row's x and at
	 * its y plus 50, so this table must keep the same eight rows as menu.
	 */
	public int[][] jiaoDian = { { 206, 120 }, { 520, 120 }, { 810, 120 }, { 1065, 120 }, { 206, 400 },
			{ 520, 400 }, { 800, 400 }, { 1093, 400 } };
	public DCharacter jiaoCharacter;

	public Image shapan;

	public DCharacter sj;
	public DCharacter sj1;
	public DCharacter sj2;

	public Image button_l_0;// 返回按钮
	public Image button_l_1;
	/**
	 * True while a touch that went down inside the back button is still held, so drawUp shows the
	 * pressed image. Any ACTION_UP clears it.
	 */
	public boolean isBeat;

	public Image bangz1;// 帮助按钮

	public Image xdlName;// 曦动力名
	public Image xdlt1;
	public Image xdlt2;
	/**
	 * The music toggle's rectangle, taken from lab[0]'s size in initData and used by both drawUp
	 * and the touch hit test.
	 */
	public int labX;
	public int labY;
	public int labW;
	public int labH;
	/**
	 * The help button's rectangle, set in initData. The new player pack strip is tested as the 300
	 * pixels to its right.
	 */
	public int helpX;
	public int helpY;
	public int helpW;
	public int helpH;
	/**
	 * Two music toggle images: drawUp shows lab[0] when MainCanvas.isHaveMusic is 0 and lab[1]
	 * otherwise.
	 */
	public Image[] lab;
	public TimeDateDown timeDateDown;
	private String mouth;
	private String day;// 当前日期
	/**
	 * Set while the new-day save runs. draw and both keyDown overloads return at once, because
	 * initData has not loaded the images yet.
	 */
	public boolean isLogic;
	/**
	 * Selected entry, 0..7. initData restores it from mainCanvas.modeIndex, and the tutorial
	 * triggers overwrite it with 5, 2 or 1.
	 */
	public int index;
	public boolean isLeft;
	public int flagX;
	public int flagY;
	public int flagX1;
	public int flagY1;
	/**
	 * Paired with weiZhi by position for isShan. For example, i = 3 tests whether MOVE_CARD slot 5
	 * equals 2.
	 */
	public int[] limit = { 1, 1, 1, 2, 1, 1, 2, 2, 2, 1 };
	public int[] weiZhi = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 12 };
	int spareInt;
	public DCharacter rwts;

	/**
	 * Touch rectangles as x, y, width, height; row i selects entry i. A touch at (150, 300) falls
	 * in row 0, since 111 < 150 < 301 and 112 < 300 < 448.
	 */
	public int[][] menu = { { 111, 112, 190, 336 }, { 393, 112, 233, 336 }, { 718, 112, 200, 336 },
			{ 958, 112, 300, 336 }, { 111, 454, 190, 250 }, { 393, 454, 233, 250 }, { 718, 454, 200, 250 },
			{ 958, 454, 300, 250 } };
	public Image shapan1;
	/**
	 * Raised by any check that shows a prompt or starts a tutorial, which stops initNewDay's chain
	 * at that point.
	 */
	public boolean isTiShi;
	public Message msg;
	public MainCanvas mainCanvas;
	public Image zt116;
	public Image zt115;
	boolean showNewBag = false;

	public GameMode(MainCanvas mainCanvas) {
		MainActivity.gactivity.handler.sendEmptyMessage(6);
		this.mainCanvas = mainCanvas;
		msg = new Message();
		initSave();
	}

	private void initSave() {
		timeDateDown = new TimeDateDown();
		// Builds a month-day key without year or padding: month 3 and day 7 give "3-7". Any change
		// from MainCanvas.gameTime[3] counts as a new day.
		mouth = timeDateDown.getMonth() + "";
		this.day = timeDateDown.getDay() + "";
		String saveTime = mouth + "-" + day;
		DDeBug.pl(saveTime + "   newStr = &&&&&&&&&&&&&&&&&&&&&&");
		DDeBug.pl(MainCanvas.gameTime[3] + "  saveTime = &&&&&&&&&&&&&&&&&&&&&&&&&&&&");
		// Before the opening is passed the stored date stays as it is, so the first entry after
		// passing the opening still performs the reset.
		if (!saveTime.equals(MainCanvas.gameTime[3]) && NeedSaveData.isPassKaiPian()) {
			initDay();
			// Resource loading waits for logicSend. The stored date is updated only in memory
			// here, while the reset slots are written by the save that starts below.
			isLogic = true;
			MainCanvas.gameTime[3] = saveTime;
			MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
			MainCanvas.saveData.start();
		} else {
			// Same-day path: nothing needs saving first, so loading and the prompt chain run right
			// away.
			initData();
			initNewDay();
		}
		DDeBug.pl(MainCanvas.gameTime[3] + "  saveTime = &&&&&&&&&&&&&&&&&&&&&&&&&&&&");
	}

	/**
	 * Daily reset. Slot 0 is raised to at least 30, never lowered. Every other slot returns to 0,
	 * which re-arms all daily tasks, the VIP reward and the boss counters at 15..21.
	 */
	private void initDay() {
		for (int i = 0; i < NeedSaveData.MOVE_CARD.length; i++) {
			if (i == 0) {
				// For example, slot 0 at 12 becomes 30, while 45 stays 45.
				if (NeedSaveData.MOVE_CARD[i] < 30) {
					NeedSaveData.MOVE_CARD[i] = 30;
				}
			} else {
				NeedSaveData.MOVE_CARD[i] = 0;
			}
		}
	}

	@Override
	public void init() {
		// All three tutorial checks run, so a later match replaces mainCanvas.teach and index. A
		// team pet at level 20 also passes the level-10 egg test, so if neither tutorial is done,
		// eggTeach's Teach 3 and index 2 win.
		if (NeedSaveData.isPassKaiPian()) {
			jjcTeach();
			eggTeach();
			fuseTeach();
		}
	}

	public void initNewDay() {
		isTiShi = false;
		init();
		// Order: tutorials, 20/50/100 matches, egg, fuse, arena, potion, coin, fatigue, boss, VIP.
		// Each check moves its own slot before prompting, so when closing a message calls
		// initNewDay again, the chain moves past it to the next pending prompt.
		if (!isTiShi) {
			twoNum();
			if (!isTiShi) {
				fiveNum();
				if (!isTiShi) {
					tenNum();
					if (!isTiShi) {
						roleEgg();
						if (!isTiShi) {
							fuse();
							if (!isTiShi) {
								isPk();
								if (!isTiShi) {
									isBuyMove();
									if (!isTiShi) {
										isBuyPen();
										if (!isTiShi) {
											isFiveMove();
											if (!isTiShi) {
												isPassBoss();
												if (!isTiShi) {
													isVip();
													if (!isTiShi) {
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private void isVip() {
		// Runs once per day because initDay clears slot 11. It saves the marker before adding
		// props, and TECHE_GUANKA[7] selects the bundle.
		if (NeedSaveData.MOVE_CARD[11] == 0 && NeedSaveData.TECHE_GUANKA[6] > 1) {
			isTiShi = true;
			NeedSaveData.MOVE_CARD[11] = 1;
			MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
			MainCanvas.saveData.start();
			// Levels 0 or outside 1..5 add nothing, yet still mark the slot and show the message.
			switch (NeedSaveData.TECHE_GUANKA[7]) {
			case 0:
			default:
				break;

			case 1:
				addProp(4, 1);
				break;
			// For example, VIP 2 adds 1 of prop 4, 2 of prop 5 and 1 of prop 2, sending three
			// updates.
			case 2:
				addProp(4, 1);
				addProp(5, 2);
				addProp(2, 1);
				break;
			case 3:
				addProp(4, 1);
				addProp(5, 3);
				addProp(6, 1);
				break;
			case 4:
				addProp(4, 1);
				addProp(5, 3);
				addProp(6, 1);
				addProp(2, 1);
				addProp(3, 1);
				break;
			case 5:
				addProp(4, 2);
				addProp(5, 4);
				addProp(6, 2);
				addProp(2, 2);
				addProp(3, 2);
				break;
			}
			MainCanvas.playDuiHua();
			msg.setMsg("您是VIP" + NeedSaveData.TECHE_GUANKA[7] + "获取了VIP奖励\n快到VIP中看看您获得了什么奖励吧", (byte) 1, 0);
			msg.showMsg();
		}
	}

	private void addProp(int index, int num) {
		// Sends the new total, not the delta: with propsNum[5] at 3, adding 2 sends the code
		// followed by "-5|".
		PropData.propsNum[index] += num;
		String msg = PropData.propsCode[index] + "-" + PropData.propsNum[index] + "|";
		mainCanvas.propsUpdate_send(msg);
	}

	private void isPassBoss() {
		if (isHavePassBoss()) {
			// Slot 12 limits this prompt to once per day, however many boss counters pass the
			// threshold.
			if (NeedSaveData.MOVE_CARD[12] == 0) {
				isTiShi = true;
				NeedSaveData.MOVE_CARD[12] = 1;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
				MainCanvas.saveData.start();
				MainCanvas.playDuiHua();
				msg.setMsg("完成任务\n“通关领主模式”\n请到任务告示中领取奖励", (byte) 1, 0);
				msg.showMsg();
			}
		}
	}

	/**
	 * Any of slots 15..21 (the boss counters of big stages 1..7) at 30 or more counts as a boss pass.
	 */
	private boolean isHavePassBoss() {
		boolean flag = false;
		for (int i = 0; i < 7; i++) {
			if (NeedSaveData.MOVE_CARD[15 + i] >= 30) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	private void isFiveMove() {
		// Slots 5, 8, 9 and 10 are moved from 1 to 2 by these checks, so each prompt appears once.
		// isShan then lights the task marker on the value 2.
		if (NeedSaveData.MOVE_CARD[9] == 1) {
			isTiShi = true;
			NeedSaveData.MOVE_CARD[9] = 2;
			MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
			MainCanvas.saveData.start();
			MainCanvas.playDuiHua();
			msg.setMsg("完成任务\n“疲劳值小于5”\n请到任务告示中领取奖励", (byte) 1, 0);
			msg.showMsg();
		}
	}

	private void isBuyPen() {
		if (NeedSaveData.MOVE_CARD[10] == 1) {
			isTiShi = true;
			NeedSaveData.MOVE_CARD[10] = 2;
			MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
			MainCanvas.saveData.start();
			MainCanvas.playDuiHua();
			msg.setMsg("完成任务\n“招财猫吸金1次”\n请到任务告示中领取奖励", (byte) 1, 0);
			msg.showMsg();
		}
	}

	private void isBuyMove() {
		if (NeedSaveData.MOVE_CARD[8] == 1) {
			isTiShi = true;
			NeedSaveData.MOVE_CARD[8] = 2;
			MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
			MainCanvas.saveData.start();
			MainCanvas.playDuiHua();
			msg.setMsg("完成任务\n“购买行动药水1次”\n请到任务告示中领取奖励", (byte) 1, 0);
			msg.showMsg();
		}
	}

	private void isPk() {
		// Counter tasks move their slot from 0 to 1 once the count reaches the threshold. isShan
		// lights the marker on that 1.
		if (NeedSaveData.MOVE_CARD[7] == 0) {
			if (NeedSaveData.getPkNum() >= 2) {
				isTiShi = true;
				NeedSaveData.MOVE_CARD[7] = 1;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
				MainCanvas.saveData.start();
				MainCanvas.playDuiHua();
				msg.setMsg("完成任务\n“竞技场战斗2次”\n请到任务告示中领取奖励", (byte) 1, 0);
				msg.showMsg();
			}
		}
	}

	private void fuse() {
		if (NeedSaveData.MOVE_CARD[6] == 0) {
			if (NeedSaveData.getFuseNum() >= 3) {
				isTiShi = true;
				NeedSaveData.MOVE_CARD[6] = 1;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
				MainCanvas.saveData.start();
				MainCanvas.playDuiHua();
				msg.setMsg("完成任务\n“融合3次”\n请到任务告示中领取奖励", (byte) 1, 0);
				msg.showMsg();
			}
		}
	}

	private void roleEgg() {
		if (NeedSaveData.MOVE_CARD[5] == 1) {
			isTiShi = true;
			NeedSaveData.MOVE_CARD[5] = 2;
			MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
			MainCanvas.saveData.start();
			MainCanvas.playDuiHua();
			msg.setMsg("完成任务\n“扭蛋1次”\n请到任务告示中领取奖励", (byte) 1, 0);
			msg.showMsg();
		}
	}

	private void tenNum() {
		if (NeedSaveData.MOVE_CARD[4] == 0) {
			// With 120 matches and slots 2, 3 and 4 all at 0, the 20, 50 and 100 prompts appear
			// one after another as each message is closed.
			if (NeedSaveData.getMtach() >= 100) {
				isTiShi = true;
				NeedSaveData.MOVE_CARD[4] = 1;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
				MainCanvas.saveData.start();
				MainCanvas.playDuiHua();
				msg.setMsg("完成任务\n“战斗100场”\n请到任务告示中领取奖励", (byte) 1, 0);
				msg.showMsg();
			}

		}
	}

	private void fiveNum() {
		if (NeedSaveData.MOVE_CARD[3] == 0) {
			if (NeedSaveData.getMtach() >= 50) {
				isTiShi = true;
				NeedSaveData.MOVE_CARD[3] = 1;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
				MainCanvas.saveData.start();
				MainCanvas.playDuiHua();
				msg.setMsg("完成任务\n“战斗50场”\n请到任务告示中领取奖励", (byte) 1, 0);
				msg.showMsg();
			}

		}
	}

	private void twoNum() {
		if (NeedSaveData.MOVE_CARD[2] == 0) {
			if (NeedSaveData.getMtach() >= 20) {
				isTiShi = true;
				NeedSaveData.MOVE_CARD[2] = 1;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
				MainCanvas.saveData.start();
				MainCanvas.playDuiHua();
				msg.setMsg("完成任务\n“战斗20场”\n请到任务告示中领取奖励", (byte) 1, 0);
				msg.showMsg();
			}

		}
	}

	private void jjcTeach() {
		if (!NeedSaveData.isPassJJCTeach()) {
			// Passes if any of the three team slots holds a pet at level 20 or above.
			if (isKaiQiEgg(20)) {
				isTiShi = true;
				index = 5;
				// Points the cursor at entry 5 before handing control to Teach mode 4.
				mainCanvas.teach = new Teach(mainCanvas, 4);
				mainCanvas.isTeach = true;
				Analytics.onEvent("新手教学5 竞技场完成");
			}
		}
	}

	private void fuseTeach() {
		if (!NeedSaveData.isPassRHTeach()) {
			// Unlike the other tutorials, this one depends on owning three or more pets, not on
			// level.
			if (SavePetData.getNum() >= 3) {
				isTiShi = true;
				index = 1;
				mainCanvas.teach = new Teach(mainCanvas, 2);
				mainCanvas.isTeach = true;
				Analytics.onEvent("新手教学3 融合完成");
			}
		}
	}

	private void eggTeach() {
		if (!NeedSaveData.isPassEggTeach()) {
			if (isKaiQiEgg(10)) {
				isTiShi = true;
				index = 2;
				mainCanvas.teach = new Teach(mainCanvas, 3);
				mainCanvas.isTeach = true;
				Analytics.onEvent("新手教学4 扭蛋机抽奖完成");
			}
		}
	}

	private boolean isKaiQiEgg(int level) {
		boolean flag = false;
		for (int i = 0; i < 3; i++) {
			// A team slot holding -1 is empty and skipped.
			if (NeedSaveData.SHOP_NUM[4 + i] != -1) {
				if (SavePetData.getOneByPetAllId(NeedSaveData.SHOP_NUM[4 + i]).getLevel() >= level) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	@Override
	public void initData() {
		// Reached either directly from initSave on the same day or from logicSend after the
		// new-day save finishes.
		shapan = ImageCreat.createImage("/ui/shapan0.jpg");
		jiaoCharacter = new DCharacter(ResManager.getDAnimat("/ui_mode/shapan2.role", 0));
		sj = new DCharacter(ResManager.getDAnimat("/ui_mode/sj.role", 0));
		sj1 = new DCharacter(ResManager.getDAnimat("/ui_mode/sj.role", 0));
		// Three instances of the same animation, set to directions 0, 1 and 2.
		sj1.setDire((byte) 1);
		sj2 = new DCharacter(ResManager.getDAnimat("/ui_mode/sj.role", 0));
		sj2.setDire((byte) 2);
		button_l_0 = ImageCreat.createImage("/ui/button_l_0.png");
		button_l_1 = ImageCreat.createImage("/ui/button_l_1.png");
		// The lock overlay is loaded while either locked entry may draw it.
		if (NeedSaveData.TECHE_GUANKA[2] == 0 || NeedSaveData.TECHE_GUANKA[3] == 0) {
			shapan1 = ImageCreat.createImage("/ui/shapan1.png");
		}
		// SHOP_NUM[9] selects the portrait file: 0 loads xdl1.png.
		xdlName = ImageCreat.createImage("/touxiang/xdl" + (1 + NeedSaveData.SHOP_NUM[9]) + ".png");
		xdlt1 = ImageCreat.createImage("/fm/xdlt1.png");
		xdlt2 = ImageCreat.createImage("/fm/xdlt2.png");
		rwts = new DCharacter(ResManager.getDAnimat("/ui_mode/rwts.role", 0));
		lab = new Image[2];
		for (int i = 0; i < lab.length; i++) {
			lab[i] = ImageCreat.createImage("/ui/lab" + (i + 1) + ".png");
		}
		bangz1 = ImageCreat.createImage("/ui/bangz1.png");
		// The music toggle sits at the bottom left. The help button sits at the top centre, above
		// the entries, so the new player pack's strip right of it covers none of them.
		labW = lab[0].getWidth();
		labH = lab[0].getHeight();
		labX = 20;
		// For example, a height of 720 and labH of 60 give labY = 650.
		labY = MainMIDlet.HEIGHT - labH - 10;
		helpW = bangz1.getWidth();
		helpH = bangz1.getHeight();
		// For example, a width of 1280 and helpW of 100 give helpX = 590.
		helpX = MainMIDlet.WIDTH / 2 - helpW / 2;
		helpY = 4;

		zt115 = ImageCreat.createImage("/ziti/zt115.png");
		zt116 = ImageCreat.createImage("/ziti/zt116.png");
		if (NeedSaveData.isPassKaiPian()) {
			int pet1 = NeedSaveData.SHOP_NUM[4];
			int pet2 = NeedSaveData.SHOP_NUM[5];
			int pet3 = NeedSaveData.SHOP_NUM[6];
			// Resets the team to a single pet when the first slot is empty, any slot id is not
			// owned, or isRightPetId reports true. Slots 5 and 6 are cleared to -1.
			if (NeedSaveData.SHOP_NUM[4] == -1 || !SavePetData.isHaveByPetAllId(pet1) || !SavePetData.isHaveByPetAllId(pet2)
					|| !SavePetData.isHaveByPetAllId(pet3) || SavePetData.isRightPetId()) {
				NeedSaveData.SHOP_NUM[4] = SavePetData.getOneById(0);
				NeedSaveData.SHOP_NUM[5] = -1;
				NeedSaveData.SHOP_NUM[6] = -1;
				isTiShi = true;
				MainCanvas.saveData.saveShopData(0, 0, 0);
				MainCanvas.saveData.start();
				// Type 2, event 10: in msgKey, command 0 opens process 11, and any other command
				// closes it and resumes the prompt chain.
				msg.setMsg("由于您没选择参战萌兽,系统为您随机了一个，是否进入宝宝中心查看", (byte) 2, 10);
				msg.showMsg();
			}
		}
		// Restores the cursor to the entry last opened through change().
		index = mainCanvas.modeIndex;
		if (isTiShi) {
		}
	}

	@Override
	public void free() {

	}

	@Override
	public void run() {
		// Polled first on every tick, so post-save loading happens before the flag motion.
		logicSend();
		// 两面旗子沿各自路径循环移动
		if (flagX > -535 && flagY < 360) {
			flagX -= 5;
			flagY += 3;
			isLeft = true;
		} else if (flagY < MainMIDlet.HEIGHT + 200) {
			if (isLeft) {
				isLeft = false;
			}
			flagX += 5;
			flagY += 3;
		} else {
			flagX = 0;
			flagY = 0;
		}
		// From 0 the second flag moves by (+3,+5) for 79 ticks to y = 395, x = 237, then by
		// (+5,+3) until y reaches 900 or more, then restarts.
		if (flagY1 < 0) {
			flagY1 += 5;
		} else if (flagY1 < 395) {
			flagX1 += 3;
			flagY1 += 5;
		} else if (flagY1 < 900) {
			flagX1 += 5;
			flagY1 += 3;
		} else {
			flagX1 = 0;
			flagY1 = 0;
		}
	}

	/**
	 * Waits for the save thread to report both isSaving and stop, then loads resources and runs
	 * the prompts, whatever the save's result.
	 */
	public void logicSend() {
		if (isLogic) {
			if (MainCanvas.saveData.isSaving && MainCanvas.saveData.stop) {
				isLogic = false;
				// Loading must come before initNewDay, which may open messages and reads entries
				// restored here.
				initData();
				initNewDay();
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		if (isLogic) {
			return;
		}

		Tools.fillRect(g, 0, 0, MainMIDlet.WIDTH, MainMIDlet.HEIGHT, 0x000000);

		Tools.drawImage(g, shapan, 0, 0, false);// 绘制沙盘
		// The lock overlays sit inside menu rows 2 and 5: (795,300) and (520,590). They are hidden
		// once a team pet reaches the level, even before the unlock flag is set.
		if (NeedSaveData.TECHE_GUANKA[2] == 0 && !isLimitLevel(10)) {
			Tools.drawImage(g, shapan1, 795 - shapan1.getWidth() / 2, 300 - shapan1.getHeight() / 2, false);
		}
		if (NeedSaveData.TECHE_GUANKA[3] == 0 && !isLimitLevel(20)) {
			Tools.drawImage(g, shapan1, 520 - shapan1.getWidth() / 2, 590 - shapan1.getHeight() / 2, false);
		}
		drawMove(g);
		drawUp(g);
		// The cursor follows index through jiaoDian, 50 pixels below the anchor.
		jiaoCharacter.paint(g, jiaoDian[index][0], jiaoDian[index][1] + 50, false);
		drawRenWu(g);

		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	private void drawMove(Graphics g) {// 绘制 精力
		if (xdlName != null) {
			Tools.drawImage(g, xdlt2, 70, 20 - xdlt2.getHeight() / 2, false);
			// Bar width scales with energy out of 30. Multiplying before dividing keeps precision:
			// energy 15 on a 200-pixel bar draws 100 pixels.
			Tools.drawRegion(g, xdlt1, 0, 0, xdlt1.getWidth() * NeedSaveData.getMove() / 30, xdlt1.getHeight(), 0,
					70, 20 - xdlt1.getHeight() / 2, 0);
			Tools.drawImage(g, xdlName, 45 - xdlName.getWidth() / 2, 40 - xdlName.getHeight() / 2, false);
			Tools.drawString(g, NeedSaveData.getMove() + "/" + 30, 100, 28, 0xffffff, 30, true, 0x0033FF, 0);
			Tools.drawString(g, MainCanvas.FEN + ":" + MainCanvas.MIAO, 60 + xdlt1.getWidth(), 28, 0xffffff, 30, true,
					0x0033FF, 2);
		}
		// The VIP level is drawn as digits cut from zt116 after the zt115 label, only when the
		// level is nonzero.
		if (NeedSaveData.TECHE_GUANKA[7] != 0) {
			Tools.drawImage(g, zt115, 100 + xdlt1.getWidth(), 40 - zt115.getHeight() / 2, false);
			Tools.drawNumber(g, NeedSaveData.TECHE_GUANKA[7] + "", zt116, "123456", 105 + xdlt1.getWidth() + zt115.getWidth(), 40 - zt116.getHeight() / 2, 0, 0, false);
		}

	}

	public boolean isShan() {
		boolean flag = false;
		for (int i = 0; i < limit.length; i++) {
			// The marker shows if any listed slot holds the value its check leaves behind: 1 for
			// the counter, fuse, arena and boss tasks, and 2 for egg, potion, fatigue and coin.
			if (NeedSaveData.MOVE_CARD[weiZhi[i]] == limit[i]) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	private void drawRenWu(Graphics g) {// 绘制 任务
		if (isShan() && rwts != null) {
			rwts.paint(g, 1175, 225, false);
		}
	}

	public void drawUp(Graphics g) {
		// A value of 0 in isHaveMusic means music is on.
		Tools.drawImage(g, lab[MainCanvas.isHaveMusic == 0 ? 0 : 1], labX, labY, false);
		Tools.drawImage(g, bangz1, helpX, helpY, false);
		if (isBeat) {
			Tools.drawImage(g, button_l_1, MainMIDlet.WIDTH - button_l_1.getWidth(), 4, false);
		} else {
			Tools.drawImage(g, button_l_0, MainMIDlet.WIDTH - button_l_0.getWidth(), 4, false);
		}
	}

	@Override
	public void keyDown(int key) {
		if (isLogic) {
			return;
		}
		// An open message takes all input, so the menu cannot move behind it.
		if (msg.isShow()) {
			msgKey(key);
		} else {
			mainKey(key);
		}
	}

	public void keyDown(MotionEvent e) {
		if (isLogic) {
			return;
		}
		if (msg.isShow()) {
			msgKey(e);
		} else {
			mainKey(e);
		}
	}

	/**
	 * Android key codes: 4 back, 19 to 22 the d-pad directions, 23 the centre confirm.
	 */
	private void mainKey(int key) {
		switch (key) {
		case 4:
			MainCanvas.playClickSound();
			msg.setMsg("是否返回主菜单?", (byte) 2, 20);
			msg.showMsg();
			break;
		// Up moves from the bottom row to the entry above it, so 6 becomes 2. Top-row entries stay
		// where they are.
		case 19:
			MainCanvas.playQieHuan();
			if (index >= 4) {
				index -= 4;
			}
			if (index < 0) {
				index = 0;
			}
			break;
		// Down maps 0 to 4 and adds 4 for 1..4. Entry 4 goes to 8 and is clamped to 7, and 5..7
		// stay.
		case 20:
			MainCanvas.playQieHuan();
			if (index == 0) {
				index = 4;
			} else if (index <= 4) {
				index += 4;
			}
			if (index > 7) {
				index = 7;
			}
			break;
		// Left wraps from 0 to 7 across both rows.
		case 21:
			MainCanvas.playQieHuan();
			if (index > 0) {
				index--;
			} else if (index == 0) {
				index = 7;
			}
			break;
		case 22:
			MainCanvas.playQieHuan();
			if (index < 7) {
				index++;
			} else if (index == 7) {
				index = 0;
			}
			break;

		case 23:
			MainCanvas.playClickSound();
			// The canvas cursor fields are reset before change(). Entries 1 and 7 overwrite tap_x
			// with 0.
			mainCanvas.tap_y = 1;
			mainCanvas.tap_x = 2;
			mainCanvas.indexX = 0;
			mainCanvas.indexY = 0;
			change();
			break;
		default:
			break;
		}
	}

	private void mainKey(MotionEvent e) {
		// Converts screen pixels to the fixed design coordinates used by every hit box.
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		// The back button's box uses button_l_1's size and is right-aligned, matching drawUp.
		int butX = MainMIDlet.WIDTH - button_l_1.getWidth();
		int butY = 4;
		int butLW = button_l_1.getWidth();
		int butLH = button_l_1.getHeight();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// A press only shows the pressed image; the action fires on release.
			if (x > butX && x < butX + butLW && y > butY && y < butY + butLH) {
				isBeat = true;
			}
		}
		if (e.getAction() == MotionEvent.ACTION_UP) {
			isBeat = false;
			// Tested in order: music, help, pack strip, back, menu. The first match wins, so the
			// areas must not overlap.
			if (x > labX && x < labX + labW && y > labY && y < labY + labH) {
				if (MainCanvas.isHaveMusic == 0) {
					MainCanvas.isHaveMusic = 1;
					MainCanvas.gameMusic.stop();
				} else {
					MainCanvas.isHaveMusic = 0;
					MainCanvas.playMusic(1, true, GameAudio.MUSIC_VOLUME);
				}
				// 保存音乐开关
				MainCanvas.saveData.saveShopData(0, 0, 0);
				MainCanvas.saveData.start();
			} else if (x > helpX && x < helpX + helpW && y > helpY && y < helpY + helpH) {
				MainCanvas.playClickSound();
				mainCanvas.otherFrom(4, 0);
			} else if (MainActivity.newBag && x > helpX + helpW && x < helpX + helpW + 300 && y > helpY && y < helpY + helpH) {
				MainCanvas.playClickSound();
				showNewBag = true;
			} else if (x > butX && x < butX + butLW && y > butY && y < butY + butLH) {
				msg.setMsg("是否返回主菜单?", (byte) 2, 20);
				msg.showMsg();
			} else {
				// Bounds are strict, so a touch exactly on an edge selects nothing.
				for (int i = 0; i < menu.length; i++) {
					if (x > menu[i][0] && x < menu[i][0] + menu[i][2] && y > menu[i][1]
							&& y < menu[i][1] + menu[i][3]) {
						MainCanvas.playClickSound();
						index = i;
						mainCanvas.tap_y = 1;
						mainCanvas.tap_x = 2;
						mainCanvas.indexX = 0;
						mainCanvas.indexY = 0;
						change();
						break;
					}
				}
			}
		}
	}

	private void msgKey(int key) {
		if (key == 23) {
			// The locked-entry messages from change() share type 1 and event 0, so closing them
			// also reruns the prompt chain.
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
					initNewDay();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 10) {
					if (msg.getCmdID() == 0) {
						mainCanvas.tap_y = 1;
						mainCanvas.tap_x = 2;
						mainCanvas.process_set(11);
						msg.closeMsg();
					} else {
						msg.closeMsg();
						initNewDay();
					}
				} else if (msg.getMsgEvent() == 20) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						mainCanvas.process_set(0);
					} else {
						msg.closeMsg();
					}
				}
			}
		} else {
			// Keys other than confirm are forwarded to the message.
			msg.key(key);
		}
	}

	private void msgKey(MotionEvent e) {
		// Unlike the key path, touches that miss a button are dropped, not forwarded.
		if (msg.isOnButton(e)) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
					initNewDay();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 10) {
					if (msg.getCmdID() == 0) {
						mainCanvas.tap_y = 1;
						mainCanvas.tap_x = 2;
						mainCanvas.process_set(11);
						msg.closeMsg();
					} else {
						msg.closeMsg();
						initNewDay();
					}
				} else if (msg.getMsgEvent() == 20) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						mainCanvas.process_set(0);
					} else {
						msg.closeMsg();
					}
				}
			}
		}
	}

	private void change() {
		// Processes by entry: 0→18, 1→11, 2→13, 3→14, 4→22, 5→12, 6→15, 7→10. Entries 2 and 5 need
		// their unlock flag. modeIndex is stored first, so a locked entry still becomes the
		// restored cursor.
		switch (index) {
		case 0:// 冒险
			mainCanvas.modeIndex = 0;
			// Copies the saved stage numbers into MainCanvas before adventure opens.
			MainCanvas.guanKaNumXiao = NeedSaveData.SHOP_NUM[1];
			MainCanvas.guanKaNumDa = NeedSaveData.SHOP_NUM[2];
			mainCanvas.process_set(18);
			break;
		case 1://行囊
			mainCanvas.modeIndex = 1;
			mainCanvas.tap_y = 1;
			mainCanvas.tap_x = 0;
			mainCanvas.indexX = 0;
			mainCanvas.indexY = 0;
			mainCanvas.process_set(11);
			break;
		case 2:
			mainCanvas.modeIndex = 2;
			// Locked: the message uses type 1 and event 0, so closing it resumes the prompt chain.
			if (NeedSaveData.TECHE_GUANKA[2] == 1) {
				mainCanvas.process_set(13);
			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("有达到10级的萌兽才可以进入命运乐园", (byte) 1, 0);
				msg.showMsg();
			}
			break;
		case 3:
			mainCanvas.modeIndex = 3;// 任务
			mainCanvas.process_set(14);
			break;
		case 4:
			mainCanvas.modeIndex = 4;// 宝宝仓库
			mainCanvas.process_set(22);
			break;
		case 5:
			mainCanvas.modeIndex = 5;
			if (NeedSaveData.TECHE_GUANKA[3] == 1) {
				mainCanvas.process_set(12);
			} else {
				MainCanvas.playWeiJieSuo();
				msg.setMsg("有达到20级的萌兽才可以进入竞技场", (byte) 1, 0);
				msg.showMsg();
			}
			break;
		case 6:
			mainCanvas.modeIndex = 6;
			mainCanvas.process_set(15);
			break;
		case 7:// 工具间
			mainCanvas.modeIndex = 7;
			mainCanvas.tap_y = 1;
			mainCanvas.tap_x = 0;
			mainCanvas.indexX = 0;
			mainCanvas.indexY = 0;
			mainCanvas.process_set(10);
			break;
		case 8:
			MainCanvas.playWeiJieSuo();
			msg.setMsg("此功能未开启", (byte) 1, 0);
			msg.showMsg();
			break;
		default:
			break;
		}
	}

	@Override
	public void keyUp(int key) {

	}

	public boolean isLimitLevel(int level) {
		// The same team-level test as isKaiQiEgg, used by draw to hide the lock overlays.
		boolean flag = false;
		for (int i = 0; i < 3; i++) {
			if (NeedSaveData.SHOP_NUM[4 + i] != -1) {
				if (SavePetData.getOneByPetAllId(NeedSaveData.SHOP_NUM[4 + i]).getLevel() >= level) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

}
