/*
 * Configures the wall-kick training level on SubLevel. A map object named wallkick_activated
 * becomes an invisible trigger that grants a temporary wall kick on first contact, with no coin
 * requirement. A completed level records the ability permanently in MrToc.data. Sign 1 shows an
 * instruction image, and helper 1 gives the briefing.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class LevelWallKickCourse extends SubLevel {
	
	private Entity wallKickActivatedRect;
	private boolean wKickActivated=false;
	@Override
	protected void init() {
		levelId = 1002;
		tmxFile = "tiled/level-wallkick-course.tmx";
		
		NinePatch patch = new NinePatch(MrToc.atlas2.findRegion("dark_bg"), 1, 1, 1, 1);
		
		bg = new Image(patch);
		successMsg = "Congratulation, You now can do wall jumping trick";
	}
	@Override
	protected boolean finishLevel() {
		if(super.finishLevel()){
			MrToc.data.setHeroCanWallKick();
			return true;
		}
		return false;
	}
	@Override
	public void setData(Level.LevelData data) {
		super.setData(data);
		// Adds the level data's coin count to the target and passes it to the finish object as its
		// minimum.
		numCoinsToFinish += data.coins;
		finish.setMinCoins(numCoinsToFinish);
	}
	
	@Override
	protected void createOtherObject(Rectangle rect, MapObject obj) {
		if(obj.getName().equals("wallkick_activated")){
			wallKickActivatedRect = new Entity();
			wallKickActivatedRect.setSize(rect.width, rect.height);
			// Gravity and terrain collision are off, so the trigger stays put as a static area.
			wallKickActivatedRect.noGravity = true;
			wallKickActivatedRect.noLandCollision = true;
			
			// Centered on the map rectangle; a 64x32 rectangle at (100, 200) gives (132, 216).
			wallKickActivatedRect.setPosition(rect.x  + rect.width/2, rect.y + rect.height/2);
			
			addEntity(wallKickActivatedRect);
			
		}
	}
	@Override
	protected void onCollide(Entity entA, Entity entB, float delta) {
		super.onCollide(entA, entB, delta);
		// Either entity order counts as a hero touch, and the flag limits the grant to the first
		// touch.
		if(entA==hero && entB==wallKickActivatedRect){
			if(!wKickActivated){
				wKickActivated = true;
				hero.setCanWallKickTmp();
			}
		}
		else if(entB==hero && entA == wallKickActivatedRect){
			if(!wKickActivated){
				wKickActivated = true;
				hero.setCanWallKickTmp();
			}
		}
	}
	@Override
	protected void setupSign(Sign sign, int id) {
		// Other sign ids keep their default content.
		if(id==1){
			sign.setContentImage(new Image(MrToc.atlas.findRegion("jump_ins")));
		}
	}
	@Override
	protected Array<Helper.Conversation> setupConversation(Helper helper,int id) {
		Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
		
		// Only id 1 has dialogue; other ids get an empty list.
		if(id==1){
			conv.add(new Helper.Conversation(false, "your task is to explore this cliff"));
			conv.add(new Helper.Conversation(false, "Collect ALL of the coins"));
			conv.add(new Helper.Conversation(false, "goto finish"));
			conv.add(new Helper.Conversation(true, "OK"));
		}
		
		return conv;
	}
}
