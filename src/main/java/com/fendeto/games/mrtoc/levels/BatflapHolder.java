/*
 * Shows a floating, non-colliding pickup that offers a batflap while available and recharges after
 * being taken. taken() clears availability and shows the progress bar. update then adds elapsed
 * time, feeds time/readyTime to the bar and, once time passes readyTime, resets the timer and
 * calls addBatflap to restore availability and hide the bar. draw renders the bat image only while
 * available and the bar only while it is visible, so both visuals follow the isAvailable state.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

//botol batflap
public class BatflapHolder extends Entity {
    /**
     * Uses the same units as the delta passed to update; with delta in seconds, the pickup returns
     * about 60 seconds after taken().
     */
    private float readyTime = 60; // time to charge
    public boolean isAvailable;
    private float time; // elapsed charging time

    private ProgressBar progress; // how much charge has passed
    @SuppressWarnings("FieldCanBeLocal")
    private TextureRegion bat; // image for batflap

    /**
     * Only stored and handed out through getFlytime; this class never reads it itself.
     */
    private float flyTime;

    public BatflapHolder(float flyTime) {
        this.flyTime = flyTime;
        noGravity = true;
        noLandCollision = true;
        edgeUpdateLimRatio = 10;

        Image img = new Image(MrToc.atlas.findRegion("batflap_holder"));
        setImage(img);
        setSize(img.getWidth(), img.getHeight());

        progress = new ProgressBar();

        bat = MrToc.atlas.findRegion("batflap");
        addBatflap();
    }

    public float getFlytime() {
        return flyTime;
    }

    // add batflap condition
    private void addBatflap() {
        isAvailable = true;
        progress.setVisible(false);
    }

    // batflap taken, start recharging
    public void taken() {
        isAvailable = false;
        progress.setVisible(true);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (!isAvailable) {
            time += delta;

            // new time bar depends on ready time
            progress.setValue(time / readyTime);

            if (time > readyTime) {
                // display batflap drawable
                if (!isAvailable) {
                    isAvailable = true;
                    // Clearing the timer here means the next taken() starts a full recharge from
                    // zero.
                    time = 0;
                    addBatflap();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (isAvailable) {
            // The bat is offset left and down from the holder by fixed pixel amounts.
            batch.draw(bat, getX() - 60, getY() - 30);
        }

        if (progress.isVisible()) {
            // Centers the bar on getX() and puts it on top of the holder; it is recomputed each
            // draw so it follows the holder.
            progress.setPosition(getX() - progress.getWidth() / 2, getTop());
            progress.draw(batch, parentAlpha);
        }
    }
}
