package com.melvevio.games.platformerLib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.ActorClip;
import com.melvevio.games.Clip;

/**
 * A body of the platformer world. Its position is its centre, and its children are laid out
 * around that centre, so scale and rotation act about it too. update applies the frame's motion to
 * v; the World then moves the entity and resolves it against the lands.
 */
public class Entity extends Group {
	/** Downward acceleration in px/s^2, times gravityRatio. */
	public static final float GRAVITY = 1500;

	public Vector2 v = new Vector2();
	public Vector2 a = new Vector2();
	public Vector2 pos = new Vector2();

	protected float friction = 0;
	protected float airFriction = 0;
	protected float aFriction = 0;
	protected float restitution = 0;
	/** Speed caps per axis; 0 means none. maxFallSpeed is negative, 0 means none. */
	protected float maxSpeedX = 0;
	protected float maxSpeedY = 0;
	protected float maxFallSpeed = 0;
	protected float gravityRatio = 1;
	/** Margin beyond the view, in view sizes, inside which the world updates the entity. */
	protected float edgeUpdateLimRatio = 0.5f;
	/** Margin beyond the view, in pixels, inside which the entity is drawn. */
	protected float drawEdgeTol = 0;
	protected float imgOffsetY = 0;
	protected float r = 0;

	public boolean noGravity = false;
	public boolean noLandCollision = false;
	protected boolean noCollision = false;
	protected boolean dragWithLand = false;
	protected boolean clipOnTop = true;
	protected boolean skipDraw = false;
	public boolean skipUpdate = false;
	protected boolean ignoreSkipDraw = false;

	boolean onLand = false;
	boolean isLand = false;
	Entity ground;
	private float aSpeed;
	private Image image;
	private Clip clip;

	public Entity() {
	}

	@Override
	protected void positionChanged() {
		// pos tracks every position change, so contact tests read it directly.
		pos.set(getX(), getY());
	}

	@Override
	public float getRight() {
		// Edges are measured from the centre. Group's default would add the full width to x.
		return getX() + getWidth() / 2;
	}

	@Override
	public float getTop() {
		return getY() + getHeight() / 2;
	}

	public float getLeft() {
		return getX() - getWidth() / 2;
	}

	public float getBottom() {
		return getY() - getHeight() / 2;
	}

	public void setV(float x, float y) {
		v.set(x, y);
	}

	public void setVX(float x) {
		v.x = x;
	}

	public void setVY(float y) {
		v.y = y;
	}

	/** Degrees count counter-clockwise from +x. */
	public void setVDeg(float speed, float deg) {
		v.set(speed * MathUtils.cosDeg(deg), speed * MathUtils.sinDeg(deg));
	}

	public void setVRad(float speed, float rad) {
		v.set(speed * MathUtils.cos(rad), speed * MathUtils.sin(rad));
	}

	/** Rotation speed in degrees per second. */
	public void setASpeed(float speed) {
		aSpeed = speed;
	}

	/** Makes the entity a circle of radius r for contacts. */
	protected void setRadius(float r) {
		this.r = r;
		setSize(r * 2, r * 2);
	}

	/** Replaces the entity's image, centred on it; null removes it. */
	protected void setImage(Image img) {
		if (image != null) image.remove();
		image = img;
		if (img == null) return;
		// The image's size is taken only while the entity has no size of its own.
		if (getWidth() == 0 && getHeight() == 0) setSize(img.getWidth(), img.getHeight());
		img.setPosition(-img.getWidth() / 2, -img.getHeight() / 2);
		addActor(img);
	}

	protected void setClip(Clip clip) {
		this.clip = clip;
	}

	public boolean isInAir() {
		return !onLand;
	}

	public boolean hitTestEntity(Entity other) {
		// Two circles touch when their centres are closer than the summed radii.
		if (r > 0 && other.r > 0) {
			return pos.dst(other.pos) < r + other.r;
		}
		if (r > 0 || other.r > 0) {
			Entity circle = r > 0 ? this : other;
			Entity box = circle == this ? other : this;
			// For circle against box, the nearest box point must lie within the radius.
			float cx = MathUtils.clamp(circle.getX(), box.getLeft(), box.getRight());
			float cy = MathUtils.clamp(circle.getY(), box.getBottom(), box.getTop());
			return Vector2.dst(cx, cy, circle.getX(), circle.getY()) < circle.r;
		}
		// Boxes need strict overlap; a shared edge does not count.
		return getLeft() < other.getRight() && getRight() > other.getLeft()
				&& getBottom() < other.getTop() && getTop() > other.getBottom();
	}

	/** Applies acceleration, gravity, friction and the caps to v, and turns the entity. */
	public void update(float delta) {
		v.x += a.x * delta;
		v.y += a.y * delta;
		// Caps apply only while accelerating on that axis, so a launch speed survives when a is 0.
		if (maxSpeedX > 0 && a.x != 0) v.x = MathUtils.clamp(v.x, -maxSpeedX, maxSpeedX);
		if (maxSpeedY > 0 && a.y != 0) v.y = MathUtils.clamp(v.y, -maxSpeedY, maxSpeedY);
		// Lands are never pulled by gravity.
		if (!noGravity && !isLand) v.y -= GRAVITY * gravityRatio * delta;
		// A maxFallSpeed of -600 caps falling at 600 px/s. 0 or above leaves falling uncapped.
		if (maxFallSpeed < 0 && v.y < maxFallSpeed) v.y = maxFallSpeed;
		if (a.x == 0) {
			float f = onLand ? friction : airFriction;
			// Friction is per 1/60 s: 0.1 at 60 fps keeps 90% per frame. The factor never drops
			// below 0, so strong friction stops motion instead of reversing it.
			v.x *= Math.max(0, 1 - f * 60 * delta);
		}
		if (aSpeed != 0) {
			rotateBy(aSpeed * delta);
			// Spin decays the same way under aFriction.
			aSpeed *= Math.max(0, 1 - aFriction * 60 * delta);
		}
	}

	/**
	 * Runs the entity's own actions only. Its children are acted by the subclasses that animate
	 * them, as Gate does with its image.
	 */
	@Override
	public void act(float delta) {
		if (getActions().size == 0) return;
		// Iterating a copy lets an action remove itself or others mid-loop.
		for (Action action : getActions().toArray(Action.class)) {
			if (action.act(delta)) removeAction(action);
		}
	}

	public void hitLand(Entity land) {
	}

	public void hitWall(Entity land) {
	}

	public void onSkipUpdate() {
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Recomputed on every draw, so skipDraw reflects only the latest frame.
		skipDraw = !ignoreSkipDraw && !isInView();
		if (skipDraw) return;
		applyTransform(batch, computeTransform());
		if (!clipOnTop) drawClip(batch, parentAlpha);
		// The image is shifted only while drawn, then moved back so its stored place stays
		// centred.
		if (image != null) image.moveBy(0, imgOffsetY);
		drawChildren(batch, parentAlpha);
		if (image != null) image.moveBy(0, -imgOffsetY);
		if (clipOnTop) drawClip(batch, parentAlpha);
		resetTransform(batch);
	}

	private void drawClip(Batch batch, float parentAlpha) {
		if (clip == null) return;
		Color c = getColor();
		Color old = batch.getColor().cpy();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		// 0,0 is the entity's centre, because the transform is already applied.
		clip.setPosition(0, 0);
		clip.drawClip(batch, ActorClip.paused ? 0 : Gdx.graphics.getDeltaTime());
		batch.setColor(old);
	}

	private boolean isInView() {
		Stage stage = getStage();
		if (stage == null) return true;
		OrthographicCamera cam = (OrthographicCamera) stage.getCamera();
		float halfW = cam.viewportWidth * cam.zoom / 2 + drawEdgeTol;
		float halfH = cam.viewportHeight * cam.zoom / 2 + drawEdgeTol;
		float size = Math.max(getWidth(), getHeight()) * Math.max(Math.abs(getScaleX()), Math.abs(getScaleY()));
		// A margin of at least 200 px keeps small entities from vanishing as they reach the edge.
		size = Math.max(size, 200);
		// Only the centre distance is compared, and rotation is not counted.
		return Math.abs(getX() - cam.position.x) < halfW + size && Math.abs(getY() - cam.position.y) < halfH + size;
	}
}
