/*
 * Fixed, non-colliding food pickup that regrows after being harvested. harvest clears availability
 * and removes the image. update then counts time and, once more than 180 time units have passed,
 * shows the food again and resets the timer. health is public for other code to read.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class FoodSource extends Entity {
    private float readyTime;
    public float health;
    private Image food;
    public boolean isAvailable;

    private float time;

    public FoodSource() {
        readyTime = 180;
        health = 8;

        noGravity = true;
        noLandCollision = true;
        edgeUpdateLimRatio = 10;

        food = new Image(MrToc.atlas.findRegion("food"));

        isAvailable = true;
        setImage(food);
        time = 0;
    }

    public void harvest() {
        isAvailable = false;
        setImage(null);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (!isAvailable) {
            time += delta;
            if (time > readyTime) {
                isAvailable = true;
                setImage(food);
                time = 0;
            }
            else
                setImage(null);
        }
    }
}
