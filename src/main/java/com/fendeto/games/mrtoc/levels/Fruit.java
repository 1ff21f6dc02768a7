/*
 * Bouncing projectile fruit kept in a pool. launch gives it a horizontal speed of 400 in the
 * chosen direction, an upward speed of 140 and a matching spin. Friction is zero and restitution
 * is close to 1, so it bounces with almost no loss. Hitting a wall, or an onSkipUpdate call from
 * the entity base, hands it back to the level through removeFruit.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Fruit extends Entity implements Pool.Poolable {
    protected float damage;
    private Level level;

    public Fruit(Level lv) {
        damage = 5;

        level = lv;

        setRadius(4);

        Image img = new Image(MrToc.atlas.findRegion("fruit"));
        setImage(img);

        airFriction = 0;
        aFriction = 0;
        restitution = .99f;
        friction = 0;
    }

    public float getDamage() {
        return damage;
    }

    @Override
    public void reset() {
        setV(0,0);
    }

    public void launch(boolean rightDir) {
        if (rightDir) {
            setVX(400);
            // The spin sign is opposite to the direction of travel: moving right uses -720, moving
            // left +720.
            setASpeed(-720);
        } else {
            setASpeed(720);
            setVX(-400);
        }

        setVY(140);
    }

    @Override
    public void hitWall(Entity ent) {
        super.hitWall(ent);
        level.removeFruit(this);
    }

    @Override
    public void onSkipUpdate() {
        // fruit dont have launch timer. just remove
        level.removeFruit(this, false);
    }
}
