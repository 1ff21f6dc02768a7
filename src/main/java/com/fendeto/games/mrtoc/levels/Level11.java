/*
 * Sets this level's map, background and 30-coin goal, and reads whether this is the first play.
 * Tutorial signs show only on that first play, and finishing the level clears the flag in saved
 * data.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

public class Level11 extends Level {

    /**
     * Read once in init, so signs keep the value from the start of the level even after
     * finishLevel clears the saved flag.
     */
    private boolean firstPlay;

    @Override
    protected void init() {
        levelId = 11;
        tmxFile = "tiled/level11.tmx";
        bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));
        numCoinsToFinish = 30;
        firstPlay = MrToc.data.isFirstPlay();
    }

    @Override
    protected boolean finishLevel() {

        if (firstPlay) MrToc.data.setNotFirstPlay();
        return super.finishLevel();
    }

    /**
     * Each sign id gets a fixed tutorial text, with the first worded for touch or keyboard;
     * unknown ids get null content, and the title is always null.
     */
    @Override
    protected void setupSign(Sign sign, int id) {

        String content = null;
        String title = null;

        // On later plays signs are hidden rather than removed, and their text is still set.
        if (!firstPlay) sign.setVisible(false);

        if (id == 1){
            if (MrToc.isTouchDevice) {
                content = "Welcome to your first mission!\n\nYour task is to collect jewels in each levels\n\nTouch anywhere to close this screen";
            } else {
                content = "Welcome to your first mission!\n\nYour task is to collect jewels in each levels\n\npress space close this screen";
            }
        } else if (id == 2) {

            content = "Good.. collect coins as many as you can\n\nOther than jewels, you have to collect the coins";
        } else if (id == 3) {

            content = "Ready to beat an enemy?\n\nRight now you don't have any weapon yet\n\nAttack the enemy by stepping on his head!\nSounds familiar? ";
        } else if (id ==4 ) {

            content = "how about the fight?\n\ndid you lose some health?\n\nDon't worry, below you'll find a burger to recover";
        } else if (id == 5) {

            content = "Some bushes will produce a burger in a certain period. In case you lack of health, find that bush";
        } else if (id == 6) {

            content = "Look! a tree with fruits...\n\nJump and get the fruits now...";
        } else if (id == 7) {

            content = "Good job! \n\nyou've harvested the poison fruits, ..\n\nthrow it to an enemy ahead";
        } else if (id == 8) {

            content = "yeah ... very cool! \n\nThe fruits grow from the tree in a certain period also, if you run out of fruits, go back to harvest them";
        } else if (id == 9) {

            content = "Did you also found the Green jewel?\n\nYes, some of jewels maybe brought by enemy, so you have to beat them to take it";
        } else if (id == 10) {

            content = "Dont do that.. You don't have ability to swim yet, better skip that jewel and back here after you can swim";
        } else if (id == 11) {

            content = "Every level has 3 jewels, you can pick them at once. \n\nBut you may not have ability yet, so come back to the level once you ready";
        }


        sign.setTitle(title);
        sign.setContent(content);
    }
}
