/*
 * Shows one dialogue line in a bottom panel, with a portrait and an arrow animation. The
 * constructor stores the text and portrait paths, then init loads the panel, arrow and portraits.
 * draw paints them each frame, and free releases what init loaded. The two-argument constructor
 * uses fixed portrait paths.
 */
package garlaro.gameBase;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.DCharacter;
import scene.ResManager;

import garlaro.data.NeedSaveData;
import garlaro.data.PetDataBase;
import garlaro.data.SavePetData;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.Image8;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

public class DiologTwo implements Father{

	private Image icon;
	private Image icon2;
	private Image8 image8;
	private DCharacter jiantt;

	private int weiZhi;
	private String info;
	private String iconString;
	private String iconString2;

	public final int yy = 430;
	

	public DiologTwo(int weiZhi , String info){
		this.weiZhi = weiZhi;
		this.info = info;
		
		iconString = "/touxiang/rtx0d.png";
		iconString2 = "/touxiang/rtx0d_2.png";

		init();
		initData();
	}

	public DiologTwo(int weiZhi , String info , String iconString, String iconString2){
		this.weiZhi = weiZhi;
		this.info = info;
		
		this.iconString = iconString;
		this.iconString2 = iconString2;
		init();
		initData();
	}

	/**
	 * Takes the first currently chosen pet entry and resolves its saved record to a pet id. It
	 * then returns that pet's name from PetDataBase.
	 */
	public static String getMyPet(){//返回宠物名
		return PetDataBase.getPetChName(SavePetData.getOneByPetAllId(NeedSaveData.getNowChosePet()[0]).getPetId());
	}
	
	public void init() {

		image8 = new Image8(0, MainMIDlet.HEIGHT - 233);
		
		jiantt = new DCharacter(ResManager.getDAnimat("/ui_mode/jiantt.role", 0));
		
		// A null or empty path skips loading and leaves that icon null, and draw and free both
		// test for null.
		if(iconString != null && iconString.length() > 0){
			icon = ImageCreat.createImage(iconString);
		}
		if(iconString2 != null && iconString2.length() > 0){
			icon2 = ImageCreat.createImage(iconString2);
		}
	}

	public void initData() {

	}

	public void free() {
		if(image8 != null){
			image8.free();
			image8 = null;
		}
		ResManager.remove("/ui_mode/jiantt.role");
		jiantt.removeAllImage();
		jiantt = null;
		// The image cache is keyed by path, so each path is cleared only after its image has been
		// removed.
		if(icon != null){
			ImageCreat.removeImage(iconString);
			icon = null;
			iconString = null;
		}
		if(icon2 != null){
			ImageCreat.removeImage(iconString2);
			icon2= null;
			iconString2 = null;
		}
		
	}

	@Override
	public void run() {
	}

	@Override
	public void draw(Graphics g) {
		image8.draw(g);
		int name_X1 = 500;
		int diologW = 720;
		// With null info only the panel is drawn. Only icon2 is used as the portrait,
		// bottom-aligned at x 0.
		if(info != null){
			if(icon2 != null){
				Tools.drawImage(g, icon2, 0, MainMIDlet.HEIGHT - icon2.getHeight(), 0);
			}
			Tools.drawString(g, "莫妮卡:", name_X1, 510, 0xf3f32c, 26, false, 0, 0);
			Tools.drawString(g, info, name_X1, 555, diologW, 45, 0xffffff, 26, false, 0);
			jiantt.paint(g, 1160, MainMIDlet.HEIGHT - 30, false);
		}
	}

	//键盘按下事件
	public void keyDown(int keyCode) {
		
	}

	//键盘弹起事件
	public void keyUp(int keyCode) {
	}

}
