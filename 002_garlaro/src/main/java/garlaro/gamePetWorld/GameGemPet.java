/*
 * Runs a pet-capture screen that keeps ten randomly generated pets on offer. The pets are shared
 * through JJCSavePetData.mengchong and replaced when a static 30-minute countdown runs out or a
 * paid refresh succeeds. The constructor builds or restores the pets. run() is polled to check the
 * countdown and then logicSend(), and draw() paints a 5-by-2 grid of pet heads with captured ones
 * stamped. Keys and touches move focus between a capture button and a refresh button. Capturing
 * copies one uncaptured pet into SavePetData and saves, after which logicSend() waits on the save
 * flags before announcing success.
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
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.SavePetData;
import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Maths;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class GameGemPet implements Father {
	public boolean isLogic;
	private Message msg;
	private MainCanvas mainCanvas;

	private Image jmian04, jmian00, jmian12, yibuzhuo;
	private Image zt_buzhuo;// 捕捉文字
	private Image zt_shuaxin; // 刷新文字

	private BtnFocus btnFocus;

	private int index;

	private DCharacter[] petImage;

	/**
	 * Absolute time in milliseconds of the next automatic refresh. It is static, so the countdown
	 * outlives this screen, and it starts at 0, so the first timeOver() check after launch is
	 * true.
	 */
	public static long nextRefreshMillis = 0;
	/**
	 * Refresh period: 1,800,000 ms is 30 minutes, which keeps the mm:ss countdown below its
	 * 60-minute wrap.
	 */
	public final long reTime = 1800000;

	/**
	 * Offsets added to a base id in getPetId(); dividing the result by 100 recovers the offset's
	 * index, e.g. base 7 plus 300 gives 307, and 307 / 100 = 3.
	 */
	public int[] petAllId = new int[] { 0, 100, 200, 300, 400, 500, };

	public PetData[] petData;
	private boolean isRefreshTime;
	private boolean isAutoSnaps;
	/**
	 * One flag per pet, set true once captured; initImage() rebuilds it all false, so every
	 * refresh clears the stamps.
	 */
	public boolean[] status;// 捕捉状态

	private GameGemPet gameGemPet;// 宠物类
	private DrawBack drawBack;
	private Image[] gemPet;// 获得宠物图片
	private GamePetWorld gamePetWorld;
	public static boolean STATUS_WEIBUZHUO = false;// 捕捉状态
	public static boolean STATUS_YIBUZHUO = true;// 捕捉状态

	public GameGemPet(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		init();
		initData();
		index = 0;

	}

	public void init() {

		msg = new Message();
		btnFocus = new BtnFocus();
		drawBack = new DrawBack("/ziti/zt001.png", 1);

		petData = new PetData[10];
		// pm marks that a pet list was saved before: reuse it while the countdown is running,
		// otherwise generate a new one.
		if (JJCSavePetData.pm) {
			if (timeOver()) {
				refreshEnemy();
			} else {
				for (int i = 0; i < petData.length; i++) {
					// Restoring reads ten elements, so mengchong is expected to hold at least ten
					// pets here.
					petData[i] = JJCSavePetData.mengchong.elementAt(i);
				}
			}
		} else {
			JJCSavePetData.pm = true;
			MainCanvas.PMTIME = System.currentTimeMillis();
			refreshEnemy();
		}

		initImage();

	}

	public void initData() {
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
		zt_buzhuo = ImageCreat.createImage("/ziti/zt_buzhuo.png");
		zt_shuaxin = ImageCreat.createImage("/ziti/zt_shuaxin.png");
		yibuzhuo = ImageCreat.createImage("/ui/yibuzhuo.png");

	}

	/** 刷新敌人 */
	private void refreshEnemy() {
		// Must run before petData is replaced, because freeImage() looks up each animation's
		// resource name through the old petData.
		freeImage();
		if (JJCSavePetData.mengchong != null) {
			// Clearing the shared list first keeps it equal to the ten pets added below instead of
			// growing on each refresh.
			JJCSavePetData.mengchong.removeAllElements();
		}
		initData();
		int[] petId = new int[10];
		petData = new PetData[10];
		for (int i = 0; i < petId.length; i++) {
			petId[i] = getPetId();
		}
		for (int i = 0; i < petData.length; i++) {
			// petId / 100 gives the series index chosen in getPetId(); every generated pet is then
			// set to level 6 and quality 50 before its skills are generated.
			petData[i] = new PetData(petId[i] / 100, getPinZhi(), 1);
			petData[i].setPetId(petId[i]);
			petData[i].shengChengGeTi();
			petData[i].setLevel(6);
			petData[i].setQuality(50);
			petData[i].shengChengSkill();
			JJCSavePetData.addMengchong(petData[i]);
		}
		initImage();

	}

	public void initImage() {
		// Rebuilds the animation, head image and capture flag arrays together, so index i in each
		// refers to petData[i].
		petImage = new DCharacter[10];
		gemPet = new Image[petData.length];
		status = new boolean[petData.length];
		for (int i = 0; i < petData.length; i++) {
			petImage[i] = new DCharacter(
					ResManager.getDAnimat(PetDataBase.getPetChName(petData[i].getPetId()), 0));
			gemPet[i] = ImageCreat.createImage(PetDataBase.getPetTouXiang(petData[i].getPetId()));
		}

	}

	/** 释放动画资源 */
	private void freeImage() {
		if (petImage == null)
			return;
		for (int i = 0; i < petImage.length; i++) {
			if (petImage[i] != null) {
				petImage[i].removeAllImage();
				// Also asks ResManager to remove the entry stored under the pet's name.
				ResManager.remove(PetDataBase.getPetChName(petData[i].getPetId()));
				petImage[i] = null;
			}
		}
	}

	/**
	 * 根据几率获取宠物id
	 */
	public int getPetId() {
		int petId = 0;
		int ifid = Maths.nextInt(100);
		// For a roll from 0 to 99, the bands take 15, 15, 20, 20, 10 and 10 rolls for the six
		// base-id ranges, and the last 10 give base 18; a random petAllId offset is then added.
		if (ifid < 15) {
			petId = Tools.nextInt(1, 0);
		} else if (ifid < 30) {
			petId = Tools.nextInt(3, 2);
		} else if (ifid < 50) {
			petId = Tools.nextInt(6, 4);
		} else if (ifid < 70) {
			petId = Tools.nextInt(9, 7);
		} else if (ifid < 80) {
			petId = Tools.nextInt(12, 10);
		} else if (ifid < 90) {
			petId = Tools.nextInt(17, 13);
		} else if (ifid < 100) {
			petId = 18;
		}
		petId += petAllId[Maths.nextInt(petAllId.length)];
		return petId;

	}

	/** 根据几率获得品质 */
	public int getPinZhi() {
		int pinZhi = 0;
		int ifid = Maths.nextInt(100);
		// Every branch assigns 2, so the result is 2 whatever the roll.
		if (ifid < 40) {
			pinZhi = 2;
		} else if (ifid < 70) {
			pinZhi = 2;
		} else if (ifid < 100) {
			pinZhi = 2;
		}
		return pinZhi;
	}

	/** 时间开始 */
	private void start() {
		// Sets the deadline 30 minutes from now; each refresh calls this, so the countdown
		// restarts.
		nextRefreshMillis = reTime + System.currentTimeMillis();
	}

	/** 判断时间是否到了 */
	public boolean timeOver() {
		return System.currentTimeMillis() >= nextRefreshMillis;
	}

	@Override
	public void free() {

	}


	@Override
	public void run() {

		// An expired countdown regenerates the pets and restarts the timer before any pending save
		// result is checked.
		if (timeOver()) {
			freeImage();
			refreshEnemy();// 刷新
			start();// 开始计时
		}

		logicSend();
	}

 

	@Override
	public void draw(Graphics g) {

		drawBack.draw(g);
		Tools.drawSquares(g, jmian04, 1150, 565, 65, 130 + Tools.OFFSET_Y);
		Tools.drawString(g, "刷新时间：" + getTime("mm:ss"), 110, 60, 0xffffff, 35, false, 0, 0);
		for (int i = 0; i < 2; i++) {
			Tools.drawImage(g, jmian12, (440 + i * 420) - jmian12.getWidth() / 2,
					625 - jmian12.getHeight() / 2 + Tools.OFFSET_Y, false);
		// The focus frame sits over button index at x = index * 420 + 330, which is 330 for
		// capture and 750 for refresh.
		if (index < 2) {
			btnFocus.draw(g, 222, 72, (index % 2) * 420 + 330, 590 + Tools.OFFSET_Y);}
		}
		Tools.drawImage(g, zt_buzhuo, 440 - zt_buzhuo.getWidth() / 2,
				625 - zt_buzhuo.getHeight() / 2 + Tools.OFFSET_Y, false);
		Tools.drawImage(g, zt_shuaxin, 860 - zt_shuaxin.getWidth() / 2,
				625 - zt_shuaxin.getHeight() / 2 + Tools.OFFSET_Y, false);

		gemPet(g);

		if (msg.isShow()) {
			msg.draw(g);
		}

	}

	/** 获得宠物图片 */
	private void gemPet(Graphics g) {
		for (int i = 0; i < 10; i++) {
			// Grid of five columns and two rows: for i = 7, column 2 and row 1 place the cell at x
			// 580, y 415, and the head is centred on x 640, y 475 before OFFSET_Y.
			Tools.drawSquares(g, jmian00, 120, 120, i % 5 * 160 + 260, i / 5 * 165 + 240 + 10 + Tools.OFFSET_Y);

			Tools.drawImage(g, gemPet[i], 320 - gemPet[i].getWidth() / 2 + i % 5 * 160,
					310 - gemPet[i].getHeight() / 2 + i / 5 * 165 + Tools.OFFSET_Y, false);
			if (status[i]) {
				Tools.drawImage(g, yibuzhuo, 320 - yibuzhuo.getWidth() / 2 + i % 5 * 160,
						310 - yibuzhuo.getHeight() / 2 + i / 5 * 165 + Tools.OFFSET_Y, false);
			}
		}
	}

	/** 获得时间 */
	private String getTime(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// The remaining milliseconds are formatted as a date in GMT so no local offset shifts
		// them; 90,000 ms left prints 01:30.
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(new Date(nextRefreshMillis - System.currentTimeMillis()));
	}

	/** 渣浆图结束时间到现在时间 */
	public long getPassTime() {
		long nowTime = System.currentTimeMillis();
		long passTime = nowTime - MainCanvas.JJCTIME;
		return passTime;
	}

	@Override
	public void keyDown(int keyCode) {

		// A shown dialog takes every key, so the screen below does not react.
		if (msg.isShow()) {
			msgKey(keyCode);
		} else {
			mainKey(keyCode);
		}

	}

	private void mainKey(int keyCode) {
		switch (keyCode) {
		case 4:
			MainCanvas.playQieHuan();
			// Type 1 with event 10 is the exit confirmation that msgKey() acts on.
			msg.setMsg("是否退出抓捕萌宠界面！", (byte) 1, 10);
			msg.showMsg();
			break;
		case 19:
			MainCanvas.playQieHuan();
			break;
		case 20:
			MainCanvas.playQieHuan();
			break;
		case 21:
			MainCanvas.playQieHuan();
			// Focus is clamped to 0 (capture) and 1 (refresh).
			if (index > 0) {
				index--;
			}
			break;
		case 22:
			MainCanvas.playQieHuan();
			if (index < 1) {
				index++;
			}
			break;
		case 23:
			if (index == 0) {
				// 自动捕捉
				autoSnaps();

			} else if (index == 1) {
				// 刷新
				refreshTime();
			}
			break;
		}
	}

	private void msgKey(int keyCode) {
		if (keyCode == 23) {
			if (msg.getMsgType() == 1) {
				// Event 0 is the capture success notice from logicSend(); OK just closes it.
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
				if (msg.getMsgEvent() == 10) {
					msg.closeMsg();
					freeImage();
					// Animations are released before the screen switches to process 22.
					mainCanvas.process_set(22);
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 10) {
					// Command 0 of the purchase dialog starts payment; any other command only
					// closes it.
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						yunbiJiSuan();
					} else {
						msg.closeMsg();
					}
				}
			}
		} else {
			msg.key(keyCode);
		}

	}

	/** 发起计费购买 */
	private void yunbiJiSuan() {
		// Purchase item 12 matches name_tips[12] and pice[12] shown in the refreshTime() dialog.
		MainActivity.i = 12;
		MainActivity.getInstance().onPay(new DrawAble() {
			public void draw(Graphics g) {
			}
		});

	}

	private void refreshTime() {
		// Type 2 with event 10 routes OK to the payment branch of msgKey().
		msg.setMsg("", (byte) 2, 10);
		msg.addDrawAble(new DrawAble() {
			public void draw(Graphics g) {
				Tools.drawString(g, "确认购买刷新萌宠 ", 547, 260, 340, 0x97011a, 35);
				Tools.drawString(g, "领取" + MainCanvas.gameData.name_tips[12] + "需要计费" + MainCanvas.gameData.pice[12] + "元", MainMIDlet.WIDTH / 2, 640, 0xef8407, 14, false, 0, 1);
			}
		});
		msg.showMsg();
	}

	private void autoSnaps() {
		do_buzhuo();
	}

	private void do_buzhuo() {
		Stack<Integer> unUseIndex = new Stack<Integer>();
		// Only uncaptured slots are candidates for the random pick.
		for (int i = 0; i < status.length; i++) {
			if (!status[i])
				unUseIndex.addElement(i);
		}
		int petIndex = (Integer) Tools.getRandomIndex(unUseIndex);
		MainCanvas.playClickSound();
		isLogic = true;
		// A new PetData receives the chosen pet's fields, so the saved pet is a separate object
		// from the one still on offer.
		PetData petData2 = new PetData();
		petData2.setPetId(petData[petIndex].getPetId());
		petData2.setSeriesNum(petData[petIndex].getSeriesNum());
		petData2.setLevel(petData[petIndex].getLevel());
		petData2.setQuality(petData[petIndex].getQuality());
		petData2.setGeTi(petData[petIndex]);
		petData2.setSkill_1(petData[petIndex].getSkill_1());
		petData2.setSkill_2(petData[petIndex].getSkill_2());
		// Saving the pet and shop data starts the save whose outcome logicSend() waits for.
		SavePetData.addPetData(petData2);
		SavePetData.showAllString();
		MainCanvas.saveData.savePetData(0, 0, 0);
		MainCanvas.saveData.saveShopData(0, 0, 0);
		status[petIndex] = STATUS_YIBUZHUO;
	}

	public void logicSend() {
		if (!isLogic)
			return;
		// Returns until the save reports isSaving and stop together; only then is sendType read.
		if (!MainCanvas.saveData.isSaving)
			return;
		if (!MainCanvas.saveData.stop)
			return;
		// sendType 1 shows the success notice; any other value ends the wait silently.
		if (MainCanvas.saveData.sendType == 1) {
			isLogic = false;
			MainCanvas.playChengGong();
			msg.setMsg("恭喜你捕捉萌宠成功！继续捕捉吧！", (byte) 1, 0);
			msg.showMsg();
		} else {
			isLogic = false;
		}
	}

	@Override
	public void keyUp(int keyCode) {

	}

	public void keyDown(MotionEvent e) {
		if (msg.isShow()) {
			// A button of the message answers as OK does on it.
			if (msg.isOnButton(e)) {
				msgKey(23);
			}
			return;
		}
		// Dividing by the scale factors gives the design-space positions used in draw().
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		int w = jmian12.getWidth();
		int h = jmian12.getHeight();
		if (e.getAction() == MotionEvent.ACTION_UP) {
			// 捕捉 (index 0) and 刷新 (index 1), drawn centred at x 440 and 860, y 625.
			for (int i = 0; i < 2; i++) {
				int xx = 440 + i * 420 - w / 2;
				int yy = 625 - h / 2 + Tools.OFFSET_Y;
				// The hit test uses the same rectangles as the jmian12 button backgrounds, then
				// runs key 23 on the tapped button.
				if (x > xx && x < xx + w && y > yy && y < yy + h) {
					index = i;
					mainKey(23);
				}
			}
		}
		// The drawBack control acts like key 4 and opens the exit confirmation.
		if (drawBack.isKeyDown(e)) {
			mainKey(4);
		}
	}
	public void onPaySuccess() {
		// A paid refresh replaces the pets and restarts the 30-minute countdown.
		refreshEnemy();// 刷新
		start();// 开始计时
	}
}
