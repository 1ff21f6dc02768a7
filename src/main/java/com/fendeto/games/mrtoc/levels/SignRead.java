/*
 * A full-screen reading overlay for a Sign. create() builds a translucent backdrop, a holder
 * graphic and a box with the sign's optional image, title and text. For a SignMap it swaps in a
 * larger box showing the level map. Any touch on the group calls sign.close() and then the
 * listener's onClosed.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendeto.games.mrtoc.MrToc;

public class SignRead extends Group {

    private Sign sign;
    private Image bg,box;
    private SignReadListener listener;
    private Image holder;

    public SignRead(Sign sign,SignReadListener listener) {
        this.sign = sign;
        // Links back so the sign can reach the overlay showing it.
        sign.signRead = this;
        this.listener = listener;
    }

    /**
     * Uses getWidth and getHeight for the backdrop and centring, so the group's size must be set
     * before this runs.
     */
    public void create(){
        // A 2x2 black pixel block at 80% alpha is stretched over the whole group. The Texture
        // keeps its own copy of the pixels, so the Pixmap can be disposed right after.
        Pixmap pixmap = new Pixmap(2,2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0,0,0,0.8f);
        pixmap.fillRectangle(0, 0, 2, 2);
        bg = new Image( new Texture(pixmap));
        bg.setSize(getWidth(),getHeight());
        pixmap.dispose();
        addActor(bg);


        holder = new Image( MrToc.atlas.findRegion("sign_holder"));
        holder.setX( (getWidth() - holder.getWidth())/2 );
        addActor(holder);

        NinePatch np = new NinePatch( MrToc.atlas.findRegion("read_box"),30,30,30,30);
        box = new Image(np);
        box.setSize(532,398);
        addActor(box);
        box.setX( (getWidth() - box.getWidth())/2 );
        box.setY(30);

        if (sign.contentImg != null){
            addActor(sign.contentImg);
            sign.contentImg.setPosition(box.getX() + (box.getWidth() - sign.contentImg.getWidth())/2,box.getY() + (box.getHeight() - sign.contentImg.getHeight())/2);
        }

        Label tLabel = null;
        if (sign.title != null){

            Label.LabelStyle lstyle = new Label.LabelStyle();
            lstyle.font =  MrToc.font36;
            lstyle.fontColor = new Color(0x423100ff);

            tLabel = new Label(sign.title, lstyle);
            addActor(tLabel);
            tLabel.setY( box.getY() + box.getHeight() - 60);
            tLabel.setX( box.getX() + (box.getWidth()-tLabel.getWidth())/2 );
        }


        final int padding = 30;
        if (sign.content != null){

            TextField.TextFieldStyle contentStyle = new TextField.TextFieldStyle();
            contentStyle.font = MrToc.font36;
            contentStyle.fontColor = new Color(0x423100ff);

            TextArea ta = new TextArea(sign.content,contentStyle);
            // Touch is disabled so presses on the text fall through to the group's close listener.
            ta.setTouchable(Touchable.disabled);

            ta.setWidth(box.getWidth() - padding*2);
            ta.setHeight(box.getHeight() - padding*2);

            ta.setPosition(box.getX() + padding, box.getY() + padding);
            // When a title is present the text moves down by the title's height so the two don't
            // overlap.
            if (tLabel != null){
                ta.moveBy(0,-tLabel.getHeight());
            }
            addActor(ta);
        }


        addListener(new ClickListener(){
            // Closing the sign first sets its waiting flag, so isAvailable is already false when
            // onClosed runs.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                sign.close();
                listener.onClosed();
                return true;
            }
        });


        if (sign instanceof SignMap){
            setupMap();
        }

    }

    private void setupMap(){
        SignMap signMap = (SignMap)sign;
        LevelMap map = signMap.getLevelMap();

        // The standard box is swapped for a larger 860x500 one. It is added after the title and
        // text actors, so it and the map draw on top of them.
        box.remove();
        NinePatch np = new NinePatch( MrToc.atlas.findRegion("read_box_map"),30,30,30,30);
        box = new Image(np);       addActor(box);
        box.setSize(860,500);
        box.setX( (getWidth() - box.getWidth())/2 );
        box.setY(30);


        addActor(map);

        map.setX( (getWidth() - map.getWidth())/2 );
        map.setY(box.getY() + (box.getHeight() - map.getHeight())/2 );


    }


    public static interface SignReadListener{
        public void onClosed();
    }
}
