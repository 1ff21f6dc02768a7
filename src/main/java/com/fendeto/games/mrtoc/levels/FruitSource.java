/*
 * Keeps a count of fruit that regrows over time and shows each fruit as an image in a scene2d
 * group drawn on top of the entity. The constructor seeds half the maximum, update adds one fruit
 * every fruitRate seconds up to maxFruit, and harvestFruits returns the whole count and empties
 * the group.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class FruitSource extends Entity {

    private int maxFruit;
    private int fruitRate;
    private float time;
    private Group group;

    private int numFruit;

    public FruitSource(float r) {
        maxFruit = 20;
        fruitRate = 20;
        group = new Group();
        noGravity = true;
        noLandCollision = true;
        edgeUpdateLimRatio = 10;

        setRadius(r);
        // Starts at half capacity, so 20 / 2 gives 10 fruit; setRadius runs before this loop
        // because addFruit spreads the fruit using r.
        numFruit = maxFruit / 2;
        for (int i = 0; i < numFruit; i++) {
            addFruit();
        }

    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // The timer runs only below the cap and is held at zero at the cap, so after a harvest the
        // next fruit takes a full fruitRate (20 seconds) instead of appearing at once.
        if (numFruit < maxFruit) {
            time += delta;
            if (time > fruitRate) {

                time = 0.0f;
                numFruit++;
                addFruit();
            }
        } else time = 0.0f;


    }

    public int harvestFruits() {
        int num = numFruit;
        clearFruit();
        return num;
    }

    private void clearFruit() {
        group.clearChildren();
        numFruit = 0;
    }

    private void addFruit() {

        Image fruit = new Image(MrToc.atlas.findRegion("fruit"));
        group.addActor(fruit);
        // The offset is a random polar point with distance in [0, r) and angle in [0, 6.28); for
        // example l = 10 and rad = 0 place the fruit at (10, 0) relative to the group.
        float l = (float) (Math.random() * r);
        float rad = (float) (Math.random() * 2 * 3.14);

        fruit.setX((float) (l * Math.cos(rad)));
        fruit.setY((float) (l * Math.sin(rad)));


    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!skipDraw) {
            group.setPosition(getX(), getY());
            group.draw(batch, parentAlpha);
        }
    }

}
