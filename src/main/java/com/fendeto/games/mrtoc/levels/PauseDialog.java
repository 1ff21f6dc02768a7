/*
 * A pause menu drawn as a scene2d group over a stretched nine-patch background. It has Resume and
 * Exit buttons and ON/OFF toggles for music and sound. The buttons fire a MessageEvent from the
 * dialog itself, carrying RESUME or EXIT, so listeners on the dialog or its parents decide what
 * happens. Each toggle reads the saved setting in MrToc.data when built. A tap flips both the
 * saved setting and the live MrToc.media state, and updates the label text and colour on the spot.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.MessageEvent;
import com.fendeto.games.mrtoc.MrToc;

public class PauseDialog extends Group {

    /**
     * Codes carried by the MessageEvent this dialog fires; a parent listener tells the two buttons
     * apart by these values.
     */
    protected static final int RESUME = 1;
    protected static final int EXIT = 2;

    public PauseDialog(float w,float h) {

        setSize(w, h);

        // The 40-pixel nine-patch borders keep the corners unscaled, so the background can stretch
        // to any w and h passed in.
        NinePatch np = new NinePatch(MrToc.atlas.findRegion("pause_dialog_bg"), 40, 40, 40, 40);
        Image bg = new Image(np);
        addActor(bg);
        bg.setSize(w,h);

        // pause title
        Image title = new Image(MrToc.atlas.findRegion("paused"));
        addActor(title);
        // The title's bottom edge sits 85 units below the dialog's top edge, and it is centred
        // horizontally by its own width.
        title.setY(getHeight() - 85 );
        title.setX( (getWidth() - title.getWidth())/2);

        // resume
        TextButton.TextButtonStyle textStyle = new TextButton.TextButtonStyle();
        textStyle.font = MrToc.font36;
        textStyle.fontColor = new Color(0x1f1d14ff);

        TextButton resumeBtn = new TextButton("Resume",textStyle);
        // Resume sits in the bottom-right corner and Exit in the bottom-left, each inset 28 units
        // from the edges.
        resumeBtn.setPosition( getWidth() - resumeBtn.getWidth() - 28,28);
        addActor(resumeBtn);

        resumeBtn.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                // fire here is the dialog's own Actor.fire, so the event starts at the group and
                // bubbles to its parents.
                fire(new MessageEvent(RESUME));
            }
        });


        // exit button
        TextButton exitBtn = new TextButton("Exit",textStyle);
        exitBtn.setPosition(28,28);
        addActor(exitBtn);

        exitBtn.addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                fire(new MessageEvent(EXIT));
            }
        });

        // music / sound
        Label.LabelStyle lstyle = new Label.LabelStyle();
        lstyle.font =  MrToc.font36;
        lstyle.fontColor = new Color(0x1f1d14ff);

        Label musicTxt = new Label("Music",lstyle);
        addActor(musicTxt);
        musicTxt.setPosition( 132,172 );

        Label soundTxt = new Label("Sound",lstyle);
        addActor(soundTxt);
        // The Sound row sits 52 units below the Music row, and both status labels below reuse
        // these Y values so each value lines up with its caption.
        soundTxt.setPosition( 132,musicTxt.getY() - 52);

        // Each status label gets its own LabelStyle because the toggle later changes fontColor
        // through getStyle(). A shared style would recolour the other label and the captions as
        // well.
        Label.LabelStyle lstyle2 = new Label.LabelStyle();
        lstyle2.font =  lstyle.font;
        final Label musicStatus;
        if (MrToc.data.isMusicOn()){
            lstyle2.fontColor = new Color(0xcb0707ff);
            musicStatus = new Label("ON",lstyle2);
        } else{
            lstyle2.fontColor = new Color(0x1f1d14ff);
            musicStatus = new Label("OFF",lstyle2);
        }

        musicStatus.setPosition( 289,musicTxt.getY() );
        addActor( musicStatus );
        musicStatus.addListener(new ClickListener (){
           // touchDown returning true claims the touch, so the toggle reacts as soon as the press
           // lands rather than on release.
           public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
               if (MrToc.data.isMusicOn()){
                   MrToc.data.setMusicOff();
                   musicStatus.setText("OFF");
                   musicStatus.getStyle().fontColor = new Color(0x1f1d14ff);
                   // Turning off saves the setting before stopping playback; turning on below
                   // starts playback first and then saves it.
                   setMusic(false);
               } else{
                   setMusic(true);
                   MrToc.data.setMusicOn();
                   musicStatus.setText("ON");
                   musicStatus.getStyle().fontColor = new Color(0xcb0707ff);
               }
               return true;
           }
        });

        Label.LabelStyle lstyle3 = new Label.LabelStyle();
        lstyle3.font =  lstyle.font;
        final Label soundStatus;
        if (MrToc.data.isSoundOn()){
            lstyle3.fontColor = new Color(0xcb0707ff);
            soundStatus = new Label("ON",lstyle3);
        } else{
            lstyle3.fontColor = new Color(0x1f1d14ff);
            soundStatus = new Label("OFF",lstyle3);
        }

        soundStatus.setPosition( 289,soundTxt.getY() );
        addActor( soundStatus );
        soundStatus.addListener(new ClickListener (){
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (MrToc.data.isSoundOn()){
                    MrToc.data.setSoundOff();
                    soundStatus.setText("OFF");
                    soundStatus.getStyle().fontColor = new Color(0x1f1d14ff);
                    setSound(false);
                } else{
                    setSound(true);
                    MrToc.data.setSoundOn();
                    soundStatus.setText("ON");
                    soundStatus.getStyle().fontColor = new Color(0xcb0707ff);
                }
                return true;
            }
        });


    }


    private void setMusic(boolean status){
        if (status) MrToc.media.setMusicOn();
        else MrToc.media.setMusicOff();
    }

    /**
     * Unlike setMusic, sound is passed to the media layer as a single flag.
     */
    private void setSound(boolean status){
        MrToc.media.setSound(status);
    }
}
