/*
 * Base modal message box: a caller fills in text, type and event with setMsg, then showMsg loads
 * the frame and button images and marks it shown. Each frame, draw checks for a scheduled
 * auto-close, then paints the frames, text and any extra DrawAble items. Key and touch input move
 * or report the selected button through cmdID, and closeMsg resets the state and frees the images,
 * so showMsg must run again before the next draw. Subclasses override drawKuang and key to change
 * the layout and selection.
 */
package garlaro.utils;

import android.view.MotionEvent;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.function.DrawAble;
import garlaro.gameBase.BtnFocus;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;

public class Message
{
	/** 简单提示 */
	public static final byte TYPE_TIPS = 1;
	/** 回复框 */
	public static final byte TYPE_REPLY = 2;
	/** 3秒后关闭*/ 
	public static final int CLOSE_TIME=3000;
	/** 网络错误*/
	public static final int EVENT_NETERROR = 999;
	/**
	 * Event code kept next to EVENT_NETERROR; getMsgEvent hands it back to whoever reacts to the
	 * confirm.
	 */
	public static final int EVENT_NEEDCHARGE = 998;
	/** 按钮 */
	protected BtnFocus btAnNiu;
	/** 外框 */
	protected BtnFocus kuangOut;
	/** 内框 */
	protected BtnFocus kuangInt;
	/** 确认 图片 */
	protected Image ziTi_queRen;
	/** 取消 图片 */
	protected Image ziTi_quXiao;
	/** 结板 */
	protected Image jmian14;
	/** 结板 */
	protected Image jmian18;
	/** 框子 */
	protected Image jmian12;

	/** 右上角按钮,未按下 */
	private Image button_r_0;
	/** 右上角按钮,按下 */
	private Image button_r_1;
	
	/** 消息Id */
	protected int cmdID = 1;
	/**
	 * Second selection index, stepped by the arrow keys once cmdID has reached its end; its range
	 * depends on the subclass.
	 */
	protected int cmdIDvip=0;
	/** 消息是否显示 */
	private boolean isShow = false;
	/** 消息类型 */
	protected byte msgType = -1;
	/** 消息事件（决定按下确认后要运行的事件代码） */
	private int msgEvent = -1;

	/** 框子的宽 */
	private int width;
	/** 框子的高 */
	private int height;
	/** 从框子做起点-X */
	public int leftX;
	/** 从框子左做起点-Y */
	public int leftY;
	/** 重复绘制的矩形左右距离 */
	public int leftWight;
	/** 消息的标题 */
	private String msgTitle;
	/** 消息的内容 */
	private String msgInfo;
	/** 消息绘制堆栈*/
	private Stack<DrawAble> drawAble;
	// 滚屏
	public int move;
	// 右上角按钮位置
	public int beatX=1030,beatY=100,beatW=0,beatH=0;
	/** 判断右上角按钮有没有被点下*/
	private boolean isBeat=false;
	/** 计时器 */
	private GameTime msgTime;
	/**消息处理类 */
	public MsgHandle msgHandle;

	/**
	 * 消息框
	 */
	public Message()
	{
		setMsgTitle("");
		setMsgInfo("");
		setWidth(400);
		setHeight(230);
		msgTime = new GameTime();
	}
	/**
	 * 重载消息外部处理接口,更方便外部关闭和操作
	 * @param msgHandle
	 */
	public Message(MsgHandle msgHandle){
		this();
		this.msgHandle=msgHandle;
	}
	
	/**
	 * Only this overload sets MainCanvas.isPrompt; all three replace the DrawAble stack through
	 * setMsgInfo, so addDrawAble must come after setMsg.
	 */
	public Message setMsg(String msg, byte msgType, int msgEvent){
		setMsgInfo(msg);
		setMsgType(msgType);
		setMsgEvent(msgEvent);
		MainCanvas.isPrompt = true;
		move=0;
		return this;
	}
	public Message setMsg(String msg, byte msgType, int msgEvent, int w, int h){
		setMsgInfo(msg);
		setMsgType(msgType);
		setMsgEvent(msgEvent);
		setWidth(w);
		setHeight(h);
		move=0;
		return this;
	}
	/**
	 * 
	 * @param msg
	 *            消息内容
	 * @param msgType
	 *            消息类型
	 * @param move
	 *            滚动
	 */
	public Message setMsg(String msg, byte msgType, int msgEvent, int move) {
		setMsgInfo(msg);
		setMsgType(msgType);
		setMsgEvent(msgEvent);
		// Width and height are set back to their current values, so this overload keeps the size
		// from an earlier call.
		setWidth(width);
		setHeight(height);
		this.move=move;
		return this;
	}
	public void loadRes()
	{
		btAnNiu = new BtnFocus();
		setCmdID(0);
		kuangOut = new BtnFocus("/ui/jmian07.png");
		kuangInt = new BtnFocus("/ui/jmian02.png");
		ziTi_queRen = ImageCreat.createImage("/ziti/zt55.png");
		ziTi_quXiao = ImageCreat.createImage("/ziti/zt56.png");
		jmian14 = ImageCreat.createImage("/ui/jmian14.png");
		jmian18 = ImageCreat.createImage("/ui/jmian18.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
		button_r_0 = ImageCreat.createImage("/ui/button_r_0.png");
		button_r_1 = ImageCreat.createImage("/ui/button_r_1.png");
	}

	/**
	 * 消息绘制
	 * 
	 * @param g
	 *            画笔
	 */
	public void draw(Graphics g)
	{
		// run() may call closeMsg, which resets closeMillis to Long.MAX_VALUE and frees the
		// images; a changed value means the box just closed, and drawing on would use the released
		// frames.
		long closeAt = closeMillis;
		run();
		if (closeMillis != closeAt)
			return;
		Tools.drawBackground(g);
		drawKuang(g);
		Tools.drawString(g, getMsgInfo(), 547, 300, 340, 9896218, 35);
		// Extra items are drawn in the order they were added, on top of the frame and text.
		for(int i=0;i<drawAble.size();i++){
			drawAble.elementAt(i).draw(g);
		}
	}
	public Message addDrawAble(DrawAble da){
		drawAble.addElement(da);
		return this;
	}

	/**
	 * 交互框
	 */
	public void drawKuang(Graphics g)
	{
		// Layout is in fixed screen units; the TYPE_TIPS and TYPE_REPLY cases also store the
		// button origin that touch hit-testing uses.
		kuangOut.drawAnNiu(g, 220, 130, 865, 475);
		kuangInt.drawAnNiu(g, 245, 153, 805, 320);
		Tools.drawSquares(g, jmian18, 805, 87, 245, 483);
		Tools.drawImage(g, jmian14, 1080 - jmian14.getWidth(), 470 - jmian14.getHeight(), false);
		if(isBeat)
			Tools.drawImage(g, button_r_1, beatX, beatY, false);
		else
			Tools.drawImage(g, button_r_0, beatX, beatY, false);
		switch (msgType)
		{
		case TYPE_TIPS:
			leftX = 538;
			leftY = 495;
			Tools.drawImage(g, jmian12, 538, 495, false);
			Tools.drawImage(g, ziTi_queRen, MainMIDlet.WIDTH / 2 - ziTi_queRen.getWidth() / 2, 525 - ziTi_queRen.getHeight() / 2, 0);
			break;
		case TYPE_REPLY:
				leftX = 275;
				leftY = 495;
				leftWight = 545;
				// Two button frames 545 apart: the confirm frame at x 275 and the cancel frame at
				// x 820.
				for (int i = 0; i < 2; i++)Tools.drawImage(g, jmian12, i * 545 + 275, 495, false);
				Tools.drawImage(g,ziTi_queRen, (375 - ziTi_queRen.getWidth() / 2), (525 - ziTi_queRen.getHeight() / 2), 0);
				Tools.drawImage(g, ziTi_quXiao, (375 - ziTi_quXiao.getWidth() / 2 + 545), (525 - ziTi_quXiao.getHeight() / 2), 0);
			break;
		}
	}

	/**
	 * 输入
	 */
	public void key(int keyCode)
	{
		// In TYPE_REPLY the left pair first steps cmdID down to 0, then cmdIDvip down to 0; the
		// right pair steps cmdID up to 1, then cmdIDvip up to 4. From cmdID 1 and cmdIDvip 3, one
		// left press gives cmdID 0, and a second gives cmdIDvip 2.
		switch (getMsgType())
		{
		case TYPE_TIPS:
			switch (keyCode)
			{
			case 23:
				MainCanvas.playDuiHua();
				break;
			case 4:
				MainCanvas.playClickSound();
				closeMsg();
				break;
			}
			break;
		case TYPE_REPLY:
			switch (keyCode)
			{
			case 21:
			case 19:
				MainCanvas.playQieHuan();
				if (getCmdID() > 0)
				{
					setCmdID(getCmdID() - 1);
				} else if (getCmdIDVip() > 0)
				{
					setCmdIDVip(getCmdIDVip() - 1);
				}
				break;
			case 22:
			case 20:
				MainCanvas.playQieHuan();
				if (getCmdID() < 1)
				{
					setCmdID(getCmdID() + 1);
				} else if (getCmdIDVip() < 4)
				{
					setCmdIDVip(getCmdIDVip() + 1);
				}
				break;
			case 23:
				MainCanvas.playDuiHua();
				break;
			case 4:
				MainCanvas.playClickSound();
				closeMsg();
				break;
			}
			break;
		}
	}
	public boolean key(MotionEvent keyCode)
	{
		return isOnButton(keyCode);
	}
	/**
	 * Touch coordinates are divided by the MIDlet scale so they compare with the layout units used
	 * in drawKuang.
	 */
	public boolean isOnButton(MotionEvent keyCode) {
		float x = keyCode.getX() / MainMIDlet.scaleX;
		float y = keyCode.getY() / MainMIDlet.scaleY;
		int w = jmian12.getWidth();
		int h = jmian12.getHeight();
		int beatW = button_r_0.getWidth();
		int beatH = button_r_0.getHeight();
		// A press on the corner button only shows its pressed image; the result is decided on
		// release.
		if (keyCode.getAction() == MotionEvent.ACTION_DOWN && x > beatX && x < beatX + beatW && y > beatY && y < beatY + beatH) {
			MainCanvas.playClickSound();
			isBeat=true;
		}
		// Only a release can return true, and the edges are excluded by strict comparisons. In
		// TYPE_REPLY the corner button and the right frame both select cmdID 1 and the left frame
		// selects 0: with leftX 275 and leftWight 545 the right frame spans x 820 to 820 + w.
		if (keyCode.getAction() == MotionEvent.ACTION_UP) {
			isBeat=false;
			switch (getMsgType())
			{
			case Message.TYPE_TIPS:
				if (x > leftX && x < leftX + w && y > leftY && y < leftY + h) {
					MainCanvas.playClickSound();
					return true;
				}else if(x > beatX && x < beatX + beatW && y > beatY && y < beatY + beatH){
					return true;
				}
				break;
			case Message.TYPE_REPLY:
				if (x > beatX && x < beatX + beatW && y > beatY && y < beatY + beatH) {
					setCmdID(1);
					return true;
				}else if (x > leftX && x < leftX + w && y > leftY && y < leftY + h) {
					MainCanvas.playClickSound();
					setCmdID(0);
					return true;				
				} else if (x > leftX + leftWight && x < leftX + w + leftWight && y > leftY && y < leftY + h) {
					MainCanvas.playClickSound();
					setCmdID(1);
					return true;
				}
				break;
			}
		}
		return false;
	}
	
	private long closeMillis = Long.MAX_VALUE;
	private Runnable onClose;
	
	public void run(){
		// With no close scheduled, closeMillis is Long.MAX_VALUE and the time can never exceed it.
		if(System.currentTimeMillis() > closeMillis){
			closeMsg();
		}
	}
	
	/** 关闭消息 */
	public void closeMsg()
	{
		// The callback is cleared after it runs, so it fires at most once; any exception it throws
		// is swallowed so the reset below still happens.
		if(onClose!=null){
			try{onClose.run();}catch(Exception e){}
			onClose = null;
		}
		closeMillis = Long.MAX_VALUE;
		drawAble.removeAllElements();
		// The stack is dropped here, and the next setMsg (through setMsgInfo) must create a new
		// one before draw runs again.
		drawAble=null;
		setMsgTitle("");
		setMsgInfo("");
		setWidth(400);
		setHeight(230);
		setMsgEvent(-1);
		setShow(false);
		MainCanvas.isPrompt = false;
		setCmdID(0);
		free();
		
	}

	/** 释放内存 */
	public void free()
	{
		if (kuangOut != null)
		{
			kuangOut.freeAnNiu();
			kuangOut = null;
		}
		if (kuangInt != null)
		{
			kuangInt.freeAnNiu();
			kuangInt = null;
		}
		if (btAnNiu != null)
		{
			btAnNiu.freeAnNiu();
			btAnNiu = null;
		}
		ImageCreat.removeImage("/ziti/zt55.png");
		ImageCreat.removeImage("/ziti/zt56.png");
		ImageCreat.removeImage("/ui/jmian14.png");
		ImageCreat.removeImage("/ui/jmian18.png");
		ImageCreat.removeImage("/ui/jmian12.png");
		ziTi_queRen = null;
		ziTi_quXiao = null;
		jmian14 = null;
		jmian18 = null;
		jmian12 = null;
	}

	public Message showMsg(){
		// Images are reloaded on each show because closeMsg frees them.
		loadRes();
		// The shown flag is set for any type except 0, including the default -1.
		if(getMsgType()!=0){
			setShow(true);
		}
		isBeat=false;
		// Restarting the timer starts the CLOSE_TIME window that checkTime measures from this
		// show.
		msgTime.restart();
		return this;
	}

	public int getCmdID()
	{
		return cmdID;
	}
	public int getCmdIDVip()
	{
		return cmdIDvip;
	}
	public void setCmdID(int index)
	{
		this.cmdID = index;
	}

	public void setCmdIDVip(int index)
	{
		this.cmdIDvip = index;
	}
	/**
	 * 判断时间
	 * @return
	 */
	public boolean checkTime(){
		return msgTime.getDeltaTime()>=CLOSE_TIME;
	}

	public boolean isShow()
	{
		return isShow;
	}

	public void setShow(boolean isShow)
	{
		this.isShow = isShow;
	}

	public int getMsgEvent()
	{
		return msgEvent;
	}

	public void setMsgEvent(int msgEvent)
	{
		this.msgEvent = msgEvent;
	}

	public byte getMsgType()
	{
		return msgType;
	}

	public void setMsgType(byte msgType)
	{
		this.msgType = msgType;
	}

	public String getMsgTitle()
	{
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle)
	{
		this.msgTitle = msgTitle;
	}
	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public String getMsgInfo()
	{
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo)
	{
		// Each new text also replaces the list of extra drawables, discarding any added before.
		drawAble=new Stack<DrawAble>();
		this.msgInfo = msgInfo;
	}

	public void scheduleClose(float time, Runnable onClose){
		// time is in seconds: 1.5 gives a deadline 1500 ms ahead, which run() checks on each draw.
		closeMillis = System.currentTimeMillis() + (int)(time * 1000);
		this.onClose = onClose;
	}
}
