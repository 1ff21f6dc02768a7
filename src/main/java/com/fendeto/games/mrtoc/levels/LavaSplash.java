/*
 * Decorative lava burst: three lava_dot images sit in a private group that follows the entity.
 * Every 10 s update resets them and then scatters and fades them in. The entity ignores gravity
 * and all collision.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class LavaSplash extends Entity {

    private float idleTime = 10;
    private Array<Image> dots = new Array<>();
    private Group group = new Group();
    private float time = idleTime;

    public LavaSplash() {
        noGravity = true;
        noLandCollision = true;
        noCollision = true;

        for (int i=0;i<3;i++) {
            Image dot = new Image(MrToc.atlas.findRegion("lava_dot"));
            dots.add(dot);
            group.addActor(dot);
        }

        reset();

    }

    /**
     * Gives each dot a random size from 44 up to under 84 per side, centres it on the group origin
     * and hides it.
     */
    private void reset() {
        for (Image dot: dots) {
            dot.setSize((float) (40 * Math.random()) + 44 ,(float) (40 * Math.random()) + 44);
            dot.setPosition(0,0);
            dot.moveBy(-dot.getWidth()/2,-dot.getHeight()/2);
            dot.setColor(1,1,1,0);
        }
    }

    /**
     * Nudges each dot up to 15 units in either axis and fades it in over 0.3 s.
     */
    private void splash() {
        System.out.println("splash");
        for (Image dot: dots) {
            dot.moveBy((float) (30*Math.random()) - 15 , (float) (30*Math.random()) - 15);
            dot.addAction(Actions.alpha(1,.3f));
        }
    }

    /**
     * Moving the group to the entity on every draw keeps the dots following it.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        group.setPosition(getX(),getY());
        group.draw(batch,parentAlpha);
    }

    /**
     * The group's fade actions advance only through this call.
     */
    @Override
    public void act(float delta) {
        group.act(delta);
        super.act(delta);
    }

    @Override
    public void update(float delta) {

        // The timer reloads after each burst, so bursts repeat every idleTime seconds.
        if (time > 0) {
            time -= delta;
            if (time <= 0) {

                reset();
                splash();
                time = idleTime;

            }
        }



        super.update(delta);
    }
}
