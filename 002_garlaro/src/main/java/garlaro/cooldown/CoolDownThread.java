package garlaro.cooldown;

import garlaro.main.MainActivity;
import garlaro.main.MainCanvas;

/**
 * The cooldown between two sends of the stamina (SendMoveCard): a daemon thread that marks it over
 * every PERIOD ms. It starts itself and ends with the game, or once a newer canvas has its own.
 */
public class CoolDownThread extends Thread {
	public static final long PERIOD = 10 * 1000;

	private boolean over;

	public CoolDownThread(MainCanvas mc) {
		super("CoolDown");
		setDaemon(true);
		start();
	}

	public void run() {
		while (!MainActivity.gameQuick) {
			try {
				Thread.sleep(PERIOD);
			} catch (InterruptedException e) {
				return;
			}
			if (MainCanvas.coolDownThread != this) {
				return;
			}
			synchronized (this) {
				over = true;
			}
		}
	}

	/** True once after each period; the cooldown starts again. */
	public synchronized boolean takeOver() {
		boolean was = over;
		over = false;
		return was;
	}
}
