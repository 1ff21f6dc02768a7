/*
 * Covers the stage in black with a waiting message while an ad runs, then reports COMPLETED
 * through call() once the wait ends. The static time field counts down in update. It starts at 15
 * seconds when an ad has been received, and resume sets it to 0 so that the next frame ends the
 * wait.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.StageGame;

public class Ads extends StageGame {

	public static final int COMPLETED = 1;
	public static float time = 0;
	private boolean hasCompleted;

	public Ads() {

		Pixmap pix = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pix.setColor(0, 0, 0, 1);
		pix.fillRectangle(0, 0, 2, 2);

		// A 2x2 black pixmap becomes a texture stretched over the whole stage, and the pixmap is
		// disposed once the texture exists.
		Image wall = new Image(new Texture(pix));
		wall.setSize(getWidth(), getHeight());

		pix.dispose();

		wall.setColor(1, 1, 1, 1);
		addChild(wall);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = MrToc.font36;
		labelStyle.fontColor = new Color(0xffffffff);

		Label l = new Label("Please wait...", labelStyle);

		addChild(l);

		centerActorXY(l);
		
		if (MrToc.adsReceived) time = 15f;
		
	}

	@Override
	public void resume() {
		Gdx.app.log("Ads", "resume");
		// With time at 0, the next update subtracts delta, drops below zero and calls COMPLETED.
		time = 0;
		super.resume();
	}

	@Override
	protected void update(float delta) {
		super.update(delta);

		if (hasCompleted == false) {
			// COMPLETED is sent once: at once when no ad is loaded, else when the countdown runs out.
			if (MrToc.adsReceived == false) {
				hasCompleted = true;
				call(COMPLETED);
			}
			else
			if (time >= 0) {
				time -= delta;
				if (time < 0) {
					call(COMPLETED);
				}
			}
		}

	}

}
