/*
 * Animated coin whose frame stays in step with one shared reference coin. The boolean constructor
 * builds that reference, which plays the spin animation and is parked at x = -20000. Each coin
 * built from a level creates the reference if it is missing, and in update copies the reference's
 * current frame instead of animating by itself. removeReference and recreateReference let the
 * level drop or rebuild the shared reference.
 */
package com.fendeto.games.mrtoc.levels;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Coin extends Entity {
    private Clip clip;
    private boolean isRef;
    /**
     * Static, so it is shared by all Coin instances and lasts beyond any one level until
     * removeReference clears it.
     */
    private static Coin coinRef;

    public Coin(boolean ref) {
        isRef = ref;

        noGravity = true;
        noLandCollision = true;
        noCollision = true;

        clip = new Clip(MrToc.atlas.findRegion("coin"), 36, 36);
        setClip(clip);
        setRadius(18);

        ignoreSkipDraw = true;

        clip.setFPS(20);
        clip.playFrames(new int[]{0,1,2,3,4,5}, true);

        // Every coin built with the boolean constructor registers itself as the shared reference.
        coinRef = this;
    }

    public static void removeReference(Level level) {
        if (coinRef != null) {
            level.removeEntity(coinRef);
            coinRef = null;
        }
    }

    public static void recreateReference(Level level) {
        // Removing the old reference first keeps a single reference coin in the level.
        removeReference(level);
        coinRef = new Coin(true);
        level.addChild(coinRef);
        coinRef.setX(-20000);
    }

    public Coin(Level level) {

        if (coinRef == null) {
            coinRef = new Coin(true);
            level.addChild(coinRef);
            coinRef.setX(-20000);
        }

        airFriction = 0;
        friction = 0;
        noLandCollision = true;
        noGravity = true;
        noCollision = true;

        clip = new Clip(MrToc.atlas.findRegion("coin"), 36, 36);
        setClip(clip);
        setRadius(18);
        edgeUpdateLimRatio = .1f;
    }

    // non-reference coins follow the reference coin's animation frame
    @Override
    public void update(float delta) {
        super.update(delta);

        if (!isRef) {
            // coinRef is read on every update; the Level constructor makes sure one exists when
            // the coin is created.
            clip.singleFrame(coinRef.clip.getCurFrameId());
        }
    }

    /**
     * Makes the coin a normal physics body that falls, lands and collides with entities.
     */
    public void setDynamic() {
        noGravity = false;
        noLandCollision = false;
        noCollision = false;
    }
}
