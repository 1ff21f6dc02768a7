/*
 * Base enemy for a platformer, run as a state machine over the int constants below. Each frame,
 * update counts down the tunnelling, water, dying and stun timers, then steers the enemy left or
 * right. Damage arrives through attackedByHero, attackedByBullet and burn; each lowers health and
 * leads to death, after which a dying timer calls explode to remove the enemy from the level.
 * chState refuses changes while the enemy is dead or waiting; waiting is cleared by the clip's
 * completion listener or by endTunnelling. Subclasses hook in through initEnemy, which runs inside
 * the constructor, and by overriding chState, the damage calculators and the voice methods.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Coin;
import com.fendeto.games.mrtoc.levels.Fruit;
import com.fendeto.games.mrtoc.levels.Hero;
import com.fendeto.games.mrtoc.levels.Jewel;
import com.fendeto.games.mrtoc.levels.Level;
import com.fendeto.games.mrtoc.levels.Tunnel;

public class Enemy extends Entity{

	/**
	 * Seconds of stun left after a hit; while positive, update skips steering, and when it runs
	 * out a health of zero or less triggers die.
	 */
	protected float attackedTime;
	/**
	 * Blocks chState and zeroes the walking push; set by animations that must finish and by
	 * tunnelling.
	 */
	protected boolean waiting;
	protected Clip clip;
	public boolean hasDie;
	
	protected static final int WALK = 1;
	protected static final int ATTACK_HERO = 2;
	protected static final int ATTACKED = 3;
	protected static final int ATTACKED_BULLET = 4;
	protected static final int JUMP = 5;
	protected static final int DIE = 6;
	protected static final int DIE2 = 7;
	protected static final int DIE_BURN = 8;
	protected static final int TUNNELLING = 9;
	
	/**
	 * Holds one of the constants above, or a subclass's own value such as EnemyFly's THROW_FRUIT;
	 * it changes only through chState.
	 */
	protected int state;
	private Image img;
	
	protected float health,damage;
	private Array<Coin> coins;
	protected float  dyingTime1,dyingTime2;
	protected Hero hero;
	protected float walkSpeed = 120;
	/**
	 * Death state that die enters; attackedByBullet switches it to DIE2, and update times a DIE
	 * death with dyingTime1 and any other death with dyingTime2.
	 */
	protected int dieState = DIE;
	private Clip jewelClip;
	protected Level level;
	private Tunnel activeTunnel;
	
	private float tunnelTime;
	public boolean isMoveRight;
	
	/**
	 * Drains 0.1 per second in water, so a full 1 lasts about 10 seconds of unbroken submersion
	 * before die is called.
	 */
	private float waterHealth;
	
	/**
	 * -1 means no jewel has been set.
	 */
	private int jewelType=-1;
	private boolean inWater;
	private float inWaterTime;
	
	/**
	 * Each call keeps the enemy "in water" for another 0.1 s; once no call refreshes it, update
	 * clears inWater and refills waterHealth.
	 */
	public void setInWater(){
		inWater=true;
		inWaterTime = 0.1f;
	}
	
	/**
	 * Default stats are set before initEnemy so a subclass can override health, walkSpeed or
	 * dyingTime2, and initEnemy must create clip, because addListener below is called on it;
	 * maxSpeedX is read only after initEnemy has run.
	 */
	public Enemy(Level level){
		this.level = level;
		friction=0.1f;
		if (Math.random()>0.5) isMoveRight=true;
		this.restitution = 0;
		aFriction=0;
		health=5;
		damage = 2;
		this.dyingTime1 = 0.4f;
		this.dyingTime2 = 0.4f;
		this.waterHealth = 1;
		
		initEnemy();
		maxSpeedX = walkSpeed;
		setClip(clip);
		clip.addListener(clipListener);
		this.clipOnTop  = false;
		
		this.edgeUpdateLimRatio = 0.2f;	
	}
	
	public void setHero(Hero hero){
		this.hero= hero;
	}
	
	/**
	 * Replaces any earlier list; a num of zero or less yields an empty list.
	 */
	public void setNumCoins(int num){
		coins = new Array<Coin>();
		while(num-->0){
			Coin coin = new Coin(level);
			coins.add(coin);
		}
	}
	
	public Array<Coin> getCoins(){
		return coins;
	}
	
	protected void initEnemy(){
		
	}
	
	private Clip.ClipListener clipListener = new Clip.ClipListener() {
		
		@Override
		public void onFrame(int num) {
		}
		@Override
		public void onComplete() {
			waiting=false;
		}
	} ;
	
	
	/**
	 * Returns true only when the enemy is alive, not waiting and the state really changes;
	 * subclasses start an animation only on true, so asking for the current state again does not
	 * restart its clip.
	 */
	protected boolean chState(int state){
		boolean ok = false;
		if (hasDie==false && waiting==false ){
			if (this.state != state){
				this.state = state;
				ok=true;
			}
		}
		return ok;
	}
	
	/**
	 * Reverses direction: facing scale and a 500 push are set for the new direction, chosen from
	 * the old isMoveRight, before it is toggled.
	 */
	public void flip(){
		if (this.isMoveRight){
			a.x=-500;
			setScaleX(-1);
		}else{
			setScaleX(1);
			a.x=500;
		}
		isMoveRight = !isMoveRight;
	}
	
	public void hitWall(Entity ent){
		super.hitWall(ent);
		onHitWall();
	}
	
	protected void onHitWall(){
		flip();
	}

	
	/**
	 * Tunnelling returns early so nothing else runs; then the water check sets the speed cap, and
	 * exactly one of the dying, stunned or walking branches runs.
	 */
	public void update(float delta){
		super.update(delta);

		if (tunnelTime >0){
			tunnelTime-=delta;
			if (tunnelTime <=0) endTunnelling();
			return;
		}

		if (inWaterTime>0){
			inWaterTime-=delta;
			if (inWaterTime <=0){
				inWater=false;
				// Leaving the water refills waterHealth, so each dive drowns slowly again.
				waterHealth=1;
			}
		}
		// In water the speed cap halves, e.g. a walkSpeed of 120 gives 60.
		if (inWater){
			maxSpeedX=walkSpeed*0.5f;
			waterHealth-=0.1*delta;
			if (waterHealth <=0) die();
		}else{
			maxSpeedX=walkSpeed;
		}
		
		// Each dying timer fires explode once, because counting stops when it reaches zero.
		if (hasDie){
			if (state==DIE){
				if (dyingTime1 >0){
					dyingTime1-=delta;
					if (dyingTime1<=0) explode();
				}
			}else{
				if (dyingTime2 >0){
					dyingTime2-=delta;
					if (dyingTime2<=0) explode();
				}
			}
		}else if (attackedTime > 0){
			attackedTime-=delta;
			if (attackedTime<=0){
				if (health <=0) die();
			}
		}else{
			if (isMoveRight){
				setScaleX(1);
				a.x = 500;
			}else{
				a.x=-500;
				setScaleX(-1);
			}
			// In the air the enemy shows JUMP and gets no horizontal push.
			if (isInAir()){
				chState(JUMP);
				a.x=0;
			}else{
				chState(WALK);
			}
			if (waiting){
				a.x=0; 
			}
		}
	}
	
	protected boolean isAttacked(){
		return (attackedTime>0);
	}
	
	/**
	 * Turns to face the hero first; the attack voice plays even when chState refuses the change.
	 */
	public void attackHero(){
		if (isInAir()==false && hero.hasDie==false){
			if (isMoveRight && hero.getX() < getX()){
				flip();
			}else if (!isMoveRight && hero.getX() > getX()){
				flip();
			}
			chState(ATTACK_HERO);
			playAttackVoice();
		}
	}
	
	/**
	 * Ignored while stunned or dead, so each kick grants 0.4 s before the next can land; the kick
	 * damage passes through calculateStepedDamage, which Enemy3 divides by 3.
	 */
	public void attackedByHero(){
		if (isAttacked()==false && hasDie==false){
			decHealth(calculateStepedDamage(hero.getKickDamage()));
			if (health <=0){
				die();
			}else{
				chState(ATTACKED);
				attackedTime = 0.4f;
			}
			
			a.x = 0;
			v.x *= 0.3f;
			MrToc.media.playSound("hit");
			if (Math.random() < 0.7f) playAttackedVoice();	
		}
	}
	
	protected float calculateBulletDamage(float damage){
		return damage;
	}
	
	protected float calculateStepedDamage(float damage){
		return damage;
	}
	
	
	/**
	 * Runs on every bullet hit; the enemy turns toward the bullet and is knocked back at 200 away
	 * from it.
	 */
	public void attackedByBullet(Fruit bullet){
		if (isMoveRight && bullet.getX() < getX()){
			flip();
		}else if (isMoveRight==false && bullet.getX() > getX()){
			flip();
		}
		a.x = 0;
		if (getX()<bullet.getX()){
			setVX(-200);
		}else{
			setVX(200);
		}
		decHealth(calculateBulletDamage(bullet.getDamage()));
		if (health <=0){
			dieState = DIE2;
			die();
		}else{
			chState(ATTACKED_BULLET);
			attackedTime = 0.4f;
			if (Math.random() < 0.7f) playAttackedVoice();
		}
	}
	
	protected void decHealth(float damage){
		this.health -=damage;
	}
	
	/**
	 * Only the first call has an effect.
	 */
	protected void die(){
		if (hasDie==false){
			if (dieState==DIE2){
				if (isMoveRight){
					setVX(-500);
				}else{
					setVX(500);
				}
				a.x = 0;
				setVX(0);
			}
			// Must come before hasDie is set, since chState refuses any change once hasDie is
			// true.
			chState(dieState);
			
			hasDie=true;
			if (Math.random() < 0.7f) playDieVoice();
		}
	}
	
	protected void explode(){
		level.removeEnemy(this);
	}
	
	public float getDamage(){
		return damage;
	}
	
	/**
	 * Cuts a 46 by 46 cell from the "jewels" region by column (blue 0, green 1, purple 2),
	 * attaches it as an image at offset (-60, -32), and adds a looping sparkle clip from the same
	 * sheet at 12 fps.
	 */
	public void setJewel(int jewelType){
		this.jewelType = jewelType;
		
		TextureRegion reg=null;
		
		TextureRegion jewelsReg = MrToc.atlas.findRegion("jewels");
		if (jewelType == Jewel.BLUE){
			reg = new TextureRegion(jewelsReg, 0, 0, 46, 46);
		}else if (jewelType == Jewel.GREEN){
			reg = new TextureRegion(jewelsReg, 46, 0, 46, 46);
		}else if (jewelType == Jewel.PURPLE){
			reg = new TextureRegion(jewelsReg, 46*2, 0, 46, 46);
		}
		
		img = new Image(reg);
		setImage(img);
		img.setPosition(-60, -32);
		
		jewelClip = new Clip();
		jewelClip = new Clip(jewelsReg,46,46);
		jewelClip.playFrames(new int[]{5,6,7,8,9,  4,4,4,4,4}, true);  
		jewelClip.setFPS(12);
		jewelClip.setPosition(img.getX(),img.getY());
	}
	
	public int getJewelType(){
		return jewelType;
	}
	
	/**
	 * Kills without die: no voice plays, the enemy is thrown up at 300 and spins at 360 degrees
	 * per second against its facing, and its removal is timed by dyingTime2.
	 */
	public void burn(){
		if (hasDie == false){
			setVY(300);
			chState(DIE_BURN);
			health = 0;
			hasDie = true;
			if (isMoveRight){
				setASpeed(-360);
			}else{
				setASpeed(360);
			}
		}
	}
	
	/**
	 * Keeps the sparkle centred on the jewel image, mirroring the x offset when the enemy faces
	 * left (scaleX of -1).
	 */
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (skipDraw == false && jewelClip!=null){
			if (getScaleX()==1){
				jewelClip.setPosition(getX()+img.getX()+img.getWidth()/2,getY()+img.getY()+img.getHeight()/2);
			}else{
				jewelClip.setPosition(getX()-img.getX()-img.getWidth()/2,getY()+img.getY()+img.getHeight()/2);
			}
			jewelClip.drawClip(batch, Gdx.graphics.getDeltaTime());
		}
	};
	
	public boolean isAttacking(){
		return false;
	}
	
	protected void playAttackVoice(){
		if (Math.random()<0.5f){
			MrToc.media.playSound("rou");
		}else{
			MrToc.media.playSound("rou2");
		}
	}
	
	protected void playAttackedVoice(){
		MrToc.media.playSound("hey");
	}
	
	protected void playDieVoice(){
		MrToc.media.playSound("goddamnit");
	}
	
	
	/**
	 * Shrinks and slides into the tunnel with gravity off; waiting freezes state changes, and a
	 * tunnelTime of 0.5 makes update call endTunnelling once the 0.5 s scale action is done.
	 */
	public void startTunnelling(Tunnel tunnel){
		activeTunnel = tunnel;
		noGravity = true;
		setV(0,0);
		this.a.x=0;
		this.a.y=0;
		
		this.addAction( Actions.scaleTo(0.1f, 0.1f,0.5f, Interpolation.fade));
		
		this.addAction( Actions.moveTo(tunnel.getX(), tunnel.getY(), 0.3f, Interpolation.fade));
		chState(TUNNELLING);
		waiting =true;
		tunnelTime = 0.5f;
	}
	
	/**
	 * Reappears at the paired tunnel, marks it busy, and restores scale and gravity; clearing
	 * waiting lets state changes resume.
	 */
	private void endTunnelling(){
		waiting=false;
		Tunnel pair = activeTunnel.getPair();
		pair.setBusy();
		this.setScale(1);
		this.setPosition(pair.getX(),pair.getY());
		noGravity = false;
		MrToc.media.playSound("tunneling");
		this.activeTunnel = null;
	}

	
}
