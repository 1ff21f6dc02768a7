/*
 * Rectangular fire area filled with animated FireDot sprites in a private Group. There is one dot
 * per 1200 square units of area. While fireOn is set, each update restarts any dot whose move has
 * finished, giving it a random spot near the bottom, a new rising move, a random scale and a fresh
 * animation. The group is acted every update and drawn at the entity position unless drawing is
 * skipped. Subclasses toggle fireOn, and damage is public for other code to read.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.platformerLib.Entity;

public class Fire extends Entity {
    private Group group;
    protected boolean fireOn;
    private Array<FireDot> dots;

    public float damage;

    public Fire(float width, float height) {

        fireOn = true;
        group = new Group();
        noGravity = true;
        noLandCollision = true;

        setSize(width, height);
        dots = new Array<FireDot>();

        // For example, 120 by 60 gives 7200 / 1200 = 6 dots; an area under 1200 gives none.
        int num = (int) (width * height / 1200);

        while (num-- > 0) {
            FireDot dot = new FireDot();
            dots.add(dot);
            group.addActor(dot);
        }

        animate();

        damage = 4;
    }

    public boolean isOn() {
        return fireOn;
    }

    // restart every finished dot at a random spot near the bottom
    private void animate() {
        for(int i = 0; i < dots.size; i++) {
            FireDot dot = dots.get(i);
            // Only idle dots are restarted, so each dot finishes its climb first. When fireOn is
            // false, finished dots are not relaunched and the flames die out.
            if (dot.getActions().size == 0) {
                dot.setPosition( -getWidth()/2 + (float) Math.random() * getWidth(), -getHeight()/2 + (float) Math.random() * 6);

                // The target x lies within ±15 of the center and the target y between 0.7 and 1.2
                // of half the height. The move takes 0.3 to 0.6 time units.
                float px = (float) (30 * Math.random() - 15);
                dot.addAction(Actions.moveTo(px, getHeight()/2 * ((float) Math.random() * .5f + .7f), (float) (.3f + .3f * Math.random())));
                dot.setScale((float)(4 * Math.random() + .3f));
                dot.reset();
            }
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (fireOn)
            animate();


        // Acting the group runs the move actions, and it keeps running while the fire is off so
        // dots already in flight complete.
        group.act(delta);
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
