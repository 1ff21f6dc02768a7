/*
 * Each frame that isn't paused, runs one physics step with delta capped at 1/30 s. First the
 * moving lands update and record how far they shifted. Then each entity near the view is updated
 * and moved against the lands. Last, each overlapping pair of active entities goes to onCollide.
 * The camera follows after the step, and the background is re-placed over the view even while
 * paused. pauseWorld also freezes clip animation through a shared static flag.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.melvevio.games.ActorClip;
import com.melvevio.games.StageGame;

/**
 * A StageGame that runs the platformer physics. Entities are moved by their velocity and kept out
 * of the lands, which are solid boxes; lands added as not fixed are updated and moved too, and
 * carry the entities that stand on them with dragWithLand. Every overlapping pair of entities is
 * reported to onCollide each frame. Entities far outside the view are skipped.
 */
public class World extends StageGame {
	/**
	 * Tolerance in px: boxes touching within this distance don't overlap, and a bottom this close
	 * to a land's top counts as standing on it.
	 */
	private static final float TOUCH = 0.05f;

	public CameraController camController;

	private SnapshotArray<Entity> entities = new SnapshotArray<Entity>(Entity.class);
	private Array<Entity> lands = new Array<Entity>();
	/**
	 * movingLands and landMoves are kept index-aligned; each move entry holds that land's shift
	 * during the last step.
	 */
	private SnapshotArray<Entity> movingLands = new SnapshotArray<Entity>(Entity.class);
	private Array<Vector2> landMoves = new Array<Vector2>();
	private Array<Entity> active = new Array<Entity>();
	private boolean paused;
	private Image background;
	private boolean bgFillWidth, bgFillHeight;
	private Vector2 tmp = new Vector2();

	public World() {
		camController = new CameraController(camera);
	}

	protected void addEntity(Entity ent) {
		// Repeated adds don't duplicate the entry, so an entity is stepped once per frame.
		if (!entities.contains(ent, true)) entities.add(ent);
		stage.addActor(ent);
	}

	public void removeEntity(Entity ent) {
		entities.removeValue(ent, true);
		ent.remove();
	}

	public Array<Entity> getEntityList() {
		return entities;
	}

	/** A land that is not fixed is updated each frame and may move or change its size. */
	protected void addLand(Entity land, boolean fixed) {
		// Marks the entity as a land, which stops Entity.update from applying gravity to it.
		land.isLand = true;
		lands.add(land);
		if (!fixed) {
			movingLands.add(land);
			landMoves.add(new Vector2());
			stage.addActor(land);
		}
	}

	protected void removeLand(Entity land) {
		lands.removeValue(land, true);
		int i = movingLands.indexOf(land, true);
		if (i >= 0) {
			movingLands.removeIndex(i);
			landMoves.removeIndex(i);
		}
		land.remove();
	}

	protected void addBackground(Image bg, boolean fillWidth, boolean fillHeight) {
		background = bg;
		bgFillWidth = fillWidth;
		bgFillHeight = fillHeight;
		stage.addActor(bg);
		bg.toBack();
		placeBackground();
	}

	public void pauseWorld() {
		paused = true;
		ActorClip.paused = true;
	}

	public void resumeWorld() {
		paused = false;
		ActorClip.paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isHole(Vector2 p) {
		return isHole(p.x, p.y);
	}

	private boolean isHole(float x, float y) {
		for (int i = 0; i < lands.size; i++) {
			Entity land = lands.get(i);
			if (x >= land.getLeft() && x <= land.getRight() && y >= land.getBottom() && y <= land.getTop()) return false;
		}
		return true;
	}

	/** Distance straight down to land, probed every step px; limit when there is none closer. */
	public float getDistanceToLand(Vector2 from, int step, int limit) {
		// Example: with step 10 and limit 100, land whose top is 25 px below returns 30, the first
		// probe inside it; with no land, 100.
		for (float d = 0; d < limit; d += step) {
			if (!isHole(from.x, from.y - d)) return d;
		}
		return limit;
	}

	/** True when no land lies on the line between the centres, probed every step px. */
	public boolean isLOS(Entity a, Entity b, int step) {
		float dist = a.pos.dst(b.pos);
		for (float d = 0; d <= dist; d += step) {
			// The point at distance d from a toward b.
			tmp.set(b.pos).sub(a.pos).setLength(d).add(a.pos);
			if (!isHole(tmp)) return false;
		}
		return true;
	}

	protected void onCollide(Entity entA, Entity entB, float delta) {
	}

	protected void doAfterPause(String code) {
	}

	@Override
	protected void update(float delta) {
		if (!paused) {
			// The cap limits how far one step can move an entity, so a slow frame doesn't carry it
			// through a thin land.
			step(Math.min(delta, 1 / 30f));
			camController.update(delta);
		}
		// Placed even while paused, so the background still follows changes of the camera's view
		// size.
		placeBackground();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Null while the StageGame constructor calls resize, before this class's constructor has
		// set it.
		if (camController != null) camController.update(0);
	}

	private void step(float delta) {
		// begin and end give a snapshot of the array, so this loop keeps its items even if the
		// array changes during it.
		Entity[] items = movingLands.begin();
		for (int i = 0, n = movingLands.size; i < n; i++) {
			Entity land = items[i];
			float x = land.getX(), y = land.getY();
			land.update(delta);
			land.moveBy(land.v.x * delta, land.v.y * delta);
			landMoves.get(i).set(land.getX() - x, land.getY() - y);
		}
		movingLands.end();

		active.clear();
		items = entities.begin();
		for (int i = 0, n = entities.size; i < n; i++) {
			Entity ent = items[i];
			// Skips entities that an earlier entity's update or callbacks removed during this
			// step.
			if (!entities.contains(ent, true)) continue;
			ent.skipUpdate = !isNearView(ent);
			if (ent.skipUpdate) {
				ent.onSkipUpdate();
				continue;
			}
			ent.update(delta);
			// The entity's own update may have removed it.
			if (!entities.contains(ent, true)) continue;
			move(ent, delta);
			active.add(ent);
		}
		entities.end();

		// Each unordered pair is tested once.
		for (int i = 0; i < active.size; i++) {
			Entity a = active.get(i);
			for (int j = i + 1; j < active.size; j++) {
				Entity b = active.get(j);
				// Once a has been removed by onCollide, its remaining pairs are dropped.
				if (!entities.contains(a, true)) break;
				if (!entities.contains(b, true) || a.noCollision || b.noCollision) continue;
				if (!a.isVisible() || !b.isVisible()) continue;
				if (a.hitTestEntity(b)) onCollide(a, b, delta);
			}
		}
	}

	private boolean isNearView(Entity ent) {
		float w = camera.viewportWidth * camera.zoom, h = camera.viewportHeight * camera.zoom;
		// Example: a 960 px view, ratio 0.5 and a 40 px wide entity give 480 + 480 + 20 = 980 px
		// on either side of the camera.
		float mx = w / 2 + w * ent.edgeUpdateLimRatio + ent.getWidth() / 2;
		float my = h / 2 + h * ent.edgeUpdateLimRatio + ent.getHeight() / 2;
		return Math.abs(ent.getX() - camera.position.x) < mx && Math.abs(ent.getY() - camera.position.y) < my;
	}

	private void move(Entity ent, float delta) {
		if (ent.noLandCollision) {
			ent.moveBy(ent.v.x * delta, ent.v.y * delta);
			ent.onLand = false;
			return;
		}
		// Carries the entity by its ground's last shift before its own motion, so it rides a
		// moving land.
		if (ent.dragWithLand && ent.onLand && ent.ground != null) {
			int i = movingLands.indexOf(ent.ground, true);
			if (i >= 0) ent.moveBy(landMoves.get(i).x, landMoves.get(i).y);
		}

		// Each axis is resolved on its own; a land the entity sinks into less deeply from above or
		// below than from the side is left to the vertical pass.
		float dx = ent.v.x * delta;
		ent.moveBy(dx, 0);
		for (int i = 0; i < lands.size && dx != 0; i++) {
			Entity land = lands.get(i);
			if (!overlaps(ent, land)) continue;
			float depthX = dx > 0 ? ent.getRight() - land.getLeft() : land.getRight() - ent.getLeft();
			float depthY = Math.min(ent.getTop() - land.getBottom(), land.getTop() - ent.getBottom());
			// Example, moving right: 3 px into a wall's side and 20 px vertically is a wall hit; 3
			// px sideways but only 2 px vertically is skipped as floor or ceiling.
			if (depthY <= depthX) continue;
			if (dx > 0) ent.setX(land.getLeft() - ent.getWidth() / 2);
			else ent.setX(land.getRight() + ent.getWidth() / 2);
			// Reverses by restitution; at 0 the entity stops against the wall.
			ent.v.x = -ent.v.x * ent.restitution;
			ent.hitWall(land);
			// hitWall may remove the entity, and it isn't moved further after that.
			if (!entities.contains(ent, true)) return;
		}

		ent.moveBy(0, ent.v.y * delta);
		boolean landed = false;
		for (int i = 0; i < lands.size; i++) {
			Entity land = lands.get(i);
			if (!overlaps(ent, land)) continue;
			// A centre at or above the land's centre means landing on top; below means striking
			// its underside.
			if (ent.getY() >= land.getY()) {
				ent.setY(land.getTop() + ent.getHeight() / 2);
				landed = true;
				ent.ground = land;
				if (ent.v.y < 0) ent.v.y = -ent.v.y * ent.restitution;
			} else {
				ent.setY(land.getBottom() - ent.getHeight() / 2);
				if (ent.v.y > 0) ent.v.y = -ent.v.y * ent.restitution;
			}
			// Speeds under 30 px/s are zeroed so small bounces settle.
			if (Math.abs(ent.v.y) < 30) ent.v.y = 0;
			ent.hitLand(land);
			if (!entities.contains(ent, true)) return;
		}
		// An entity resting exactly on a top doesn't overlap it, so this pass keeps it on land
		// while it isn't moving up.
		for (int i = 0; i < lands.size && !landed && ent.v.y <= 0; i++) {
			Entity land = lands.get(i);
			if (Math.abs(ent.getBottom() - land.getTop()) < TOUCH && ent.getRight() > land.getLeft()
					&& ent.getLeft() < land.getRight()) {
				landed = true;
				ent.ground = land;
			}
		}
		ent.onLand = landed;
	}

	private boolean overlaps(Entity a, Entity b) {
		// Edges that only touch, within TOUCH, are not overlaps, and an entity never overlaps
		// itself.
		return a != b && a.getLeft() < b.getRight() - TOUCH && a.getRight() > b.getLeft() + TOUCH
				&& a.getBottom() < b.getTop() - TOUCH && a.getTop() > b.getBottom() + TOUCH;
	}

	private void placeBackground() {
		if (background == null) return;
		float w = camera.viewportWidth * camera.zoom, h = camera.viewportHeight * camera.zoom;
		if (bgFillWidth) background.setWidth(w);
		if (bgFillHeight) background.setHeight(h);
		// Covers the camera's view in world units, so zooming out widens the background too.
		background.setPosition(camera.position.x - w / 2, camera.position.y - h / 2);
	}
}
