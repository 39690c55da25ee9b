/*
 * Runs the VIP page of the shop screen. It draws either the current level's progress bar,
 * privilege and hint with two buttons, or a full page of level explanations, depending on
 * isShuoMing. Key codes and touch events both go first to the shared dialog in msg whenever it is
 * showing, and otherwise to the page's own handlers. Index 0 or 1 picks the left or right button.
 * Setting gameShop.focusState to 0 hands focus back to the enclosing shop.
 */
package garlaro.gameShopTeam;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.NeedSaveData;
import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.gameUI.GameShop;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.PayDialog;
import garlaro.utils.Tools;

public class Shop_QingHua implements Father{
	
	/**
	 * Static, so every instance shares one dialog; draw and both keyDown methods check isShow on
	 * it before doing anything else.
	 */
	public static Message msg = new PayDialog();
	private MainCanvas mainCanvas;
	
	public GameShop gameShop;
	
	public BtnFocus btnFocus;
	private DrawBack drawBack;
	
	public int xiuGai=30;
	
	public int bagIndex=0;
	
	public boolean isGouMai;

	
	
	public boolean isShuoMing = false;
	public boolean isVipShuoMing=false;
	public String vip0shuoMing="VIP0说明：您只要消费5元就会成为我们的VIP1用户,每天都会获得上线道具奖励,VIP等级越高,上线奖励越多。";
	public String vip1shuoMing="VIP1说明：您只要消费20元就会成为我们的VIP2用户，VIP1每天获得普通强化石1个。";
	public String vip2shuoMing="VIP2说明：您只要消费50元就会成为我们的VIP3用户，VIP2每天获得普通强化石1个、圣兽丹2个、普通数码球1个。";
	public String vip3shuoMing="VIP3说明：您只要消费100元就会成为我们的VIP4用户，VIP3每天获得普通强化石1个、圣兽丹3个、超级数码球1个。";
	public String vip4shuoMing="VIP4说明：您只要消费200元就会成为我们的VIP5用户，VIP4每天获得普通强化石1个、圣兽丹3个、黏着剂1个、普通数码球1个、超强数码求1个。";
	public String vip5shuoMing=  "VIP5说明： VIP5每天获得普通强化石2个、圣兽丹4个、黏着剂2个、普通数码球2个、超强数码求2个。";	
	public String[] vipShuoMing={
			"您只要消费5元就会成为我们的VIP1用户。",
			"您只要消费20元就会成为我们的VIP2用户。",
			"您只要消费50元就会成为我们的VIP3用户",
			"您只要消费100元就会成为我们的VIP4用户",
			"您只要消费200元就会成为我们的VIP5用户",
			"VIP5为最高VIP等级。"};
	public String[] teQuan={
			"暂时没有特权哦！",
			"每天获得普通强化石1个",
			"每天获得普通强化石1个、圣兽丹2个、普通数码球1个",
			"每天获得普通强化石1个、圣兽丹3个、超级数码球1个",
			"每天获得普通强化石1个、圣兽丹3个、黏着剂1个、普通数码球1个、超强数码求1个",
			"每天获得普通强化石2个、圣兽丹4个、黏着剂2个、普通数码球2个、超强数码求2个",
	};
	
	/**
	 * Thresholds indexed by the level stored in TECHE_GUANKA[7]; they serve as the denominator of
	 * the progress bar.
	 */
	public static int[] yuan={500,2000,5000,10000,20000};
	private Image jmian35;
	private Image[] zt;
	private Image[] buttvip;
	public Image jmian12;
	
	public int index;
	public int tap_X, tap_Y;
	
	protected Image vipchongzhi;
	private Image[] vipgoumai;
	/**
	 * Dialog event id; confirming it with command 0 calls otherFrom(3, 0).
	 */
	public static int GOUMAI=50;
	/**
	 * init runs before initData, so btnFocus exists before any image is loaded.
	 */
	public Shop_QingHua(GameShop gameShop){
		this.gameShop=gameShop;
		init();
		initData();
	}

	public void init() {
		btnFocus=new BtnFocus();

	}

	/**
	 * Each zt entry loads from a numbered path, so i from 0 to 5 gives zt111.png to zt116.png;
	 * buttvip and vipgoumai share one loop because both hold two images.
	 */
	public void initData() {
		jmian35=ImageCreat.createImage("/ui/jmian35.png");
		jmian12=ImageCreat.createImage("/ui/jmian12.png");
		vipchongzhi=ImageCreat.createImage("/ziti/vipchongzhi.png");
		zt=new Image[6];
		for(int i=0;i<zt.length;i++){
			zt[i]=ImageCreat.createImage("/ziti/zt11"+(i+1)+".png");
		}
		buttvip=new Image[2];
		vipgoumai=new Image[2];
		for(int i=0;i<buttvip.length;i++){
		buttvip[i]=ImageCreat.createImage("/ziti/vipshuo"+(i+1)+".png");
		vipgoumai[i]=ImageCreat.createImage("/ziti/vipgoumai"+(i+1)+".png");

	}

}
	public void free() {
	}
	
	public void run() {
	}

	/**
	 * The dialog is drawn last so it lies on top of whichever page is shown.
	 */
	public void draw(Graphics g) {
		if(isShuoMing){
			do_chaKan(g);
		}else{
			drawRenWu(g);
		}
		if(msg.isShow()){
			msg.draw(g);
		}
	}
	public void drawRenWu(Graphics g) {
		Tools.drawSquares(g, jmian35, 945, 122, 167, 199+Tools.OFFSET_Y);
		// Bar width scales the value in slot 6 against the price for the current level in slot 7,
		// out of 918 pixels; with slot 6 at 1000 and level 1 (yuan 2000) it is 459 wide. The top
		// level, past the last price, has it full.
		Tools.drawRoundRect(g, 180, 209+Tools.OFFSET_Y,Math.min(918, NeedSaveData.TECHE_GUANKA[6]*918/yuan[Math.min(NeedSaveData.TECHE_GUANKA[7], yuan.length - 1)]), 103,15,15,0xffff00);
		Tools.drawImage(g,zt[0],204, 260-zt[0].getHeight()/2+Tools.OFFSET_Y,false);
		// The level digits are drawn only above level 0, so level 0 shows just the zt[0] label.
		if(NeedSaveData.TECHE_GUANKA[7]>0){
			Tools.drawNumber(g, NeedSaveData.TECHE_GUANKA[7]+"", zt[1], "123456", 204+zt[0].getWidth()+20,260-zt[1].getHeight()/2+Tools.OFFSET_Y,0,0);
		}
		g.setFont(g.getFont());

		Tools.drawRoundRect(g, 167, 336+Tools.OFFSET_Y, 945, 243,15,15,0xd03325);
		// The level indexes both six-entry arrays, so it must stay within 0 to 5.
		if(NeedSaveData.TECHE_GUANKA[7]>=0){
			Tools.drawString(g,"VIP"+NeedSaveData.TECHE_GUANKA[7]+"特权："+teQuan[NeedSaveData.TECHE_GUANKA[7] ],208, 460+Tools.OFFSET_Y, 858, 43,0xffff00,35, false, 0);
			Tools.drawString(g,"VIP"+NeedSaveData.TECHE_GUANKA[7]+"说明："+vipShuoMing[NeedSaveData.TECHE_GUANKA[7] ],208, 370+Tools.OFFSET_Y, 858, 43,0xffff00,35, false, 0);
		}
		
		// The focus frame is drawn only while the shop gives this page focus; index 0 puts it at x
		// 190 and index 1 at x 850.
		for(int i=0;i<2;i++){
			Tools.drawImage(g,buttvip[i], 305+660*i-buttvip[i].getWidth()/2, 625-buttvip[i].getHeight()/2+Tools.OFFSET_Y, false);
			if(gameShop.focusState!=0){
				if(index<2){
					btnFocus.draw(g, 225, 68, 190+(index%2)*660,  580+(index/2)*155+12+Tools.OFFSET_Y);	
				}
			}
		}
		
	}
	
	public void freeDrawRenWu() {
		ImageCreat.removeImage("/ui/jmian35.png");
		buttvip=null;
		
	}
	
	public void keyDown(int keyCode) {
		if(msg.isShow()){
			msgKey(keyCode);
		}else{
			mainKey(keyCode);
		}
	}

	/**
	 * Confirm closes the dialog for every handled event; event 20 with command 0 also opens the
	 * explanation page, and GOUMAI with command 0 calls otherFrom. Any other key goes to msg.key.
	 */
	private void msgKey(int keyCode) {
		// 23: 确认键
		if(keyCode==23){
			if(msg.getMsgType()==1)switch(msg.getMsgEvent()){
			case 0:
				msg.closeMsg();
				break;
			
			case 40:
				msg.closeMsg();
				break;
			}
			else if(msg.getMsgType()==2){
			if(msg.getMsgEvent()==30){
				if(msg.getCmdID()==0)msg.closeMsg();
				else {
					msg.closeMsg();
							}
			}else if(msg.getMsgEvent()==20){
					if(msg.getCmdID()==0){
					msg.closeMsg();
					chaKanVip();
					}else{
						msg.closeMsg();
					}
			}else if(msg.getMsgEvent()==10){
					if(msg.getCmdID()==0){
					msg.closeMsg();
					}else{
						msg.closeMsg();
					}
			}else if(msg.getMsgEvent()==40){
				if(msg.getCmdID()==0){
					msg.closeMsg();
				}
				else {
					msg.closeMsg();
				}
			}else if(msg.getMsgEvent()==GOUMAI){
				if(msg.getCmdID()==0){
					msg.closeMsg();
					gameShop.mainCanvas.otherFrom(3,0);
				}
				else {
					msg.closeMsg();
				}
			}
			}
		}else{
			msg.key(keyCode);
		}
	}

	/**
	 * Both flags are set together: draw switches to the explanation page, and the next confirm on
	 * index 0 buys instead of reopening the dialog.
	 */
	private void chaKanVip() {
		isGouMai = true;
		isShuoMing =true;
		
	}

	private void mainKey(int keyCode) {
		switch (keyCode) {
		case 4:// 返回
			MainCanvas.playClickSound();
			gameShop.focusState = 0;
			break;
		case 19:// 上
			MainCanvas.playQieHuan();
			// Index only ever holds 0 or 1, so index - 4 is negative and pressing up always hands
			// focus back to the shop.
			if(index - 4 >= 0) index -= 4;
			 else {
				gameShop.focusState = 0;
			}
			break;
		case 20:// 下
			MainCanvas.playQieHuan();
			if(index < 1) index +=1;
			break;
		case 21:// 左，在最左边时继续执行右键的处理
			MainCanvas.playQieHuan();
			if(index > 0) {
				index -= 1;
				break;
			}
		case 22:// 右
			MainCanvas.playQieHuan();
			if(index < 1) index += 1;
			break;
		case 23:// 确认
			MainCanvas.playClickSound();
			// Before chaKanVip has run, confirm on the left button opens the dialog; after it, the
			// same key calls doBuItem.
			if(index == 0){
				if(isGouMai){
					int ss;
					ss=getIndexXY();
					doBuItem(ss);
				}else{
					ShuoMing();
				}
				
			}else if(index == 1){
				gameShop.focusState = 0;
			}
			break;

		}
	}
	
	public int getIndexXY(){
		int ss;
		ss=index;
		return ss;
	}

	/**
	 * Opens a type-2 dialog with event 20 and an empty text and drawable; its confirm path is
	 * handled in msgKey.
	 */
	private void ShuoMing() {
		msg.setMsg("", (byte) 2, 20);
		msg.addDrawAble(new DrawAble() {
			public void draw(Graphics g) {
		}});
		msg.showMsg();
		
	}

	/**
	 * Text rows use fixed y values from 200 to 525; only the lower four rows add OFFSET_Y.
	 */
	private void do_chaKan(Graphics g) {
		Tools.drawSquares(g, jmian35, 945, 460, 167, 199+Tools.OFFSET_Y);
      
		Tools.drawString(g,vip0shuoMing,208, 200, 860, 28,0xff0000, 22, false, 0);
		Tools.drawString(g,vip1shuoMing,208, 260, 860, 28,0xff0000, 22, false, 0);
		Tools.drawString(g,vip2shuoMing,208, 340+Tools.OFFSET_Y, 860, 28,0xff0000, 22, false, 0);
		Tools.drawString(g,vip3shuoMing,208, 400+Tools.OFFSET_Y, 860, 28,0xff0000, 22, false, 0);
		Tools.drawString(g,vip4shuoMing,208, 460+Tools.OFFSET_Y, 860, 28,0xff0000, 22, false, 0);
		Tools.drawString(g,vip5shuoMing,208, 525+Tools.OFFSET_Y, 860, 28,0xff0000, 22, false, 0);
		Tools.drawImage(g,vipgoumai[0], 965-vipgoumai[1].getWidth()/2, 615-vipgoumai[1].getHeight()/2+Tools.OFFSET_Y, false);
		
		for(int i=0;i<2;i++){
				if(gameShop.focusState!=0){
				if(index<2){
			btnFocus.draw(g, 225, 68, 190+(index%2)*660, 570+(index/2)*155+12+Tools.OFFSET_Y);	
			}	
			}
		}
        
	}

	/**
	 * Goes to the same otherFrom(3, 0) target as confirming the GOUMAI dialog.
	 */
	private void doBuItem(int indexXY) {
		gameShop.mainCanvas.otherFrom(3, 0);
	}

	/**
	 * While dialog event 20 is showing, a touch inside one of five rows opens the explanation
	 * page. The rows lie at x 801 to 930 and y 184+i*96 to 234+i*96, so row 4 spans 568 to 618.
	 * Otherwise the event goes to the dialog's touch handler.
	 */
	public void keyDown(MotionEvent keyCode) {
		if(msg.isShow()){
		switch (msg.getMsgEvent()) {
		case 20:
		    float x = keyCode.getX()/MainMIDlet.scaleX;
		    float y = keyCode.getY()/MainMIDlet.scaleY;
		    for(int i=0;i<5;i++){
		    	if(x>=801 && x<=930 && y>=184+i*96 && y<=234+i*96){
					chaKanVip();
					msg.closeMsg();
					return;
				}
			}
		    break;
		}
		msgKey(keyCode);
	}else{
		mainKey(keyCode);
	}
	}
	private void mainKey(MotionEvent keyCode) {
		

		// Dividing by the scale factors maps screen pixels to the 1:1 design coordinates the hit
		// boxes use.
		float x = keyCode.getX()/MainMIDlet.scaleX;
		float y = keyCode.getY()/MainMIDlet.scaleY;
	    // Only ACTION_UP is tested for the buttons, so a press acts once, on release.
	    if(keyCode.getAction()==MotionEvent.ACTION_UP)
		for(int i=0;i<2;i++){
			if(i==0){
				// With i 0 the box starts at x 200 and y 590+OFFSET_Y and spans 200 by 65, with
				// exclusive edges.
				int kx=itemX1+(i%5)*itemWidh1;
				int ky=itemY1+(i/5)*itemHight1+60;
				if(x>kx && x<itemW1+kx && y>ky && y<itemH1+ky)
	    		{
					ShuoMing();
		    		MainCanvas.playClickSound();
	    		}
			}else if(i==1){
				// With i 1, kx is 710+150 = 860, so the right box covers x 860 to 1060 at the same
				// height as the left one.
				int kx=itemX2+(i%5)*itemWidh2;
				int ky=itemY2+(i/5)*itemHight2+60;
				if(x>kx && x<itemW2+kx && y>ky && y<itemH2+ky)
	    		{
		    		gameShop.focusState = 0;
		    		MainCanvas.playClickSound();
		    		doBuItem(getIndexXY());
	    		}
			}
	    	
		}
		if(drawBack!=null){
    		if(drawBack.isKeyDown(keyCode))
    			mainCanvas.process_set(9);
    		}
	}
	
	private void msgKey(MotionEvent keyCode) {

		float x = keyCode.getX()/MainMIDlet.scaleX;
		float y = keyCode.getY()/MainMIDlet.scaleY;
		// Only a touch the dialog reports as on a button reaches the five boxes; box i starts at x
		// 300+i*150, so box 4 spans 900 to 1020.
		if(msg.isOnButton(keyCode))
		for(int i=0;i<5;i++){
			if(i<5){
				int kx=itemX3+(i%5)*itemWidh3;
				int ky=itemY3+(i/5)*itemHight3;
	    		if(x>kx && x<itemW3+kx && y>ky && y<itemH3+ky)
	    		{
			    		ShuoMing();
		    		MainCanvas.playClickSound();
	    		}
			}
		}
	
	}
	/**
	 * For each hit area, X and Y give the first box, W and H its size, and Widh and Hight the step
	 * per column and row used with i%5 and i/5.
	 */
	public int itemX1=200,itemY1=Tools.OFFSET_Y+530,itemW1=200;
	public int itemWidh1=150,itemH1=65,itemHight1=120;
	public int itemX2=710,itemY2=Tools.OFFSET_Y+530,itemW2=200;
	public int itemWidh2=150,itemH2=65,itemHight2=120;
	public int itemX3=300,itemY3=Tools.OFFSET_Y+200,itemW3=120;
	public int itemWidh3=150,itemH3=65,itemHight3=60;
	public void keyUp(int keyCode) {
		
	}

	
	
	
}
