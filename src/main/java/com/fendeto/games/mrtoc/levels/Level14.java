/*
 * Sets up level 14 with its map, the episode1 background and a coin target of 40, and builds the
 * dialog of the wall-jump teacher, helper 1. The teacher is hidden once the hero can wall kick.
 * Otherwise the dialog is chosen by two thresholds, coin completion rate and jewel count. A saved
 * boolean flag also shapes it: a MessageListener sets the flag when the helper sends
 * Helper.MEET_HERO, so the long introduction can be shortened on later visits.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.MessageListener;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Helper.Conversation;

public class Level14 extends Level{

	
	
	@Override
	protected void init() {
		levelId = 14;
		tmxFile ="tiled/level14.tmx";
		bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));	
		numCoinsToFinish = 40;
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(final Helper helper,
			int id) {
		Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
		
		
		if(id==1){
		
			if(MrToc.data.isHeroCanWallKick()){
				helper.setVisible(false);
				return conv;
			}
			else {
			
				// The thresholds are 11 jewels and an 80 percent coin rate, both zeroed in debug
				// mode. Both must be met: with 12 jewels but coinPct 75, the hero gets the full
				// requirement explanation instead of the offer.
				int minJewel = 11;
				
				int minCoinRate = 80;
				
				if(MrToc.debugMode){
					minCoinRate = 0;
					minJewel = 0;
				}
				
				// Both comparisons use >=, so exactly 80 percent and exactly 11 jewels qualify.
				if(MrToc.data.coinPct>=minCoinRate && MrToc.data.getNumJewels()>= minJewel){
					
					// The saved flag only matters once the hero qualifies; it picks the one-line
					// request over the full introduction, and both paths offer the same course.
					if(MrToc.data.getBoolean("1212eee")){
						conv.add(new Conversation(true,"Master, I have reach the requirement now"));
						helper.setListener(new Helper.Question("so.. ready for the training","OK","not now!!"){
								// Choosing yes starts the wall-kick course as a sub-level and then
								// disables and hides the helper; choosing no does nothing.
								public void onYes(){
									startSubLevel(new LevelWallKickCourse());
									helper.disable();
									helper.setVisible(false);
								}
	
								public void onNo() {
								
								}
							});
					}else{
					
						conv.add(new Conversation(false,"So you have already can swim right?"));
						conv.add(new Conversation(true,"Yes Master...  "));
						conv.add(new Conversation(true,"Is there anyting else I should learn? "));
						conv.add(new Conversation(false,"yeah of course .. I believe you still can't do wall jumping"));
						conv.add(new Conversation(false,"a cool way to jump, kicking the wall while you're in the air"));
						conv.add(new Conversation(false,"you can reach the high place ..."));
						helper.setListener(new Helper.Question("Follow me if you want to learn wall jumping","OK","not now!!"){
							public void onYes(){
								startSubLevel(new LevelWallKickCourse());
								helper.disable();
								helper.setVisible(false);
							}

							public void onNo() {
							}
						});
					}
				}
				else{
					// Shown whenever a threshold is missed, regardless of the saved flag. The
					// requirement lines print the current threshold values, which read 0 in debug
					// mode.
					conv.add(new Conversation(false,"So you have already can swim right?"));
					conv.add(new Conversation(true,"Yes Master...  "));
					conv.add(new Conversation(true,"Is there anyting else I should learn? "));
					conv.add(new Conversation(false,"of course .. I believe you still can't do wall jumping"));
					conv.add(new Conversation(false,"a cool way to jump, kicking the wall while you're in the air"));
					conv.add(new Conversation(false,"you can reach the high place ..."));
					conv.add(new Conversation(true,"Master, what is the requirement to learn that?"));
					conv.add(new Conversation(false,"You must have the coin completion rate "+minCoinRate+"%  and.."));
					conv.add(new Conversation(false,".. have collected "+minJewel+" jewels"));
					conv.add(new Conversation(true,"OK, I'll be back once get it, thanks!!"));
				}
				
				// remember that the introduction has been heard, so next time only the short dialog is shown
				helper.addListener(new MessageListener(){
					protected void receivedMessage(int what, Actor from) {
						if(what==Helper.MEET_HERO){
							 MrToc.data.saveBoolean("1212eee",true);
						}
					};
				});
			}
		}

		return conv;
	};
	
	
}
