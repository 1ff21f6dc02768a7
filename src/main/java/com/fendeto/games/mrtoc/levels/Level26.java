/*
 * Sets up level 26 with its map, the episode2 background and a coin target of 50, plus a sign that
 * points non-flyers to the flying master.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level26 extends Level{

	
	@Override
	protected void init() {
		levelId = 26;
		tmxFile ="tiled/level26.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode2_bg"));	
		numCoinsToFinish = 50;
		
	}

	@Override
	protected void setupSign(Sign sign, int id) {
		String content = null;
		String title=null;
		if(id==1){
			if(MrToc.data.isHeroCanFly()){
				sign.setVisible(false);
			}
			content = "Want to fly? meet the master in level 3";
		}
		
		sign.setTitle(title);
		sign.setContent(content);
	}
}
