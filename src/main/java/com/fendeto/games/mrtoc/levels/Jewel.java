/*
 * Collectible jewel in one of three colours. It shows a 46x46 still cut from the jewels strip at x
 * 0, 46 or 92 for BLUE, GREEN and PURPLE, centred on the entity, and overlays a looping 12 fps
 * clip from the same strip.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Jewel extends Entity {

    public static final int BLUE = 1;
    public static final int GREEN = 2;
    public static final int PURPLE = 3;

    private int type;

    public Jewel(int type) {
        this.type = type;
        clipOnTop = true;

        TextureRegion reg = null;
        TextureRegion jewelsReg = MrToc.atlas.findRegion("jewels");

        // Any other type leaves reg null.
        if (type == BLUE) {
            reg = new TextureRegion(jewelsReg,0,0,46,46);
        } else if (type == GREEN) {
            reg = new TextureRegion(jewelsReg,46,0,46,46);
        } else if (type == PURPLE) {
            reg = new TextureRegion(jewelsReg,92,0,46,46);
        }

        Image img = new Image(reg);
        setImage(img);
        // Shifting by half its size centres the image on the entity's position.
        img.setPosition(-img.getWidth()/2,-img.getHeight()/2);
        Clip clip = new Clip(jewelsReg,46,46);
        // The loop runs frames 5 to 9, then holds frame 4 for five steps.
        clip.playFrames(new int[]{5,6,7,8,9,4,4,4,4,4},true);
        clip.setFPS(12);
        setClip(clip);
        setSize(46,46);
        clipOnTop = true;
    }

    public int getType() {
        return type;
    }
}
