/*
 * A pooled smoke puff entity that ignores gravity and collisions. setMode picks a random scale,
 * drift and lifetime for one of three styles and starts a move action. update counts the lifetime
 * down and hands the puff back to the level once it runs out.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Smoke extends Entity  implements Pool.Poolable{

    /**
     * Remaining lifetime in seconds, set by setMode. reset() leaves it untouched.
     */
    private float time;
    private Level level;
    private Image img;

    public Smoke(Level level ) {
        this.level = level;
        this.noLandCollision = true;
        this.noGravity = true;
        this.noCollision = true;

        img =  new Image( MrToc.atlas.findRegion("smoke") );
        img.setScale((float)(0.5 + Math.random() * 1f) );
        setImage(img);
    }

    public void setMode(int mode ){
        // Mode 0 is a small rising puff: scale 0.5–1.5, rise 50–100, lasting 0.5–1 s. Mode 2 is a
        // larger, slower plume: scale 2–3, rise 50–150, lasting 1–2 s. Any other value outside 0–2
        // starts no motion and sets no lifetime.
        if (mode == 0){
            img.setScale((float)(0.5 + Math.random() * 1f) );
            float dy = (float)( Math.random() * 50 + 50);
            time = (float)(0.5 + Math.random() * 0.5f);
            addAction( Actions.moveBy(0,dy,time, Interpolation.circleOut));
        } else if (mode == 2){
            img.setScale((float)(2 + Math.random() * 1f) );
            float dy = (float)( Math.random() * 100 + 50);
            time = (float)(1 + Math.random() * 1f);
            addAction( Actions.moveBy(0,dy,time, Interpolation.circleOut));
        } else if (mode == 1){
            // Mode 1 bursts 100 units in a random direction at scale 2–6. For an angle of π/2, dx
            // is about 0 and dy is 100.
            float l = 100;
            float rad = (float)(Math.random() * 3.14f *2);
            float dx = (float) (l * Math.cos(rad));
            float dy = (float) (l * Math.sin(rad));
            img.setScale( 4 * (float)(0.5 + Math.random() * 1f) );
            time = (float)(0.5 + Math.random() * 0.5f);
            addAction( Actions.moveBy(dx,dy,time, Interpolation.fade));
        }


    }

    public void update(float dt){
        super.update(dt);

        // Removal fires once: after time drops below zero the time > 0 check fails on later
        // frames. A lifetime of 0.6 at dt 0.016 ends after 38 frames.
        if (time > 0){
            time -= dt;
            if (time <0)
                level.removeSmoke(this);
        }
    }

    @Override
    public void reset() {
    }

}
