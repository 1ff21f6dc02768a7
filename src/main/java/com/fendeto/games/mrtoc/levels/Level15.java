/*
 * Sets up level 15 with its map, the episode1 background and a coin target of 50, and warns a hero
 * who cannot yet wall kick through one helper and two signs. Both the dialog and the signs read an
 * ability flag captured once in init.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Helper.Conversation;

public class Level15 extends Level{

	
	/**
	 * Read once in init from saved data; later changes to the saved ability are not seen by this
	 * instance.
	 */
	private boolean heroCanWallKick;
	
	@Override
	protected void init() {
		levelId = 15;
		tmxFile ="tiled/level15.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));	
		numCoinsToFinish = 50;
		heroCanWallKick = MrToc.data.isHeroCanWallKick();
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(final Helper helper,
			int id) {
		Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
		if(id==1){
		
			if(heroCanWallKick){
				helper.setVisible(false);
				return conv;
			}
			else {
				conv.add(new Conversation(false,"Hello Warrior .."));
				conv.add(new Conversation(true,"Hello..."));
				conv.add(new Conversation(false,"You still can't do wall jumping, right"));
				conv.add(new Conversation(true,"Yes, so what's the problem?"));
				conv.add(new Conversation(false,"This level has some dangerous cliffs"));
				conv.add(new Conversation(false,"Without mastering wall jumping, you may stuck on that cliff"));
				conv.add(new Conversation(true,"No problem, I'll be walking carefully"));
				
			}
		}

		return conv;
	}

	
	
	@Override
	protected void setupSign(Sign sign, int id) {
		String content = null;
		String title=null;
		if(id==1){
			// Signs are hidden for a wall kicker but still get their content; ids other than 1 and
			// 2 get null.
			if(heroCanWallKick){
				sign.setVisible(false);
			}
			content = "OMG you are trapped here..";
			
		}
		else if(id==2){
			
			if(heroCanWallKick){
				sign.setVisible(false);
			}
			content = "Caution! a deep clift, wall jummper only!";
			
		}
		
		sign.setTitle(title);
		sign.setContent(content);
	}
}
