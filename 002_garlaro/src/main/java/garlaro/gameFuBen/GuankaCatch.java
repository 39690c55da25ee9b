package garlaro.gameFuBen;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import scene.DCharacter;
import scene.ResManager;

import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.data.UIData;
import garlaro.gameBase.BtnFocus;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.pet.BuffFactory;
import garlaro.pet.PetAttack;
import garlaro.utils.ImageCreat;
import garlaro.utils.Maths;
import garlaro.utils.Tools;

/**
 * 灵兽降临: after a won stage one of its enemies can be caught. Each throw uses a 数码球 (prop 2)
 * and catches with PetAttack.catchPetLv's chance (sure in the opening's tutorial); after
 * MAX_TRY misses the pet breaks free, unless a 粘着剂 (prop 3) holds it, which also adds
 * GLUE_BONUS to the chance. A caught pet joins the player's pets and is saved. Leaving goes back
 * to the stage choice.
 */
public class GuankaCatch {
	public static final int MAX_TRY = 3;
	public static final int GLUE_BONUS = 20;
	public static final int READY = 0, THROW = 1, RESULT = 2, END = 3;
	private static final String[] BUTTON = { "捕捉", "粘着剂", "离开" };
	private static final int BTN_X = 330, BTN_Y = 590, BTN_W = 200, BTN_H = 70, BTN_GAP = 210;

	public GuanKaGame game;
	public PetData petData;
	public int chance;
	public int tries;
	public boolean isStuck;
	public int state;
	public boolean isCaught;
	public boolean isEscaped;
	public String message = "";
	public int index;
	private int throwTick;
	private String rolePath;
	private DCharacter pet;
	private boolean hasRole;
	private DCharacter ball;
	private BtnFocus btnFocus;
	private Image jmian07, jmian02, jmian12;

	public GuankaCatch(String petString, GuanKaGame game) {
		this.game = game;
		petData = new PetData(petString);
		petData.setId(0);
		petData.setPetHp(0);
		petData.setIsUseJiaoNang(0);
		chance = NeedSaveData.isPassKaiPian()
				? PetAttack.catchPetLv(petData, PetDataBase.getJieDuan(petData.getPetId()))
				: 100;
		rolePath = PetDataBase.getPetChName_2(petData.getPetId());
		Object role = ResManager.getDAnimat(rolePath, 0);
		hasRole = role != null;
		pet = new DCharacter(role);
		btnFocus = new BtnFocus();
		jmian07 = ImageCreat.createImage("/ui/jmian07.png");
		jmian02 = ImageCreat.createImage("/ui/jmian02.png");
		jmian12 = ImageCreat.createImage("/ui/jmian12.png");
		state = READY;
	}

	/** Throws a ball, if there is one. */
	public void catchPet() {
		if (PropData.propsNum[2] <= 0) {
			result("数码球不够，请去商店购买", READY);
			return;
		}
		PropData.propsNum[2]--;
		sendProp(2);
		ball = new DCharacter(ResManager.getDAnimat("/ui_mode/zhuaqu01.role", 0));
		throwTick = 0;
		state = THROW;
		MainCanvas.playBuHuo();
	}

	/** What a thrown ball does once it lands. */
	public void land(int roll) {
		if (roll < chance) {
			isCaught = true;
			SavePetData.addPetData(petData);
			MainCanvas.saveData.savePetData(0, 0, 0);
			MainCanvas.saveData.start();
			MainCanvas.playBuHuoChengGong();
			result("捕捉成功！" + PetDataBase.getPetName(petData.getPetId()) + "已放入仓库", END);
		} else {
			tries++;
			MainCanvas.playBuHuoShiBai();
			if (!isStuck && tries >= MAX_TRY) {
				isEscaped = true;
				result("宝宝挣脱跑掉了！", END);
			} else {
				result("捕捉失败，再试一次吧！", READY);
			}
		}
	}

	/** Holds the pet with a 粘着剂: it no longer breaks free and is easier to catch. */
	public void useGlue() {
		if (isStuck) {
			result("宝宝已经被粘住了", READY);
		} else if (PropData.propsNum[3] <= 0) {
			result("没有粘着剂了，请去商店购买", READY);
		} else {
			PropData.propsNum[3]--;
			sendProp(3);
			isStuck = true;
			chance = Math.min(100, chance + GLUE_BONUS);
			result("宝宝被粘住了，成功率提高", READY);
		}
	}

	private void sendProp(int prop) {
		game.mc.propsUpdate_send(PropData.propsCode[prop] + "-" + PropData.propsNum[prop]);
	}

	/** Back to the stage choice. */
	public void leave() {
		MainCanvas.playClickSound();
		game.catchFree();
		game.goToShaPan();
	}

	private int after;

	private void result(String text, int next) {
		message = text;
		after = next;
		state = RESULT;
	}

	public void run() {
		if (state == THROW) {
			throwTick++;
			if (ball.isOver() || throwTick > 40) {
				ball = null;
				land(Maths.nextInt(100));
			}
		}
	}

	public void draw(Graphics g) {
		Tools.drawBackground(g);
		Tools.drawSquares(g, jmian07, 720, 620, (MainMIDlet.WIDTH - 720) / 2, 60);
		Tools.drawSquares(g, jmian02, 680, 380, (MainMIDlet.WIDTH - 680) / 2, 140);
		Tools.drawString(g, "灵兽降临", MainMIDlet.WIDTH / 2, 80, 0xffe060, 45, true, 0, 1);
		if (hasRole) {
			pet.paint(g, MainMIDlet.WIDTH / 2, 420, false);
		} else {
			// no animation for this kind: a block of its series' colour
			Tools.fillRect(g, MainMIDlet.WIDTH / 2 - 60, 270, 120, 150,
					BuffFactory.COLOR[petData.getSeriesNum() % BuffFactory.COLOR.length]);
		}
		if (ball != null) {
			ball.paint(g, MainMIDlet.WIDTH / 2, 420, false);
		}
		UIData.drawPetName3(g, MainMIDlet.WIDTH / 2, 440, petData);
		Tools.drawString(g, "捕捉成功率: " + chance + "%    数码球: " + PropData.propsNum[2]
				+ "    粘着剂: " + PropData.propsNum[3], MainMIDlet.WIDTH / 2, 480, 0xffffff, 28,
				false, 0, 1);
		if (state == RESULT) {
			Tools.drawString(g, message, MainMIDlet.WIDTH / 2, 530, 0xff6040, 32, true, 0, 1);
		}
		for (int i = 0; i < BUTTON.length; i++) {
			int x = BTN_X + i * BTN_GAP;
			Tools.drawSquares(g, jmian12, BTN_W, BTN_H, x, BTN_Y);
			Tools.drawString(g, BUTTON[i], x + BTN_W / 2, BTN_Y + 18, 0xffffff, 32, true, 0, 1);
		}
		if (state == READY) {
			btnFocus.draw(g, BTN_W, BTN_H, BTN_X + index * BTN_GAP, BTN_Y);
		}
	}

	private void press(int button) {
		switch (button) {
		case 0:
			catchPet();
			break;
		case 1:
			useGlue();
			break;
		case 2:
			leave();
			break;
		}
	}

	/** A key or touch on a shown result goes on: to the buttons, or away once it is decided. */
	private void goOn() {
		if (after == END) {
			leave();
		} else {
			state = READY;
		}
	}

	public void keyDown(int keyCode) {
		if (state == RESULT) {
			goOn();
			return;
		}
		if (state != READY) {
			return;
		}
		switch (keyCode) {
		case 21:
			index = (index + BUTTON.length - 1) % BUTTON.length;
			break;
		case 22:
			index = (index + 1) % BUTTON.length;
			break;
		case 23:
			press(index);
			break;
		case 4:
			leave();
			break;
		}
	}

	public void keyDown(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return;
		}
		if (state == RESULT) {
			goOn();
			return;
		}
		if (state != READY) {
			return;
		}
		float x = event.getX() / MainMIDlet.scaleX;
		float y = event.getY() / MainMIDlet.scaleY;
		for (int i = 0; i < BUTTON.length; i++) {
			int bx = BTN_X + i * BTN_GAP;
			if (x > bx && x < bx + BTN_W && y > BTN_Y && y < BTN_Y + BTN_H) {
				index = i;
				press(i);
			}
		}
	}

	public void free() {
		pet.removeAllImage();
		ResManager.remove(rolePath);
		btnFocus.free();
		ImageCreat.removeImage("/ui/jmian07.png");
		ImageCreat.removeImage("/ui/jmian02.png");
		ImageCreat.removeImage("/ui/jmian12.png");
	}
}
