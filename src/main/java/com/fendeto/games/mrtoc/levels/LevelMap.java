/*
 * Draws a minimap using the given image as the background. Markers for the hero, finish flag,
 * fruit, food, batsuits and tunnels are placed on it by multiplying level coordinates by one scale
 * factor.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;

public class LevelMap extends Group {
	private float scale;
	private Image pointer;
	private Image finish;
	
	public LevelMap(Image img,float levelWidth) {
		// Converts level units to map pixels; a 200 px image for a 4000-unit level gives 0.05, so
		// level x 1000 maps to 50.
		scale = img.getWidth()/levelWidth;
		
		addActor(img);
		setSize(img.getWidth(), img.getHeight());
		
		pointer = new Image(MrToc.atlas.findRegion("map_pointer"));
		finish = new Image(MrToc.atlas.findRegion("finish_flag"));
		
		
		
	}

	public void setCurrentLoc(float x,float y){
		// The same pointer image is reused, so repeated calls move one marker instead of adding
		// more.
		addActor(pointer);
		
		// Centered horizontally on the point, with its bottom edge at the scaled y.
		pointer.setPosition(scale * x - pointer.getWidth()/2, scale * y);
	}
	
	public void setFlagLoc(float x,float y){
		addActor(finish);
		finish.setPosition(scale * x - finish.getWidth()/2, scale * y);
	}
	

	public void setFruitsLoc(Array<Vector2> locs) {
		for (Vector2 loc : locs) {
			Image fruit = new Image(MrToc.atlas.findRegion("fruit_map"));
			// Item icons are centered on x and raised 4 px above the scaled y.
			fruit.setPosition(loc.x * scale - fruit.getWidth()/2, loc.y * scale + 4);
			addActor(fruit);
		}
	}
	
	public void setFoodLocs(Array<Vector2> locs) {
		for (Vector2 loc : locs) {
			Image food = new Image(MrToc.atlas.findRegion("food_map"));
			food.setPosition(loc.x * scale - food.getWidth()/2, loc.y * scale + 4);
			addActor(food);
		}
	}

	public void setBatsuitsLocs(Array<Vector2> locs) {
		for (Vector2 loc : locs) {
			Image suit = new Image(MrToc.atlas.findRegion("batflap_map"));
			suit.setPosition(loc.x * scale - suit.getWidth()/2, loc.y * scale + 4);
			addActor(suit);
		}
	}

	public void setTunnelsLoc(Array<Tunnel> tunnels) {
		
		for (Tunnel tunnel : tunnels) {
			Image img = null;
			// Tunnel id 1 or 2 picks the matching icon.
			if(tunnel.id==1)img = new Image(MrToc.atlas.findRegion("tunnel1_map"));
			else if(tunnel.id==2)img = new Image(MrToc.atlas.findRegion("tunnel2_map"));
			
			img.setPosition(tunnel.getX()*scale - img.getWidth()/2, tunnel.getY()*scale);
			addActor(img);
		}
		
	
		
	}
}
