/*
 * Checks that a 300 by 200 texture cut into 100 by 100 cells counts cells row by row, and that a
 * non-looping frame list played at 10 fps reports each change of frame once, skipping a repeated
 * id, and then completes once.
 */
package com.melvevio.games;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.fendeto.games.mrtoc.GdxTestSupport;

public class ClipTest {

	@Test
	public void cellsCountRowByRowAndAOneShotSequenceReportsFramesThenCompletesOnce() {
		GdxTestSupport.start();
		Clip clip = new Clip(new TextureRegion(new Texture(new Pixmap(300, 200, Pixmap.Format.RGBA8888))), 100, 100);
		// Cell 4 in a three-wide grid is row 1, column 1, so both x and y come out as 100.
		assertEquals(100, clip.getTextureRegion(4).getRegionX());
		assertEquals(100, clip.getTextureRegion(4).getRegionY());

		final List<String> seen = new ArrayList<String>();
		clip.addListener(new Clip.ClipListener() {
			public void onFrame(int num) {
				seen.add("" + num);
			}

			public void onComplete() {
				seen.add("done");
			}
		});
		clip.setFPS(10);
		clip.playFrames(new int[] {3, 5, 5, 1}, false);
		// Ten 0.1 s ticks run past the four entries, yet done must appear only once.
		for (int i = 0; i < 10; i++) clip.update(0.1f);
		assertEquals("[3, 5, 1, done]", seen.toString());
		assertEquals(1, clip.getCurFrameId());

		clip.singleFrame(2);
		assertEquals(2, clip.getCurFrameId());
		// singleFrame also reports its frame to onFrame.
		assertEquals("2", seen.get(seen.size() - 1));
	}
}
