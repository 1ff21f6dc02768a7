/*
 * Sets up level 22 with its map, the episode2 background and a coin target of 30, and explains the
 * Batsuit on sign 1.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level22 extends Level{

	
	
	@Override
	protected void init() {
		levelId = 22;
		tmxFile ="tiled/level22.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode2_bg"));	
		numCoinsToFinish = 30;
	}

	
	@Override
	protected void setupSign(Sign sign, int id) {
		String content = null;
		
		if(id==1){
			// The sign is hidden for a hero who can fly, though its content is still set.
			if(MrToc.data.isHeroCanFly()){
				sign.setVisible(false);
			}
			content = "That red item beside you is a Batsuit\n\nOnce you've acquired the ability of flying, you can use that to fly";
		}
		
		sign.setContent(content);
	}
}
