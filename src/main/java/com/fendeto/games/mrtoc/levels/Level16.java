/*
 * Sets up level 16 with its tiled map, the episode1 background and a coin target of 50; nothing
 * else is customised.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level16 extends Level{

	
	
	@Override
	protected void init() {
		levelId = 16;
		tmxFile ="tiled/level16.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));	
		numCoinsToFinish = 50;
	}
	
	
}
