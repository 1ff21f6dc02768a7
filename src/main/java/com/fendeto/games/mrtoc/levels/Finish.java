/*
 * Level exit zone drawn as a row of 64-pixel finish blocks, with a stop sign and a hidden text
 * label beside it. The blocks, sign and label sit in a private Group that draw moves to the entity
 * position every frame. setMinCoins or requireJewel set the label text. showMessage makes the
 * label visible for 0.2 time units, and update hides it when that timer runs out. setOpen marks
 * the exit open and hides the stop sign.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Finish extends Entity{
    private Group group;
    private Image stopSign;
    private TextArea label;

    /**
     * Starts false and only setOpen changes it; nothing here turns it back off.
     */
    private boolean open; // mulai level baru ?

    private float time;

    public Finish(int width) {
        open = false;
        group = new Group();

        setSize(width, 128);

        noLandCollision = true;
        noGravity = true;

        // Integer division, so a width of 200 gives 3 blocks covering 192 pixels.
        int num = width / 64;

        for(int i = 0; i < num; i++) {
            Image img = new Image(MrToc.atlas.findRegion("finish_block"));
            // Children are offset by half the size around the group origin: with width 192, the
            // blocks start at x -96 and y -64 relative to getX() and getY().
            img.setX(i*64 - getWidth()/2);
            img.setY(-getHeight()/2);
            group.addActor(img);
        }

        // tanda stop extra area untuk menampilkan texts
        stopSign = new Image(MrToc.atlas.findRegion("stop_sign"));
        group.addActor(stopSign);
        stopSign.setX(-getWidth()/2);

        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.font = MrToc.font36;
        style.fontColor = new Color(0xFFFFFFFF);
        label = new TextArea("", style);
        label.setSize(260, 120);
        group.addActor(label);

        label.setX(stopSign.getX() + stopSign.getWidth() + 10);
        // The label sits 10 pixels to the right of the sign at a fixed y of 50 relative to the
        // group origin.
        label.setY(50);
        label.setVisible(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        group.setPosition(getX(), getY());
        group.draw(batch, parentAlpha);
    }

    public boolean isOpen() {
        return open;
    }

    // hides stop sign
    public void setOpen() {
        open = true;
        stopSign.setVisible(false);
    }

    public void showMessage() {
        label.setVisible(true);
        // Each call restarts the 0.2 countdown, so calls on following frames keep the message
        // showing.
        time = .2f;
    }

    @Override
    public void update(float delta) {
        if (time > 0) {
            time -= delta;
            // Hides the label once, when the countdown crosses zero.
            if (time <= 0) {
                label.setVisible(false);
            }
        }

        super.update(delta);
    }

    public void setMinCoins(int numCoinsToFinish) {
        label.setText("Need " + numCoinsToFinish + " coins");
    }

    public void requireJewel() {
        label.setText("You need a jewel to exit");
    }
}
