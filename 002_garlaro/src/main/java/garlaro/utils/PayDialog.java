/*
 * Draws a VIP top-up panel on top of the Message dialog base and handles its key and touch input.
 * drawKuang lays out five rows at 95-pixel steps, each with a frame, a VIP level image and a
 * prompt from strrVip. It then adds parts chosen by the inherited msgType. Keys move the inherited
 * VIP selection or close the dialog, and touches go first to the base dialog's buttons, then to a
 * row of five hit boxes.
 */
package garlaro.utils;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.function.DrawAble;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;

public class PayDialog extends Message {
	/**
	 * These fields lay out the hit-box grid used by isOnButton: itemX3/itemY3 is the top-left of
	 * the first box, itemWidh3/itemHight3 are the column and row steps, and itemW3/itemH3 are the
	 * size of each box.
	 */
	public int itemX3 = 300;
	public int itemY3 = Tools.OFFSET_Y + 200;
	public int itemW3 = 120;
	public int itemWidh3 = 150;
	public int itemH3 = 65;
	public int itemHight3 = 60;
	protected Image jmian122 = ImageCreat.createImage("/ui/jmian122.png");
	protected Image zt86 = ImageCreat.createImage("/ziti/zt86.png");
	protected Image vip2 = ImageCreat.createImage("/ziti/vip2.png");
	protected Image vip3 = ImageCreat.createImage("/ziti/vip3.png");
	protected Image vip4 = ImageCreat.createImage("/ziti/vip4.png");
	protected Image vip5 = ImageCreat.createImage("/ziti/vip5.png");
	protected Image vip1 = ImageCreat.createImage("/ziti/vip1.png");
	protected Image button_buy = ImageCreat.createImage("/ziti/button_buy.png");
	protected Image vipchongzhi = ImageCreat.createImage("/ziti/vipchongzhi.png");
	protected Image button_r_0 = ImageCreat.createImage("/ui/button_r_0.png");
	protected Image button_r_1 = ImageCreat.createImage("/ui/button_r_1.png");
	protected Message msg;
	protected String[] strrVip = new String[] {"距离下一VIP等级还需充值5元", "距离下一VIP等级还需充值20元", "距离下一VIP等级还需充值50元", "距离下一VIP等级还需充值100元", "距离下一VIP等级还需充值200元"};

	/**
	 * Codes follow Android's KeyEvent values: 4 is back, 19 to 22 are the D-pad directions and 23
	 * is the centre key. Up and left lower the selection, down and right raise it, and each bound
	 * check keeps it within rows 0 to 4.
	 */
	public void key(int keyCode) {
		switch(keyCode) {
		case 4:
			MainCanvas.playClickSound();
			closeMsg();
			break;
		case 19:
			MainCanvas.playQieHuan();
			if(getCmdIDVip() > 0) {
				setCmdIDVip(getCmdIDVip() - 1);
			}
			break;
		case 20:
			MainCanvas.playQieHuan();
			if(getCmdIDVip() < 4) {
				setCmdIDVip(getCmdIDVip() + 1);
			}
			break;
		case 21:
			MainCanvas.playQieHuan();
			if(getCmdIDVip() > 0) {
				setCmdIDVip(getCmdIDVip() - 1);
			}
			break;
		case 22:
			MainCanvas.playQieHuan();
			if(getCmdIDVip() < 4) {
				setCmdIDVip(getCmdIDVip() + 1);
			}
			break;
		case 23:
			MainCanvas.playDuiHua();
		}

	}

	private void vipChaKan() {
		msg.setMsg("", (byte)2, 20);
		msg.addDrawAble(new DrawAble() {
			public void draw(Graphics g) {
				Tools.drawImage(g, vipchongzhi, 642 - vipchongzhi.getWidth() / 2, 130 - vipchongzhi.getHeight() / 2, false);
			}
		});
		msg.showMsg();
	}

	public void drawKuang(Graphics g) {
		kuangOut.drawAnNiu(g, 290, 130, 700, 560);
		kuangInt.drawAnNiu(g, 313, 153, 654, 506);
		Tools.drawImage(g, vipchongzhi, 642 - vipchongzhi.getWidth() / 2, 130 - vipchongzhi.getHeight() / 2, false);
		Tools.drawSquares(g, jmian18, 146, 65, 350, 185);
		Tools.drawSquares(g, jmian18, 146, 65, 350, 280);
		Tools.drawSquares(g, jmian18, 146, 65, 350, 375);
		Tools.drawSquares(g, jmian18, 146, 65, 350, 470);
		Tools.drawSquares(g, jmian18, 146, 65, 350, 565);
		Tools.drawImage(g, vip1, 443 - button_buy.getWidth() / 2, 230 - button_buy.getHeight() / 2, false);
		Tools.drawImage(g, vip2, 443 - button_buy.getWidth() / 2, 325 - button_buy.getHeight() / 2, false);
		Tools.drawImage(g, vip3, 443 - button_buy.getWidth() / 2, 420 - button_buy.getHeight() / 2, false);
		Tools.drawImage(g, vip4, 443 - button_buy.getWidth() / 2, 515 - button_buy.getHeight() / 2, false);
		Tools.drawImage(g, vip5, 443 - button_buy.getWidth() / 2, 610 - button_buy.getHeight() / 2, false);

		int i;
		for(i = 0; i < strrVip.length; ++i) {
			// Each prompt lines up with its frame row by the same 95-pixel step; for example, i =
			// 2 draws at OFFSET_Y + 415.
			Tools.drawString(g, strrVip[i], 505, Tools.OFFSET_Y + (225 + i * 95), 858, 43, 0, 18, false, 0);
		}

		// Type 2 has no return, so it falls into the empty default; only type 1 leaves early.
		switch(msgType) {
		case 1:
			leftX = 538;
			leftY = 495;
			Tools.drawImage(g, jmian12, 550, 570, false);
			Tools.drawImage(g, ziTi_queRen, MainMIDlet.WIDTH / 2 - ziTi_queRen.getWidth() / 2 - 50, 600 - ziTi_queRen.getHeight() / 2, 0);
			return;
		case 2:
			leftX = 275;
			leftY = 495;
			leftWight = 545;

			for(i = 0; i < 5; ++i) {
				Tools.drawImage(g, this.jmian122, 800, 190 - 5 + i * 95, false);
				Tools.drawImage(g, this.zt86, 825, 199 - 5 + i * 95, false);
			}
		default:
		}
	}

	public boolean key(MotionEvent e) {
		return isOnButton(e);
	}

	public boolean isOnButton(MotionEvent e) {
		// Dividing by the scale factors turns screen pixels into the logical layout coordinates
		// used below.
		float x = e.getX() / MainMIDlet.scaleX;
		float y = e.getY() / MainMIDlet.scaleY;
		// Action 1 is MotionEvent.ACTION_UP, so hits register only when the finger lifts.
		if(e.getAction() == 1) {
			// The method stops here unless the dialog's own buttons report a hit.
			if(!super.isOnButton(e)) {
				return false;
			}

			for(int i = 0; i < 5; ++i) {
				if(i < 5) {
					// With i below 5, i % 5 is i and i / 5 is 0, so all five boxes share one row;
					// for example, i = 3 gives x2 = 300 + 3 * 150 = 750. The strict comparisons
					// leave the box edges outside the hit.
					int x2 = itemX3 + i % 5 * itemWidh3;
					int y2 = itemY3 + i / 5 * itemHight3;
					if(x > (float)x2 && x < (float)(x2 + itemW3) && y > (float)y2 && y < (float)(y2 + itemH3)) {
						MainCanvas.playClickSound();
					}
				}
			}
		}

		return false;
	}
}
