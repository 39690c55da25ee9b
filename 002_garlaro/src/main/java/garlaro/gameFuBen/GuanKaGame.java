/*
 * Runs one stage battle from team setup to rewards. changeState(READY) builds both teams from
 * saved data and the enemy tables and falls straight into FIGHT. In FIGHT, run() drives a
 * Freestyle duel each frame, and chackIsOver/gameOver remove the fallen pet and switch to SHAN.
 * SHAN either starts the next duel with the survivor or ends in LOSE, or in WIN by way of an
 * optional story dialog. WIN grants coins, experience and a five-box pick, then CATCH hands
 * control to a GuankaCatch built from an enemy string gathered during FIGHT. Input goes first to a
 * shown Message dialog and otherwise by state, and queued actions run at the start of run().
 */
package garlaro.gameFuBen;

import Td.Analytics;

import android.util.Log;
import android.view.MotionEvent;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.ResManager;

import garlaro.data.AddPetData;
import garlaro.data.DiologData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.data.UIData;
import garlaro.function.DrawAble;
import garlaro.game.Freestyle;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DiologUI;
import garlaro.gameBase.MapBack;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.pet.Pet;
import garlaro.pet.PetFather;
import garlaro.utils.Father;
import garlaro.utils.GameAudio;
import garlaro.utils.ImageCreat;
import garlaro.utils.Maths;
import garlaro.utils.Message;
import garlaro.utils.Tools;

import utils.UserDefault;

/**
 * Much of the shared battle state lives in fields of MainCanvas, such as teams, HP, waveOver and
 * sceneNum, and in static save tables. This class reads and rewrites them in place, so the order
 * of calls between run(), draw() and the key handlers matters.
 */
public class GuanKaGame implements Father{

	/**
	 * Created by catchInit. It is drawn, run and given input only while isCatchStarted is true.
	 */
	public GuankaCatch guankaCatch;//关卡捕捉
	public boolean isCatchStarted;//开始捕捉

	/**
	 * The values below are the phases stored in state. Switch phases through changeState, which
	 * also loads what each phase needs.
	 */
	public static final int READY = 0; // 准备
	public static final int FIGHT = 1; // 战斗中
	public static final int WIN = 2; // 胜利
	public static final int LOSE = 3; // 失败
	public static final int SHAN = 4; // 闪
	public static final int DIOLOG = 5;//战斗结束剧情对话
	public static final int CATCH = 6;//灵兽降临

	public DiologUI diologEndGame;// 对话类

	/**
	 * Assign this only through changeState; setting it directly skips the entry work, such as the
	 * image loads for WIN or LOSE, that draw code depends on.
	 */
	public int state = 0;

	public MainCanvas mc;

	/**
	 * WIN-screen cursor: 0 to 4 select a box, 5 is the take-all button and 6 is the leave button,
	 * as tested by the confirm handler.
	 */
	public int winIndex = 0;

	private static final String ZANTING = null;

	/**
	 * Box the player focused or picked; when the five rewards are rolled, this slot uses jilvBox's
	 * odds and every other slot uses jilvBox2's.
	 */
	public int boxIndex = 0;

	/**
	 * True until a box has been opened. While true, the boxes draw closed with focus frames; once
	 * false, each shows its rolled reward icon and amount.
	 */
	public boolean isFirstBox = true;

	private int count = 0;

	/**
	 * Polled by run() while in WIN; when true it is cleared at once and a dialog showing all boxes
	 * is raised, so the dialog appears a single time per true value.
	 */
	public boolean paySuccess = false;

	/**
	 * Five indices into boxName and boxNum. Null until the first roll, and each handler rolls only
	 * when it is null, so a later press reuses the same rewards.
	 */
	public int[] box = null;

	/**
	 * Number of enemy pets for this stage, capped at 3 when READY fills the enemy team.
	 */
	int sizeOther = 0;

	/**
	 * Set true before each roll so that jilvBox2's first call gives the fixed top reward, index 9.
	 */
	private boolean isBigBag = true;

	public int jinBiNum = 0;

	/**
	 * Experience per team slot from pet.setLevelAdd; -1 makes the WIN panel show the max-level
	 * text instead of a number.
	 */
	public int[] petExp;

	/**
	 * menuX, menuY, menuW and menuH are written by drawLose each frame and read by the touch
	 * handler to hit-test the three LOSE buttons.
	 */
	public int menuX;//边距X

	public int menuY;//边距Y

	public int menuW;//宽度

	public int menuH;//高度

	public int loop;//失败菜单选中项

	/**
	 * Horizontal step between the LOSE buttons, 210, so button i starts at menuX + 210 * i.
	 */
	public int widh;//按钮间距

	/**
	 * Modal dialog. While it is shown it takes all key and touch input, and draw() paints it last,
	 * over the state screen.
	 */
	public Message msg;

	/**
	 * Amounts per reward index, kept parallel to boxName; index 9 comes only from jilvBox2's fixed
	 * first pick.
	 */
	public int[] boxNum = { 1, 1, 1, 5, 10, 150, 200, 300, 1000, 2500 };
	/**
	 * One entry is appended each time FIGHT is entered; catchInit picks one of them to build the
	 * catch scene.
	 */
	public Vector enemyString;

	public String[] boxName = { "数码球X1", "粘着剂X1", "强化石X1", "水晶X5", "水晶X10",
			"水晶X150", "水晶X200", "水晶X300", "水晶X1000", "水晶X2500" };
	public BtnFocus btnFocus;// 按钮焦点

	public Pet pet;

	public Image zt55;
	public Image zt56;

	/**
	 * Set after a revive purchase starts a save; logicSend clears it once the save reports back.
	 */
	public boolean isLogic;//等待存档结果

	public Image lingq1;
	public Image lingq;
	public Image boxFocusFalse;
	public Image boxFocusTrue;
	public Image num;

	/**
	 * touXiang, skill, tuBiao and petName hold three entries, one per team slot. initTiShi fills
	 * only the flagged ones, and the null entries tell the draw code which slots to skip.
	 */
	public Image[] tuBiao;
	public Image jmian31;

	public Image jmian30;
	public Image[] skill;
	public Image jiangpin1;
	public Image jiangpin2;
	public Image jiangpin3;
	public Image jiangpin4;
	public Image shuzi02;
	public Image zt62;
	public Image zt75;
	public Image zt77;
	public Image jmian12;
	public Image jmian18;
	public Image jmian00;
	public Image jmian02;
	public Image jmian07;
	public Image jmian32;
	public Image[] daoJu;
	public Image jmian44;
	/**
	 * When true, WIN shows the level-up panel instead of the reward panel.
	 */
	public boolean isTiShi;
	public Image[] touXiang;
	public PetData[] petName;

	/**
	 * Slot i's pet is found through NeedSaveData.SHOP_NUM[i + 4], the same lookup the reward panel
	 * uses. A levelTrue slot gets its portrait and pet data, and a skillTrue slot gets its
	 * skill-name image and icon; every other entry stays null.
	 */
	private void initTiShi() {
		touXiang = new Image[3];
		skill = new Image[3];
		tuBiao = new Image[3];
		petName = new PetData[3];
		for (int i = 0; i < 3; i++) {
			if (PetFather.levelTrue[i]) {
				PetData data = SavePetData.getOneByPetAllId(NeedSaveData.SHOP_NUM[i + 4]);
				touXiang[i] = ImageCreat.createImage(PetDataBase
						.getPetTouXiang(data.getPetId()));
				petName[i] = data;
			}
			if (PetFather.skillTrue[i]) {
				skill[i] = ImageCreat.createImage(UIData
						.getJiNengNAME(PetFather.skillNew[i]));
				tuBiao[i] = ImageCreat.createImage("/ui_tubiao/"
						+ UIData.skill(PetFather.skillNew[i]));
			}
		}
	}

	/**
	 * Releases the images that initTiShi loaded, deciding by the same PetFather flags. It must run
	 * before those flags are cleared, which is why the callers clear them afterwards.
	 */
	private void freeTiShi() {
		for (int i = 0; i < 3; i++) {
			if (PetFather.levelTrue[i]) {
				int petId = SavePetData.getOneByPetAllId(NeedSaveData.SHOP_NUM[i + 4])
						.getPetId();
				ImageCreat.removeImage(PetDataBase.getPetTouXiang(petId));
				touXiang[i] = null;
			}
			if (PetFather.skillTrue[i]) {
				ImageCreat.removeImage(UIData
						.getJiNengNAME(PetFather.skillNew[i]));
				ImageCreat.removeImage("/ui_tubiao/"
						+ UIData.skill(PetFather.skillNew[i]));
				skill[i] = null;
				tuBiao[i] = null;
			}
		}
	}
	/**
	 * Current duel. SHAN replaces it for each new pairing, and it is freed when the stage is left.
	 */
	public Freestyle freestyle;
	public boolean isClick; // 是否可以点击屏幕

	/**
	 * Set by draw() during SHAN when the closing wipe finishes, or at once when a team is empty;
	 * run() waits for it before acting on the result.
	 */
	public boolean isClose;// 战斗结束

	/**
	 * 1 when my pet fell and 2 when the enemy's fell, as set by gameOver and by the purchase
	 * paths.
	 */
	public int overNum; // 谁放血

	/**
	 * Counts 0 to 6 and wraps to 0 while state is READY.
	 */
	public int readyTick; // 准备画面时间
	public PetData petEnemy;// 对方宠物
	public PetData petIsMy;// 本方宠物
	/**
	 * Set to guanKaNumDa - 1 in READY. It indexes MapBack.string and is passed to every Freestyle
	 * this stage creates.
	 */
	public int randomMap;

	public int index;

	/**
	 * End-of-stage story text, assigned by gotoDiolog only when the stage played is the latest
	 * one.
	 */
	public String diologString;

	public boolean isFirst;

	/**
	 * guanKaNum steps 0, 1 … 18 and then back to 0, so a value of 18 becomes 0. Both HP
	 * carry-overs start at zero so the first duel begins fresh.
	 */
	public GuanKaGame(MainCanvas mc) {
		this.mc = mc;
		msg = new Message();
		pet = new Pet();
		mc.myHp = 0;
		mc.otherHP = 0;
		isFirst = true;
		isFirstBox = true;
		if (MainCanvas.guanKaNum < 18) {
			MainCanvas.guanKaNum++;
		} else {
			MainCanvas.guanKaNum = 0;
		}
		// READY builds both teams and itself switches to FIGHT, so the object is already fighting
		// when the constructor returns.
		changeState(READY);// 首先加载图片
	}

	/**
	 * 初始化战斗制服
	 */
	public void init() {
		// Builds the first duel from the head of each team. It also creates the uiThread queue
		// that run() drains, so run() needs this call to have happened first; FIGHT entry calls it
		// while sceneNum is 0.
		freestyle = new Freestyle(mc.otherTeam.elementAt(0),mc.myTeam.elementAt(0), mc, randomMap,
				1);
		petEnemy = (PetData) mc.otherTeam.elementAt(0);
		petIsMy = (PetData) mc.myTeam.elementAt(0);
		
		uiThread = new Vector<Runnable>();
	}
	
	/**
	 * Resets sceneNum to 0 so the following FIGHT entry calls init(), and starts a fresh
	 * enemyString list for this stage.
	 */
	public void initData() {
		mc.sceneNum = 0;
		overNum = 0;
		index = 0;
		isClick = false;
		enemyString = new Vector();
	}
	
	/**
	 * 释放战斗制服
	 */
	public void free() {
		if (freestyle != null) {
			freestyle.free();
		}
	}

	/**
	 * Queued actions run before the state logic, so a handler that queued backFunc sees it take
	 * effect at the start of the next frame. The loop also drains anything queued while it runs.
	 */
	public void run() {
		while (uiThread.size() > 0) {
			uiThread.elementAt(0).run();
			uiThread.removeElementAt(0);
		}
		switch (state) {
			case READY:
				if (readyTick < 6) {
					readyTick++;
				} else {
					readyTick = 0;
				}
				break;
			case FIGHT:
				if (freestyle != null) {
					freestyle.run();
					// Checked right after the duel's frame so the end is detected in the same
					// tick.
					gameOver();
				}
				break;
			case LOSE:
				break;
			case WIN:
				if(paySuccess) {
					paySuccess = false;
					StringBuffer sb = new StringBuffer();
					for(int i = 0; i < box.length; i++) {
						if(isFirstBox) {
							sb.append(boxName[box[i]] + ",");
						} else if(i != this.boxIndex) {
							sb.append(boxName[box[i]] + ",");
						}
					}
					// After payment every box shows opened, and the cursor moves to the leave
					// button, 6.
					isFirstBox = false;
					this.winIndex = 6;
					MainCanvas.playDuiHua();
					msg.setMsg("", (byte) 1,0);
					// Reuses the box layout inside the dialog, shifted left 60 and up 120.
					msg.addDrawAble(new DrawAble() {
						@Override
						public void draw(Graphics g) {
							Tools.drawString(g, "恭喜获得全部宝箱",
									547, 260, 340,
									9896218, 35);
							drawItems(g, -60, -120);
						}
					});
					msg.showMsg();
					
				}
				break;
			case SHAN:
				if (freestyle != null) {
					freestyle.run();
				}
				// waveOver counts 16 frames of transition; at 16, draw() starts the closing wipe
				// or sets isClose directly.
				if (mc.waveOver < 16) {
					mc.waveOver++;
				} else {
					
					if (isClose) {
						// My pet fell and chackIsOver already removed it, so elementAt(0) is the
						// next pet. The enemy keeps its remaining HP through mc.otherHP, while my
						// HP carry-over is reset to 0. When myTeam is null, the team is wiped and
						// the battle is lost.
						if (overNum == 1) {
							mc.myHp = 0;
							mc.otherHP = freestyle.petOther.getEndHP();
							if (mc.myTeam != null) {
								// 从新开战
								if (freestyle != null) {
									freestyle.free();
									freestyle = null;
								}
								freestyle = new Freestyle(petEnemy,
										(PetData) mc.myTeam.elementAt(0), mc,
										randomMap, 1);
								petIsMy = (PetData) mc.myTeam.elementAt(0);
							} else {
								changeState(LOSE);
							}
						} else if (overNum == 2) {
							mc.myHp = freestyle.petMy.getEndHP();
							mc.otherHP = 0;
							if (mc.otherTeam != null) {
								// 从新开战
								if (freestyle != null) {
									freestyle.free();
									freestyle = null;
								}
								freestyle = new Freestyle((PetData) mc.otherTeam
										.elementAt(0), petIsMy, mc, randomMap,
										1);
								petEnemy = (PetData) mc.otherTeam.elementAt(0);
							} else {
								gotoDiolog();
							}
						}
						// Only while both teams remain does the fight resume; sceneNum is now
						// above 0, so FIGHT entry keeps the Freestyle built above. Otherwise the
						// state already moved on, and the stamina gain and the prop-1 use happen
						// on a loss as well as a win.
						if (mc.otherTeam != null && mc.myTeam != null) {
							changeState(FIGHT);
						} else {
							mc.waveOver = 0;
							// 添加体力
							addMtach();
							if (PropData.propsNum[1] > 0) {
								cutProp(1);
							}
						}
					}
				}
				break;
			case DIOLOG:
				if (freestyle != null) {// 战斗循环
					freestyle.run();
				}
				diologEndGame.run();
				break;
			case CATCH:
				catchRun();
				break;

		}
		logicSend();
	}

	/**
	 * 存档完成后处理满血复活的结果
	 */
	public void logicSend() {
		// Fires after a revive purchase, once the save reports isSaving and stop. With sendType 1
		// it re-enters SHAN at the end of its wait with overNum 1, so the next frame starts a new
		// duel from the rebuilt myTeam against the current enemy.
		if (isLogic && MainCanvas.saveData.isSaving && MainCanvas.saveData.stop) {
			if(MainCanvas.saveData.sendType == 1) {
				isLogic = false;
				overNum = 1;
				mc.waveOver = 16;
				changeState(SHAN);
			} else {
				isLogic = false;
			}
		}
	}

	/**
	 * Function //游戏结束
	 */
	private void gameOver() {

		// -1, meaning the duel is still running, leaves the state unchanged.
		switch (chackIsOver()) {
			case 0:// 自己放血
				overNum = 1;
				mc.waveOver = 0;
				changeState(SHAN);
				break;
			case 1:// 对方放血
				overNum = 2;
				mc.waveOver = 0;
				changeState(SHAN);
				break;
		}

	}

	/**
	 * Function 判断是Lose还是Win
	 */
	public int chackIsOver() {
		// Acts only once the duel reports state 1 and its fight animation is over. It increments
		// sceneNum and removes the loser from the head of its team, nulling the team when it
		// empties; null is the wiped-team signal read by SHAN and draw. If the enemy's end HP is 0
		// the result is 1, otherwise 0. Because it mutates the teams, it must run once per ending,
		// which the switch to SHAN ensures.
		int num = -1;// 0本方宠 1对方宠
		
		if (freestyle != null && freestyle.state == 1) {
			if (freestyle.imageFight != null && freestyle.imageFight.isOver) {
				mc.sceneNum++;
				
					if (freestyle.petOther.getEndHP() == 0) {
						num = 1;
						if(mc.otherTeam != null) {
							mc.otherTeam.removeElementAt(0);
							if(mc.otherTeam.size() == 0) {
								mc.otherTeam = null;
							}
						}
					} else {
						num = 0;
						if(mc.myTeam != null) {
							mc.myTeam.removeElementAt(0);
							if(mc.myTeam.size() == 0) {
								mc.myTeam = null;
							}
						}
						
						
					}
			}
		}
		return num;
	}

	/**
	 * Function 绘制
	 */
	public void draw(Graphics g) {
		// Each case paints its own screen; the dialog, if shown, is drawn on top after the switch.
		switch (state) {
			case FIGHT:
				drawFight(g);
				break;
			case LOSE:
				drawLose(g);
				break;
			case WIN:
				drawWin(g);
				break;
			case SHAN:
				drawFight(g);

				// The closing wipe plays only when another duel follows; when a team is empty, the
				// battle ends without it.
				if (mc.waveOver >= 16) {
					if (mc.myTeam != null && mc.otherTeam != null) {

						if (Tools.drawBaiYeClose(g)) {
							isClose = true;
						}
					} else {
						isClose = true;
					}
				}

				break;
			case DIOLOG:
				drawFight(g);
				diologEndGame.draw(g);
				break;
			case CATCH:
				MapBack.draw(g);
				if (isCatchStarted) {
					guankaCatch.draw(g);
				}
				break;
			default:
			break;
		}
		if(msg.isShow()) {
			msg.draw(g);
		}

	}

	public void drawWin(Graphics g) {
		// Both panels draw over the last frame of the duel.
		if(isTiShi) {
			drawFight(g);
			drawTiShiKuang(g);
		} else {
			drawFight(g);
			drawWinKuang(g);
		}
	}

	public void drawTiShiKuang(Graphics g) {
		// Picks a one-, two- or three-row layout from the number of portraits initTiShi loaded.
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
	 * Single-row panel. Any slot with a portrait draws at the same fixed spot, since this layout
	 * is used when exactly one portrait is loaded.
	 */
	public void drawOneNum(Graphics g) {
		int W1 = 700;
		int W2 = W1 - 40;
		Tools.drawSquares(g, jmian07, W1, 350, (MainMIDlet.WIDTH - W1) / 2, 170);// 灰
		Tools.drawSquares(g, jmian02, W2, 200, (MainMIDlet.WIDTH - 660) / 2 - 2, 190);
		for (int i = 0; i < 3; i++) {
			if (touXiang[i] != null) {

				Tools.drawSquares(g, jmian00, 120, 122, 345, 230);
				Tools.drawImage(g, touXiang[i], 405
						- touXiang[i].getWidth() / 2, 291
						- touXiang[i].getHeight() / 2, false);
				Tools.drawString(g, "参战宝宝" + (1 + i), 520, 225, 261297153, 26,
						false, 0, 0);
				UIData.drawPetName1(g, 700, 230, petName[i]);
				Tools.drawString(g, "等级提升至: " + PetFather.levelNew[i], 520, 270,
						261297153, 26, false, 0, 0);
			}
			if (skill[i] != null) {
				Tools
						.drawString(g, "领悟技能", 520, 315, 261297153,
								26, false, 0, 0);
				Tools.drawImage(g, skill[i], 678, 340
						- skill[i].getHeight() / 2, false);
				Tools.drawImage(g, tuBiao[i],
						skill[i].getWidth() + 678 + 20, 325
								- tuBiao[i].getHeight() / 2, false);
			}
		}
		Tools.drawSquares(g, jmian18, W2, 81, (MainMIDlet.WIDTH - 660) / 2 - 2, 405);
		Tools.drawImage(g, jmian12, MainMIDlet.WIDTH / 2
				- jmian12.getWidth() / 2, 445 - jmian12.getHeight() / 2, false);
		Tools.drawImage(g, zt55, MainMIDlet.WIDTH / 2 - zt55.getWidth() / 2,
				445 - zt55.getHeight() / 2, false);
	}
	
	/**
	 * Each loaded portrait increments j, so rows stack 180 pixels apart; the second row's panel is
	 * at y = 190 + 180 = 370. Skill lines use the current j, which places them on the row of the
	 * most recent portrait.
	 */
	public void drawTwoNum(Graphics g) {
		int W1 = 700;
		int W2 = W1 - 40;
		Tools.drawSquares(g, jmian07, W1, 495, (MainMIDlet.WIDTH - W1) / 2, 170);// 灰
		int j = -1;
		for (int i = 0; i < 3; i++) {
			if (touXiang[i] != null) {
				j++;
				Tools.drawSquares(g, jmian02, W2, 170, (MainMIDlet.WIDTH - 660) / 2 - 2, j * 180 + 190);
				Tools.drawSquares(g, jmian00, 120, 122, 345, j * 180 + 210);
				Tools.drawImage(g, touXiang[i], 405 - touXiang[i].getWidth() / 2, 271 - touXiang[i].getHeight() / 2 + j * 180, false);
				Tools.drawString(g, "参战宝宝" + (1 + i), 520, j * 180 + 205, 261297153, 26, false, 0, 0);
				UIData.drawPetName1(g, 700, j * 180 + 210, petName[i]);
				Tools.drawString(g, "等级提升至: " + PetFather.levelNew[i], 520, j * 180 + 250, 261297153, 26, false, 0, 0);
			}
			if (skill[i] != null) {
				Tools.drawString(g, "领悟技能", 520, j * 180 + 295, 261297153, 26, false, 0, 0);
				Tools.drawImage(g, skill[i], 678, 320 - skill[i].getHeight() / 2 + j * 180, false);
				Tools.drawImage(g, tuBiao[i], skill[i].getWidth() + 678 + 20, 305 - tuBiao[i].getHeight() / 2 + j * 180, false);
			}
		}
		Tools.drawSquares(g, jmian18, W2, 81, (MainMIDlet.WIDTH - 660) / 2 - 2, 550);
		Tools.drawImage(g, jmian12, MainMIDlet.WIDTH / 2 - jmian12.getWidth() / 2, 590 - jmian12.getHeight() / 2, false);
		Tools.drawImage(g, zt55, MainMIDlet.WIDTH / 2 - zt55.getWidth() / 2, 590 - zt55.getHeight() / 2, false);
	}
	
	/**
	 * Same as drawTwoNum, with everything shifted up 150 so three rows fit: row panels sit at y =
	 * 40, 220 and 400.
	 */
	public void drawThreeNum(Graphics g) {
		int W1 = 700;
		int W2 = W1 - 40;
		Tools.drawSquares(g, jmian07, W1, 675, (MainMIDlet.WIDTH - W1) / 2, 20);// 灰
		int j = -1;
		for (int i = 0; i < 3; i++) {
			if (touXiang[i] != null) {
				j++;
				Tools.drawSquares(g, jmian02, W2, 170, (MainMIDlet.WIDTH - 660) / 2 - 2, j * 180 + 190 - 150);
				Tools.drawSquares(g, jmian00, 120, 122, 345, j * 180 + 210 - 150);
				Tools.drawImage(g, touXiang[i], 405 - touXiang[i].getWidth() / 2, 271 - touXiang[i].getHeight() / 2 + j * 180 - 150, false);
				Tools.drawString(g, "参战宝宝" + (1 + i), 520, j * 180 + 205 - 150, 261297153, 26, false, 0, 0);
				UIData.drawPetName1(g, 700, j * 180 + 210 - 150, petName[i]);
				Tools.drawString(g, "等级提升至: " + PetFather.levelNew[i], 520, j * 180 + 250 - 150, 261297153, 26, false, 0, 0);
			}
			if (skill[i] != null) {
				Tools.drawString(g, "领悟技能", 520, j * 180 + 295 - 150, 261297153, 26, false, 0, 0);
				Tools.drawImage(g, skill[i], 678, 320 - skill[i].getHeight() / 2 + j * 180 - 150, false);
				Tools.drawImage(g, tuBiao[i], skill[i].getWidth() + 678 + 20, 305 - tuBiao[i].getHeight() / 2 + j * 180 - 150, false);
			}
		}
		Tools.drawSquares(g, jmian18, W2, 81, (MainMIDlet.WIDTH - 660) / 2 - 2, 580);
		Tools.drawImage(g, jmian12, MainMIDlet.WIDTH / 2 - jmian12.getWidth() / 2, 620 - jmian12.getHeight() / 2, false);
		Tools.drawImage(g, zt55, MainMIDlet.WIDTH / 2 - zt55.getWidth() / 2, 620 - zt55.getHeight() / 2, false);
	}
	
	/**
	 * Counts non-null portraits, 0 to 3; 0 leaves drawTiShiKuang with nothing to draw.
	 */
	public int upNum() {
		int temp = 0;
		for (int i = 0; i < 3; i++) {
			if(touXiang[i] != null) {
				temp++;
			}
		}
		return temp;
	}

	/**
	 * Top block: one experience line per occupied team slot, 60 pixels apart. Below it come five
	 * box cells at x = 318 + 130 * i, then the two buttons. Opened boxes use their own icon for
	 * rewards 0 to 2, and jiangpin4 for every higher index.
	 */
	private void drawWinKuang(Graphics g) {
		Tools.drawBackground(g);
		int W1 = 700;
		int W2 = W1 - 40;
		Tools.drawSquares(g, jmian07, W1, 560, (MainMIDlet.WIDTH - W1) / 2, 130);// 灰
		Tools.drawSquares(g, jmian02, W2, 262, (MainMIDlet.WIDTH - 660) / 2 - 2, 150);
		Tools.drawImage(g, jmian32, MainMIDlet.WIDTH / 2
				- jmian32.getWidth() / 2, 100 - jmian32.getHeight() / 2, false);
		
		for (int i = 0; i < 3; i++) {
			if(NeedSaveData.SHOP_NUM[i+4] != -1) {
				Tools.drawImage(g, jmian30, 405 - jmian30.getWidth() / 2,
						250 - jmian30.getHeight() / 2 + i * 60-10, false);
				
				UIData.drawPetName1(g, 462, i * 60 + 235-10,
						SavePetData.getOneByPetAllId(NeedSaveData.SHOP_NUM[i + 4]));
				// -1 from setLevelAdd shows the max-level text instead of the gained experience.
				if (petExp[i] != -1) {
					Tools.drawString(g, "获得经验 " + petExp[i], 660, i * 60 + 230
						-10, 261297153, 26, false, 0, 0);	
				} else {
					Tools.drawString(g, "等级已达到最大值", 660, i * 60 + 230
							- 10, 261297153, 26, false, 0, 0);
				}
			}
		}
	
		for(int i = 0; i < 5; i++) {
			Tools.drawSquares(g, jmian00, 120, 122, 318 + i * 130, 421);
			if(isFirstBox) {
				if(boxIndex == i) {
					Tools.drawImage(g, boxFocusTrue, 380 + i * 130, 480, 96);
				} else {
					Tools.drawImage(g, boxFocusFalse, 380 + i * 130, 480, 96);
				}
			} else {
				if (box[i] == 0) {
					Tools.drawImage(g, jiangpin1, 380 + i * 130 - jiangpin1.getWidth() / 2,
							485 - jiangpin1.getHeight() / 2, false);
					Tools.drawNumber(g, "X" + boxNum[box[i]], num, "0123456789X+",
							395 + i * 130, 532 - num.getHeight(), -5, 2);
				} else if (box[i] == 1) {
					Tools.drawImage(g, jiangpin2, 380 + i * 130 - jiangpin2.getWidth() / 2,
							485 - jiangpin2.getHeight() / 2, false);
					Tools.drawNumber(g, "X" + boxNum[box[i]], num, "0123456789X+",
							395 + i * 130, 532 - num.getHeight(), -5, 2);
					
				} else if (box[i] == 2) {
					Tools.drawImage(g, jiangpin3, 380 + i * 130 - jiangpin3.getWidth() / 2,
							485 - jiangpin3.getHeight() / 2, false);
					Tools.drawNumber(g, "X" + boxNum[box[i]], num, "0123456789X+",
							395 + i * 130, 532 - num.getHeight(), -5, 2);
					
				} else {
					Tools.drawImage(g, jiangpin4, 380 + i * 130 - jiangpin4.getWidth() / 2,
							485 - jiangpin4.getHeight() / 2, false);
					Tools.drawNumber(g, "X" + boxNum[box[i]], num, "0123456789X+",
							395 + i * 130, 532 - num.getHeight(), -5, 2);
				}
			}
		}
		drawItems(g, 0, 0);
		Tools.drawSquares(g, jmian18, 640, 120, 330, 550);
		
		Tools.drawImage(g, zt56,
				MainMIDlet.WIDTH / 2 - zt56.getWidth() / 2 + 180, 590
						- zt56.getHeight() / 2, false);
		if (isFirstBox) {
			Tools.drawImage(g, lingq1,
					MainMIDlet.WIDTH / 2 - lingq1.getWidth()
							/ 2 - 180, 590 - lingq1.getHeight()
							/ 2, false);
			boolean free = false;
			// Take-all is shown as free only on DAGUAN 1 or -1, with XIAOGUAN -1, 0, 1 or 3, and
			// when UserDefault has no true flag stored under XIAOGUAN as a string. For example,
			// XIAOGUAN 3 shows 0 元 until the take-all press stores "3" as true; after that it
			// shows 10 元.
			if (GuanKaChoose.DAGUAN == 1 || GuanKaChoose.DAGUAN == -1) {
				switch (GuanKaChoose.XIAOGUAN) {
				case -1:
				case 0:
				case 1:
				case 3:
					if (UserDefault.getBoolean(GuanKaChoose.XIAOGUAN+"")) {
						free = false;
					} else {
						free = true;
					}
					break;
				default:
					free = false;
					break;
				}
			}
			if (free) {
				Tools.drawString(g, "全部领取宝箱需要计费0元",
						MainMIDlet.WIDTH / 2, 632, 5147402, 26,
						false, 0, 1);
			} else {
				Tools.drawString(g, "全部领取宝箱需要计费10元",
						MainMIDlet.WIDTH / 2, 632, 5147402, 26,
						false, 0, 1);
			}
		} else {
			Tools.drawImage(g, lingq,
					MainMIDlet.WIDTH / 2 - lingq.getWidth() / 2 - 180, 590
							- lingq.getHeight() / 2, false);
			boolean free = false;
			if (GuanKaChoose.DAGUAN == 1 || GuanKaChoose.DAGUAN == -1) {
				switch (GuanKaChoose.XIAOGUAN) {
				case -1:
				case 0:
				case 1:
				case 3:
					if (UserDefault.getBoolean(GuanKaChoose.XIAOGUAN+"")) {
						free = false;
					} else {
						free = true;
					}
					break;
				default:
					free = false;
					break;
				}
			}
			if (free) {
				Tools.drawString(g, "全部领取宝箱需要计费0元",
						MainMIDlet.WIDTH / 2, 632, 5147402, 26,
						false, 0, 1);
			} else {
				Tools.drawString(g, "全部领取宝箱需要计费10元",
						MainMIDlet.WIDTH / 2, 632, 5147402, 26,
						false, 0, 1);
			}
			Tools.drawImage(g, lingq,
					MainMIDlet.WIDTH / 2 - lingq.getWidth() / 2 - 180, 590 - lingq.getHeight()
							/ 2, false);
		}
	}
	
	
	
	/**
	 * Saves the canvas, translates it and then restores it, so the same box layout can be drawn
	 * inside a dialog or a payment screen. Each caller's offset is undone before anything else
	 * draws.
	 */
	private void drawItems(Graphics g, int xOffset, int yOfset) {
		g.getCanvas().save();
		g.getCanvas().translate(xOffset,  yOfset);
		for(int i = 0; i < 5; i++) {
			Tools.drawSquares(g, jmian00, 120, 122, 318 + i * 130, 421);
			if(isFirstBox) {
				if(boxIndex == i) {
					Tools.drawImage(g, boxFocusTrue, 380 + i * 130, 480, 96);
				} else {
					Tools.drawImage(g, boxFocusFalse, 380 + i * 130, 480, 96);
				}
			} else {
				if (box[i] == 0) {
					Tools.drawImage(g, jiangpin1, 380 + i * 130 - jiangpin1.getWidth() / 2,
							485 - jiangpin1.getHeight() / 2, false);
					Tools.drawNumber(g, "X" + boxNum[box[i]], num, "0123456789X+",
							395 + i * 130, 532 - num.getHeight(), -5, 2);
				} else if (box[i] == 1) {
					Tools.drawImage(g, jiangpin2, 380 + i * 130 - jiangpin2.getWidth() / 2,
							485 - jiangpin2.getHeight() / 2, false);
					Tools.drawNumber(g, "X" + boxNum[box[i]], num, "0123456789X+",
							395 + i * 130, 532 - num.getHeight(), -5, 2);
					
				} else if (box[i] == 2) {
					Tools.drawImage(g, jiangpin3, 380 + i * 130 - jiangpin3.getWidth() / 2,
							485 - jiangpin3.getHeight() / 2, false);
					Tools.drawNumber(g, "X" + boxNum[box[i]], num, "0123456789X+",
							395 + i * 130, 532 - num.getHeight(), -5, 2);
					
				} else {
					Tools.drawImage(g, jiangpin4, 380 + i * 130 - jiangpin4.getWidth() / 2,
							485 - jiangpin4.getHeight() / 2, false);
					Tools.drawNumber(g, "X" + boxNum[box[i]], num, "0123456789X+",
							395 + i * 130, 532 - num.getHeight(), -5, 2);
				}
			}
		}
		g.getCanvas().restore();
	}

	/**
	 * Function 绘制失败画面
	 */
	private void drawLose(Graphics g) {
		drawFight(g);
		Tools.drawBackground(g);
		int W1 = 700;
		int W2 = W1 - 40;
		Tools.drawSquares(g, jmian07, W1, 414, (MainMIDlet.WIDTH - W1) / 2,
				154);// 灰
		Tools.drawSquares(g, jmian02, W2, 280,
				(MainMIDlet.WIDTH - 660) / 2 - 2, 170);
		Tools.drawImage(g, jmian44, MainMIDlet.WIDTH / 2
				- jmian44.getWidth() / 2, 150 - jmian44.getHeight() / 2, false);
		String str = "太可惜了，差一点就胜利了，去宠物中心重置萌兽资质，提升战斗力吧！";
		Tools.drawString(g, str, 630, 320, 430, 9896218, 35);
		Tools.drawSquares(g, jmian18, W2, 81,
				(MainMIDlet.WIDTH - 660) / 2 - 2, 460);
		for (int i = 0; i < 3; i++) {
			Tools.drawImage(g, jmian12, 328 + i * 210, 500 - jmian12.getHeight()
					/ 2, false);
		}
		Tools.drawImage(g, zt75, (327 +100) - zt75.getWidth()
				/ 2 + 0, 500 - zt75.getHeight() / 2, false);
		Tools.drawImage(g, zt62, (327 +100)  - zt62.getWidth()
				/ 2 + 210, 500 - zt62.getHeight() / 2, false);
		Tools.drawImage(g, zt77, (327 +100)  - zt77.getWidth()
				/ 2 + 420, 500 - zt77.getHeight() / 2, false);
		// The focus frame follows loop: at x = 325 + 210 * loop.
		btnFocus.draw(g,  210, 75, 325 + loop
				* 210, 460);
		
		menuX = 328;
		menuY = 500 - jmian12.getHeight() / 2;
		menuW = jmian12.getWidth();
		menuH = jmian12.getHeight();
		widh = 210;
	}

	/**
	 * Function 绘制战斗画面
	 */
	private void drawFight(Graphics g) {
		if (freestyle != null) {
			freestyle.draw(g);
		}
	}

	/**
	 * Function 触屏
	 */
	public void keyDown(final MotionEvent keyCode) {
		// Touch input goes to the dialog while it is shown, and otherwise to the state handler.
		if(msg.isShow()) {
			keyMsg(keyCode);
		} else {
			keyMain(keyCode);
		}
	}
	
	@Override
	public void keyDown(final int keyCode) {
		if(msg.isShow()) {
			keyMsg(keyCode);
		} else {
			switch (state) {
			case FIGHT:
				if (freestyle != null) {
					freestyle.keyDown(keyCode);
				}
				break;
			case LOSE:
				// In this handler loop 0 is one-key clear, 1 is revive and 2 is leave, matching
				// the touch order. The cursor is clamped to 0 to 2.
				switch (keyCode) {
				case 19:// 上
				case 21:// 左
					MainCanvas.playQieHuan();
					if (loop >= 1) {
						loop--;
					}
					break;
				case 20:// 下
				case 22:// 右
					MainCanvas.playQieHuan();
					if (loop < 2) {
						loop++;
					}
					break;
				case 4:// 返回
					MainCanvas.playClickSound();
					if (freestyle != null){
						freestyle.free();
						freestyle = null;
					}
					goToShaPan();
					break;
				case 23:// 确定
					// Before the opening tutorial has been passed, confirm leaves to process 1
					// instead of offering purchases.
					if (!NeedSaveData.isPassKaiPian()) {
						mc.process_set(1);
					} else {
						MainCanvas.playClickSound();
						switch (loop) {
						case 0:// 一键过关
							MainCanvas.playClickSound();
							mc.tap_y = 1;
							mc.tap_x = 1;
							mc.indexX = 1;
							mc.indexY = 1;
							// With at least 800 crystals a confirm dialog with event 3 opens;
							// otherwise event 1 offers to buy more.
							if (NeedSaveData.getJinBi() >= 800) {
								MainCanvas.playDuiHua();
								msg.setMsg("", (byte)2, 3);
								msg.addDrawAble(new DrawAble() {
									
									@Override
									public void draw(Graphics g) {
										Tools.drawString(g, "确认购买一键过关，\n可以立即走向胜利！\n购买一键过关需要计费800水晶 ", 547, 260, 340, 9896218, 35);
									}
								});
								msg.showMsg();
							} else {
								msg.setMsg("", (byte)2, 1);
								msg.addDrawAble(new DrawAble() {
									
									@Override
									public void draw(Graphics g) {
										Tools.drawString(g, "一键过关需要800水晶\n水晶不足,是否购买 ", 547, 260, 340, 9896218, 35);
									}
								});
								msg.showMsg();
							}
							break;
						case 1:// 满血
							// With at least 400 crystals the revive confirm, event 0, opens;
							// otherwise event 1.
							if (NeedSaveData.getJinBi() >= 400) {
								MainCanvas.playDuiHua();
								msg.setMsg("", (byte)2, 0);
								msg.addDrawAble(new DrawAble() {
									
									@Override
									public void draw(Graphics g) {
										Tools.drawString(g, "确认购买满血复活！\n购买满血复活需要计费400水晶 ", 547, 260, 340, 9896218, 35);
									}
								});
								msg.showMsg();
							} else {
								msg.setMsg("", (byte)2, 1);
								msg.addDrawAble(new DrawAble() {
									
									@Override
									public void draw(Graphics g) {
										Tools.drawString(g, "满血复活需要400水晶\n水晶不足,是否购买 ", 547, 260, 340, 9896218, 35);
									}
								});
								msg.showMsg();
							}
							break;
						case 2:// 返回
							MainCanvas.playClickSound();
							if (freestyle != null){
								freestyle.free();
								freestyle = null;
							}
							goToShaPan();
							break;
						}
					}
					break;
				}
				break;
			case WIN:
				// While no box is open, down parks the cursor on the leave button and remembers
				// the box; up returns to it. For example, winIndex 2 with down gives boxIndex 2
				// and winIndex 6, and up then restores 2. After a box opens, down from a box goes
				// to 5 instead.
				switch(keyCode) {
				case 19:// 上
					MainCanvas.playQieHuan();
					if(isFirstBox) {
						if(this.winIndex >= 6) {
							this.winIndex = this.boxIndex;
						}
					}
					break;
				case 20:// 下
					MainCanvas.playQieHuan();
					if(isFirstBox) {
						if(this.winIndex < 6) {
							this.boxIndex = this.winIndex;
							this.winIndex = 6;
						}
					}
					if(winIndex < 5) {
						this.boxIndex  = this.winIndex;
						winIndex = 5;
					}
					break;
				case 21:// 左
					MainCanvas.playQieHuan();
					if(isFirstBox) {
						if(winIndex > 5) {
							winIndex = 0;
							this.boxIndex = winIndex;
						}
						
						if(winIndex > 0 && winIndex < 5) {
							winIndex--;
							this.boxIndex = winIndex;
						}
						break;
					} else {
						if(winIndex > 0 && winIndex < 5) {
							winIndex--;
							this.boxIndex = winIndex;
						}
						
						if(winIndex == 6) {
							winIndex = 5;
						}
					}
					break;
				case 22:// 右
					MainCanvas.playQieHuan();
					if(isFirstBox) {
						// From the buttons, right first sets winIndex to -1 and then the next test
						// moves it to 0, so the cursor lands on the first box. In the same way,
						// left from 6 jumps to box 0.
						if(winIndex > 5) {
							this.boxIndex = winIndex;
							winIndex = -1;
						}
						if(winIndex < 4) {
							winIndex++;
							this.boxIndex = winIndex;
						}
						break;
					} else {
						if(winIndex < 4) {
							winIndex++;
							this.boxIndex = winIndex;
						}
						
						if(winIndex == 5) {
							winIndex = 6;
						}
					}
					break;
				case 23:// 确定
					// Leaving is queued to run at the start of the next run() frame, not here in
					// the key handler.
					if(winIndex == 6) {
						RunOnUiThread(new Runnable() {
							@Override
							public void run() {
								backFunc();
							}
						});
					} else if(winIndex == 5) {
						// Take-all: roll if needed, hand the rewards to the activity, work out
						// whether this one is free, then mark it used so the next take-all on this
						// small stage is charged.
						if(box == null) {
							box = new int[5];
							isBigBag = true;
							for (int i = 0; i < box.length; i++) {
								if (i == boxIndex) {
									jilvBox(i);
								} else {
									jilvBox2(i);
								}
							}
						}
						if (isFirstBox) {
							MainCanvas.playBaoXiang();
						}
						MainActivity.gactivity.setData(box, isFirstBox, boxIndex);
						MainActivity.i = 8;
						boolean free = false;
						Log.e("GUANKAGAME", "1");
						Log.e("GuanKaChoose.DAGUAN", GuanKaChoose.DAGUAN + "");
						if (GuanKaChoose.DAGUAN == 1 || GuanKaChoose.DAGUAN == -1) {
							Log.e("GUANKAGAME", "2");
							switch (GuanKaChoose.XIAOGUAN) {
							case -1:
							case 0:
							case 1:
							case 3:
								Log.e("GUANKAGAME", "3");
								if (UserDefault.getBoolean(GuanKaChoose.XIAOGUAN+"")) {
									free = false;
								} else {
									free = true;
								}
								break;
							default:
								Log.e("GUANKAGAME", "OTHER  " + GuanKaChoose.XIAOGUAN);
								free = false;
								break;
							}
						}
						// Written after the free check, so the check above still sees the old
						// value.
						UserDefault.putBoolean(GuanKaChoose.XIAOGUAN+"", true);
						MainActivity.gactivity.onPay(free, new DrawAble() {
							
							@Override
							public void draw(Graphics g) {
								// The payment screen draws the boxes shifted 2 right and 250 up.
								drawItems(g, 2, -250);
							}
						});
					} else {
						// Opening the picked box: roll all five if needed, show them opened, move
						// the cursor to take-all and credit only box[boxIndex] through boxBag.
						if(box == null) {
							MainCanvas.playBaoXiang();
							box = new int[5];
							isBigBag = true;
							for (int i = 0; i < box.length; i++) {
								if (i == boxIndex) {
									jilvBox(i);
								} else {
									jilvBox2(i);
								}
							}
						}
						
						isFirstBox = false;
						winIndex = 5;
						MainActivity.gactivity.boxBag(box[boxIndex]);
						MainCanvas.playDuiHua();
						msg.setMsg("恭喜获得“" +boxName[box[boxIndex]] + "”", (byte)1,0);
						msg.showMsg();
					}
					break;
				}
				break;
			case DIOLOG:
				if (keyCode == 23) {
					MainCanvas.playClickSound();
					// Confirm steps through the story; after the last line the dialog ends and WIN
					// begins.
					if (diologEndGame.isHaveNext()) {// 　有下个剧情
						diologEndGame.nextDiolog();
					} else {// 　没有下个剧情
						diologEndGame.endStartDiolog();
						changeState(WIN);
					}
				}
				break;
			case CATCH:
				if(isCatchStarted) {
					guankaCatch.keyDown(keyCode);
				}
				break;
			}
		}
	}
	
	/**
	 * Two presses when any pet levelled up: the first opens the level-up panel, and the second
	 * frees it, clears the flags and moves on to catching. Without level-ups, a single press moves
	 * on.
	 */
	public void backFunc() {
		if(isTiShi) {
			MainCanvas.playClickSound();
			isTiShi = false;
			freeTiShi();
			for (int i = 0; i < 3; i++) {
				PetFather.levelTrue[i] = false;
				PetFather.skillTrue[i] = false;
			}
			winCaoZuo();
		} else {
			MainCanvas.playClickSound();
			if(levelTrue()) {
				isTiShi = true;
				initTiShi();
			} else {
				winCaoZuo();
			}
		}
	}
	
	/**
	 * Confirm runs the dialog's action. Type 1 dialogs only close; event 10 also starts the catch,
	 * and event 20 goes to process 0. Type 2 dialogs act only when getCmdID() is 0: event 0
	 * revives, events 1 and 4 open the purchase flow, and event 3 buys the clear. Other keys go to
	 * msg.key.
	 */
	private void keyMsg(int keyCode) {
		if(keyCode == 23) {
			if(msg.getMsgType() == 1) {
				if(msg.getMsgEvent() == 0) {
					msg.closeMsg();
				} else if(msg.getMsgEvent() == 10) {
					msg.closeMsg();	
					isCatchStarted = true;
				} else if(msg.getMsgEvent() == 20) {
					msg.closeMsg();
					mc.process_set(0);
				}
			} else if(msg.getMsgType() == 2) {
				if(msg.getMsgEvent() == 0) {
					if(msg.getCmdID() == 0) {
						msg.closeMsg();
						// Revive rebuilds myTeam from the currently chosen pets, which replaces
						// the null left by the wiped team. The save runs in the background, and
						// logicSend resumes the battle when it reports back; the early return
						// skips nothing further.
						int sizeMy = NeedSaveData.choosePetNum();
						mc.myTeam = new Vector<>();
						for (int i = 0; i < sizeMy; i++) {
							PetData data = SavePetData
									.getOneByPetAllId(NeedSaveData
											.getNowChosePet()[i]);
							mc.myTeam.addElement(data);
						}
						isLogic = true;
						NeedSaveData.SHOP_NUM[0] -= 400;
						MainCanvas.saveData.saveShopData(0, 0, 0);
						MainCanvas.saveData.start();
						return;
					} else {
						msg.closeMsg();
					}
				} else if(msg.getMsgEvent() == 1) {
					if(msg.getCmdID() == 0) {
						msg.closeMsg();
						mc.otherFrom(3, 0);
					} else {
						msg.closeMsg();
					}
				} else if(msg.getMsgEvent() == 3) {
					if(msg.getCmdID() == 0) {
						msg.closeMsg();
						// The balance is checked again at confirm time. If it is short, the
						// purchase flow opens instead, and on success the state goes straight to
						// WIN with overNum 2.
						if(NeedSaveData.getJinBi() >= 800) {
							NeedSaveData.addMoney(-800);
							overNum = 2;
							mc.waveOver = 0;
							changeState(WIN);
						} else {
							mc.otherFrom(3, 0);
						}
					} else {
						msg.closeMsg();
					}
				} else if(msg.getMsgEvent() == 4) {
					if(msg.getCmdID() == 0) {
						msg.closeMsg();
						mc.otherFrom(3, 0);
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
	 * Same actions as the key version, but triggered only when the touch lands on a dialog button.
	 */
	private void keyMsg(MotionEvent keyCode) {
		if(msg.isOnButton(keyCode)) {
			if(msg.getMsgType() == 1) {
				if(msg.getMsgEvent() == 0) {
					msg.closeMsg();
				} else if(msg.getMsgEvent() == 10) {
					msg.closeMsg();	
					isCatchStarted = true;
				} else if(msg.getMsgEvent() == 20) {
					msg.closeMsg();
					mc.process_set(0);
				}
			} else if(msg.getMsgType() == 2) {
				if(msg.getMsgEvent() == 0) {
					if(msg.getCmdID() == 0) {
						msg.closeMsg();
						int sizeMy = NeedSaveData.choosePetNum();
						mc.myTeam = new Vector<>();
						for (int i = 0; i < sizeMy; i++) {
							PetData data = SavePetData
									.getOneByPetAllId(NeedSaveData
											.getNowChosePet()[i]);
							mc.myTeam.addElement(data);
						}
						isLogic = true;
						NeedSaveData.addMoney(-400);
						MainCanvas.saveData.saveShopData(0, 0, 0);
						MainCanvas.saveData.start();
						return;
					} else {
						msg.closeMsg();
					}
				} else if(msg.getMsgEvent() == 1) {
					if(msg.getCmdID() == 0) {
						msg.closeMsg();
						mc.otherFrom(3, 0);
					} else {
						msg.closeMsg();
					}
				} else if(msg.getMsgEvent() == 3) {
					if(msg.getCmdID() == 0) {
						msg.closeMsg();
						if(NeedSaveData.getJinBi() >= 800) {
							NeedSaveData.addMoney(-800);
							overNum = 2;
							mc.waveOver = 0;
							changeState(WIN);
						} else {
							mc.otherFrom(3, 0);
						}
					} else {
						msg.closeMsg();
					}
				}
			}
		}
	}

	/**
	 * True if any team slot's PetFather.levelTrue flag is set.
	 */
	public boolean levelTrue() {
		for (int j = 0; j < 3; j++) {
			if (PetFather.levelTrue[j]) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * In this handler's LOSE confirm, loop 0 is revive and 1 is one-key clear. On WIN, back or
	 * confirm runs the same two-step as backFunc.
	 */
	private void keyMain(int keyCode) {
		switch (state) {
		case READY:
			// 无需判断
			break;
		case FIGHT:
			if (freestyle != null) {
				freestyle.keyDown(keyCode);
			}
			break;
		case LOSE:
		switch (keyCode) {
		case 19:// 上
		case 21:// 左
			if (loop >= 1) {
				loop--;
			}
			break;
		case 20:// 下
		case 22:// 右
			if (loop < 2) {
				loop++;
			}
			break;
		case 4:// 返回
			MainCanvas.playClickSound();
			if (freestyle != null){
				freestyle.free();
				freestyle = null;
			}
			goToShaPan();
			break;
		case 23:// 确定
			if (!NeedSaveData.isPassKaiPian()) {
				mc.process_set(1);
			} else {
				MainCanvas.playClickSound();
				switch (loop) {
				case 0:// 满血
					if (NeedSaveData.getJinBi() >= 400) {
						MainCanvas.playDuiHua();
						msg.setMsg("", (byte)2, 0);
						msg.addDrawAble(new DrawAble() {
							
							@Override
							public void draw(Graphics g) {
								Tools.drawString(g, "确认购买满血复活！\n购买满血复活需要计费400水晶 ", 547, 260, 340, 9896218, 35);
							}
						});
						msg.showMsg();
					} else {
						msg.setMsg("", (byte)2, 1);
						msg.addDrawAble(new DrawAble() {
							
							@Override
							public void draw(Graphics g) {
								Tools.drawString(g, "满血复活需要400水晶\n水晶不足,是否购买 ", 547, 260, 340, 9896218, 35);
							}
						});
						msg.showMsg();
					}
					break;
				case 1:// 一键过关
					MainCanvas.playClickSound();
					if (NeedSaveData.getJinBi() >= 800) {
						MainCanvas.playDuiHua();
						msg.setMsg("", (byte)2, 3);
						msg.addDrawAble(new DrawAble() {
							
							@Override
							public void draw(Graphics g) {
								Tools.drawString(g, "确认购买一键过关，\n可以立即走向胜利！\n购买一键过关需要计费800水晶 ", 547, 260, 340, 9896218, 35);
							}
						});
						msg.showMsg();
					} else {
						msg.setMsg("", (byte)2, 1);
						msg.addDrawAble(new DrawAble() {
							
							@Override
							public void draw(Graphics g) {
								Tools.drawString(g, "一键过关需要800水晶\n水晶不足,是否购买 ", 547, 260, 340, 9896218, 35);
							}
						});
						msg.showMsg();
					}
					break;
				case 2:// 返回
					MainCanvas.playClickSound();
					if (freestyle != null){
						freestyle.free();
						freestyle = null;
					}
					goToShaPan();
					break;
				}
			}
			break;
		}
			break;
		case WIN: 
			if (keyCode == 4 || keyCode == 23) {
				if (isTiShi) {
					MainCanvas.playClickSound();
					isTiShi = false;
					freeTiShi();
					for (int i = 0; i < 3; i++) {
						PetFather.levelTrue[i] = false;
						PetFather.skillTrue[i] = false;
					}
					winCaoZuo();
				} else {
					MainCanvas.playClickSound();
					if (levelTrue()) {
						isTiShi = true;
						initTiShi();
					} else {
						winCaoZuo();
					}
				}
			}
			break;
		case DIOLOG:
			if (keyCode == 23) {
				MainCanvas.playClickSound();
				if (diologEndGame.isHaveNext()) {// 　有下个剧情
					diologEndGame.nextDiolog();
				} else {// 　没有下个剧情
					diologEndGame.endStartDiolog();
					changeState(WIN);
				}
			}
			break;
		case CATCH:
			if(isCatchStarted) {
				guankaCatch.keyDown(keyCode);
			}
			break;
		}
	}
	
	private void keyMain(MotionEvent keyCode) {
		// Raw touch coordinates are divided by the screen scale so they compare against the fixed
		// layout numbers used by the draw code.
		float x = keyCode.getX() / MainMIDlet.scaleX;
		float y = keyCode.getY() / MainMIDlet.scaleY;
		System.out.println("~~~~~~"+x+"~~~~~~"+y);
		switch(state) {
			case READY:
				keyReady(keyCode);
				break;
			case FIGHT:
				if (freestyle != null) {
					freestyle.keyDown(keyCode);
				}
				break;
			case WIN: 
				// Only finger-up acts. While the level-up panel is shown, any tap closes it and
				// moves on to catching.
				if(keyCode.getAction() == MotionEvent.ACTION_UP) {
					if(isTiShi) {
						MainCanvas.playClickSound();
						isTiShi = false;
						freeTiShi();
						for (int i = 0; i < 3; i++) {
							PetFather.levelTrue[i] = false;
							PetFather.skillTrue[i] = false;
						}
						winCaoZuo();
					} else {
						// The leave button covers x 700 to 930 and y 557 to 633; the take-all
						// button covers x 352 to 575 over the same height.
						if(x > 700 && x < 930 && y > 555 + 2 && y < 631 + 2) {
							MainCanvas.playClickSound();
							if (levelTrue()) {
								isTiShi = true;
								initTiShi();
							} else {
								winCaoZuo();
							}
						} else if(x > 352 && x < 572 + 3 && y > 555 + 2 && y < 631 + 2) {
							if(box == null) {
								box = new int[5];
								isBigBag = true;
								for (int i = 0; i < box.length; i++) {
									if (i == boxIndex) {
										jilvBox(i);
									} else {
										jilvBox2(i);
									}
								}
							}
							if (isFirstBox) {
								MainCanvas.playBox();
							}
							boolean free = false;
							Log.e("GUANKAGAME", "1");
							Log.e("GuanKaChoose.DAGUAN", GuanKaChoose.DAGUAN + "");
							if (GuanKaChoose.DAGUAN == 1 || GuanKaChoose.DAGUAN == -1) {
								Log.e("GUANKAGAME", "2");
								switch (GuanKaChoose.XIAOGUAN) {
								case -1:
								case 0:
								case 1:
								case 3:
									Log.e("GUANKAGAME", "3");
									if (UserDefault.getBoolean(GuanKaChoose.XIAOGUAN+"")) {
										free = false;
									} else {
										free = true;
									}
									break;
								default:
									Log.e("GUANKAGAME", "OTHER  " + GuanKaChoose.XIAOGUAN);
									free = false;
									break;
								}
							}
							UserDefault.putBoolean(GuanKaChoose.XIAOGUAN+"", true);
							MainActivity.gactivity.setData(box, isFirstBox, boxIndex);
							MainActivity.i = 8;
							MainActivity.gactivity.onPay(free, new DrawAble() {
								
								@Override
								public void draw(Graphics g) {
									drawItems(g, 2, -250);
								}
							});
						} else {
							// Tapping a box first focuses it, and tapping the focused box again
							// opens it. A tap matching no box leaves i at 0, so it acts as a tap
							// on box 0.
							if (isFirstBox) {
								MainCanvas.playBox();
								int i = 0;
								if (x > 311 && x < 443 && y > 410 && y < 550) {
									i = 0;
								} else if (x > 443 && x < 571 && y > 410 && y < 550) {
									i = 1;
								} else if (x > 571 && x < 702 && y > 410 && y < 550) {
									i = 2;
								} else if (x > 702 && x < 831 && y > 410 && y < 550) {
									i = 3;
								} else if (x > 831 && x < 966 && y > 410 && y < 550) {
									i = 4;
								}
								if (boxIndex == i) {
									if(box == null) {
										box = new int[5];
										isBigBag = true;
										for (int j = 0; j < box.length; j++) {
											if (j == boxIndex) {
												jilvBox(j);
											} else {
												jilvBox2(j);
											}
										}
									}
									MainCanvas.playBox();
									isFirstBox = false;
									MainActivity.gactivity.boxBag(box[boxIndex]);
									msg.setMsg("恭喜获得“" +boxName[box[boxIndex]] + "”", (byte)1,0);
									msg.showMsg();
								} else {
									boxIndex = i;
								}
							}
						}
					}
				}
				break;
			case LOSE:
				if(keyCode.getAction() == MotionEvent.ACTION_UP) {
					if(!NeedSaveData.isPassKaiPian()) {
						mc.process_set(1);
					} else {
						// Hit-tests the rectangles recorded by drawLose. For example, with menuX
						// 328 and widh 210, button 1 spans x 538 to 538 + menuW.
						for(int i = 0; i < 3; i++) {
							if (x > menuX + widh * i
									&& x < menuX + widh * i + menuW && y > menuY
									&& y < menuY + menuH) {
								MainCanvas.playClickSound();
								loop = i;
								switch (loop) {
								case 0:// 一键过关
									MainCanvas.playClickSound();
									mc.tap_y = 1;
									mc.tap_x = 1;
									
									mc.indexX = 1;
									mc.indexY = 1;
									if (NeedSaveData.getJinBi() >= 800) {
										MainCanvas.playDuiHua();
										msg.setMsg("", (byte) 2,3);
										msg.addDrawAble(new DrawAble() {
											
											@Override
											public void draw(Graphics g) {
												Tools.drawString(g, "确认购买一键过关，\n可以立即走向胜利！\n购买一键过关需要计费800水晶 ", 547, 260, 340, 9896218, 35);
											}
										});
										msg.showMsg();
									} else {
										msg.setMsg("", (byte)2, 1);
										msg.addDrawAble(new DrawAble() {
											
											@Override
											public void draw(Graphics g) {
												Tools.drawString(g, "一键过关需要800水晶\n水晶不足,是否购买 ", 547, 260, 340, 9896218, 35);
											}
										});
										msg.showMsg();
									}
									break;
								case 1:// 满血
									if (NeedSaveData.getJinBi() >= 400) {
										MainCanvas.playDuiHua();
										msg.setMsg("", (byte)2, 0);
										msg.addDrawAble(new DrawAble() {
											
											@Override
											public void draw(Graphics g) {
												Tools.drawString(g, "确认购买满血复活！\n购买满血复活需要计费400水晶 ", 547, 260, 340, 9896218, 35);
											}
										});
										msg.showMsg();
									} else {
										msg.setMsg("", (byte)2, 1);
										msg.addDrawAble(new DrawAble() {
											
											@Override
											public void draw(Graphics g) {
												Tools.drawString(g, "满血复活需要400水晶\n水晶不足,是否购买 ", 547, 260, 340, 9896218, 35);
											}
										});
										msg.showMsg();
									}
									break;
								case 2:// 返回
									MainCanvas.playClickSound();
									if (freestyle != null){
										freestyle.free();
										freestyle = null;
									}
									goToShaPan();
									break;
								}
							}
						}
					}
				}
				break;
			case DIOLOG:
				if (keyCode.getAction() == MotionEvent.ACTION_UP) {
					MainCanvas.playClickSound();
					if (diologEndGame.isHaveNext()) {// 　有下个剧情
						diologEndGame.nextDiolog();
					} else {// 　没有下个剧情
						diologEndGame.endStartDiolog();
						changeState(WIN);
					}
				}
				break;
			case CATCH:
				if(isCatchStarted) {
					guankaCatch.keyDown(keyCode);
				}
				break;
		}
	}

	/**
	 * Moves from WIN to catching. It resets the wave counter, hooks the tutorial's third guide
	 * step when the tutorial is not yet passed, frees the duel and the WIN images, then enters
	 * CATCH.
	 */
	private void winCaoZuo() {
		// 清空waveOver;
		mc.waveOver = 0;
		// 首次开启引导
		if (!NeedSaveData.isPassKaiPian()) {
			mc.isGameStart = true;// 进入游戏后引导开启
			isCatchStarted = true;
			mc.gameStart.changeState(3);// 第三次引导
		}
		if (freestyle != null) {
			freestyle.free();
			freestyle = null;
		}
		
		freeWin();
		gotoCatch();
	}
	
	/**
	 * Releases this stage's map image, chosen by randomMap, before going to process 18.
	 */
	public void goToShaPan() {
		if (MainCanvas.map1 != null) {
			ImageCreat.removeImage("/pig/" + MapBack.string[randomMap][0]
					+ ".jpg");
			MainCanvas.map1 = null;
		}
		mc.process_set(18);
	}

	
	public void gotoCatch() {
		changeState(CATCH);
	}
	
	/**
	 * Function 按键准备画面
	 */
	private void keyReady(MotionEvent keyCode) {
	}

	/**
	 * Function 软件状态
	 */
	public void changeState(int _state) {
		// state is assigned before the entry work, so code run during entry, including the nested
		// changeState(FIGHT) at the end of READY, sees the new value.
		state = _state;
		switch (state) {
			case READY: {// 准备
				initData();
				int sizeMy = NeedSaveData.choosePetNum();// 己方人数
				mc.otherTeam = new Vector<>();
				mc.myTeam = new Vector<>();
				// The tutorial battle has one fixed enemy, built by GuanKaEnemy.petData(1, 500).
				if(!NeedSaveData.isPassKaiPian()) {
					sizeOther = 1;
					mc.otherTeam.addElement(GuanKaEnemy.petData(1, 500));
				} else {
					// Stage indices are 1-based. With a table of 5 enemies, three picks are made
					// by zhi, each random over 0 to 4 and possibly repeated; with 3 or fewer, the
					// entries are taken in order.
					sizeOther = GuanKaEnemy.sa[MainCanvas.guanKaNumDa - 1][MainCanvas.guanKaNumXiao - 1].length;// 敌方人数
					if(sizeOther > 3) {
						sizeOther = 3;
					}
					for (int i = 0; i < sizeOther; i++) {
						int random = zhi(i);
						 mc.otherTeam.addElement(GuanKaEnemy.petData( getLevel(), GuanKaEnemy.sa[MainCanvas.guanKaNumDa - 1][MainCanvas.guanKaNumXiao - 1][random]-1));
					}				}
				for (int i = 0; i < sizeMy; i++) {
					PetData data = SavePetData.getOneByPetAllId(NeedSaveData
							.getNowChosePet()[i]);
					// 是否使用了5号道具加属性
					if(PropData.propsNum[5] > 0) {
						data.setIsUseJiaoNang(1);
						data.AddShuXing(data);
					} else {
						data.setIsUseJiaoNang(0);
					}
					mc.myTeam.addElement(data);
					randomMap = MainCanvas.guanKaNumDa - 1;
					
				}
				
				cutProp(5);
				changeState(FIGHT);
				break;
			}
			case FIGHT: {// 开始
				Analytics.onEvent("开始战斗");
				int i= Tools.nextInt(2);
				mc.zhanDouMusic(i);
				// Only the first duel is built here; later ones are built in SHAN while sceneNum
				// is above 0.
				if(mc.sceneNum == 0) {
					init();
				}
				// Every duel's enemy string is recorded, so the catch can pick any pet fought this
				// stage.
				enemyString.addElement(freestyle.petTwoString);
				break;
			}
			case WIN: {// 战斗胜利
				Analytics.onEvent("过关胜利");
				paySuccess = false;
				MainCanvas.playShengLiSound();
				btnFocus = new BtnFocus();
				shuzi02 = ImageCreat.createImage("/ziti/zhuachons.png");
				jmian07 = ImageCreat.createImage("/ui/jmian07.png");
				jmian02 = ImageCreat.createImage("/ui/jmian02.png");
				jmian00 = ImageCreat.createImage("/ui/jmian00.png");
				jmian18 = ImageCreat.createImage("/ui/jmian18.png");
				jmian12 = ImageCreat.createImage("/ui/jmian12.png");
				jmian31 = ImageCreat.createImage("/ui_rollegg/lvsj.png");
				jmian32 = ImageCreat.createImage("/ui/jmian32.png");
				jmian30 = ImageCreat.createImage("/ui/jmian30.png");
				jiangpin1 = ImageCreat.createImage("/ui_rollegg/dao07.png");
				jiangpin2 = ImageCreat.createImage("/ui_rollegg/dao09.png");
				jiangpin3 = ImageCreat.createImage("/ui_rollegg/dao01.png");
				jiangpin4 = ImageCreat.createImage("/ui_rollegg/lvsj.png");
				num = ImageCreat.createImage("/ziti/num1.png");
				boxFocusTrue = ImageCreat.createImage("/ui/box2.png");
				boxFocusFalse = ImageCreat.createImage("/ui/box1.png");
				lingq = ImageCreat.createImage("/ziti/lingq.png");
				lingq1 = ImageCreat.createImage("/ziti/lingq1.png");
				zt55 = ImageCreat.createImage("/ziti/zt55.png");
				zt56 = ImageCreat.createImage("/ziti/lingq2.png");
				
				// getHuoDeJinBi credits the coins as it returns them. petExp entries stay 0 for
				// empty slots, which the panel skips by the same SHOP_NUM test.
				jinBiNum = getHuoDeJinBi();
				petExp = new int[3];
				for(int i = 0; i < 3; i++) {
					if(NeedSaveData.SHOP_NUM[i+4] != -1) {
						petExp[i] = pet.setLevelAdd(SavePetData
								.getOneByPetAllId(NeedSaveData.SHOP_NUM[i + 4]),
								getLevel(), i);
					}
				}
				// Called only before the tutorial is passed, so from here doBuItem takes its fixed
				// tutorial-stock branch.
				if(!NeedSaveData.isPassKaiPian()) {
					doBuItem();
				}
				saveDate();
				break;
			}
			case LOSE:// 战斗失败
				MainCanvas.playShiBaiSound();
				btnFocus = new BtnFocus();
				jmian07 = ImageCreat.createImage("/ui/jmian07.png");
				jmian02 = ImageCreat.createImage("/ui/jmian02.png");
				jmian00 = ImageCreat.createImage("/ui/jmian00.png");
				jmian18 = ImageCreat.createImage("/ui/jmian18.png");
				jmian12 = ImageCreat.createImage("/ui/jmian12.png");
				jmian44 = ImageCreat.createImage("/ui/jmian44.png");
				zt75 = ImageCreat.createImage("/ziti/zt700.png");
				zt62 = ImageCreat.createImage("/ziti/zt75.png");
				zt77 = ImageCreat.createImage("/ziti/zt77.png");
				break;
			case SHAN:// 死斗
				isClose = false;
			break;
			case DIOLOG:// 剧情对话
				diologEndGame = new DiologUI(diologString);
				break;
			case CATCH:
				catchInit();
				break;
		}
	}

	/**
	 * For a boss stage, this counts a clear in MOVE_CARD[guanKaNumDa + 14] while the mission count
	 * is at most 29. For a normal stage that matches the saved frontier (SHOP_NUM[2] and
	 * SHOP_NUM[1]), it advances the frontier and points the current stage at it. Pet data is saved
	 * every time, and start() launches the save.
	 */
	private void saveDate() {
		if(MainCanvas.isBoss == 1) {
			if(NeedSaveData.getMission(MainCanvas.guanKaNumDa) <= 29) {
				NeedSaveData.MOVE_CARD[MainCanvas.guanKaNumDa + 14]++;
				MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
			}
		} else {
			if(MainCanvas.guanKaNumDa == NeedSaveData.SHOP_NUM[2]
					&& MainCanvas.guanKaNumXiao == NeedSaveData.SHOP_NUM[1]){
				NeedSaveData.SHOP_NUM[1]++;
				// When getAllMissionS() exceeds 30, the small index drops by 30 and the large one
				// advances. Once getAllMissionL() exceeds 7, both are pinned at 7 and 30.
				if (NeedSaveData.getAllMissionS() > 30) {
					NeedSaveData.SHOP_NUM[1] = NeedSaveData.SHOP_NUM[1] - 30;
					NeedSaveData.SHOP_NUM[2]++;
					if (NeedSaveData.getAllMissionL() > 7) {
						NeedSaveData.SHOP_NUM[2] = 7;
						NeedSaveData.SHOP_NUM[1] = 30;
					}
				}
				MainCanvas.guanKaNumDa = NeedSaveData.SHOP_NUM[2];
				MainCanvas.guanKaNumXiao = NeedSaveData.SHOP_NUM[1];	
			}
			MainCanvas.saveData.saveShopData(0, 0, 0);
		}
		MainCanvas.saveData.savePetData(0, 0, 0);
		MainCanvas.saveData.start();
	}
	
	/**
	 * Odds for the picked box over r from 0 to 99: indices 0 to 3 get 20 each, index 4 gets 17,
	 * and indices 5, 6 and 7 get 1 each.
	 */
	public void jilvBox(int index) {
		Random random = new Random();
		int r = random.nextInt(100);
		if (r < 20) {
			box[index] = 0;
		} else if (r >= 20 && r < 40) {
			box[index] = 1;
		} else if (r >= 40 && r < 60) {
			box[index] = 2;
		} else if (r >= 60 && r < 80) {
			box[index] = 3;
		} else if (r >= 80 && r < 97) {
			box[index] = 4;
		} else if (r == 97) {
			box[index] = 5;
		} else if (r == 98) {
			box[index] = 6;
		} else if (r == 99) {
			box[index] = 7;
		} else {
			box[index] = 8;
		}
	}
	
	/**
	 * The first call after isBigBag is set gives the top reward, index 9. Since the picked slot
	 * uses jilvBox, that is the first other slot: boxIndex 0 puts 9 in slot 1, and boxIndex 2 puts
	 * it in slot 0.
	 */
	public void jilvBox2(int index) {
		if (isBigBag) {
			box[index] = 9;
			isBigBag = false;
		} else {
			Random random = new Random();
			int r = random.nextInt(100);
			if (r < 3) {// 3%
				box[index] = 0;
			} else if (r >= 3 && r < 6) {// 3%
				box[index] = 1;
			} else if (r >= 6 && r < 9) {// 3%
				box[index] = 2;
			} else if (r >= 9 && r < 17) {// 8%
				box[index] = 3;
			} else if (r >= 17 && r < 30) {// 13%
				box[index] = 4;
			} else if (r >= 30 && r < 40) {// 10%
				box[index] = 5;
			} else if (r >= 40 && r < 60) {// 20%
				box[index] = 6;
			} else if (r >= 60 && r < 80) {// 20%
				box[index] = 7;
			} else {// 20%
				box[index] = 8;
			}
		}
	}
	
	/**
	 * Spends one of prop cont and reports "code-count" through mc.propsUpdate_send; with a count
	 * of 0 nothing happens.
	 */
	private void cutProp(int cont) {
		if(PropData.propsNum[cont] > 0) {
			PropData.propsNum[cont]--;
			mc.propsUpdate_send(PropData.propsCode[cont] + "-"
					+ PropData.propsNum[cont]);
		}
	}
	
	/**
	 * Returns i itself when the stage table has 3 or fewer enemies, and otherwise a random table
	 * index, so picks may repeat.
	 */
	private int zhi(int i) {
		int random = 0;
		int sizeOther = GuanKaEnemy.sa[MainCanvas.guanKaNumDa - 1][MainCanvas.guanKaNumXiao - 1].length;
		if (sizeOther <= 3) {
			 random = i;
		} else {
			random = Maths.nextInt(sizeOther);
		}
		return random;
	}

	/**
	 * Returns the second value of the matching AddPetData array when its first value is 1, and -1
	 * when it is not. Any i outside 0 to 3 returns 0.
	 */
	private int getNum(int i) {
		int num = 0;
		switch (i) {
		case 0:
			if (AddPetData.isHaveOne()[0] == 1) {
				num = AddPetData.isHaveOne()[1];
			} else {
				num = -1;
			}
			break;
		case 1:
			if (AddPetData.isHaveTwo()[0] == 1) {
				num = AddPetData.isHaveTwo()[1];
			} else {
				num = -1;
			}
			break;
		case 2:
			if (AddPetData.isHaveThree()[0] == 1) {
				num = AddPetData.isHaveThree()[1];
			} else {
				num = -1;
			}
			break;
		case 3:
			if (AddPetData.isHaveFour()[0] == 1) {
				num = AddPetData.isHaveFour()[1];
			} else {
				num = -1;
			}
			break;
		}
		return num;
	}
	
	/**
	 * Enemy and experience level for the current stage; "+ +1" is just adding 1. For example,
	 * stage 1-1 gives 1, 3-10 gives 30 + 4 + 1 = 35, 6-7 gives 75 + 2 + 1 = 78 and 7-30 gives 85 +
	 * 4 + 1 = 90.
	 */
	public int getLevel() {
		int level;
		if (MainCanvas.guanKaNumDa == 7) {
			level = 85 + (MainCanvas.guanKaNumXiao - 1) / 6 + +1;
		} else if (MainCanvas.guanKaNumDa == 6) {
			level = 75 + (MainCanvas.guanKaNumXiao - 1) / 3 + +1;
		} else {
			level = (MainCanvas.guanKaNumDa - 1) * 15
					+ (MainCanvas.guanKaNumXiao - 1) / 2 + +1;
		}
		return level;
	}
	
	/**
	 * Coin range depends on the large stage number, and any large stage outside 1 to 7 gives 0.
	 * Boss stages double the amount, which is added to the balance before it is returned.
	 */
	private int getHuoDeJinBi() {
		int temp = 0;
		if(MainCanvas.guanKaNumDa == 1) {
			temp = Tools.nextInt(1, 10);
		} else if(MainCanvas.guanKaNumDa == 2) {
			temp = Tools.nextInt(5, 15);
		} else if(MainCanvas.guanKaNumDa == 3) {
			temp = Tools.nextInt(5, 15);
		} else if(MainCanvas.guanKaNumDa == 4) {
			temp = Tools.nextInt(5, 15);
		} else if(MainCanvas.guanKaNumDa == 5) {
			temp = Tools.nextInt(5, 15);
		} else if(MainCanvas.guanKaNumDa == 6) {
			temp = Tools.nextInt(5, 15);
		} else if(MainCanvas.guanKaNumDa == 7) {
			temp = Tools.nextInt(5, 15);
		}
		if(MainCanvas.isBoss == 1) {
			temp = temp * 2;
		}
		NeedSaveData.addMoney(temp);
		return temp;
	}
	
	/**
	 * Adds one stamina point to MOVE_CARD[1] and saves, only while getMtach() is below 100.
	 */
	private void addMtach() {
		if (NeedSaveData.getMtach() < 100) {
			NeedSaveData.MOVE_CARD[1]++;
			MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
			MainCanvas.saveData.start();
		}
	}
	
	/**
	 * Releases the WIN screen images by path and clears their fields, so the draw code must not
	 * run for WIN after this.
	 */
	private void freeWin() {
		ImageCreat.removeImage("/ui/jmian07.png");
		ImageCreat.removeImage("/ui/jmian02.png");
		ImageCreat.removeImage("/ui/jmian00.png");
		ImageCreat.removeImage("/ui/jmian18.png");
		ImageCreat.removeImage("/ui/jmian12.png");
		ImageCreat.removeImage("/ui/sjs.png");
		ImageCreat.removeImage("/ui/jmian32.png");
		ImageCreat.removeImage("/ui/jmian30.png");
		ImageCreat.removeImage("/ui/shuzi02.png");
		ImageCreat.removeImage("/ui_rollegg/dao07.png");
		ImageCreat.removeImage("/ui_rollegg/dao09.png");
		ImageCreat.removeImage("/ui_rollegg/dao01.png");
		ImageCreat.removeImage("/ui_rollegg/lvsj.png");
		ImageCreat.removeImage("/ziti/num1.png");
		ImageCreat.removeImage("/ziti/lingq.png");
		ImageCreat.removeImage("/ziti/lingq1.png");
		ImageCreat.removeImage("/ui/box1.png");
		ImageCreat.removeImage("/ui/box2.png");
		shuzi02 = null;
		jmian07 = null;
		jmian02 = null;
		jmian00 = null;
		jmian18 = null;
		jmian12 = null;
		jmian31 = null;
		jmian32 = null;
		jmian30 = null;
		jiangpin1 = null;
		jiangpin2 = null;
		jiangpin3 = null;
		jiangpin4 = null;
		lingq = null;
		lingq1 = null;
		num = null;
		boxFocusFalse = null;
		boxFocusTrue = null;
		ImageCreat.removeImage("/ziti/zt55.png");
		zt55 = null;
		ImageCreat.removeImage("/ziti/lingq2.png");
		zt56 = null;
	}
	
	/**
	 * dir 0 selects the first name form and any other value selects the second.
	 */
	public String getCharacterName(int dir, PetData data) {
		return dir == 0 ? PetDataBase.getPetChName(data.getPetId()): PetDataBase.getPetChName_2(data.getPetId());		
	}

	/**
	 * Key releases go to the duel whenever one exists, whatever the state.
	 */
	@Override
	public void keyUp(int keyCode) {
		if(freestyle != null) {
			freestyle.keyUp(keyCode);
		}
		
	}
	
	/**
	 * Restarts the game music, then chooses which recorded enemy to catch: the first during the
	 * tutorial, otherwise a random entry, one of which is added per FIGHT entry. Setting
	 * isCatchStarted lets run, draw and input reach the catch.
	 */
	public void catchInit() {
		MainCanvas.gameMusic.start();
		MainCanvas.playMusic(1,true,GameAudio.MUSIC_VOLUME);
		if(!NeedSaveData.isPassKaiPian()) {
		enemyNum = 0;
		} else {
			enemyNum = Maths.nextInt(enemyString.size());
		}
		guankaCatch = new GuankaCatch((String)enemyString.elementAt(enemyNum),this);
		isCatchStarted = true;
	}
	
	/**
	 * Frees the catch, then clears every image and resource held by ImageCreat and ResManager, not
	 * only the ones the catch loaded.
	 */
	public void catchFree() {
		if(guankaCatch != null) {
			guankaCatch.free();
			ImageCreat.removeAllImage();
			ResManager.removeAll();
			guankaCatch = null;
		}
	}
	
	public void catchRun() {
		if(isCatchStarted && guankaCatch != null) {
			guankaCatch.run();
		}
	}

	public int enemyNum;
	
	/**
	 * Collects up to four reward item ids from getNum, where -1 means none, and loads their icons;
	 * id 2 always uses the dao07 icon. Once past the tutorial, each item's count goes up and a
	 * "code-count|" string is reported. During the tutorial, a fixed stock is added instead: 4 of
	 * prop 2 and 1 each of props 3 and 4.
	 */
	private void doBuItem() {
		int[] num = new int[4];
		for(int i = 0; i < num.length; i++) {
			num[i] = getNum(i);
		}
		daoJu = new Image[4];
		String str = "";
		if(NeedSaveData.isPassKaiPian()) {
			for (int i = 0; i < daoJu.length; i++) {
				if (num[i] != -1) {
					if (num[i] == 2) {
						daoJu[i] = ImageCreat.createImage("/ui_rollegg/dao07.png");
					} else {
						daoJu[i] = ImageCreat.createImage("/ui_rollegg/"
								+ PropData.propsIcon[num[i]] + ".png");
					}
					PropData.propsNum[num[i]]++;
					str += PropData.propsCode[num[i]] + "-" + PropData.propsNum[num[i]] + "|";
				}
			}
			mc.propsUpdate_send(str);
		} else {
			for (int i = 0; i < daoJu.length; i++) {
				if (num[i] != -1) {
					if (num[i] == 2) {
						daoJu[i] = ImageCreat.createImage("/ui_rollegg/dao07.png");
					} else {
						daoJu[i] = ImageCreat.createImage("/ui_rollegg/"
								+ PropData.propsIcon[num[i]] + ".png");
					}
				}
			}
			PropData.propsNum[2] += 4;
			PropData.propsNum[3]++;
			PropData.propsNum[4]++;
		}	
	}
	
	/**
	 * Story text is looked up only for the latest unlocked stage; otherwise diologString keeps its
	 * earlier value, null at first, and the game goes straight to WIN.
	 */
	public void gotoDiolog() {
		if(MainCanvas.guanKaNumDa == NeedSaveData.getAllMissionL()
				&& MainCanvas.guanKaNumXiao == NeedSaveData.getAllMissionS()) {
			diologString = DiologData.getEnd_Yes_String(MainCanvas.guanKaNumDa,
					MainCanvas.guanKaNumXiao);
		}
		if (diologString != null && diologString.length() > 0) {
			changeState(DIOLOG);
		} else {
			changeState(WIN);
		}
	}
	
	/**
	 * Created in init() and drained in order by run(); RunOnUiThread only appends to it, so queued
	 * work runs on the next frame of this object's loop.
	 */
	private Vector<Runnable> uiThread;

	private void RunOnUiThread(Runnable runnable) {
		uiThread.addElement(runnable);
	}


}
