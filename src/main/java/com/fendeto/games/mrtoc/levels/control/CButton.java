package com.fendeto.games.mrtoc.levels.control;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A touch button of the given size. It shows the down image and reports pressed for as long as
 * the finger that pressed it stays down, so it works together with the joystick.
 */
public class CButton extends Group {
	private Image up, down;
	private int pointer = -1;

	public CButton(Image up, Image down, float size) {
		this.up = up;
		this.down = down;
		up.setSize(size, size);
		down.setSize(size, size);
		// The images take no touches, so hits land on the group and its listener runs.
		up.setTouchable(Touchable.disabled);
		down.setTouchable(Touchable.disabled);
		addActor(up);
		addActor(down);
		down.setVisible(false);
		// The group's own size is the only hit area, because both images are untouchable.
		setSize(size, size);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int p, int button) {
				// One finger owns the button. A second finger is refused while the first is down,
				// so lifting it cannot release the button.
				if (pointer != -1) return false;
				pointer = p;
				showPressed(true);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int p, int button) {
				// Only the owning finger releases the button.
				if (p != pointer) return;
				pointer = -1;
				showPressed(false);
			}
		});
	}

	private void showPressed(boolean pressed) {
		down.setVisible(pressed);
		up.setVisible(!pressed);
	}

	public boolean isPressed() {
		return pointer != -1;
	}
}
