/*
 * Runs a pet-capture screen. show() loads the images, gets the catch chance from
 * PetAttack.catchPetLv and starts the ball animation via do_BuZhuo. draw() then runs each frame:
 * it paints the background, prompt and pet, and after the ball animation ends it rolls once
 * against the chance and runs the success or failure callback. Key and touch input go to the
 * Message dialog while it is shown, otherwise to the main handlers. The back key asks for
 * confirmation, and confirming calls close(), which clears isShow.
 */
package garlaro.pet;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.DCharacter;
import scene.ResManager;

import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.PropData;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.ImageCreat;
import garlaro.utils.Maths;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class BuZhuo {
	public MainCanvas mainCanvas;
	
	/**
	 * Moves STATE_WAIT to STATE_BUZHUOZHONG (in do_BuZhuo) to STATE_BUZHUOJIESHU (in draw once the
	 * ball finishes).
	 */
	private byte state;
	
	private final byte STATE_WAIT = 0;
	
	private DCharacter dc_role;
	private DCharacter dc_ball;

	private final byte STATE_BUZHUOZHONG = 1;
	private final byte STATE_BUZHUOJIESHU = 2;
	
	private Image bg;
	private boolean isShow;

	public Message msg;
	
	private Runnable onSuccess;
	private Runnable onFailed;
	private int coler = 0x0000FFCC;
	
	public static final int EPICPET = 0;
	public static final int GEMPET = 1;
	private int count = 0;
	
	/**
	 * Catch chance compared with Maths.nextInt(100); a roll below it succeeds, so with 30 a roll
	 * of 29 succeeds and 30 fails.
	 */
	private int gaiLv;
	
	private Image button_r_0 ;
	public int beatX = 1030 ;
	public int beatY = 100 ;
	public int beatW = 0 ;
	public int beatH = 0 ;
	
	public int leftX ;
	public int leftY ;
	public int leftWight ;
	
	/**
	 * Loads the dialog and the images used for touch hit-testing; mainCanvas is left unassigned
	 * here.
	 */
	public BuZhuo(){
		initDate();
	}
	
	public BuZhuo(MainCanvas mainCanvas){
		this.mainCanvas = mainCanvas ;
	}
	
	private void initDate() {
		msg = new Message() ;
		jmian12 = ImageCreat.createImage("/ui/jmian12.png") ;
		button_r_0 = ImageCreat.createImage("/ui/button_r_0.png");
	}

	/**
	 * Must run before draw, which uses dc_role, bg and the other images loaded here. The callbacks
	 * are held until the ball animation ends, and state passes WAIT only briefly, because
	 * do_BuZhuo switches it to capturing at once.
	 */
	public void show(PetData data,Runnable onSuccess2,Runnable onFailed2){
		onSuccess = onSuccess2;
		onFailed = onFailed2;
		
		dc_role = new DCharacter(ResManager.getDAnimat(PetDataBase.getPetChName(data.getPetId()),0));
		
		bg = ImageCreat.createImage("/pig/dadi1.jpg");
		rect = ImageCreat.createImage("/ui/jmian00.png") ;
		face = ImageCreat.createImage("/pig/rtx5.png");
		dao07 = ImageCreat.createImage("/ui_rollegg/dao07.png");
		jmian02 = ImageCreat.createImage("/ui/jmian02.png");
		shuzi02 = ImageCreat.createImage("/ziti/zhuachons.png");
		
		gaiLv = PetAttack.catchPetLv(data, PetDataBase.getJieDuan(data.getPetId()));
		
		state = STATE_WAIT;
		do_BuZhuo();
		
		isShow = true;
	}
	
	protected Image jmian12;
	
	private Image jmian02 ;
	
	public void draw(Graphics g){
		Tools.drawImage(g, bg, 0, 0, false);
		drawTiShi(g);
		Tools.drawSquares(g, rect, 120, 125, 80,70);
		Tools.drawSquares(g, jmian02, 800, 81, 235,90);
		Tools.drawString(g, "用数码球抓取萌兽,普通数码球有几率捕捉到它", 270, 105, 0xff0000, 35, false, 0, 0);
		Tools.drawSquares(g, rect, 120, 125, 115-dao07.getWidth()/2,621-dao07.getHeight()/2);
		Tools.drawImage(g, face, 88, 78, false);
		Tools.drawImage(g, dao07, 123-dao07.getWidth()/2,631-dao07.getHeight()/2,false);
		Tools.drawNumber(g, ""+PropData.propsNum[2], shuzi02, "0123456789", 210,640, 0, 0);
		
		dc_role.paint(g, 640, 440, false);
		switch (state) {
		case STATE_WAIT:
			
			break;
		case STATE_BUZHUOZHONG:
			// While the dialog is shown the ball is neither painted nor checked, so the outcome is
			// only decided after the dialog closes.
			if(!msg.isShow()){
				dc_ball.paint(g, 640, 440, false);
				if(dc_ball.isOver()){
					// State leaves capturing before the callbacks run, so later frames do not roll
					// or call back again.
					state = STATE_BUZHUOJIESHU;
					
					// The outcome is a single roll against the catch chance.
					if(Maths.nextInt(100) < gaiLv){
						onSuccess.run();
					}else{
						onFailed.run();
					}
				}
			}
			break;
		case STATE_BUZHUOJIESHU:
			
			break;

		default:
			break;
		}
		if (this.msg.isShow())
		{
			this.msg.draw(g);
		}
	}
	
	private Image rect ;
	private Image face ;
	private Image dao07 ;
	private Image shuzi02 ;
	
	public void drawTiShi(Graphics g){
		// count rises once per frame and resets after passing 10, so a new colour from
		// Tools.getColor is picked every 11th frame.
		count++;
		if(count >10){
			count = 0;
			coler =Tools.getColor(0x0000FFCC, 0x0011835F);
		}
		Tools.drawString(g, "按返回键解除自动捕捉！", MainMIDlet.WIDTH/2, 30, coler,45, false, 0,1);
	}
	
	public void close(){
		isShow = false;
	}
	
	public boolean isShow(){
		return isShow;
	}

	public void keyDown(int keyCode) {
		if (this.msg.isShow()) {
			msgEpicKey(keyCode);
		} else {
			mainEpicKey(keyCode);
		}
	}
	
	public void keyDown(MotionEvent keyCode) {
		if (this.msg.isShow()) {
			msgEpicKey(keyCode);
		} else {
			mainEpicKey(keyCode);
		}
	}
	
	private void mainEpicKey(MotionEvent keyCode) {
		// Divides touch coordinates by the screen scale so the hit boxes below are tested in
		// design coordinates.
		float x = keyCode.getX() / MainMIDlet.scaleX;
		float y = keyCode.getY() / MainMIDlet.scaleY;
		int w = jmian12.getWidth();
		int h = jmian12.getHeight();
		int beatW = button_r_0.getWidth();
		int beatH = button_r_0.getHeight();
		if (keyCode.getAction() == MotionEvent.ACTION_UP) {
			/* Click On the coordinate */
			if (x > beatX && x < beatX + beatW && y > beatY ) {
				
			}
			
			// Two hit boxes the size of jmian12: one at leftX and one shifted right by leftWight;
			// either hit only plays the click sound.
			if (x > leftX && x < leftX + w && y > leftY && y < leftY +h) {
				MainCanvas.playClickSound();
			} else if (x > leftX + leftWight  && x < leftX + w+leftWight && y > leftY && y < leftY +h) {
				MainCanvas.playClickSound();
			}
		}
	}

	private void msgEpicKey(MotionEvent keyCode) {
		// Acts only when the touch lands on a dialog button. Type 1 event 10 closes the dialog and
		// calls process_set(22). Type 2 event 20 with command 0 is the leave confirmation, so it
		// closes both the dialog and this screen.
		if (msg.isOnButton(keyCode)) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() ==0) {
					msg.closeMsg();
				}
				if (msg.getMsgEvent() ==10) {
					msg.closeMsg();
					mainCanvas.process_set(22);
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() ==10) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}

				} else if (msg.getMsgEvent() ==20) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						close();
					} else {
						msg.closeMsg();
					}
				}
			}
		}
	}
	
	private void mainEpicKey(int keyCode) {
		switch(keyCode)
		{
		// Android's back key code; fanHui raises the type 2, event 20 confirmation handled in
		// msgEpicKey.
		case 4:
			fanHui();
			break;
		}
	}
	
	private void fanHui(){
		msg.setMsg("确定解除自动捕捉吗！",(byte) 2, 20);
		msg.showMsg();
	}
	
	private void msgEpicKey(int keyCode) {
		// Key 23 is Android's centre D-pad key and acts as confirm with the same rules as the
		// touch handler; any other key is forwarded to msg.key.
		if (keyCode == 23) {
			if (msg.getMsgType() == 1) {
				if (msg.getMsgEvent() ==0) {
					msg.closeMsg();
				}
				if (msg.getMsgEvent() ==10) {
					msg.closeMsg();
					mainCanvas.process_set(22);
				}
			} else if (msg.getMsgType() == 2) {
				if (msg.getMsgEvent() ==10) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
					} else {
						msg.closeMsg();
					}

				} else if (msg.getMsgEvent() ==20) {
					if (msg.getCmdID() == 0) {
						msg.closeMsg();
						close();
					} else {
						msg.closeMsg();
					}
				}
			}
		}else{
			msg.key(keyCode);
		}
	}
	
	public void do_BuZhuo(){
		// A new DCharacter is built on every call, so each capture attempt plays the ball
		// animation from its start.
		dc_ball = new DCharacter(ResManager.getDAnimat("/ui_mode/zhuaqu01.role", 0));
		state = STATE_BUZHUOZHONG;
	}
}
