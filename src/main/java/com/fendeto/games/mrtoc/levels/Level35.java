/*
 * Sets up level 35 with its tiled map, the episode1 background and a coin target of 85, and
 * nothing more.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level35 extends Level{

	
	
	@Override
	protected void init() {
		levelId = 35;
		tmxFile ="tiled/level35.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));	
		numCoinsToFinish = 85;
	}
	
	
}
