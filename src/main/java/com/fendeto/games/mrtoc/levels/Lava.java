/*
 * Body of water that keeps all Water behaviour but draws with the lava and lava_surface regions.
 */
package com.fendeto.games.mrtoc.levels;

public class Lava extends Water {

    public Lava(float width, float height) {
        super(width,height);
        regionName = "lava";
        surfaceRegionName = "lava_surface";
    }
}
