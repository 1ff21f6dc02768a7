/*
 * Sets up level 21 with its tiled map, the episode2 background and a coin target of 30. It adds a
 * fixed warning sign and a three-line exchange with helper 1 that does not depend on saved
 * progress.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Helper.Conversation;

public class Level21 extends Level{

	
	@Override
	protected void init() {
		levelId = 21;
		tmxFile ="tiled/level21.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode2_bg"));	
		numCoinsToFinish = 30;
	}
	
	@Override
	protected void setupSign(Sign sign, int id) {
		String content = null;
		String title=null;
		// Any sign id other than 1 gets null content; the title is always null.
		if(id==1){
			
			content = "Beware, you are in the sky world.. don't fall down";
		}
		
		sign.setTitle(title);
		sign.setContent(content);
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(final Helper helper,
			int id) {
		Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
		if(id==1){
			
			conv.add(new Conversation(true,"Hello kid.."));
			conv.add(new Conversation(true,"What's that above you?"));
			conv.add(new Conversation(false,"Don't worry, that is not dangerous"));
			
		}

		return conv;
	}
	
	
}
