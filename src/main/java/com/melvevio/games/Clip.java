/*
 * Splits a region into cells and plays a list of cell ids at a fixed rate; drawClip first advances
 * time by the given delta, then draws the current cell. Listeners hear each change of cell through
 * onFrame. They hear onComplete once, when a list that doesn't loop runs out, and the clip then
 * holds its last cell.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Frame animation over a region cut into a grid of equal cells. Cell ids count row by row from
 * the top-left cell. The current cell is drawn centred on the position, or with its bottom-left
 * corner there when align is 2.
 */
public class Clip {
	public interface ClipListener {
		public void onFrame(int num);

		public void onComplete();
	}

	public int align = 0;
	float scaleX = 1, scaleY = 1;

	private TextureRegion[] cells = new TextureRegion[0];
	private Array<ClipListener> listeners = new Array<ClipListener>();
	private int[] frames;
	private boolean loop;
	private boolean playing;
	private int index;
	private int curFrame = -1;
	private float time;
	private float fps = 12;
	private float x, y;

	public Clip() {
	}

	public Clip(TextureRegion region, int frameW, int frameH) {
		// split drops partial cells at the right and bottom edges; a 3x2 grid gives ids 0 to 2 on
		// the top row and 3 to 5 below.
		TextureRegion[][] grid = region.split(frameW, frameH);
		Array<TextureRegion> all = new Array<TextureRegion>();
		for (TextureRegion[] row : grid) all.addAll(row);
		cells = all.toArray(TextureRegion.class);
	}

	public void setFPS(int fps) {
		this.fps = fps;
	}

	public void addListener(ClipListener listener) {
		listeners.add(listener);
	}

	public void playFrames(int[] frames, boolean loop) {
		this.frames = frames;
		this.loop = loop;
		index = 0;
		time = 0;
		playing = true;
		showFrame(frames[0]);
	}

	public void singleFrame(int frameId) {
		playing = false;
		frames = null;
		showFrame(frameId);
	}

	public int getCurFrameId() {
		return curFrame;
	}

	public TextureRegion getTextureRegion(int frameId) {
		return cells[frameId];
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void update(float delta) {
		if (!playing) return;
		time += delta;
		float frameTime = 1f / fps;
		// Catches up on several frames after a long delta: at 12 fps a delta of 0.2 s advances two
		// frames and carries about 0.033 s over.
		while (playing && time >= frameTime) {
			time -= frameTime;
			index++;
			if (index >= frames.length) {
				if (loop) {
					index = 0;
				} else {
					index = frames.length - 1;
					playing = false;
					for (int i = 0; i < listeners.size; i++) listeners.get(i).onComplete();
					return;
				}
			}
			showFrame(frames[index]);
		}
	}

	public void drawClip(Batch batch, float delta) {
		update(delta);
		// Nothing is drawn before a frame has been shown, while curFrame is still -1.
		if (curFrame < 0 || curFrame >= cells.length) return;
		TextureRegion reg = cells[curFrame];
		float w = reg.getRegionWidth(), h = reg.getRegionHeight();
		if (align == 2) {
			batch.draw(reg, x, y, 0, 0, w, h, scaleX, scaleY, 0);
		} else {
			// The origin at the cell's centre makes scale act about the position.
			batch.draw(reg, x - w / 2, y - h / 2, w / 2, h / 2, w, h, scaleX, scaleY, 0);
		}
	}

	private void showFrame(int frameId) {
		// A repeated id doesn't notify listeners again, so a held frame fires onFrame once.
		if (frameId == curFrame) return;
		curFrame = frameId;
		for (int i = 0; i < listeners.size; i++) listeners.get(i).onFrame(frameId);
	}
}
