/*
 * Sets up level 13 with its tiled map, the episode1 background and a coin target of 40, plus one
 * sign text and the dialog for helper 1. The helper's dialog depends on saved progress read from
 * MrToc.data. A hero who already swims never sees the helper. A hero short of the jewel count gets
 * a refusal, and one with enough jewels is offered the swimming course as a sub-level.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Helper.Conversation;

public class Level13 extends Level{

	
	@Override
	protected void init() {
		levelId = 13;
		tmxFile ="tiled/level13.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));	
		numCoinsToFinish = 40;
	}
	
	@Override
	protected void setupSign(Sign sign, int id) {
		// Only sign 1 gets text; every other id receives null content, and the title is always
		// null.
		String  content = null;
		String title = null;
		if(id==1){
		
			content = "You need wall jumping skill to reach a hight object"+"\n\n or.. you have any idea??";
		}
		
		sign.setTitle(title);
		sign.setContent(content);
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(final Helper helper, int id) {
		Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
	
		// Four jewels unlock the course; debug mode lowers this to zero so the offer appears at
		// once.
		int minJewels = 4;
		if(MrToc.debugMode)minJewels = 0;
		
		if(id==1){
		
			if(MrToc.data.isHeroCanSwim()){
				helper.setVisible(false);
				return conv;

			}
			else if(MrToc.data.getNumJewels()<minJewels){
				
				conv.add(new Conversation(true,"Hello... are you my swimming teacher?"));
				conv.add(new Conversation(false,"Yes I am"));
				conv.add(new Conversation(true,"Great.. would you please to teach me?"));
				conv.add(new Conversation(false,"hmm.. go back here once you get "+minJewels+" jewels"));
				conv.add(new Conversation(true,"....."));
				conv.add(new Conversation(false,"see you"));
			}
			else{
				conv.add(new Conversation(false,"Apparently you have collected "+minJewels+" jewels or more"));
				conv.add(new Conversation(true,"Exactly.."));
				helper.setListener(new Helper.Question("Want to learn swimming now?","Sure","not now!!"){
					public void onYes(){
						startSubLevel(new LevelSwimCourse());
						helper.disable();
						helper.setVisible(false);
					}

					public void onNo() {
						
					}
				});
					
				
				
			}
		}

		return conv;
	}
	
	
}
