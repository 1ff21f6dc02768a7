/*
 * A gate entity whose height follows an animated nine-patch image: open shrinks the image to its
 * starting height and close grows it back to h, each over one second. While a resize runs, act
 * copies the image height onto the entity and keeps the bottom at the spot recorded by deploy. If
 * the hero is standing on the gate, closing is put off: waitingHero is set, and update starts the
 * close once the hero steps off. setHero and deploy must be called before these run.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Gate extends Entity {

    private Image gateImg;

    private float gateH;
    private float gateMinH;

    private int type;

    private Hero hero;
    private boolean waitingHero;

    private float bottomPos;

    public Gate(int type, float h) {


        edgeUpdateLimRatio = 1;

        setSize(64, h);

        this.type = type;

        gateH = h;


        String region = "gate" + type;

        NinePatch patch = new NinePatch(MrToc.atlas.findRegion(region), 1, 1, 35, 12);
        gateImg = new Image(patch);


        setImage(gateImg);

        imgOffsetY = -4;

        // This is read before close(true) stretches the image, so it holds the nine-patch's own
        // height, which is the size the gate opens to.
        gateMinH = gateImg.getHeight();

        close(true);

    }

    public int getType() {
        return type;
    }


    public void open() {
        gateImg.addAction(Actions.sizeTo(gateImg.getWidth(), gateMinH, 1));
    }

    @Override
    public void act(float delta) {

        // The image acts first so that the height copied below already includes this frame's
        // resize step.
        gateImg.act(delta);
        super.act(delta);

        if (gateImg.getActions().size > 0) {
            setHeight(gateImg.getHeight());
            setY(bottomPos + getHeight() / 2);
            gateImg.setY(-gateImg.getHeight() / 2);
            if (isTouchingHero()) {
                waitingHero = true;
                gateImg.clearActions();
            }


        }

    }

    public void close() {

        if (isTouchingHero()) waitingHero = true;
        else {
            waitingHero = false;
            close(false);
        }

    }

    @Override
    public void update(float delta) {

        if (waitingHero) {

            if (!isTouchingHero()) {
                close(false);
                waitingHero = false;
            }
        }

        super.update(delta);
    }

    private boolean isTouchingHero() {
        // True when the hero overlaps the gate horizontally, is above its Y, and has a bottom less
        // than 3 above the top: with the top at 200, a bottom at 202 passes and a bottom at 203
        // fails.
        return hero.getRight() > getLeft() && hero.getLeft() < getRight() && hero.getY() > getY() && hero.getBottom() - getTop() < 3;
    }


    public void close(boolean immediate) {
        if (immediate) {
            setHeight(gateH);
            gateImg.setHeight(gateH);
            gateImg.setY(-gateImg.getHeight() / 2);

        } else {
            gateImg.addAction(Actions.sizeTo(gateImg.getWidth(), gateH, 1));
        }


    }

    public void deploy() {
        bottomPos = getBottom();
    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }
}
