/*
 * Root libGDX game that loads every sound and music clip through an AssetManager. Once loading
 * finishes inside render, it builds the shared Media and fonts and then moves between screens:
 * intro, level list, a level, its sub-level and the exit screen. Static fields hold state that
 * other classes read directly, such as the atlases, fonts, Data and Media. Each screen reports
 * user actions as a StageGame.Callback code. The handlers here swap screens, dispose the old one,
 * switch music, and forward numeric ON_* messages and named events to the platform IHandler.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.melvevio.games.StageGame;
import com.fendeto.games.mrtoc.levels.Level;
import com.fendeto.games.mrtoc.levels.Level11;
import com.fendeto.games.mrtoc.levels.Level12;
import com.fendeto.games.mrtoc.levels.Level13;
import com.fendeto.games.mrtoc.levels.Level14;
import com.fendeto.games.mrtoc.levels.Level15;
import com.fendeto.games.mrtoc.levels.Level16;
import com.fendeto.games.mrtoc.levels.Level21;
import com.fendeto.games.mrtoc.levels.Level22;
import com.fendeto.games.mrtoc.levels.Level23;
import com.fendeto.games.mrtoc.levels.Level24;
import com.fendeto.games.mrtoc.levels.Level25;
import com.fendeto.games.mrtoc.levels.Level26;
import com.fendeto.games.mrtoc.levels.Level31;
import com.fendeto.games.mrtoc.levels.Level32;
import com.fendeto.games.mrtoc.levels.Level33;
import com.fendeto.games.mrtoc.levels.Level34;
import com.fendeto.games.mrtoc.levels.Level35;
import com.fendeto.games.mrtoc.levels.Level36;
import com.fendeto.games.mrtoc.levels.SubLevel;

public class MrToc extends Game {
	/**
	 * Message codes passed to IHandler.sendMessage so the platform layer can react to screen
	 * changes and level outcomes.
	 */
	public static  final int ON_INTRO = 111;
	public static final int ON_LEVEL = 113;
	public static final int ON_LEVEL_LIST = 112;
	public static final int ON_EXIT = 116;
	public static final int ON_LEVEL_COMPLETED = 117;
	public static final int ON_LEVEL_FAILED = 118;
	public static final int ON_SHARE = 119;
	public static final int ON_OPEN_MARKET = 121;
	public static final int ON_OPEN_TWITTER = 122;
	public static final int ON_PAUSED = 114;
	public static final int ON_RESUMED = 115;
	public static BitmapFont font36,font120,font24;
	public static TextureAtlas atlas;
	public static TextureAtlas atlas2;
	public static Data data;
	public static Media media;
	
	public static  int countDebug = 0;
	public static boolean isTouchDevice = true;
	public static boolean useBitmapFont = false;
	
	public static boolean useFullscreenAds = true;
	public static boolean adsReceived = false;
	public static boolean debugMode = false;
	
	public static boolean disableEnemy = false;
	public static boolean heroImmune = false;

	private IHandler handler;
	private FPSLogger fpsLogger = new FPSLogger();
	
	private LevelList levelList;
	private Level level;
	private SubLevel subLevel;
	private Intro intro;
	private AssetManager manager;

	
	/**
	 * Stays true until the AssetManager reports every queued asset loaded; render polls the
	 * manager only while it is set, so assetsCompleted runs once.
	 */
	private boolean loadAssets;
	
	public static boolean bannerLoaded = false;
	
	/**
	 * Sets the stage size to 960x540 before any screen is built and arms asset loading; the
	 * handler carries messages and events to the platform layer.
	 */
	public MrToc(IHandler handler) {
		this.handler = handler;
		StageGame.setAppSize(960, 540);
		loadAssets = true;
		
		
	}

	@Override
	public void create () {
		Gdx.input.setCatchBackKey(true);
		
		data = new Data();
		data.incSession();
		
		manager = new AssetManager();
		manager.load("sounds/click.mp3", Sound.class);
		
		manager.load("sounds/coin.ogg", Sound.class);
		
		manager.load("sounds/explosion.mp3", Sound.class);
		manager.load("sounds/explosion2.mp3", Sound.class);
		manager.load("sounds/explosion3.mp3", Sound.class);
		
		manager.load("sounds/get_jewel.mp3", Sound.class);
		
		manager.load("sounds/hit.mp3", Sound.class);
		manager.load("sounds/hit2.mp3", Sound.class);
		
		manager.load("sounds/jump.mp3", Sound.class);
		manager.load("sounds/clink.mp3", Sound.class);
		manager.load("sounds/clink2.mp3", Sound.class);
		
		manager.load("sounds/landing.mp3", Sound.class);
		
		manager.load("sounds/harvest_fruit.ogg", Sound.class);
		
		manager.load("sounds/eat.mp3", Sound.class);
		
		manager.load("sounds/failed.mp3", Sound.class);
		
		manager.load("sounds/tunneling.ogg", Sound.class);
		
		manager.load("sounds/switch.mp3", Sound.class);
		manager.load("sounds/tick.mp3", Sound.class);
		
		manager.load("sounds/goddamnit.mp3", Sound.class);
		manager.load("sounds/hey.mp3", Sound.class);
		manager.load("sounds/comeon.mp3", Sound.class);
		
		manager.load("sounds/rou.mp3", Sound.class);
		manager.load("sounds/rou2.mp3", Sound.class);
		
		manager.load("music/intro_music.ogg",Music.class);
		manager.load("music/level_music.ogg",Music.class);
		manager.load("music/level_completed_music.ogg",Music.class);
		manager.load("music/underwater.mp3",Music.class);
		
	}
	
	private void initGame(){
		showIntro();
	}
	
	/**
	 * Builds a fresh Intro on every call. CLOSED disposes the intro and opens the level list,
	 * OPEN_TWITTER is forwarded to the handler, and EXIT shows the exit screen.
	 */
	private void showIntro() {
		intro = new Intro();
		this.setScreen(intro);
		intro.setCallback(new StageGame.Callback() {
			@Override
			public void call(int code) {
				if(code == Intro.CLOSED){
					hideIntro();
					showLevelList();
				}else if(code == Intro.OPEN_TWITTER){
					handler.sendEvent("open_twitter");
					handler.sendMessage(ON_OPEN_TWITTER);
				}
				
				else if(code == Intro.EXIT){
					showExitScreen();
				}
			}
		});
		
		handler.trackScreen("Intro");
		handler.sendMessage(ON_INTRO);

	}

	/**
	 * Disposes any running level first, so showLevel finds level null when it starts.
	 * LEVEL_SELECTED reads the selected id before hideLevelList clears levelList, since reading it
	 * afterwards would hit a null list.
	 */
	protected void showLevelList() {
		if(level != null){
			level.dispose();
			level = null;
		}
		levelList = new LevelList();
		this.setScreen(levelList);
		levelList.setCallback(new StageGame.Callback() {
			@Override
			public void call(int code) {
				if(code == LevelList.BACK){
					showIntro();
					hideLevelList();
				}else if(code == LevelList.LEVEL_SELECTED){
					showLevel(levelList.getSelectedLevel());
					hideLevelList();
					media.stopMusic("intro");
				}else if(code == LevelList.SHARE_BTN){
					handler.sendMessage(ON_SHARE);
					handler.sendEvent("share_button");
				}else if(code == LevelList.GO_TO_MARKET){
					handler.sendMessage(ON_OPEN_MARKET);
					handler.sendEvent("open_market");
				}
			}
		});
		
		handler.trackScreen("Level List");
		handler.sendMessage(ON_LEVEL_LIST);
		
	}

	protected void hideLevelList() {
		levelList.dispose();
		levelList = null;
		
	}

	protected void hideIntro() {
		intro.dispose();
		intro = null;
		
	}

	/**
	 * Maps a two-digit id to its class, e.g. 23 to Level23; ids 11 to 16, 21 to 26 and 31 to 36
	 * are known. Any other id leaves level null, because showLevelList cleared it, and the method
	 * throws an Error.
	 */
	private void showLevel(int selectedLevel) {
		handler.sendMessage(ON_LEVEL);
		switch(selectedLevel){
			case 11 :
				level = new Level11();
				break;
			case 12 :
				level = new Level12();
				break;
			case 13 :
				level = new Level13();
				break;
			case 14 :
				level = new Level14();
				break;
			case 15 :
				level = new Level15();
				break;
			case 16 :
				level = new Level16();
				break;
			case 21 :
				level = new Level21();
				break;
			case 22 :
				level = new Level22();
				break;
			case 23 :
				level = new Level23();
				break;
			case 24 :
				level = new Level24();
				break;
			case 25 :
				level = new Level25();
				break;
			case 26 :
				level = new Level26();
				break;
			case 31 :
				level = new Level31();
				break;
			case 32 :
				level = new Level32();
				break;
			case 33 :
				level = new Level33();
				break;
			case 34 :
				level = new Level34();
				break;
			case 35 :
				level = new Level35();
				break;
			case 36 :
				level = new Level36();
				break;
		}

		if(level == null){
			throw new Error("Level not defined yet");
		}
		
		System.gc();
		
		this.setScreen(level);
		
		// The level and its sub-levels share this one callback, so its codes cover both.
		level.setCallback(levelCallback);
		
		handler.trackScreen("Level_"+selectedLevel);
		
		media.playMusic("level",true);

	}

	
	/**
	 * Most codes only switch music. Reading a sign, talking or entering water stops the level
	 * track, and the matching closing code restarts it. Leaving water is split across two codes:
	 * HERO_OUT_WATER only stops the underwater track, and HERO_OUT_WATER2 restarts level music.
	 * COMPLETED returns to the list through adsClosed.
	 */
	private StageGame.Callback levelCallback = new StageGame.Callback() {
		@Override
		public void call(int code) {
			if(code == Level.COMPLETED){
				media.stopAllMusic();
				adsClosed();

			}else if(code == Level.START_SUB_LEVEL){
				
				// The level supplies its sub-level; the field keeps it so hideSubLevel can copy
				// its data back and dispose it.
				subLevel = level.getSubLevel();
				showSubLevel(subLevel);
				
			}else if(code == Level.SHOW_RESULT){
				handler.sendMessage(ON_LEVEL_COMPLETED);
				media.stopMusic("level");
				
				media.playMusic("completed", true);
			}else if(code == Level.BACK_TO_LIST){
				
				media.stopMusic("level");
				media.stopMusic("completed");
			}else if(code == Level.ON_FAILED){
				handler.sendMessage(ON_LEVEL_FAILED);
				media.stopMusic("level");
				
				// play failed
				media.playSound("failed");
			}else if(code == Level.ON_PAUSED){
				handler.sendMessage(ON_PAUSED);
			}else if(code == Level.ON_RESUMED){
				handler.sendMessage(ON_RESUMED);
			}else if(code == Level.HERO_READ_SIGN){
				media.stopMusic("level");
			}else if(code == Level.HERO_CLOSE_SIGN){
				media.playMusic("level",true);
			}else if(code == Level.HERO_TALKING){
				media.stopMusic("level");
			}else if(code == Level.HERO_STOP_TALKING){
				media.playMusic("level",true);
			}else if(code == Level.HERO_IN_WATER){
				media.playMusic("underwater",true);
				media.stopMusic("level");
			}else if(code == Level.HERO_OUT_WATER){
				media.stopMusic("underwater");
			}else if(code == Level.HERO_OUT_WATER2){
				media.playMusic("level",true);
			}else if(code == SubLevel.COMPLETED){
				media.stopAllMusic();
				media.playMusic("level", true);
				hideSubLevel();
			}
		}
	};

	// returns to the level list and plays the intro music
	public void adsClosed(){
		// showLevelList already disposes and clears level, so hideLevel afterwards only disposes a
		// leftover sub-level.
		showLevelList();
		
		hideLevel();
		
		media.playMusic("intro",true);
	}
	
	// shows the ads screen
	private void showAdsScreen(){
		Ads ads = new Ads();
		this.setScreen(ads);
		ads.setCallback(new StageGame.Callback() {
			@Override
			public void call(int code) {
				if(code==Ads.COMPLETED){
					adsClosed();
				}
			}
		});
	}
	
	private void hideLevel() {
		if(level != null){
			level.dispose();
			level = null;
		}
		if(subLevel != null){
			subLevel.dispose();
			subLevel = null;
		}
	}
	
	/**
	 * The sub-level starts from the level's current data and reports through the same
	 * levelCallback. The level is not disposed, so hideSubLevel can switch back to it.
	 */
	private void showSubLevel(SubLevel subLevel) {
		
		subLevel.setData(level.getData());
		this.setScreen(subLevel);
		subLevel.setCallback(levelCallback);
		
		handler.trackScreen("SubLevel_"+subLevel.getLevelId());
		
		
	}
	
	private void hideSubLevel() {
		if(subLevel != null){
			level.setData(subLevel.getData()); // save data from sublevel
			
			subLevel.dispose();
			subLevel.setCallback(null);
			subLevel = null;
		}
		
		this.setScreen(level); // return to level
		
	}
	
	
	@Override
	public void dispose () {
		super.dispose();
		manager.dispose();
		if(font36 != null){
			font36.dispose();
			font120.dispose();
		}
	}
	
	@Override
	public void render () {
		super.render();
		
		if(loadAssets){
			if(manager.update()){
				assetsCompleted();
			}
		}
	}
	
	
	/**
	 * Order matters: Media and the fonts must exist before initGame shows the intro, because the
	 * screen callbacks from then on call media.
	 */
	private void assetsCompleted(){
		loadAssets = false;

		media = new Media(manager);

		createFont();
		
		initGame();
	}
	
	
	/**
	 * Builds both fonts from one TrueType file with mipmaps for smooth downscaling. font36 holds
	 * letters, digits and a few punctuation marks only, and font120 holds digits only. The
	 * BitmapFonts keep their own textures, so the generator can be disposed at the end.
	 */
	private void createFont(){
		MrToc.useBitmapFont = false;
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/GROBOLD.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		
		parameter.genMipMaps = true;
		parameter.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		parameter.magFilter = Texture.TextureFilter.Linear;
		
		parameter.size = 36;
		parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890%,.:!?'-";
		font36 = generator.generateFont(parameter);
		
		parameter.size = 24;
		parameter.characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890%,.:!?'-";
		// font24 refers to the font36 object itself, so labels styled with font24 draw at size 36.
		font24 = font36;
		
		parameter.size = 120;
		parameter.characters = "1234567890";
		font120 = generator.generateFont(parameter);
		
		generator.dispose();

	}

	/**
	 * ON_EXIT only passes the exit request to the platform handler; ON_BACK builds a new intro.
	 */
	private void showExitScreen(){
		ExitScreen exitScreen = new ExitScreen();
		setScreen(exitScreen);
		
		exitScreen.setCallback(new StageGame.Callback() {
			@Override
			public void call(int code) {
				if(code == ExitScreen.ON_EXIT){
					handler.sendMessage(ON_EXIT);
				}else if(code == ExitScreen.ON_BACK){
					showIntro();
				}
			}
		});
	}
	
	
	
	

}
