/*
 * A tunnel entity that can hold a link to its partner tunnel and a two-second busy timer, which
 * update() counts down, marking it as in use.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Tunnel extends Entity{
	public int id;
	private Tunnel pair;
	
	private float time;
	
	public Tunnel(int id) {
		super();
		this.id = id;
		noGravity = true;
		noLandCollision = true;
		Image img = null;
		// Only ids 1 and 2 have an image; any other id passes a null image.
		if(id == 1){
			img = new Image(MrToc.atlas.findRegion("tunnel1"));
		}else if(id == 2){
			img = new Image(MrToc.atlas.findRegion("tunnel2"));
		}
		setImage(img);
		this.edgeUpdateLimRatio = 0.4f;
		this.drawEdgeTol = 100;
		aFriction = 0;
		setASpeed(-460);
		this.setSize(64, 64);
	}
	
	public void setPair(Tunnel pair){
		this.pair = pair;
	}
	
	public Tunnel getPair(){
		return pair;
	}
	
	public boolean isBusy(){
		return (this.time>0);
	}
	/**
	 * isBusy stays true until update has subtracted 2 seconds of delta.
	 */
	public void setBusy(){
		time = 2;
	}
	
	@Override
	public void update(float delta) {
		if(time > 0){
			time -= delta;
		}
		super.update(delta);
	}
}
