/*
 * Small animated flame sprite used by Fire; reset plays its twelve fire frames once from the
 * start.
 */
package com.fendeto.games.mrtoc.levels;

import com.melvevio.games.ActorClip;
import com.melvevio.games.Clip;
import com.fendeto.games.mrtoc.MrToc;

public class FireDot extends ActorClip{
    private Clip clip;

    public FireDot () {
        clip = new Clip(MrToc.atlas.findRegion("fire"), 16, 16);
        setClip(clip);
    }

    public void reset() {
        clip.playFrames(new int[]{0,1,2,3,4,5,6,7,8,9,10,11}, false);
    }
}
