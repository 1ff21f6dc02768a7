package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Passes each MessageEvent it receives to receivedMessage, with the actor that fired it.
 */
public abstract class MessageListener implements EventListener {

	@Override
	public boolean handle(Event event) {
		// Other events are left unhandled for other listeners.
		if (!(event instanceof MessageEvent)) return false;
		receivedMessage(((MessageEvent) event).getId(), event.getTarget());
		// Returning true marks the event handled in scene2d.
		return true;
	}

	protected abstract void receivedMessage(int message, Actor sender);
}
