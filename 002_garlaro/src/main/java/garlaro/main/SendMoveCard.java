package garlaro.main;

import garlaro.data.NeedSaveData;

/**
 * Sends the stamina (MOVE_CARD[0]) to the save: whatever changed it, the change is saved at the
 * end of the next cooldown (CoolDownThread). It runs on the game thread, as the save queue does.
 */
public class SendMoveCard {
	private int sent = -1;

	/** Called every tick after the screen's logic. */
	public void refTime() {
		if (MainCanvas.coolDownThread == null || !MainCanvas.coolDownThread.takeOver()) {
			return;
		}
		int move = NeedSaveData.getMove();
		// The first period only takes the value; a slot may not have been chosen yet.
		if (sent != -1 && move != sent) {
			if (MainCanvas.sendSaving) {
				return; // the next period tries again
			}
			MainCanvas.saveData.saveMOVE_CARD(0, 0, 0);
			MainCanvas.saveData.start();
		}
		sent = move;
	}
}
