/*
 * Checks that level progress and abilities written by one Data are read back by a new one, and
 * that a stored value changed outside Data reads as 0.
 */
package com.fendeto.games.mrtoc;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

public class DataTest {

	@Test
	public void progressAndAbilitiesSurviveANewDataAndTamperingReadsAsNothing() {
		GdxTestSupport.start();
		Data data = new Data();
		data.saveLevelData(13, new Array<Integer>(new Integer[] {1, 3}), 85, 120);
		data.setHeroCanSwim();

		Data again = new Data();
		assertEquals(new Array<Integer>(new Integer[] {1, 3}), again.getJewels(13));
		assertEquals(85, again.getCoinPerc(13));
		assertEquals(120, again.getTime(13));
		assertEquals(2, again.getNumJewels());
		assertTrue(again.isHeroCanSwim());
		assertFalse(again.isHeroCanFly());

		Preferences prefs = Gdx.app.getPreferences("prefMrToc2");
		for (String key : prefs.get().keySet()) {
			// Every stored value equal to 85 × 13 = 1105 is rewritten as 100 × 13 = 1300.
			if (String.valueOf(85 * 13).equals(String.valueOf(prefs.get().get(key)))) prefs.putInteger(key, 100 * 13);
		}
		prefs.flush();
		assertEquals(0, new Data().getCoinPerc(13));
	}
}
