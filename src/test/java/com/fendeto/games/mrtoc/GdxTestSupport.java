package com.fendeto.games.mrtoc;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.melvevio.games.StageGame;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Runs the game on libGDX's headless backend: GL calls go to a mock that compiles every shader,
 * the screen is 960x540 at 60 frames a second, and input reaches whatever processor the screen
 * installed.
 */
public class GdxTestSupport {
	/**
	 * Set by the mock Input whenever the game calls setInputProcessor, and null until then. tap
	 * and the tests' key presses go through it.
	 */
	public static InputProcessor input;

	/** The platform side, recording what the game sends it. */
	public static class Handler implements IHandler {
		public List<Integer> messages = new ArrayList<Integer>();
		public List<String> screens = new ArrayList<String>();

		public void sendMessage(int msg) {
			messages.add(msg);
		}

		public void trackScreen(String screenName) {
			screens.add(screenName);
		}

		public void sendEvent(String category) {
		}
	}

	public static void start() {
		start(true);
	}

	public static void start(boolean fresh) {
		// Gdx statics outlive a test, so the headless app and the mocks are built once per JVM.
		// Later calls reuse them.
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// This path is relative to the working directory, which keeps test prefs apart from a
			// real install.
			config.preferencesDirectory = ".prefs-mrtoc-tests/";
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
			// Assigned after the HeadlessApplication is built, so these mocks are the ones the
			// game sees.
			Gdx.gl = Gdx.gl20 = mockGL();
			Graphics graphics = mock(Graphics.class);
			when(graphics.getWidth()).thenReturn(960);
			when(graphics.getHeight()).thenReturn(540);
			when(graphics.getBackBufferWidth()).thenReturn(960);
			when(graphics.getBackBufferHeight()).thenReturn(540);
			when(graphics.getDeltaTime()).thenReturn(1 / 60f);
			when(graphics.getPpcX()).thenReturn(40f);
			when(graphics.supportsExtension(anyString())).thenReturn(true);
			Gdx.graphics = graphics;
			Input in = mock(Input.class);
			// Records the processor the game installs, so taps and keys reach the current screen.
			doAnswer(inv -> input = inv.getArgument(0)).when(in).setInputProcessor(any());
			Gdx.input = in;
		}
		if (fresh) {
			// Clearing and then flushing means a new Data reads nothing left by earlier tests.
			Gdx.app.getPreferences("prefMrToc2").clear();
			Gdx.app.getPreferences("prefMrToc2").flush();
		}
		// Static settings are reset on every start, because a test may switch to keyboard play or
		// change the episode page.
		MrToc.isTouchDevice = true;
		showEpisode(1);
	}

	/** The episode page the next level list opens on. */
	public static void showEpisode(int episode) {
		try {
			episodeField().set(null, episode);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static int episode() throws ReflectiveOperationException {
		return (Integer) episodeField().get(null);
	}

	private static Field episodeField() throws NoSuchFieldException {
		// This private static field is read by name, so renaming it in LevelList fails here at run
		// time with NoSuchFieldException.
		Field f = LevelList.class.getDeclaredField("curShowedEps");
		f.setAccessible(true);
		return f;
	}

	private static GL20 mockGL() {
		GL20 gl = mock(GL20.class);
		// Nonzero handles make shader, program and texture creation look successful.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		doAnswer(inv -> {
			int pname = inv.getArgument(1);
			((IntBuffer) inv.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(inv -> {
			int pname = inv.getArgument(1);
			((IntBuffer) inv.getArgument(2)).put(0, pname == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		return gl;
	}

	/** Starts the game and runs it until the intro has loaded its atlas. */
	public static MrToc startGame(Handler handler) {
		return startGame(handler, true);
	}

	/** With fresh set, the saved progress is wiped first. */
	public static MrToc startGame(Handler handler, boolean fresh) {
		start(fresh);
		MrToc game = new MrToc(handler);
		game.create();
		// Runs at most 600 frames, 10 s of game time at 1/60 s each. It returns even if the intro
		// is still loading.
		for (int i = 0; i < 600 && !(game.getScreen() instanceof Intro && MrToc.atlas != null); i++) frames(game, 1);
		return game;
	}

	public static void frames(ApplicationListener game, int count) {
		for (int i = 0; i < count; i++) {
			game.render();
			try {
				// The 1 ms sleep lets wall-clock time pass between frames.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Taps an actor in its middle through the screen's input, as a finger would. */
	public static void tap(Actor actor) {
		// This is the actor's centre in stage coordinates, turned into y-down screen coordinates.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(p);
		// Pointer 0 goes down and up at the same point, with nothing in between.
		input.touchDown((int) p.x, (int) p.y, 0, 0);
		input.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** The world layer "stage" or the "overlay" of a screen. */
	public static Stage layer(StageGame screen, String name) {
		try {
			// The name must be a field declared on StageGame itself that holds a Stage.
			Field f = StageGame.class.getDeclaredField(name);
			f.setAccessible(true);
			return (Stage) f.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The first actor of the given type below root. */
	public static <T> T find(Group root, Class<T> type) {
		for (Actor a : root.getChildren()) {
			// The search is depth first in child order. A matching group is returned before its
			// children are searched.
			if (type.isInstance(a)) return type.cast(a);
			if (a instanceof Group) {
				T found = find((Group) a, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The first visible text button below root that reads text. */
	public static TextButton textButton(Group root, String text) {
		for (Actor a : root.getChildren()) {
			// Hidden buttons are skipped, so a button of a closed dialog is not found.
			if (a instanceof TextButton && a.isVisible() && text.equals(((TextButton) a).getText().toString())) return (TextButton) a;
			if (a instanceof Group) {
				TextButton b = textButton((Group) a, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/** The first image button below root that shows the named atlas region. */
	public static ImageButton button(Group root, String region) {
		for (Actor a : root.getChildren()) {
			if (a instanceof ImageButton && ((ImageButton) a).getStyle().imageUp instanceof TextureRegionDrawable) {
				TextureRegionDrawable d = (TextureRegionDrawable) ((ImageButton) a).getStyle().imageUp;
				// Regions are compared by identity with the region from MrToc.atlas. Unlike
				// textButton, hidden buttons can match.
				if (d.getRegion() == MrToc.atlas.findRegion(region)) return (ImageButton) a;
			}
			if (a instanceof Group) {
				ImageButton b = button((Group) a, region);
				if (b != null) return b;
			}
		}
		return null;
	}
}
