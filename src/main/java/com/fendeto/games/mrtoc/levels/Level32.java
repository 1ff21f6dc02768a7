/*
 * Sets up level 32 with its map, the episode1 background and a coin target of 75, plus two signs
 * urging a hero without wall kicking to learn it.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level32 extends Level{

	
	
	@Override
	protected void init() {
		levelId = 32;
		tmxFile ="tiled/level32.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));	
		numCoinsToFinish = 75;
	}

	
	@Override
	protected void setupSign(Sign sign, int id) {
		String content = null;
		
		if(id==1){
			// Both signs hide for a hero who can wall kick but still receive their text; other ids
			// get null.
			if(MrToc.data.isHeroCanWallKick()){
				sign.setVisible(false);
			}
			content = "Everything is getting so serious.. you should consider to learn wall jumping";
		}
		
		else if(id==2){
			if(MrToc.data.isHeroCanWallKick()){
				sign.setVisible(false);
			}
			content = "Forgot where to meet your wall jumping teacher? He is waiting for you in episode Homeland level 4";
		}
		
		

		sign.setContent(content);
	}
	
}
