/*
 * Puts the camera on the followed actor's position on each update, or on a point given to lookAt,
 * then pulls it back so the view stays inside the boundary. camera.update is called after every
 * move, and setDefaultZoom re-clamps at once because zoom changes the view size.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Keeps the world camera on the followed actor, inside the boundary.
 */
public class CameraController {
	public OrthographicCamera camera;
	private Rectangle boundary;
	private Actor target;

	public CameraController(OrthographicCamera camera) {
		this.camera = camera;
	}

	public void setBoundary(Rectangle boundary) {
		this.boundary = boundary;
	}

	public void followObject(Actor target) {
		this.target = target;
	}

	public void setDefaultZoom(float zoom) {
		camera.zoom = zoom;
		update(0);
	}

	public void lookAt(float x, float y) {
		camera.position.x = x;
		camera.position.y = y;
		clamp();
	}

	public void update(float delta) {
		if (target != null) {
			camera.position.x = target.getX();
			camera.position.y = target.getY();
		}
		clamp();
	}

	private void clamp() {
		if (boundary != null) {
			camera.position.x = clamp(camera.position.x, boundary.x, boundary.width, camera.viewportWidth * camera.zoom / 2);
			camera.position.y = clamp(camera.position.y, boundary.y, boundary.height, camera.viewportHeight * camera.zoom / 2);
		}
		camera.update();
	}

	private float clamp(float p, float start, float size, float half) {
		// A boundary no wider than the view centres the camera on it; otherwise, with start 0,
		// size 1000 and half 480, the position is held between 480 and 520.
		if (size <= half * 2) return start + size / 2;
		return Math.max(start + half, Math.min(start + size - half, p));
	}
}
