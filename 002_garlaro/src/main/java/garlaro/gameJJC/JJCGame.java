/*
 * Runs an arena match between the player's chosen pets and a fixed enemy team of three pets, one
 * duel at a time, each duel being a Freestyle built from the head of each team's Vector. When a
 * duel ends, the loser is removed from its team. During the SHAN transition the next duel is built
 * with the surviving pet, until an emptied team is set to null and the match moves to WIN or LOSE.
 * The teams, carried-over HP, waveOver and sceneNum counters and the save/send object all live on
 * MainCanvas and are shared with the screens this one hands off to. The lose screen offers an
 * 800-crystal instant win, a 400-crystal revive that is confirmed through the save send polled by
 * logicSend, or leaving.
 */
package garlaro.gameJJC;

import android.view.MotionEvent;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.JJCSavePetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.function.DrawAble;
import garlaro.game.Freestyle;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DiologUI;
import garlaro.gameBase.MapBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.pet.Pet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class JJCGame implements Father {

	/**
	 * The pets in the current duel; the survivor of one duel is reused when the next Freestyle is
	 * built.
	 */
	public PetData petIsMy, petEnemy;
	/**
	 * SHAN is the transition between two duels, where the finished duel keeps running while
	 * waveOver counts up and a closing effect plays.
	 */
	public static final int READY = 0, FIGHT = 1, WIN = 2, LOSE = 3, SHAN = 4;
	public int state = READY;
	public BtnFocus btnFocus;
	public boolean isLogic;
	public boolean isClose;
	public Message msg;
	public int index;
	public int frameTick;
	public MainCanvas mc;
	// 按宠物类型发放的水晶奖励
	private int[] jiangli = { 1, 5, 10 };
	public Image jmian07, jmian02, jmian18, jmian12, jmian31, jmian32, jmian44;
	public Image zt55, zt62, zt75, zt77;
	/**
	 * Touch hit box of the first lose-menu button; drawLose overwrites these with the drawn
	 * geometry, and widh is the horizontal step between the three buttons.
	 */
	public int menuX = 210;
	public int menuY = 377;
	public int menuW = 110;
	public int menuH = 40;
	public int widh = 110;
	/**
	 * Selected lose-menu option, kept between 0 and 2 by the key handlers.
	 */
	public int loop;
	public boolean isClick;

	public Freestyle freestyle;
	/**
	 * randomMap indexes MapBack.string; overNum is 1 when the player's pet lost the last duel and
	 * 2 when the enemy's pet lost; petArena holds the result of pet.arenaData.
	 */
	public int randomMap, overNum, petArena;

	public Pet pet;
	public DiologUI diologUI;
	
	/**
	 * Entering READY builds both teams and immediately switches to FIGHT, so the game is ready to
	 * duel once construction returns.
	 */
	public JJCGame(MainCanvas mc) {
		this.mc = mc;
		msg = new Message();
		mc.myHp = 0;
		mc.otherHP = 0;
		changeState(JJCGame.READY);
	}

	@Override
	public void init() {
		// Both the first duel and the tracked pets come from element 0 of each team.
		freestyle = new Freestyle(mc.otherTeam.elementAt(0), mc.myTeam
				.elementAt(0), mc, randomMap, 2);
		petEnemy = mc.otherTeam.elementAt(0);
		petIsMy = mc.myTeam.elementAt(0);
	}

	@Override
	public void initData() {
		mc.sceneNum = 0;
		overNum = 0;
		index = 0;
		isClick = false;
		pet = new Pet();
	}

	@Override
	public void free() {
		if (freestyle != null) {
			freestyle.free();
		}
	}

	@Override
	public void run() {

		switch (state) {
		case READY:
			// frameTick cycles through 0..6, returning to 0 after reaching 6.
			if (frameTick < 6) {
				frameTick++;
			} else {
				frameTick = 0;
			}
			break;
		case FIGHT:
			if (freestyle != null) {
				freestyle.run();
				// Checked after freestyle.run so a duel that finished this frame is handled on the
				// same tick.
				gameOver();
			}
			break;
		case SHAN:
			if (freestyle != null) {
				freestyle.run();
			}
			// Sixteen frames of transition pass before the next duel is set up; isClose is only
			// set by draw once waveOver reaches 16.
			if (mc.waveOver < 16) {
				mc.waveOver++;
			} else {
				if (isClose) {
					// The player's pet lost, so the enemy's ending HP is kept in mc.otherHP and
					// the next player pet is paired with the same petEnemy.
					if (overNum == 1) {
						mc.myHp = 0;
						mc.otherHP = freestyle.petOther.getEndHP();
						if (mc.myTeam != null) {
							if (freestyle != null) {
								freestyle.free();
								freestyle = null;
							}
							freestyle = new Freestyle(petEnemy, mc.myTeam
									.elementAt(0), mc, randomMap, 2);
							petIsMy = mc.myTeam.elementAt(0);
						} else {
							pet.isWin = false;
							changeState(LOSE);
						}
					} else if (overNum == 2) {
						mc.myHp = freestyle.petMy.getEndHP();
						mc.otherHP = 0;
						if (mc.otherTeam != null) {
							if (freestyle != null) {
								freestyle.free();
								freestyle = null;
							}
							freestyle = new Freestyle(mc.otherTeam.elementAt(0),
									petIsMy, mc, randomMap, 2);
							petEnemy = mc.otherTeam.elementAt(0);
						} else {
							pet.isWin = true;
							changeState(WIN);
						}
					}
					// When both teams remain, changeState(FIGHT) does not call init because
					// chackIsOver already raised sceneNum, so the Freestyle built above is kept.
					if (mc.otherTeam != null && mc.myTeam != null) {
						changeState(FIGHT);
					} else {
						// A null team means WIN or LOSE was already chosen above; the match result
						// is then recorded for both the match counter and the arena data.
						mc.waveOver = 0;
						addMtach();
						addArena();
					}
				}
			}

			break;
		}
		logicSend();
	}

	/**
	 * Drops the cached background image of the map picked by randomMap, keyed by the same path
	 * used to load it.
	 */
	private void freeMap() {
		if (mc.map1 != null) {
			ImageCreat.removeImage("/pig/"
					+ MapBack.string[randomMap][0] + ".jpg");
			mc.map1 = null;
		}
	}

	/**
	 * Polled every frame after a revive purchase sets isLogic. Once the save send stops with
	 * sendType 1, it sets overNum 1 and waveOver 16 and enters SHAN, so the next run skips the
	 * countdown and, once isClose is set, builds a new duel from the rebuilt myTeam. Any other
	 * sendType only clears the flag.
	 */
	public void logicSend() {
		if (isLogic) {
			if (mc.saveData.isSaving) {
				if (mc.saveData.stop) {
					if (mc.saveData.sendType == 1) {
						isLogic = false;
						overNum = 1;
						mc.waveOver = 16;
						changeState(SHAN);
					} else {
						isLogic = false;
					}
				}
			}
		}
	}

	/**
	 * A result of -1 (no finished duel) matches neither case and leaves the state unchanged.
	 */
	private void gameOver() {
		switch (chackIsOver()) {
		case 0:
			overNum = 1;
			mc.waveOver = 0;
			changeState(SHAN);
			break;
		case 1:
			overNum = 2;
			mc.waveOver = 0;
			changeState(SHAN);
			break;
		}
	}

	/**
	 * 判定那方获得了胜利，无胜者则返回-1
	 */
	public int chackIsOver() {
		if (freestyle != null) {
			if (freestyle.state == 1) {
				if (freestyle.imageFight != null) {
					if (freestyle.imageFight.isOver) {
						mc.sceneNum++;
						if (freestyle.petOther.getEndHP() == 0) {
							if (mc.otherTeam != null) {
								mc.otherTeam.removeElementAt(0);
								if (mc.otherTeam.size() == 0) {
									mc.otherTeam = null;
								}
							}
							return 1;
						} else {
							if (mc.myTeam != null) {
								mc.myTeam.removeElementAt(0);
								if (mc.myTeam.size() == 0) {
									mc.myTeam = null;
								}
							}
							return 0;
						}
					}
				}
			}
		}
		return -1;
	}

	@Override
	public void draw(Graphics g) {

		switch (state) {
		case FIGHT:
			drawFight(g);
			break;
		case WIN:
			drawWins(g);
			break;
		case LOSE:
			drawFight(g);
			drawLose(g);
			break;
		case SHAN:
			drawFight(g);
			// The closing effect plays only when another duel follows; when a team is gone,
			// isClose is set at once.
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
		}
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	// 战斗胜利
	public void drawWins(Graphics g) {
		drawFight(g);
		drawWin(g);
	}

	/**
	 * Panels are centred for widths 700 and 660: (WIDTH - 700) / 2 and (WIDTH - 660) / 2 - 2.
	 */
	private void drawWin(Graphics g) {
		final int w1 = 700;
		final int w2 = w1 - 40;
		Tools.drawSquares(g, jmian07, w1, 414, (MainMIDlet.WIDTH - w1) / 2, 154);
		Tools.drawSquares(g, jmian02, w2, 280, (MainMIDlet.WIDTH - 660) / 2
				- 2, 170);
		Tools.drawImage(g, jmian32, MainMIDlet.WIDTH / 2
				- jmian32.getWidth() / 2,
				150 - jmian32.getHeight() / 2, false);

		String str = "获得水晶:"
				+ jiangli[JJCSavePetData.getOnePet(mc.petAllId).getPetTyp()];
		Tools.drawString(g, str, 630, 320, 430, 0x97011A, 35);

		Tools.drawSquares(g, jmian18, w2, 81, (MainMIDlet.WIDTH - 660) / 2
				- 2, 460);
		Tools.drawImage(g, jmian12, (MainMIDlet.WIDTH - jmian12.getWidth()) / 2,
				500 - jmian12.getHeight() / 2, false);
		Tools.drawImage(g, zt55, (MainMIDlet.WIDTH - zt55.getWidth()) / 2,
				500 - zt55.getHeight() / 2, false);

	}

	// 战斗失败
	private void drawLose(Graphics g) {
		final int w1 = 700;
		final int w2 = w1 - 40;
		Tools.drawSquares(g, jmian07, w1, 414, (MainMIDlet.WIDTH - w1) / 2, 154);
		Tools.drawSquares(g, jmian02, w2, 280, (MainMIDlet.WIDTH - 660) / 2
				- 2, 170);
		Tools.drawImage(g, jmian44, MainMIDlet.WIDTH / 2
				- jmian44.getWidth() / 2,
				150 - jmian44.getHeight() / 2, false);

		String str = "太可惜了，差一点就胜利了，点击下面任意选项提高宝宝战斗能力吧！";
		Tools.drawString(g, str, 630, 320, 430, 0x97011A, 35);

		Tools.drawSquares(g, jmian18, w2, 81, (MainMIDlet.WIDTH - 660) / 2
				- 2, 460);
		// Three button backgrounds at x 328, 538 and 748, which are i * 210 + 328.
		for (int i = 0; i < 3; i++) {
			Tools.drawImage(g, jmian12, i * 210 + 328, 500
					- jmian12.getHeight() / 2, false);
		}
		// Labels are centred on 427, 637 and 847, the same 210 step as the buttons.
		Tools.drawImage(g, zt75, 427 - zt75.getWidth() / 2 + 0, 500
				- zt75.getHeight() / 2, false);
		Tools.drawImage(g, zt62, 427 - zt62.getWidth() / 2 + 210, 500
				- zt62.getHeight() / 2, false);
		Tools.drawImage(g, zt77, 427 - zt77.getWidth() / 2 + 420, 500
				- zt77.getHeight() / 2, false);
		
		// The touch hit boxes are copied from the drawn button geometry so keyMain(MotionEvent)
		// tests the same rectangles; until the first draw, the field defaults apply.
		menuX = 328;
		menuY = 500 - jmian12.getHeight() / 2;
		menuW = jmian12.getWidth();
		menuH = jmian12.getHeight();
		widh = 210;
		// The focus frame follows loop, at x = loop * 210 + 325.
		btnFocus.draw(g, 210, 75, loop * 210 + 325, 460);
	}

	private void drawFight(Graphics g) {
		if (freestyle != null) {
			freestyle.draw(g);
		}
	}

	public void keyDown(MotionEvent event) {
		if (msg.isShow()) {
			keyMsg(event);
		} else {
			keyMain(event);
		}

	}

	@Override
	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			keyMsg(keyCode);
		} else {
			keyMain(keyCode);
		}
	}

	/**
	 * Only key 23 acts on the dialog; any other key goes to msg.key. The type-1 check comes first,
	 * so events 2 and 3 close the dialog for any other message type. In type 2, cmd 0 on event 0
	 * rebuilds myTeam from the chosen pets, charges 400, saves and starts the send that logicSend
	 * waits on. Cmd 0 on event 5 charges 800 and jumps to WIN. Other events with cmd 0 call
	 * mc.otherFrom(3, 0).
	 */
	private void keyMsg(int event) {
		if (event == 23) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgEvent() == 2 || msg.getMsgEvent() == 3) {
				msg.closeMsg();
				mc.waveOver = 0;
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 0) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						int sizeMy = NeedSaveData.choosePetNum();
						mc.myTeam = new Vector<PetData>();
						for (int i = 0; i < sizeMy; i++) {
							PetData petData = SavePetData
									.getOneByPetAllId(NeedSaveData
											.getNowChosePet()[i]);
							mc.myTeam.addElement(petData);
						}
						isLogic = true;
						NeedSaveData.SHOP_NUM[0] = NeedSaveData.SHOP_NUM[0] - 400;
						mc.saveData.saveShopData(0, 0, 0);
						mc.saveData.start();
						// Returning here skips the remaining branches once the revive request has
						// been sent.
						return;
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 1) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						mc.otherFrom(3, 0);
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 5) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						// The balance is checked again at confirm time; below 800 the player is
						// sent to mc.otherFrom(3, 0) instead.
						if (NeedSaveData.getJinBi() >= 800) {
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
				} else {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						mc.otherFrom(3, 0);
					} else {
						msg.closeMsg();
					}
				}
			}
		} else {
			msg.key(event);
		}
	}

	/**
	 * A touch on a dialog button acts like the confirm key; other touches do nothing.
	 */
	private void keyMsg(MotionEvent event) {
		if (msg.isOnButton(event)) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgEvent() == 2 || msg.getMsgEvent() == 3) {
				msg.closeMsg();
				mc.waveOver = 0;
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 0) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						// Same revive path as the key version: the team is rebuilt from the saved
						// pet choices, and the pets are re-read from SavePetData rather than taken
						// from the fallen team.
						int sizeMy = NeedSaveData.choosePetNum();
						mc.myTeam = new Vector<PetData>();
						for (int i = 0; i < sizeMy; i++) {
							PetData petData = SavePetData
									.getOneByPetAllId(NeedSaveData
											.getNowChosePet()[i]);
							mc.myTeam.addElement(petData);
						}
						isLogic = true;
						NeedSaveData.addMoney(-400);
						mc.saveData.saveShopData(0, 0, 0);
						mc.saveData.start();
						return;
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 1) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						mc.otherFrom(3, 0);
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 5) {
					if (msg.getCmdID() == 0) {
						// Here the dialog is closed only when the balance covers the 800;
						// otherwise mc.otherFrom(3, 0) is called with the dialog still shown.
						if (NeedSaveData.getJinBi() >= 800) {
							msg.closeMsg();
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
				} else {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						mc.otherFrom(3, 0);
					} else {
						msg.closeMsg();
					}
				}
			}
		}
	}

	/**
	 * In WIN, keys 23 and 4 both pay the crystal reward, save and call mc.process_set(12). In
	 * LOSE, keys 19/21 and 20/22 move the selection within 0..2, key 4 leaves, and key 23
	 * activates the selected option. In FIGHT, keys are passed to the duel.
	 */
	private void keyMain(int keyCode) {
		switch (state) {
		case WIN:
			switch (keyCode) {
			case 23:
				mc.playClickSound();
				msg.closeMsg();
				freeMap();
				NeedSaveData.addMoney(jiangli[JJCSavePetData
						.getOnePet(mc.petAllId).getPetTyp()]);
				mc.saveData.saveShopData(0, 0, 0);
				mc.saveData.start();
				mc.process_set(12);
				break;
			case 4:
				mc.playClickSound();
				msg.closeMsg();
				freeMap();
				NeedSaveData.addMoney(jiangli[JJCSavePetData
						.getOnePet(mc.petAllId).getPetTyp()]);
				mc.saveData.saveShopData(0, 0, 0);
				mc.saveData.start();
				mc.process_set(12);
				break;
			}
			break;
		case LOSE:
			switch (keyCode) {
			case 19:
			case 21:
				mc.playQieHuan();
				if (loop > 0) {
					loop--;
				}
				break;
			case 20:
			case 22:
				mc.playQieHuan();
				if (loop < 2) {
					loop++;
				}
				break;
			case 4:
				mc.playClickSound();
				if (freestyle != null) {
					freestyle.free();
					freestyle = null;
				}
				freeMap();
				mc.process_set(12);
				break;
			case 23:
				switch (loop) {
				case 0:
					mc.playClickSound();
					mc.tap_y = 1;
					mc.tap_x = 1;
					mc.indexX = 1;
					mc.indexY = 1;
					if (NeedSaveData.getJinBi() >= 800) {
						mc.playDuiHua();
						// Message event 5 is the instant-win confirmation handled in keyMsg; event
						// 1 is the not-enough-crystals prompt, and event 0 is the revive
						// confirmation.
						msg.setMsg("", (byte) 2, 5);
						msg.addDrawAble(new DrawAble() {
							@Override
							public void draw(Graphics g) {
								Tools.drawString(g, "确认购买一键过关，\n可以立即走向胜利！\n购买一键过关需要计费800水晶 ", 547, 260,
										340, 0x97011A, 35);
							}

						});
						msg.showMsg();
					} else {
						msg.setMsg("", (byte) 2, 1);
						msg.addDrawAble(new DrawAble() {
							@Override
							public void draw(Graphics g) {
								Tools.drawString(g, "一键过关需要800水晶\n水晶不足,是否购买 ",
										547, 260, 340, 0x97011A, 35);
							}

						});
						msg.showMsg();
					}
					break;
				case 1:
					if (NeedSaveData.getJinBi() >= 400) {
						mc.playDuiHua();
						msg.setMsg("", (byte) 2, 0);
						msg.addDrawAble(new DrawAble() {
							@Override
							public void draw(Graphics g) {
								Tools.drawString(g, "确认购买满血复活！\n购买满血复活需要计费400水晶 ", 547, 260,
										340, 0x97011A, 35);
							}

						});
						msg.showMsg();
					} else {
						msg.setMsg("", (byte) 2, 1);
						msg.addDrawAble(new DrawAble() {
							@Override
							public void draw(Graphics g) {
								Tools.drawString(g, "满血复活需要400水晶\n水晶不足,是否购买 ",
										547, 260, 340, 0x97011A, 35);
							}

						});
						msg.showMsg();
					}
					break;
				case 2:
					mc.playClickSound();
					if (freestyle != null) {
						freestyle.free();
						freestyle = null;
					}
					freeMap();
					mc.process_set(12);
					break;
				}
				break;
			}
			break;
		case FIGHT:
			if (freestyle != null) {
				freestyle.keyDown(keyCode);
			}
			break;
		}
	}

	/**
	 * Touch coordinates are divided by the MIDlet scale to reach canvas units. The first release
	 * on a button only selects it; a second release on the selected button activates it. Example:
	 * with menuX 328, widh 210 and a button 180 wide, x = 600 falls in button 1, since 538 < 600 <
	 * 718.
	 */
	private void keyMain(MotionEvent event) {
		switch (state) {
		case WIN:
			// In WIN, any touch release collects the reward and leaves, the same as the confirm
			// key.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mc.playClickSound();
				freeMap();
				NeedSaveData.addMoney(jiangli[JJCSavePetData
						.getOnePet(mc.petAllId).getPetTyp()]);
				mc.saveData.saveShopData(0, 0, 0);
				mc.saveData.start();
				mc.process_set(12);
			}
			break;
		case LOSE:
			float x = event.getX() / MainMIDlet.scaleX;
			float y = event.getY() / MainMIDlet.scaleY;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				for (int i = 0; i < 3; i++) {
					if ((x > menuX + widh * i && x < menuX + widh * i + menuW)
							&& (y > menuY && y < menuY + menuH)) {
						if (loop != i) {
							mc.playClickSound();
							loop = i;
						} else {
							switch (loop) {
							case 0:
								mc.playClickSound();
								mc.tap_y = 1;
								mc.tap_x = 1;
								mc.indexX = 1;
								mc.indexY = 1;
								if (NeedSaveData.getJinBi() >= 800) {
									mc.playDuiHua();
									msg.setMsg("", (byte) 2, 5);
									msg.addDrawAble(new DrawAble() {
										@Override
										public void draw(Graphics g) {
											Tools.drawString(
													g,
													"确认购买一键过关，\n可以立即走向胜利！\n购买一键过关需要计费800水晶 ",
													547, 260, 340, 0x97011A, 35);
										}

									});
									msg.showMsg();
								} else {
									msg.setMsg("", (byte) 2, 1);
									msg.addDrawAble(new DrawAble() {
										@Override
										public void draw(Graphics g) {
											Tools.drawString(g,
													"一键过关需要800水晶\n水晶不足,是否购买 ",
													547, 260, 340, 0x97011A, 35);
										}

									});
									msg.showMsg();
								}
								break;
							case 1:
								if (NeedSaveData.getJinBi() >= 400) {
									mc.playDuiHua();
									msg.setMsg("", (byte) 2, 0);
									msg.addDrawAble(new DrawAble() {
										@Override
										public void draw(Graphics g) {
											Tools.drawString(g,
													"确认购买满血复活！\n购买满血复活需要计费400水晶 ",
													547, 260, 340, 0x97011A, 35);
										}

									});
									msg.showMsg();
								} else {
									msg.setMsg("", (byte) 2, 1);
									msg.addDrawAble(new DrawAble() {
										@Override
										public void draw(Graphics g) {
											Tools.drawString(g,
													"满血复活需要400水晶\n水晶不足,是否购买 ",
													547, 260, 340, 0x97011A, 35);
										}

									});
									msg.showMsg();
								}
								break;
							case 2:
								mc.playClickSound();
								if (freestyle != null) {
									freestyle.free();
									freestyle = null;
								}
								freeMap();
								mc.process_set(12);
								break;
							}
						}
					}
				}
			}
			break;
		case FIGHT:
			if (freestyle != null) {
				freestyle.keyDown(event);
			}
			break;
		}
	}

	/**
	 * The new state is stored before its entry actions run, so READY's recursive call into FIGHT
	 * leaves state set to FIGHT.
	 */
	public void changeState(int _state) {
		state = _state;
		switch (state) {
		case READY:
			initData();
			// The enemy team is always the three consecutive pets petAllId, petAllId + 1 and
			// petAllId + 2.
			int sizeOther = 3;
			int sizeMy = NeedSaveData.choosePetNum();
			mc.otherTeam = new Vector<PetData>();
			mc.myTeam = new Vector<PetData>();
			for (int i = 0; i < sizeOther; i++) {
				mc.otherTeam.addElement(JJCSavePetData.getOnePet(mc.petAllId
						+ i));
			}
			for (int i = 0; i < sizeMy; i++) {
				PetData petData = SavePetData.getOneByPetAllId(NeedSaveData
						.getNowChosePet()[i]);
				// While item 5 is held, every chosen pet is flagged and has AddShuXing applied;
				// one item is then consumed by cutProp(5) after the loop.
				if (PropData.propsNum[5] > 0) {
					petData.setIsUseJiaoNang(1);
					petData.AddShuXing(petData);
				} else {
					petData.setIsUseJiaoNang(0);
				}
				mc.myTeam.addElement(petData);
			}
			// The map follows the mission level, so level 1 uses map index 0.
			randomMap = NeedSaveData.getAllMissionL() - 1;
			cutProp(5);
			changeState(FIGHT);
			break;
		case FIGHT:
			// sceneNum is 0 only before the first duel, because initData resets it; later FIGHT
			// entries keep the Freestyle built during SHAN.
			if (mc.sceneNum == 0) {
				init();
			}
			break;
		case WIN:
			mc.playShengLiSound();
			jmian07 = ImageCreat.createImage("/ui/jmian07.png");
			jmian02 = ImageCreat.createImage("/ui/jmian02.png");
			jmian18 = ImageCreat.createImage("/ui/jmian18.png");
			jmian12 = ImageCreat.createImage("/ui/jmian12.png");
			jmian32 = ImageCreat.createImage("/ui/jmian32.png");

			zt55 = ImageCreat.createImage("/ziti/zt55.png");
			// All three enemy pets of this match get setJjcLose(1).
			for (int i = 0; i < 3; i++) {
				PetData petData = JJCSavePetData.getOnePet(mc.petAllId + i);
				petData.setJjcLose(1);
			}
			break;
		case LOSE:
			mc.playShiBaiSound();
			btnFocus = new BtnFocus();
			jmian07 = ImageCreat.createImage("/ui/jmian07.png");
			jmian02 = ImageCreat.createImage("/ui/jmian02.png");
			jmian18 = ImageCreat.createImage("/ui/jmian18.png");
			jmian12 = ImageCreat.createImage("/ui/jmian12.png");
			jmian44 = ImageCreat.createImage("/ui/jmian44.png");

			zt75 = ImageCreat.createImage("/ziti/zt700.png");
			zt62 = ImageCreat.createImage("/ziti/zt75.png");
			zt77 = ImageCreat.createImage("/ziti/zt77.png");
			break;
		// isClose is cleared so every transition waits for its own closing effect.
		case SHAN:
			isClose = false;
			break;
		}

	}

	/**
	 * Called here with 5. When the count is positive, it decrements propsNum[5] and reports a
	 * "code-count" string through propsUpdate_send.
	 */
	private void cutProp(int index) {
		if (PropData.propsNum[index] > 0) {
			PropData.propsNum[5]--;
			mc.propsUpdate_send(PropData.propsCode[index] + "-"
					+ PropData.propsNum[index]);
		}
	}

	/**
	 * MOVE_CARD[14] is raised and saved only while getPkNum() is below 2.
	 */
	private void addMtach() {
		if (NeedSaveData.getPkNum() < 2) {
			NeedSaveData.MOVE_CARD[14]++;
			mc.saveData.saveMOVE_CARD(0, 0, 0);
			mc.saveData.start();
		}
	}

	/**
	 * myLevel is the highest level among the pets in SHOP_NUM slots 4 to 6, skipping slots holding
	 * -1, and stays 0 if all three are empty. It is passed with the first enemy pet to
	 * pet.arenaData, and the result is kept before saving.
	 */
	private void addArena() {
		int myLevel = 0;
		PetData petDataMy;
		PetData petDataOther;
		for (int i = 0; i < 3; i++) {
			if (NeedSaveData.SHOP_NUM[i + 4] != -1) {
				petDataMy = SavePetData.getOneByPetAllId(NeedSaveData
						.SHOP_NUM[i + 4]);
				if (myLevel < petDataMy.getLevel()) {
					myLevel = petDataMy.getLevel();
				}
			}
		}

		petDataOther = JJCSavePetData.getOnePet(mc.petAllId);
		petArena = pet.arenaData(myLevel, petDataOther);
		mc.saveData.saveShopData(0, 0, 0);
		mc.saveData.start();
	}

	/**
	 * A dir of 0 selects getPetChName; any other value selects getPetChName_2.
	 */
	public String getCharacterName(int dir, PetData petData) {
		return dir == 0 ? PetDataBase
				.getPetChName(petData.getPetId()) : PetDataBase
				.getPetChName_2(petData.getPetId());
	}

	/**
	 * Key releases go to the duel in every state, as long as a Freestyle exists.
	 */
	@Override
	public void keyUp(int keyCode) {
		if (freestyle != null) {
			freestyle.keyUp(keyCode);
		}
	}

}
