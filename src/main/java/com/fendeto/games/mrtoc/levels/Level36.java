/*
 * Sets up level 36 with its map, the episode1 background and a coin target of 90, plus a cliff
 * warning sign hidden from a hero who can fly.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level36 extends Level{

	
	
	@Override
	protected void init() {
		levelId = 36;
		tmxFile ="tiled/level36.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));	
		numCoinsToFinish = 90;
	}

	
	
	@Override
	protected void setupSign(Sign sign, int id) {
		String content = null;
		
		if(id==1){
			if(MrToc.data.isHeroCanFly()){
				sign.setVisible(false);
			}
			content = "Warning!! only Batman should enter this clift";
		}

		sign.setContent(content);
	}
}
