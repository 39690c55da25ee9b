/*
 * Runs the shop screen: a row of tabs on top, and below it one sub-shop object chosen by state,
 * which receives run, draw and input. changeState drops the previous sub-shop, clears the
 * ImageCreat and ResManager caches, then builds the new one and points curShop at it. Keys go
 * first to an open message box, then to the ZaHuo shop's pay confirmation, then to curShop while
 * focusState is 1, and otherwise to tab navigation. Touch hit-testing of the tabs uses pageX,
 * pageY, pageW, pageH and widh, which only draw sets, so draw must run before touches can hit a
 * tab.
 */
package garlaro.gameUI;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.ResManager;

import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.gameBase.DrawBack;
import garlaro.gameShopTeam.Shop_JiNeng;
import garlaro.gameShopTeam.Shop_Pen;
import garlaro.gameShopTeam.Shop_QingHua;
import garlaro.gameShopTeam.Shop_ZaHuo;
import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.DDeBug;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

    /**
     * Shop screen holding one active sub-shop; the tab index doubles as the state value.
     */
    public class GameShop implements Father {

    public MainCanvas mainCanvas;

    public DrawBack drawBack;
    public Message msg;

    private Image jmian08;
    private Image jmian09;
    public int widh;
    public int pageX;
    public int pageY;
    public int pageW;
    public int pageH;
    
    private Image[] ziti_title;
    private Image xchaojlb;
    
    public int xiuGai=30;
    
    private Image jmian03,jmian04;


    public int state=-1;
    public static boolean secondConfirm = false;
    /**
     * State codes picked by changeState; tab index i becomes state i, so with two tabs only ZAHUO
     * (0) and QINGHUA (1) are reachable through tab switching.
     */
    public final int ZAHUO=0,JINENG=3,PEN=2,QINGHUA=1;
    /**
     * Parallel to nameString: one title image per tab, loaded into ziti_title in the same order.
     */
    public String[] tuString={"/ziti/zt01.png","/ziti/zt110.png"};
    /**
     * Its length sets the number of tabs drawn, hit-tested and stepped through by left and right.
     */
    public String[] nameString={"杂货","聚宝盆"};
    
    public Shop_ZaHuo daoju;
    public Shop_JiNeng jiNeng;
    public Shop_Pen pen;
    public Shop_QingHua qingHua;
    public BtnFocus btnFocus;
    public int tap_X;
    public int tap_Y;
    /**
     * 0 while input moves between tabs, 1 while keys are forwarded to curShop.
     */
    public int focusState=0;
    /**
     * Same object as whichever of daoju, qingHua, pen or jiNeng matches state; it is null when
     * state is outside 0 to 3.
     */
    public Father curShop;
    /**
     * Return route for leave(), also handed to Shop_ZaHuo.
     */
    public int whsint;
    public GameShop(MainCanvas mainCanvas,int whsint) {
        this.mainCanvas =  mainCanvas;
        this.whsint = whsint;
        init();
        initData();
    }

    public void init() {
        // tap_X, copied from the canvas, picks the highlighted tab in draw, though the shop below
        // always starts on ZAHUO.
        tap_X = mainCanvas.tap_x;
        tap_Y = mainCanvas.tap_y;
        msg = new Message();
        btnFocus = new BtnFocus();
        drawBack = new DrawBack("/ziti/zt19.png",0);
        // state is still -1 here, so the teardown half of changeState does nothing and only the
        // ZaHuo shop is created.
        changeState(ZAHUO);
       
    }

    public void initData() {

        // draw reads ziti_title with the nameString index, so both arrays need the same length.
        ziti_title = new Image[2];
        for (int i = 0; i < ziti_title.length; i++) {
            ziti_title[i] = ImageCreat.createImage(tuString[i]);
        }

        jmian04 = ImageCreat.createImage("/ui/jmian04.png");
        jmian08 = ImageCreat.createImage("/ui/jmian08.png");
        jmian09 = ImageCreat.createImage("/ui/jmian09.png");
        jmian03 = ImageCreat.createImage("/ui/jmian03.png");
        xchaojlb=ImageCreat.createImage("/ui/xchaojlb.png");

         }

    /**
     * Only btnFocus is released here; the sub-shop and the images are not touched.
     */
    public void free() {
        if (btnFocus != null) {
            btnFocus.free();
            btnFocus = null;
        }
    }

    public void run() {

        switch (state) {
            case ZAHUO:
                if (daoju != null) {
                    daoju.run();
                }
                break;
            case QINGHUA:
                if (qingHua != null) {
                    qingHua.run();
                }
                break;
            case PEN:
                if (pen != null) {
                    pen.run();
                }
                break;
            case JINENG:
                if (jiNeng != null) {
                    jiNeng.run();
                }
                break;
            default:
                break;
        }
    }

    public void draw(Graphics g) {
        drawBack.draw(g);
        Tools.drawSquares(g, jmian04, 1116, 543, 80, 155+Tools.OFFSET_Y);

        // The jmian03 panel is left out while state is QINGHUA (1).
        if(state!=1){
            Tools.drawSquares(g,jmian03, 393, 440, 121, 223+ Tools.OFFSET_Y);
        }

        // These values form the tab hit box for touch; with a jmian09 width of 200, widh is 210,
        // so tab 1 covers x from 345 to 545, and pageY puts the tab bottom at y 155 plus OFFSET_Y.
        pageX = 135;
        pageY = 95 - jmian09.getHeight() + 60+ Tools.OFFSET_Y;
        pageW = jmian09.getWidth();
        pageH = jmian09.getHeight();
        
        widh = jmian09.getWidth() + 10;
        int startX=95;
        
        for (int i = 0; i < nameString.length; i++) {
            // The selected tab uses jmian09, the others jmian08, both with their bottom edge at
            // the same y.
            if (i == tap_X) {
                Tools.drawImage(g, jmian09, (jmian09.getWidth() + 10) * i + 40 + startX, 95 - jmian09.getHeight() + 60+ Tools.OFFSET_Y, false);
            } else {
                Tools.drawImage(g, jmian08, (jmian08.getWidth() + 10) * i + 40 + startX, 95 - jmian08.getHeight() + 60+ Tools.OFFSET_Y, false);
            }
            
            
            // Each title is centred on x 234 plus one tab step per index, and on y 124.
            Tools.drawImage(g, ziti_title[i],
                        234 - (ziti_title[i].getWidth()) / 2 + ((jmian09.getWidth() + 10) * i), 
                            124 - ziti_title[i].getHeight() / 2 + Tools.OFFSET_Y,false);
            
        }

        changeDraw(g);
        if (msg.isShow()) {
            msg.draw(g);
        }

    }

    private void changeDraw(Graphics g) {
        switch (state) {
            case ZAHUO:
                if (daoju != null) {
                    daoju.draw(g);
                }
                break;
            case QINGHUA:
                if (qingHua != null) {
                    qingHua.draw(g);
                }
                break;
            case PEN:
                if (pen != null) {
                    pen.draw(g);
                }
                break;
            case JINENG:
                if (jiNeng != null) {
                    jiNeng.draw(g);
                }
                break;
            default:
                break;
        }
    }

    public void keyDown(int key) {
        
        // While the message box is open it takes every key.
        if (msg != null && msg.isShow()) {
            msgKey(key);
        } else {
            mainKey(key);
        }


    }

    /**
     * Leaves the shop: whsint 9 returns through process_set(9), anything else through
     * otherBack(10, whsint).
     */
    private void leave() {
        if (this.whsint == 9) {
            mainCanvas.process_set(9);
        } else {
            mainCanvas.otherBack(10, whsint);
        }
    }

    /**
     * Key codes follow Android's: 19 to 22 are the D-pad directions, 23 is the centre key and 4 is
     * Back.
     */
    private void mainKey(int key) {
        
        
        // Pay confirmation intercepts every key: left and right set bagIndex to 0 (confirm) or 1
        // (cancel), and the centre key acts on that choice.
        if (this.daoju != null && this.daoju.isPay==true) {
            
            if(key == 23){//确定键
                switch(this.daoju.bagIndex){
                    case 0://确认购买
                    
                    MainActivity.i=6;
            // The DrawAble passed to onPay draws xchaojlb centred on x 560, with its bottom at y
            // 470.
            MainActivity.gactivity.onPay(new DrawAble(){
                public void draw(Graphics g){  
                    Tools.drawImage(g, xchaojlb, 560- xchaojlb.getWidth()/2, 470-(xchaojlb.getHeight()), false);
                }
            });
           
                    break;
                    default://取消购买
                        this.daoju.isPay=false;
                        this.daoju.bagIndex=0;
                    break;
                }
            }else if(key == 4){//返回键取消
                this.daoju.isPay=false;
                this.daoju.bagIndex=0;
            }else if(key == 21){//左
                this.daoju.bagIndex=0;
            }else if(key==22){//右
                this.daoju.bagIndex=1;
            }
            
            
            
            
            }else{
            
                // With focus in the shop, every key goes to curShop and returns, except Back on
                // the ZaHuo shop while its own message is hidden; that Back falls through to the
                // switch below and sends focus back to the tabs.
                if(this.focusState==1){
                    switch(key){
                       case 4:
                           if(this.curShop instanceof Shop_ZaHuo){
                               Shop_ZaHuo sz = (Shop_ZaHuo)this.curShop;
                                   if(sz.msg.isShow()){
                                   this.curShop.keyDown(key);
                                   return;
                               }
                               
                           }else{
                                this.curShop.keyDown(key);
                                return;
                            }  
                       break;
                       case 23:      
                               this.curShop.keyDown(key);
                       return;
                       default:
                            this.curShop.keyDown(key);
                       return;
                        

                   }
                
                
            }
        // 未交给商店处理的按键在此处理
        switch (key) {
            // The switch sound plays even on the first tab; the tab and the sub-shop change only
            // when there is a tab to the left.
            case 21://左
                    this.mainCanvas.playQieHuan();
                    if(this.tap_X>0){
                        tap_X--;
                        changeState(tap_X);
                    }
            break;
            case 22://右
                    this.mainCanvas.playQieHuan();
                    // Stops at the last tab; changeState then builds a fresh sub-shop for it.
                    if(this.tap_X<nameString.length-1){
                        tap_X++;
                        changeState(tap_X);
                    }
            break;
            case 19://上
                mainCanvas.playQieHuan();
                break;
            case 20://下
                mainCanvas.playQieHuan();
                focusState = 1;
                break;
            // Closes the global activity message first, then either leaves the screen or just
            // returns focus from the shop to the tabs.
            case 4://返回
                    MainActivity.msg.closeMsg();
                    mainCanvas.playClickSound();

                    // Back with focus on the tabs leaves the screen.
                    if (this.focusState==0) {
                            leave();

                        msg.closeMsg();
                    }else{
                        focusState = 0;
                    msg.closeMsg();
                }
                break;
            // Confirm moves focus into the shop, as down does, and plays both the click and the
            // switch sound.
            case 23://确定
                       mainCanvas.playClickSound();
                   focusState = 1;
                   mainCanvas.playQieHuan();
                break;
                }
        }

    }
    
    public void keyDown(MotionEvent e) {
        if (msg.isShow()) {
            msgKey(e);
        } else {
            mainKey(e);
        }
    }

    /**
     * A tap on the message button closes type 1 only when its event is 0; type 2 closes whichever
     * command it holds.
     */
    private void msgKey(MotionEvent e) {
        if (msg.isOnButton(e)) {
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
        }
    }

    private void mainKey(MotionEvent e) {
        // Screen pixels are divided by the MIDlet scale to get layout coordinates, the same space
        // the tab boxes from draw use.
        float eventx = e.getX() / MainMIDlet.scaleX;
        float eventy = e.getY() / MainMIDlet.scaleY;
       
        // During a prompt, tab taps and the back and pay buttons are ignored, but the event still
        // reaches the sub-shop below.
        if (!MainCanvas.isPrompt) {
            
            
            // A tab switches only on release and only when it differs from the current tab; tap_Y
            // = 1 then lets later touches through to the sub-shop.
            if (e.getAction() == e.ACTION_UP) {
                for (int i = 0; i < nameString.length; i++) {
                    if (eventx > pageX + widh * i
                            && eventx < pageX + widh * i + pageW
                            && eventy > pageY && eventy < pageY + pageH
                            && tap_X != i) {
                        
                        MainCanvas.playClickSound();
                        tap_X = i;
                        tap_Y = 1;
                        
                        changeState(tap_X);

                    }
                }
            }
            // The touch back button leaves as the Back key does.
            if (drawBack != null && drawBack.isKeyDown(e)) {
                leave();
            }
            if (drawBack != null && drawBack.isKeyDownPay(e)) {
                MainCanvas.playClickSound();
                // The pay button hands control to another screen through otherFrom(3, 0).
                mainCanvas.otherFrom(3, 0);
            }
        }

        // Touch forwarding depends on tap_Y, not focusState, and calls the sub-shop without a null
        // check, relying on changeState having built the shop for this state.
        if (tap_Y == 1 || MainCanvas.isPrompt) {
            switch (state) {
                case ZAHUO:
                    daoju.keyDown(e);
                    break;
                case QINGHUA:
                    qingHua.keyDown(e);
                    break;
                case PEN:
                    pen.keyDown(e);
                    break;
                case JINENG:
                    jiNeng.keyDown(e);
                    break;
                default:
                    break;
            }
        }

    }

    public void keyUp(int key) {

    }

    /**
     * Confirm closes the message under the same type rules as a touch on its button; any other key
     * is handled by the message itself.
     */
    private void msgKey(int key) {
        if (key == 23) {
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
            msg.key(key);
        }
    }

    /**
     * Works in two phases: the shop for the old state is dropped and the image and resource caches
     * cleared, then a shop for the new state is built. Passing the current state rebuilds a fresh
     * instance, and a value outside 0 to 3 builds none, so run and draw then do nothing.
     */
    public void changeState(int _state) {
        curShop = null;
        
        switch (state) {
            case ZAHUO:
                DDeBug.pl("清空zaHuo界面");
                daoju = null;
                ImageCreat.removeAllImage();
                ResManager.removeAll();
                break;
            case QINGHUA:
                DDeBug.pl("清空qingHua界面");
                qingHua = null;
                ImageCreat.removeAllImage();
                ResManager.removeAll();
                break;
            case PEN:
                DDeBug.pl("清空pen界面");
                pen = null;
                ImageCreat.removeAllImage();
                ResManager.removeAll();
                break;
            case JINENG:
                DDeBug.pl("清空jiNeng界面");
                jiNeng = null;
                ImageCreat.removeAllImage();
                ResManager.removeAll();
                break;
            default:
            break;
        }
        state = _state;
        switch (state) {
            case ZAHUO:
                // Only the ZaHuo shop receives whsint; the other three get just this screen.
                this.curShop = daoju = new Shop_ZaHuo(this,whsint);
                break;
            case QINGHUA:
                this.curShop = qingHua = new Shop_QingHua(this);
                break;
            case PEN:
                this.curShop = pen = new Shop_Pen(this);
                break;
            case JINENG:
                this.curShop = jiNeng = new Shop_JiNeng(this);
                break;
        }
    }
}
