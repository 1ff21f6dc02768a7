package com.fendeto.games.mrtoc.levels.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.ProgressBar;

/**
 * The hero's avatar with a health bar beside it.
 */
public class HealthBox extends Group {
	private ProgressBar bar;

	public HealthBox() {
		Image icon = new Image(MrToc.atlas.findRegion("hero_icon"));
		// The icon is forced to 40x40 whatever its region size, and the bar is placed from that.
		icon.setSize(40, 40);
		addActor(icon);
		bar = new ProgressBar();
		bar.setPosition(icon.getWidth() + 4, (icon.getHeight() - bar.getHeight()) / 2);
		addActor(bar);
		// Width ends at the bar's right edge. Height follows the icon, so a taller bar would stick
		// out.
		setSize(bar.getX() + bar.getWidth(), icon.getHeight());
	}

	/** ratio is health from 0 to 1. */
	public void update(float ratio) {
		bar.setValue(ratio);
	}
}
