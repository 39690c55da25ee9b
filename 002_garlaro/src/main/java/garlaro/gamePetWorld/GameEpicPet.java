/*
 * Runs the pet-capture screen: ten randomly rolled pets on a 5×2 grid, a capture button and a paid
 * refresh button, plus a countdown that rolls a new set every 30 minutes. The rolled pets are kept
 * in JJCSavePetData.mengchong so a later instance can restore them until the static timer runs
 * out. Input goes first to an open Message, then to the BuZhuo capture overlay, then to grid
 * navigation. A capture pulls pet indices from toBeBuZhuo in order, spending a ball per attempt
 * through costComBallNum. On success onSuccess saves the pet, and run() then polls the save result
 * through logicSend to show the reward dialog and continue.
 */
package garlaro.gamePetWorld;

import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;
import java.util.TimeZone;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.DCharacter;
import scene.ResManager;

import garlaro.data.JJCSavePetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.data.UIData;
import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.gameUI.GameShop;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.pet.BuZhuo;
import garlaro.utils.DDeBug;
import garlaro.utils.EaptureDialog;
import garlaro.utils.EaptureOver;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Maths;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class GameEpicPet implements Father {
	
	public final static int EPICPET = 0;
	public final static int GEMPET = 1;
	public final static int OVER = 40; // 捕捉全部精灵结束
	/**
	 * Static quality passed to each PetData built in refreshEnemy.
	 */
	public static int PINZHI;
	
	private MainCanvas mainCanvas;
	public GameShop gameShop;
	private BuZhuo buZhuo;
	/**
	 * Static, so the current mode is shared by every instance of this screen.
	 */
	public static int state = EPICPET;
	/**
	 * Static, so the countdown survives leaving the screen. It starts at 0, which makes timeOver()
	 * report true until start() sets it.
	 */
	public static long nextRefreshMillis = 0;	// 下次刷新精灵的时间点（毫秒）
	
	// 标记可捕捉精灵不可捕捉
	public static boolean STATUS_WEIBUZHUO = false;
	/**
	 * Written into status[] when a pet is caught; the drawn "caught" mark and the capture queues
	 * test status for true.
	 */
	public static boolean STATUS_YIBUZHUO = true;
	// 菜单
	public final int main = 0;
	public int index = 0;
	public int cmdIDvip = 0;
	protected int cmdID = 1;
	
	// 精灵
	public PetData[] petData;
	public PetData[] petDataAll;
	// 标记可捕捉精灵是否已捕捉
	public boolean[] status;

	public boolean isStop;
	public boolean isSuccess;
	public boolean isManual;
	
	//模式
	public final int mian = 0;
	private boolean isRefreshTime;
	
	// 当前捕捉的精灵下标
	int PETINDEX;
	public int a;
	/**
	 * Slot 0 keeps its default 0, so getPetId adds one of 0, 100, 200, 300, 400 or 500 to the
	 * species roll.
	 */
	public int[] petAllId = new int[6];
	{
		petAllId[1] = 100;
		petAllId[2] = 200;
		petAllId[3] = 300;
		petAllId[4] = 400;
		petAllId[5] = 500;
	}
	// 捕捉按钮聚焦状态
	protected BtnFocus btAnNiu;
	// 已捕捉标记、按钮文字
	private Image yibuzhuo, zt_buzhuo, zt_shuaxin;
	// 精灵格子背景
	private Image jmian00;
	// 时间背景
	private Image jmian04;
	// 按钮底图
	private Image jmian12;
	// 底图背景
	private Image jmian07;
	// 精灵详情背景
	private Image jmian02;
	// 捕捉成功背景
	private Image gxhd1;
	// 精灵头像
	private Image touXiang;
	// 技能图标
	private Image[] skill;
	private BtnFocus btnFocus;
	/**
	 * Touch hit boxes for mainKey(MotionEvent). Grid cells are 120×122 at a 160×165 pitch from
	 * (260, 250). The two buttons are 200×65 boxes laid out with the *1 and *2 values.
	 */
	public int itemX = 260;
	public int itemY = 250 + Tools.OFFSET_Y;
	public int itemW = 120;
	public int itemWidh = 160;
	public int itemH = 122;
	public int itemHight = 165;
	public int itemX1 = 340;
	public int itemY1 = 270 + Tools.OFFSET_Y;
	public int itemW1 = 200;
	public int itemWidh1 = 150;
	public int itemH1 = 65;
	public int itemHight1 = 120;
	public int itemX2 = 610;
	public int itemY2 = 270 + Tools.OFFSET_Y;
	public int itemW2 = 200;
	public int itemWidh2 = 150;
	public int itemH2 = 65;
	public int itemHight2 = 120;
	// 精灵头像
	public Image[] character;
	public DCharacter tx_star;
	public boolean isStar; // 是否播放特效
	public boolean isRongHeing; // 是否正在融合
	public boolean isRongHeed; // 融合成功
	public boolean isLogic; // 逻辑状态
	public boolean isCanNotKey; // 是否禁止按键
	public boolean isRemstar;

	// 底边框
	private Image[] jmian;
	// 底边框名
	public String[] xiaKuang = "jmian35|jmian38|jmian39|jmian40|jmian42".split("\\|");
	public int chooseIndex; // 选择购买宝石类型

	private DrawBack drawBack;

	public Graphics g;
	public Message msg;
	
	// 待捕捉的精灵
	private Stack<Integer> toBeBuZhuo = new Stack<Integer>();

	/**
	 * Order matters: init() rolls or restores petData before initData() sizes status from it. This
	 * second initData() call leaves every pet marked not caught.
	 */
	public GameEpicPet(MainCanvas mainCanvas, GameShop gameShop) {
		this.mainCanvas = mainCanvas;
		this.gameShop = gameShop;
		buZhuo = new BuZhuo();

		msg = new Message();

		init();
		initData();
		changeState(EPICPET);
	}

	public void changeState(int s) {
		state = s;
		switch (state) {
		case EPICPET: {
			break;
		}
		case GEMPET: {
			break;
		}
		case OVER: {// 捕捉全部精灵
			break;
		}
		}
	}

	@Override
	public void init() {
		btnFocus = new BtnFocus();
		// 背景
		drawBack = new DrawBack("/ziti/zt001.png", 1);

		// Ten empty slots, so a following initData() still sizes status to 10 even before any pet
		// exists.
		petData = new PetData[10];

		// 刷新过精灵数据
		if (JJCSavePetData.pm) {
			// pm marks that a set has been rolled before. With the timer still running, the saved
			// set is reused instead.
			if (timeOver()) { // 已过刷新时间，重新生成精灵
				refreshEnemy();
			} else {
				// 1-1.存在数据没刷新
				for (int i = 0; i < petData.length; i++) {
					// Reads the first ten entries of mengchong in the order refreshEnemy added
					// them, so mengchong must hold at least ten pets here.
					petData[i] = (PetData) (JJCSavePetData.mengchong.elementAt(i));
				}
			}
		} else {
			// 2.第一次刷新数据
			JJCSavePetData.pm = true;
			
			// PMTIME records when the first set was rolled.
			MainCanvas.PMTIME = System.currentTimeMillis();
			refreshEnemy();
		}
		initImage();
	}
	
	// 刷新时间 半个小时
	private void start() {
		// Thirty minutes ahead. For example, a call at t = 1,000,000 ms sets the next refresh to
		// 2,800,000 ms.
		nextRefreshMillis = 1800000 + System.currentTimeMillis();
	}

	/**
	 * Rolls a new set of ten pets, drops the old saved set, and stores the new one for later
	 * restores. It does not touch the timer; callers that restart the countdown call start()
	 * afterwards.
	 */
	private void refreshEnemy() {
		// 随机生成10只精灵
		freeImage();
		if (JJCSavePetData.mengchong != null) {
			JJCSavePetData.mengchong.removeAllElements();
		}
		// Reloads the UI images and replaces status with an all-false array sized from the
		// previous petData.
		initData();
		// 随机生成精灵ID
		int[] petId = new int[10];
		petData = new PetData[10];
		for (int i = 0; i < petId.length; i++) {
			petId[i] = getPetId();
		}

		for (int i = 0; i < petData.length; i++) {
			// The id divided by 100 gives the first constructor argument. For example, id 305
			// gives 3, with PINZHI as quality and 1 as the last argument.
			petData[i] = new PetData(petId[i] / 100, PINZHI, 1);
			petData[i].setPetId(petId[i]);
			petData[i].shengChengGeTi();
			petData[i].shengChengSkill();
			// Each new pet is added to mengchong in slot order, so init() can restore it by index.
			JJCSavePetData.addMengchong(petData[i]);
		}
		initImage();
	}
	
	public void initImage() {
		character = new Image[10];
		for (int i = 0; i < character.length; i++) {
			character[i] = ImageCreat.createImage(getCharacterName(petData[i]));
		}
	}

	public String getCharacterName(PetData pi) {
		return PetDataBase.getPetTouXiang(pi.getPetId());
	}

	private void freeImage() {
	}

	// 随机生成精灵id
	public int getPetId() {
		int rand_1 = 0;
		int rand_2 = Maths.nextInt(100);
		if (rand_2 < 15) {
			rand_1 = Tools.nextInt(1, 0);
		} else if (rand_2 < 30) {
			rand_1 = Tools.nextInt(3, 2);
		} else if (rand_2 < 50) {
			rand_1 = Tools.nextInt(6, 4);
		} else if (rand_2 < 70) {
			rand_1 = Tools.nextInt(9, 7);
		} else if (rand_2 < 80) {
			rand_1 = Tools.nextInt(12, 10);
		} else if (rand_2 < 90) {
			rand_1 = Tools.nextInt(17, 13);
		} else if (rand_2 < 100) {
			rand_1 = 18;
		}
		// Picks one of the six hundreds offsets. For example, a species part of 5 with offset 300
		// returns 305.
		int rand_3 = petAllId[Maths.nextInt(petAllId.length)];

		return (rand_1 + rand_3);
	}

	// 随机生成精灵品质
	public int getPinZhi() {
		int pinzhi = 0;
		int rand = Maths.nextInt(100);
		if (rand < 40) {
			pinzhi = 3;
		} else if (rand < 70) {
			pinzhi = 3;
		} else if (rand < 100) {
			pinzhi = 3;
		}
		return pinzhi;
	}

	@Override
	public void initData() {
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
		zt_buzhuo = ImageCreat.createImage("/ziti/zt_buzhuo.png");
		zt_shuaxin = ImageCreat.createImage("/ziti/zt_shuaxin.png");
		yibuzhuo = ImageCreat.createImage("/ui/yibuzhuo.png");
		jmian07 = ImageCreat.createImage("/ui/jmian07.png");
		jmian02 = ImageCreat.createImage("/ui/jmian02.png");
		gxhd1 = ImageCreat.createImage("/ui/gxhd1.png");
		
		ziTi_queRen = ImageCreat.createImage("/ziti/zt55.png");
		ziTi_quXiao = ImageCreat.createImage("/ziti/zt56.png");
		
		// Sized from the current petData, so callers must set petData before calling this.
		status = new boolean[petData.length];
	}

	@Override
	public void free() {
		DDeBug.pl("清空gameEpicPet界面");
		// 主动释放资源
		ImageCreat.removeAllImage();
		// 删除脚本
		ResManager.removeAll();
	}

	@Override
	public void run() {
		switch (state) {
		case EPICPET: {
			// Runs every frame. When the countdown has passed, it rerolls and restarts the
			// 30-minute timer. While nextRefreshMillis is still 0, the first frame lands here.
			if (timeOver()) {
				freeImage();
				refreshEnemy();
				start(); // 重新刷新
			} 
			// Reloads the reward images for the current PETINDEX each frame, so drawSuccess always
			// shows the pet just caught.
			initSuccess(); // 加载捕捉成功界面资源
			
			// Polls the save started by onSuccess and opens the reward dialog once the save
			// reports back.
			logicSend(); // 捕捉成功后发送消息
			
			// 品质融合
			if (isRongHeing) {
				isRongHeing = false;
				isCanNotKey = true;
			}
			// The star effect starts only after a refresh purchase was confirmed (isCanNotKey) and
			// a successful payment set isStar. tx_star == null keeps it from being created twice.
			if (isStar) {
				if (isCanNotKey && tx_star == null) {
					MainCanvas.playRongHe();
					tx_star = new DCharacter(ResManager.getDAnimat("/ui_mode/tx_star.role", 0));
				}
			} 
			// When the animation ends, its images and script are freed, keys are unlocked, the
			// prompt flag is set and the portraits are reloaded for the new set.
			if (tx_star != null && tx_star.isOver()) {
				tx_star.removeAllImage();
				ResManager.remove("/ui_mode/tx_star.role");
				tx_star = null;
				isRongHeed = true;
				MainCanvas.isPrompt = true;
				isCanNotKey = false;
				// 融合后精灵
				initImage();
			}
			break;
		}
		case GEMPET: {
			break;
		}
		case OVER: {
			break;
		}
		}
	}

	@Override
	public void draw(Graphics g) {
		drawBack.draw(g);
		Tools.drawSquares(g, jmian04, 1150, 565, 65, 130 + Tools.OFFSET_Y);
		// Shows the remaining countdown as minutes and seconds.
		Tools.drawString(g, "刷新时间：" + getTime("mm:ss"), 110, 60, 0xffffff, 35, false, 0, 0);
		Tools.drawString(g, "刷新萌宠需要计费10元", 860, 620, 0x94032a, 14, false, 0, 1);
		// 2个按钮 底图
		for (int i = 0; i < 2; i++) {
			Tools.drawImage(g, jmian12, i * 420 + 440 - jmian12.getWidth() / 2,
					600 - jmian12.getHeight() / 2 + Tools.OFFSET_Y, false);
		}
		Tools.drawImage(g, zt_buzhuo, 440 - zt_buzhuo.getWidth() / 2,
				600 - zt_buzhuo.getHeight() / 2 + Tools.OFFSET_Y, false);
		Tools.drawImage(g, zt_shuaxin, 860 - zt_shuaxin.getWidth() / 2,
				600 - zt_shuaxin.getHeight() / 2 + Tools.OFFSET_Y, false);
		// Draws in layers, later items on top: the grid, the optional map image, the capture
		// overlay, the star effect at three points, and last any open message.
		epicPet(g);
		
		if (isManual) {
			drawMapBack(g);
		}
		
		if (buZhuo.isShow()) {
			buZhuo.draw(g);
		}
		if (tx_star != null) {
			tx_star.paint(g, 620, 300 + Tools.OFFSET_Y, false);
			tx_star.paint(g, 835, 415 + Tools.OFFSET_Y, false);
			tx_star.paint(g, 460, 450 + Tools.OFFSET_Y, false);
		}
		if (msg.isShow()) {
			msg.draw(g);
		}
	}
	
	private void drawMapBack(Graphics g) {
		if (MainCanvas.map1 != null) {
			Tools.drawImage(g, MainCanvas.map1, 0, 0, false);
		}
	}
	
	// 获取倒计时剩余时间
	private String getTime(String fm) {
		// Remaining milliseconds. For example, 90,500 ms formats as "01:30" with "mm:ss".
		long disMillis = nextRefreshMillis - System.currentTimeMillis();
		SimpleDateFormat df = new SimpleDateFormat(fm);
		// GMT keeps the local time-zone offset out of the formatted interval.
		df.setTimeZone(TimeZone.getTimeZone("GMT"));

		return df.format(new Date(disMillis));
	}

	// 刷新时间是否结束
	public boolean timeOver() {
		// True whenever now is at or past the stored refresh time, including while it is still 0.
		if (System.currentTimeMillis() >= nextRefreshMillis) {
			return true;
		}
		return false;
	}
	
	// 计算距 JJCTIME 过去的时间
	public long getPassTime() {
		// Milliseconds since MainCanvas.JJCTIME; negative if that time lies ahead.
		long nowTime = System.currentTimeMillis();
		long passTime = nowTime - MainCanvas.JJCTIME;
		return passTime;
	}

	private void epicPet(Graphics g) {
		for (int i = 0; i < petData.length; i++) {
			// Slot i sits in column i % 5 and row i / 5. For example, i = 7 draws its cell at
			// (580, 415 + OFFSET_Y) and centres the portrait at (640, 475 + OFFSET_Y).
			Tools.drawSquares(g, jmian00, 120, 120, (i % 5) * 160 + 260,
					(i / 5) * 165 + 240 + 10 + Tools.OFFSET_Y);
			Tools.drawImage(g, character[i], 320 - character[i].getWidth() / 2 + (i % 5) * 160,
					310 - character[i].getHeight() / 2 + (i / 5) * 165 + Tools.OFFSET_Y, false);
			if (status[i])
				Tools.drawImage(g, yibuzhuo, 320 - yibuzhuo.getWidth() / 2 + (i % 5) * 160,
						310 - yibuzhuo.getHeight() / 2 + (i / 5) * 165 + Tools.OFFSET_Y, false);
			if (i == index) {
				// Index 0–9 highlights a grid cell. Index 10 puts the wide highlight over the
				// capture button at x 330, and 11 over the refresh button at x 750.
				btnFocus.draw(g, 129, 130, (i % 5) * 160 + 255, (i / 5) * 165 + 245 + Tools.OFFSET_Y); 
			} else if(index > 9) {
				// 按钮聚焦
				btnFocus.draw(g, 222, 72, (index % 2) * 420 + 330, 565 + Tools.OFFSET_Y); 
			}
		}
	}

	@Override
	public void keyDown(int keyCode) {
		// An open message takes all keys, then the capture overlay, and only then grid navigation.
		if (msg.isShow()) {
			msgKey(keyCode);
			return;
		}
		if (buZhuo.isShow()) {
			buZhuo.keyDown(keyCode);
			return;
		}
		mainKey(keyCode);
	}

	private void mainKey(int keyCode) {
			switch (keyCode) {
			// Opens the exit confirmation (type 2, event 30), which msgKey answers.
			case 4: {
				MainCanvas.playQieHuan();
				msg = new Message();
				msg.setMsg("是否退出抓捕萌宠界面！", (byte) 2, 30);
				msg.showMsg();
				break;
			}
			case 19: {
				MainCanvas.playQieHuan();
				// Moves up one row. From the buttons, 10 goes to 5 and 11 goes to 6.
				if (index >= 5) {
					index = index - 5;
				}
				if (index < 0) {
					index = 0;
				}
				break;
			}
			case 20: {
				MainCanvas.playQieHuan();
				// Moves down one row. From the bottom row (6–9), or from 11, it goes to the
				// capture button at 10. Index 5 goes to 10 too, through the +5 branch.
				if (index == 0) {
					index = 5;
				} else if (index <= 5) {
					index = index + 5;
				} else if (index >= 9 || index == 6 || index == 7 || index == 8) {
					index = 10;
				}
				break;
			}
			case 21: {
				MainCanvas.playQieHuan();
				if (index > 0) {
					index--;
				}
				break;
			}
			case 22: {
				MainCanvas.playQieHuan();
				// Index runs 0–11, and right-stepping walks through the grid in reading order and
				// on to both buttons.
				if (index < 11) {
					index++;
				}
				break;
			}
			case 23: {
				// Cells 0–9 try a single pet, 10 queues every uncaught pet, and 11 opens the paid
				// refresh dialog.
				if (index >= 0 & index < 10) {
					kaiShiShouDongBuZhuo();
				} else if (index == 10) {
					kaiShiZiDongBuZhuo();
				} else if (index == 11) {
					isRefreshTime = true;
					refreshTime();
				}
				break;
			}
			}
	}

	private void refreshTime() {
		// Type 2 with event 10. Confirming in msgKey starts the payment with item 11, the same
		// entry whose name and price are shown here.
		msg = new Message();
		msg.setMsg("", (byte) 2, 10);
		msg.addDrawAble(new DrawAble() {
			public void draw(Graphics g) {
				Tools.drawString(g, "确认购买刷新萌宠 ", 547, 280, 0x154, 0x97011A, 35);
				Tools.drawString(g, "购买" + MainCanvas.gameData.name_tips[11] + "需要计费" + MainCanvas.gameData.pice[11]
						+ "元", 547, 350, 0x94032a, 20, false, 0, 1);
			}
		});
		msg.showMsg();
	}
	
	public int getIndexXY() {
		return index;
	}
	
	// 自动捕捉
	private void autoSnaps() {
		// Shows the first pet directly. It spends no ball and leaves toBeBuZhuo untouched.
		PETINDEX = 0;
		buZhuo.show(petData[PETINDEX], new Runnable() {
			public void run() {
				onSuccess();
			}
		}, new Runnable() {
			public void run() {
				shiBai();
			}
		});
	}

	protected void shiBai() {
		// Type 1 with event -1, so a key press in msgKey closes it early. Either way, the
		// scheduled close continues with buZhuoNext.
		msg = new EaptureDialog();
		msg.setMsg("很遗憾捕捉失败,\n继续捕捉吧！", (byte) 1, -1);
		// Closes itself after 3 and then retries the queue's front pet.
		msg.scheduleClose(3, new Runnable() {
			public void run() {
				buZhuoNext();
			}
		});
		msg.showMsg();
	}

	private void msgKey(int keyCode) {
		if (keyCode == 23) {
			// Type 1 dialogs carry no choice; every listed event just closes. Event 10
			// additionally switches the canvas to process 22.
			if (msg.getMsgType() == 1) {
				switch (msg.getMsgEvent()) {
				case 1:
				case -1: {
					// Closing runs the dialog's onClose, which goes on to the next pet.
					msg.closeMsg();
					break;
				}
				case 0:
					msg.closeMsg();
					break;
				case 10:
					msg.closeMsg();
					mainCanvas.process_set(22);
					break;
				}
			} else if (msg.getMsgType() == 2) {
				// For type 2, cmdID 0 is the confirm choice and anything else simply closes. Event
				// 10 is the refresh purchase, 20 the missing-ball prompt, and 30 the exit prompt.
				if (msg.getMsgEvent() == 10) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						isCanNotKey = true;
						isRongHeed = false;
						MainCanvas.isPrompt = false;
						MainCanvas.playRongHe();
						yunbiJiSuan();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 20) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						buZhuo.close();
						shopQiu(keyCode);
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 30) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						mainCanvas.process_set(22);
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 40) { // 萌宠抓捕完
					// The all-caught dialog offers two exits through getCmdIDVip: 0 switches to
					// process 22 and 1 to process 11.
					if (msg.getCmdIDVip() == 0) {
						mainCanvas.process_set(22);
					} else if (msg.getCmdIDVip() == 1) {
						mainCanvas.process_set(11);
					}
					msg.closeMsg();
				} else {
					msg.closeMsg();
				}
			}
		} else {
			msg.key(keyCode);
		}
	}
	
	// 下个可捕捉精灵
	private void buZhuoNext() {
		// 是否有待捕捉的精灵
		if (!toBeBuZhuo.isEmpty()) {
			// A ball is taken before each attempt. With none left, a type 2 message with event 20
			// is shown and the chain stops. The return value comes from isSuccess, which this
			// method sets true whenever a ball is taken.
			if (costComBallNum()) {
				// Element 0 of toBeBuZhuo is always the current target. It is removed only when the
				// success dialog closes, so after a failure the same pet is tried again at the
				// cost of another ball.
				PETINDEX = toBeBuZhuo.elementAt(0);
					// The success runnable saves the pet; the failure runnable shows the retry
					// dialog.
					buZhuo.show(petData[PETINDEX], new Runnable() {
						public void run() {
							onSuccess();
						}
					}, new Runnable() {
						public void run() {
							shiBai();
						}
					});
			}
		} else {
			// An empty queue means there is nothing left to try, either because the chosen pet was
			// already caught or because the auto run finished.
			buZhuo.close();
			EaptureOverTs();
		}
	}
	
	public void EaptureOverTs() {
		// Returns quietly while any pet is uncaught, so the closing dialog appears only when all
		// ten are marked.
		for (int i = 0; i < status.length; i++) {
			if (!status[i]) {
				return;
			}
		}
		msg = new EaptureOver();
		msg.setMsg("10只宠物已全部捕捉完\n按返回键退出！", (byte) 2, 40);
		msg.showMsg();
	}
	
	// 跳转至道具商城
	private void shopQiu(int keyCode) {
		mainCanvas.tap_y = 1;
		mainCanvas.tap_x = 0;
		// chooseIndex sets the shop cursor: 0 → (2, 0), 1 → (1, 1), 2 → (3, 0). Other values leave
		// the cursor as it was.
		switch (chooseIndex) {
		case 0: {
			mainCanvas.indexX = 2;
			mainCanvas.indexY = 0;
			break;
		}
		case 1: {
			mainCanvas.indexX = 1;
			mainCanvas.indexY = 1;
			break;
		}
		case 2: {
			mainCanvas.indexX = 3;
			mainCanvas.indexY = 0;
			break;
		}
		}
		mainCanvas.otherFrom(10, 0);
	}
	
	// 跳转至道具商城
	private void shopQiu(MotionEvent keyCode) {
		mainCanvas.tap_y = 1;
		mainCanvas.tap_x = 0;
		switch (chooseIndex) {
		case 0: {
			mainCanvas.indexX = 2;
			mainCanvas.indexY = 0;
			break;
		}
		case 1: {
			mainCanvas.indexX = 1;
			mainCanvas.indexY = 1;
			break;
		}
		case 2: {
			mainCanvas.indexX = 3;
			mainCanvas.indexY = 0;
			break;
		}
		}
		mainCanvas.otherFrom(10, 0);
	}
	
	private void yunbiJiSuan() {
		MainActivity.i = 11;
		// Sets MainActivity.i to item 11 before starting the payment; the passed DrawAble draws
		// nothing.
		MainActivity.getInstance().onPay(new DrawAble() {
			@Override
			public void draw(Graphics g) {
			}
		});
	}

	@Override
	public void keyUp(int keyCode) {
		
	}

	public void keyDown(MotionEvent keyCode) {
		if (msg.isShow()) {
			msgKey(keyCode);
			return;
		}
		if (buZhuo.isShow()) {
			buZhuo.keyDown(keyCode);
			return;
		}
		mainKey(keyCode);
	}

	private void mainKey(MotionEvent keyCode) {
		// Converts screen pixels back to the layout's coordinates by dividing by the MIDlet scale
		// factors.
		float x = keyCode.getX() / MainMIDlet.scaleX;
		float y = keyCode.getY() / MainMIDlet.scaleY;
		// 松开判定
		if (keyCode.getAction() == MotionEvent.ACTION_UP) {
			// Only a release counts. Slots 0–9 are the grid cells, 10 the capture button and 11
			// the refresh button.
			for (int i = 0; i < 12; i++) {
				if (i < 10) {
					// Touch cells are 120×122 and spaced 160×165 from (260, 250), as drawn. For
					// example, i = 6 covers x 420..540.
					int xx = itemX + (i % 5) * itemWidh;
					int yy = itemY + (i / 5) * itemHight;
					if (x > xx && x < xx + itemW && y > yy && y < yy + itemH) {
						index = i;
						kaiShiShouDongBuZhuo();
						MainCanvas.playClickSound();
					}
				} else if (i == 10) {
					// For i = 10 the box is x 340..540, y 570..635 (plus OFFSET_Y), centred on the
					// capture plate at 440.
					int xx = itemX1 + (i % 5) * itemWidh1;
					int yy = itemY1 + (i / 5) * itemHight1 + 60;
					if (x > xx && x < xx + itemW1 && y > yy && y < yy + itemH1) {
						index = i;
						kaiShiZiDongBuZhuo();
						MainCanvas.playClickSound();
					}
				} else if (i == 11) {
					// For i = 11 the box is x 760..960 at the same height, centred on the refresh
					// plate at 860.
					int xx = itemX2 + (i % 5) * itemWidh2;
					int yy = itemY2 + (i / 5) * itemHight2 + 60;
					
					if (x > xx && x < xx + itemW2 && y > yy && y < yy + itemH2) {
						index = i;
						isRefreshTime = true;
						refreshTime();
						MainCanvas.playClickSound();
					}
				}
			}
		}
		// A hit on the back control switches the canvas to process 9.
		if (drawBack != null && drawBack.isKeyDown(keyCode)) {
			mainCanvas.process_set(9);
		}
	}

	private void msgKey(MotionEvent keyCode) {
		if (msg.isOnButton(keyCode)) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				// On touch, cmdID 1 closes any type 2 dialog before its event is checked.
				if (msg.getCmdID() == 1) {
					msg.closeMsg();
				} else if (msg.getMsgEvent() == 10) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						isCanNotKey = true;
						isRongHeed = false;
						MainCanvas.isPrompt = false;
						MainCanvas.playRongHe();
						yunbiJiSuan();
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 20) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						buZhuo.close();
						shopQiu(keyCode);
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 30) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						mainCanvas.process_set(22);
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 40) { // 萌宠抓捕完
					if (msg.getCmdIDVip() == 0) {
						mainCanvas.process_set(22);
					} else if (msg.getCmdIDVip() == 1) {
						mainCanvas.process_set(11);
					}
					msg.closeMsg();
				} else {
					msg.closeMsg();
				}
			}
		}
	}
	
	// 支付成功后刷新一次，并重新计时
	public void onPaySuccess() {
		// Rerolls the pets and restarts the countdown. isStar then lets run() play the star
		// effect.
		refreshEnemy();
		
		// 重新计时
		start();
		
		isStar = true;
	}
	
	// 剩余数码球
	public int comBallNum() {
		// Slot 2 of the prop counts holds the balls spent by costComBallNum.
		return PropData.propsNum[2];
	}
	
	// 抓捕成功
	private void onSuccess() {
		MainCanvas.playClickSound();
		isLogic = true;
		// Builds a separate PetData for the collection from the caught pet's id, series, level,
		// quality, individual values and first two skills.
		PetData pet = new PetData();
		pet.setPetId(petData[PETINDEX].getPetId());
		pet.setSeriesNum(petData[PETINDEX].getSeriesNum());
		pet.setLevel(petData[PETINDEX].getLevel());
		pet.setQuality(petData[PETINDEX].getQuality());
		pet.setGeTi(petData[PETINDEX]);
		pet.setSkill_1(petData[PETINDEX].getSkill_1());
		pet.setSkill_2(petData[PETINDEX].getSkill_2());
		// 添加数据到收藏精灵库
		SavePetData.addPetData(pet);
		// 打印当前精灵库所有精灵名
		SavePetData.showAllString();
		
		// The save runs alongside play; logicSend watches saveData for its result.
		MainCanvas.saveData.savePetData(0, 0, 0);
		MainCanvas.saveData.saveShopData(0, 0, 0);
		
		// Marked caught right after the local save is requested, before the server answer arrives.
		status[PETINDEX] = STATUS_YIBUZHUO;
		
	}
	
	public void logicSend() {
		if (isLogic) {
			// Waits until the save is both in progress and stopped. Only sendType 1 shows the
			// reward and advances the queue; any other result clears isLogic and stops there.
			if (MainCanvas.saveData.isSaving && MainCanvas.saveData.stop) {
				if (MainCanvas.saveData.sendType == 1) { // 成功
					isLogic = false;
					MainCanvas.playChengGong();
					msg = new EaptureDialog();
					msg.setMsg("", (byte) 1, 1);
					msg.addDrawAble(new DrawAble() {
						@Override
						public void draw(Graphics g) {
							drawSuccess(g);
						}
					});
					// The reward closes itself after 3 and then drops the caught pet from the
					// front of the queue, so an auto run goes on to the next pet.
					msg.scheduleClose(3, new Runnable() { // 3秒后自动关闭
						@Override
						public void run() {
							// 捕捉成功后，删除这个留下来的精灵
							toBeBuZhuo.removeElementAt(0);
							
							buZhuoNext(); // 捕捉成功后继续自动捕捉
						}
					});
					msg.showMsg();
				} else {
					isLogic = false;
				}
			}
		}
	}

	private void initSuccess() {
		jmian07 = ImageCreat.createImage("/ui/jmian07.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
		// Uses PETINDEX, which is 0 until a capture sets it, so petData must already be filled
		// when run() first calls this.
		touXiang = ImageCreat.createImage(PetDataBase.getPetTouXiang(petData[PETINDEX].getPetId()));
		gxhd1 = ImageCreat.createImage("/ui/gxhd1.png");
		// 底边框
		jmian = new Image[xiaKuang.length];
		for (int i = 0; i < jmian.length; i++) {
			jmian[i] = ImageCreat.createImage("/ui/" + xiaKuang[i] + ".png");
		}
		// 技能
		skill = new Image[4];
		// A skill id of -1 means an empty slot, and its icon stays null. drawSuccess and
		// isHaveSkill skip null slots.
		if (petData[PETINDEX].getSkill_1() != -1) { // 以下相同
			skill[0] = ImageCreat.createImage("/ui_tubiao/" + UIData.skill(petData[PETINDEX].getSkill_1()));
		}
		if (petData[PETINDEX].getSkill_2() != -1) {
			skill[1] = ImageCreat.createImage("/ui_tubiao/" + UIData.skill(petData[PETINDEX].getSkill_2()));
		}
		if (petData[PETINDEX].getSkill_3() != -1) {
			skill[2] = ImageCreat.createImage("/ui_tubiao/" + UIData.skill(petData[PETINDEX].getSkill_3()));
		}
		if (petData[PETINDEX].getSkill_4() != -1) {
			skill[3] = ImageCreat.createImage("/ui_tubiao/" + UIData.skill(petData[PETINDEX].getSkill_4()));
		}
	}
	
	protected Image ziTi_queRen;
	protected Image ziTi_quXiao;
	private void drawSuccess(Graphics g) {
		// Centres the banner horizontally, 150 down. The portrait is then centred in the 120×122
		// frame at (345, 230), whose middle is (405, 291).
		Tools.drawImage(g, gxhd1, MainMIDlet.WIDTH / 2 - gxhd1.getWidth() / 2, 150 - gxhd1.getHeight() / 2, false);
		Tools.drawSquares(g, jmian[0], 120, 122, 345, 230);
		Tools.drawImage(g, touXiang, 405 - touXiang.getWidth() / 2, 291 - touXiang.getHeight() / 2, false);
		if (isHaveSkill()) {
			Tools.drawString(g, "拥有技能", 520, 300, 261297153, 26, false, 0, 0);
		} else {
			Tools.drawString(g, "拥有技能：无", 520, 300, 261297153, 26, false, 0, 0);
		}
		// Pets of type 2 show quality and name only while a is below 4; all other types always
		// show them.
		if (petData[PETINDEX].getPetTyp() == 2) {
			if (a < 4) {
					UIData.drawPetPinZhi(g, 520, 240, petData[PETINDEX]);
					UIData.drawPetName1(g, 650, 240, petData[PETINDEX]);
			}
		} else {
			UIData.drawPetPinZhi(g, 520, 240, petData[PETINDEX]);
			UIData.drawPetName1(g, 650, 240, petData[PETINDEX]);
		}
		for (int i = 0; i < skill.length; i++) {
			if (skill[i] != null) {
				// Icons sit in a row from x 520 with 15 px gaps. For example, 60-px icons start at
				// 520, 595, 670 and 745.
				Tools.drawImage(g, skill[i], (skill[i].getWidth() + 15) * i + 520, 410 - skill[i].getHeight() / 2, false);
			}
		}
	}
	
	private boolean isHaveSkill() {
		// True as soon as any of the four skill slots has an icon.
		for (int i = 0; i < skill.length; i++) {
			if (skill[i] != null) {
				return true;
			}
		}
		return false;
	}
	
	public boolean costComBallNum() {
		// Spends one ball when any are left. For example, 3 balls become 2 before the attempt
		// starts.
		if (comBallNum() > 0) {
			PropData.propsNum[2]--;
			isSuccess = true;
			// Only this branch sends the new count to the server.
			if (NeedSaveData.isPassKaiPian()){
				mainCanvas.propsUpdate_send(PropData.propsCode[2] + "-" + PropData.propsNum[2]);
			}
		} else {
			msg = new Message();
			msg.setMsg("数码球不够，请购买数码球\n并使用它吧", (byte) 2, 20);
			msg.showMsg();
			isSuccess = false;
		}
		return isSuccess;
	}
	
	// 开始自动捕捉
	private void kaiShiZiDongBuZhuo() {
		// 把全部未捕捉的精灵放进捕捉栈
		toBeBuZhuo.removeAllElements();
		// Queues uncaught slots in ascending order; buZhuoNext always works on element 0.
		for (int i = 0; i < status.length; i++) {
			if (!status[i]) {
				toBeBuZhuo.addElement(i);
			}
		}
		if (toBeBuZhuo.isEmpty()) {
			EaptureOverTs();
		} else {
			buZhuoNext();
		}
	}
	
	private void kaiShiShouDongBuZhuo() {
		// 把选择捕捉的精灵放进捕捉栈
		toBeBuZhuo.removeAllElements();
		// Same value as the index field; the local name hides the field here.
		int index = getIndexXY();
		System.out.println(index);
		// An already caught or out-of-range index leaves the queue empty, so buZhuoNext only
		// closes the overlay and checks for completion.
		if (index >= 0 && index < status.length) {
			if (!status[index]) {
				toBeBuZhuo.addElement(index);
			}
		}
		

		// Starts the attempt, which first takes a ball through costComBallNum.
		buZhuoNext();
	}
}
