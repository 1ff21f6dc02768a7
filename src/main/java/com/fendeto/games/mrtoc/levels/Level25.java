/*
 * Sets up level 25 with its tiled map, the episode2 background and a coin target of 50, and
 * nothing more.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level25 extends Level{

	
	
	@Override
	protected void init() {
		levelId = 25;
		tmxFile ="tiled/level25.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode2_bg"));	
		numCoinsToFinish = 50;
	}
	

}
