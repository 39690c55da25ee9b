/*
 * A recharge screen that shows four crystal packs side by side, with a gift-bag overlay on top
 * that is visible from the start. Key codes and touches go first to the overlay while isPay is
 * set, then to the confirmation message while it shows, and otherwise to pack selection and the
 * back action. A purchase calls MainActivity.gactivity.onPay after setting MainActivity.i. The
 * key-path callbacks clear isPay and bagIndex from a Timer thread 70 ms later. The focus index and
 * bagIndex are shared by the drawing and input methods.
 */
package garlaro.ui;

import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class Pay implements Father {

	private Image useKey, useKey_;
	private Image bag;
	public BtnFocus btnFocus;

	public Message msg = new Message();
	public DrawBack drawBack;
	public int index;
	public int xiuGai = 30;
	public MainCanvas mc;
	/**
	 * Volatile because the TimerTask callbacks in keyDown(int) write bagIndex and isPay on a timer
	 * thread while draw and the input handlers read them.
	 */
	public volatile int bagIndex = 0;
	public volatile boolean isPay;
	public Image jmian04, jmian03;
	public Image[] czjm;
	public Image czjm5;
	private Image ziti_lingqu, ziti_shuijinglibao;
	private Image xczjm1, xczjm2, xczjm3, xczjm4;
	/**
	 * pice and shuiJing are parallel arrays for packs 0..3, so index 2 pairs "5000" with "15元" in
	 * tiShi.
	 */
	public String[] pice = { "5元", "10元", "15元", "20元" };
	public String[] shuiJing = { "1000", "2500", "5000", "8000" };
	private Image icon_shuijing5000, xdao01;
	public int whosint;
	private int mbKeyCount = 0;

	/**
	 * Touch boxes for the packs: pack i spans x from beatX + beatWight*i to that plus beatW, and y
	 * from beatY to beatY + beatH. For i = 1 that is x 388..613 and y 206..593, which is close to
	 * drawMain's panels; drawMain shifts each panel 5 to the right.
	 */
	public int beatX = 120;
	public int beatY = 206;
	public int beatW = 225;
	public int beatH = 387;
	public int beatWight = 268;

	public Pay(MainCanvas mc, int whosint) {
		this.mc = mc;
		this.whosint = whosint;
		init();
		initData();
	}

	/**
	 * Setting isPay to true here makes the gift-bag overlay the first thing drawn and the first
	 * thing to receive input.
	 */
	public void init() {
		isPay = true;
		drawBack = new DrawBack("/ziti/czmz.png", 1);
		btnFocus = new BtnFocus();
		index = 0;
		bagIndex = 0;
	}

	public void initData() {
		bag = ImageCreat.createImage("/ui/caishenlibao.png");
		useKey = ImageCreat.createImage("/fm/sr2.png");
		useKey_ = ImageCreat.createImage("/fm/sr1.png");
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		jmian03 = ImageCreat.createImage("/ui/jmian03.png");
		xczjm1 = ImageCreat.createImage("/ui/xczjm1.png");
		xczjm2 = ImageCreat.createImage("/ui/xczjm2.png");
		icon_shuijing5000 = ImageCreat.createImage("/ui/icon_shuijing5000.png");
		xczjm3 = ImageCreat.createImage("/ui/xczjm3.png");
		xczjm4 = ImageCreat.createImage("/ui/xczjm4.png");
		xdao01 = ImageCreat.createImage("/ui/xdao01.png");
		ziti_lingqu = ImageCreat.createImage("/ziti/ziti_lingqu.png");
		ziti_shuijinglibao = ImageCreat
				.createImage("/ziti/ziti_shuijinglibao.png");
		czjm = new Image[4];
		for (int i = 0; i < czjm.length; i++) {
			czjm[i] = ImageCreat.createImage("/ui/czjm" + (i + 1) + ".png");
		}
		czjm5 = ImageCreat.createImage("/ui/czjm5.png");
	}

	/**
	 * Releases only these four resources; the pack and panel images loaded in initData stay
	 * referenced.
	 */
	public void free() {
		if (useKey != null) {
			useKey.recycle();
			useKey = null;
		}

		if (bag != null) {
			bag.recycle();
			bag = null;
		}

		if (useKey_ != null) {
			useKey_.recycle();
			useKey_ = null;
		}
		if (btnFocus != null) {
			btnFocus.free();
			btnFocus = null;
		}
	}

	public void run() {
	}

	/**
	 * The overlay is drawn last so it covers both the pack panels and any message.
	 */
	public void draw(Graphics g) {
		drawBack.draw(g);
		Tools.drawSquares(g, jmian04, 1116, 558, 80, 140 + Tools.OFFSET_Y);
		drawMain(g);

		if (msg.isShow()) {
			msg.draw(g);
		}

		if (isPay) {
			Tools.drawBackground(g);
			Tools.drawImage(g, bag, MainMIDlet.WIDTH / 2, MainMIDlet.HEIGHT / 2, 96);
			// The bag focus sits at x 540 for bagIndex 0 and at x 770 for bagIndex 1, over the two
			// overlay buttons.
			btnFocus.draw(g, 210, 70, 540 + bagIndex * 230, 443);
		}
	}

	private void drawMain(Graphics g) {
		// Each column is offset by 268 per pack, so pack 3's panel starts at x 120 + 804 + 5 =
		// 929.
		for (int i = 0; i < 4; i++) {
			Tools.drawSquares(g, jmian03, 225, 387, 120 + i * 268 + 5, 206
					+ Tools.OFFSET_Y);
			Tools.drawImage(g, czjm[i], 232 + i * 268 - czjm[i].getWidth() / 2
					+ 5, 486 - czjm[i].getHeight() / 2 + Tools.OFFSET_Y, false);
			Tools.drawNumber(g, shuiJing[i], czjm5, "0123456789云币",
					235 + i * 268 + 5,
					321 - czjm5.getHeight() / 2 + Tools.OFFSET_Y, -3, 2);
			Tools.drawImage(g, ziti_lingqu, 232 + i * 268
					- ziti_lingqu.getWidth() / 2 + 5, 266
					- ziti_lingqu.getHeight() / 2 + Tools.OFFSET_Y, false);
			Tools.drawImage(
					g,
					ziti_shuijinglibao,
					232 + i * 268 - ziti_shuijinglibao.getWidth() / 2 + 5,
					376 - ziti_shuijinglibao.getHeight() / 2 + Tools.OFFSET_Y, false);
		}
		// Focus box moves 268 per index, matching the pack layout.
		btnFocus.draw(g, 240, 395, 120 + index * 268, 180);

	}

	/**
	 * Input precedence is overlay, then open message, then the main screen, so a visible overlay
	 * blocks every other touch.
	 */
	public void keyDown(MotionEvent e) {
		if (isPay) {
			payKey(e);
		} else if (msg.isShow()) {
			msgKey(e);
		} else {

			// Dividing by the scale factors converts screen pixels into the layout coordinates
			// that every hit test below uses.
			float ex = e.getX() / MainMIDlet.scaleX;
			float ey = e.getY() / MainMIDlet.scaleY;

			if (e.getAction() == MotionEvent.ACTION_UP) {
				if ((ex < (useKey.getWidth() >> 1) + 237 && ex > 237 - (useKey
						.getWidth() >> 1)) && ey > 600
						&& ey < useKey.getHeight() + 600) {
					useMBKey();
					return;
				}

				// A tap inside panel i records it as the focus and opens a confirmation; the
				// actual payment happens later in msgKey(MotionEvent).
				for (int i = 0; i < 4; i++) {

					if (ex > beatX + beatWight * i
							&& ex < beatX + beatWight * i + beatW) {
						if (ey > beatY && ey < beatY + beatH) {
							MainCanvas.playClickSound();
							index = i;
							tiShi(i);
						}
					}
				}

			}
			// This check sits outside the ACTION_UP block, so drawBack.isKeyDown sees every touch
			// action. whosint 0 returns to process 0 with baoCun set to 1, and 9 returns to
			// process 9. Any other value goes through otherBack(3, whosint).
			if (drawBack != null && drawBack.isKeyDown(e)) {
				MainCanvas.playClickSound();
				if (whosint == 0) {
					mc.baoCun = 1;
					mc.process_set(0);
				} else if (whosint == 9) {
					mc.process_set(whosint);
				} else {
					mc.otherBack(3, whosint);
				}
			}
		}
	}

	/**
	 * Both overlay buttons share the y range 410..550. The right one (x 760..1000) only dismisses
	 * the overlay. The left one (x 510..760) pays for package 7, then dismisses.
	 */
	private void payKey(MotionEvent event) {
		float ex = event.getX() / MainMIDlet.scaleX;
		float ey = event.getY() / MainMIDlet.scaleY;

		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (ex > 760 && ex < 1000 && ey > 410 && ey < 550) {
				isPay = false;
			} else if (ex > 510 && ex < 760 && ey > 410 && ey < 550) {
				toPay(7);
				isPay = false;
			}
		}
	}

	/**
	 * With key code 23 a message is closed without paying, whichever command is selected. Other
	 * keys go to msg.key for navigation.
	 */
	private void msgKey(int keyCode) {
		if (keyCode == 23) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 0) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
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
	 * Only a type-2 message confirmed with command 0 triggers toPay, using the pack index chosen
	 * by the tap.
	 */
	private void msgKey(MotionEvent event) {
		if (msg.isOnButton(event)) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() == 0) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						toPay(index);
					} else {
						msg.closeMsg();
					}
				}
			}
		}
	}

	/**
	 * MainActivity.i must be set before onPay runs. The DrawAble passed here draws nothing.
	 */
	public void toPay(final int index) {
		MainActivity.i = index;
		MainActivity.gactivity.onPay(index, new DrawAble() {

			@Override
			public void draw(Graphics g) {

			}

		});
	}

	/**
	 * The text is built from the field index, which keyDown(MotionEvent) sets to i just before
	 * calling.
	 */
	private void tiShi(int i) {
		msg.setMsg("" + "购买" + shuiJing[index] + "水晶,\n信息费"
				+ pice[index] + "\n(不含通信费)\n是否确认购买?",
				(byte) 2, 0, 1);
		msg.showMsg();
	}

	/**
	 * The key codes match Android's: 4 is back, 19–22 are the d-pad directions and 23 is the d-pad
	 * centre.
	 */
	public void keyDown(int keyCode) {
		if (isPay) {
			if (keyCode == 23) {
				MainCanvas.playClickSound();
				if (bagIndex == 0) {
					// The gift bag is bought as package 7, the same number the touch path passes
					// to toPay.
					MainActivity.i = 7;
					MainActivity.gactivity.onPay(new Runnable() {

						@Override
						public void run() {
							// The reset waits 70 ms and then runs on the Timer's thread, not the
							// caller's.
							new Timer().schedule(new TimerTask() {

								@Override
								public void run() {
									isPay = false;
									bagIndex = 0;
								}
							}, 70);
						}
					}, new DrawAble[] { new DrawAble() {

						@Override
						public void draw(Graphics g) {
							Tools.drawImage(g, xdao01, 450 - xdao01.getWidth()
									/ 2, 470 - xdao01.getHeight(), false);
							Tools
									.drawImage(g, icon_shuijing5000,
											635 - icon_shuijing5000.getWidth()
													/ 2,
											465 - icon_shuijing5000.getHeight(),
											false);
						}
					} });

				} else {
					// Confirming on the right bag button simply dismisses the overlay, like back.
					isPay = false;
					bagIndex = 0;
				}
			} else if (keyCode == 4) {
				MainCanvas.playClickSound();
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
			msgKey(keyCode);
		} else {
			// Up/left and down/right move the focus and clamp it to 0..3.
			switch (keyCode) {
			case 19:
			case 21:
				MainCanvas.playQieHuan();
				if (index > 0) {
					index--;
				}
				break;
			case 20:
			case 22:
				MainCanvas.playQieHuan();
				if (index < 3) {
					index++;
				}
				break;
			case 23:
				MainCanvas.playClickSound();
				// The key path pays directly without the confirmation message. The preview image
				// is chosen per pack, so index 3 shows xczjm4.
				MainActivity.i = index;
				Image xczjm = null;
				switch (index) {
				case 0:
					xczjm = xczjm1;
					break;
				case 1:
					xczjm = xczjm2;
					break;
				case 2:
					xczjm = xczjm3;
					break;
				case 3:
					xczjm = xczjm4;
					break;

				}
				final Image _xczjm = xczjm;
				MainActivity.gactivity.onPay(new Runnable() {

					@Override
					public void run() {
						new Timer().schedule(new TimerTask() {

							@Override
							public void run() {
								isPay = false;
								bagIndex = 0;
							}
						}, 70);
					}
				}, new DrawAble[] { new DrawAble() {

					@Override
					public void draw(Graphics g) {
						Tools.drawImage(g, _xczjm, 560 - _xczjm.getWidth()
								/ 2, 450 - _xczjm.getHeight(), false);
						// index here is read from the outer Pay when the preview draws, not when
						// onPay was called.
						Tools.drawString(g, "领取"
								+ MainCanvas.gameData.name_tips[index]
								+ "需要计费" + MainCanvas.gameData.pice[index]
								+ "元", MainMIDlet.WIDTH / 2, 640, 0xef8407, 14, false,
								0, 1);
					}
				} });
				break;
			case 4:
				MainCanvas.playClickSound();
				if (whosint == 0) {
					mc.baoCun = 1;
					mc.process_set(0);
				} else {
					mc.otherBack(3, whosint);
				}
				break;

			}
		}
	}

	public void keyUp(int keycode) {
	}

	private void useMBKey() {

	}
}
