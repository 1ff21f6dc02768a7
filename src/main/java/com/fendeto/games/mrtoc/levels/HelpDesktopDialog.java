/*
 * Builds a fixed help panel: a stretched nine-patch background, a Close button and a read-only
 * text area listing the keyboard controls. Clicking Close only fires a MessageEvent carrying CLOSE
 * from this group, so a listener higher in the actor tree must hide or remove the dialog.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.fendeto.games.mrtoc.MrToc;

public class HelpDesktopDialog extends Group {

    public static final int CLOSE = 1;

    public HelpDesktopDialog(float width, float height) {


        setSize(width, height);

        NinePatch patch = new NinePatch(MrToc.atlas.findRegion("pause_dialog_bg"), 40, 40, 40, 40);
        Image bg = new Image(patch);
        addActor(bg);
        bg.setSize(width, height);


        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = MrToc.font36;
        style.fontColor = new Color(0x1f1d14ff);
        TextButton resume = new TextButton("Close", style);


        // The button sits 28 units in from the right and bottom edges, and its position uses the
        // button's own width as set from its label.
        resume.setPosition(getWidth() - resume.getWidth() - 28, 28);
        addActor(resume);
        resume.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                fire(new MessageEvent(CLOSE));
            }
        });


        TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.font = MrToc.font36;
        fieldStyle.fontColor = new Color(0x1f1d14ff);

        String txt = "A : move left\nD : move right\n\nK : attack\nL : jump";

        TextArea ta = new TextArea(txt, fieldStyle);
        addActor(ta);

        ta.setSize(400, 200);
        // With touch disabled, clicks never reach the field, so the help text cannot be focused or
        // edited.
        ta.setTouchable(Touchable.disabled);


        ta.setPosition(100, 70);


    }
}
