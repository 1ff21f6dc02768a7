/*
 * Flight gauge made of a background image with a nine-patch bar placed over it at a fixed offset.
 * setValue stretches the bar to a ratio of the 180-pixel full width.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class FlyBar extends Group {
    private float fullWidth;
    private Image bar;

    public FlyBar() {
        fullWidth = 180;

        Image bg = new Image(MrToc.atlas.findRegion("hero_fly_bar_bg"));
        addActor(bg);

        NinePatch patch = new NinePatch(MrToc.atlas.findRegion("hero_fly_bar"), 5, 5, 5, 5);
        bar = new Image(patch);
        addActor(bar);

        bar.setX(43);
        bar.setY(5.5f);
        setSize(bg.getWidth(), bg.getHeight());
    }

    public void setValue(float ratio) {
        // Widths of 8 or less are ignored and the bar keeps its last width; for example, ratio
        // 0.04 gives 7.2 and leaves the bar unchanged.
        if (fullWidth * ratio > 8)
            bar.setWidth(fullWidth * ratio);
    }
}
