/*
 * Runs a scripted dialogue. DiologMain turns a script string into entries, and key -5 advances to
 * the next DiologInfo. For each entry, getPlayerNameString maps the entry's image code to a
 * portrait path and a speaker name. addImage then swaps the loaded portrait, and drawDiologInfo
 * paints the panel, portrait, name and text in the left or right layout the entry selects. When
 * the script runs out, endDiolog hides the UI and the panel, arrow and portrait resources are
 * released.
 */
package garlaro.gameBase;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.DCharacter;
import scene.ResManager;

import garlaro.data.NeedSaveData;
import garlaro.data.PetDataBase;
import garlaro.data.SavePetData;
import garlaro.data.UIData;
import garlaro.diolog.DiologInfo;
import garlaro.diolog.DiologMain;
import garlaro.game.ImageFight;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Father;
import garlaro.utils.Image8;
import garlaro.utils.ImageCreat;
import garlaro.utils.Tools;

public class DiologUI implements Father {

	public DiologMain diologMain;
	public DiologInfo diologInfo;
	/**
	 * Types 0 and 1 advance the same way. Only type 0 frees resources and clears the linked
	 * ImageFight's isDiolog flag when the script ends.
	 */
	public int type = 0;//对话UI模式
	public DCharacter icon;
	/**
	 * These offsets place the portrait from the left edge in layout 0, or mirrored from the right
	 * edge in layout 1. name_X1 and name_X2 are where the name and text start in each layout.
	 */
	public int imageRenWu_X = - 1;
	public int iconRenWu_X = 175;
	public int name_X1 = 535;
	public int name_X2 = 60;
	public int diologW = 720;
	public String mingZiString;
	
	public Image image;

	public Image8 imageDown;
	public DCharacter jiantt;
	public boolean isNeedShow = true;

	public String saveName;
	public int adddd;

	public ImageFight imageFight;

	/**
	 * init must run before the script is parsed, because getNextDiolog loads the first entry's
	 * portrait at once and draw needs the panel and arrow.
	 */
	public DiologUI(String string) {
		init();
		initData();
		diologMain = new DiologMain(string);
		diologMain.showAll();
		getNextDiolog();
		adddd = 0;
	}

	/**
	 * While entries remain, this loads the next entry and its portrait. Otherwise it ends the
	 * dialogue and releases everything, testing for null because endDiolog may already have run
	 * free.
	 */
	public void getNextDiolog() {
		if (diologMain.hasNext()) {
			diologInfo = diologMain.getNextInfo();
			addImage(getPlayerNameString());
		} else {
			endDiolog();
			removeImage();
			if(imageDown != null){
				imageDown.free();
				imageDown = null;
			}
			ResManager.remove("/ui_mode/jiantt.role");
			if (jiantt != null) {
				jiantt.removeAllImage();
				jiantt = null;
			}
		}
	}

	public boolean isHaveNext() {
		return diologMain.hasNext();
	}

	/**
	 * Unlike getNextDiolog, this does not check hasNext, so isHaveNext should be true before it is
	 * called.
	 */
	public void nextDiolog() {
		diologInfo = diologMain.getNextInfo();
		addImage(getPlayerNameString());
	}

	public void endStartDiolog() {
		removeImage();
		if(imageDown != null){
			imageDown.free();
			imageDown = null;
		}
		ResManager.remove("/ui_mode/jiantt.role");
		jiantt.removeAllImage();
		jiantt = null;
	}

	public DiologUI(ImageFight imageFight, int type, String string) {
		this.type = type;
		this.imageFight = imageFight;
		init();
		initData();
		switch (type) {
		case 0:
			diologMain = new DiologMain(string);
			break;
		case 1:
			diologMain = new DiologMain(string);
			break;
		}
		diologMain.showAll();
		getNextDiolog();
	}

	public String getDiologName() {
		return "";
	}

	/**
	 * Returns {path, kind}, where kind "role" loads an animation and "png" a still image. It also
	 * sets mingZiString. Negative codes pick fixed speakers: -300 is pet 418, -200 the player,
	 * -100 the current pet, and -1 and -2 are two fixed portraits. Any other code is a pet id plus
	 * one, so code 5 shows pet 4.
	 */
	public String[] getPlayerNameString() {
		String string[] ={"",""} ;
		int petId = diologInfo.getImageName();
		switch (petId) {
		case -300:
			string[0] = weiZhi(418);
			string[1] = "role";
			mingZiString = PetDataBase.getPetName(418);
			break;
		case -200:
			string[0] = UIData.getPlayerTu();
			string[1] = "png";
			mingZiString = MainCanvas.gameName[MainCanvas.gameLoginNum];
			break;
		case -100:
			string[0] = weiZhi(SavePetData.getOneByPetAllId(NeedSaveData.getNowChosePet()[0]).getPetId());
			string[1] = "role";
			mingZiString = PetDataBase.getPetName(SavePetData.getOneByPetAllId(NeedSaveData.getNowChosePet()[0]).getPetId());
			break;
		case -1:
			string[0] = "/touxiang/rtx0d.png";
			string[1] = "png";
			mingZiString = "莫妮卡";
			break;
		case -2:
			string[0] = "/touxiang/rtx0d_2.png";
			string[1] = "png";
			mingZiString = "莫妮卡";
			break;
		default:
			string[0] = weiZhi(petId - 1);
			string[1] = "role";
			mingZiString = PetDataBase.getPetName(petId-1);
			break;
		}
		return string;
	}

	/**
	 * Picks the portrait variant by the entry's side: 0 gives getPetChName and 1 gives
	 * getPetChName_2. Any other side returns "", so addImage loads nothing.
	 */
	public String weiZhi(int petId) {
		String string = "";
		switch (diologInfo.getWeiZhi()) {
		case 0:
			string = PetDataBase.getPetChName(petId);
			break;
		case 1:
			string = PetDataBase.getPetChName_2(petId);
			break;
		}
		return string;
	}

	/**
	 * The previous portrait is always removed first, so at most one is held. saveName is kept
	 * because removeImage releases by that path.
	 */
	public void addImage(String[] string) {//0 是str  1是type
		if(string[0].length() <= 0){
			removeImage();
		}else{
			removeImage();
			saveName = string[0];
			if(string[1].equals("role")){
				icon = new DCharacter(ResManager.getDAnimat(saveName, 0));
			}else if(string[1].equals("png")){
				image = ImageCreat.createImage(saveName);
			}
		}
	}
	public void removeImage(){
		if(icon != null){
			icon.removeAllImage();
			ResManager.remove(saveName);
			icon = null;
		}
		if(image != null){
			ImageCreat.removeImage(saveName);
			image = null;
		}
	}

	@Override
	public void init() {
		imageDown = new Image8(0, MainMIDlet.HEIGHT - 233);
		jiantt = new DCharacter(ResManager.getDAnimat("/ui_mode/jiantt.role", 0));
	}

	@Override
	public void initData() {
	}

	@Override
	public void free() {
		if (imageDown != null) {
			imageDown.free();
			imageDown = null;
		}
		ResManager.remove("/ui_mode/jiantt.role");
		jiantt.removeAllImage();
		jiantt = null;
	}

	@Override
	public void run() {
		if(!isNeedShow){
		}
	}

	@Override
	public void draw(Graphics g) {
		if (isNeedShow) {
			drawDiologInfo(g);
		}
	}

	/**
	 * Input counts only while the dialogue is shown, and in both types only key -5 advances.
	 */
	@Override
	public void keyDown(int keyCode) {
		if (isNeedShow) {
			switch (type) {
			case 0:
				switch (keyCode) {
				case -5:
					getNextDiolog();
					break;
				}
				break;
			case 1:
				switch (keyCode) {
				case -5:
					getNextDiolog();
					break;
				}
				break;
			}
		}
	}

	/**
	 * isNeedShow is cleared first so that draw and keyDown stop touching resources that free
	 * releases.
	 */
	public void endDiolog() {
		isNeedShow = false;
		switch (type) {
		case 0:
			if (imageFight != null) {
				imageFight.isDiolog = false;
			}
			free();
			break;
		}
	}

	@Override
	public void keyUp(int keyCode) {

	}

	/**
	 * Side 0 puts the portrait on the left, the text at x 535 and the arrow at x 1160. Side 1
	 * mirrors the portrait to WIDTH minus offset minus image width, with the text at x 60 and the
	 * arrow at x 710. A still image is used in preference to an animation.
	 */
	private void drawDiologInfo(Graphics g) {
		int weiZhi = diologInfo.getWeiZhi();
		String diolog = diologInfo.getDiolog();
		imageDown.draw(g);
		if (diologInfo != null) {
			switch (weiZhi) {
			case 0:
				if(image != null){
					Tools.drawImage(g, image, imageRenWu_X, MainMIDlet.HEIGHT - image.getHeight(), 0);
				}else{
					if(icon != null){
						icon.logicAnimation(iconRenWu_X, MainMIDlet.HEIGHT);
						icon.drawAnimation(g, false);
					}
				}
				Tools.drawString(g, mingZiString + ":", name_X1, 510, 0xf3f32c, 26, false, 0, 0);
				Tools.drawString(g, diolog, name_X1, 555, diologW, 45, 0xffffff, 26, false, 0);
				jiantt.paint(g, 1160, MainMIDlet.HEIGHT - 30, false);
				break;
			case 1:
				if(image != null){
					Tools.drawImage(g, image, MainMIDlet.WIDTH - imageRenWu_X - image.getWidth(), MainMIDlet.HEIGHT - image.getHeight(), 0);
				}else{
					if(icon != null){
						icon.logicAnimation(MainMIDlet.WIDTH - iconRenWu_X, MainMIDlet.HEIGHT);
						icon.drawAnimation(g, false);
					}
				}
				Tools.drawString(g, mingZiString + ":", name_X2, 510, 0xf3f32c, 26, false, 0, 0);
				Tools.drawString(g, diolog, name_X2, 555, diologW, 45, 0xffffff, 26, false, 0);
				jiantt.paint(g, 710, MainMIDlet.HEIGHT - 30, false);
				break;
			}
		}
	}

}
