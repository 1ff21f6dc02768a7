/*
 * Helper whose animation plays this frame list, using frame 0 as its icon.
 */
package com.fendeto.games.mrtoc.levels;

public class HelperKungfu extends Helper {


    @Override
    protected void initHelper() {

        frames = new int[]{1, 2, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        frameAsIcon = 0;


    }
}
