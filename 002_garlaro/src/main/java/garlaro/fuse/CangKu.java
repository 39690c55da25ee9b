/*
 * Lets the player pick one pet from a scrollable four-column grid and put it into a slot of the
 * owning fusion screen. The constructor fills the candidate list with one of three SavePetData
 * queries, chosen by countInt, then preloads the icons. draw paints the grid through drawAllPet,
 * which also records the cell geometry that getContact later uses for touch hits, and a details
 * panel for the selected pet. mainKey turns drags into a vertical offset snapped to whole
 * 155-pixel rows. A second tap on the selected cell writes that pet into the owner's petData at
 * indexID and returns the owner to state 0.
 */
package garlaro.fuse;

import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.PetExp;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.data.UIData;
import garlaro.gameBagTeam.Bag_RongHe;
import garlaro.gameBase.BtnFocus;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.ImageCreat;
import garlaro.utils.Message;
import garlaro.utils.Tools;

public class CangKu implements Father {
    public Bag_RongHe rongHeWu;
	public int indexID;
	public int countInt;
	public int[] petID;
	//
	public final int per = 6; 
	//
	public int xiuGai = 30;
	public int index;
	// 点击其他格子前选中的序号
	public int m;
	// 滚动后首个可见格子的序号
	public int n;
	/**
	 * Icons parallel to petData; an entry stays null where the pet entry is null.
	 */
	private Image[] touXiang;
	public int itemX;
	public int itemY;
	public int itemW;
	public int itemH;
	public int widh;
	public int hight;
	public BtnFocus btnFocus;
	//
	public int petMoveUp;
	/**
	 * Touch y at ACTION_DOWN, the origin for measuring a drag.
	 */
	public float writDown = 0;
	//
	public float writMove = 0;
	public PetData[] petData;
	public boolean isStarMove;
	public Message msg;
	private Image jmian00;
	private Image djsm123;
	/**
	 * Last touch position in logical coordinates, screen pixels divided by the MIDlet scale.
	 */
	float x;
	float y;
	public CangKu(Bag_RongHe rongHeWu, int indexID, int countInt, int[] petID) {
		this.rongHeWu = rongHeWu;
		this.indexID = indexID;
		this.countInt = countInt;
		this.petID = petID;
		init();
		initData();
	}
	@Override
	public void init() {
		
		// countInt tells how many entries of petID are used: 0 none, 1 only petID[0], otherwise
		// the first two.
		if(countInt == 0)
		{
			petData = SavePetData.getPetALL_OneIsChuZhan();
		}else if(countInt == 1){
			petData = SavePetData.getPetALL_OneIsRemove(petID[0], countInt);
		}else{
			petData = SavePetData.getPetALL_TwoIsRemove(petID[0], petID[1], countInt);
		}
		//
		btnFocus = new BtnFocus();
		msg = new Message();
	}
	public void initAllIcon() {
		touXiang = new Image[petData.length];
		for (int i = 0; i < petData.length; i++) {
			if (petData[i] != null) {
				petData[i].makeAll();
				// While propsNum[5] is above zero, each pet gets flag 1 and AddShuXing on top of
				// makeAll; otherwise the flag is reset to 0.
				if(PropData.propsNum[5] > 0)
				{
					//饺囊状态
					petData[i].setIsUseJiaoNang(1);
					petData[i].AddShuXing(petData[i]);
				}else{
					//饺囊状态
					petData[i].setIsUseJiaoNang(0);
				}
				touXiang[i] = ImageCreat.createImage(getTouXiang(petData[i]));
			}
		}
	}
	public String getTouXiang(PetData scpet) {
		return PetDataBase.getPetTouXiang(scpet.getPetId());
	}
	@Override
	public void initData() {
		initMove();
		initAllIcon();
		jmian00 = ImageCreat.createImage("/ui/jmian00.png");
		djsm123 = ImageCreat.createImage("/ziti/djsm123.png");
	}
	/**
	 * Starts at the top of the grid with the first cell selected.
	 */
	private void initMove() {
		index = 0;
		petMoveUp = 0;
		writDown = 0;
		writMove = 0;
		isStarMove = false;
		n = 0;
		m = 0;
	}
	@Override
	public void free() {

	}
	@Override
	public void run() {

	}
	public void drawAllPet(Graphics g) {
		// 裁切区域
		g.clipRect(540, 220+Tools.OFFSET_Y, 615, 445);
		int idact = 0;
		// 补齐到整行
		if (petData.length%4 != 0) {
			idact = 4 - petData.length%4;
		     }
		if (petData.length < 12) {
			idact = 12;
         }else{
        	idact = idact + petData.length;
         }
		//
		for (int i = 0; i < idact; i++) {
			 // A row is drawn only while its top, shifted by petMoveUp, lies strictly between 72
			 // and 692.
			 if(i/4*155+205+22 + petMoveUp > 72 && i/4*155+205+22 + petMoveUp < 692)
			 {
			   Tools.drawSquares(g, jmian00, 120, 122, 
					i%4*160 + 550,
					i/4*155+205+22 + petMoveUp+Tools.OFFSET_Y);
			 }
		}
		// 头像
		for (int i = 0; i < petData.length; i++) {
			if(i/4*155+205+22 + petMoveUp > 72 && i/4*155+205+22 + petMoveUp < 692)
			{
				if(touXiang[getIndexXY(i)] != null)
				{
				// Each icon is centred in its cell at x = column*160+610 and y = row*155+288.
				Tools.drawImage(g, touXiang[getIndexXY(i)],
						i % 4 * 160+610-touXiang[getIndexXY(i)].getWidth()/2,
						i / 4 * 155+288-touXiang[getIndexXY(i)].getHeight()/2 + petMoveUp + Tools.OFFSET_Y, false);
				}
			}
		}
		g.restore();
		// Cell geometry recorded for getContact; taps can register only after this method has run
		// at least once.
		itemX = 550;
		itemY = 227 + Tools.OFFSET_Y;
		itemW = 120;
		widh = 160;
		itemH = 122;
		hight = 155;
		// The focus frame includes petMoveUp, so it moves with the grid.
		btnFocus.draw(g, 127, 128, index % 4 * 160 + 546,
				(index / 4 * 155) + 212 + 12 + petMoveUp + Tools.OFFSET_Y);
	}

	private void drawShuoMing(Graphics g) {
		Tools.drawImage(g, djsm123, 320-djsm123.getWidth()/2, 225 - djsm123.getHeight()/2 + Tools.OFFSET_Y, false);
		UIData.drawPetPinZhi(g, 160, 280 + Tools.OFFSET_Y, petData[getIndexXY(index)]);
		UIData.drawPetName1(g, 280, 280 + Tools.OFFSET_Y, petData[getIndexXY(index)]);
		Tools.drawString(g, "属性: "+UIData.getPetColor(petData[getIndexXY(index)])[1],
				160, 320 + Tools.OFFSET_Y, 0xFFFFFF, 26, false, 0, 0);
		Tools.drawString(g, "等级: "+petData[getIndexXY(index)].getLevel(),
				160, 360 + Tools.OFFSET_Y, 0xFFFFFF, 26, false, 0, 0);
		// From level 90 up, the experience ratio is replaced by a max label.
		if(petData[getIndexXY(index)].getLevel()>=90)
		{
		Tools.drawString(g, "经验: "+"最大值",
				160, 400 + Tools.OFFSET_Y, 0xFFFFFF, 26, false, 0, 0);
		}else {
		Tools.drawString(g, "经验: "+petData[getIndexXY(index)].getExperience()+"/"+getShengJiJingYan(),
				160, 400 + Tools.OFFSET_Y, 0xFFFFFF, 26, false, 0, 0);
        }
		Tools.drawString(g, "资质: "+petData[getIndexXY(index)].getPinZhi()+"/"+getPinZhiMax(),
				160, 440 + Tools.OFFSET_Y, 0xFFFFFF, 26, false, 0, 0);
		Tools.drawString(g, "生命: "+petData[getIndexXY(index)].getMaxEndHP(),
				160, 480 + Tools.OFFSET_Y, 0xFFFFFF, 26, false, 0, 0);
		Tools.drawString(g, "防御: "+petData[getIndexXY(index)].getMaxEndDEF(),
				160, 520 + Tools.OFFSET_Y, 0xFFFFFF, 26, false, 0, 0);
		Tools.drawString(g, "攻击: "+petData[getIndexXY(index)].getMaxEndATK(),
				160, 560 + Tools.OFFSET_Y, 0xFFFFFF, 26, false, 0, 0);
		Tools.drawString(g, "速度: "+petData[getIndexXY(index)].getMaxEndSPEED(),
				160, 600 + Tools.OFFSET_Y, 0xFFFFFF, 26, false, 0, 0);
	}

	public int getShengJiJingYan() {
		// levelExp is indexed from zero, so a level-1 pet reads entry 0.
		return PetExp.levelExp()[petData[getIndexXY(index)].getLevel() - 1];
	}
	private int getPinZhiMax() {
		int pinzhimax = 0;
		// Quality 1, 2 and 3 cap aptitude at 60, 120 and 255; any other quality shows 0.
		switch (petData[getIndexXY(index)].getQuality())  {
		case 1:
			pinzhimax = 60;
			break;
		case 2:
			pinzhimax = 120;
			break;
		case 3:
			pinzhimax = 255;
			break;
		}
		return pinzhimax;
	}
	@Override
	public void draw(Graphics g) { // 绘制
		// When no pets are saved, only the message overlay can be drawn.
		if (SavePetData.getNum() > 0) {
			// The background image is created lazily and kept on the shared bag object.
			if (rongHeWu.gameBag.jmian03 == null) {
				rongHeWu.gameBag.jmian03 = ImageCreat.createImage("/ui/jmian03.png");
			}
			Tools.drawSquares(g, rongHeWu.gameBag.jmian03, 393, 460, 121, 213 + Tools.OFFSET_Y);
			Tools.fillRect(g, 135, 66, 1000, 70, 0);
			Tools.drawString(g, "选中萌兽后，再次点击确认选择", MainMIDlet.WIDTH/2, 90 + Tools.OFFSET_Y, Tools.getColor(0xFF0000, 0x6666FF), 45,
					false, 0, 1);
			drawAllPet(g);
			// The details panel needs a non-empty list and a non-null selected entry.
			if (petData.length > 0 && petData[getIndexXY(index)] != null) {
				drawShuoMing(g);
			} else { // 空的
				Tools.drawString(g, "萌兽不足", 115, 440 + Tools.OFFSET_Y, 0xFFFFFF,
						26, false, 0, 1);
			}
		}
		// The message is drawn last so it overlays the grid.
		if(msg.isShow())
		{
			msg.draw(g);
		}
	}
	public void keyDown(MotionEvent event) { // 按键消息
		// While a message is shown, touches go only to it and the grid ignores them.
		if(msg.isShow())
		{
			msgKey(event);
		}else{
			mainKey(event);
		}
	}
	@Override
    public void keyDown(int events) { // 按键消息
		// Back closes the picker only while no message is open.
		if (events == KeyEvent.KEYCODE_BACK && !msg.isShow()) {
			// 返回键
			rongHeWu.changeState(0);
		}
	}
	private void msgKey(MotionEvent event) {
		// A type-1 message closes on event 0, and a type-2 message closes on event 10 whatever its
		// command.
		if (msg.isOnButton(event))
        {
            if (msg.getMsgType() == 1)
            {
                if (msg.getMsgEvent() == 0)
                    msg.closeMsg();
            }
            else if (msg.getMsgType() == 2)
            {
                if (msg.getMsgEvent() == 10)
                {
                    if (msg.getCmdID() == 0)
                        msg.closeMsg();
                    else
                    	msg.closeMsg();
                }
            }
        }
	}
	public void mainKey(MotionEvent event) {
		x = event.getX()/MainMIDlet.scaleX;
		y = event.getY()/MainMIDlet.scaleY;
		if (rongHeWu.gameBag.drawBack != null
				&& rongHeWu.gameBag.drawBack.isKeyDown(event)) {
			MainCanvas.playClickSound();
			// 返回键
			rongHeWu.changeState(0);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			writDown = y;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Scrolling is enabled only with more than 12 pets, the three rows that fit; a move
			// under 10 pixels does not count as a drag.
			if(petData.length > 12)
			{
				if (Math.abs(y - writDown) >= 10) {
					// Math.abs()绝对值
					isStarMove = true;
					// New offset is the drag distance plus the offset from the previous drag,
					// clamped to 0 so the first row cannot move below the top.
					petMoveUp = (int) (y - writDown + writMove);
					if (petMoveUp >= 0) {
						petMoveUp = 0;
					}
					// Bottom limit: the last row must end 465 pixels (three rows) below the view
					// top; for 14 pets there are 4 rows, so petMoveUp stops at -4*155+465 = -155.
					int yushu =petData.length%4;
					// 限制滚动到最后一行
					int js = petData.length/4;
					if(yushu == 0)
					{
						if(-petMoveUp + 465 >= js*155)
						{
							petMoveUp = -js*155 + 465;
						}
					}
					if(yushu != 0)
					{
						if(-petMoveUp + 465 >= (js+1)*155)
						{
							petMoveUp = -(js+1)*155 + 465;
						}
					}
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isStarMove) {
				// 对齐到整行
				index = Math.abs(petMoveUp) / 155 * 4;
				n = index;
				petMoveUp = (int) ( (petMoveUp / 155 * 155));
				writMove = petMoveUp;
				isStarMove = false;
			} else {
				// 当前页面按钮的位置
				for (int i = 0; i < 12; i++) {
					if (getContact(i, x, y)) {
						// Tapping the selected cell again confirms it: the pet goes into the
						// owner's slot indexID and the owner returns to state 0.
						if(index == n+i)
						{
							MainCanvas.playClickSound();
							if (petData.length != 0)
							{
								rongHeWu.petData[indexID]= petData[getIndexXY(index)];
								rongHeWu.changeState(0);
							} else {
								rongHeWu.changeState(0);
							}
						}else{
							m = index;
							index = n + i;
							// A tap on an empty padding cell restores the previous selection from
							// m.
							if(index < petData.length)
							{
								MainCanvas.playClickSound();
							}else{
								index = m;
							}
						}
					}
				}
			}
		}
	}
	public boolean getContact(int i, float x, float y) {
		// Touches below y 710 never hit a cell; bounds are exclusive, so cell 5 spans x 710-830
		// and y 382-504 (plus OFFSET_Y).
		if (y <= 710) {
			// 判断是否在格子区域
			if (x > itemX + i % 4 * widh
					&& x < itemX + itemW + i % 4 * widh
					&& y > itemY + i / 4 * hight
					&& y < itemY + itemH + i / 4 * hight) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns its argument, so grid position and list index are the same; every petData and
	 * touXiang lookup goes through it.
	 */
	public int getIndexXY(int indexs) {
		return indexs;
	}
	@Override
	public void keyUp(int events) { // 松开按键

	}
}
