package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * A screen of two layers over one virtual size: the world layer, stage, seen through camera, and
 * the overlay above it in screen coordinates. Both take touch input, the overlay first, and the
 * screen itself gets the keys. Delayed calls run on the frame clock.
 */
public class StageGame implements Screen, InputProcessor {
	public interface Callback {
		public void call(int code);
	}

	/**
	 * The virtual size is read at construction, so setAppSize only affects screens built
	 * afterwards.
	 */
	private static float appWidth = 960, appHeight = 540;

	protected Stage stage;
	protected Stage overlay;
	protected OrthographicCamera camera;

	private Callback callback;
	private Array<String> delayCodes = new Array<String>();
	private Array<Float> delayTimes = new Array<Float>();
	private Array<Float> delayElapsed = new Array<Float>();
	private InputMultiplexer input;

	public static void setAppSize(int width, int height) {
		appWidth = width;
		appHeight = height;
	}

	public StageGame() {
		stage = new Stage(new ExtendViewport(appWidth, appHeight));
		// The overlay shares the world stage's batch, so one batch draws both.
		overlay = new Stage(new ExtendViewport(appWidth, appHeight), stage.getBatch());
		camera = (OrthographicCamera) stage.getCamera();
		// Order matters: overlay, then world, then this screen. The first processor returning true
		// ends the chain, so overlay hits never reach the world.
		input = new InputMultiplexer(overlay, stage, this);
		// Sizes both viewports now, before any resize event arrives.
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	protected void call(int code) {
		if (callback != null) callback.call(code);
	}

	public float getWidth() {
		// An ExtendViewport can widen the world, so this may exceed the virtual width on wide
		// screens.
		return overlay.getViewport().getWorldWidth();
	}

	public float getHeight() {
		return overlay.getViewport().getWorldHeight();
	}

	public void addChild(Actor actor) {
		stage.addActor(actor);
	}

	protected void removeChild(Actor actor) {
		actor.remove();
	}

	protected void addOverlayChild(Actor actor) {
		overlay.addActor(actor);
	}

	protected void removeOverlayChild(Actor actor) {
		actor.remove();
	}

	protected void centerActorX(Actor actor) {
		actor.setX((getWidth() - actor.getWidth()) / 2);
	}

	/** With round set, the position is a whole number of pixels. */
	protected void centerActorX(Actor actor, boolean round) {
		centerActorX(actor);
		// The cast truncates toward zero: 12.7 becomes 12.
		if (round) actor.setX((int) actor.getX());
	}

	protected void centerActorY(Actor actor) {
		actor.setY((getHeight() - actor.getHeight()) / 2);
	}

	protected void centerActorXY(Actor actor) {
		centerActorX(actor);
		centerActorY(actor);
	}

	/**
	 * Sizes the actor to the screen: fillWidth makes it as wide as the screen and keeps its ratio;
	 * fillHeight also makes it as tall.
	 */
	protected void fillScreen(Actor actor, boolean fillWidth, boolean fillHeight) {
		if (fillWidth) {
			// A zero width would divide by zero, so a ratio of 1 is used instead.
			float ratio = actor.getWidth() > 0 ? actor.getHeight() / actor.getWidth() : 1;
			actor.setSize(getWidth(), getWidth() * ratio);
		}
		// fillHeight alone changes only the height.
		if (fillHeight) actor.setHeight(getHeight());
	}

	protected float mmToPx(float mm) {
		float ppc = Gdx.graphics.getPpcX();
		// Converts screen pixels to virtual units: a 1920 px screen over a 960-wide world gives
		// 0.5.
		float scale = Gdx.graphics.getWidth() > 0 ? getWidth() / Gdx.graphics.getWidth() : 1;
		// getPpcX is pixels per centimetre, hence /10. At 160 ppc, 5 mm at scale 0.5 gives 40.
		return ppc * mm / 10 * scale;
	}

	/** Converts a y in the world layer into the overlay's screen coordinates. */
	protected float getStageToOverlayY(float y) {
		// With the camera at y 600, zoom 1 and height 540, world y 600 maps to 270.
		return (y - camera.position.y) / camera.zoom + getHeight() / 2;
	}

	protected void delayCall(String code, float seconds) {
		delayCodes.add(code);
		delayTimes.add(seconds);
		// Three parallel arrays share one index per call. The same code may be queued more than
		// once.
		delayElapsed.add(0f);
	}

	protected void onDelayCall(String code) {
	}

	protected void update(float delta) {
	}

	/**
	 * Counts time the way scene2d actions do, after the actions of the frame, so a call delayed as
	 * long as an action comes when the action has ended.
	 */
	private void updateDelayCalls(float delta) {
		// All timers advance first, then expired ones fire.
		for (int i = 0; i < delayElapsed.size; i++) delayElapsed.set(i, delayElapsed.get(i) + delta);
		for (int i = 0; i < delayElapsed.size; i++) {
			if (delayElapsed.get(i) >= delayTimes.get(i)) {
				// The entry is removed before onDelayCall, and i-- keeps the next entry from being
				// skipped. A zero-delay call queued from inside fires in this same pass.
				String code = delayCodes.removeIndex(i);
				delayTimes.removeIndex(i);
				delayElapsed.removeIndex(i);
				i--;
				onDelayCall(code);
			}
		}
	}

	@Override
	public void render(float delta) {
		// update runs before the actions, so changes it makes take effect this frame.
		update(delta);
		stage.act(delta);
		overlay.act(delta);
		updateDelayCalls(delta);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Each stage applies its own viewport before drawing, and the overlay draws last so it
		// sits on top.
		stage.getViewport().apply();
		stage.draw();
		overlay.getViewport().apply();
		overlay.draw();
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(input);
	}

	@Override
	public void resize(int width, int height) {
		// Zero or negative sizes, as in a minimised window, fall back to the virtual size so the
		// viewports stay valid.
		if (width <= 0 || height <= 0) {
			width = (int) appWidth;
			height = (int) appHeight;
		}
		// true recentres both cameras. World re-clamps its camera right after.
		stage.getViewport().update(width, height, true);
		overlay.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean keyDown(int keycode) {
		// Keys and touches are refused by default so input passes on. Subclasses override what
		// they need.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
