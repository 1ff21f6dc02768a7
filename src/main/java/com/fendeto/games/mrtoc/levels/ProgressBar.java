/*
 * A small horizontal bar: a 60-unit nine-patch track with a fill bar on top. setValue sets the
 * fill's width from a fraction of the track length.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class ProgressBar extends Group {

    private Image track,bar;

    private float maxWidth = 60;


    public ProgressBar() {
        NinePatch np = new NinePatch(MrToc.atlas.findRegion("progress_track"), 1, 1, 1, 1);
        track = new Image(np);
        np = new NinePatch(MrToc.atlas.findRegion("progress_bar"), 1, 1, 1, 1);
        bar = new Image(np);

        addActor(track);
        addActor(bar);

        track.setWidth(maxWidth);

        this.setSize(track.getWidth(),track.getHeight());


    }

    /**
     * percent is used as a fraction: 0.5 gives a width of 30. Below 2 units (about 0.033) the fill
     * is hidden. Nothing clamps the value, so anything over 1 draws past the track.
     */
    public void setValue(float percent){

        float w = percent * maxWidth;

        if (w< 2) bar.setVisible(false);
        else bar.setVisible(true);

        bar.setWidth(w);
    }
}
