package garlaro.save;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import garlaro.data.AddPetData;
import garlaro.data.NeedSaveData;
import garlaro.data.PetData;
import garlaro.data.PropData;
import garlaro.data.SavePetData;
import garlaro.main.MainCanvas;
import garlaro.ui.MenuScreensTest.Game;

/**
 * A slot saved through SaveData's queue into the "MSSJ" preferences, then read back the way the
 * game does after a restart: MainCanvas's login reads the file, voluation() loads the slot.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveSlotTest {

	@Test
	public void aSavedSlotComesBackAfterARestart() {
		Game game = new Game();
		assertNotEquals("", game.save());

		MainCanvas.gameLoginNum = 1;
		NeedSaveData.SHOP_NUM[0] = 4321;
		NeedSaveData.SHOP_NUM[1] = 7;
		NeedSaveData.SHOP_NUM[2] = 3;
		NeedSaveData.MOVE_CARD[0] = 12;
		NeedSaveData.MOVE_CARD[3] = 2;
		NeedSaveData.TECHE_GUANKA[0] = 1;
		PropData.propsNum[2] = 9;
		PetData second = AddPetData.normalPetData(305, 3, 40);
		SavePetData.addPetData(second);
		NeedSaveData.SHOP_NUM[5] = second.getPetAllId();
		String pets = SavePetData.getAllToString();
		SaveData.savingEnd();
		MainCanvas.saveData.savePROP_NUM(0, 0, 0);
		MainCanvas.saveData.start();
		for (int i = 0; i < 20 && !MainCanvas.saveData.stop; i++) {
			MainCanvas.saveData.logic();
		}
		assertEquals(1, MainCanvas.saveData.sendType);

		// a restart: the live data is back to other values until the slot is loaded
		NeedSaveData.SHOP_NUM[0] = 0;
		NeedSaveData.SHOP_NUM[5] = -1;
		NeedSaveData.MOVE_CARD[0] = 30;
		NeedSaveData.MOVE_CARD[3] = 0;
		NeedSaveData.TECHE_GUANKA[0] = 0;
		PropData.propsNum[2] = 0;
		SavePetData.makeAllInfo("");
		// stamina regenerates from this time, so none is due while the slot loads
		game.activity.getSharedPreferences("MSSJ_TIME", Context.MODE_PRIVATE).edit()
				.putLong("TIME", System.currentTimeMillis()).commit();
		MainCanvas mc = game.reload();

		assertEquals(4321, NeedSaveData.getJinBi());
		assertEquals(7, NeedSaveData.getAllMissionS());
		assertEquals(3, NeedSaveData.getAllMissionL());
		assertEquals(12, NeedSaveData.getMove());
		assertEquals(2, NeedSaveData.MOVE_CARD[3]);
		assertTrue(NeedSaveData.isPassKaiPian());
		assertEquals(9, PropData.propsNum[2]);
		assertEquals(pets, SavePetData.getAllToString());
		assertEquals(2, NeedSaveData.choosePetNum());
		assertEquals(40, SavePetData.getOneByPetAllId(NeedSaveData.getNowChosePet()[1]).getLevel());

		// the other slots keep the new game they were given on the first run
		MainCanvas.gameLoginNum = 2;
		mc.voluation();
		assertEquals(1, SavePetData.getNum());
		assertFalse(NeedSaveData.isPassKaiPian());
	}
}
