/*
 * Sets up level 33 with its map, the episode1 background and a coin target of 80, and a single
 * hint sign; other sign ids get null content.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level33 extends Level{

	
	@Override
	protected void init() {
		levelId = 33;
		tmxFile ="tiled/level33.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));	
		numCoinsToFinish = 80;
	}
	
	protected void setupSign(Sign sign, int id) {
		String  content = null;
		
		if(id==1){
	
			content = "Someday you'll know how to walk through the metal blocks";
		}
		
		
		sign.setContent(content);
	}
}
