/*
 * Runs the game's drawing surface as a screen state machine: screen_index selects which screen
 * object gets each logic step, paint and input event, and process_set moves between screens by
 * freeing the current one and building the next. A GameThread is started when the surface is
 * created and stopped when it is destroyed; process_tick and draw are the per-frame entry points,
 * and Android key and touch callbacks enter through the process_ontouch dispatchers, all of which
 * skip screen work while process_lock or proRunning is set. The login screen loads or creates a
 * save string kept in SharedPreferences and splits it into a header and three slot sections, and
 * voluation later unpacks one slot into the save model. Stamina refills by one point per five
 * minutes up to 30, both from a 10-second timer and from runMove on each tick, with both holding
 * this object's monitor. Static helpers play music and sound effects, and runOnUiThread queues
 * tasks for the next tick.
 */
package garlaro.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.GameData;

import scene.ResManager;

import garlaro.cooldown.CoolDownThread;
import garlaro.data.GameUiData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.SavePetData;
import garlaro.game.Freestyle;
import garlaro.gameFuBen.GuanKaChoose;
import garlaro.gameFuBen.GuanKaGame;
import garlaro.gameJJC.JJCChoose;
import garlaro.gameJJC.JJCGame;
import garlaro.gamePetWorld.GameEpicPet;
import garlaro.gamePetWorld.GameGemPet;
import garlaro.gamePetWorld.GamePetWorld;
import garlaro.gameUI.GameBag;
import garlaro.gameUI.GameChou;
import garlaro.gameUI.GameCollect;
import garlaro.gameUI.GameEgg;
import garlaro.gameUI.GameLao;
import garlaro.gameUI.GameMode;
import garlaro.gameUI.GamePaiMai;
import garlaro.gameUI.GameRenWu;
import garlaro.gameUI.GameShop;
import garlaro.gameUI.GameStart;
import garlaro.gameUI.Teach;
import garlaro.save.NeedSave;
import garlaro.save.SaveData;
import garlaro.ui.Help;
import garlaro.ui.MainMenu;
import garlaro.ui.Pay;
import garlaro.ui.RankList;
import garlaro.ui.SuccessUI;
import garlaro.ui.Voluation;
import garlaro.utils.DDeBug;
import garlaro.utils.GameAudio;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class MainCanvas extends SurfaceView implements SurfaceHolder.Callback {
	public MainActivity activity;
	public static Context context;
	/**
	 * Most recently constructed canvas; runOnUiThread reaches the task queue through it, so it
	 * needs a canvas to have been constructed first.
	 */
	private static MainCanvas instance;
	/**
	 * Tasks queued by runOnUiThread, run oldest first and removed one at a time at the start of
	 * process_tick.
	 */
	private Vector<Runnable> uiThread;

	public static Timer timer = new Timer();

	/**
	 * Stamina refill timer, static so each call to voluation cancels the earlier schedule before
	 * starting a new one instead of running two side by side.
	 */
	private static Timer moveTimer;

	static public Graphics g;

	public static final int CHANGE = 1;
	public static final int ADD = 0;

	public static final boolean LOGIN_NET = true;

	/**
	 * Screen ids are the keys of every dispatch switch in this class; an id with no case in a
	 * given switch makes that switch do nothing, and the initial screen_index of -5 matches none
	 * of them.
	 */
	public static final int SCREEN_VOLUETION = -1;// 显示更新步骤页面
	public static final int SCREEN_LOGIN = -4;
	public static final int SCREEN_NOTICE = -3;
	public static final int SCREEN_LOADDATA = -2;
	public static final int SCREEN_MENU = 0;// 主菜单页面
	public static final int SCREEN_GAME = 1;// 游戏主页面
	public static final int SCREEN_PLAYER = 2;// 玩家状态
	public static final int SCREEN_SHOP = 3;// 道具商店
	public static final int SCREEN_HELP = 4;// 帮助页面
	public static final int SCREEN_RANKLIST = 5;// 用户排行榜
	public static final int SCREEN_GOUMAISOMETHING = 6;// 金币购买页面
	public static final int SCREEN_ACTIVITY = 7;// 活动页面
	public static final int SCREEN_MOREGAME = 8;

	public static final int SCREEN_JJCGAME = 19;// 竞技场
	public static final int GAMEUI_MODE = 9;// 模式选择界面
	public static final int GAMEUI_SHOP = 10;// 商店界面
	public static final int GAMEUI_BAG = 11;// 炼妖壶界面
	public static final int GAMEUI_PVP = 12;// pvp界面
	public static final int GAMEUI_CHOU = 13;// 抽奖界面
	public static final int GAMEUI_RENWUPAI = 14;// 成就界面
	public static final int GAMEUI_PAIMAI = 15;// 拍卖行界面
	public static final int GAMEUI_ROLLEGG = 16;
	public static final int GAMEUI_LAOHUJI = 17;
	public static final int GAMEUI_GUANKA = 18;// 关卡界面
	public static final int GAMEUI_GAMESTART = 20;// 游戏开始界面
	public static final int GAMEUI_GAMECOLLECT = 21;// 图鉴界面
	public static final int GAMEUI_PETWORLD = 22;// 宠物世界界面
	public static final int GAMEUI_EPICPET = 23;// 传说之地
	public static final int GAMEUI_GEMPET = 24;// 宝石之源
	public static final int GAMEUI_CATCH = 25;// 捕获界面
	public static final int SCREENGAMESTART = 26;
	public static final int SCREENTEACH = 27;

	public Voluation voluation;

	public MainMenu mainMenu;
	public GuanKaGame game;
	public int waveOver;

	public Pay shop;

	public Help help;

	public RankList rankList;

	public SuccessUI successUI;

	public JJCGame jjcGame;

	public JJCChoose gamePvp;

	public GuanKaChoose guanKaChoose;

	public static int isBoss;

	public Image img_test;

	public Image loadWord;

	public int gcLoop;

	public static boolean isToGame;

	public boolean loginVolua;

	public static Image map1;
	public static Image map2;
	public static Image map3;

	public static int FPS = 0;
	public static boolean running = true;
	protected static int framenum = 0;

	/**
	 * Screen that was current when otherFrom opened an overlay; process_set sets it equal to the
	 * new screen, and isBack compares it with screen_index.
	 */
	public int tempState;
	public int sceneNum;
	public int modeIndex = 0;
	/**
	 * When isGameStart or isTeach is set, process_tick and both touch dispatchers send work to
	 * that overlay instead of the current screen, while process_draw paints the screen first and
	 * the overlay on top.
	 */
	public boolean isGameStart;
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_ENTER = -5;
	public static final int KEY_BACK = -7;
	public static int guanKaNum = 0;
	/**
	 * Slot names and the four time strings are fields 1 to 7 of the save header written by maFan
	 * and read back by SaveLoad.
	 */
	public static String[] gameName = new String[] { "无存档", "无存档", "无存档" };
	public static String[] gameTime = new String[] { "null", "null", "null",
			"null" };
	public Image[] logo;
	public Image[] load;
	public static int gameLoginNum;
	public Vector<PetData> otherTeam = new Vector<PetData>();
	public Vector<PetData> myTeam = new Vector<PetData>();
	public int myHp;
	public int otherHP;
	public int petAllId;
	public static int isHaveMusic;// 是否有音乐

	public static final int NOW_INDEX = 3;// 现有道具
	public static final int OTHER_INDEX = 5;// 其他

	public static int guanKaNumDa = 0;
	public static int guanKaNumXiao = 0;

	public static boolean isHelp = false;

	/**
	 * Set on the first accepted key-down and cleared on any key-up, so repeated key-downs are
	 * dropped until the key is released.
	 */
	private boolean isDownPressed = false;
	/** 失败提示 */
	public static boolean isPrompt = false;

	public boolean isTeach;

	public static int drawNum; /* 当前帧更新周期 */

	public int tempGo;

	public int tempIndexTT;

	public static long JJCTIME;

	public static long PMTIME;

	public static SaveData saveData;

	public static boolean FREEMODE = false;

	public static final boolean NEED_ENCRYPTION = true;// 加密

	/**
	 * Progress marker stepped from 0 to 30 while voluation unpacks a save slot.
	 */
	public int jinDu;

	public int indexX;
	public int indexY;

	public GameUiData gameUiData;

	public static GameData gameData;

	/** 所有id合成一个字符串 */
	public String chId = "";

	public static int gameMoney;

	public static boolean sendLoading = false;
	public static boolean sendSaving = false;
	public static boolean waitHttp = false;

	public GamePetWorld gamePetWorld;

	public GameLao gameLao;

	public GamePaiMai gamePaiMai;

	public GameBag gameBag;

	public GameCollect gameCollect;

	public GameStart gameStart;

	public GameEgg gameEgg;

	public GameEpicPet gameEpicPet;

	public GameGemPet gameGemPet;

	// 游戏抽奖 ui
	public GameChou gameChou;

	public GameRenWu gameRenWu;

	public GameShop gameShop;

	public int logoIndex;

	public static GameAudio gameMusic;

	public static GameAudio gameSound;

	public GameMode gameMode;

	public int tap_x;
	public int tap_y;

	/**
	 * While true, process_tick only drains queued tasks; the next process_draw clears it and
	 * raises a retry message, so logic resumes on the following tick.
	 */
	public static boolean NET_ERROR = false;

	public long drawT1;
	public long drawT2;

	public int baoCun;

	public static CoolDownThread coolDownThread;

	public SendMoveCard sendMoveCard;

	public Teach teach;

	/**
	 * True while a screen switch or overlay change is in progress; process_tick, process_draw and
	 * the input dispatchers skip screen work, and draw shows the loading text instead.
	 */
	public boolean process_lock = false;

	/**
	 * Set only for the duration of process_set; the input dispatchers refuse events while it is
	 * true.
	 */
	public boolean proRunning = false;

	/**
	 * 构造函数
	 */
	public MainCanvas(Context ct, AttributeSet attributeSet) {
		super(ct, attributeSet);
		// Stored before anything else so static helpers that reach the canvas through instance see
		// this object.
		instance = this;
		context = ct;

		p = new Paint();
		p.setAntiAlias(true);

		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		uiThread = new Vector<Runnable>();
		this.setFocusable(true);
		// All helpers are created before process_set runs, since login_init serializes through
		// saveData.needSave and draw needs msg.
		saveData = new SaveData(this);
		coolDownThread = new CoolDownThread(this);
		sendMoveCard = new SendMoveCard();
		gameUiData = new GameUiData(this);
		gameData = new GameData(this);
		gamePetWorld = new GamePetWorld(this);
		msg = new Message();
		// Loads the loading-indicator frames that drawLoading needs whenever draw runs while
		// process_lock is set.
		init();
		initSound();
		JJCTIME = System.currentTimeMillis();
		PMTIME = System.currentTimeMillis();
		// Enters the login screen: screen_index still holds its initial -5, so the free switch in
		// process_set matches nothing and only login_init runs.
		process_set(-4);
	}

	public void drawLoadWord(Graphics g) {
		// Text is centred by subtracting half its measured width from the middle of the logical
		// width, and placed 40 pixels above the vertical middle.
		Font f = Font.getFont(0, 0, 50);
		g.setFont(f);
		g.setColor(0xffffff);
		g.drawString("正在加载...", MainMIDlet.WIDTH / 2 - (f.stringWidth("正在加载...") / 2),
				MainMIDlet.HEIGHT / 2 - 40, 1);
		drawLoading(g);
	}

	public void drawLoading(Graphics g) {
		// Anchors the indicator to the bottom-right corner using the size of the first frame, so
		// init must have filled load before any call.
		Tools.drawLoad(g, load, MainMIDlet.WIDTH - load[0].getWidth(),
				MainMIDlet.HEIGHT - load[0].getHeight());
	}

	/******************************************* 安卓移植 ****************************************************/

	public SurfaceHolder mSurfaceHolder = null; // SurfaceHolder对象

	public Paint p;

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		MainActivity.width = getWidth();
		MainActivity.height = getHeight();

		// Scale factors map the 1280x720 layout onto the real surface; a 1920x1080 surface gives
		// sx and sy of 1.5.
		MainActivity.sx = MainActivity.width / 1280F;
		MainActivity.sy = MainActivity.height / 720F;

	}

	public void surfaceCreated(SurfaceHolder holder) {
		MainActivity.width = getWidth();
		MainActivity.height = getHeight();

		MainActivity.sx = MainActivity.width / 1280F;
		MainActivity.sy = MainActivity.height / 720F;

		// A new GameThread is made for each created surface, given MainActivity.gsurface together
		// with this view's holder, and dropped in surfaceDestroyed, so a re-created surface gets a
		// fresh thread.
		gamedraw = new GameThread(MainActivity.gsurface, mSurfaceHolder);
		gamedraw.start(); // 开启游戏线程
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		// Asks the thread to stop, then waits for it; an interrupt during join is swallowed and
		// the join retried, so this method returns only after the thread has finished.
		gamedraw.tstop();
		while (retry) {
			try {
				gamedraw.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
		gamedraw = null;
	}

	/********************************************* 安卓移植 ****************************************************/

	public GameThread gamedraw; // 画面线程

	/**
	 * 返回其它界面
	 */
	public void otherBack(int come, int index) {
		// Closes an overlay opened with otherFrom: only the listed overlay screens free their
		// objects, and screen_index returns to index without any init call, so the screen
		// underneath keeps the state it had. Unlike process_set, no music change happens.
		process_lock = true;
		switch (come) {
		case SCREEN_SHOP:
			shop_free();
			break;
		case SCREEN_HELP:
			help_free();
			break;
		case GAMEUI_SHOP:
			gameUiData.shop_free();
			break;
		case GAMEUI_GAMECOLLECT:
			gameUiData.gameCollect_free();
			break;
		case GAMEUI_PETWORLD:
			gameUiData.petWorld_free();
			break;
		default:
			break;
		}
		screen_index = index;
		process_lock = false;
	}

	/**
	 * 跳入其它状态
	 */
	public void otherFrom(int state, int index) {
		otherFrom(state, index, false);
	}

	/**
	 * Unlike process_set, the current screen is not freed: its id is kept in tempState and its
	 * object stays alive for otherBack to return to. Only the shop, help, game shop and collection
	 * screens get an init here; for any other state only screen_index changes.
	 */
	public void otherFrom(int state, int index, boolean isAbout) {
		process_lock = true;
		tempState = screen_index;
		screen_index = state;
		switch (screen_index) {
		case SCREEN_SHOP:
			shop_init(tempState);
			break;
		case SCREEN_HELP:
			// isAbout selects the three-argument Help constructor.
			if (isAbout) {
				help_init(tempState, true);
			} else {
				help_init(tempState);
			}
			break;
		case GAMEUI_SHOP:
			gameUiData.shop_init(tempState);
			break;
		case GAMEUI_GAMECOLLECT:
			gameUiData.gameCollect_init(tempState);
			break;
		default:
			break;
		}
		process_lock = false;
	}

	public boolean isBack() {
		// True while an otherFrom overlay shows a screen other than the one it was opened over;
		// process_set makes it false by setting tempState to the new screen.
		return (tempState != screen_index);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys are ignored entirely while MainActivity.orderBlock is set, yet the event is still
		// reported as handled.
		if (!MainActivity.orderBlock) {
			if (isDownPressed) {
				return true;
			}
			isDownPressed = true;
			// Folds Android key codes onto two actions: ENTER (66), BUTTON_A (96) and BUTTON_X
			// (99) become DPAD_CENTER (23), while BUTTON_B (97), ESCAPE (111) and BUTTON_Y (100)
			// become BACK (4); other codes pass through unchanged.
			if (keyCode == 66) {
				keyCode = 23;
			}

			if (keyCode == 96) {
				keyCode = 23;
			}
			if (keyCode == 97) {
				keyCode = 4;
			}

			if (keyCode == 66) {
				keyCode = 23;
			} else if (keyCode == 111) {
				keyCode = 4;
			}

			if (keyCode == 99) {
				keyCode = 23;
			}
			if (keyCode == 100) {
				keyCode = 4;
			}
			// The remapped code goes to the int dispatcher, which forwards it to the current
			// screen's key handler.
			process_ontouch(keyCode);
		}
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Clears the repeat guard even when process_ontouchUp then drops the event.
		isDownPressed = false;
		process_ontouchUp(keyCode, event);

		return true;
	}

	/**
	 * Long presses and multiple-key events are consumed here and never reach the screens.
	 */
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return true;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch action, including moves and releases, goes to the same dispatcher; screen
		// handlers receive the raw event with its action.
		process_ontouch(event);
		return true;
	}

	public void init() {
		// Two indicator frames, read from ui/load0 and ui/load1.
		load = new Image[2];
		for (int i = 0; i < load.length; i++) {
			load[i] = Tools.readImage("ui/load" + i);
		}
	}

	public final void process_set(int screen_index) {
		// The target is stashed first because this parameter shadows the field screen_index, which
		// the free switch below reads through MainCanvas.this.
		tempIndexTT = screen_index;
		proRunning = true;

		// Locking before the free switch makes tick, draw and input skip the screen whose object
		// is about to be released.
		process_lock = true;

		try {
			// Frees the screen being left; going from GAMEUI_BAG to GAMEUI_SHOP, for example,
			// calls bag_free, then sets tempGo to GAMEUI_BAG and runs shop_init with it so the
			// shop knows where it was entered from.
			switch (MainCanvas.this.screen_index) {
			case SCREEN_LOGIN:
				login_free();
				break;
			case SCREEN_VOLUETION:
				volua_free();
				break;
			case SCREEN_MENU:
				menu_free();
				break;
			case SCREEN_NOTICE:
				break;
			case SCREEN_LOADDATA:
				break;
			case SCREEN_GAME:
				game_free();
				break;
			case SCREEN_PLAYER:
				break;
			case SCREEN_SHOP:
				shop_free();
				break;
			case SCREEN_HELP:
				help_free();
				break;
			case SCREEN_RANKLIST:
				rankList_free();
				break;
			case SCREEN_MOREGAME:
				moregame_free();
				break;
			case GAMEUI_MODE:
				gameUiData.mode_free();
				break;
			case GAMEUI_SHOP:
				gameUiData.shop_free();
				break;
			case GAMEUI_BAG:
				gameUiData.bag_free();
				break;
			case GAMEUI_PVP:
				gameUiData.pvp_free();
				break;
			case GAMEUI_CHOU:
				gameUiData.chou_free();
				break;
			case GAMEUI_RENWUPAI:
				gameUiData.renWu_free();
				break;
			case GAMEUI_PAIMAI:
				gameUiData.paiMai_free();
				break;
			case GAMEUI_ROLLEGG:
				gameUiData.egg_free();
				break;
			case GAMEUI_LAOHUJI:
				gameUiData.lao_free();
				break;
			case GAMEUI_GUANKA:
				gameUiData.guanKa_free();
				break;
			case SCREEN_JJCGAME:
				jjc_free();
				break;
			case GAMEUI_GAMESTART:
				gameUiData.gameStart_free();
				break;
			case GAMEUI_GAMECOLLECT:
				gameUiData.gameCollect_free();
				break;
			case GAMEUI_EPICPET:
				gameUiData.epicPet_free();
				break;
			case GAMEUI_GEMPET:
				gameUiData.gemPet_free();
				break;
			case GAMEUI_PETWORLD:
				gameUiData.petWorld_free();
				break;
			default:
				break;
			}

			// tempGo keeps the previous screen for the shop, help and collection inits; tempState
			// is set to the new screen so isBack is false afterwards.
			MainCanvas.this.tempGo = MainCanvas.this.screen_index;
			MainCanvas.this.screen_index = tempIndexTT;
			tempState = MainCanvas.this.screen_index;

			// Music is chosen from the new screen before its init runs.
			playerMusic(this.screen_index);
			try {
				switch (MainCanvas.this.screen_index) {
				case SCREEN_LOGIN:
					login_init();
					break;
				case SCREEN_VOLUETION:
					volua_init();
					break;
				case SCREEN_MENU:
					menu_init();
					break;
				case SCREEN_NOTICE:
					break;
				case SCREEN_LOADDATA:
					break;
				case SCREEN_GAME:
					game_init();
					break;
				case SCREEN_PLAYER:
					break;
				case SCREEN_SHOP:
					shop_init(tempGo);
					break;
				case SCREEN_HELP:
					help_init(tempGo);
					break;
				case SCREEN_RANKLIST:
					rankList_init();
					break;
				case SCREEN_MOREGAME:
					moregame_init();
					break;
				case GAMEUI_MODE:
					gameUiData.mode_init();
					break;
				case GAMEUI_SHOP:
					gameUiData.shop_init(tempGo);
					break;
				case GAMEUI_BAG:
					gameUiData.bag_init();
					break;
				case GAMEUI_PVP:
					gameUiData.pvp_init();
					break;
				case GAMEUI_CHOU:
					gameUiData.chou_init();
					break;
				case GAMEUI_RENWUPAI:
					gameUiData.renWu_init();
					break;
				case GAMEUI_PAIMAI:
					gameUiData.paiMai_init();
					break;
				case GAMEUI_ROLLEGG:
					gameUiData.egg_init();
					break;
				case GAMEUI_LAOHUJI:
					gameUiData.lao_init();
					break;
				case GAMEUI_GUANKA:
					gameUiData.guanKa_init();
					break;
				case SCREEN_JJCGAME:
					jjc_init();
					break;
				case GAMEUI_GAMESTART:
					gameUiData.gameStart_init();
					break;
				case GAMEUI_GAMECOLLECT:
					gameUiData.gameCollect_init(tempGo);
					break;
				case GAMEUI_EPICPET:
					gameUiData.epicPet_init();
					break;
				case GAMEUI_GEMPET:
					gameUiData.gemPet_init();
					break;
				case GAMEUI_PETWORLD:
					gameUiData.petWorld_init();
					break;

				default:

					break;
				}

			} catch (Exception e) {

				// An init failure is logged and swallowed: screen_index already holds the new id,
				// and the lock is still released below.
				Log.e("MainCanvas::process_set()", "ERR ON INIT  ");
				Log.e("MainCanvas::process_set()",e.toString());
				e.printStackTrace();
				Log.e("MainCanvas::process_set()",e.toString());
				e.printStackTrace();
				System.err.println(e);

			}

		} catch (Exception ex) {
			MainMIDlet.debugCatch(ex);
		}
		// Reached after any Exception from free or init, so a failed switch does not leave input
		// and drawing blocked.
		process_lock = false;
		proRunning = false;
	}

	public final void process_tick() {

		// Queued tasks run first, oldest first; a task queued while this loop runs is picked up in
		// the same pass. The loop sits outside the try block, so an exception from a task ends the
		// tick with that task still at the head of the queue.
		while (uiThread.size() > 0) {
			uiThread.elementAt(0).run();
			uiThread.removeElementAt(0);
		}
		// After a network error only queued tasks run until process_draw shows the error and
		// clears the flag.
		if (NET_ERROR) {
			return;
		}
		// Stamina refill runs before the lock check, so it keeps counting during screen switches.
		runMove();
		if (process_lock) {
			return;
		}
		try {
			// A start overlay or tutorial takes the whole logic step; the current screen's run and
			// sendMoveCard.refTime are skipped while either is active.
			if (isGameStart) {
				gameUiData.gameStart_run();
				saveData.logic();
			} else if (isTeach) {
				teachRun();
				saveData.logic();
			} else {
				switch (MainCanvas.this.screen_index) {
				case SCREEN_LOGIN:
					login_run();
					break;
				case SCREEN_VOLUETION:
					volua_run();
					break;
				case SCREEN_MENU:
					menu_run();
					break;
				case SCREEN_NOTICE:
					break;
				case SCREEN_LOADDATA:
					break;
				case SCREEN_GAME:
					game_run();
					// Battle and arena screens also advance Tools.zhenLogic after their own run.
					Tools.zhenLogic();
					break;
				case SCREEN_PLAYER:
					break;
				case SCREEN_SHOP:
					shop_run();
					break;
				case SCREEN_HELP:
					help_run();
					break;
				case SCREEN_RANKLIST:
					rankList_run();
					break;
				case SCREEN_MOREGAME:
					moregame_run();
					break;
				case GAMEUI_MODE:
					gameUiData.mode_run();
					break;
				case GAMEUI_SHOP:
					gameUiData.shop_run();
					break;
				case GAMEUI_BAG:
					gameUiData.bag_run();
					break;
				case GAMEUI_PVP:
					gameUiData.pvp_run();
					break;
				case GAMEUI_CHOU:
					gameUiData.chou_run();
					break;
				case GAMEUI_RENWUPAI:
					gameUiData.renWu_run();
					break;
				case GAMEUI_PAIMAI:
					gameUiData.paiMai_run();
					break;
				case GAMEUI_ROLLEGG:
					gameUiData.egg_run();
					break;
				case GAMEUI_LAOHUJI:
					gameUiData.lao_run();
					break;
				case GAMEUI_GUANKA:
					gameUiData.guanKa_run();
					break;
				case SCREEN_JJCGAME:
					jjc_run();
					Tools.zhenLogic();
					break;
				case GAMEUI_GAMECOLLECT:
					gameUiData.gameCollect_run();
					break;
				case GAMEUI_EPICPET:
					gameUiData.epicPet_run();
					break;
				case GAMEUI_GEMPET:
					gameUiData.gemPet_run();
					break;
				case GAMEUI_PETWORLD:
					gameUiData.petWorld_run();
					break;
				default:
					break;
				}
				// Save work and move-card timing advance once per tick, after the screen's logic.
				saveData.logic();
				sendMoveCard.refTime();
			}
		} catch (Exception q) {
			MainMIDlet.debugCatch(q);

		}
	}

	public void process_draw(Graphics g) {
		// Nothing is painted while locked; draw already shows the loading text in that case.
		if (process_lock)
			return;
		try {

			switch (MainCanvas.this.screen_index) {
			case SCREEN_LOGIN:
				login_draw(g);
				break;
			case SCREEN_VOLUETION:
				volua_draw(g);
				break;
			case SCREEN_MENU:
				menu_draw(g);
				break;
			case SCREEN_NOTICE:
				break;
			case SCREEN_LOADDATA:
				break;
			case SCREEN_GAME:
				game_draw(g);
				break;
			case SCREEN_PLAYER:
				break;
			case SCREEN_SHOP:
				shop_draw(g);
				break;
			case SCREEN_HELP:
				help_draw(g);
				break;
			case SCREEN_RANKLIST:
				rankList_draw(g);
				break;
			case SCREEN_MOREGAME:
				moregame_draw(g);
				break;
			case GAMEUI_MODE:
				gameUiData.mode_draw(g);
				break;
			case GAMEUI_SHOP:
				gameUiData.shop_draw(g);
				break;
			case GAMEUI_BAG:
				gameUiData.bag_draw(g);
				break;
			case GAMEUI_PVP:
				gameUiData.pvp_draw(g);
				break;
			case GAMEUI_CHOU:
				gameUiData.chou_draw(g);
				break;
			case GAMEUI_RENWUPAI:
				gameUiData.renWu_draw(g);
				break;
			case GAMEUI_PAIMAI:
				gameUiData.paiMai_draw(g);
				break;
			case GAMEUI_ROLLEGG:
				gameUiData.egg_draw(g);
				break;
			case GAMEUI_LAOHUJI:
				gameUiData.lao_draw(g);
				break;
			case GAMEUI_GUANKA:
				gameUiData.guanKa_draw(g);
				break;
			case SCREEN_JJCGAME:
				jjc_draw(g);
				break;
			case GAMEUI_GAMECOLLECT:
				gameUiData.gameCollect_draw(g);
				break;
			case GAMEUI_EPICPET:
				gameUiData.epicPet_draw(g);
				break;
			case GAMEUI_GEMPET:
				gameUiData.gemPet_draw(g);
				break;
			case GAMEUI_PETWORLD:
				gameUiData.petWorld_draw(g);
				break;
			default:
				break;
			}
			// Overlays paint in this order over the screen: start screen, tutorial, the activity's
			// confirmation message, the loading indicator, then the network error message.
			if (this.isGameStart) {
				gameUiData.gameStart_draw(g);
			}
			if (isTeach) {
				teachDraw(g);
			}

			if (MainActivity.secondConfirm && MainActivity.msg != null
					&& MainActivity.msg.isShow()) {
				MainActivity.msg.draw(g);
			}
			// The indicator shows while a load, save or HTTP wait is pending or while the activity
			// blocks orders.
			if (sendLoading || sendSaving || isWaitHttp()
					|| MainActivity.orderBlock) {
				drawLoading(g);
			}

			// The flag is cleared as the message is raised, so each error sets the message once
			// and process_tick resumes on the next frame.
			if (NET_ERROR) {
				NET_ERROR = false;
				msg.setMsg("网络异常\n确定键重试",
						(byte) 1, 0x000000);
				msg.showMsg();
			}

		} catch (Exception error) {
			// Draw errors are printed and their text kept in err; the frame is left partly drawn.
			error.printStackTrace();
			err = error.toString();
		}
	}

	public final void process_ontouch(MotionEvent event) {

		// Touches are dropped while a screen switch runs or while a load, save or HTTP wait is
		// pending.
		if (proRunning || process_lock) {
			return;
		}

		if (isWaitHttp() || sendLoading || sendSaving) {
			return;
		}
		try {
			// Start overlay first, then tutorial, then the current screen; only one of them gets
			// the event.
			if (isGameStart) {
				gameUiData.gameStart_key_down(event);
			} else if (isTeach) {
				teachKey(event);
			} else {
				switch (MainCanvas.this.screen_index) {
				case SCREEN_VOLUETION:
					volua_key_down(event);
					break;
				case SCREEN_MENU:
					menu_key_down(event);
					break;
				case SCREEN_NOTICE:
					break;
				case SCREEN_LOADDATA:
					break;
				case SCREEN_GAME:
					game_key_down(event);
					break;
				case SCREEN_PLAYER:
					break;
				case SCREEN_SHOP:
					shop_key_down(event);
					break;
				case SCREEN_HELP:
					help_key_down(event);
					break;
				case SCREEN_RANKLIST:
					rankList_key_down(event);
					break;
				case SCREEN_MOREGAME:
					moregame_key_down(event);
					break;
				case GAMEUI_MODE:
					gameUiData.mode_key_down(event);
					break;
				case GAMEUI_SHOP:
					gameUiData.shop_key_down(event);
					break;
				case GAMEUI_BAG:
					gameUiData.bag_key_down(event);
					break;
				case GAMEUI_PVP:
					gameUiData.pvp_key_down(event);
					break;
				case GAMEUI_CHOU:
					gameUiData.chou_key_down(event);
					break;
				case GAMEUI_RENWUPAI:
					gameUiData.renWu_key_down(event);
					break;
				case GAMEUI_PAIMAI:
					gameUiData.paiMai_key_down(event);
					break;
				case GAMEUI_ROLLEGG:
					gameUiData.egg_key_down(event);
					break;
				case GAMEUI_LAOHUJI:
					gameUiData.lao_key_down(event);
					break;
				case GAMEUI_GUANKA:
					gameUiData.guanKa_key_down(event);
					break;
				case SCREEN_JJCGAME:
					jjc_key_down(event);
					break;
				case GAMEUI_GAMECOLLECT:
					gameUiData.gameCollect_key_down(event);
					break;
				case GAMEUI_EPICPET:
					gameUiData.epicPet_key_down(event);
					break;
				case GAMEUI_GEMPET:
					gameUiData.gemPet_key_down(event);
					break;
				case GAMEUI_PETWORLD:
					gameUiData.petWorld_key_down(event);
					break;
				default:
					break;
				}
			}
		} catch (Exception ex) {
			MainMIDlet.debugCatch(ex);
		}
	}

	public final void process_ontouch(int event) {
		if (proRunning || process_lock) {
			return;
		}

		// The key path checks the HTTP wait and loading flags but not sendSaving, so keys still
		// reach screens during a save.
		if (isWaitHttp() || sendLoading) {
			return;
		}
		try {
			if (isGameStart) {
				gameUiData.gameStart_key_down(event);
			} else if (isTeach) {
				teachKey(event);
			} else {
				switch (MainCanvas.this.screen_index) {
				case SCREEN_VOLUETION:
					volua_key_down(event);
					break;
				case SCREEN_MENU:
					menu_key_down(event);
					break;
				case SCREEN_NOTICE:
					break;
				case SCREEN_LOADDATA:
					break;
				case SCREEN_GAME:
					game_key_down(event);
					break;
				case SCREEN_PLAYER:
					break;
				case SCREEN_SHOP:
					shop_key_down(event);
					break;
				case SCREEN_HELP:
					help_key_down(event);
					break;
				case SCREEN_RANKLIST:
					rankList_key_down(event);
					break;
				case SCREEN_MOREGAME:
					moregame_key_down(event);
					break;
				case GAMEUI_MODE:
					gameUiData.mode_key_down(event);
					break;
				case GAMEUI_SHOP:
					gameUiData.shop_key_down(event);
					break;
				case GAMEUI_BAG:
					gameUiData.bag_key_down(event);
					break;
				case GAMEUI_PVP:
					gameUiData.pvp_key_down(event);
					break;
				case GAMEUI_CHOU:
					gameUiData.chou_key_down(event);
					break;
				case GAMEUI_RENWUPAI:
					gameUiData.renWu_key_down(event);
					break;
				case GAMEUI_PAIMAI:
					gameUiData.paiMai_key_down(event);
					break;
				case GAMEUI_ROLLEGG:
					gameUiData.egg_key_down(event);
					break;
				case GAMEUI_LAOHUJI:
					gameUiData.lao_key_down(event);
					break;
				case GAMEUI_GUANKA:
					gameUiData.guanKa_key_down(event);
					break;
				case SCREEN_JJCGAME:
					jjc_key_down(event);
					break;
				case GAMEUI_GAMECOLLECT:
					gameUiData.gameCollect_key_down(event);
					break;
				case GAMEUI_EPICPET:
					gameUiData.epicPet_key_down(event);
					break;
				case GAMEUI_GEMPET:
					gameUiData.gemPet_key_down(event);
					break;
				case GAMEUI_PETWORLD:
					gameUiData.petWorld_key_down(event);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Key handler errors are only printed, while touch handler errors go to
			// MainMIDlet.debugCatch.
			e.printStackTrace();
		}
	}

	public final void process_ontouchUp(int keycode, KeyEvent event) {
		if (proRunning || process_lock) {
			return;
		}

		if (sendLoading) {
			return;
		}
		try {
			// Only the main menu and the rank list take key-up events; the start and tutorial
			// overlays are not consulted here.
			switch (MainCanvas.this.screen_index) {
			case SCREEN_MENU:
				menu_key_up(keycode, event);
				break;
			case SCREEN_NOTICE:
				break;
			case SCREEN_LOADDATA:
				break;
			case SCREEN_GAME:
				break;
			case SCREEN_PLAYER:
				break;
			case SCREEN_SHOP:
				break;
			case SCREEN_HELP:
				break;
			case SCREEN_RANKLIST:
				rankList_key_up(keycode, event);
				break;
			case SCREEN_MOREGAME:

				break;
			case GAMEUI_MODE:

				break;
			default:
				break;
			}
		} catch (Exception q) {
			MainMIDlet.debugCatch(q);
		}
	}

	public Message msg; // 提示消息

	public int type;

	public String err = "no err";

	public void draw(Graphics g) {
		// drawNum is reset every frame; drawT1 and drawT2 bracket the screen drawing.
		drawNum = 0;
		drawT1 = System.currentTimeMillis();
		if (process_lock) {
			// During a screen switch only the loading text and indicator are drawn.
			drawLoadWord(g);
			return;
		}

		process_draw(g);
		drawT2 = System.currentTimeMillis();
		// Freestyle.down is drawn at a fixed position over every frame.
		Tools.drawString(g, Freestyle.down, 100, 140, 400, 30, 0xffffff, 35, false, 0);
		// The canvas message is drawn last so it sits above screens and overlays.
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	public long nowTime;

	public long logicT1;

	public long logicT2;

	public long logicDT;

	/**
	 * 读取存档字符串中的游戏数据
	 * 
	 * @param str
	 */
	private void SaveLoad(String str) {

		try {
			DDeBug.pl(str + "   &&&&");
			// Splits the save string into strNum[0] to strNum[3]; a missing marker makes substring
			// throw, and the catch below rebuilds the text from current values.
			jieXie(str);
			String[] s;
			// savePoint
			if (saveData.strNum[0] != null && !saveData.strNum[0].equals("null")) {
				// The header has nine comma-separated fields: money, three slot names, four time
				// strings and the music flag; "500,a,b,c,t0,t1,t2,t3,1" gives gameMoney 500 and
				// isHaveMusic 1.
				s = Tools.split(saveData.strNum[0], ",");

				gameMoney = Integer.parseInt(s[0]);
				gameName[0] = s[1];
				gameName[1] = s[2];
				gameName[2] = s[3];
				gameTime[0] = s[4];
				gameTime[1] = s[5];
				gameTime[2] = s[6];
				gameTime[3] = s[7];

				isHaveMusic = Integer.parseInt(s[8]);
				DDeBug.pl("元宝信息 ");
				DDeBug.pl(saveData.strNum[0]);
			}

		} catch (Exception e) {
			// On any parse failure the save text is regenerated from the fields as they now stand,
			// which also overwrites strNum; fields set before the failure keep their new values,
			// and the returned text is not stored here.
			maFan();
			MainMIDlet.debugCatch(e);
		}
	}

	public String maFan() {
		// Builds the whole save text: the header after 1**, then the same dataString after each of
		// 2**, 3** and 4**, so all three slots start as copies of the current save model.
		String msg = "";
		// savePoint
		msg += "1**";
		msg += gameMoney + "," + gameName[0] + "," + gameName[1] + ","
				+ gameName[2] + "," + gameTime[0] + "," + gameTime[1] + ","
				+ gameTime[2] + "," + gameTime[3] + "," + isHaveMusic;
		msg += "2**";
		msg += dataString();

		msg += "3**";
		msg += dataString();

		msg += "4**";
		msg += dataString();

		// Also splits the result into saveData.strNum, so the returned string and the in-memory
		// slots agree.
		jieXie(msg);
		return msg;
	}

	public void jieXie(String str) {

		// Each section runs from just after its marker to the start of the next;
		// "1**A2**B3**C4**D" gives strNum A, B, C, D. The first occurrence of each marker is used,
		// and the markers must appear in the order 1 to 4 or substring throws.
		int login1 = str.indexOf("1**");

		int login2 = str.indexOf("2**");

		int login3 = str.indexOf("3**");

		int login4 = str.indexOf("4**");

		saveData.strNum[0] = str.substring(login1 + 3, login2);

		saveData.strNum[1] = str.substring(login2 + 3, login3);

		saveData.strNum[2] = str.substring(login3 + 3, login4);

		saveData.strNum[3] = str.substring(login4 + 3);

	}

	private String dataString() {
		// Slot text has five sections marked 1== to 5==: shop data, pet data, MOVE_CARD,
		// TECHE_GUANKA and PROP_NUM, each list joined with commas; voluation splits on the same
		// markers.
		String data = "";
		String[] str = saveData.needSave.getShopDataArray();
		data += "1==";
		data += Tools.addString(",", str);

		data += "2==";
		data += SavePetData.getAllToString();

		str = saveData.needSave.getMOVE_CARD();
		data += "3==";
		data += Tools.addString(",", str);

		str = saveData.needSave.getTECHE_GUANKA();
		data += "4==";
		data += Tools.addString(",", str);

		str = saveData.needSave.getPROP_NUM();
		data += "5==";
		data += Tools.addString(",", str);
		return data;
	}

	/***********************************************************************************************************************************
	 * 
	 */
	public int screen_index = -5;

	/*
	 * ================以上是所有页面通用的属性
	 */

	/*********************************************************************************************************************************
	 * 登录处理
	 */

	public int drawNums;
	public long drawTime;

	public void login_init() {
		logo = new Image[1];
		logo[0] = Tools.readImageJpg("pig/logo1");
		logoIndex = 0;
		drawNums = 0;
		drawTime = System.currentTimeMillis();
		// When no MSSJ value exists, a fresh save built by maFan is stored under MSSJ, and MLGB
		// gets the offset followed by five random digits from 10000 to 99999.
		SharedPreferences preferences = MainActivity.gactivity
				.getSharedPreferences("MSSJ", Context.MODE_PRIVATE);
		String str = preferences.getString("MSSJ", "none");
		String str1 = preferences.getString("MLGB", "012345");
		if (str.equals("none")) {
			SharedPreferences.Editor editor = preferences.edit(); // 获取编辑器
			editor.putString("MSSJ", maFan());
			// 加密参数和随机数
			editor.putString("MLGB", NeedSaveData.getOffset() + ""
					+ (10000 + (new Random().nextInt(90000))));
			editor.commit();
		} else {
			// The offset is the MLGB text minus its last five characters: "3712345" gives 37, and
			// the default "012345" gives 0. The stored save is then parsed by SaveLoad.
			NeedSaveData.setOffset(Integer.parseInt(str1.substring(0,
					str1.length() - 5)));
			SaveLoad(str);
		}

	}

	public void login_run() {
		// Both conditions must hold: at least two seconds since init and more than 80 drawn
		// frames.
		if (System.currentTimeMillis() - drawTime > 2000 && drawNums > 80) {
			process_set(SCREEN_MENU);
		}
	}

	public void login_draw(Graphics g) {
		// Scales the canvas so the logo fills the 1280x720 layout; a 640x360 logo gives a factor
		// of 2 each way.
		float sxs = 1280F / logo[logoIndex].getWidth();
		float sys = 720F / logo[logoIndex].getHeight();
		g.getCanvas().scale(sxs, sys);
		Tools.drawImage(g, logo[logoIndex], 0, 0, 0);
		drawNums++;

	}

	public void login_key(int key) {

	}

	public void login_free() {
		ImageCreat.removeImage("pig/logo1.jpg");
		logo[0] = null;
		logo = null;
	}

	/************************************************************************************************************************************
	 * 更新处理
	 */

	public void volua_init() {
		// Cleared here; once set, the next volua_run unpacks the chosen slot exactly once.
		loginVolua = false;
		voluation = new Voluation(this);
		voluation.init();
	}

	public void volua_proprotocols(String str) {

	}

	public void volua_run() {
		if (loginVolua) {

			// gameLoginNum picks the slot: 0 to 2 read strNum[1] to strNum[3], since strNum[0]
			// holds the header.
			if (saveData.strNum[gameLoginNum + 1] != null) {
				voluation();
			} else {
				DDeBug.pl("解析数据失败");
			}

			// Cleared whether or not the slot was found, so a failed unpack is not retried.
			loginVolua = false;
		}

		if (voluation != null) {
			voluation.run();
		}

	}

	public void volua_draw(Graphics g) {
		try {
			if (voluation != null) {
				voluation.draw(g);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void volua_key_down(MotionEvent event) {
		if (voluation != null) {
			voluation.keyDown(event);
		}
	}

	public void volua_key_down(int key) {
		if (voluation != null) {
			voluation.keyDown(key);
		}
	}

	public void volua_free() {

		try {
			DDeBug.pl("清空voluation界面");
			if (voluation != null) {
				voluation.free();
			}
			voluation = null;
			// Leaving this screen empties both the resource and image caches.
			ResManager.removeAll();
			ImageCreat.removeAllImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void voluation() {
		// Splits the chosen slot on the 1== to 5== markers written by dataString; a missing marker
		// makes substring throw out of this method.
		jinDu = 0;
		// savePoint
		// 游戏系统信息
		int login1 = saveData.strNum[gameLoginNum + 1].indexOf("1==");

		int login2 = saveData.strNum[gameLoginNum + 1].indexOf("2==");

		int login3 = saveData.strNum[gameLoginNum + 1].indexOf("3==");

		int login4 = saveData.strNum[gameLoginNum + 1].indexOf("4==");

		int login5 = saveData.strNum[gameLoginNum + 1].indexOf("5==");

		saveData.saveStr[0] = saveData.strNum[gameLoginNum + 1].substring(
				login1 + 3, login2);

		saveData.saveStr[1] = saveData.strNum[gameLoginNum + 1].substring(
				login2 + 3, login3);
		DDeBug.pl(saveData.saveStr[1]);
		saveData.saveStr[2] = saveData.strNum[gameLoginNum + 1].substring(
				login3 + 3, login4);

		saveData.saveStr[3] = saveData.strNum[gameLoginNum + 1].substring(
				login4 + 3, login5);

		saveData.saveStr[4] = saveData.strNum[gameLoginNum + 1]
				.substring(login5 + 3);

		jinDu = 10;
		// A section that equals the text "null" leaves that part of the model as it was.
		if (saveData.saveStr[0] != null
				&& !saveData.saveStr[0].equals("null")) {
			NeedSave.ShopData = Tools.getIntArray(Tools.split(
					saveData.saveStr[0], ","));
			saveData.needSave.updateShopData();
		}

		jinDu = 15;
		if (saveData.saveStr[1] != null
				&& !saveData.saveStr[1].equals("null")) {

			SavePetData.makeAllInfo(saveData.saveStr[1]);
			DDeBug.pl("宠物信息");
			DDeBug.pl(saveData.saveStr[1]);
		}

		jinDu = 20;
		if (saveData.saveStr[2] != null
				&& !saveData.saveStr[2].equals("null")) {
			NeedSave.MOVE_CARD = Tools.getIntArray(Tools.split(
					saveData.saveStr[2], ","));
			saveData.needSave.updateMOVE_CARD();
		}

		jinDu = 25;
		if (saveData.saveStr[3] != null
				&& !saveData.saveStr[3].equals("null")) {
			NeedSave.TECHE_GUANKA = Tools.getIntArray(Tools.split(
					saveData.saveStr[3], ","));
			saveData.needSave.updateTECHE_GUANKA();
		}

		jinDu = 28;
		if (saveData.saveStr[4] != null
				&& !saveData.saveStr[4].equals("null")) {
			// 初始化便捷道具数量信息
			NeedSave.PROP_NUM = Tools.getIntArray(Tools.split(
					saveData.saveStr[4], ","));
			saveData.needSave.updatePROP_NUM();
		}
		jinDu = 30;

		// Restarts the refill timer: any earlier schedule is cancelled, then the task runs at once
		// and every 10 seconds after.
		if (moveTimer != null) {
			moveTimer.cancel();
		}
		moveTimer = new Timer();
		moveTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// Holds the same monitor as runMove, so the timer and the game loop cannot both
				// grant stamina for the same interval.
				synchronized (MainCanvas.this) {
					long nowtime = System.currentTimeMillis();
					if (NeedSaveData.MOVE_CARD[0] < 30) {
						// Below 30 points the baseline is reloaded from the TIME preference and
						// whole five-minute intervals since then are granted; 12 minutes gives
						// 720000 / 300000 = 2 points.
						MOVETIME = MainActivity.gactivity.getSharedPreferences("MSSJ_TIME",
								Context.MODE_PRIVATE).getLong(
								"TIME", MOVETIME);
						int move = (int) ((nowtime - MOVETIME) / reTime);
						if (move > 0) {
							giveMove(move);
						}
					} else {
						// At 30 or more the baseline is pinned to now, so time spent full does not
						// count toward later refills.
						SharedPreferences.Editor editor = MainActivity.gactivity.getSharedPreferences("MSSJ_TIME",
								Context.MODE_PRIVATE).edit();
						MOVETIME = nowtime;
						editor.putLong("TIME", nowtime).commit();
					}
				}
			}
		}, 0, 10 * 1000);
	}

	/************************************************************************************************************************************
	 * 主菜单
	 */

	public void menu_init() {
		// An existing menu is reused; menu_free clears it, so a normal return to the menu builds a
		// new one with the current baoCun.
		if (mainMenu == null) {
			mainMenu = new MainMenu(this, baoCun);
		}
	}

	public void menu_proprotocols(String poroto) {

	}

	public void menu_run() {
		mainMenu.run();
	}

	public void menu_draw(Graphics g) {

		mainMenu.draw(g);
	}

	public void menu_key_down(MotionEvent event) {
		mainMenu.keyDown(event);
	}

	public void menu_key_up(int keycode, KeyEvent event) {
		mainMenu.keyUp(keycode);
	}

	public void menu_key_down(int keycode) {
		mainMenu.keyDown(keycode);
	}

	public void menu_free() {
		mainMenu.free();
		mainMenu = null;
		ResManager.removeAll();
		ImageCreat.removeAllImage();
	}

	/***********************************************************************************************************************************
	 * 游戏时
	 * 
	 */
	public void game_init() {
		game = new GuanKaGame(this);
	}

	public void game_proprotocols(String protaoc) {

	}

	public void game_run() {
		game.run();
	}

	public void game_draw(Graphics g) {
		game.draw(g);
	}

	public void game_key_down(MotionEvent event) {
		game.keyDown(event);
	}

	public void game_key_down(int keycode) {
		game.keyDown(keycode);
	}

	public void game_key_up(int keycode) {

	}

	public void game_free() {
		DDeBug.pl("清空game界面");
		// Drops the battle and empties both caches, so the next screen reloads what it needs.
		game = null;
		ImageCreat.removeAllImage();
		ResManager.removeAll();
	}

	/***********************************************************************************************************************************
	 * 竞技场处理
	 * 
	 */

	public void jjc_init() {
		jjcGame = new JJCGame(this);
	}

	public void jjc_proprotocols(String poroto) {

	}

	public void jjc_run() {
		jjcGame.run();
	}

	public void jjc_draw(Graphics g) {

		jjcGame.draw(g);
	}

	public void jjc_key_down(MotionEvent event) {
		jjcGame.keyDown(event);
	}

	public void jjc_key_down(int keycode) {
		jjcGame.keyDown(keycode);
	}

	public void jjc_key_up(int keycode) {

	}

	public void jjc_free() {
		DDeBug.pl("清空jjcGame界面");
		// Same teardown as game_free, for the arena.
		jjcGame = null;
		ImageCreat.removeAllImage();
		ResManager.removeAll();
	}

	/************************************************************************************************************************************
	 * 商店
	 */

	public void shop_init(int fromState) {
		shop = new Pay(this, fromState);
	}

	public void shop_protocols(String protocols) {

	}

	public void shop_run() {
		shop.run();
	}

	public void shop_draw(Graphics g) {
		shop.draw(g);
	}

	public void shop_key_down(MotionEvent event) {
		shop.keyDown(event);
	}

	public void shop_key_down(int keycode) {
		shop.keyDown(keycode);
	}

	public void shop_free() {
		DDeBug.pl("清空充值界面");
		shop.free();
		shop = null;
		// Also closes any message the shop left open.
		msg.closeMsg();
		ImageCreat.removeAllImage();
	}

	/************************************************************************************************************************************
	 * 帮助
	 */

	public void help_init(int fromState) {
		help = new Help(this, fromState);
	}

	public void help_init(int fromState, boolean isAb) {
		help = new Help(this, fromState, isAb);
	}

	public void help_protocols(String protocol) {

	}

	public void help_run() {
		help.run();
	}

	public void help_draw(Graphics g) {
		help.draw(g);
	}

	public void help_key_down(MotionEvent event) {
		help.keyDown(event);
	}

	public void help_key_down(int keycode) {
		help.keyDown(keycode);
	}

	public void help_free() {
		help = null;
		ImageCreat.removeAllImage();
	}

	/**************************************************************************************************************
	 * 游戏排行榜
	 */

	public void rankList_init() {
		// Requests fresh rank data every time the screen opens, even if a RankList object is
		// reused.
		GameData.refreshRank();
		if (rankList == null) {
			rankList = new RankList(this);
		}
	}

	public void rankList_proprotocols(String protocol) {

	}

	public void rankList_run() {
		rankList.run();
	}

	public void rankList_draw(Graphics g) {
		rankList.draw(g);
	}

	public void rankList_key_down(MotionEvent event) {
		rankList.keyDown(event);
	}

	public void rankList_key_up(int keycode, KeyEvent event) {
		rankList.keyUp(keycode);
	}

	public void rankList_key_down(int keycode) {
		rankList.keyDown(keycode);
	}

	public void rankList_free() {
		rankList.free();
		rankList = null;
		ResManager.removeAll();
		ImageCreat.removeAllImage();
	}

	/****************************************** 更多游戏处理 ******************************************/

	public void moregame_init() {

		successUI = new SuccessUI(this);

	}

	public void moregame_protocols(String string) {

	}

	public void moregame_run() {
		successUI.run();
	}

	public void moregame_draw(Graphics g) {
		successUI.draw(g);
	}

	public void moregame_key_down(MotionEvent event) {
		successUI.keyDown(event);
	}

	public void moregame_key_down(int keycode) {
		successUI.keyDown(keycode);
	}

	public void moregame_free() {
		successUI.free();
		successUI = null;
	}

	public void teachInit() {

	}

	public void teachFree() {
		// Empties the caches before releasing the tutorial; teach must be set or the free call
		// throws.
		ImageCreat.removeAllImage();
		ResManager.removeAll();

		teach.free();
		teach = null;

	}

	public void teachDraw(Graphics g) {
		teach.draw(g);
	}

	public void teachRun() {
		teach.run();
	}

	public void teachKey(MotionEvent event) {
		teach.keyDown(event);
	}

	public void teachKey(int keycode) {
		teach.keyDown(keycode);
	}

	public void teachKey(int keycode, KeyEvent event) {
		teach.keyDown(keycode);
	}

	/****************************************************************************************************************************************************************/

	/**
	 * 发送存档数据
	 */
	public static void sendSaveData() {
		saveData.sendSave();
	}

	public void propsUpdate_send(String str) {

		saveData.savePROP_NUM(0, 0, 0);

		saveData.start();
	}

	/**
	 * 初始化游戏声音
	 */
	public void initSound() {
		gameMusic = new GameAudio((byte) 0);
		gameSound = new GameAudio((byte) 1);
	}

	/**
	 * 开启程序
	 */
	public final void startapp() {
		// Resumes music only when a player exists and is not already playing.
		if (gameMusic != null && !gameMusic.isPlaying()) {
			gameMusic.start();
		}
	}

	/**
	 * 暂停音乐
	 */
	public final void stayapp() {
		if (gameMusic != null && gameMusic.isPlaying()) {
			gameMusic.pause();
		}
	}

	/**
	 * 播放编队音乐
	 */
	public static void playBianDuiOne() {
		playSound(22);
	}

	public static void playBianDuiTow() {
		playSound(23);
	}

	/**
	 * 播放点击音效
	 */
	public static void playClickSound() {
		playSound(0);
	}

	/**
	 * 播放宝箱音效
	 */
	public static void playBox() {
		playSound(10);
	}

	/**
	 * 播放游戏结束得宝箱音效
	 */
	public static void playBaoXiang() {
		playSound(11);
	}

	/**
	 * 播放游切换界面音效
	 */
	public static void playQieHuan() {
		playSound(12);
	}

	/**
	 * 播放NPC对话音效
	 */
	public static void playDuiHua() {
		playSound(13);
	}

	/**
	 * 播放成功界面的音效
	 */
	public static void playChengGong() {
		playSound(14);
	}

	/**
	 * 播放胜利时音效
	 */
	public static void playShengLiSound() {
		playSound(1);
	}

	/**
	 * 播放失败时音效
	 */
	public static void playShiBaiSound() {
		playSound(2);
	}

	/**
	 * 融合音效
	 */
	public static void playRongHe() {
		playSound(15);
	}

	/**
	 * 孵化音效
	 */
	public static void playEgg() {
		playSound(16);
	}

	/**
	 * 抽奖音效
	 */
	public static void playChouJiang() {
		playSound(17);
	}

	/**
	 * 捕获音效
	 */
	public static void playBuHuo() {
		playSound(18);
	}

	/**
	 * 捕获成功音效
	 */
	public static void playBuHuoChengGong() {
		playSound(19);
	}

	/**
	 * 捕获失败音效
	 */
	public static void playBuHuoShiBai() {
		playSound(20);
	}

	/**
	 * 未解锁btn音效
	 */
	public static void playWeiJieSuo() {
		playSound(21);
	}

	public static void playPuTongSound() {
		playSound(9);
	}

	public static void playTuSound() {
		playSound(3);
	}

	public static void playHuoSound() {
		playSound(4);
	}

	public static void playShuiSound() {
		playSound(5);
	}

	public static void playDianSound() {
		playSound(6);
	}

	public static void playCaoSound() {
		playSound(7);
	}

	public static void playFengSound() {
		playSound(8);
	}

	/**
	 * 播放音乐
	 */
	public static void playMusic(int index, boolean isLoop, float volume) {
		// Volume is applied after the track starts.
		gameMusic.play(index, isLoop);
		gameMusic.setVolume(volume);

	}

	/**
	 * 播放音效
	 */
	public static void playSound(int index) {
		// Volume is reapplied before every effect, so a change to GameAudio.SOUND_VOLUME takes
		// effect on the next play.
		gameSound.setVolume(GameAudio.SOUND_VOLUME);
		gameSound.play(index, false);

	}

	/**
	 * 游戏中播放音乐
	 */
	public void playerMusic(int state) {
		int index = 0;
		// Two passes: the first picks a track by screen group, the second overrides for the menu,
		// shop and bag. GAMEUI_SHOP plays track 1 in the first switch, then track 4 in the second;
		// SCREEN_MENU requests track 0 twice; SCREEN_LOGIN plays nothing.
		switch (state) {
		case SCREEN_LOGIN:
			break;
		case SCREEN_GAME:
		case SCREEN_JJCGAME:
			index = Tools.nextInt(3);
			zhanDouMusic(index);
			break;
		case SCREEN_MENU:
			playMusic(0, true, GameAudio.MUSIC_VOLUME);
			break;
		default:
			playMusic(1, true, GameAudio.MUSIC_VOLUME);
			break;
		}
		switch (state) {
		case SCREEN_MENU:
			playMusic(0, true, GameAudio.MUSIC_VOLUME);
			break;
		case GAMEUI_SHOP:
			playMusic(4, true, GameAudio.MUSIC_VOLUME);
			break;
		case GAMEUI_BAG:
			playMusic(4, true, GameAudio.MUSIC_VOLUME);
			break;
		default:
			break;
		}
	}

	public void zhanDouMusic(int index) {
		int id = 0;
		// Index 0 maps to track 2, index 1 to track 3, and any other index to track 0.
		switch (index) {
		case 0:
			id = 2;
			break;
		case 1:
			id = 3;
			break;
		default:
			break;
		}
		playMusic(id, true, GameAudio.MUSIC_VOLUME);

	}

	public final long reTime = 300000;// 体力自动恢复时间：5分钟

	/**
	 * Gives move points of stamina, capped at 30, moves the stored TIME on by as many whole
	 * intervals and saves. Both callers hold this canvas's lock.
	 */
	private void giveMove(int move) {
		// 给体力
		NeedSaveData.MOVE_CARD[0] += move;
		if (NeedSaveData.MOVE_CARD[0] > 30) {
			NeedSaveData.MOVE_CARD[0] = 30;
		}
		// MOVETIME moves by move * reTime rather than to now, so a leftover part of an interval
		// still counts toward the next point; 12 minutes past the baseline grants 2 and leaves the
		// baseline 2 minutes behind now. The in-memory value is updated by the same expression
		// that writes it.
		MainActivity.gactivity.getSharedPreferences("MSSJ_TIME",
				Context.MODE_PRIVATE).edit()
				.putLong("TIME", MOVETIME += move * reTime)
				.commit();
		saveData.saveMOVE_CARD(0, 0, 0);
		saveData.start();
	}

	private synchronized void runMove() {
		// Refills only on the level-select and mode screens and below 30 points; elsewhere the
		// countdown shows a fixed 05:00.
		if (NeedSaveData.getMove() < 30
				&& (screen_index == GAMEUI_GUANKA || screen_index == GAMEUI_MODE)) {
			nowTime = System.currentTimeMillis();
			passTime = nowTime - MOVETIME;
			// Whole intervals since MOVETIME; the countdown strings below use the same passTime.
			int move = (int) (passTime / reTime);
			if (move > 0) {
				giveMove(move);
			}
			MIAO = getRefMiao();
			FEN = getRefFen();
		} else {
			MIAO = "00";
			FEN = "05";
		}
	}

	/**
	 * 获取体力恢复剩余时间的秒数描述
	 */
	public String getRefMiao() {
		// Seconds part of the time left until the next point, zero-padded; passTime 130500 leaves
		// 169500 ms, which is 2 minutes 49 seconds, so this returns "49" and getRefFen "02". At or
		// past a full interval both read 00.
		long lesTime = reTime - passTime;
		if (lesTime <= 0) {
			lesTime = 0;
		}
		long fen = lesTime / 1000 / 60;
		long miao = (lesTime - (fen * 1000 * 60)) / 1000;

		String miaoStr = "";
		if (miao < 10) {
			miaoStr = "0" + miao;
		} else {
			miaoStr = miao + "";
		}
		return miaoStr;
	}

	public String getRefFen() {
		long lesTime = reTime - passTime;
		if (lesTime <= 0) {
			lesTime = 0;
		}
		// Whole minutes left, zero-padded to two digits.
		long fen = lesTime / 1000 / 60;
		String fenStr = "";
		if (fen < 10) {
			fenStr = "0" + fen;
		} else {
			fenStr = fen + "";
		}
		return fenStr;
	}

	/**
	 * Countdown text refreshed by runMove each tick.
	 */
	public static String MIAO;
	public static String FEN;
	/**
	 * Stamina clock baseline in epoch milliseconds; the refill timer reloads it from the TIME
	 * preference, and giveMove advances and stores it.
	 */
	public static long MOVETIME;
	public long passTime;

	public static boolean isWaitHttp() {
		return waitHttp;
	}

	public static void setWaitHttp(boolean waitHttp) {
		MainCanvas.waitHttp = waitHttp;
	}

	public static void runOnUiThread(Runnable r) {
		// The task runs at the next process_tick, on whatever thread calls process_tick, not on
		// the caller's thread.
		instance.uiThread.addElement(r);
	}

}
