/*
 * Short-lived debris particle kept in a pool. Each reset picks a random lifetime between 1 and 2
 * time units and launches the particle at speed 100 at a random angle. update counts the lifetime
 * down and asks the level to remove the particle when it runs out. The alt flag picks the
 * enemy-fruit artwork and is exposed through isAlt.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

//efek destroy
public class BulletDebris extends Entity implements Pool.Poolable {
    private float time;
    private boolean alt;
    private Level level;

    public BulletDebris(Level level, int type, boolean alt) {
        this.alt = alt;
        this.level = level;

        // draw an alternative for enemy and hero
        Image img;
        if (alt) {
            img = new Image(MrToc.atlas.findRegion("fruit_enemy_d" + type));
        } else {
            img = new Image(MrToc.atlas.findRegion("fruit_d" + type));
        }


        setImage(img);
        setSize(4, 4);

        airFriction = 0;

        reset();
    }

    public boolean isAlt() {
        return alt;
    }

    public void update(float delta) {
        super.update(delta);

        // Only a positive time counts down, so removeDebris is called once per lifetime until
        // reset gives a new one.
        if (time > 0) {
            time -= delta;

            // lifetime over, remove debris
            if (time <= 0) {
                level.removeDebris(this);
            }
        }
    }

    // for random debris launch
    @Override
    public void reset() {
        time = 1 + (float) (1 * Math.random());
        // Launch speed is 100, at a random angle between 0 and 360.
        setVDeg(100, (float) (360 * Math.random()));
    }
}
