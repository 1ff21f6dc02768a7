/*
 * Runs the player character. Each frame the level passes key states into dir, which picks air,
 * swimming or ground handling, sets horizontal acceleration and asks chState for an animation.
 * update then counts down the flap, flight, immunity and water timers before handing physics to
 * the Entity base. Damage arrives through hitByEnemy, hitByFruit, touchFire, touchLava and
 * fallOutOfScreen, which lower health, knock the hero back and either enter a hurt pose or a die
 * path. Animation changes are gated by the waiting flag, set by one-shot clips and cleared by
 * onComplete, and by justAttackedByEnemy; listeners learn of death, water and flight through fired
 * MessageEvents.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.enemies.Enemy;

public class Hero extends Entity {


    /**
     * Message code fired by each of the three die paths.
     */
    public static final int HERO_DIE = 124;
    /**
     * Set by every die path and never cleared here; it stops swimming, drowning, fire damage and
     * the OUT_WATER2 event, and turns the next landing into a RIP pose.
     */
    public boolean hasDie;
    /**
     * Ability flags loaded from saved data by updateAbility; the Tmp setters switch them on
     * without writing saved data.
     */
    private boolean canSwim = false;
    private boolean canWallKick = false;
    private boolean canFly = false;
    private Clip clip;
    /**
     * Current animation state, one of the private constants; it starts at 0, so the constructor's
     * chState(IDLE) always takes effect.
     */
    private int state;
    /**
     * True while a one-shot animation plays; chState rejects new states until the clip's
     * onComplete or a forced change clears it.
     */
    private boolean waiting;
    /**
     * Refreshed to 0.4 s on every frame spent swimming; while it is positive inAirHandle returns
     * early, so air steering and air poses stay off briefly after swimming stops.
     */
    private float swimmingTime;
    /**
     * Knockback lock: while true, dir ignores input and chState rejects every change, forced or
     * not; hitLand from above, stepEnemy, setInWater and dieInFire clear it.
     */
    private boolean justAttackedByEnemy;
    /**
     * Stays true only while setInWater is called again within each 0.1 s window, because update
     * clears it when inWaterTime lapses.
     */
    private boolean inWater;
    private float inWaterTime;
    /**
     * Longer 1 s timer whose expiry fires OUT_WATER2.
     */
    private float inWaterTime2;
    private Water water;
    private boolean keyJump;
    /**
     * Horizontal acceleration used in either direction while a direction key is held.
     */
    private float ax = 500;
    /**
     * Whether jump was up on the previous dir call, so flaps and wall kicks need a fresh press
     * rather than a held key.
     */
    private boolean keyJumpHasReleased;
    /**
     * Wall kicks done in the current airtime; checkWallKick allows one and hitLand resets it.
     */
    private int wallKickCount;
    private Level level;
    /**
     * Breath from 1 down to 0, draining 0.1 per second in water, so a full breath lasts 10 s
     * before dieInWater; refilled to 1 on leaving water.
     */
    private float waterBreath = 1;


    /**
     * Latch so holding the fire key throws one fruit; dir re-arms it on any call with fire up.
     */
    private boolean bulletEnable = true;

    /**
     * Animation states for chState; once RIP or RIP_FIRE is reached, every later request is
     * ignored.
     */
    private static final int IDLE = 1;
    private static final int WALK = 2;
    private static final int JUMP_UP = 3;
    private static final int JUMP_DOWN = 4;
    private static final int STEP = 5;
    private static final int LANDING = 6;
    private static final int ATTACKED = 7;
    private static final int FIRE = 8;
    private static final int AIR_FIRE = 9;
    private static final int SALTO = 10;
    private static final int DIE = 11;
    private static final int RIP = 12;
    private static final int SWIM = 13;
    private static final int DIE_FIRE = 14;
    private static final int RIP_FIRE = 15;
    private static final int WALL_KICK = 16;
    private static final int ATTACKED_FIRE = 17;
    private static final int FLAP = 18;
    private static final int FLY  = 19;
	/**
	 * IN_WATER is fired on each setInWater call, OUT_WATER when the 0.1 s timer lapses, OUT_WATER2
	 * after the 1 s one and STOP_FLY when flight ends.
	 */
	public static final int IN_WATER = 120;
	public static final int OUT_WATER = 122;
    public static final int OUT_WATER2 = 121;
	public static final int STOP_FLY = 123;



    /**
     * Health runs from 0 to maxHealth; getHealthRatio divides by maxHealth, so 7 health reads as
     * 0.7.
     */
    private float maxHealth = 10;
    private float health = maxHealth ;
    private float kickDamage = 3;

    /**
     * Base top horizontal speed; update cuts maxSpeedX to 40% of it in water, 200 down to 80.
     */
    private float speedX = 200;

    /**
     * Scratch vector reused by checkWallKick to probe beside the hero without allocating.
     */
    private Vector2 tmpV = new Vector2();

    /**
     * Set for 3 s by setImmune, during which the hero blinks; within this class only touchFire
     * reads it.
     */
    public boolean immune;
    private float immuneTime;
    /**
     * Remaining flight seconds; flyingTimeInit holds the full span that getFlytime measures
     * against.
     */
    private float flyingTime;
    private float flyingTimeInit = 40f;
    public boolean isFlying;
    /**
     * Cooldown between flaps, 0.5 s after each one.
     */
    private float flapTime;

    /**
     * Reloads the three ability flags from saved data, discarding any set by the Tmp setters.
     */
    public void updateAbility() {
        canSwim = MrToc.data.isHeroCanSwim();
        canWallKick = MrToc.data.isHeroCanWallKick();
        canFly = MrToc.data.isHeroCanFly();
    }


    public void setCanSwimTmp() {
        canSwim = true;
    }
    public void setCanWallKickTmp() {
        canWallKick = true;
    }

    public boolean isCanSwim() {
        return canSwim;
    }


    public boolean isCanFly() {
        return canFly;
    }

    public void setCanFlyTmp() {
        canFly = true;
    }

    /**
     * Snapshot of the hero's carried state, just health, produced by getData and applied by
     * setData.
     */
    public static class HeroData {
        public float health;
    }

    /**
     * Releases a one-shot animation's hold on chState when the clip completes; frame callbacks do
     * nothing.
     */
    private Clip.ClipListener clipListener = new Clip.ClipListener() {
        @Override
        public void onFrame(int num) {

        }

        @Override
        public void onComplete() {
            waiting = false;
        }
    };

    /**
     * Builds a 60x78 body with no bounce and ground drag, and a clip of 100x100 frames cut from
     * the toc region at 10 fps, then starts idling.
     */
    public Hero(Level level) {
        this.level = level;
        dragWithLand = true;
        setSize(60,78);
        restitution = 0;
        friction = 0.3f;
        airFriction = 0.1f;
        maxSpeedX = speedX;

        clip = new Clip(MrToc.atlas.findRegion("toc"),100,100);

        setClip(clip);
        clip.setFPS(10);
        clip.addListener(clipListener);
        chState(IDLE);
    }

    /**
     * Faces right, plays the walk loop and sets rightward acceleration directly, without going
     * through dir.
     */
    public void onLevelFinished() {
        setScaleX(1);
        chState(WALK);
        a.x = ax;
    }
    public float getKickDamage() {
        return kickDamage;
    }

    public HeroData getData() {
        HeroData data = new HeroData();
        data.health = health;
        return data;
    }
    public void setData(HeroData data ) {
        health = data.health;
    }

    /**
     * Starting flight lowers gravity to 60% and loads the timer, where a flyTime of 0 means the
     * default: setFlying(true, 0) gives 40 s, setFlying(true, 15) gives 15 s. Stopping restores
     * full gravity, zeroes the timer and fires STOP_FLY; update calls it with false when the timer
     * runs out.
     */
    public void setFlying(boolean fly, float flyTime) {
        isFlying = fly;
        if (fly) {
            gravityRatio = 0.6f;
            if (flyTime != 0) {
                flyingTimeInit = flyTime;
            } else {
                flyingTimeInit = 40f;
            }
            flyingTime = flyingTimeInit;
        } else {
            gravityRatio = 1f;
            flyingTime = 0;
            fire(new MessageEvent(STOP_FLY));
        }
    }

    /**
     * Fraction of flight left, from 1 down to 0: 10 of 40 s gives 0.25. flyingTimeInit starts at
     * 40 and setFlying never stores 0, so the division stays defined.
     */
    public float getFlytime() {
        return flyingTime / flyingTimeInit;
    }


    private void chState(int newstate) {
        chState(newstate,false);
    }

    /**
     * Starts the 3 s immunity window that update counts down while blinking the hero.
     */
    private void setImmune() {
        immune = true;
        immuneTime = 3;
    }

    /**
     * force only cancels a running one-shot animation; it does not get past justAttackedByEnemy.
     * Asking for the current state does nothing, so looping clips keep playing instead of
     * restarting each frame. States that set waiting play once and block changes until onComplete.
     */
    private void chState(int newstate, boolean force) {
        if (state == RIP || state == RIP_FIRE) return;
        if (force) if (waiting) waiting = false;

        if (!waiting && !justAttackedByEnemy ) if (state != newstate) {
            state = newstate;

            switch (state) {
                case IDLE:
                    clip.playFrames(new int[]{2,2,2,2,2,2,2,2,2,2,3,4,3,2,1,2},true);
                    break;
                case WALK :
                    clip.playFrames(new int[]{10,11,12,13,14,13,12,11},true);
                    break;
                case JUMP_UP:
                    clip.singleFrame(5);
                    break;
                case JUMP_DOWN:
                    clip.singleFrame(6);

                    break;
                case STEP:
                    // STEP and WALL_KICK share the same one-shot frames.
                    clip.playFrames(new int[]{9,9,9,5,5,5},false);
                    waiting = true;
                    break;
                case LANDING:
                    clip.playFrames(new int[]{7,8,7},false);
                    waiting = true;
                    break;
                case ATTACKED:
                    clip.singleFrame(15);
                    break;
                case FIRE:
                    clip.playFrames(new int[]{16,17,17},false);
                    waiting = true;
                    break;
                case AIR_FIRE:
                    clip.playFrames(new int[]{18,19,19},false);
                   waiting = true;
                    break;
                case SALTO:
                    clip.playFrames(new int[]{20,21,22,23,24},false);
                    waiting = true;
                    break;
                case DIE:
                    clip.singleFrame(15);
                    break;
                case RIP:
                    clip.singleFrame(25);
                    break;
                case SWIM:
                    clip.playFrames(new int[]{26,27,28,29,28,27},true);
                    break;
                case DIE_FIRE :
                    clip.singleFrame(30);
                    break;
                case RIP_FIRE:
                    clip.singleFrame(31);
                    break;
                case WALL_KICK:
                    clip.playFrames(new int[]{9,9,9,5,5,5},false);
                    waiting = true;
                    break;
                case ATTACKED_FIRE :
                    clip.singleFrame(30);
                    break;
                case FLAP:
                    clip.playFrames(new int[]{35,36,37,38,37,36,35},false);
                    waiting = true;
                    break;
                case FLY:
                    clip.playFrames(new int[]{35, 34, 33,32,33,34},true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * While flying, a jump becomes a flap; otherwise it sets upward speed, 416 in water against
     * 640 on land, and plays the jump sound.
     */
    private void jump() {
        if  (isFlying) {

            flap();

        } else {
            if (inWater) {
                setVY(416);
            } else {
                setVY(640);
            }
            MrToc.media.playSound("jump");
        }
    }

    /**
     * Ignored during the 0.5 s cooldown; otherwise gives a fixed 370 upward speed and the one-shot
     * flap clip.
     */
    private void flap() {
        if (!(flapTime > 0)) {
            flapTime = 0.5f;
            setVY(370);
            chState(FLAP);
        }
    }

    public boolean isInWater() {
        return inWater;
    }
    public float getInWaterBreath() {
        return waterBreath;
    }

    /**
     * All timers and speed caps are settled before super.update, so this frame's physics step uses
     * them.
     */
    @Override
    public void update(float delta) {

        if (flapTime > 0) flapTime -= delta;

        if (flyingTime > 0) {
            flyingTime -= delta;
            if (flyingTime <= 0) {
                setFlying(false,0);
            }
        }

        if (immuneTime > 0) {
            immuneTime -= delta;
            blink(immuneTime);
            if (immuneTime <= 0) {
                immune = false;
                setColor(1,1,1,1);

            }
        }

        // A lapsed 0.1 s timer means setInWater was not called again: leave water, refill breath
        // and tell listeners.
        if (inWaterTime > 0) {
            inWaterTime -= delta;
            if (inWaterTime <= 0) {
                inWater = false;
                waterBreath = 1;
                fire(new MessageEvent(OUT_WATER));

            }
        }

        if (inWaterTime2 > 0) {
            inWaterTime2 -= delta;
            if (inWaterTime2 <= 0) {
                if (!hasDie) fire(new MessageEvent(OUT_WATER2));
            }
        }


        if (swimmingTime > 0) {
            swimmingTime -= delta;

        }

        // A swimmer keeps swimmingTime topped up and loops the swim clip; without canSwim the hero
        // still gets water drag and can drown.
        if (inWater) {
            if (canSwim && !hasDie) {
                swimmingTime = 0.4f;
                chState(SWIM);
            }

            // Water caps horizontal speed at 40% of speedX and sets maxFallSpeed to -150; outside
            // water both go back to their land values.
            maxSpeedX = speedX * 0.4f;
            maxFallSpeed = -150;

            // Draining 0.1 per second, full breath reaches 0 after 10 s; hasDie makes the drowning
            // trigger fire once.
            waterBreath -= (float) (0.1 * delta);

            if (waterBreath <= 0 && !hasDie) {
                dieInWater();
            }


        } else {
            maxSpeedX = speedX;
            maxFallSpeed = 0;
        }



        super.update(delta);
    }

    /**
     * Toggles visibility on each hundredth of a second of remaining immunity: 2.37 s gives step
     * 237, odd, so visible; 2.36 s gives 236, hidden.
     */
    private void blink(float time) {
        int step = (int) (100 * time);
        if (step % 2 == 0) {
            setColor(1,1,1,0);
        } else {
            setColor(1,1,1,1);
        }
    }

    /**
     * Forces the dying pose, stops horizontal motion and fires HERO_DIE; hitLand later settles the
     * pose into RIP.
     */
    private void die() {
        chState(DIE,true);
        hasDie = true;

        a.x = 0;
        setVX(0);

        fire(new MessageEvent(HERO_DIE));
    }

    /**
     * Same as die, but a hero standing on ground gets a 180 upward push.
     */
    private void dieInWater() {
        chState(DIE,true);
        hasDie = true;

        a.x = 0;
        setVX(0);
        if (!isInAir()) {
            setVY(180);
        }

        fire(new MessageEvent(HERO_DIE));
    }


    /**
     * The knockback lock is cleared first because chState would otherwise reject the forced
     * DIE_FIRE pose; landing then gives RIP_FIRE.
     */
    private void dieInFire() {
        justAttackedByEnemy = false;
        chState(DIE_FIRE, true);
        hasDie = true;

        a.x = 0;
        setVX(0);

        fire(new MessageEvent(HERO_DIE));
    }

    /**
     * Does nothing while the knockback lock is on. Three cases follow: airborne and not swimming,
     * swimming, and grounded. Only the grounded branch collects a pose in st and applies it, with
     * firing overriding walking and landing.
     */
    public void dir(boolean keyRight, boolean keyLeft, boolean keyJump, boolean fireKey) {
        this.keyJump = keyJump;
        float accX = 0;



        if (!justAttackedByEnemy) {
            int st = IDLE;

            // A hero in water who can swim takes the swim branch even when off the ground.
            if (isInAir() && !(inWater && canSwim)) {


                inAirHandle(keyRight, keyLeft, keyJump);

                if (fireKey) {
                    if (fireABullet()) chState(AIR_FIRE);
                } else {
                    bulletEnable = true;
                }

            } else if (inWater && canSwim) {

                // Each call with jump held is a stroke of 160 upward, or 400 when inWaterSurface
                // is true.
                if (keyJump) {
                    float vJump = 160;

                    if (inWaterSurface()) {
                        vJump = 400;

                    }

                    setVY(vJump);
                }

                if (keyRight) {
                    accX += ax;
                    setScaleX(1);
                } else if (keyLeft) {
                    accX -= ax;
                    setScaleX(-1);
                }

                // Swimming sets acceleration only; update already chose the SWIM pose.
                a.x = accX;



            } else {

                if (keyJump) {
                    jump();
                }



                if (keyRight) {
                    accX += ax;
                    st = WALK;
                    setScaleX(1);
                } else if (keyLeft) {
                    accX -= ax;
                    st = WALK;
                    setScaleX(-1);
                } else {
                    // Standing still just after JUMP_DOWN plays the one-shot landing, so idling
                    // waits until it finishes.
                    if (state == JUMP_DOWN) {
                        st = LANDING; MrToc.media.playSound("landing");
                    }
                }

                if (fireKey) {
                    if (fireABullet()) st = FIRE;
                } else {
                    bulletEnable = true;
                }

                a.x = accX;

                chState(st);

            }

            // Recorded last so the next call's inAirHandle sees whether jump was up this time.
            if (!keyJump) {
                keyJumpHasReleased = true;
            } else {
                keyJumpHasReleased = false;
            }
        }
    }

    /**
     * True when the hero's top is more than 10 units above the water's top; false when no water
     * was ever set.
     */
    private boolean inWaterSurface() {
        boolean result = false;
        if (water != null) {
            float dist = 10;
            if (getTop() - water.getTop() > dist) {
                result = true;
            }
        }

        return result;


    }

    /**
     * Throws at most one fruit per press and never in water. The fruit comes from the level and
     * may be null, in which case the press is still used up and nothing is thrown. It starts at
     * the facing edge at the hero's y and flies right when scaleX is 1.
     */
    private boolean fireABullet() {
        boolean result = false;
        if (!isInWater())
            if (bulletEnable) {
                bulletEnable = false;
                Fruit bullet = level.requestFruit();

                if (bullet != null) {
                    boolean rightDir = false;
                    if (getScaleX() == 1) rightDir = true;
                    if (rightDir) {
                        bullet.setX(getRight());
                    } else {
                        bullet.setX(getLeft());
                    }
                    bullet.setY(getY());
                    bullet.launch(rightDir);
                    level.addBullet(bullet);
                    result = true;
                }
            }

        return result;
    }

    /**
     * Air steering sets acceleration directly, to zero with no key. Flying loops FLY and flaps on
     * fresh presses. Otherwise a fresh press may wall kick, and vertical speed picks the pose:
     * rising is JUMP_UP; past the peak, a land distance over 350 gives SALTO, else JUMP_DOWN.
     */
    private void inAirHandle(boolean keyRight, boolean keyLeft, boolean keyJump) {

        if (swimmingTime > 0) return;

        if (keyRight) {
            a.x = ax;
            setScaleX(1);
        } else if (keyLeft) {
            a.x = -ax;
            setScaleX(-1);
        } else {
            a.x = 0;
        }


        if (isFlying) {
            if (keyJump && keyJumpHasReleased) {
                flap();
            }
            chState(FLY);
        } else {

            if (canWallKick) {
                if (keyJumpHasReleased) if (keyJump) {
                    checkWallKick();
                }
            }

            if (v.y > 0) {
                chState(JUMP_UP);
            } else {
                if (state == JUMP_UP) {
                    if (level.getDistanceToLand(pos,10,1000) > 350) {
                        chState(SALTO);
                    } else {
                        chState(JUMP_DOWN);
                    }
                } else {
                    chState(JUMP_DOWN);
                }
            }
        }

    }

    /**
     * One kick per airtime: probes a point 3 units past the facing edge at the hero's y, and if
     * level.isHole says it is not a hole, jumps and sets horizontal speed 100 in the facing
     * direction.
     */
    private void checkWallKick() {
        if (wallKickCount <= 0) {
            tmpV.y = getY();

            if (getScaleX() == 1) {
                tmpV.x = getRight() + 3;
            } else {
                tmpV.x = getLeft() - 3;
            }

            if (!level.isHole(tmpV)) {

                jump();
                if (getScaleX() == 1) {
                    setVX(100);
                } else {
                    setVX(-100);
                }
                chState(WALL_KICK);
                wallKickCount++;

            }


        }
    }

    /**
     * Ignored during the knockback lock. Otherwise grants immunity, throws the hero up 400 and 200
     * away from the enemy, subtracts damage, then dies with health clamped at 0 or takes the hurt
     * pose with no air friction and 0.4 bounce until hitLand restores them. The pose is set before
     * the lock because chState would refuse it afterwards.
     */
    public void hitByEnemy(Enemy enemy) {

        if (!justAttackedByEnemy) {
            setImmune();
            setVY(400);
            if (getX() < enemy.getX()) {
                setVX(-200);
            } else {
                setVX(200);
            }

            a.x = 0;
            health -= enemy.getDamage();

            if (health <= 0) {
                health = 0;
                die();
            } else {
                chState(ATTACKED, true);
                airFriction = 0f;
                justAttackedByEnemy = true;
                restitution = 0.4f;
            }

            MrToc.media.playSound("hit");
        }
    }

    /**
     * Only land whose top is below the hero's y counts as landing: it lifts the lock, restores air
     * friction 0.1 and zero bounce, re-arms the wall kick and settles a dead hero into RIP or
     * RIP_FIRE.
     */
    @Override
    public void hitLand(Entity land) {
        super.hitLand(land);
        if (land.getTop() < getY()) {
            justAttackedByEnemy = false;
            airFriction = 0.1f;
            wallKickCount = 0;
            restitution = 0f;

            if (hasDie) {
                if (state == DIE_FIRE) {
                    chState(RIP_FIRE, true);
                } else {
                    chState(RIP,true);
                }
            }
        }
    }

    @Override
    public void hitWall(Entity ent) {
        super.hitWall(ent);
    }

    /**
     * Bounces 400 off a stomped enemy; holding jump replaces this with a full jump, or when flying
     * a flap if its cooldown allows.
     */
    public void stepEnemy() {
        justAttackedByEnemy = false;
        chState(STEP);
        setVY(400);

        if (keyJump) {

            jump();
        }


    }

    public float getHealthRatio() {
        return health / maxHealth;
    }

    /**
     * Adds and clamps at maxHealth: 8 plus 5 gives 10.
     */
    public void addHealth(float amount ) {
        health += amount;
        if (health > maxHealth) health = maxHealth;
    }

    /**
     * Marks the hero in water and re-arms both exit timers, 0.1 s and 1 s, firing IN_WATER on
     * every call.
     */
    public void setInWater(Water water) {
        this.water = water;
        inWater = true;
        inWaterTime = 0.1f;
        inWaterTime2 = 1;
        if (justAttackedByEnemy) justAttackedByEnemy = false;

        fire(new MessageEvent(IN_WATER));
    }

    /**
     * Hurts only a living, non-immune hero touching a fire that is on. Horizontal knockback of 100
     * applies only when the hero's x lies outside the fire's span; inside it only the 400 upward
     * push applies.
     */
    public void touchFire(Fire fire) {
        if (!hasDie && !immune && fire.isOn()) {
            health -= fire.damage;
            if (health <= 0) {
                health = 0;
                dieInFire();
            } else {
                chState(ATTACKED_FIRE, true);
                airFriction = 0f;
                justAttackedByEnemy = true;
                restitution = 0.7f;
                setImmune();
            }

            a.x = 0;


            if (getX() < fire.getLeft()) {
                setVX(-100);
            } else if (getX() > fire.getRight()) {
                setVX(100);
            }

            setVY(400);

            MrToc.media.playSound("explosion2");
        }
    }

    /**
     * Drops health to 0 and takes the plain die path.
     */
    public void fallOutOfScreen() {
        health = 0;
        die();
    }

    /**
     * Fire death with a 300 upward pop.
     */
    public void touchLava() {
        health = 0;
        dieInFire();
        setVY(300);
    }

    /**
     * Works like hitByEnemy but skips the lock check, so it also applies during knockback.
     */
    public void hitByFruit(FruitEnemy fruit) {
        health -= fruit.getDamage();
        setImmune();
        setVY(400);
        if (getX() < fruit.getX()) {
            setVX(-200);
        } else {
            setVX(200);
        }

        a.x = 0;
        if (health <= 0) {
            health = 0;
            die();
        } else {
            chState(ATTACKED, true);
            airFriction = 0f;
            justAttackedByEnemy = true;
            restitution = 0.4f;
        }

        MrToc.media.playSound("hit");
    }
}
