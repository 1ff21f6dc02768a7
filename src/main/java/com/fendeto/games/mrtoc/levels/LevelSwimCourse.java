/*
 * Configures the swimming training level on SubLevel. A map object named swim_activated becomes an
 * invisible trigger, and touching it grants temporary swimming once the player holds enough coins.
 * Finishing through the base check then records swimming permanently in MrToc.data.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class LevelSwimCourse extends SubLevel {
	
	private Entity swimActivatedRect;
	private boolean swimActivated=false;
	@Override
	protected void init() {
		levelId = 1001;
		tmxFile = "tiled/level-swim-course.tmx";
		
		NinePatch patch = new NinePatch(MrToc.atlas2.findRegion("dark_bg"), 1, 1, 1, 1);
		
		bg = new Image(patch);
		successMsg = "Congratulation, You can swim now";
	}
	@Override
	protected boolean finishLevel() {
		if(super.finishLevel()){
			MrToc.data.setHeroCanSwim();
			return true;
		}
		return false;
	}
	@Override
	public void setData(Level.LevelData data) {
		super.setData(data);
		// The coin target grows by the level data's coin count, and the finish object gets the
		// same minimum.
		numCoinsToFinish += data.coins;
		finish.setMinCoins(numCoinsToFinish);
	}
	
	@Override
	protected void createOtherObject(Rectangle rect, MapObject obj) {
		// Objects with other names are ignored here.
		if(obj.getName().equals("swim_activated")){
			swimActivatedRect = new Entity();
			swimActivatedRect.setSize(rect.width, rect.height);
			// The trigger ignores gravity and terrain so it stays where the map places it.
			swimActivatedRect.noGravity = true;
			swimActivatedRect.noLandCollision = true;
			
			// The entity position is the rectangle's center; a 64x32 rectangle at (100, 200) gives
			// (132, 216).
			swimActivatedRect.setPosition(rect.x  + rect.width/2, rect.y + rect.height/2);
			
			addEntity(swimActivatedRect);
			
		}
	}
	
	@Override
	protected void onCollide(Entity entA, Entity entB, float delta) {
		super.onCollide(entA, entB, delta);
		
		// Both argument orders are checked, since either entity may come first.
		if(entA==hero && entB==swimActivatedRect){
			activateSwimAbility();
		}
		else if(entB==hero && entA == swimActivatedRect){
			activateSwimAbility();
		}
	}
	private void activateSwimAbility() {
		// This runs at most once. If the hero arrives with too few coins nothing happens, and
		// touching the trigger again after collecting enough grants the ability.
		if(!swimActivated && numCoins >= numCoinsToFinish){
			swimActivated = true;
			hero.setCanSwimTmp();
		}
	}
	
	@Override
	protected Array<Helper.Conversation> setupConversation(Helper helper,int id) {
		Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
		
		if(id==1){
			conv.add(new Helper.Conversation(false, "So your task is go across these waters"));
			conv.add(new Helper.Conversation(false, "Collect ALL of the coins"));
			conv.add(new Helper.Conversation(false, "once you reach the finish, I believe you will acquire the swimming skill"));
			conv.add(new Helper.Conversation(true, "Acknowledged"));
		}
		
		return conv;
	}
}
