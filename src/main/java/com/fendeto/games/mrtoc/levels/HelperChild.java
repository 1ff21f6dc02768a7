package com.fendeto.games.mrtoc.levels;

public class HelperChild extends Helper {

    @Override
    protected void initHelper() {

        // Cells 3 to 5 of the "other" sheet; frame 3 doubles as the icon.
        frames = new int[]{4, 5, 3, 4, 5, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        frameAsIcon = 3;

    }
}
