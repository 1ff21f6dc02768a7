/*
 * Sets this level's map, the same background and a 30-coin goal. It also gives helper id 1 a
 * seven-line exchange, while any other id gets an empty conversation.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.MrToc;

public class Level12 extends Level {
    @Override
    protected void init() {
        levelId = 12;
        tmxFile = "tiled/level12.tmx";
        bg = new Image(MrToc.atlas2.findRegion("episode1_bg"));
        numCoinsToFinish = 30;
    }


    /**
     * Builds a fresh list on each call; the boolean flag of Helper.Conversation alternates,
     * starting with false.
     */
    @Override
    protected Array<Helper.Conversation> setupConversation(Helper helper, int id) {
        Array<Helper.Conversation> talk = new Array<>();

        if (id == 1) {

            talk.add(new Helper.Conversation(false, "Hello Warrior .."));
            talk.add(new Helper.Conversation(true, "Hello..."));
            talk.add(new Helper.Conversation(false, "hmmm.. hmm.."));
            talk.add(new Helper.Conversation(true, "What's happening?"));
            talk.add(new Helper.Conversation(false, "hmm.. I just want to tell you that they have been upgraded now"));
            talk.add(new Helper.Conversation(true, "did you mean my enemies?"));
            talk.add(new Helper.Conversation(false, "yes of course"));

        }

        return talk;
    }

}
