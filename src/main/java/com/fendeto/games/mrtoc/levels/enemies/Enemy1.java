/*
 * Walking enemy drawn from the "enemy" sprite sheet; its chState override plays the frame sequence
 * for each accepted state. Every 0.2 s, update probes the ground just past the leading edge and
 * turns at a hole. An extra clip listener slides the body backwards when the DIE2 sequence reaches
 * frame 13.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.badlogic.gdx.math.Vector2;
import com.melvevio.games.Clip;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Level;

public class Enemy1 extends Enemy{

	/**
	 * The repeated 7s hold the final pose; because ATTACK_HERO sets waiting, the enemy stands
	 * still until the sequence completes.
	 */
	protected int[] attackFrames = new int[]{5,6,7,  7,7,7,7};
	protected Vector2 tmpVector2 = new Vector2();
	
	private float checkPlatformTime;
	public Enemy1(Level level) {
		super(level);
		// A random start staggers the platform checks between enemies.
		checkPlatformTime = (float) Math.random();
	}

	protected void initEnemy() {
		setSize(60,74);

		clip = new Clip(MrToc.atlas.findRegion("enemy"),100,100);
		clip.setFPS(12);
		chState(WALK);
		dyingTime2 = 1.2f;
		clip.addListener(new Clip.ClipListener() {
			
			private int last;
			@Override
			public void onFrame(int num) {
				// last makes the push happen once, when frame 13 is first reached; frame 13
				// appears only in the DIE2 sequence, and zero friction lets the body slide at 300.
				if(num==13 && last!=13){
					if (isMoveRight){
						setVX(-300);
					}else{
						setVX(300);
					}
					friction=0;
				}
				last = num;
			}
			@Override
			public void onComplete() {
				
			}
		});
	}
	
	@Override
	protected boolean chState(int state) {
		boolean ok = super.chState(state);
		if (ok){
			switch(state){
			case WALK:
				clip.playFrames(new int[]{0,1,2,3,4,3,2,1}, true);
				break;
			case ATTACK_HERO:
				clip.playFrames(attackFrames, false);
				waiting = true;
				break;
			case ATTACKED:
				clip.singleFrame(8);
				break;
			case ATTACKED_BULLET:
				clip.singleFrame(9);
				break;
			case JUMP:
				clip.singleFrame(10);
				break;
				
			case DIE:
				clip.playFrames(new int[]{11,12,12}, false);
				break;
			// die2
			case DIE2:
				clip.playFrames(new int[]{17,17,18,18,19,19,18,18,17,17,13,14,15,16}, false);
				break;
			case DIE_BURN:
				clip.singleFrame(23);
				break;
			}
		}
		
		return ok;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		// Dead or stunned enemies neither check nor count down.
		if (hasDie || isAttacked()) return;
		if (checkPlatformTime <=0){
			checkPlatform();
			checkPlatformTime = 0.2f;
		}else{
			checkPlatformTime-=delta;
		}
	}
	
	/**
	 * The probe point lies 4 px beyond the leading edge and 4 px below the feet; a hole there
	 * turns a grounded enemy.
	 */
	protected void checkPlatform(){
		if (isMoveRight){
			tmpVector2.x= getRight() +4;
		}else{
			tmpVector2.x= getLeft() - 4;
		}
		tmpVector2.y=getBottom()-4;
		if (isInAir()==false){
			if (level.isHole(tmpVector2)){
				flip();
			}
		}
	}
	
}
