/*
 * Configures a flying training level on top of SubLevel. It names the map and the background,
 * gives the hero temporary flight while playing, and records permanent flight in MrToc.data only
 * when the base finish check passes.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;

public class LevelFlyCourse extends SubLevel {

	@Override
	protected void init() {
		levelId = 1003;
		tmxFile = "tiled/level-fly-course.tmx";
		
		NinePatch patch = new NinePatch(MrToc.atlas2.findRegion("episode2_bg"), 1, 1, 1, 1);
		
		bg = new Image(patch);
		successMsg = "Congratulation, You can fly like a bat now";
		// This is the base target; setData adds the level data's coin count to it.
		numCoinsToFinish = 10;
	}
	@Override
	protected boolean finishLevel() {
		if(super.finishLevel()){
			MrToc.data.setHeroCanFly();
			return true;
		}
		return false;
	}
	@Override
	public void setData(Level.LevelData data) {
		super.setData(data);
		hero.setCanFlyTmp();
		// With data.coins at 25, the finish requires 35 coins, and the finish object is given the
		// same minimum.
		numCoinsToFinish += data.coins;
		finish.setMinCoins(numCoinsToFinish);
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(Helper helper,int id) {
		Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
		
		// Only id 1 has dialogue; any other id yields an empty list.
		if(id==1){
			conv.add(new Helper.Conversation(false, "See that red batsuit?"));
			conv.add(new Helper.Conversation(false, "you can use that to fly"));
			conv.add(new Helper.Conversation(false, "but it will expire in 40 sec, so fly carrefully!"));
			conv.add(new Helper.Conversation(false, "Once you take that batsuit.."));
			conv.add(new Helper.Conversation(false, "the holder will regenerate a new one in some interval time"));
			conv.add(new Helper.Conversation(true, "OK, I understand"));
			conv.add(new Helper.Conversation(false, "Good, now take that batsuit and fly like a bat!"));
		}
		
		return conv;
	}
}
