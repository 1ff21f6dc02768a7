/*
 * Flying enemy with no gravity, a constant 200 horizontal speed and a rotor clip drawn above it. A
 * timer fires every 2 to 5 seconds; when the enemy is not below the hero's top and within 3000 px,
 * it enters THROW_FRUIT. On frame 4 that animation spawns a fruit aimed at the hero, and
 * completion clears waiting and returns to WALK. Death turns the body upside down and lets it
 * fall.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.melvevio.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.FruitEnemy;
import com.fendeto.games.mrtoc.levels.Level;

public class EnemyFly extends Enemy{

	/**
	 * Kept apart from the base constants 1 to 9.
	 */
	private static final int THROW_FRUIT = 101;
	private int[] throwFrames = new int[]{1,2,2,2,3,4,4,4,4,4,4};
	private float range;
	private float attackHeroTime;
	
	private Clip rotor;

	public EnemyFly(Level level) {
		super(level);
		
		noGravity = true;
		
		airFriction=0;
		rotor = new Clip(MrToc.atlas.findRegion("rotor"),70,50);
		rotor.playFrames(new int[]{0,1,2}, true);
		this.edgeUpdateLimRatio = 7f;
		
		range =3000;
		// First throw attempt after 3 seconds.
		attackHeroTime = 3;
	}

	@Override
	protected void die() {
		noGravity =false;
		setVY(-100);
		this.setScaleY(-1);
		// A null rotor stops draw from rendering it.
		rotor=null;
		super.die();
	}
	
	@Override
	protected void initEnemy() {
		health = 2;
		walkSpeed = 200;
		setSize(60,74);

		clip = new Clip(MrToc.atlas.findRegion("enemy_fly"),100,100);
		clip.setFPS(12);	
		
		clip.addListener(new Clip.ClipListener() {
			
			@Override
			public void onFrame(int num) {
				if (state == THROW_FRUIT && num ==4){
					throwFruit2();
				}
			}
			
			@Override
			public void onComplete() {
				if (state == THROW_FRUIT){
					waiting=false;
					chState(WALK);
				}
			}
		});
	}
	
	public void update(float delta) {
		
		if (attackHeroTime >0){
			attackHeroTime -=delta;
			if (attackHeroTime <=0) throwFruit();
		}
		
		// Velocity is set directly before super.update, so the flying speed never ramps up.
		if (isMoveRight) v.x=200; else v.x=-200;
		super.update(delta);
	}
	
	private void throwFruit(){
		// Rescheduled first, so an aborted throw still waits 2 to 5 seconds.
		attackHeroTime=(float) (2+Math.random()*3);
		
		if (this.getBottom() - hero.getTop() < 0) return;
		float dx = this.getX()-hero.getX();
		float dy= this.getY()- hero.getY();
		// Comparing squared distances avoids a square root; e.g. dx 300 and dy 400 give 250000,
		// within 3000 squared.
		if (dx*dx+dy*dy < range*range){
			chState(THROW_FRUIT);
		}
	}
	
	private void throwFruit2(){
		FruitEnemy fruit = new FruitEnemy(level);
		fruit.setY(getY());
		fruit.setX(getX());
		if (isMoveRight){
			fruit.moveBy(10, 0);
		}else{
			fruit.moveBy(-10, 0);
		}
		level.addEnemyFruit(fruit);
		
		float dx = hero.getX() - fruit.getX();
		float dy= hero.getY() - fruit.getY();
		// atan2 gives the angle in radians from fruit to hero; a hero 300 right and 300 below
		// gives -45 degrees.
		float angle = (float) Math.atan2(dy,dx);
		fruit.setVRad(600, angle);
		// A random spin between -360 and 360.
		fruit.setASpeed((float)(720*Math.random()-360));
		
	}
	
	protected boolean chState(int state){
		boolean ok = super.chState(state);
		if (ok){
			switch(state){
			case WALK:
				clip.singleFrame(0);
				break;
			case THROW_FRUIT:
				clip.playFrames(throwFrames, false);
				waiting = true;
				break;
			}
		}
		
		return ok;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (rotor!=null){
			// The rotor sits 50 px up, shifted 10 px against the facing direction.
			if (isMoveRight){
				rotor.setPosition(getX()-10,getY()+50);
			}else{
				rotor.setPosition(getX()+10,getY()+50);
			}
			rotor.drawClip(batch, Gdx.graphics.getDeltaTime());
		}
	}

}
