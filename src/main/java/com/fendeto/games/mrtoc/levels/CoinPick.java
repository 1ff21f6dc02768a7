/*
 * One-shot coin pickup animation that plays four frames once, then asks the level to remove it
 * through the clip's completion listener. It is pooled, and reset replays the frames so a reused
 * instance starts animating from the beginning.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class CoinPick extends Entity implements Pool.Poolable {
    private Clip clip;

    public CoinPick(final Level level) {
        noGravity = true;
        noLandCollision = true;

        clip = new Clip(MrToc.atlas.findRegion("coin_pick"), 36, 36);

        setClip(clip);
        clip.playFrames(new int[]{0, 1, 2, 3}, false);
        // The listener keeps the level passed to the constructor, so an instance only ever removes
        // itself from that level.
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onComplete() {
                level.removeCoinPick(CoinPick.this);
            }

            @Override
            public void onFrame(int i) {

            }
        });
    }

    @Override
    public void reset() {
        clip.playFrames(new int[]{0, 1, 2, 3}, false);
    }
}
