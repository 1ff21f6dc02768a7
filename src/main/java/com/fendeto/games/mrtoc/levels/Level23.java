/*
 * Sets up level 23 with its map, the episode2 background and a coin target of 40, and builds
 * dialogs for two helpers from saved progress. Helper 1 teaches flying once the jewel and
 * coin-rate thresholds are met. Helper 2 only appears to a hero who cannot swim and points back to
 * the swimming teacher.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Helper.Conversation;

public class Level23 extends Level{

	
	
	@Override
	protected void init() {
		levelId = 23;
		tmxFile ="tiled/level23.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode2_bg"));
		numCoinsToFinish = 40;
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(final Helper helper,
			int id) {
		Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
	
		if(id==1){
			
			// The thresholds are 18 jewels and an 80 percent coin rate, both inclusive and both
			// zeroed in debug mode. A hero with 18 jewels but coinPct 79 still gets only the
			// requirement line.
			int minJewel = 18;
			
			int minCoinRate = 80;
			
			if(MrToc.debugMode){
				minJewel = 0;
				minCoinRate = 0;
			}
			
			// A hero who can fly sees no helper and gets an empty dialog, since nothing is added
			// on this path.
			if(MrToc.data.isHeroCanFly()){
				helper.setVisible(false);
			}
			else{
				
				if(MrToc.data.getNumJewels()>=minJewel && MrToc.data.coinPct>=minCoinRate){
					
					conv.add(new Conversation(true,"Hello again Master.."));
					conv.add(new Conversation(true,"I want to have capability to fly using that Batsuit"));
					helper.setListener(new Helper.Question("Sure, will we do it now?","OK","not now"){
							public void onYes(){
								startSubLevel(new LevelFlyCourse());
								helper.disable();
								helper.setVisible(false);
							}

							public void onNo() {
							}
						});
				}
				else {
					conv.add(new Conversation(true,"Hello again Master.."));
					conv.add(new Conversation(true,"I want to have capability to fly using that Batsuit"));
					conv.add(new Conversation(false,"Sure, I'll teach you if you have "+minJewel+" jewels and coin completion rate "+minCoinRate+" %"));
					
				}
			}
		}
		else if(id==2){	
			if(MrToc.data.isHeroCanSwim()){
				helper.setVisible(false);
			}
			else{
					
					conv.add(new Conversation(false,"What!!.. you reach this level but you still can't swim?"));
					conv.add(new Conversation(false,"your swimming teacher is in homeland episode"));
					conv.add(new Conversation(false,"... in level 3"));
					
			}
		}
		
		return conv;
	}
	
	
}
