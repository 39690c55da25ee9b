/*
 * Runs a tabbed screen in which the selected tab index chooses one of four sub-screens, and
 * changeState builds the chosen one and drops the previous one. The canvas calls run and draw each
 * frame and passes in key and touch input. draw paints the frame, the tab strip and the active
 * sub-screen, with any open Message on top. While a Message is shown it takes all input; otherwise
 * input moves the tab or, once focusState or tap_Y is 1, goes to the active sub-screen.
 */
package garlaro.gameUI;

import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.ResManager;

import garlaro.gameBagTeam.Bag_BaoBao;
import garlaro.gameBagTeam.Bag_BianDui;
import garlaro.gameBagTeam.Bag_Explain;
import garlaro.gameBagTeam.Bag_RongHe;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.DDeBug;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

/**
 * 界面(背包)
 */
public class GameBag implements Father {

	/**
	 * Supplies the starting tab through tap_x and tap_y, and leaves this screen through
	 * process_set.
	 */
	public MainCanvas mainCanvas;
	// 控件1-Button焦点
	public BtnFocus btnFocus;
	/* 界面切换状态值 */
	// 宝宝
	public static final int BAOBAO = 0;
	// 融合
	public static final int RONGHE = 1;
	// 寄存
	public static final int JICUN = 2;

	public static final int EXPLAIN = 3;

	/**
	 * changeState builds nothing for this value, and run and draw ignore it; only touch input in
	 * mainKey(MotionEvent) sends events to gameCollect in this state.
	 */
	public static final int COLLECT = 4;
	public int xiuGai = 30;
	/**
	 * Starts at -1 so the first changeState call finds no earlier sub-screen to clear.
	 */
	public int state = -1;
	public String[] tabStr = { "/ziti/zt65.png", "/ziti/zt64.png",
			"/ziti/zt66.png", "/ziti/zt67.png" };
	public String[] nameString = { "融合", "宝宝", "寄存", "说明" };
	/**
	 * tap_X is the selected tab, kept between 0 and 3 by the arrow keys; a touch on a tab sets
	 * tap_Y to 1, and from then on touches are also passed to the sub-screen.
	 */
	public int tap_X, tap_Y;
	public Bag_BaoBao baoBao;
	public Bag_RongHe rongHe;
	public Bag_Explain explain;
	public Bag_BianDui bianDui;
	public GameCollect gameCollect;

	public Message msg;

	/* 菜单背景 */
	public DrawBack drawBack;
	public Image zt67;
	private Image jmian04;
	private Image jmian08;
	private Image jmian09;
	public Image jmian03;
	public Image jmian02;
	private Image[] ziti_title;
	/**
	 * Tab strip geometry, recomputed on every draw and read by touch hit testing.
	 */
	public int pageX, pageY, pageW, pageH, widh;
	// 0-主界面
	// 1-操作按钮上状态
	public int focusState = 0;

	public GameBag(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		// init runs first, so the starting sub-screen is built before this class loads its own
		// images.
		init();
		initData();
	}

	public void init() {
		// 控件1-Button焦点
		btnFocus = new BtnFocus();
		tap_X = mainCanvas.tap_x;
		tap_Y = mainCanvas.tap_y;
		// 提示信息
		msg = new Message();
		// 菜单背景
		drawBack = new DrawBack("/ziti/zt58.png", 0);
		// state is still -1 here, so no cache is cleared before the first sub-screen is built.
		changeState(tap_X);

	}

	public void initData() {
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		jmian08 = ImageCreat.createImage("/ui/jmian08.png");
		jmian09 = ImageCreat.createImage("/ui/jmian09.png");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian02 = ImageCreat.createImage("/ui/jmian02.png");

		// One title image per tab, in tabStr order.
		ziti_title = new Image[4];
		for (int i = 0; i < ziti_title.length; i++) {
			ziti_title[i] = ImageCreat.createImage(tabStr[i]);
		}
	}

	public void free() {
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}
	}

	public void run() {

		// Only the active sub-screen is advanced; the null checks cover any state whose sub-screen
		// was not built.
		switch (state) {
		case BAOBAO:
			if (baoBao != null) {
				baoBao.run();
			}
			break;
		case RONGHE:
			if (rongHe != null) {
				rongHe.run();
			}
			break;
		case JICUN:
			if (bianDui != null) {
				bianDui.run();
			}
			break;
		case EXPLAIN:
			if (explain != null) {
				explain.run();
			}
			break;
		}

	}

	public void draw(Graphics g) {

		// 背景
		drawBack.draw(g);

		Tools.drawSquares(g, jmian04, 1116, 543, 80, Tools.OFFSET_Y + 155);

		// 当前宝宝
		if (state == BAOBAO) {
			Tools.drawSquares(g, jmian03, 393, 130, 121, Tools.OFFSET_Y + 190);

			Tools.drawSquares(g, jmian03, 393, 193, 121, Tools.OFFSET_Y + 331);

			Tools.drawSquares(g, jmian03, 393, 135, 121, Tools.OFFSET_Y + 536);

		}
		// 寄存
		if (state == JICUN) {
			Tools.drawSquares(g, jmian03, 393, 460, 121, Tools.OFFSET_Y + 213);
		}

		// 标题
		pageX = 95;

		// Example: a tab image 60 high with OFFSET_Y 0 gives pageY = 95 - 60 + 60 = 95.
		pageY = 95 - jmian09.getHeight() + 30 + 30 + Tools.OFFSET_Y;

		pageW = jmian09.getWidth();
		pageH = jmian09.getHeight();
		// Tab pitch is the image width plus a 10-pixel gap, and the hit boxes use the same pitch.
		widh = jmian09.getWidth() + 10;
		int temp = nameString.length;
		// 当前在亲密技能
		if (baoBao != null && baoBao.isJiNeng) {
			// While the BAOBAO sub-screen reports isJiNeng, only the first tab is drawn.
			temp = 1;
		}
		for (int i = 0; i < temp; i++) {
			// 当前选中
			if (i == tap_X) {
				// 标题---焦点
				Tools.drawImage(g, jmian09, (jmian09.getWidth() + 10) * i + 95,
						95 - jmian09.getHeight() + 30 + 30 + Tools.OFFSET_Y,
						false);

			} else {
				// 标题---正常状态
				Tools.drawImage(g, jmian08, (jmian08.getWidth() + 10) * i + 95,
						95 - jmian08.getHeight() + 30 + 30 + Tools.OFFSET_Y,
						false);
			}
			// Each title is centred on x = 200 plus the tab pitch times i, and on y = 124.
			Tools.drawImage(g, ziti_title[i],
					200 - ziti_title[i].getWidth() / 2
							+ (jmian09.getWidth() + 10) * i, 124
							- ziti_title[i].getHeight() / 2 + Tools.OFFSET_Y,
					false);

		}// end for

		// 画当前子界面
		changeDraw(g);

		// Drawn last so the message lies over the sub-screen.
		if (msg.isShow()) {
			msg.draw(g);
		}
	}

	private void changeDraw(Graphics g) {

		switch (state) {
		case BAOBAO:
			if (baoBao != null) {
				baoBao.draw(g);
			}
			break;
		case RONGHE:
			if (rongHe != null) {
				rongHe.draw(g);
			}
			break;
		case JICUN:
			if (bianDui != null) {
				bianDui.draw(g);
			}
			break;
		case EXPLAIN:
			if (explain != null) {
				explain.draw(g);
			}
			break;
		}

	}

	/** 触屏操作 */
	public void keyDown(MotionEvent event) {
		// An open message is modal and takes the touch instead of the tabs.
		if (msg.isShow()) {
			msgKey(event);
		} else {
			mainKey(event);
		}
	}

	/***
	 * 按键函数
	 * 
	 * @param keyCode
	 */
	public void keyDown(int keyCode) {
		if (msg.isShow()) {
			msgKey(keyCode);
		} else {
			mainKey(keyCode);
		}
	}

	public void keyUp(int keyCode) {
	}

	/** 消息框，按键函数 */
	private void msgKey(int event) {
		// The center key closes a type 1 message only when getMsgEvent is 0, and closes a type 2
		// message on either command; other keys go to the message itself.
		if (event == KeyEvent.KEYCODE_DPAD_CENTER) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getCmdID() == 0) {
					msg.closeMsg();

				} else {
					msg.closeMsg();
				}
			}
		} else {
			msg.key(event);
		}
	}

	/** 消息框，触屏按钮操作 */
	private void msgKey(MotionEvent event) {
		if (msg.isOnButton(event)) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getCmdID() == 0) {
					msg.closeMsg();
				}
				// 取消
				else {
					msg.closeMsg();
				}
			}

		}
	}

	/** 按键函数 */
	private void mainKey(int event) {
		// With focus in the sub-screen, keys go to it; EXPLAIN has no case, so keys are dropped
		// there.
		if (focusState == 1) {
			switch (state) {
			case BAOBAO:
				baoBao.keyDown(event);
				break;
			case RONGHE:
				rongHe.keyDown(event);
				break;
			case JICUN:
				bianDui.keyDown(event);
				break;
			}
		} else {
			switch (event) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				MainCanvas.playQieHuan();
				if (tap_X > 0) {
					tap_X--;
					changeState(tap_X);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				MainCanvas.playQieHuan();
				// Each step rebuilds the sub-screen through changeState; at either end the key
				// only plays the sound.
				if (tap_X < 3) {
					tap_X++;
					changeState(tap_X);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				MainCanvas.playQieHuan();

				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				MainCanvas.playQieHuan();
				// The EXPLAIN tab never takes key focus.
				if (tap_X != EXPLAIN) {

					focusState = 1;
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				MainCanvas.playClickSound();
				// Same exit as the back button in touch handling.
				mainCanvas.process_set(9);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				MainCanvas.playClickSound();
				if (tap_X != EXPLAIN) {
					focusState = 1;
				}
				break;
			}
		}
	}

	/** 触屏操作 */
	private void mainKey(MotionEvent event) {

		// Dividing by the scale maps screen pixels to the design coordinates used for the hit
		// boxes.
		float nX = event.getX() / MainMIDlet.scaleX;
		float nY = event.getY() / MainMIDlet.scaleY;

		if (MainCanvas.isPrompt == false) {

			// Hit boxes use pageX, pageY, pageW and widh, which are set only in draw. Until the
			// first frame they are all 0. Example: a tab image 150 wide gives widh 160, so tab 1
			// spans x 255 to 405.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				for (int i = 0; i < 4; i++) {
					if (nX > pageX + widh * i
							&& nX < pageX + widh * i + pageW
							&& nY > pageY && nY < pageY + pageH) {
						// Tapping the tab that is already selected does nothing, so the sub-screen
						// is not rebuilt.
						if (tap_X != i) {
							MainCanvas.playClickSound();
							tap_Y = 1;
							tap_X = i;
							changeState(tap_X);
							// The EXPLAIN tab never takes key focus.
							focusState = (tap_X != EXPLAIN) ? 1 : 0;
						}
					}
				}

			}

			// 取消
			if (drawBack != null && drawBack.isKeyDown(event)) {
				MainCanvas.playClickSound();
				mainCanvas.process_set(9);
			}
			// 充值
			if (drawBack != null && drawBack.isKeyDownPay(event)) {
				MainCanvas.playClickSound();
				mainCanvas.otherFrom(3, 0);
			}

		}

		// The touch that selected a tab has already set tap_Y to 1, so that same event is passed
		// on to the new sub-screen, whatever its action.
		if (tap_Y == 1 || MainCanvas.isPrompt) {
			switch (state) {
			case BAOBAO:
				baoBao.keyDown(event);
				break;
			case RONGHE:
				rongHe.keyDown(event);
				break;
			case JICUN:
				bianDui.keyDown(event);
				break;
			case COLLECT:
				gameCollect.keyDown(event);
				break;
			}
		}
	}

	/***
	 * 切换菜单时需要清掉的东东
	 * 
	 * @param newState
	 */
	public void changeState(int newState) {
		// 清掉
		switch (state) {
		// Leaving any of the four sub-screens drops it and empties both resource caches, so the
		// next sub-screen loads what it needs again.
		case BAOBAO:
			DDeBug.pl("清空baoBao界面");
			baoBao = null;
			ImageCreat.removeAllImage();
			ResManager.removeAll();
			break;
		case RONGHE:
			DDeBug.pl("清空rongHe界面");
			rongHe = null;
			ImageCreat.removeAllImage();
			ResManager.removeAll();
			break;
		case JICUN:
			DDeBug.pl("清空jiCun界面");
			bianDui = null;
			ImageCreat.removeAllImage();
			ResManager.removeAll();
			break;
		case EXPLAIN:
			DDeBug.pl("清空explain界面");
			explain = null;
			ImageCreat.removeAllImage();
			ResManager.removeAll();
			break;
		}
		state = newState;
		// Only values 0 to 3 build a sub-screen; any other value leaves all four null.
		switch (state) {
		case BAOBAO:
			baoBao = new Bag_BaoBao(this, 1);
			break;
		case RONGHE:
			rongHe = new Bag_RongHe(this);
			break;
		case JICUN:
			bianDui = new Bag_BianDui(this);
			break;
		case EXPLAIN:
			explain = new Bag_Explain(this);
			break;
		}
	}

}
