/*
 * Shows remaining underwater breath as a row of five bubble images in a Group. The constructor
 * lays the bubbles out left to right and sizes the group to the row. update(breath) first makes
 * all five visible, then hides them from the right as breath falls through fixed thresholds.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;

//indicator of how much time left under water
public class BreathMeter extends Group {
    private float air;
    private Image b1, b2, b3, b4, b5; // bubble indicator

    public BreathMeter() {
        // array of bubbles images
        Array<Image> bubbles = new Array<Image>();

        b1 = new Image(MrToc.atlas.findRegion("bubble"));
        bubbles.add(b1);
        b2 = new Image(MrToc.atlas.findRegion("bubble"));
        bubbles.add(b2);
        b3 = new Image(MrToc.atlas.findRegion("bubble"));
        bubbles.add(b3);
        b4 = new Image(MrToc.atlas.findRegion("bubble"));
        bubbles.add(b4);
        b5 = new Image(MrToc.atlas.findRegion("bubble"));
        bubbles.add(b5);

        // lay out bubbles in a row
        float px = 0;
        for(Image img : bubbles) {
            addActor(img);
            img.setX(px);
            px += img.getWidth();

            // Runs on every pass, but all five bubbles use the same region, so the final width
            // equals the full row length.
            setWidth(5 * img.getWidth());
        }

        setFull();
    }

    // reset air to full
    public void setFull() {
        air = 1;
        updateDisplay();
    }

    private void updateDisplay() {

    }

    // hide bubbles as breath runs out
    public void update(float breath) {

        // All bubbles are shown again first so the meter refills when breath rises, because the
        // checks below only hide.
        b1.setVisible(true);
        b2.setVisible(true);
        b3.setVisible(true);
        b4.setVisible(true);
        b5.setVisible(true);

        // breath is read as a 0..1 ratio: 0.5 hides b5 and b4 and leaves three bubbles. The last
        // bubble goes only at 0.05 or below, not at 0.
        if (breath <= 0.8f)
            b5.setVisible(false);

        if (breath <= 0.6f)
            b4.setVisible(false);

        if (breath <= 0.4f)
            b3.setVisible(false);

        if (breath <= 0.2f)
            b2.setVisible(false);

        if (breath <= 0.05f)
            b1.setVisible(false);
    }
}
