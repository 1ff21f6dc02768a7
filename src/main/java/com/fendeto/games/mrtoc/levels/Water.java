/*
 * A water area entity that draws a nine-patch body, a row of animated surface strips along its top
 * edge and rising bubbles kept in a pooled child group. create() must run before the first draw,
 * since it builds the surfaces that draw iterates. update() spawns ambient bubbles, moves them up
 * and removes them, while createBubble() adds bubbles on request with a short cooldown.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.ActorClip;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class Water extends Entity {
	private Array<Surface> surfaces;

	private float time;

	private Array<Image> tmp = new Array<Image>();
	private Group group = new Group();

	private Pool<Image> bubblePool = new Pool<Image>(10) {
		@Override
		protected Image newObject() {
			Image bubble = new Image(MrToc.atlas.findRegion("bubble"));
			return bubble;
		}
	};
	private Array<Image> bubbles = new Array<Image>();
	private float rTime = 0.2f;
	private float area;

	private static class Surface {
		public float x, y;
		public Clip clip;
		public Surface(String region) {
			clip = new Clip(MrToc.atlas.findRegion(region), 64, 16);
			int[] frames = {0, 1, 2};
			// Each strip picks one of five frame orders at random, so neighbouring strips do not
			// all show the same frame.
			int r = (int)(Math.random() * 5);
			if (r == 0) frames = new int[]{0, 1, 2};
			if (r == 1) frames = new int[]{1, 2, 0};
			if (r == 2) frames = new int[]{2, 1, 0};
			if (r == 3) frames = new int[]{0, 2, 1};
			if (r == 4) frames = new int[]{1, 0, 2};
			clip.setFPS(6);
			clip.playFrames(frames, true);
		}
	}

	public Water(float width, float height) {
		super();
		this.setSize(width, height);
		this.noGravity = true;
		this.noLandCollision = true;
		// Area is measured in units of 100000 square units: 500x200 gives 1, and the ambient
		// bubble interval is divided by it.
		area = width * height;
		area /= 100000;
		regionName = "water";
		surfaceRegionName = "water_surface";
	}

	protected String regionName, surfaceRegionName;

	public void create() {
		NinePatch patch = new NinePatch(MrToc.atlas.findRegion(regionName), 3, 3, 3, 3);
		Image img = new Image(patch);
		img.setSize(getWidth(), getHeight()-6);
		setImage(img);
		imgOffsetY = -3;

		// Strips are 64 wide and placed from the left edge: width 200 gives ceil(3.125)=4 strips
		// centred at x -68, -4, 60 and 124, so the last reaches past the right edge; each 16-high
		// strip is centred 8 below the top.
		float surfaceW = 64, surfaceH = 16;
		surfaces = new Array<Surface>();
		int num = (int)Math.ceil(getWidth() / surfaceW);

		float sx = -getWidth() / 2;
		float sy = getHeight() / 2 - surfaceH;
		for (int i = 0; i < num; i++) {
			Surface surface = new Surface(surfaceRegionName);
			surfaces.add(surface);
			surface.x = i * surfaceW + sx + surfaceW / 2;
			surface.y = surfaceH / 2 + sy;
		}
	}

	public void createBubble(Vector2 pos) {
		if (time > 0) return;

		// Skipped while the cooldown runs or when the bubble would start within 20 units of the
		// top.
		if (pos.y + 20 > getTop()) return;

		addBubble(pos.x - getX(), pos.y - getY());

		time = (float) (.2 + Math.random() * .3);
	}

	private void addBubble(float x, float y) {
		Image bubble = bubblePool.obtain();
		bubble.setScale((float) (Math.random() * .7 + .3));
		bubbles.add(bubble);
		bubble.setPosition(x, y);
		bubble.moveBy((float)Math.random() * 10, (float)Math.random() * 10);
		group.addActor(bubble);
	}

	private void removeBubble(Image bubble) {
		bubble.remove();
		bubblePool.free(bubble);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(!skipDraw){
			for (int i = 0; i < surfaces.size; i++) {
				Surface surface = surfaces.get(i);
				Clip clip = surface.clip;
				clip.setPosition(getX() + surface.x, getY() + surface.y);
				float delta = Gdx.graphics.getDeltaTime();
				// Surface animation uses the frame time, forced to 0 while ActorClip.paused so the
				// strips freeze.
				if (ActorClip.paused) delta = 0;
				clip.drawClip(batch, delta);
			}
			group.setPosition(getX(), getY());
			group.draw(batch, parentAlpha);
		}
	}

	@Override
	public void update(float delta) {
		if (time > 0) time -= delta;

		if (rTime > 0) {
			rTime -= delta;
			if (rTime <= 0) {
				addBubble((float)Math.random() * getWidth() - getWidth() / 2,
						(float)Math.random() * getHeight() - getHeight() / 2);
				// The next ambient bubble comes in 2 to 4 seconds divided by area; a zero area
				// gives an infinite interval, after which no ambient bubbles are added.
				rTime = (float) (Math.random() * 2 + 2) / area;
			}
		}

		for (Image bubble : bubbles) {
			bubble.moveBy(0, 100 * delta);
			if (bubble.getTop() > getHeight() / 2) {
				removeBubble(bubble);
				// Finished bubbles are gathered in tmp and taken out of bubbles after the loop,
				// not while iterating it.
				tmp.add(bubble);
			}
		}
		for (Image bubble : tmp) {
			bubbles.removeValue(bubble, true);
		}
		tmp.clear();

		super.update(delta);
	}

}
