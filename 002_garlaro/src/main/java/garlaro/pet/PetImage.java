package garlaro.pet;

import javax.microedition.lcdui.Graphics;

import scene.DCharacter;
import scene.ResManager;

import garlaro.atk.Attack;
import garlaro.data.PetData;
import garlaro.data.PetDataBase;
import garlaro.game.ImageFight;
import garlaro.main.MainCanvas;
import garlaro.main.MainMIDlet;
import garlaro.utils.Tools;

/**
 * A pet in the image fight. ImageFight hands it each of its blows (startFight) and steps it with
 * fight() until the blow is done, when it asks ImageFight for the next one: it runs up to the
 * foe, strikes (the foe takes the HP the text fight worked out, and the blow's buff), waits, and
 * stays in front for a chain blow until returnBack sends it home. run() moves it home, shakes it
 * when struck and fades the numbers over it.
 */
public class PetImage extends PetFather {
	private static final int STAND = 0, RUSH = 1, HIT = 2, FRONT = 3, BACK = 4, SKIP = 5;
	private static final int RUSH_FRAMES = 6, HIT_FRAMES = 12, POPUP_FRAMES = 20, GAP = 220;

	public DCharacter character;
	public ImageFight imageFight;
	private String rolePath;
	private boolean hasRole;
	private int homeX, homeY, x;
	private int state = STAND;
	private int tick;
	private Attack attack;
	private int shake;
	private String popup;
	private int popupColor, popupTick;

	public PetImage(int x, int y, PetData petData, ImageFight imageFight, int side, int hp) {
		super(petData, side, hp);
		this.imageFight = imageFight;
		this.homeX = this.x = x;
		this.homeY = y;
		rolePath = side == 0 ? PetDataBase.getPetChName(petData.getPetId())
				: PetDataBase.getPetChName_2(petData.getPetId());
		Object role = ResManager.getDAnimat(rolePath, 0);
		hasRole = role != null;
		character = new DCharacter(role);
		// Under the HP bars: the player's from the left, the enemy's from the right.
		buffFactory = side == 0 ? new BuffFactory(150, 120, 48)
				: new BuffFactory(MainMIDlet.WIDTH - 190, 120, -48);
	}

	public void startFight(Attack attack) {
		this.attack = attack;
		tick = 0;
		if (attack.isSkip()) {
			buffFactory.remove(BuffFactory.STUN);
			popup(BuffFactory.NAME[BuffFactory.STUN], BuffFactory.COLOR[BuffFactory.STUN]);
			state = SKIP;
		} else if (attack.getLianJi() == Attack.LIANJI && state == FRONT) {
			strike();
		} else {
			x = homeX;
			state = RUSH;
		}
	}

	public void fight() {
		if (attack == null) {
			return;
		}
		switch (state) {
		case RUSH:
			tick++;
			x = homeX + (frontX() - homeX) * tick / RUSH_FRAMES;
			if (tick >= RUSH_FRAMES) {
				strike();
			}
			break;
		case HIT:
		case SKIP:
			if (++tick >= HIT_FRAMES) {
				state = state == SKIP ? STAND : FRONT;
				attack = null;
				imageFight.nextFight();
			}
			break;
		}
	}

	private int frontX() {
		PetImage foe = imageFight.getOther(this);
		return foe.homeX + (side == 0 ? -GAP : GAP);
	}

	private void strike() {
		PetImage foe = imageFight.getOther(this);
		foe.setEndHP(attack.getHp());
		foe.shake = 8;
		String text = "-" + attack.getDamage();
		int buff = attack.getBuff();
		if (buff >= 0) {
			giveBuff(foe, buff, attack.getBuffValue(), attack.getBuffRounds());
			if (BuffFactory.ON_SELF[buff]) {
				popup(BuffFactory.NAME[buff], BuffFactory.COLOR[buff]);
			} else {
				text += " " + BuffFactory.NAME[buff];
			}
		}
		foe.popup(attack.getLianJi() == Attack.LIANJI ? "连击" + text : text, 0xff3030);
		playSound(attack.getHarm());
		state = HIT;
		tick = 0;
	}

	private static void playSound(int skill) {
		if (!PetDataBase.isSkill(skill)) {
			MainCanvas.playPuTongSound();
			return;
		}
		switch (PetDataBase.getSkillShuXing(skill)) {
		case 0:
			MainCanvas.playTuSound();
			break;
		case 1:
			MainCanvas.playHuoSound();
			break;
		case 2:
			MainCanvas.playShuiSound();
			break;
		case 3:
			MainCanvas.playDianSound();
			break;
		case 4:
			MainCanvas.playCaoSound();
			break;
		default:
			MainCanvas.playFengSound();
			break;
		}
	}

	private void popup(String text, int color) {
		popup = text;
		popupColor = color;
		popupTick = POPUP_FRAMES;
	}

	/** Sends the pet home; its blow, if any, is dropped. */
	public void returnBack() {
		attack = null;
		state = x == homeX ? STAND : BACK;
	}

	@Override
	public int roundEndBuff() {
		int lost = super.roundEndBuff();
		if (lost > 0) {
			popup("-" + lost, 0xc040ff);
		}
		return lost;
	}

	public void run() {
		if (state == BACK) {
			int step = Math.min(60, Math.abs(homeX - x));
			x += homeX > x ? step : -step;
			if (x == homeX) {
				state = STAND;
			}
		}
		if (shake > 0) {
			shake--;
		}
		if (popupTick > 0) {
			popupTick--;
		}
		character.logicAnimation(getDrawX(), getDrawY());
	}

	public int getDrawX() {
		return x + (shake == 0 ? 0 : shake % 2 == 0 ? 6 : -6);
	}

	public int getDrawY() {
		return homeY;
	}

	/** The shadow at the pet's feet. */
	public void drawYinYing(Graphics g) {
		g.setColor(0x202020);
		g.fillRoundRect(getDrawX() - 70, homeY - 14, 140, 28, 140, 28);
	}

	/** The pet itself; a pet whose animation is missing shows as a block of its series' colour. */
	public void drawRen(Graphics g) {
		if (hasRole) {
			character.drawAnimation(g, false);
		} else {
			Tools.fillRect(g, getDrawX() - 60, homeY - 150, 120, 150,
					BuffFactory.COLOR[petData.getSeriesNum() % BuffFactory.COLOR.length]);
		}
	}

	/** Numbers and buff names over the pet; the enemy's buff icons (GameUI draws the player's). */
	public void draw(Graphics g) {
		if (popupTick > 0 && popup != null) {
			Tools.drawString(g, popup, getDrawX(), homeY - 240 - (POPUP_FRAMES - popupTick) * 3,
					popupColor, 36, true, 0, 1);
		}
		if (side == 1) {
			buffFactory.drawAllIcon(g);
		}
	}

	public void free() {
		character.removeAllImage();
		ResManager.remove(rolePath);
		buffFactory.free();
	}
}
