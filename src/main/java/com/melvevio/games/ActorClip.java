package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor that draws a Clip at its position, with its scale and colour. While paused is set,
 * clips stand still.
 */
public class ActorClip extends Actor {
	/**
	 * Shared by every ActorClip and Entity, so setting it freezes all clips together.
	 */
	public static boolean paused = false;

	private Clip clip;

	public ActorClip() {
	}

	public ActorClip(Clip clip) {
		this.clip = clip;
	}

	public void setClip(Clip clip) {
		this.clip = clip;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (clip == null) return;
		Color c = getColor();
		// The batch colour is copied and restored so this tint does not leak into later draws.
		Color old = batch.getColor().cpy();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		clip.setPosition(getX(), getY());
		clip.scaleX = getScaleX();
		clip.scaleY = getScaleY();
		// A paused clip gets zero time, so it keeps its frame but is still drawn.
		clip.drawClip(batch, paused ? 0 : Gdx.graphics.getDeltaTime());
		batch.setColor(old);
	}
}
