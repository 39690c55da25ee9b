/*
 * Shows a screen offering two paid pet captures, with the left card and button at index 0 (epic)
 * and the right at index 1 (gem). The player picks one with the D-pad or by touch, then confirms
 * it in a Message dialog. Confirming sets MainActivity.i and GameEpicPet.PINZHI and calls onPay.
 * onPaySuccess then switches the canvas process and clears the image and resource caches. Touch
 * hit boxes are recomputed in draw, so touch input depends on draw having run at least once.
 */
package garlaro.gamePetWorld;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.ResManager;

import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.DDeBug;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class GamePetWorld implements Father {
	public GamePetWorld gamePetWorld;
	private Image[] xylytt;
	private Image jmian04;
	private Image jmian00;
	private Image jmian12;
	private Image buzhuo;
	public BtnFocus btnFocus;
	public int state = 0;
	
	private Image jmian03;
	public int focusState = 0;
	
	public int width,width1;//间隔
	public int menuW,menuW1;//长
	public int menuH,menuH1;//宽
	public int menuX,menuX1;//x坐标
	public int menuY,menuY1;
	public boolean isGemPet;
	public boolean isEpicPet;
	public Message msg;
	public GameGemPet gameGemPet;
	public GameEpicPet gameEpicPet;
	public static final int EPICPET = 0;
	public static final int GEMPET = 1;
	/**
	 * Selected slot, 0 or 1. Key and touch handlers keep it in that range, and run, draw and
	 * onPaySuccess branch on it.
	 */
	private int index;
	public DrawBack drawBack;
	public int tap_X,tap_Y;
	public MainCanvas mainCanvas;
	/**
	 * initData must load xylytt before anything reads its sizes in draw.
	 */
	public GamePetWorld(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		initData();
		init();
		index = 0;
	}

	@Override
	public void init() {
		this.msg = new Message();
		this.btnFocus = new BtnFocus();
		drawBack = new DrawBack("/ziti/zt001.png",1);
		tap_X = mainCanvas.tap_x;
		tap_Y = mainCanvas.tap_y;
	}
	/**
	 * Both branches do the same work: they drop the self reference and clear the ImageCreat and
	 * ResManager caches.
	 */
	private void changeState(int _state) {
		switch (index) {
		case EPICPET:
			DDeBug.pl("清空gamePetWorld界面");
			gamePetWorld = null;
			ImageCreat.removeAllImage();;
			ResManager.removeAll();
			break;
		case GEMPET:
			DDeBug.pl("清空gamePetWorld界面");
			gamePetWorld = null;
			ImageCreat.removeAllImage();;
			ResManager.removeAll();
			break;
		}
	}

	@Override
	public void initData() {
		
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
		buzhuo = ImageCreat.createImage("/ziti/buzhuo.png");
		
		// Loads xylytt1.png and xylytt2.png; entry 0 is the left card and entry 1 the right card.
		this.xylytt = new Image[2];
		for (int i = 0; i < xylytt.length; i++) {
			xylytt[i] = ImageCreat.createImage("/ui/xylytt"+(i+1)+".png");
		}
		
	}

	@Override
	public void free() {

	}

	@Override
	public void run() {
		switch (index) {
		case EPICPET:
			if (gameEpicPet != null) {
				gameEpicPet.run();
			}
			break;
		case GEMPET:
			if (gameGemPet != null) {
				gameGemPet.run();
			}
			break;
		}
	}

	@Override
	public void draw(Graphics g) {
		
		// These are the left and right edges of the card row. With WIDTH 1280, MenuW = 150 and
		// MenuH = 1130; if xylytt[1] is 400 wide, width = 580, so card 1's box starts at 150 + 580
		// = 730 = MenuH minus its width.
		int MenuW = MainMIDlet.WIDTH / 2 - 490;
		int MenuH = MainMIDlet.WIDTH / 2 + 490;
		int MenuY = Tools.OFFSET_Y + 430;

		menuX = MenuW;
		// OFFSET_Y is added on top of MenuY, which already holds it, the same way drawRenWu places
		// the cards.
		menuY = MenuY - xylytt[0].getHeight() / 2 + Tools.OFFSET_Y;
		menuW = xylytt[0].getWidth();
		menuH = xylytt[0].getHeight()-30;
		width = MenuH- xylytt[1].getWidth() - MenuW;
		
		
		// With width1 510, the two button boxes start at x 290 and 800, the same x values used to
		// draw the two buzhuo images.
		menuX1 = 290;
		menuY1 = Tools.OFFSET_Y + 580;
		menuW1 = 200;
		menuH1 = 65;
		width1 = 510;
		
		drawBack.draw(g);
		Tools.drawSquares(g, jmian04, 1116, 558, 80, Tools.OFFSET_Y + 140);
		
		Tools.drawSquares(g, jmian00, 24+472, 404, 129, Tools.OFFSET_Y + 173);
		Tools.drawSquares(g, jmian00, 24+473, 404, 654, Tools.OFFSET_Y + 173);
		
		Tools.drawImage(g, buzhuo, 290, 563, false);
		Tools.drawImage(g, buzhuo, 800, 563, false);
		
		drawRenWu(g);
		
		// The dialog is drawn last so it covers the cards and buttons.
		if (msg.isShow()) {
			msg.draw(g);
		}
	}
	
	private void drawRenWu(Graphics g) {
		int x = MainMIDlet.WIDTH / 2 - 500;
		int x1 = MainMIDlet.WIDTH / 2 + 500;
		int y = Tools.OFFSET_Y + 395;

		Tools.drawImage(g, xylytt[0], x, y - xylytt[0].getHeight() / 2
				+ Tools.OFFSET_Y, false);
		Tools.drawImage(g, xylytt[1], x1 - xylytt[1].getWidth(), y
				- xylytt[1].getHeight() / 2 + Tools.OFFSET_Y, false);

		Tools.drawString(g, "抓捕史诗萌宠需要计费20元", 390, 630, 0x94032A, 14,false, 0, 1);
		Tools.drawString(g, "抓捕珍品萌宠需要计费10元", 900, 630, 0x94032A, 14,false, 0, 1);

		// Each focus frame is 20 px larger than its card and shifted 10 px up and left, giving a
		// 10 px margin on every side; a second frame marks that slot's button.
		if (index == 0) {
			btnFocus.draw(g, xylytt[0].getWidth() + 20, xylytt[0].getHeight()
					+ 20, x - 10, y - xylytt[0].getHeight() / 2 - 10
					+ Tools.OFFSET_Y);
			btnFocus.draw(g, 218, 78, 282, 558);
		} else {
			btnFocus.draw(g, xylytt[1].getWidth() + 20, xylytt[1].getHeight()
					+ 20, x1 - xylytt[1].getWidth() - 10, y
					- xylytt[1].getHeight() / 2 - 10 + Tools.OFFSET_Y);
			btnFocus.draw(g, 218, 78, 792, 558);
		}
	}

	@Override
	public void keyDown(int keyCode) {
		// While the dialog is shown, it takes every key, so the selection cannot change.
		if (msg.isShow()) {
			msgKey(keyCode);
		}else {
			mainKey(keyCode);
		}
	}

	private void mainKey(int keyCode) {
		// These are Android key codes: 4 is back, 19 to 22 are the D-pad directions and 23 is the
		// D-pad center.
		switch (keyCode) {
		case 4:
			MainCanvas.playClickSound();
			mainCanvas.process_set( 9 ) ;
			break;
		case 19:
			MainCanvas.playQieHuan();
			break;
		case 20:
			MainCanvas.playQieHuan();
			break;
		case 21:
			MainCanvas.playQieHuan();
			// Left and right are clamped, so index stays within 0..1; up and down only play the
			// sound.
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
			MainCanvas.playClickSound();
			switch (index) {
			case EPICPET:
				gouMaiEpic();
				break;
			case GEMPET:
				gouMaiGem();
				break;
			}
			break;
		}
	}

	private void gouMaiGem() {
		// Event 20 tags this dialog as the gem offer and event 10 as the epic offer; msgKey uses
		// these tags to choose the payment. Name and price come from gameData entry 10, and epic
		// uses entry 9.
		msg.setMsg("", (byte) 2, 20);
		msg.addDrawAble(new DrawAble() {
			@Override
			public void draw(Graphics _g) {
				Tools.drawString(_g, "确认购买抓捕珍品级萌宠 ", 547, 280, 340, 0x97011A, 35);
				Tools.drawString(_g, "领取" + MainCanvas.gameData.name_tips[10]
						+ "需要计费" + MainCanvas.gameData.pice[10] + "元", 547,
						350, 0x94032A, 20,false, 0, 1);
			}
		});
		msg.showMsg();
	}

	private void gouMaiEpic() {
		msg.setMsg("", (byte) 2, 10);
		msg.addDrawAble(new DrawAble() {
			@Override
			public void draw(Graphics _g) {
				Tools.drawString(_g, "确认购买抓捕史诗级萌宠 ", 547, 280, 340, 0x97011A, 35);
				Tools.drawString(_g, "领取" + MainCanvas.gameData.name_tips[9] + "需要计费"
						+ MainCanvas.gameData.pice[9] + "元", 547, 350,
						0x94032A, 20,false, 0, 1);
			}
		});
		msg.showMsg();
	}
	
	private void msgKey(int _keyCode) {
		// Only the center key acts on the dialog; all other keys go to msg.key. Command 0 confirms
		// and any other command just closes the dialog.
		if (_keyCode == 23) {
			if (msg.getMsgType() == 1) {
				if ( msg.getMsgEvent() == 0 ) {
					msg.closeMsg() ;
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 10) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						epicyunbi();
						// PINZHI is set after onPay is called: 3 for epic and 2 for gem.
						GameEpicPet.PINZHI = 3;
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 20) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						GemRefYunBi();
						GameEpicPet.PINZHI = 2;
					} else {
						msg.closeMsg();
					}
				}
			}
		} else {
			msg.key(_keyCode);
		}
	}
	private void GemRefYunBi() {
		// The item id passed through MainActivity.i matches the gameData entry shown in the
		// dialog. The DrawAble handed to onPay draws nothing.
		MainActivity.i = 10;
		MainActivity.getInstance().onPay(new DrawAble() {
			@Override
			public void draw(Graphics _g) {
				
			}
		});
	}

	private void epicyunbi() {
		MainActivity.i = 9;
		MainActivity.getInstance().onPay(new DrawAble() {
			@Override
			public void draw(Graphics _g) {

			}
		});
	}

	public void keyDown(MotionEvent keyCode) {
		if (msg.isShow()) {
			msgKey(keyCode);
		} else {
			mainKey(keyCode);
		}
	}

	private void mainKey(MotionEvent keyCode) {
		// Divides raw touch coordinates by the scale factors so they match the design coordinates
		// used in draw.
		float tx = keyCode.getX() /MainMIDlet.scaleX;
		float ty = keyCode.getY() /MainMIDlet.scaleY;
		// Each slot has two targets, its card and its button. A release on an unselected slot only
		// selects it; a release on the selected slot opens its dialog.
		if (keyCode.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < 2; i++) {
				if (tx > menuX + width * i && tx < menuX + width * i + menuW
						&& ty > menuY && ty < menuY + menuH) {
					MainCanvas.playClickSound();
					if (index != i) {
						index = i;
					} else {
						switch (index) {
						case EPICPET:
							gouMaiEpic();
							break;
						case GEMPET:
							gouMaiGem();
							break;
						}
					}
				}
				if (tx > menuX1 + width1 * i && tx < menuX1 + width1 * i + menuW1
						&& ty > menuY1 && ty < menuY1 + menuH1) {
					MainCanvas.playClickSound();
					if (index != i) {
						index = i;
					} else {
						switch (index) {
						case EPICPET:
							gouMaiEpic();
							break;
						case GEMPET:
							gouMaiGem();
							break;
						}
					}
				}
			}
		}
			// The back button is checked for every touch action, not only release, and leads to
			// process 9, like key 4.
			if (drawBack != null) {
				if (drawBack.isKeyDown(keyCode)) {
					mainCanvas.process_set(9);
				}
			}
	}

	private void msgKey(MotionEvent keyCode) {
		// Touches that miss the dialog's buttons are ignored while it is shown.
		if (msg.isOnButton(keyCode)) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 10) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						epicyunbi();
						GameEpicPet.PINZHI = 3;
					} else {
						msg.closeMsg();
					}
				} else if (msg.getMsgEvent() == 20) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						GemRefYunBi();
						GameEpicPet.PINZHI = 2;
					} else {
						msg.closeMsg();
					}
				}
			}
		}
	}

	@Override
	public void keyUp(int keyCode) {

	}

	/**
	 * Epic leads to process 23 and gem to process 24. The canvas process is switched before the
	 * caches are cleared.
	 */
	public void onPaySuccess() {
		switch (index) {
		case EPICPET:
			mainCanvas.process_set(23);
			changeState(1);
			break;
		case GEMPET:
			mainCanvas.process_set(24);
			changeState(0);
			break;
		}
	}

	
}
