package com.fendeto.games.mrtoc.levels.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fendeto.games.mrtoc.MrToc;

/**
 * Shows the fruit ammo left to throw, beside the fruit label.
 */
public class BulletBox extends Group {
	private Label label;

	public BulletBox() {
		Image icon = new Image(MrToc.atlas.findRegion("fruit_label"));
		addActor(icon);
		label = new Label("0", new Label.LabelStyle(MrToc.font36, Color.WHITE));
		label.setPosition(icon.getWidth() + 6, (icon.getHeight() - label.getPrefHeight()) / 2);
		addActor(label);
		setSize(icon.getWidth() + 100, icon.getHeight());
	}

	public void update(int fruits) {
		label.setText(String.valueOf(fruits));
	}
}
