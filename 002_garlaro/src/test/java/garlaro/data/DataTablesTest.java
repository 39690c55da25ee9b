/*
 * Checks, under Robolectric, the stage enemy table and the story scripts for all 7 by 30 stages.
 * Each stage must have the expected number of enemies with valid ids. Each start and end script
 * must be present exactly where a story is told, and must parse into lines with a valid side,
 * portrait code and non-empty text. A second test checks how one script string is split.
 */
package garlaro.data;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import garlaro.diolog.DiologInfo;
import garlaro.diolog.DiologMain;
import garlaro.gameFuBen.GuanKaEnemy;

/** The tables the screens read: stage enemies and the story scripts. */
@RunWith(RobolectricTestRunner.class)
public class DataTablesTest {

	@Test
	public void everyStageHasEnemiesAndReadableStory() {
		for (int big = 1; big <= 7; big++) {
			for (int small = 1; small <= 30; small++) {
				int[] enemies = GuanKaEnemy.sa[big - 1][small - 1];
				// The enemy count grows with the small stage. Stages 1-10 give 1, 11-20 give 2 and
				// 21-29 give 3, since 1 + (small - 1) / 10 gives 3 for 29. Stage 30 always gives
				// 5.
				assertEquals(small == 30 ? 5 : 1 + (small - 1) / 10, enemies.length);
				for (int id : enemies) {
					assertTrue(id - 1 < 600 && (id - 1) % 100 < PetDataBase.FORMS);
				}
				// Start scripts exist only on the first and last small stage. End scripts exist
				// only on the last, plus stage 1-1.
				checkScript(DiologData.getStartString(big, small), small == 1 || small == 30);
				checkScript(DiologData.getEnd_Yes_String(big, small), small == 30 || big == 1 && small == 1);
			}
		}
		PetData enemy = GuanKaEnemy.petData(45, 417);
		assertEquals(45, enemy.getLevel());
		assertEquals(2, enemy.getQuality());
		assertEquals(-1, enemy.getPetAllId());
	}

	private void checkScript(String script, boolean told) {
		assertEquals(told, script.length() > 0);
		DiologMain main = new DiologMain(script);
		assertEquals(told, main.hasNext());
		while (main.hasNext()) {
			DiologInfo info = main.getNextInfo();
			assertTrue(info.getWeiZhi() == 0 || info.getWeiZhi() == 1);
			int code = info.getImageName();
			assertTrue(code == -300 || code == -200 || code == -100 || code == -1 || code == -2 || code > 0);
			assertTrue(info.getDiolog().length() > 0);
		}
	}

	@Test
	public void scriptLinesKeepCommasInTheWords() {
		DiologMain main = new DiologMain("-1,0,你好,训练师#x,1,bad#5,1,再见");
		DiologInfo first = main.getNextInfo();
		assertEquals("你好,训练师", first.getDiolog());
		assertEquals(-1, first.getImageName());
		DiologInfo second = main.getNextInfo();
		assertEquals(5, second.getImageName());
		assertEquals(1, second.getWeiZhi());
		assertFalse(main.hasNext());
	}
}
