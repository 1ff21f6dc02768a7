/*
 * Base class for non-player characters that animate from the "other" atlas region and can be
 * talked to. meetHero records the hero and the button shown for this helper, then fires MEET_HERO;
 * update forgets both and hides the button once the hero is more than 100 units away. The
 * conversation lines and an optional Question with overridable onYes and onNo are kept here for
 * whoever handles the event. isAvailable reports whether a new meeting may start.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Helper extends Entity {

    public static final int MEET_HERO = 1;

    private Clip clip;
    private Image icon;

    protected int frameAsIcon;
    protected int[] frames;


    private boolean isDisable;

    private boolean waiting;
    private Hero hero;
    private ImageButton button;

    private Array<Conversation> conversation;

    private Question question;

    public Helper() {

        // This runs before frames and frameAsIcon are read below, so subclasses must fill them in
        // here; the base version sets nothing.
        initHelper();


        clip = new Clip(MrToc.atlas.findRegion("other"), 100, 100);
        setSize(60, 78);

        setClip(clip);

        clip.setFPS(15);
        clip.playFrames(frames, true);

        icon = new Image(clip.getTextureRegion(frameAsIcon));

    }

    protected void initHelper() {


    }

    public void setListener(Question listener) {
        this.question = listener;
    }

    public Question getQuestion() {
        return question;
    }

    public void setConversation(Array<Conversation> conversation) {
        this.conversation = conversation;
    }

    public Array<Conversation> getConversation() {
        return conversation;
    }

    public Image getIcon() {
        return icon;
    }


    public void disable() {
        isDisable = true;
    }


    static public class Conversation {
        public boolean heroTalk;
        public String content;

        public Conversation(boolean heroTalk, String content) {
            this.heroTalk = heroTalk;
            this.content = content;
        }
    }

    public static class Question {
        public String content;
        public String yesLabel;
        public String noLabel;

        public Question(String content, String yesLabel, String noLabel) {
            this.content = content;
            this.yesLabel = yesLabel;
            this.noLabel = noLabel;
        }

        public void onYes() {

        }

        public void onNo() {

        }


    }


    public void meetHero(Hero hero, ImageButton button) {

        this.hero = hero;
        this.button = button;
        waiting = true;
        fire(new MessageEvent(MEET_HERO));
    }


    @Override
    public void update(float delta) {
        super.update(delta);
        if (hero != null) {
            float maxDist = 100;

            // Squared distances avoid a square root: a hero 60 across and 80 up gives 3600 + 6400
            // = 10000, which is not above 100 squared, so the meeting holds.
            if (Vector2.dst2(getX(), getY(), hero.getX(), hero.getY()) > maxDist * maxDist) {

                button.setVisible(false);
                button = null;
                hero = null;
                waiting = false;

            }
        }

    }

    public boolean isAvailable() {
        // Returns false while a meeting is pending or after disable; nothing in this class ever
        // clears the disabled flag.
        return !isDisable && !waiting;
    }
}
