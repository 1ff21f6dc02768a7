/*
 * Lays three hidden icons over a rack, one centred in each third of its width. addJewel reveals
 * the icon for a type and, for a new jewel, starts it at double size and eases it back down.
 */
package com.fendeto.games.mrtoc.levels.panel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

/**
 * A rack with a place for each jewel type: 1 blue, 2 green, 3 purple. A jewel shows once it is
 * added; a newly taken one pops in.
 */
public class JewelsBox extends Group {
	private static final String[] ICONS = {"jewel_blue_icon2", "jewel_green_icon2", "jewel_purple_icon2"};
	private Image[] jewels = new Image[3];

	public JewelsBox() {
		Image rack = new Image(MrToc.atlas.findRegion("jewels_rack2"));
		addActor(rack);
		setSize(rack.getWidth(), rack.getHeight());
		float slot = rack.getWidth() / 3;
		for (int i = 0; i < 3; i++) {
			Image img = new Image(MrToc.atlas.findRegion(ICONS[i]));
			// Example: a 150 px rack gives 50 px slots, so a 30 px icon in the second slot sits at
			// x = 50 + 10 = 60.
			img.setPosition(slot * i + (slot - img.getWidth()) / 2, (rack.getHeight() - img.getHeight()) / 2);
			// A centred origin makes the pop scale about the icon's middle rather than its corner.
			img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
			img.setVisible(false);
			addActor(img);
			jewels[i] = img;
		}
	}

	public void addJewel(int type) {
		addJewel(type, true);
	}

	public void addJewel(int type, boolean isNew) {
		// Types are 1-based; 0 or anything above 3 throws an index error.
		Image img = jewels[type - 1];
		img.setVisible(true);
		if (isNew) {
			img.setScale(2);
			img.addAction(Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut));
		}
	}
}
