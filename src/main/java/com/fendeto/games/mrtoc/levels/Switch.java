/*
 * A switch that, when touched while off, opens its linked gates for a fixed number of seconds and
 * then closes them again. While it counts down it plays a tick sound at each whole second.
 * touched() only acts while the switch is off, so touching an active switch does not restart the
 * countdown. update() runs the countdown that ends in setOff().
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Switch extends Entity{
	private float openTime = 5;
	private float time;
	private int type;
	private Image onImg,offImg;
	private Array<Gate> gates = new Array<Gate>();
	private boolean on;
	private int lastTime;
	public Switch(int type,int openTime) {
		super();
		this.type = type;
		onImg = new Image(MrToc.atlas.findRegion("switch"+type+"_on"));
		offImg = new Image(MrToc.atlas.findRegion("switch"+type+"_off"));
		setSize(64, 32);
		setOff();
		// An openTime of 0 keeps the default of 5 seconds.
		if(openTime != 0){
			this.openTime  = openTime;
		}
		noGravity = true;
		noLandCollision = true;
		this.edgeUpdateLimRatio = 1;
	}
	
	public int getType(){
		return type;
	}
	
	public void addGate( Gate gate){
		gates.add(gate);
	}
	
	public void touched(){
		if(!on) setOn();
	}
	
	private void setOff(){
		setImage(offImg);
		offImg.setY(-getHeight()/2-5);
		on = false;
		for(Gate gate : gates){
			gate.close();
		}
	}
	
	private void setOn(){
		if(!on){
			on = true;
			setImage(onImg);
			onImg.setY(-getHeight()/2-5);
			time = openTime;
			lastTime = (int)time;
			MrToc.media.playSound("switch");
			
			for(Gate gate : gates){
				gate.open();
			}
		}
	}
	
	@Override
	public void update(float delta) {
		
		if( time>0){
			
			// ticking compares whole seconds before the decrement: with openTime 5, lastTime
			// starts at 5, so the first tick plays when time drops below 5.
			if(ticking(time, delta)){
				//tick
				MrToc.media.playSound("tick");
			}
			time -= delta;
			if(time <= 0){
				setOff();
			}
		}
		
		super.update(delta);
	}

	private boolean ticking(float time,float delta){
		boolean ticked = false;
		if(lastTime != (int)time){
			lastTime = (int)time;
			ticked = true;
		}else{
			lastTime = (int)time;
		}
		return ticked;
	}
}
