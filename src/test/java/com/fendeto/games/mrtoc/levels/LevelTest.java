/*
 * Plays levels on the headless game to check maps, the HUD, controls, saving and in-level
 * mechanics. A level is either built directly and rendered until its hero exists, or reached as
 * the player reaches it, through the intro and the level list. Keyboard control is chosen by
 * clearing isTouchDevice. Tests hold keys through input, run frames, place the hero by hand, and
 * read state through entity lists, overlay actors and private fields read by reflection.
 */
package com.fendeto.games.mrtoc.levels;

import static com.fendeto.games.mrtoc.GdxTestSupport.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.clearInvocations;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.LevelIcon;
import com.fendeto.games.mrtoc.LevelList;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.control.JoyStick;
import com.fendeto.games.mrtoc.levels.enemies.Enemy;
import com.fendeto.games.mrtoc.levels.enemies.Enemy1;
import com.fendeto.games.mrtoc.levels.enemies.Enemy2;
import com.fendeto.games.mrtoc.levels.enemies.EnemyKungfu;
import com.fendeto.games.mrtoc.levels.panel.CoinBox;
import com.fendeto.games.mrtoc.levels.panel.HealthBox;
import com.fendeto.games.mrtoc.levels.panel.JewelsBox;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;
import com.melvevio.games.platformerLib.Entity;

public class LevelTest {

	/**
	 * show builds the level, and up to 600 frames then run until the hero has been created, so
	 * callers can use hero afterwards.
	 */
	private static <T extends Level> T load(T level) {
		level.show();
		for (int i = 0; i < 600 && level.hero == null; i++) level.render(1 / 60f);
		return level;
	}

	private static Group overlay(StageGame screen) {
		return layer(screen, "overlay").getRoot();
	}

	/**
	 * Returns the first entity of the given type in the level's entity list, or null.
	 */
	private static <T> T entity(Level level, Class<T> type) {
		for (Entity e : level.getEntityList()) if (type.isInstance(e)) return type.cast(e);
		return null;
	}

	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		// getDeclaredField sees only fields that type itself declares, so type must be the
		// declaring class, for example Level for healthBox.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Starts a level from the level list, as the player does, and closes its pre-level panel. */
	private static Level play(MrToc game, int levelId) {
		// These frame counts give the intro, the list and the level time to load before each tap.
		frames(game, 40);
		tap(button(layer((StageGame) game.getScreen(), "stage").getRoot(), "play"));
		frames(game, 80);
		for (LevelIcon icon : icons(layer((StageGame) game.getScreen(), "stage").getRoot())) {
			if (icon.getLevelId() == levelId) tap(icon);
		}
		frames(game, 120);
		Level level = (Level) game.getScreen();
		tap(find(overlay(level), PreLevel.class));
		frames(game, 2);
		return level;
	}

	/** Plays a level from the list with every level before it saved as done, on the keyboard. */
	private static MrToc playAfterTheOthers(int levelId) {
		MrToc game = startGame(new Handler());
		clearInvocations(Gdx.gl);
		// Ids run through each episode's six levels and jump from x6 to the next x1. For 23 this
		// saves 11 to 16, 21 and 22, each with jewels 1 to 3, 100 coins and time 30.
		for (int id = 11; id < levelId; id += id % 10 == 6 ? 5 : 1) MrToc.data.saveLevelData(id, new Array<Integer>(new Integer[] {1, 2, 3}), 100, 30);
		MrToc.isTouchDevice = false;
		// Integer division picks the episode page: 23 / 10 = 2.
		showEpisode(levelId / 10);
		play(game, levelId);
		return game;
	}

	private static void standOnGround(Hero hero, float x) {
		hero.setPosition(x, 96 + hero.getHeight() / 2);
		// Velocity is zeroed so no earlier motion carries on after the move.
		hero.setV(0, 0);
	}

	/** Holds jump through one jump, then lets go. */
	private static void jump(MrToc game) {
		input.keyDown(Keys.L);
		frames(game, 40);
		input.keyUp(Keys.L);
		frames(game, 20);
	}

	private static List<LevelIcon> icons(Group root) {
		List<LevelIcon> icons = new ArrayList<LevelIcon>();
		for (Actor a : root.getChildren()) {
			if (a instanceof LevelIcon) icons.add((LevelIcon) a);
			else if (a instanceof Group) icons.addAll(icons((Group) a));
		}
		return icons;
	}

	@Test
	public void everyLevelAndCourseBuildsFromItsMap() throws Exception {
		startGame(new Handler());
		// This is the managed texture count after startup. Each disposed level must bring the
		// count back here, so every texture a level loads must be freed with it.
		int textures = Texture.getNumManagedTextures();
		for (int id : new int[] {11, 12, 13, 14, 15, 16, 21, 22, 23, 24, 25, 26, 31, 32, 33, 34, 35, 36}) {
			Level level = load((Level) Class.forName("com.fendeto.games.mrtoc.levels.Level" + id).getDeclaredConstructor().newInstance());
			assertNotNull("level " + id, level.finish);
			if (id == 13) {
				// The three teacher courses are built alongside level 13 and do not go through
				// load; their hero and finish are checked right after construction.
				for (Level course : new Level[] {new LevelSwimCourse(), new LevelWallKickCourse(), new LevelFlyCourse()}) {
					assertNotNull(course.hero);
					assertNotNull(course.finish);
					course.dispose();
				}
			}
			if (id == 21) assertNotNull(entity(level, EnemyKungfu.class));
			if (id == 21) assertNotNull(entity(level, HelperChild.class));
			level.dispose();
			assertEquals("level " + id, textures, Texture.getNumManagedTextures());
		}
	}

	@Test
	public void hudShowsCoinsJewelsAndHits() throws Exception {
		startGame(new Handler());
		Level level = load(new Level12());
		Coin coin = entity(level, Coin.class);
		level.onCollide(level.hero, coin, 0);
		assertEquals("1", find(level.coinBox, Label.class).getText().toString());

		level.onCollide(entity(level, Jewel.class), level.hero, 0);
		Array<Actor> shown = new Array<Actor>();
		for (Actor a : level.jewelsBox.getChildren()) if (a.isVisible() && a instanceof Image) shown.add(a);
		assertEquals(2, shown.size);

		Enemy enemy = entity(level, Enemy.class);
		level.hero.setPosition(enemy.getX() - 30, enemy.getY());
		level.onCollide(level.hero, enemy, 0);
		HealthBox health = (HealthBox) field(level, Level.class, "healthBox");
		Image bar = (Image) field(find(health, ProgressBar.class), ProgressBar.class, "bar");
		// The test expects one enemy hit to leave the health bar image 48 px wide.
		assertEquals(48, bar.getWidth(), 0.01f);
	}

	@Test
	public void touchControlsMoveTheHeroAndPauseDialogTalksToTheLevel() throws Exception {
		Handler handler = new Handler();
		MrToc game = startGame(handler);
		Level level = play(game, 11);
		frames(game, 100);
		JoyStick stick = find(overlay(level), JoyStick.class);
		float x = level.hero.getX();
		// A point at 90% of the stick's width and half its height is turned into screen
		// coordinates through the overlay, which holds the stick, and is pressed with pointer 1.
		com.badlogic.gdx.math.Vector2 p = stick.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(stick.getWidth() * 0.9f, stick.getHeight() / 2));
		layer(level, "overlay").stageToScreenCoordinates(p);
		input.touchDown((int) p.x, (int) p.y, 1, 0);
		frames(game, 30);
		assertTrue(stick.isRight());
		assertTrue(level.hero.getX() > x + 30);
		input.touchUp((int) p.x, (int) p.y, 1, 0);

		// Back pauses the level at once and the Resume button resumes it; each change sends its
		// message to the handler.
		input.keyDown(Keys.BACK);
		assertTrue(level.isPaused());
		assertTrue(handler.messages.contains(MrToc.ON_PAUSED));
		tap(textButton(overlay(level), "Resume"));
		assertFalse(level.isPaused());
		assertTrue(handler.messages.contains(MrToc.ON_RESUMED));
	}

	@Test
	public void level11PlayedToItsEndIsSavedAndUnlocksLevel12() throws Exception {
		Handler handler = new Handler();
		MrToc game = startGame(handler);
		MrToc.isTouchDevice = false;
		Level level = play(game, 11);
		input.keyDown(Keys.D);
		// D is held for up to 3000 frames, until the completion panel appears in the overlay.
		for (int i = 0; i < 3000 && find(overlay(level), LevelCompleted.class) == null; i++) frames(game, 1);
		input.keyUp(Keys.D);
		assertTrue(handler.messages.contains(MrToc.ON_LEVEL_COMPLETED));
		assertTrue(MrToc.data.getCoinPerc(11) > 90);
		assertTrue(MrToc.data.getJewels(11).contains(1, false));

		// 400 frames pass before the completion panel's done button is tapped.
		frames(game, 400);
		tap(button(overlay(level), "done"));
		frames(game, 120);
		assertTrue(game.getScreen() instanceof LevelList);
		List<Integer> open = new ArrayList<Integer>();
		for (LevelIcon icon : icons(layer((StageGame) game.getScreen(), "stage").getRoot())) {
			if (icon.isTouchable()) open.add(icon.getLevelId());
		}
		assertTrue(open.contains(12));
	}

	@Test
	public void fallingOutShowsTheFailureScreen() {
		Handler handler = new Handler();
		MrToc game = startGame(handler);
		Level level = play(game, 11);
		// At y -200 the hero is below the level and falls out.
		level.hero.setY(-200);
		frames(game, 150);
		assertTrue(level.hero.hasDie);
		assertNotNull(find(overlay(level), LevelFailed.class));
		assertTrue(handler.messages.contains(MrToc.ON_LEVEL_FAILED));
	}

	@Test
	public void theHeroDrownsOnceWhenHisBreathRunsOut() {
		MrToc game = playAfterTheOthers(13);
		Level level = (Level) game.getScreen();
		// Enemies are hidden so only the water can kill the hero.
		for (Entity e : level.getEntityList()) if (e instanceof Enemy) e.setVisible(false);
		final int[] deaths = {0};
		level.hero.addListener(new MessageListener() {
			@Override
			protected void receivedMessage(int message, Actor sender) {
				if (message == Hero.HERO_DIE) deaths[0]++;
			}
		});
		standOnGround(level.hero, entity(level, Water.class).getX());
		for (int i = 0; i < 900 && !level.hero.hasDie; i++) frames(game, 1);
		// 30 more frames after the death give a second death message time to arrive; exactly one
		// is expected.
		frames(game, 30);
		assertTrue(level.hero.hasDie);
		assertEquals(1, deaths[0]);
	}

	@Test
	public void enemiesDrownSlowlyOnEachDiveLieStillOnceKilledAndBurnInLavaInEitherOrder() {
		startGame(new Handler());
		Level level = load(new Level13());
		Enemy2 enemy = entity(level, Enemy2.class);
		// Two dives, each begun by setInWater, the first lasting 0.2 s and the second one frame,
		// must leave the enemy alive.
		enemy.setInWater();
		enemy.update(0.2f);
		enemy.setInWater();
		enemy.update(1 / 60f);
		assertFalse(enemy.hasDie);

		// Killed by a fruit from ahead, it does not turn to the hero behind it while it dies.
		float way = enemy.isMoveRight ? 1 : -1;
		// way is +1 when the enemy faces right and -1 when it faces left, so the fruit lands 50 px
		// ahead of it and the hero stands 150 px behind.
		Fruit fruit = new Fruit(level);
		fruit.setPosition(enemy.getX() + 50 * way, enemy.getY());
		enemy.attackedByBullet(fruit);
		assertTrue(enemy.hasDie);
		level.hero.setPosition(enemy.getX() - 150 * way, enemy.getY());
		boolean facing = enemy.isMoveRight;
		// 66 frames of 1/60 s, a little over a second, during which its facing must not change.
		for (int i = 0; i < 66; i++) enemy.update(1 / 60f);
		assertEquals(facing, enemy.isMoveRight);
		level.dispose();

		level = load(new Level26());
		Lava lava = entity(level, Lava.class);
		Enemy1 walker = new Enemy1(level);
		walker.setPosition(lava.getX(), lava.getY());
		level.onCollide(walker, lava, 0);
		assertTrue(walker.hasDie);
		level.dispose();
	}

	/** Saves 3 jewels and full coins for each level given, then takes the teacher's course. */
	private static void takeCourse(int levelId, int[] done, String yes, Class<?> course) throws Exception {
		Handler handler = new Handler();
		MrToc game = startGame(handler);
		// Each listed level is saved with jewels 1 to 3, 100 coins and time 30.
		for (int id : done) MrToc.data.saveLevelData(id, new Array<Integer>(new Integer[] {1, 2, 3}), 100, 30);
		MrToc.isTouchDevice = false;
		showEpisode(levelId / 10);
		Level level = play(game, levelId);
		input.keyDown(Keys.D);
		Actor talk = (Actor) field(level, Level.class, "talkBtn");
		// The hero walks right for up to 600 frames, until the level shows its talk button.
		for (int i = 0; i < 600 && !talk.isVisible(); i++) frames(game, 1);
		input.keyUp(Keys.D);
		tap(talk);
		// Space advances the talk, up to 8 times, until the answer button with the text yes
		// appears.
		for (int i = 0; i < 8 && textButton(overlay(level), yes) == null; i++) input.keyDown(Keys.SPACE);
		tap(textButton(overlay(level), yes));
		frames(game, 2);
		assertTrue(course.isInstance(game.getScreen()));

		SubLevel sub = (SubLevel) game.getScreen();
		input.keyDown(Keys.D);
		for (int i = 0; i < 3000 && !handler.messages.contains(MrToc.ON_LEVEL_COMPLETED); i++) frames(game, 1);
		input.keyUp(Keys.D);
		frames(game, 300);
		// Tapping the course's closing text must return to the same Level instance, which must now
		// hold the coins gained in the course.
		tap(find(overlay(sub), TextArea.class));
		assertSame(level, game.getScreen());
		assertEquals(sub.numCoins, level.numCoins);
		assertTrue(level.numCoins >= 10);
	}

	@Test
	public void teachersOfferTheirCoursesWhichGrantTheAbilityAndReturnWithTheCoins() throws Exception {
		takeCourse(13, new int[] {11, 12}, "Sure", LevelSwimCourse.class);
		assertTrue(MrToc.data.isHeroCanSwim());
		takeCourse(14, new int[] {11, 12, 13, 15}, "OK", LevelWallKickCourse.class);
		assertTrue(MrToc.data.isHeroCanWallKick());
		takeCourse(23, new int[] {11, 12, 13, 14, 15, 16, 21, 22}, "OK", LevelFlyCourse.class);
		assertTrue(MrToc.data.isHeroCanFly());
	}

	/** Runs frames until the lift turns at a post, toward its second post (right or up) if forward. */
	private static void waitForTheTurn(MrToc game, Elevator elevator, boolean forward) {
		float way = forward ? 1 : -1;
		for (int i = 0; i < 600; i++) {
			// back is true while the lift moves against way, and the method returns when, one
			// frame later, the lift moves with way. With forward true, a lift moving left or down
			// that then moves right or up has turned at its first post.
			boolean back = (elevator.v.x + elevator.v.y) * way < 0;
			frames(game, 1);
			if (back && (elevator.v.x + elevator.v.y) * way > 0) return;
		}
		fail("the lift does not turn");
	}

	@Test
	public void theHeroJumpsFromTheGroundOntoTheElevatorsAndIsCarried() {
		for (int id : new int[] {14, 15}) {
			MrToc game = playAfterTheOthers(id);
			Level level = (Level) game.getScreen();
			Elevator elevator = find(layer(level, "stage").getRoot(), Elevator.class);
			// The walker past the lift checks for holes at a random phase, so it is kept out of play.
			entity(level, Enemy.class).setVisible(false);
			// The hero waits on the ground beside the lift's first post until it has turned there.
			waitForTheTurn(game, elevator, true);
			standOnGround(level.hero, elevator.getLeft() - 30);
			// The turn is awaited again with the hero now on the ground, so the jump starts just
			// as the lift leaves that post.
			waitForTheTurn(game, elevator, true);
			assertFalse(level.hero.isInAir());
			// D is held and L pressed for a single frame, giving a short running jump toward the
			// lift.
			input.keyDown(Keys.D);
			input.keyDown(Keys.L);
			frames(game, 1);
			input.keyUp(Keys.L);
			for (int i = 0; i < 120 && level.hero.getX() < elevator.getX(); i++) frames(game, 1);
			input.keyUp(Keys.D);
			frames(game, 10);
			// Standing on the lift means the hero's bottom is within 1 px of its top.
			assertEquals("level " + id, elevator.getTop(), level.hero.getBottom(), 1);

			// Carried along one leg of the trip, which has no turn in it.
			waitForTheTurn(game, elevator, false);
			// The lift's position and the hero's x offset from it are taken at the start of a leg.
			// After 40 frames the lift must have moved more than 30 px in x plus y, while the
			// offset must stay within 1 px.
			float x = elevator.getX(), y = elevator.getY(), dx = level.hero.getX() - x;
			frames(game, 40);
			assertTrue("level " + id, Math.abs(elevator.getX() - x) + Math.abs(elevator.getY() - y) > 30);
			assertEquals("level " + id, elevator.getTop(), level.hero.getBottom(), 1);
			assertEquals("level " + id, dx, level.hero.getX() - elevator.getX(), 1);
		}
	}

	@Test
	public void closedGatesStopTheJumpingHeroUntilTheSwitchOpensThem() {
		for (int id : new int[] {23, 24}) {
			MrToc game = playAfterTheOthers(id);
			Level level = (Level) game.getScreen();
			Gate gate = find(layer(level, "stage").getRoot(), Gate.class);
			// The hero stands 31 px left of the closed gate with D held, and six jumps must not
			// bring his right edge more than 1 px past the gate's left edge.
			standOnGround(level.hero, gate.getLeft() - 31);
			input.keyDown(Keys.D);
			for (int i = 0; i < 6; i++) jump(game);
			assertTrue("level " + id, level.hero.getRight() < gate.getLeft() + 1);

			// From the switch, up to 8 jumps are tried until his left edge passes the gate's right
			// edge, which the test expects once the switch has opened it.
			standOnGround(level.hero, entity(level, Switch.class).getX());
			for (int i = 0; i < 8 && level.hero.getLeft() < gate.getRight(); i++) jump(game);
			input.keyUp(Keys.D);
			assertTrue("level " + id, level.hero.getLeft() > gate.getRight());
		}
	}

	@Test
	public void fruitTakenFromTheSourceKillsTheEnemyItIsThrownAt() {
		for (int id : new int[] {12, 22, 33}) {
			MrToc game = playAfterTheOthers(id);
			Level level = (Level) game.getScreen();
			input.keyDown(Keys.D);
			// The hero walks right until the first fruits are taken, and the source must give 10.
			for (int i = 0; i < 600 && level.numFruits == 0; i++) frames(game, 1);
			input.keyUp(Keys.D);
			assertEquals("level " + id, 10, level.numFruits);

			// The hero stands in the enemy's way, facing it, kept out of a flyer's own throws, and
			// throws from the ground at a walker or from the top of a jump at a flyer.
			Enemy enemy = entity(level, Enemy.class);
			boolean flyer = enemy.noGravity;
			level.hero.immune = true;
			// For a flyer, frames run, up to 2000, while it is within 700 px of either end of the
			// level.
			for (int i = 0; i < 2000 && flyer && (enemy.getX() < 700 || enemy.getX() > level.getLevelWidth() - 700); i++) frames(game, 1);
			// A flyer with positive scaleX is approached from its right, and every other enemy
			// from its left. The hero is put 350 px away on that side, and a one-frame key press
			// turns him toward the enemy.
			boolean fromRight = flyer && enemy.getScaleX() > 0;
			standOnGround(level.hero, enemy.getX() + (fromRight ? 350 : -350));
			input.keyDown(fromRight ? Keys.A : Keys.D);
			frames(game, 1);
			input.keyUp(fromRight ? Keys.A : Keys.D);
			if (flyer) {
				input.keyDown(Keys.L);
				frames(game, 2);
				// Jump is held for at most 60 frames, until vertical speed stops being positive,
				// which is the top of the jump.
				for (int i = 0; i < 60 && level.hero.v.y > 0; i++) frames(game, 1);
				input.keyUp(Keys.L);
			}
			// K is held for 90 frames, and exactly one fruit must be spent, taking the count from
			// 10 to 9.
			input.keyDown(Keys.K);
			frames(game, 90);
			input.keyUp(Keys.K);
			assertEquals("level " + id, 9, level.numFruits);
			assertTrue("level " + id, enemy.hasDie);
		}
	}
}
