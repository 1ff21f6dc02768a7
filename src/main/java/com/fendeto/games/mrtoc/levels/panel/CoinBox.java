package com.fendeto.games.mrtoc.levels.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fendeto.games.mrtoc.MrToc;

/**
 * Shows how many coins have been taken, beside the coin label.
 */
public class CoinBox extends Group {
	private Label label;

	public CoinBox() {
		this("coin_label2");
	}

	/** A counter beside the named label region. */
	protected CoinBox(String labelRegion) {
		Image icon = new Image(MrToc.atlas.findRegion(labelRegion));
		addActor(icon);
		label = new Label("0", new Label.LabelStyle(MrToc.font36, Color.WHITE));
		// The count sits 6 px right of the icon, centred on it vertically.
		label.setPosition(icon.getWidth() + 6, (icon.getHeight() - label.getPrefHeight()) / 2);
		addActor(label);
		// 100 px beside the icon is reserved for the digits in layout.
		setSize(icon.getWidth() + 100, icon.getHeight());
	}

	public void update(int coins) {
		label.setText(String.valueOf(coins));
	}
}
