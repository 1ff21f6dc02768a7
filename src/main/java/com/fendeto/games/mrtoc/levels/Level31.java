/*
 * Sets up level 31 with its map, the episode1 background and a coin target of 70, a lava warning
 * sign and two helpers that warn the hero about missing skills. Whether a helper is hidden depends
 * on saved abilities, but the dialog lines are added whether or not it is hidden.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Helper.Conversation;

public class Level31 extends Level{

	
	
	@Override
	protected void init() {
		levelId = 31;
		tmxFile ="tiled/level31.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));	
		numCoinsToFinish = 70;
	}
	
	/**
	 * Every sign in this level gets the title BEWARE; only sign 1 gets content, and the others get
	 * null.
	 */
	protected void setupSign(Sign sign, int id) {
		String  content = null;
		
		if(id==1){
			content = "You'll instantly die when touch lava";
		}
		
		sign.setTitle("BEWARE");
		sign.setContent(content);
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(Helper helper,
			int id) {
		Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
		
		
		if(id==1){
			if(MrToc.data.isHeroCanSwim()){
				helper.setVisible(false);
			}
			
			conv.add(new Conversation(false,"This water is the only way to exit"));
			conv.add(new Conversation(false,"Go ahead if you want to die "));
			conv.add(new Conversation(false,"Don't want to die? meet me in somewhere in Level 3 Episode Homeland"));
			conv.add(new Conversation(false,"I'll teach you to swim and dive"));
			conv.add(new Conversation(true," ........ "));
			
		}
		else if(id==2){
			// Helper 2 is hidden if the hero has either skill, swimming or wall kicking; it stays
			// visible only when both are missing.
			if(MrToc.data.isHeroCanSwim()){
				helper.setVisible(false);
			}
			if(MrToc.data.isHeroCanWallKick()){
				helper.setVisible(false);
			}
			conv.add(new Conversation(false,"Hello again Warrior .."));
			conv.add(new Conversation(true,"Hello"));
			conv.add(new Conversation(false,"This episode is very dangerous..."));
			conv.add(new Conversation(false,"I suggest you to cancel entering this episode.."));
			conv.add(new Conversation(false,"and back to previous levels to learn swimming and wall jumping"));
			conv.add(new Conversation(true,"Thanks, but I am not afraid"));
			conv.add(new Conversation(false,"that's OK, but I've warned you"));
		}

		return conv;
	}
}
