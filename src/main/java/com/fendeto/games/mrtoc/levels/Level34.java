/*
 * Sets up level 34 with its map, the episode1 background and a coin target of 85, and a helper
 * that sends a hero lacking wall kicking back to learn it.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Helper.Conversation;

public class Level34 extends Level{

	
	@Override
	protected void init() {
		levelId = 34;
		tmxFile ="tiled/level34.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));	
		numCoinsToFinish = 85;
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(Helper helper,
			int id) {
		Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
		
		if(id==1){
			// Only visibility depends on the saved ability; the five lines are added in every case
			// for helper 1, and other ids get an empty dialog.
			if(MrToc.data.isHeroCanWallKick()){
				
				helper.setVisible(false);
			}
			conv.add(new Conversation(false,"Oh you're trapped again"));
			conv.add(new Conversation(false,"Find me somewhere in level 4 episode Homeland"));
			conv.add(new Conversation(false,"I'll show you how to do wall jumping"));
			conv.add(new Conversation(true,"Do you mean I've to exit this level and learn wall jumping?"));
			conv.add(new Conversation(false,"YES"));
		}

		return conv;
	}
}
