/*
 * Drives the game on the headless backend from its first screen. Image buttons are found by the
 * atlas region they show and tapped through the captured input processor, and keys go to the same
 * processor. Results are read from the Handler's recorded messages and screens and from
 * MrToc.data. startGame wipes saved preferences unless fresh is false.
 */
package com.fendeto.games.mrtoc;

import static com.fendeto.games.mrtoc.GdxTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.fendeto.games.mrtoc.levels.TalkScreen;
import com.melvevio.games.ActorClip;
import com.melvevio.games.StageGame;

public class StartTest {

	/**
	 * The world layer, as opposed to the overlay.
	 */
	private static Stage stage(StageGame screen) {
		return layer(screen, "stage");
	}

	@Test
	public void startsOnIntroAndPlayLeadsToLevelList() throws Exception {
		Handler handler = new Handler();
		MrToc game = startGame(handler);
		assertTrue(game.getScreen() instanceof Intro);
		assertEquals(MrToc.ON_INTRO, (int) handler.messages.get(0));
		assertNotNull(MrToc.font36);

		frames(game, 40);
		tap(button(stage((StageGame) game.getScreen()).getRoot(), "play"));
		frames(game, 60);
		assertTrue(game.getScreen() instanceof LevelList);
		assertEquals("Level List", handler.screens.get(handler.screens.size() - 1));
	}

	@Test
	public void twitterPanelSendsOpenTwitter() throws Exception {
		Handler handler = new Handler();
		MrToc game = startGame(handler);
		Stage stage = stage((StageGame) game.getScreen());
		tap(button(stage.getRoot(), "twitter"));
		// Frames run so the panel opened by the first tap is in place before its account button is
		// looked up.
		frames(game, 2);
		tap(button(stage.getRoot(), "twitter_account"));
		assertTrue(handler.messages.contains(MrToc.ON_OPEN_TWITTER));
	}

	@Test
	public void backOpensExitScreenWhoseExitAsksThePlatformToExit() throws Exception {
		Handler handler = new Handler();
		MrToc game = startGame(handler);
		input.keyDown(Keys.BACK);
		frames(game, 40);
		assertTrue(game.getScreen() instanceof ExitScreen);

		Actor exit = null;
		for (Actor a : stage((StageGame) game.getScreen()).getActors()) {
			// The exit button is taken as the last image button on the left half of the 960-wide
			// screen.
			if (a instanceof ImageButton && a.getX() < 480) exit = a;
		}
		tap(exit);
		assertTrue(handler.messages.contains(MrToc.ON_EXIT));

		// Escape on the exit screen returns to a new Intro at once, with no frames run.
		input.keyDown(Keys.ESCAPE);
		assertTrue(game.getScreen() instanceof Intro);
		// Back while the new intro still loads its atlas.
		input.keyDown(Keys.BACK);
		assertTrue(game.getScreen() instanceof Intro);
	}

	@Test
	public void adsScreenCompletesOnceWhenNoAdIsLoaded() {
		startGame(new Handler());
		// A one-element array lets the lambda count its calls.
		final int[] completed = {0};
		Ads ads = new Ads();
		ads.setCallback(code -> completed[0]++);
		// Across two frames with no ad loaded, the callback must fire exactly once.
		ads.render(1 / 60f);
		ads.render(1 / 60f);
		assertEquals(1, completed[0]);
	}

	@Test
	public void soundSettingIsSavedAndAppliedAgainOnTheNextStart() throws Exception {
		MrToc game = startGame(new Handler());
		Stage stage = stage((StageGame) game.getScreen());
		tap(button(stage.getRoot(), "settings"));
		tap(button(stage.getRoot(), "sound_setting_sound"));
		tap(button(stage.getRoot(), "sound_setting_music"));
		assertFalse(MrToc.data.isSoundOn());

		// Clearing data and starting without a wipe makes the game read the settings back from
		// preferences.
		MrToc.data = null;
		game = startGame(new Handler(), false);
		assertFalse(MrToc.data.isSoundOn());
		assertFalse(MrToc.data.isMusicOn());
		tap(button(stage((StageGame) game.getScreen()).getRoot(), "settings"));
		Actor off = null;
		for (Actor a : ((Group) button(stage((StageGame) game.getScreen()).getRoot(), "sound_setting_music").getParent()).getChildren()) {
			// The off marker is the non-touchable Image beside the music button, and after the
			// restart it must already be visible.
			if (a instanceof Image && a.getTouchable() == Touchable.disabled) off = a;
		}
		assertTrue(off.isVisible());
	}

	@Test
	public void levelListPagesEpisodesSharesAndUnlocksBySavedProgress() throws Exception {
		Handler handler = new Handler();
		MrToc game = startGame(handler);
		// Level 11 is saved before the list opens, so two icons are unlocked and the second is
		// level 12.
		MrToc.data.saveLevelData(11, new Array<Integer>(new Integer[] {1}), 50, 30);
		frames(game, 40);
		tap(button(stage((StageGame) game.getScreen()).getRoot(), "play"));
		frames(game, 80);
		Stage stage = stage((StageGame) game.getScreen());

		Array<LevelIcon> unlocked = new Array<LevelIcon>();
		collectIcons(stage.getRoot(), unlocked);
		assertEquals(2, unlocked.size);
		assertEquals(12, unlocked.get(1).getLevelId());

		tap(button(stage.getRoot(), "next_eps_btn"));
		frames(game, 40);
		// The next-episode button moves the page from episode 1 to 2.
		assertEquals(2, episode());

		tap(button(stage.getRoot(), "share_btn"));
		assertTrue(handler.messages.contains(MrToc.ON_SHARE));
	}

	@Test
	public void underConstructionPageFromTheSecondSessionLeadsToTheMarket() throws Exception {
		// The first start wipes preferences and the second keeps them, so the game is in its
		// second session.
		startGame(new Handler());
		Handler handler = new Handler();
		MrToc game = startGame(handler, false);
		// The list is set to open on episode 4, where the test expects a clip whose talk ends in a
		// Sure button that opens the market.
		showEpisode(4);
		frames(game, 40);
		tap(button(stage((StageGame) game.getScreen()).getRoot(), "play"));
		frames(game, 80);
		LevelList list = (LevelList) game.getScreen();
		tap(find(stage(list).getRoot(), ActorClip.class));
		TalkScreen talk = find(layer(list, "overlay").getRoot(), TalkScreen.class);
		// The talk is tapped up to 8 times until its Sure button shows.
		for (int i = 0; i < 8 && textButton(talk, "Sure") == null; i++) tap(talk);
		tap(textButton(talk, "Sure"));
		assertTrue(handler.messages.contains(MrToc.ON_OPEN_MARKET));
	}

	/**
	 * Gathers touchable LevelIcons at any depth; icons themselves are not searched inside.
	 */
	private static void collectIcons(Group root, Array<LevelIcon> unlocked) {
		for (Actor a : root.getChildren()) {
			if (a instanceof LevelIcon && a.getTouchable() == Touchable.enabled) unlocked.add((LevelIcon) a);
			else if (a instanceof Group) collectIcons((Group) a, unlocked);
		}
	}
}
