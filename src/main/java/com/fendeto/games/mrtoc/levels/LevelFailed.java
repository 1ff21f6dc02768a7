/*
 * Builds a level-failed overlay entirely in its constructor. A dimming layer fades in over 0.3
 * seconds and the title slides down from above the top edge over 0.4 seconds. A Done button,
 * visible at once, sits centered 30 px above the bottom, and clicking it fires a message event
 * with the DONE code through this group.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageEvent;
import com.fendeto.games.mrtoc.MrToc;

public class LevelFailed extends Group {
	protected static final int DONE = 1;
	private Image bg;
	private Image title;
	private ImageButton doneBtn;
	public LevelFailed(float width, float height) {
		// The size is set first because the background, title and button positions are all
		// computed from it.
		setSize(width, height);
		
		// A 2x2 black pixmap at 0.8 alpha, stretched over the group, serves as the dimming
		// background.
		Pixmap pixmap = new Pixmap(2  ,2 , Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.8f);
		pixmap.fillRectangle(0, 0, 2, 2);
		bg = new Image(new Texture(pixmap));
		bg.setSize(getWidth(), getHeight());
		pixmap.dispose();
		
		bg.setColor(1, 1, 1, 0);
		addActor(bg);
		bg.addAction(Actions.alpha(1, 0.3f));
		
		title = new Image(MrToc.atlas.findRegion("level_failed"));
		title.setX((getWidth() - title.getWidth())/2);
		title.setY(getHeight() + 10);
		
		addActor(title);
		title.addAction(Actions.moveTo(title.getX(), getHeight() - title.getHeight() - 50, 0.4f, Interpolation.fade));
		
		
		///done button
		TextureRegionDrawable up = new TextureRegionDrawable(MrToc.atlas.findRegion("done"));
		TextureRegionDrawable down = new TextureRegionDrawable(MrToc.atlas.findRegion("done_down"));
		doneBtn = new ImageButton(up, down);
		doneBtn.setX((getWidth() - doneBtn.getWidth())/2);
		doneBtn.setY(30);
		addActor(doneBtn);
		doneBtn.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(DONE));
			}
		});
	}

}
