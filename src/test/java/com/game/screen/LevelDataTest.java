/*
 * Tests LevelData's static progress on a headless file system. Each test deletes save_1.01 and
 * calls init, so no state carries over from earlier tests.
 */
package com.game.screen;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;

import org.junit.Before;
import org.junit.Test;

public class LevelDataTest {
	@Before
	public void freshSave() {
		Gdx.files = new HeadlessFiles();
		Gdx.files.local("save_1.01").delete();
		LevelData.init();
	}

	@Test
	public void clearingTheLastLevelOfAChapterOpensTheNextChapterAndSurvivesASave() {
		LevelData.row = 0;
		LevelData.col = 9;
		LevelData.currentScore = 12;
		LevelData.recordResult();
		LevelData.currentScore = 15;
		// The second, worse result of 15 must not replace the best score of 12.
		LevelData.recordResult();
		LevelData.saveData();

		LevelData.init();
		LevelData.loadData();
		// The written save always has the fixed length of 437 bytes.
		assertEquals(437, Gdx.files.local("save_1.01").length());
		assertEquals(1, LevelData.cleared[0][9]);
		assertEquals(12, LevelData.bestScores[0][9]);
		assertEquals(1, LevelData.unlocked[1]);
		assertEquals(0, LevelData.cleared[1][0]);
		// -1 marks a locked level, while 0 marks one that is open but not cleared.
		assertEquals(-1, LevelData.cleared[1][1]);
	}

	@Test
	public void theLastLevelStaysTheLastLevel() {
		LevelData.row = 4;
		LevelData.col = 9;
		LevelData.syncCursor();
		assertEquals(4, LevelData.row);
		assertEquals(9, LevelData.col);
		LevelData.row = 2;
		// syncCursor leaves the last level (4, 9) where it is. It moves row 2, column 9 on to the
		// next chapter's first level, (3, 0).
		LevelData.syncCursor();
		assertEquals(3, LevelData.row);
		assertEquals(0, LevelData.col);
	}
}
