package com.fendeto.games.mrtoc.levels.control;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;

/**
 * A left and right stick, twice as wide as its size. A finger on the left half pushes left and on
 * the right half pushes right, for as long as it stays down; dragging across the middle changes
 * the side.
 */
public class JoyStick extends Image {
	private int pointer = -1;
	private boolean left, right;

	public JoyStick(float size) {
		super(MrToc.atlas.findRegion("joystick"));
		setSize(size * 2, size);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int p, int button) {
				// One finger drives the stick. Other fingers are refused while it is down.
				if (pointer != -1) return false;
				pointer = p;
				push(x);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int p) {
				// A drag past the stick's edges keeps pushing that way, since only the middle is
				// compared.
				if (p == pointer) push(x);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int p, int button) {
				if (p != pointer) return;
				pointer = -1;
				// Lifting the owning finger releases both directions at once.
				left = right = false;
			}
		});
	}

	private void push(float x) {
		// x is local to the stick. With size 50 the width is 100, so x 49 pushes left and x 50
		// pushes right.
		left = x < getWidth() / 2;
		right = !left;
	}

	public boolean isLeft() {
		return left;
	}

	public boolean isRight() {
		return right;
	}
}
