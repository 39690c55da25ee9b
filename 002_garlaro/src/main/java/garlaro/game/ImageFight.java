/*
 * Plays back a precomputed pet battle from a PetFightData: rounds are drawn in order, each round
 * yields attacks, and the attacking pet animates each one. Each frame, run advances the map, UI
 * and both pets, then steps the fight unless the guide talk, story dialogue, purchase screen or
 * end state is active. changeState, getNextRound and getNextAttack chain together to fetch the
 * next attack or round, and fastEnd jumps both pets straight to their final HP. Overlays (guide
 * talk on the opening fight, gift-pack purchase screen, quit prompt, quick-fight hint) control
 * both drawing and which handler gets key or touch input. startFight(PetImage, PetImage) must be
 * called first, because run and draw do nothing until it sets isStart.
 */
package garlaro.game;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.DCharacter;
import scene.ResManager;

import garlaro.atk.Attack;
import garlaro.atk.Round;
import garlaro.data.NeedSaveData;
import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DiologTwo;
import garlaro.gameBase.DiologUI;
import garlaro.gameBase.MapBack;
import garlaro.gameUI.GameUI;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.pet.PetFightData;
import garlaro.pet.PetImage;
import garlaro.pet.effect.MoveSkillName;
import garlaro.utils.DDeBug;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class ImageFight implements Father {

	public boolean isStart;// 战斗动画是否已开始
	/**
	 * Set by fastEnd or when the data runs out of rounds; after that run stops stepping the fight.
	 */
	public boolean isOver; // 表示战斗是否已经结束
	public Round round; // 当前正在播放的回合
	public GameUI gameUI; // 游戏ui
	public Attack attack; // 当前正在播放的攻击
	public int roundNum; // 已进行的回合数
	/**
	 * Holds NORMAL or ZANTING; changeState both stores it and acts on the new value at once.
	 */
	public int state; // 执行到的状态
	public static final int NORMAL = 0; // 普通状态
	public static final int ZANTING = 1; // 暂停的状态
	public MapBack mapBack;
	public PetImage petMy; // 我方宠物
	public PetImage petOther; // 对方宠物
	public PetFightData petFightData;
	public MoveSkillName moveSkillName;
	public Image xdao01, icon_shumaqiubao, icon_shuijing2000, icon_shuijing1000;
	private Image xchaojlb;
	public Message msg;// 确认退出消息
	public boolean isGetColor;// 是否显示快速战斗提示
	public int play;// 提示已显示的帧数
	/**
	 * Copied from attack.getMyPlayer() and compared with MY or OTHER; it selects the pet for
	 * fight, startFight and returnBack. The initial -1 matches neither case, so those calls do
	 * nothing before the first attack.
	 */
	public int fightState = -1;// 表示到底是谁发起的攻击
	public final int fight = 0, roundAdd = 1;
	public static final int MY = 0;// 指示正在往上的是自己
	public static final int OTHER = 1;// 指示正在往上的是对方
	/**
	 * Reset to 0 each time changeState enters ZANTING.
	 */
	public int roundTimeAdd;// 完全结束一个回合的浪费的时间
	public boolean roundEnd;// 一个回合的攻击已经全部结束
	public Freestyle freestyle;
	public Image jmian02;
	public boolean isDuiHua;
	/**
	 * Counts taps on the guide talk; reaching 1 ends it.
	 */
	public int duiHuaLoop;
	public DCharacter zhibiao;

	/**
	 * True while diologTwo exists, so initDiologInfo builds the box once instead of on every draw,
	 * and removeDiologInfo knows there is one to free.
	 */
	public boolean isDrawHuanYing;
	public DiologTwo diologTwo;// 对话框

	/**
	 * Pause overlay flag, separate from state: 1 routes input to resume and lets draw show msg, 0
	 * routes it to normal handling.
	 */
	public int isZanTing = 0;
	public DiologUI diologUI;
	public int diologType;

	public boolean isDiolog;

	public BtnFocus btnFocus;
	public Image bag;// 购买礼包

	/**
	 * 0 or 1; payDraw places the focus frame at x = bagIndex * 230 + 540, i.e. 540 or 770.
	 */
	public int bagIndex = 0;// 存放作的是那个选项

	public boolean isPay; // 是否显示购买礼包界面

	/**
	 * Takes the battle data from freestyle. On stages 5, 10 and 18 it loads the pack image and
	 * calls MainCanvas.playDuiHua() when that stage's pack flag is set; on stage 5 without the
	 * flag, and on other stages, bag is set to null.
	 */
	public ImageFight(Freestyle freestyle) {
		this.freestyle = freestyle;
		petFightData = freestyle.petFightData;
		btnFocus = new BtnFocus();
		moveSkillName = new MoveSkillName();
		msg = new Message();

		// 根据第几关显示不同礼包
		if (MainCanvas.guanKaNum == 5) {
			if (MainActivity.newBag) {
				MainCanvas.playDuiHua();
				bag = ImageCreat.createImage("/ui/xinshoulibao.png");
			} else {
				bag = null;
			}
		} else if (MainCanvas.guanKaNum == 10) {
			if (MainActivity.superBag) {
				MainCanvas.playDuiHua();
				bag = ImageCreat.createImage("/ui/xinshoulibao.png");
			}
		} else if (MainCanvas.guanKaNum == 18) {
			if (MainActivity.marsBag) {
				MainCanvas.playDuiHua();
				bag = ImageCreat.createImage("/ui/xinshoulibao.png");
			}
		} else {
			bag = null;
		}
	}

	/**
	 * Order matters: the pets are set before init so GameUI receives them. With round still null,
	 * nextFight fetches the first round and enters ZANTING, so the first attack starts on the next
	 * frame through run.
	 */
	public void startFight(PetImage my, PetImage other) {
		DDeBug.pl("动画播放开始啦！！！！");
		petMy = my;
		petOther = other;
		init();
		nextFight();// 这个方法在动画开始时被调用一次
		isStart = true;

		bagIndex = 0;
		// The opening's fight starts with the guide's talk, its pointer on the player's side.
		if (!NeedSaveData.isPassKaiPian()) {
			isDuiHua = true;
			zhibiao = new DCharacter(ResManager.getDAnimat("/ui_mode/zhibiao.role", 0));
		}

		// The purchase screen opens only after the opening is passed and no guide talk is running,
		// on stage 5 or 10 with its flag set. It opens only when there is no game object or that
		// game is still on its first fight, and isFirst is then cleared.
		if (NeedSaveData.isPassKaiPian() && isDuiHua == false) {
			if (freestyle.game.game == null || freestyle.game.game.isFirst) {
				if (MainCanvas.guanKaNum == 5 && MainActivity.newBag) {
					isPay = true;
					if (freestyle.game.game != null) {
						freestyle.game.game.isFirst = false;
					}
				} else if (MainCanvas.guanKaNum == 10 && MainActivity.superBag) {
					isPay = true;
					if (freestyle.game.game != null) {
						freestyle.game.game.isFirst = false;
					}
				}
			}

		}

	}

	/**
	 * Settles buffs for the finished round and records it before fetching the next one, then
	 * enters ZANTING so run counts the round on a later frame. With no rounds left it marks the
	 * fight over once and sends the last attacker back.
	 */
	public void getNextRound() {
		if (petFightData.haseNext()) {
			DDeBug.pl("下一个回合");
			roundEnd();// 结算掉前一个回合的所有buff
			round = petFightData.getNext();// 得到下一个回合
			changeState(1);
		} else {
			if (isOver == false) {
				isOver = true;
				returnBack();
			}
		}
	}

	/**
	 * Builds a fresh GameUI for each attack. returnBack runs before fightState is updated, so it
	 * moves the previous attacker; when getLianJi() is 2 that pet is left where it is.
	 */
	public void getNextAttack() {
		if (round != null) {
			if (round.haseNext()) {
				DDeBug.pl("下一个攻击");
				attack = round.getNext();

				gameUI = new GameUI(petMy, petOther, attack, moveSkillName,
						freestyle);

				attack.showAll();
				if (attack.getLianJi() != 2) {
					returnBack();
				}

				fightState = attack.getMyPlayer();
				startFight();

			} else {
				getNextRound();
			}
		} else {
			DDeBug.pl("round為空");
			// With no round at all, playback skips straight to the final state.
			fastEnd();
		}
	}

	/**
	 * Only the pet chosen by fightState moves; any other value does nothing.
	 */
	public void returnBack() {
		switch (fightState) {
		case MY:
			petMy.returnBack();
			break;
		case OTHER:
			petOther.returnBack();
			break;
		}
	}

	/**
	 * Skips the rest of playback: both pets return to start and take their final HP (zero side for
	 * ours, one side for theirs), and isOver stops run from stepping.
	 */
	public void fastEnd() {
		petMy.returnBack(); // 设定宠物回到战斗开始位置
		petOther.returnBack();
		petMy.setEndHP(petFightData.getOverData().getZeroHp());// 设定最后我方宠物血量多少
		petOther.setEndHP(petFightData.getOverData().getOneHp());// 设定最后对方宠物血量多少
		isOver = true;
	}

	public void startFight() {
		switch (fightState) {
		case MY:
			petMy.startFight(attack);
			break;
		case OTHER:
			petOther.startFight(attack);
			break;
		}
	}

	public void nextFight() {
		if (round == null) {
			getNextRound();
		} else {
			getNextAttack();
		}
	}

	/**
	 * Buffs are applied before the round is passed to petFightData.addFightData.
	 */
	public void roundEnd() {
		roundEndBuff();
		addRound(round);
	}

	/**
	 * 当一个回合结束，宠物身上的buff发生的一系列效果。
	 */
	public void roundEndBuff() {
		if (petMy != null) {
			petMy.roundEndBuff();
		}
		if (petOther != null) {
			petOther.roundEndBuff();
		}
	}

	public void addRound(Round round) {
		petFightData.addFightData(round);
	}

	@Override
	public void init() {
		mapBack = new MapBack(freestyle.randomMap);// 创建随机地图
		gameUI = new GameUI(petMy, petOther, attack, moveSkillName, freestyle); // 创建游戏ui
	}

	@Override
	public void initData() {
	}

	@Override
	public void free() {
		if (bag != null) {
			bag.recycle();
			bag = null;
		}
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}

		if (mapBack != null) {
			mapBack.free();
			mapBack = null;
		}
		if (gameUI != null) {
			gameUI.free();
			gameUI = null;
		}
		if (petMy != null) {
			petMy.free();
		}
		if (petOther != null) {
			petOther.free();
		}
	}

	@Override
	public void run() {
		if (isStart) {
			// ---------------------更新地图
			if (mapBack != null) {
				mapBack.run();
			}
			// ---------------------更新UI
			if (gameUI != null) {
				gameUI.run();
			}
			// ---------------------更新宠物我方
			if (petMy != null) {
				petMy.run();
			}
			// ---------------------更新宠物对方
			if (petOther != null) {
				petOther.run();
			}
			// ---------------------对话、购买或结束时不推进战斗

			if (isDuiHua) {
				return;
			}

			if (isDiolog) {
				switch (diologType) {
				case 0:
					break;
				}
				return;
			}

			if (isPay) {
				return;
			}

			if (isOver) {
				return;
			}

			// In NORMAL the attacker's fight() drives its animation. In ZANTING one frame counts
			// the round, then changeState(NORMAL) fetches the next attack.
			switch (state) {
			case NORMAL: // 普通的战斗进行状态
				switch (fightState) {
				case MY:
					if (petMy != null) {
						petMy.fight();
					}
					break;
				case OTHER:
					if (petOther != null) {
						petOther.fight();
					}
					break;
				}
				break;
			case ZANTING: // 暂停的状态
				roundNum++;
				changeState(NORMAL);
				break;
			}
			// play rises from 0 to 60, one per frame; on the following frame the hint closes and
			// its image is unloaded, about 61 frames in all.
			if (isGetColor) {
				if (play < 60) {
					play++;
				} else {
					play = 0;
					isGetColor = false;
					ImageCreat
							.removeImage("/ui/jmian02.png");
					jmian02 = null;
				}
			}
			moveSkillName.run();
		}
	}

	/**
	 * Entering NORMAL checks end HP first: if either pet's getEndHP() is 0, playback goes to
	 * fastEnd instead of the next attack. Entering ZANTING only sends the attacker back; run later
	 * switches back to NORMAL.
	 */
	public void changeState(int _state) {
		state = _state;
		switch (state) {
		case NORMAL:// 普通状态
			if (petMy.getEndHP() == 0 || petOther.getEndHP() == 0) {
				fastEnd();
			} else {
				getNextAttack();
			}
			break;
		case ZANTING:// 连击等待中
			returnBack();
			roundTimeAdd = 0;
			break;
		}
	}

	/**
	 * Any argument other than petMy, null included, yields petMy.
	 */
	public PetImage getOther(PetImage pet) {
		if (pet == petMy) {
			return petOther;
		}
		return petMy;
	}

	/**
	 * Draws the background, centres the pack image and frames the option chosen by bagIndex.
	 */
	public void payDraw(Graphics g) {
		Tools.drawBackground(g);

		Tools.drawImage(g, bag, MainMIDlet.WIDTH / 2, MainMIDlet.HEIGHT / 2,
				96);
		btnFocus.draw(g, 210, 70, bagIndex * 230 + 540, 443);
	}

	@Override
	public void draw(Graphics g) {
		if (isStart) {
			// -------------------画地图
			if (mapBack != null) {
				mapBack.draw(g);
			}
			// -------------------画我方宠物
			if (petMy != null) {
				huang(g, petMy);
			}
			// -------------------画对面宠物
			if (petOther != null) {
				huang(g, petOther);
			}
			// -------------------画UI
			drawGameUI(g);
			// -------------------画对话
			if (isDiolog && diologUI != null) {
				diologUI.draw(g);
			}

			// -------------------试炼对话
			drawDuiHua(g);

			// -------------------技能释放
			moveSkillName.draw(g);
			// -------------画暂停消息
			switch (isZanTing) {
			case 1:
				if (msg.isShow()) {
					msg.draw(g);
				}
				break;

			}

			// 画购买礼包
			if (isPay) {
				payDraw(g);
			}

			if (isGetColor) {
				Tools.drawSquares(g, jmian02, 800, 81, MainMIDlet.WIDTH / 2
						- 400, 540);
				Tools.drawString(g, "已通过的关卡才可以使用快速战斗",
						MainMIDlet.WIDTH / 2, 549, 0xff0000, 45, false, 0,
						1);
			}
		}

	}

	/**
	 * A pet whose end HP is 0 flickers: drawRen is drawn only when waveOver is a multiple of 5,
	 * and from 15 on nothing is drawn. For example, waveOver 10 draws drawRen, 12 skips it and 15
	 * hides the pet.
	 */
	public void huang(Graphics g, PetImage petImage) {
		int temp = freestyle.game.waveOver;
		if (petImage.getEndHP() == 0 && temp >= 15) {
			return;
		}
		if (petImage.getEndHP() == 0) {
			petImage.drawYinYing(g);
			if (temp % 5 == 0) {
				petImage.drawRen(g);
			}
			petImage.draw(g);
		} else {
			petImage.drawYinYing(g);
			petImage.drawRen(g);
			petImage.draw(g);
		}
	}

	private void drawDuiHua(Graphics g) {
		if (NeedSaveData.isPassKaiPian()) {
			return;
		}
		// Shown once the stage's story, which keys and taps close first, is over.
		if (isDuiHua && !isDiolog) {
			zhibiao.paint(g, 100, 150, false);
			switch (duiHuaLoop) {
			// initDiologInfo builds the box on the first frame only; later frames reuse it until a
			// tap frees it.
			case 0:
				initDiologInfo("主人我的位置始终处于屏幕的左侧，现在指向的就是我方了");
				diologTwo.draw(g);
				break;
			case 1:
				break;
			}

		}
	}

	public void initDiologInfo(String temp) {
		if (!isDrawHuanYing) {
			diologTwo = new DiologTwo(0, temp);
			isDrawHuanYing = true;
		}
	}

	public void removeDiologInfo() {
		if (isDrawHuanYing) {
			if (diologTwo != null) {
				diologTwo.free();
				diologTwo = null;
			}
			isDrawHuanYing = false;
		}
	}

	private void drawGameUI(Graphics g) {
		gameUI.draw(g);
	}

	/**
	 * Touch priority: purchase screen, then an open message, then pause (any release resumes),
	 * then normal touches.
	 */
	public void keyDown(MotionEvent keyCode) {
		if (isPay) {
			payKey(keyCode);
			return;
		}

		if (msg.isShow()) {
			keyMsg(keyCode);
			return;
		}

		switch (isZanTing) {
		case 1:
			if(keyCode.getAction()==MotionEvent.ACTION_UP){
			freestyle.zanTing=false;
			changZanTing(NORMAL);
			}
			break;
		case 0:
			normalKey(keyCode);
			break;

		}
	}

	/**
	 * Coordinates are divided by the scale factors to reach layout units before hit-testing. On
	 * release, with y between 410 and 550, x 760–1000 closes the screen and x 510–760 pays item 4
	 * if newBag is set (otherwise 5) and also closes it.
	 */
	private void payKey(MotionEvent keyCode) {

		float x = keyCode.getX()/ MainMIDlet.scaleX;
		float y = keyCode.getY()/ MainMIDlet.scaleY;
		System.out.println("~~~~~"+x+"~~~~~~~"+y);
		if(keyCode.getAction() ==MotionEvent.ACTION_UP){
			if (x > 760 && x < 1000 && y > 410 && y < 550) {
				isPay = false;
			} else if (x > 510 && x < 760 && y > 410 && y < 550) {
				if (MainActivity.newBag) {
					toPay(4);
				} else {
					toPay(5);
				}
				isPay = false;
			}
		} 
	}

	/**
	 * Stores index in MainActivity.i before calling onPay with a drawable that draws nothing.
	 */
	public void toPay(int index) {
		MainActivity.i = index;
		MainActivity.gactivity.onPay(index, new DrawAble() {

			@Override
			public void draw(Graphics g) {
			}
		});
	}

	@Override
	public void keyDown(int keyCode) {
		xdao01 = ImageCreat.createImage("/ui/xdao01.png");
		icon_shumaqiubao = ImageCreat
				.createImage("/ui/icon_shumaqiubao.png");
		icon_shuijing2000 = ImageCreat
				.createImage("/ui/icon_shuijing2000.png");
		icon_shuijing1000 = ImageCreat
				.createImage("/ui/icon_shuijing1000.png");
		xchaojlb = ImageCreat.createImage("/ui/xchaojlb.png");
		if (isPay) {
			// 拦截所有按键
			if (keyCode == 23) {
				MainCanvas.playClickSound();
				if (bagIndex == 0) {
					if (MainActivity.newBag) {
						MainActivity.i = 4;
						MainActivity.gactivity.onPay(new DrawAble() {

							@Override
							public void draw(Graphics g) {
								Tools.drawImage(
										g,
										icon_shumaqiubao,
										450 - icon_shumaqiubao
												.getWidth() / 2,
										470 - icon_shumaqiubao.getHeight(),
										false);
								Tools.drawImage(
										g,
										icon_shuijing1000,
										635 - icon_shuijing1000
												.getWidth() / 2,
										465 - icon_shuijing1000.getHeight(),
										false);
							}
						});
					}

					else if (MainActivity.superBag) {
						MainActivity.i = 6;
						MainActivity.gactivity.onPay(new DrawAble() {

							@Override
							public void draw(Graphics g) {
								Tools.drawImage(g, xchaojlb, 560
										- xchaojlb.getWidth() / 2, 470
										- xchaojlb.getHeight(), false);
							}
						});
					} else {
						MainActivity.i = 5;
						MainActivity.gactivity.onPay(new DrawAble() {

							@Override
							public void draw(Graphics g) {
								Tools.drawImage(
										g,
										xdao01,
										450 - xdao01.getWidth()
												/ 2,
										470 - xdao01.getHeight(),
										false);
								Tools.drawImage(
										g,
										icon_shuijing2000,
										635 - icon_shuijing2000
												.getWidth() / 2,
										465 - icon_shuijing2000.getHeight(),
										false);
							}
						});
					}
				}

				else {
					isPay = false;
					bagIndex = 0;
				}

			} else if (keyCode == 4) {
				MainCanvas.playQieHuan();
				isPay = false;
				bagIndex = 0;
			} else if (keyCode == 21) {
				MainCanvas.playQieHuan();
				bagIndex = 0;
			} else if (keyCode == 22) {
				MainCanvas.playQieHuan();
				bagIndex = 1;
			}

		} else if (msg.isShow()) {
			if (keyCode == 4) {
				MainCanvas.playClickSound();
				msg.closeMsg();
				changZanTing(NORMAL);
				freestyle.zanTing = false;
			} else {
				keyMsg(keyCode);
			}
			return;
		} else if (keyCode == 4) {
			MainCanvas.playClickSound();
			switch (isZanTing) {
			case NORMAL:
				if (NeedSaveData.isPassKaiPian()) {// 只有过了一遍才能退出
					freestyle.zanTing = true;
					msg.setMsg("是否退出关卡?", (byte) 2, 10);
					msg.showMsg();
					changZanTing(ZANTING);
				}
				break;
			case ZANTING:
				freestyle.zanTing = false;
				changZanTing(NORMAL);
				break;
			}
		} else {
			// During pause any other key resumes; otherwise it goes to normalKey.
			switch (isZanTing) {
			case NORMAL:
				normalKey(keyCode);
				break;
			case ZANTING:
				freestyle.zanTing = false;
				changZanTing(NORMAL);
				break;
			}
		}

	}

	/**
	 * Confirm on a type-1 message with event 0 resumes. On type 2, command 0 leaves the stage and
	 * any other command resumes. Keys other than 23 are passed to msg.key.
	 */
	private void keyMsg(int keyCode) {
		if (keyCode == 23) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
					freestyle.zanTing = false;
					changZanTing(NORMAL);
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getCmdID() == 0) {
					msg.closeMsg();
					if (MainCanvas.map1 != null) {
						// Releases the stage map under the key MapBack loaded it with.
						if (MainCanvas.guanKaNumDa > 0) {
							ImageCreat.removeImage("/pig/"
									+ MapBack.string[mapBack.spriveNum][0] + ".jpg");
							MainCanvas.map1 = null;
						}

					}
					// The screen to return to depends on screen_index: 1 goes to 18 and 19 goes to
					// 12; any other value only prints a stack trace and stays on this screen.
					switch (freestyle.game.screen_index) {
					case 1:
						freestyle.game.process_set(18);
						break;
					case 19:
						freestyle.game.process_set(12);
						break;
					default:
						try {
							throw new IllegalAccessException("应该在这里确定要返回的界面。");
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						break;
					}
				} else {
					msg.closeMsg();
					freestyle.zanTing = false;
					changZanTing(NORMAL);
				}
			}
		} else {
			msg.key(keyCode);
		}
	}

	/**
	 * Same outcomes as the key version, triggered by a touch on a message button. Here the map is
	 * released without the guanKaNumDa check, and any index other than 19 returns to 18.
	 */
	private void keyMsg(MotionEvent keyCode) {
		if (msg.isOnButton(keyCode)) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
					freestyle.zanTing = false;
					changZanTing(NORMAL);
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getCmdID() == 0) {
					msg.closeMsg();
					if (MainCanvas.map1 != null) {
						ImageCreat.removeImage("/pig/"
								+ MapBack.string[mapBack.spriveNum][0] + ".jpg");
						MainCanvas.map1 = null;
					}
					freestyle.game.process_set(freestyle.game.screen_index == 19 ? 12 : 18);
				} else {
					msg.closeMsg();
					freestyle.zanTing = false;
					changZanTing(NORMAL);
				}
			}
		}
	}

	/**
	 * Story dialogue and guide talk take the key first: each press advances or closes the story,
	 * or advances the guide talk, which ends after one press.
	 */
	private void normalKey(int keyCode) {

		if (isDiolog) {
			MainCanvas.playClickSound();
			if (diologUI != null) {
				switch (diologType) {
				case 0:
					if (diologUI.isHaveNext()) {
						diologUI.getNextDiolog();
					} else {
						isDiolog = false;
						diologUI.free();
						diologUI = null;
					}
					break;

				}
			}
			return;
		} else if (NeedSaveData.isPassKaiPian() == false && isDuiHua) {
			MainCanvas.playClickSound();
			duiHuaLoop++;
			removeDiologInfo();
			if (duiHuaLoop == 1) {
				isDuiHua = false;
			}
			return;
		}

		switch (keyCode) {
		case 23:
			MainCanvas.playClickSound();
			// 当前最新关卡不能快速战斗，只显示提示
			if (MainCanvas.guanKaNumDa == NeedSaveData.getAllMissionL()
					&& MainCanvas.guanKaNumXiao == NeedSaveData.getAllMissionS()) {
				isGetColor = true;
				jmian02 = ImageCreat.createImage("/ui/jmian02.png");
				play = 0;
			} else {
				MainCanvas.playClickSound();
				fastEnd();
			}
			break;
		}
	}

	/**
	 * Only releases count. After the dialogue checks, a release strictly inside the GameUI key1
	 * rectangle (key1X, key1Y, keyW by keyH) does what confirm does in the key version.
	 */
	private void normalKey(MotionEvent keyCode) {

		if (isDiolog) {
			if (keyCode.getAction() == MotionEvent.ACTION_UP) {
				MainCanvas.playClickSound();
				if (diologUI != null) {
					switch (diologType) {
					case 0:
						if (diologUI.isHaveNext()) {
							diologUI.getNextDiolog();
						} else {
							isDiolog = false;
							diologUI.free();
							diologUI = null;
						}
						break;

					}
				}
			}

			return;
		} else if (NeedSaveData.isPassKaiPian() == false && isDuiHua) {
			if (keyCode.getAction() == MotionEvent.ACTION_UP) {
				MainCanvas.playClickSound();
				duiHuaLoop++;
				removeDiologInfo();
				if (duiHuaLoop == 1) {
					isDuiHua = false;
				}
			}

			return;
		}

		float x = keyCode.getX() / MainMIDlet.scaleX;
		float y = keyCode.getY() / MainMIDlet.scaleY;
		if (keyCode.getAction() == MotionEvent.ACTION_UP) {
			if (x > gameUI.key1X && x < gameUI.key1X + gameUI.keyW) {
				if (y > gameUI.key1Y && y < gameUI.key1Y + gameUI.keyH) {
					if (MainCanvas.guanKaNumDa == NeedSaveData
							.getAllMissionL()
							&& MainCanvas.guanKaNumXiao == NeedSaveData
									.getAllMissionS()) {
						isGetColor = true;
						jmian02 = ImageCreat.createImage("/ui/jmian02.png");
						play = 0;
					} else {
						MainCanvas.playClickSound();
						fastEnd();
					}
				}

			}
		}

	}

	/**
	 * Only stores the flag; each caller sets freestyle.zanTing itself.
	 */
	public void changZanTing(int _isZanTing) {
		isZanTing = _isZanTing;
		switch (isZanTing) {
		case ZANTING:
			break;
		}
	}

	@Override
	public void keyUp(int keyCode) {
	}

}
