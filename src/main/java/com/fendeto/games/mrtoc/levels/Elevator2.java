/*
 * Elevator variant that keeps the same post-looping movement but uses a taller 192 by 96 body and
 * its own image.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Elevator2 extends Elevator {
    public Elevator2() {
        super();
        setSize(192, 96);
        setImage(new Image(MrToc.atlas.findRegion("elevator2")));
    }
}
