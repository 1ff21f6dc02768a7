/*
 * Adds jumping and hero sighting on top of Enemy1. Before the inherited update, two staggered
 * timers run: every 0.4 s checkIfNeedJump looks 60 px ahead for a wall with space jumpRange above
 * it and may jump, and every 1 s checkIfSeeHero turns toward a hero at the same height.
 * checkPlatform chooses between dropping down a short fall and turning. Each jump decision sets
 * busyTime to 1 s, which suppresses further decisions and sightings.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.fendeto.games.mrtoc.levels.Level;

public class Enemy2 extends Enemy1 {

	protected float jumpUpProb,jumpDownProb;
	protected float jumpRange;
	protected float maxJumpDownDist;
	
	private float checkIfNeedJumpTime;
	protected float jumpSpeed;
	private float checkIfSeeHeroTime;
	protected float heroRange;
	protected float busyTime;
	

	public Enemy2(Level level) {
		super(level);
		maxJumpDownDist = 130;
		jumpSpeed = 380;
		jumpDownProb = 0.5f;
		jumpUpProb = 0.5f;
		jumpRange = 128;
		heroRange = 350;
		
		airFriction=0;
		
		checkIfSeeHeroTime = (float) (1*Math.random());
		checkIfNeedJumpTime = (float) (1*Math.random());
	}

	@Override
	protected void checkPlatform(){
		if (isInAir()) return;
		
		if (isMoveRight){
			tmpVector2.x= getRight() +4;
		}else{
			tmpVector2.x= getLeft() - 4;
		}
		tmpVector2.y=getBottom()-4;
		if (isInAir()==false){
			if (level.isHole(tmpVector2)){
				// Land closer than maxJumpDownDist (130 by default) below the probe allows a drop;
				// otherwise the enemy always turns.
				if (level.getDistanceToLand(tmpVector2,10,(int)maxJumpDownDist) < maxJumpDownDist){
					// A busy enemy walks off the edge; otherwise wantJumpDown decides, and a
					// refusal turns it.
					if (!isBusy() && !wantJumpDown()) flip();
				}else{
					flip();	
				}
			}
		}
	}
	
	private void jump(){
		if (isInAir() == false){
			setVY(jumpSpeed);
		}
	}
	
	/**
	 * The timers tick before super.update, so the jump and sighting checks use the position from
	 * before this frame's move.
	 */
	public void update(float delta) { 
		if (busyTime >0) busyTime-=delta;
		
		if (checkIfNeedJumpTime<=0){
			checkIfNeedJump();
			checkIfNeedJumpTime = 0.4f;
		}else checkIfNeedJumpTime-=delta;
		
		if (checkIfSeeHeroTime<=0){
			checkIfSeeHero();
			checkIfSeeHeroTime = 1;
		}else checkIfSeeHeroTime-=delta;

		super.update(delta);
	}
	
	protected void onSeeHero(){
	}
	
	protected void onLostHero(){
		
	}
	
	protected void checkIfSeeHero(){
		if (isBusy() || hasDie || isAttacked() || hero.hasDie || hero.immune) return;
		float dy =getY() - hero.getY();
		// A sighting needs a vertical gap under 20 and a clear line to the hero; onSeeHero and
		// onLostHero are empty hooks for subclasses.
		if (Math.abs(dy) <20 && level.isLOS(this, hero, 32)){
			if (isMoveRight && hero.getX() < getX()){
				flip();
			}else if (isMoveRight==false && hero.getX() > getX()){
				flip();
			}
			
			onSeeHero();
		}else{
			onLostHero();
		}
	}
	
	private void checkIfNeedJump(){
		if (isBusy() || hasDie || isAttacked()) return;
		if (isMoveRight){
			tmpVector2.x= getRight() +60;
		}else{
			tmpVector2.x= getLeft() - 60;
		}
		tmpVector2.y=getY();
		if (!level.isHole(tmpVector2)){
			tmpVector2.y = getY()+jumpRange;
			if (level.isHole(tmpVector2)){
				if (wantJumpUp()){
					jump();
				}
			}
		}	
	}
	
	protected boolean isBusy(){
		return busyTime >0;
	}

	/**
	 * busyTime is set whatever the roll gives, so with jumpUpProb at 0.5 even a refusal blocks the
	 * next decision for a second.
	 */
	public boolean wantJumpUp(){
		busyTime = 1;
		return Math.random() < jumpUpProb;
	}
	
	public boolean wantJumpDown(){
		busyTime = 1;
		return Math.random() < jumpDownProb;
	}
}
