package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * An event that carries one message id. It bubbles up the actor tree like any scene2d event, so
 * a listener on the firing actor or on any parent receives it.
 */
public class MessageEvent extends Event {
	private int id;

	/**
	 * The id is fixed at creation, and listeners tell messages apart by it alone.
	 */
	public MessageEvent(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
