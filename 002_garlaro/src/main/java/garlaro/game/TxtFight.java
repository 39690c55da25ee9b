package garlaro.game;

import android.view.MotionEvent;

import javax.microedition.lcdui.Graphics;

import garlaro.atk.Attack;
import garlaro.atk.Round;
import garlaro.pet.BuffFactory;
import garlaro.pet.Pet;
import garlaro.pet.PetAttack;
import garlaro.pet.PetFightData;
import garlaro.utils.Maths;

/**
 * The fight worked out in numbers, before any drawing: it fills freestyle.petFightData with the
 * rounds ImageFight then plays. Each round the faster pet strikes first (the player's on a tie),
 * then the other if still standing; a stunned pet loses its turn, and a blow may be followed by a
 * chain blow. From the second round on, the buffs strike and count down before the blows, as
 * ImageFight does before each round; a pet that falls to them ends the fight with an empty round.
 */
public class TxtFight {
	/** A fight longer than this stops where it is. */
	public static final int MAX_ROUND = 500;

	public Freestyle freestyle;
	public Pet petMy;
	public Pet petOther;
	public boolean isOver;

	public TxtFight(Freestyle freestyle) {
		this.freestyle = freestyle;
	}

	public void startFight(Pet my, Pet other) {
		petMy = my;
		petOther = other;
		isOver = false;
	}

	public void run() {
		if (!isOver && petMy != null) {
			fight(freestyle.petFightData);
			isOver = true;
		}
	}

	private void fight(PetFightData data) {
		for (int n = 0; n < MAX_ROUND && alive(); n++) {
			Round round = new Round();
			if (n > 0) {
				petMy.roundEndBuff();
				petOther.roundEndBuff();
			}
			if (alive()) {
				boolean myFirst = petMy.getSpeed() >= petOther.getSpeed();
				turn(round, myFirst ? petMy : petOther, myFirst ? petOther : petMy);
				turn(round, myFirst ? petOther : petMy, myFirst ? petMy : petOther);
			}
			data.addFightData(round);
		}
		data.setOverData(petMy.getEndHP(), petOther.getEndHP());
		petMy.isWin = petOther.getEndHP() == 0;
		petOther.isWin = petMy.getEndHP() == 0;
	}

	private boolean alive() {
		return petMy.getEndHP() > 0 && petOther.getEndHP() > 0;
	}

	private void turn(Round round, Pet attacker, Pet target) {
		if (!alive()) {
			return;
		}
		if (attacker.buffFactory.has(BuffFactory.STUN)) {
			attacker.buffFactory.remove(BuffFactory.STUN);
			round.addAttack(Attack.skip(attacker.side, target.getEndHP()));
			return;
		}
		int skill = attacker.chooseSkill();
		round.addAttack(attacker.hit(target, skill, 0));
		if (target.getEndHP() > 0 && Maths.nextInt(100) < PetAttack
				.chainChance(attacker.getSpeed(), target.getSpeed())) {
			round.addAttack(attacker.hit(target, skill, Attack.LIANJI));
		}
	}

	/** Nothing to show: Freestyle draws its loading screen over the text fight. */
	public void draw(Graphics g) {
	}

	public void keyDown(int keyCode) {
	}

	public void keyDown(MotionEvent event) {
	}

	public void free() {
		petMy = null;
		petOther = null;
	}
}
