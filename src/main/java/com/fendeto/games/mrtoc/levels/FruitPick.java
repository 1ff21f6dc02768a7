/*
 * Floating label that shows a fruit icon with a number after a pickup. It rises 50 units per time
 * unit and asks the level to remove it once more than one time unit has passed. The icon and
 * number sit in a private Group that draw moves to the entity position every frame.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class FruitPick extends Entity {
    private float time; // time since shown

    private Group group;
    private Level level;

    public FruitPick(Level lv, int num) {
        level = lv;

        group = new Group();

        noGravity = true;
        noLandCollision = true;

        Image icon = new Image(MrToc.atlas.findRegion("fruit_label"));
        group.addActor(icon);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = MrToc.font36;
        style.fontColor = new Color(0x635b00ff);

        // The text is fixed when the label is built; showing a different count needs a new
        // instance.
        Label label = new Label("" + num, style);
        group.addActor(label);

        label.setX(icon.getWidth() + 10);
        // Centers the number vertically against the icon.
        label.setY((icon.getHeight() - label.getHeight()) / 2);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Gravity and land collision are off, so this steady upward drift is the only movement.
        moveBy(0, 50 * delta);

        // remove after one second
        time += delta;
        if (time > 1) {
            level.removeEntity(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        group.setPosition(getX(), getY());
        group.draw(batch, parentAlpha);
    }
}
