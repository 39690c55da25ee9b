/*
 * Runs a ten-slot prize wheel screen. init loads images and getPropIndex fills the slots, and draw
 * paints the ring, the spin button and the cost label. Touch or key input opens a confirmation
 * message; accepting it spends NEED_DQ and calls doRandomItem. From then on run moves the
 * highlight one slot at a time until it reaches the chosen slot, adds that slot's count to
 * PropData.propsNum and sends the new total through mainCanvas.propsUpdate_send. Input is ignored
 * while startRandom is set, and touch hit tests use button bounds that drawAward rewrites on every
 * frame.
 */
package garlaro.gameUI;

import android.util.Log;
import android.view.MotionEvent;

import com.tendcloud.tenddata.TDGAItem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.data.PropData;
import garlaro.function.DrawAble;
import garlaro.gameBase.DrawBack;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class GameLao implements Father {
	/**
	 * Ticks already waited at the current slot, compared with maxIndex in run to slow the final
	 * steps.
	 */
	private int countIndex;
	/**
	 * Step count at which the spin stops; the prize slot is selectIndex % 10.
	 */
	private int selectIndex;
	/**
	 * Step counter of the moving highlight; the slot drawn as highlighted is drawIndex % 10.
	 */
	private int drawIndex;
	private boolean startRandom;
	private DrawBack drawBack;
	private Message msg;
	private MainCanvas mainCanvas;
	private Image jmian04;
	private Image lhjyt;
	private Image anni1;
	private Image anni2;
	private Image annid;
	/**
	 * Parallel per-slot arrays, ten entries each: index into the PropData arrays, amount awarded,
	 * and the weight used when picking the spin result.
	 */
	public int[] itemIndex;
	public int[] itemNum;
	public int[] itemValue;
	private Image[] itemIcon;
	
	/**
	 * Blink counter cycling 0 to 10 that switches the spin button image.
	 */
	public int play;
	
	/**
	 * Cost of one spin, checked and deducted in msgKey.
	 */
	private static final int NEED_DQ = 500;
	
	
	
	
	public GameLao(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		init();
	}

	@Override
	public void init() {
		msg = new Message();
		drawBack = new DrawBack("/ziti/zt57.png", 0);
		
		jmian04 = ImageCreat.createImage("/ui/jmian04.png");
		lunpdk = ImageCreat.createImage("/ui/lunpdk.png");
		anni1 = ImageCreat.createImage("/ui/anni1.png");
		anni2 = ImageCreat.createImage("/ui/anni2.png");
		lhjyt = ImageCreat.createImage("/ziti/lhjyt.png");
		annid = ImageCreat.createImage("/ui/xsj.png");
		initData();
	}

	@Override
	public void initData() {
		getPropIndex();
	}

	private void getPropIndex() {
		// Each row holds {PropData index, amount, input to getProbaIndex when filling slots, input
		// to getProbaIndex when spinning}.
		int[][] item = {
				{4, 3,     100, 81},
				{6, 1,      50, 1},
				{1, 1,      35, 1},
				{2, 5,     100, 7},
				{3, 3,     100, 8},
				{5, 1,      70, 2}
		};
		int[] weights = new int[item.length];
		for (int i = 0; i < weights.length; i++) {
			try {
				weights[i] = item[i][2];
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("GameLao", "TODO 1" + e.toString());
			}
		}
		
		// Each of the ten slots draws a row on its own, so one row can fill several slots.
		int[] 概率 = new int[10];
		for (int i = 0; i < 概率.length; i++) {
			概率[i] = Tools.getProbaIndex(weights);
		}
		itemIndex = new int[10];
		for (int i = 0; i < 概率.length; i++) {
			try {
				itemIndex[i] = item[概率[i]][0];
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("GameLao", "TODO 2" + e.toString());
			}
		}
		itemNum = new int[10];
		for (int i = 0; i < 概率.length; i++) {
			try {
				itemNum[i] = item[概率[i]][1];
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("GameLao", "TODO 3" + e.toString());
			}
		}
		itemValue = new int[10];
		for (int i = 0; i < 概率.length; i++) {
			try {
				itemValue[i] = item[概率[i]][3];
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("GameLao", "TODO 4" + e.toString());
			}
		}
		itemIcon = new Image[10];
		for (int i = 0; i < itemIcon.length; i++) {
			// free removes icons by this same path, so both places must build it alike.
			itemIcon[i] = ImageCreat.createImage("/ui_rollegg/" + PropData.propsIcon[itemIndex[i]] + ".png");
		}
	}
	
	private void doRandomItem() {
		// the wheel runs three full laps before landing on the chosen slot
		selectIndex = Tools.getProbaIndex(itemValue) + 3 * (1 + 9);
		startRandom = true;
		countIndex = 0;
		// Keeps drawIndex in 0..9, below any selectIndex (at least 30). After a spin drawIndex
		// equals the old target, so without this it could pass the new one, deltaIndex would go
		// negative and the spin would never stop. With drawIndex 7 and selectIndex 34, the spin
		// takes 27 steps.
		drawIndex %= (3 + 7);
	}


	@Override
	public void free() {
		drawBack.free();
		for (int i = 0; i < itemIcon.length; i++) {
			ImageCreat.removeImage("/ui_rollegg/" + PropData.propsIcon[itemIndex[i]] + ".png");
			itemIcon[i] = null;
		}
		itemIcon = null;
	}

	@Override
	public void keyUp(int keyCode) {
	}

	@Override
	public void run() {
		// Held at 0 while spinning, so the button shows anni1 for the whole spin.
		if (play < 10 && !startRandom) {
			play++;
		}else {
			play = 0;
		}
		if (startRandom) {
			MainCanvas.playChouJiang();
			int maxIndex = 0;
			int deltaIndex = selectIndex - drawIndex;
			// slow down over the last few slots
			if (deltaIndex <= 5) {
				// Each step waits maxIndex + 1 ticks: 2 ticks at deltaIndex 5 and 6 ticks at
				// deltaIndex 1. Above 5, maxIndex stays 0 and the highlight moves every tick.
				maxIndex = (6 - deltaIndex) * 1;
			}
			if (countIndex < maxIndex) {
				countIndex++;
			} else {
				// At deltaIndex 0 the 6-tick wait runs first. The award then uses selectIndex %
				// 10, which equals the highlighted drawIndex % 10.
				if (deltaIndex == 0) {
					startRandom = false;
					MainCanvas.playChengGong();
					msg.setMsg("恭喜你抽中了道具\n" + PropData.propsName[itemIndex[selectIndex % 10]], (byte) 1, 0);
					msg.showMsg();
					PropData.propsNum[itemIndex[selectIndex % 10]] += itemNum[selectIndex % 10];
					mainCanvas.propsUpdate_send(PropData.propsCode[itemIndex[selectIndex % 10]] + "-" + PropData.propsNum[itemIndex[selectIndex % 10]]);
				} else {
					drawIndex++;
					countIndex = 0;
				}
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		drawBack.draw(g);
		drawMain(g);
			if (msg.isShow()) {
				msg.draw(g);
			}
		
	}

	private Image lunpdk;
	private void drawMain(Graphics g) {
		
		Tools.drawSquares(g, jmian04, 1116, 558, 80, Tools.OFFSET_Y + 140);
		drawAward(g);
	}

	private void drawAward(Graphics g) {
		
		
		// Ten cells clockwise around the border of a 4-by-3 grid: the top row left to right, down
		// the right column, the bottom row back, then the middle of the left column. Cell i shows
		// slot i.
		int[][] xy = new int[10][];
		xy[0] = new int[2];
		xy[1] = new int[]{1, 0};
		xy[2] = new int[]{(1+1), 0};
		xy[3] = new int[]{3, 0};
		xy[4] = new int[]{3, 1};
		xy[5] = new int[]{3, 2};
		xy[6] = new int[]{(2+0), 2};
		xy[7] = new int[]{(1+0), 2};
		xy[8] = new int[]{0, 2};
		xy[9] = new int[]{0, 1};
		
		
		int w = lunpdk.getWidth();
		int h = lunpdk.getHeight();
		int dw = lunpdk.getWidth() + 100;
		int dh = lunpdk.getHeight() + (2+2+2+2+2);
		// Centres the ring, whose total width is three cell spacings plus one cell.
		int x = (MainMIDlet.WIDTH - dw * 3 - lunpdk.getWidth()) >> 1;
		int y = Tools.OFFSET_Y + 200;
		int dx = 6;
		for (int i = 0; i < xy.length; i++) {
			
			Tools.drawImage(g, lunpdk, x + xy[i][0] * dw, y + xy[i][1] * dh, 0);
			int tempIndex =  drawIndex % (3+7);
			int color;
			if (i == tempIndex) {
				Tools.fillRect(g, x + xy[tempIndex][0] * dw + dx, y + xy[tempIndex][1] * dh + dx, w - 12, h - 12, 15792774);
				color = 0;
			}else {
				color = 16777215;
			}
			// An icon that cannot be drawn, such as after free has cleared itemIcon, is skipped.
			try {
				Tools.drawImage(g, itemIcon[i], x + xy[i][0] * dw + (dw >> 1) - 50, y + xy[i][1] * dh + 25, 80);
			} catch (Exception e) {
			}
			try {
				Tools.drawString(g, PropData.propsName[itemIndex[i]] + "x" + itemNum[i], x + xy[i][0] * dw + (dw >> 1) - 48, y + xy[i][1] * dh + 110, 300, 0, color, 14, (32+48+0));
			} catch (Exception e) {
			}
		}

		// Rewritten on every frame, these override the field initialisers and are the bounds
		// mainKey(MotionEvent) tests touches against.
		menuW = 460;
		menuX = (MainMIDlet.WIDTH - menuW) / 2;
		menuY = Tools.OFFSET_Y + 360;
		menuH = 150;
		 if (play < 5) {
			 Tools.drawSquares(g, anni1, menuW, menuH, menuX, menuY);
		}else {
			 Tools.drawSquares(g, anni2, menuW, menuH, menuX, menuY);
		}
		Tools.drawImage(g, lhjyt, MainMIDlet.WIDTH / 2 - lhjyt.getWidth() / 2, 435 - lhjyt.getHeight() / 2 + Tools.OFFSET_Y, 0);
		Tools.drawImage(g, annid, 140 - annid.getWidth() / 2 - 220 + 280, Tools.OFFSET_Y + 62, false);
		Tools.drawString(g, NEED_DQ + "", 137, Tools.OFFSET_Y + 80, 0x00FFFFFF, 26, false, 0, 1);
		Tools.drawString(g, " / 次", annid.getWidth() / 2 + (140 - 210) + (100+100+100), Tools.OFFSET_Y + 80, 0x00FFFFFF, 26, false, 0, 1);
	}

	@Override
	public void keyDown(int keyCode) {
		// Blocked during a spin so that no second payment or spin can start mid-animation.
		if (!startRandom) {
			if (msg.isShow()) {
				msgKey(keyCode);
			} else {
				mainKey(keyCode);
			}
		}
	}
	public void keyDown(MotionEvent keyCode) {
		if (!startRandom) {
			if (msg.isShow()) {
				msgKey(keyCode);
			} else {
				mainKey(keyCode);
			}
		}
	}

	/**
	 * Type 1 is a notice closed by event 0. Type 2 with cmd 0 uses event 1 for the spin
	 * confirmation and event 2 for the not-enough-currency prompt, which leads to otherFrom(3, 0).
	 */
	private void msgKey(MotionEvent keyCode) {
		if (msg.isOnButton(keyCode)) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getCmdID() == 0) {
					if (msg.getMsgEvent() == (2-1)) {
						// When the balance is short, the confirmation is replaced by an event 2
						// prompt instead of spinning.
						if (NeedSaveData.getJinBi() >= NEED_DQ) {
							NeedSaveData.addMoney(-NEED_DQ);
							MainCanvas.saveData.saveShopData(0, 0, 0);
							MainCanvas.saveData.start();
							msg.closeMsg();
							doRandomItem();
						}else {
							msg.setMsg("大转轮需要" + NEED_DQ + "水晶\n水晶不足,是否购买", (byte) 2, 2);
							msg.showMsg();
						}
					}else if (msg.getMsgEvent() == 2) {
						mainCanvas.otherFrom(3, 0);
						msg.closeMsg();
					}
				}else {
					msg.closeMsg();
				}
			}
		}
	}
	
	private void msgKey(int keyCode) {
		if (keyCode == 23) {
			MainCanvas.playClickSound();
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() == 0) {
					msg.closeMsg();
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getCmdID() == 0) {
					if (msg.getMsgEvent() == (2-1)) {
						
						if (NeedSaveData.getJinBi() >= NEED_DQ) {
							// The key path deducts straight from SHOP_NUM[0] and reports the
							// purchase to TDGAItem, while the touch path uses addMoney.
							NeedSaveData.SHOP_NUM[0] = NeedSaveData.SHOP_NUM[0] - NEED_DQ;
							TDGAItem.onPurchase("开启大转轮抽奖", 1, NEED_DQ);
							MainCanvas.saveData.saveShopData(0, 0, 0);
							MainCanvas.saveData.start();
							msg.closeMsg();
							doRandomItem();
						}else {
							
							msg.setMsg("", (byte) 2, 2);
							msg.addDrawAble(new DrawAble() {
								@Override
								public void draw(Graphics g) {
									Tools.drawString(g, "开启大转轮抽奖需要" + NEED_DQ + "水晶\n水晶不足,是否购买 ", 547, 310, 340, 9896218, 35);
								}
							});
							msg.showMsg();
						}
					}else if (msg.getMsgEvent() == 2) {
						mainCanvas.otherFrom(3, 0);
						msg.closeMsg();
					}
				}else {
					msg.closeMsg();
				}
			}
		}else {
			// Any key other than 23 is passed on to the message's own key handling.
			msg.key(keyCode);
		}
	}

	public int menuX = 320;
	public int menuY = 250;
	public int menuW = 260;
	public int menuH = 90;
	private void mainKey(MotionEvent keyCode) {
		float x = keyCode.getX() / MainMIDlet.scaleX;
		float y = keyCode.getY() / MainMIDlet.scaleY;
		// Only a release inside the button opens the confirmation, while the drawBack buttons are
		// checked on every event passed in.
		if (keyCode.getAction() == MotionEvent.ACTION_UP) {
			if (x > menuX && x < menuX +menuW 
					&& y > menuY && y < menuY + menuH) {
				MainCanvas.playClickSound();
				msg.setMsg("是否消耗" + NEED_DQ + "水晶\n进行抽奖？", (byte) 2, 1);
				msg.showMsg();
			}
		}
		if (drawBack != null) {
			if (drawBack.isKeyDown(keyCode)) {
				MainCanvas.playClickSound();
				// 2 + 11 = 13, the same value the key path reaches with 4 ^ 9.
				mainCanvas.process_set(2 + 11);
			}
		}
		if (drawBack != null) {
			if (drawBack.isKeyDownPay(keyCode)) {
				MainCanvas.playClickSound();
				mainCanvas.otherFrom(3, 0);
			}
		}
	
	}
	private void mainKey(int keyCode) {
		switch (keyCode) {
			case 4:
			{
				MainCanvas.playClickSound();
				// 4 ^ 9 is binary 0100 xor 1001 = 1101, which is 13.
				mainCanvas.process_set((4^9));
			}break;
			case 23:
			{
				MainCanvas.playClickSound();
				// The message text is empty and its content comes from the DrawAble. Event 1 sends
				// acceptance into the payment branch of msgKey.
				msg.setMsg("", (byte) 2, 1);
				msg.addDrawAble(new DrawAble() {
					@Override
					public void draw(Graphics g) {
						
						Tools.drawString(g, "立即开启大转轮抽奖吧！\n你将有机会获得宝物哟！", 547, 310, 340, 9896218, 35);
						Tools.drawString(g, "开启大转轮抽奖需要计费" + NEED_DQ + "水晶", MainMIDlet.WIDTH / 2, 720 - 80, 15696903, (3+2+2+1+3+3), false, (0x00), 1);
					}
				});
				msg.showMsg();
			}
				break;
			default:
				break;
		}
	}


}
