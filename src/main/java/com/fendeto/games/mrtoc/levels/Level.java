/*
 * Runs one playable level on top of World, from asset loading to the result screen. The
 * constructor queues two texture atlases; render polls the AssetManager and, once both are ready,
 * calls initialize exactly once. initialize then runs the init hook, reads saved jewels, builds
 * the world from a Tiled map, lays out the HUD overlay and pauses behind a pre-level dialog.
 * During play, update steers the hero from keys and on-screen controls, and onCollide sends each
 * contact to a hero or enemy handler. The state field gates per-frame logic, named delayCall codes
 * drive timed transitions, and call(...) reports progress to listeners through the public message
 * ids.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.MessageListener;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;
import com.melvevio.games.tiled.TileLayer;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.control.CButton;
import com.fendeto.games.mrtoc.levels.control.JoyStick;
import com.fendeto.games.mrtoc.levels.enemies.Enemy;
import com.fendeto.games.mrtoc.levels.enemies.Enemy1;
import com.fendeto.games.mrtoc.levels.enemies.Enemy2;
import com.fendeto.games.mrtoc.levels.enemies.Enemy3;
import com.fendeto.games.mrtoc.levels.enemies.Enemy4;
import com.fendeto.games.mrtoc.levels.enemies.EnemyFly;
import com.fendeto.games.mrtoc.levels.enemies.EnemyKungfu;
import com.fendeto.games.mrtoc.levels.panel.BulletBox;
import com.fendeto.games.mrtoc.levels.panel.CoinBox;
import com.fendeto.games.mrtoc.levels.panel.HealthBox;
import com.fendeto.games.mrtoc.levels.panel.JewelsBox;

public class  Level extends World {
	
    /**
     * Values from PRE_GAME to HERO_TUNNELLING, plus PLAY, are stored in state; the remaining
     * constants are message ids passed to call. The two groups reuse numbers: COMPLETED and PLAY
     * are both 1, and FINISH and START_SUB_LEVEL are both 2. A state value is therefore never sent
     * through call and a message id is never compared with state.
     */
    protected final static int  PRE_GAME = 0;
    public final static int COMPLETED = 1;
    protected final static int FINISH = 2;
    protected final static int HERO_DIE = 3;
    protected final static int HERO_TUNNELLING = 4;
    public final static int  START_SUB_LEVEL = 2;
    public final static int  SHOW_RESULT = 3;
    public final static int  BACK_TO_LIST = 4;
    public final static int  ON_FAILED = 5;
    public final static int  ON_PAUSED = 6;
    public final static int  ON_RESUMED = 7;
    public final static int  HERO_READ_SIGN = 8;
    public final static int  HERO_CLOSE_SIGN =9;
    public final static int  HERO_TALKING = 10;
    public final static int  HERO_STOP_TALKING = 11;
    public final static int  HERO_IN_WATER = 12;
    public final static int  HERO_OUT_WATER = 13;
    public final static int  HERO_OUT_WATER2 = 14;
    protected static final int PLAY = 1;
    
    protected Image bg;
    private ImageButton exitBtn;
    private JoyStick joyStick;
    protected  Hero hero;

    protected  CoinBox coinBox;
    protected  JewelsBox jewelsBox;
    private  BulletBox bulletBox;
    private  HealthBox healthBox;
    private CButton jumpBtn;
    private Group contBottom;

    protected  Finish finish;
    private int levelWidth;
    private int levelHeight;
    
    protected String tmxFile;
    
    /**
     * Starting at PRE_GAME makes update return early until hidePreLevel switches to PLAY when the
     * pre-level dialog closes.
     */
    protected int state = PRE_GAME;
    protected int numCoins = 0;

    /**
     * Coins needed to open the finish gate. If it is still 0 when build ends, build sets it to
     * totalCoins.
     */
    protected  int numCoinsToFinish;
    
    private CButton fruitBtn;
    /**
     * Ammunition count shown in bulletBox. requestFruit spends one and fruit sources add to it.
     */
    protected   int numFruits = 0;
    
    private int numLand;
    /**
     * Every tunnel in creation order, used by createTunnel to find a partner with the same id and
     * returned by getTunnels.
     */
    private Array<Tunnel> tunnels = new Array<Tunnel>();
    private Array<FruitSource> fruitSources = new Array<FruitSource>();

    private Array<FoodSource> foodSources = new Array<FoodSource>();
    private Array<BatflapHolder> batsuits = new Array<BatflapHolder>();

    protected  int levelId;

    /**
     * Pools recycle short-lived entities, and every newObject passes this level to the
     * constructor. Each matching remove method (removeCoinPick, removeSmoke, removeFruit,
     * removeDebris) frees the object back to its pool and removes it from the world.
     */
    protected   Pool<CoinPick> poolCoinPick = new Pool<CoinPick>(){
        @Override
        protected CoinPick newObject() {
            return new CoinPick(Level.this);
        }
    };
    private Pool<Smoke> poolSmoke = new Pool<Smoke>(){
        @Override
        protected Smoke newObject() {
            return new Smoke(Level.this);
        }
    };
    private Pool<Fruit> poolFruit = new Pool<Fruit>(){
        @Override
        protected Fruit newObject() {
            return new Fruit(Level.this);
        }
    };
    /**
     * Each new debris gets an index that cycles 1, 2, 3, 4, 1, so the fifth object created gets 1
     * again. The false flag marks hero-side debris.
     */
    private Pool<BulletDebris> poolDebris = new Pool<BulletDebris>(){
    	int i = 0;
    	@Override
        protected BulletDebris newObject() {
    		i++;
    		if(i>4) i = 1;
            return new BulletDebris(Level.this,i,false);
        }
    };
    /**
     * Same cycle as poolDebris but with the flag set to true. removeDebris uses isAlt() to return
     * each piece to the pool it came from.
     */
    private Pool<BulletDebris> poolDebrisEnemy = new Pool<BulletDebris>(){
    	int i = 0;
    	@Override
        protected BulletDebris newObject() {
    		i++;
    		if(i>4) i = 1;
            return new BulletDebris(Level.this,i,true);
        }
    };
    
    private Group contTop;
    /**
     * Resting y of the top HUD group, saved before hidePanels moves it off screen so showPanels
     * can slide it back.
     */
    private float contTopY;
    private BreathMeter bMeter;
    private PauseDialog dialog;

    /**
     * The right boundary wall, kept so finishLevel can remove it from the land set.
     */
    private Entity rightWall;

    /**
     * Keyboard state set by keyDown and cleared by keyUp. moveHero ORs these flags with the
     * on-screen controls each frame.
     */
    private boolean keyLeft;
    private boolean keyRight;
    private boolean keyFire;
    private boolean keyJump;
    private FlyBar flyBar;

    private SubLevel subLevel;
    private ImageButton helpBtn;

    /**
     * Jewel types already saved for this level, loaded by readOldData. Map jewels and
     * enemy-carried jewels of these types are not spawned again.
     */
    private Array<Integer> oldJewelTypes = new Array<Integer>();
    
    /**
     * Jewel types picked up in this run. saveGameResult merges the old types into it before
     * saving.
     */
    private Array<Integer> newJewelTypes = new Array<Integer>();
    
    /**
     * Counts every jewel placed on the map or given to an enemy, whether taken before or not. It
     * is only logged.
     */
    private int totalJewels = 0;
    /**
     * Coins currently in the world. update hit-tests these against the hero every frame, in
     * addition to the collision path.
     */
    private Array<Coin> coins = new Array<Coin>();
	/**
	 * Build-time collections that exist only while build runs; build sets all three to null before
	 * it returns.
	 */
	private Array<Enemy> tmpEnemies;
	private Array<SignMap> tmpMaps;
	private Array<Gate> tmpGates;
	/**
	 * Map size in tiles and tile size in pixels, read from the TMX properties. The tile sizes also
	 * scale elevator offsets and the logged jewel and enemy positions.
	 */
	private Integer mapWidth;
	private Integer mapHeight;
	private int tilePixelWidth;
	private int tilePixelHeight;

    private ImageButton readBtn;
    private ImageButton talkBtn;
    private Sign curSign;

	private boolean isHeroReadingSign;
    private boolean isHeroTalking;
    private TalkScreen talkScreen;
    private Helper curHelper;
	/**
	 * Map coins plus the random coins handed to enemies. It is the default coin target and the
	 * denominator of the saved coin percentage.
	 */
	private int totalCoins;
	/**
	 * Seconds spent in PLAY state only. Pre-level, tunnelling, finish and death time are not
	 * counted.
	 */
	private float playTime = 0;

    private AssetManager manager;
	/**
	 * True from loadAssets until render sees the atlases finish loading. It prevents initialize
	 * from running twice.
	 */
	private boolean loadAssets;
	private TiledMap map;
    
    /**
     * Only asset loading starts here. Everything that needs the atlases waits until render finds
     * them loaded.
     */
    public Level(){
    	loadAssets(); 	
    }
    /**
     * Clears both static atlas references and requests a collection before creating a fresh
     * AssetManager. It then queues the two atlases asynchronously; nothing blocks here, and render
     * drives the loading.
     */
    protected void loadAssets() {
    	
    	MrToc.atlas = null;
    	MrToc.atlas2 = null;
    	
    	System.gc();
    	manager = new AssetManager();
    	
    	manager.load("images/play/pack.atlas",TextureAtlas.class); 
    	manager.load("images/both/pack.atlas",TextureAtlas.class); 
    

 	    loadAssets = true;
	}
	/**
	 * Releases the asset manager, with its atlases, and the loaded tiled map. Either may be null
	 * if loading or build never happened.
	 */
	@Override
    public void dispose(){
    	if(manager!=null) manager.dispose();
    	if(map!=null) map.dispose();
    }
    
    /**
     * manager.update() loads a step each frame and returns true once both atlases are done. At
     * that point the atlases are published to the MrToc statics before initialize, because every
     * HUD and entity lookup reads MrToc.atlas. super.render runs every frame, even while loading.
     */
    @Override
    public void render(float delta){
    	if(loadAssets && manager.update()){
    		
    		MrToc.atlas = manager.get("images/play/pack.atlas",TextureAtlas.class); 
        	MrToc.atlas2 = manager.get("images/both/pack.atlas",TextureAtlas.class);
     		loadAssets = false;
     		initialize();
     	
    	}
    	
    	super.render(delta); 	
    }
    
	/**
	 * Order matters. init lets a subclass set levelId, tmxFile and other fields; readOldData needs
	 * levelId; build needs oldJewelTypes and creates the hero and levelWidth that the camera setup
	 * below uses. The HUD is built last because it reads hero health and fruit counts.
	 */
	public void initialize() {
        
        init();
          
        // A subclass must give levelId a non-zero value in init, or the level refuses to start.
        if(levelId==0){
            throw new Error("Level ID not defined yet");
        }
        readOldData();
 	
        build();

        // The camera is clamped to the pixel size of the map computed in build and starts 100 px
        // above the hero.
        camController.setBoundary(new Rectangle(0,0,levelWidth,levelHeight));
        camController.followObject(hero);
        camController.lookAt(hero.getX(), hero.getY()+100);
        hero.updateAbility();
        //hook hero
        hero.addListener(heroListener);
        
        // Debug mode grants wall kick, flying and swimming through the temporary setters.
        if(MrToc.debugMode){
        	hero.setCanWallKickTmp();
        	hero.setCanFlyTmp();
        	hero.setCanSwimTmp();
        }
        
        
        contTop = new Group();
        contTop.setWidth(getWidth());
        addOverlayChild(contTop);
        
        Gdx.app.log("Level","totalJewels : "+totalJewels);
     
        coinBox = new CoinBox();
       contTop.addActor(coinBox);
        coinBox.setY(0);
        coinBox.setX(4);
        // The top group sits flush with the top edge, one coin box high. That y is saved in
        // contTopY before hidePanels pushes the group off screen.
        contTop.setY(getHeight()-coinBox.getHeight());
        contTopY = contTop.getY();

        bulletBox = new BulletBox();
        contTop.addActor(bulletBox);
        bulletBox.setY(coinBox.getY());
        // The bullet box starts 10 px before the coin box's right edge, so the two overlap
        // slightly.
        bulletBox.setX(coinBox.getX()+coinBox.getWidth()-10);
        bulletBox.update(numFruits);
 
        healthBox = new HealthBox();
        contTop.addActor(healthBox);
        centerActorX(healthBox,true);
        
        healthBox.setY(14);
        
        updateHealthBox();

        //create breath meter
		bMeter = new BreathMeter();
		centerActorXY(bMeter);
		addOverlayChild(bMeter);
		bMeter.setVisible(false);
 
		exitBtn = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("level_exit_btn")));
		contTop.addActor(exitBtn);
		exitBtn.setY(4);
		exitBtn.setX(getWidth() -exitBtn.getWidth()-3);
		// touchDown pauses on press rather than on release, and opens the pause dialog.
		exitBtn.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x,float y,int i,int j){
				
				pauseLevel(true);
				
				return true;
			}
		});
		 jewelsBox = new JewelsBox();
		 contTop.addActor(jewelsBox);
	     
		 jewelsBox.setY(coinBox.getY());
		 // The jewel box sits directly left of the exit button, so the exit button must be
		 // positioned first.
		 jewelsBox.setX(exitBtn.getX()-jewelsBox.getWidth());
		 
		 contTop.addActor(exitBtn);

		 // Jewels saved from earlier runs are shown in the HUD from the start.
		 for(int type:oldJewelTypes){
			 jewelsBox.addJewel(type,false);
		 }
		  
        TextureRegionDrawable readBtnImage = new TextureRegionDrawable(MrToc.atlas.findRegion("read"));
        TextureRegionDrawable readBtnImageDown = new TextureRegionDrawable(MrToc.atlas.findRegion("read_down"));
   
        // Without a touch screen, the space key triggers reading and talking in keyDown, so the
        // button images change to the space-key variants.
        if(!MrToc.isTouchDevice){
        	readBtnImage = new TextureRegionDrawable(MrToc.atlas.findRegion("space_read"));
 	        readBtnImageDown = new TextureRegionDrawable(MrToc.atlas.findRegion("space_read_down"));
   
        }
        readBtn = new ImageButton(readBtnImage, readBtnImageDown);
        
		addOverlayChild(readBtn);
		readBtn.setVisible(false);
		// Centred horizontally near the bottom. It stays hidden until heroFoundSign shows it.
		centerActorX(readBtn,true);
		 
		readBtn.setY(10);
		readBtn.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent e,float x,float y){
				
				showReadScreen();
				
			}
			
		});
   
        TextureRegionDrawable talkBtnImage = new TextureRegionDrawable(MrToc.atlas.findRegion("talk"));
        TextureRegionDrawable talkBtnImageDown = new TextureRegionDrawable(MrToc.atlas.findRegion("talk_down"));
        
        if(!MrToc.isTouchDevice){
        	talkBtnImage = new TextureRegionDrawable(MrToc.atlas.findRegion("space_talk"));
        	talkBtnImageDown = new TextureRegionDrawable(MrToc.atlas.findRegion("space_talk_down"));
        }
        

        talkBtn = new ImageButton(talkBtnImage, talkBtnImageDown);
        
		addOverlayChild(talkBtn);
		talkBtn.setVisible(false);
		centerActorX(talkBtn,true);
		 
		talkBtn.setY(readBtn.getY());
        
		// The help button exists only on non-touch devices, so helpBtn stays null on touch
		// devices.
		if(!MrToc.isTouchDevice){
			helpBtn = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("help_btn")));
			addOverlayChild(helpBtn);
			helpBtn.setPosition(5,5);
			helpBtn.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent e,float x,float y){
					showDesktopHelp();
				}
			});
		}
		
		talkBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent e,float x,float y){
				
				showTalkScreen();
				
			}
		});
		
        camController.setDefaultZoom(1.4f);
  
        contBottom = new Group();
        contBottom.setWidth(getWidth());
        addOverlayChild(contBottom);
        
        //create control 
        float controlSize = mmToPx(10);
        
        // Controls are sized from a physical 10 mm, so they keep the same real size across screen
        // densities.
        joyStick = new JoyStick(controlSize);
        contBottom.addActor(joyStick);
         
        joyStick.setPosition(15,15);
  
        Image ui = new Image(MrToc.atlas.findRegion("jump_btn"));
        Image ui2 = new Image(MrToc.atlas.findRegion("jump_btn_down"));
        
        jumpBtn = new CButton(ui,ui2,controlSize);
        contBottom.addActor(jumpBtn);
         
        jumpBtn.setX(getWidth()-jumpBtn.getWidth()-15);
        jumpBtn.setY(15);
  
        ui = new Image(MrToc.atlas.findRegion("fruit_btn"));
        ui2 = new Image(MrToc.atlas.findRegion("fruit_btn_down"));
        
        fruitBtn = new CButton(ui,ui2,controlSize);
        contBottom.addActor(fruitBtn);
          
        // Placed left of the jump button with a gap of 0.2 button widths. updateNumFruits shows it
        // only while ammo is above zero.
        fruitBtn.setX(jumpBtn.getX()-fruitBtn.getWidth()*1.2f);
        fruitBtn.setY(jumpBtn.getY());
        fruitBtn.setVisible(false);

        // Keyboard players get no on-screen controls. moveHero still reads joyStick and the
        // buttons, so they must exist even when hidden.
        if(!MrToc.isTouchDevice) contBottom.setVisible(false);
          
        // Panels start off screen. hidePreLevel schedules "show_panels" to slide them in one
        // second after the pre-level dialog closes.
        hidePanels(false);
        updateNumFruits();
        updateHealthBox();
        
        if(MrToc.debugMode) numCoinsToFinish = 1;
        // build already replaced a zero target with totalCoins. The target is still zero only when
        // the map has no coins and every enemy rolled 0 coins, so the gate opens at once.
        if(numCoinsToFinish==0 && !finish.isOpen()){
        	finish.setOpen();
        	Gdx.app.log("Level","finish gate opened");
        }
        
        showPreLevel();
        
	}
	
	/**
	 * Snaps the camera once so the frozen world is framed correctly. It then pauses the world
	 * behind a PreLevel overlay listing the jewels still missing and the coin target.
	 */
	protected void showPreLevel() {
		camController.update(0);
		
		pauseWorld();
		//check already take jewels
		Array<Integer> js = new Array<Integer>();
		// Starts from jewel types 1, 2 and 3 and drops those already saved. For example, saved [2]
		// leaves [1, 3] to show as missing.
		js.add(1);
		js.add(2);
		js.add(3);
		
		Array<Integer> olds = MrToc.data.getJewels(getLevelId());
		
		Array<Integer> taken = new Array<Integer>();
		
		for(int i=0;i<js.size;i++){
			int t = js.get(i);
			if(olds.contains(t, false)) taken.add(t);
		}
		
		for(int j:taken) js.removeValue(j, false);
		
		final PreLevel preLevel = new PreLevel(getWidth(),getHeight());
		
		preLevel.setData(js,numCoinsToFinish);
		
		addOverlayChild(preLevel);
		
		// Closing the dialog removes it and hands over to hidePreLevel, which resumes the world
		// and enters PLAY.
		preLevel.addListener(new MessageListener(){

			@Override
			protected void receivedMessage(int msgId, Actor actor) {
				if(msgId==PreLevel.DONE){
					removeOverlayChild(preLevel);
					hidePreLevel();
					
				}
			}
		});
	}
	
	/**
	 * The fly bar is created on first use and added to the world layer rather than the overlay,
	 * because update places it 90 px above the hero in world coordinates.
	 */
	private void setHeroFly(float flytime){
		if(flyBar==null){
			flyBar = new FlyBar();
			addChild(flyBar);
			
		}
		
		flyBar.setVisible(true);
		hero.setFlying(true,flytime);
	}
	
	private void setHeroStopFly(){
		flyBar.setVisible(false);
	}
	
	/**
	 * Resumes the world and switches to PLAY at once. The HUD slides in one second later through
	 * the "show_panels" delay call.
	 */
	private void hidePreLevel(){
		delayCall("show_panels",1);
		resumeWorld();
		state = PLAY;
	}
	
	/**
	 * Pauses without the pause dialog and shows a fixed 504 x 316 help panel. Closing it resumes
	 * the level through hideDesktopHelp.
	 */
	private void showDesktopHelp(){
		
		pauseLevel(false);
		
		final HelpDesktopDialog help = new HelpDesktopDialog(504,316);
		addOverlayChild(help);
		centerActorXY(help);
		
		help.addListener(new MessageListener(){
			
			@Override
			protected void receivedMessage(int id,Actor a){
				if(id==HelpDesktopDialog.CLOSE){
					hideDesktopHelp();
					removeOverlayChild(help);
				}
				
			}
		});
	}
	
	private void hideDesktopHelp(){
		resumeLevel();
	}

	/**
	 * Snapshot of hero data, coins and fruits that getData produces and setData restores.
	 */
	public static class LevelData{
        public Hero.HeroData heroData;
        public int coins;
        public int fruits;
    }

    public LevelData getData(){

        LevelData data = new LevelData();

        data.coins = numCoins;
        data.fruits = numFruits;
        data.heroData = hero.getData();

        return data;
    }

    /**
     * Restores a snapshot and refreshes the coin box, fruit count, health box and hero abilities.
     * It uses coinBox and hero, so it can only run after initialize.
     */
    public void setData(LevelData data){

    	numCoins = data.coins;
        numFruits = data.fruits;
        
        hero.setData(data.heroData);
        coinBox.update(numCoins);
        
        updateNumFruits();
        updateHealthBox();

        hero.updateAbility();
 
        Coin.recreateReference(this);
    }
    
    /**
     * Stores the sub-level and notifies listeners with START_SUB_LEVEL. A receiver retrieves it
     * through getSubLevel.
     */
    protected void startSubLevel(SubLevel level){
    	subLevel = level;      
    	call(START_SUB_LEVEL);
    }

    public SubLevel getSubLevel() {
        return subLevel;
    }
    
    public int getLevelId(){
    	return levelId;
    }
    
    /**
     * Moves the top group 20 px above the screen and the bottom group down by the joystick's
     * height plus its 15 px margin, so the controls disappear fully. With animate, the move takes
     * 0.4 s.
     */
    private void hidePanels(boolean animate){

        if(animate){
            contTop.addAction(Actions.moveTo(contTop.getX(), getHeight()+20, 0.4f, Interpolation.fade));
            contBottom.addAction(Actions.moveTo(contTop.getX(), -joyStick.getHeight()-joyStick.getY(), 0.4f, Interpolation.fade));

        }else{
            contTop.setY(getHeight()+20);
            contBottom.setY(-joyStick.getHeight()-joyStick.getY());
         }

    }

    /**
     * Reverses hidePanels, returning the top group to contTopY and the bottom group to y 0.
     */
    private void showPanels(boolean animate){

        if(animate){
            contTop.addAction(Actions.moveTo(contTop.getX(), contTopY, 0.4f, Interpolation.fade));
            contBottom.addAction(Actions.moveTo(contTop.getX(), 0, 0.4f, Interpolation.fade));

        }else{
            contTop.setY(contTopY);
            contBottom.setY(0);
         }
    }

    /**
     * Empty hook run first in initialize, before levelId is checked and before the map loads.
     */
    protected void init(){

    }

    /**
     * Overridable hook that loads the saved jewel types for this level.
     */
    protected void readOldData(){
        oldJewelTypes = MrToc.data.getJewels(getLevelId());
    }

    /**
     * The flag keeps a second request, for example a click plus a space press, from stacking
     * overlays. The world stays paused until the SignRead listener calls hideReadScreen.
     */
    private void showReadScreen(){
        if(isHeroReadingSign) return;

        isHeroReadingSign = true;

        pauseWorld();

         final SignRead sRead = new SignRead(this.curSign,new SignRead.SignReadListener(){
            @Override
            public void onClosed(){
                hideReadScreen();
            }
        });

        sRead.setSize(getWidth(), getHeight());
        sRead.create();

        addOverlayChild(sRead);

        call(HERO_READ_SIGN);
    }

    /**
     * Resumes the world and hides the read button. heroFoundSign shows the read button again only
     * when the hero next reaches an available sign.
     */
    private void hideReadScreen(){

        isHeroReadingSign = false;
        resumeWorld();

        removeOverlayChild(curSign.signRead);
        readBtn.setVisible(false);

        call(HERO_CLOSE_SIGN);
    }

    /**
     * Hides the talk button and keeps the TalkScreen in a field so keyDown can advance it with
     * next(). The world is paused until the screen reports it has finished.
     */
    private void showTalkScreen(){
        if(isHeroTalking) return;

        isHeroTalking = true;

        pauseWorld();

        talkBtn.setVisible(false);

        talkScreen = new TalkScreen(curHelper,getWidth(),getHeight(),new TalkScreen.Listener(){

            @Override
            public void onFinished() {
                hideTalkScreen();
            }
        });
        addOverlayChild(talkScreen);

        call(HERO_TALKING);
    }

    /**
     * isHeroTalking is cleared last, after the screen is removed and listeners are notified.
     */
    private void hideTalkScreen(){
        talkBtn.setVisible(false);
        removeOverlayChild(talkScreen);

        resumeWorld();

        call(HERO_STOP_TALKING);

        isHeroTalking = false;
    }


    /**
     * D, A, L and K only set movement flags, and those four keys always report handled. P toggles
     * pause without the dialog at any time. Back or escape is intercepted only in PLAY. Every
     * other key, including P, also reaches super.keyDown.
     */
    @Override
    public boolean keyDown(int keycode) {
        boolean result=true;
        
        if(keycode==Keys.D){
            keyRight = true;
        }else if(keycode== Keys.A) {
        	keyLeft = true;
        }else if(keycode== Keys.L) {
        	keyJump = true;
        }else if(keycode== Keys.K) {
        	keyFire = true;
        }else{
        	if(keycode == Keys.P){
            	if(isPaused()) resumeLevel();
	        	else pauseLevel(false);
        	}
            // Back or escape toggles pause with the dialog, but only during play. P toggles
            // pause without it.
            if((keycode == Keys.BACK || keycode == Keys.ESCAPE) && state==PLAY){
            	if(isPaused()) resumeLevel();
            	else pauseLevel(true);
            }else{
	            // On desktop, space acts on whichever prompt is showing. When talking starts,
	            // showTalkScreen hides the talk button, so later presses fall into the branch that
	            // calls talkScreen.next(). For example: first press opens the talk, second press
	            // advances it.
	            if(keycode == Keys.SPACE && !MrToc.isTouchDevice){
	            	
	            	if(readBtn.isVisible()){
	            		if(!isHeroReadingSign){
	            			showReadScreen();
	            		}else{
	            			hideReadScreen();
	            		}
	            	}

	            	if(talkBtn.isVisible()){
	            		if(!isHeroTalking) showTalkScreen();
	            	}else{
	            		if(isHeroTalking){
	            			talkScreen.next();
	            		}
	            	}
	            }
	            
	        	result = super.keyDown(keycode);
            }
         }
        
        return result;
    }



    /**
     * Mirrors keyDown for the four movement keys. All other releases go to the superclass.
     */
    @Override
    public boolean keyUp(int keycode){
    	
        boolean result =true;

        if (keycode == Keys.D) {
            keyRight = false;
        } else if (keycode == Keys.A) {
            keyLeft = false;
        } else if (keycode == Keys.L) {
            keyJump = false;
        } else if (keycode == Keys.K) {
            keyFire = false;
        } else {
            result = super.keyUp(keycode);
        }

        return result;
    }
    
	/**
	 * Always pauses the world and sends ON_PAUSED. The dialog is built only when requested and
	 * none exists yet, so repeated pauses never stack dialogs.
	 */
	private void pauseLevel(boolean showDialog){
		
		
		pauseWorld();
		
		if(showDialog && dialog==null){
			
			dialog = new PauseDialog(504,316);
			addOverlayChild(dialog);
			centerActorXY(dialog);

            // When a banner is loaded, the dialog is shifted 40 px down from centre.
            if(MrToc.bannerLoaded){
                dialog.moveBy(0,-40);
            }

			dialog.addListener(new MessageListener(){
            	@Override
            	protected void receivedMessage(int id,Actor a){
            		if(id == PauseDialog.RESUME){
            			resumeLevel();
            		
            		}else if(id == PauseDialog.EXIT){
            			exitLevel();
            		}
            	}
            });

		} 		

		call(ON_PAUSED);
	}
	
	/**
	 * Fades a full-screen black image in over 0.5 s while "exit_level" is scheduled for the same
	 * 0.5 s. The level reports COMPLETED just as the screen turns black.
	 */
	private void exitLevel() {
		delayCall("exit_level",0.5f);
		// A 2 x 2 black pixmap is stretched to the screen size. The texture is built from it
		// first, so the pixmap can be disposed immediately.
		Pixmap pixmap = new Pixmap(2,2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 1);
        pixmap.fillRectangle(0,0,2,2);
        Image wall = new Image(new Texture(pixmap));
        wall.setSize(getWidth(), getHeight());
        pixmap.dispose();
        wall.setColor(1,1,1,0);
        addOverlayChild(wall);

        wall.addAction(Actions.alpha(1,0.5f));
	}
	/**
	 * Runs from the "exit_level" delay call. COMPLETED is the final leave signal for both the exit
	 * path and backToList.
	 */
	private void exitLevel2(){
		
		call(Level.COMPLETED);
	}
	/**
	 * Removes and forgets the dialog so the next pauseLevel(true) builds a new one.
	 */
	private void resumeLevel(){
		
		resumeWorld();
		if(dialog!=null){
			dialog.remove();
			dialog=null;
		}
		
		call(ON_RESUMED);
	}
    /**
     * On an application pause during active play, the level pauses with its dialog, so it is still
     * paused when the app comes back.
     */
    @Override
    public void pause(){
    	if(state==PLAY && !isPaused()){
    		pauseLevel(true);
    	}

    	super.pause();
    }
    
    /**
     * Loads the TMX map and turns each object layer into entities. Lava layers become Lava, water
     * layers become Water, and any other object layer goes through createObjects. Tile-only layers
     * are added for drawing. After the loop it links switches to gates, checks that the hero and
     * finish exist, fixes the coin target and adds the boundary walls.
     */
    private void build() {

    	addBackground(bg,true,true);
        
        Coin.removeReference(this);

        // Map textures get mipmaps with mipmap-linear minification and linear magnification.
        TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
        params.generateMipMaps = true;
        params.textureMinFilter = Texture.TextureFilter.MipMapLinearNearest;
        params.textureMagFilter = Texture.TextureFilter.Linear;
        
        map = new TmxMapLoader().load(tmxFile,params);

        MapProperties prop = map.getProperties();

        mapWidth = prop.get("width", Integer.class);
    	mapHeight = prop.get("height", Integer.class);

    	tilePixelWidth = prop.get("tilewidth", Integer.class);
    	tilePixelHeight = prop.get("tileheight", Integer.class);
    	
        // Pixel size equals tiles times tile size; for example 100 tiles of 32 px gives a level
        // 3200 px wide.
        levelWidth = mapWidth * tilePixelWidth;
        levelHeight = mapHeight * tilePixelHeight;
        totalCoins = 0;

        int id = 0;
        tmpEnemies  = new Array<Enemy>();
        tmpMaps = new Array<SignMap>();
        tmpGates = new Array<Gate>();
        
        for (MapLayer layer : map.getLayers()) {
        	
            // The running id gives each layer its index, whether or not it holds objects.
            TileLayer tLayer = new TileLayer(camera,map,id, stage.getBatch());

            if (tLayer.getObjects() != null) {
            	
            	if(layer.getName().equals("lava")){
            		createLava(tLayer.getObjects());
            	}else if(!layer.getName().equals("water")){
    	            createObjects(tLayer.getObjects());
    	            
    				// tmpEnemies accumulates across layers, so after each object layer every enemy
    				// created so far, plus the hero if it exists, is passed to stage.addActor.
    				for(Enemy enm:tmpEnemies){
    					stage.addActor(enm);
    				}
    				
    				if(hero!=null) stage.addActor(hero);
            	}else{
            		createWaters(tLayer.getObjects());
            	}
            } else {
                addChild(tLayer);
            }
            
            id++;
        }
        
        // SignMap.create runs only after every layer has been turned into entities.
        for(SignMap signMap:tmpMaps){
        	signMap.create();
        }
        
        tmpMaps = null;
        tmpEnemies = null;

        // Each switch is linked to every gate of the same type, so one switch can drive several
        // gates. Each linked gate also receives the hero.
        for(Entity ent:getEntityList()){

            if(ent instanceof  Switch){

                Switch sw = (Switch) ent;

                for(Gate gate:tmpGates){
                    if(sw.getType()== gate.getType()){
                        sw.addGate(gate);
                        gate.setHero(hero);
                    }
                }
            }
        }
        tmpGates = null;

        // A map without a hero object or a finish object cannot be played, so build stops with an
        // Error.
        if(hero==null){
			throw new Error("Hero not defined yet");
		}
        if(finish==null){
			throw new Error("Finish not defined yet");
		}

        // With no preset target, the player must collect every coin, including those carried by
        // enemies.
        if(numCoinsToFinish==0){
            numCoinsToFinish = totalCoins;
        }

        finish.setMinCoins(numCoinsToFinish);

        Gdx.app.log("Level","num lands = "+numLand);
        Gdx.app.log("Level","total coins="+totalCoins);
        Gdx.app.log("Level","coins required="+numCoinsToFinish);

        // Enemies receive the hero only now, because the hero may appear in the map after them.
        for(Entity ent:getEntityList()){
            if(ent instanceof  Enemy){
                ((Enemy) ent).setHero(hero);
            }
        }

        createBoundaryWall();
    }
    
    /**
     * Every object in a lava layer is cast to a rectangle. Entities are positioned by their
     * centre, so a 128 x 32 rectangle at (64, 32) becomes lava centred at (128, 48).
     */
    private void createLava(MapObjects objects){
    	
    	for(MapObject obj:objects){
			Rectangle rect = ((RectangleMapObject)obj).getRectangle();
			
			Lava lava = new Lava(rect.width,rect.height);
			lava.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
			lava.create();
			addEntity(lava);
		}
    }
    
    private void createWaters(MapObjects objects){
		
		for(MapObject obj:objects){
			Rectangle rect = ((RectangleMapObject)obj).getRectangle();
			createWater(rect);
			
		}
	}
    
    /**
     * Walls 40 px thick sit just outside the left, right and top edges. There is no bottom wall;
     * update calls fallOutOfScreen once the hero's top drops below 0.
     */
    private void createBoundaryWall() {
		
		//left
		float thickness = 40;
		Entity wall = new Entity();
		wall.setSize(thickness, levelHeight);
		// Centred at x = -20, the left wall spans -40 to 0, so its inner face lies exactly on the
		// level edge.
		wall.setPosition(-thickness/2, levelHeight/2);
		addLand(wall, true);
		
		//right
		wall = new Entity();
		wall.setSize(thickness, levelHeight);
		wall.setPosition(levelWidth+thickness/2, levelHeight/2);
		addLand(wall, true);
		
		rightWall = wall;
		
		//top
		wall = new Entity();
		wall.setSize(levelWidth, thickness);
		wall.setPosition(levelWidth/2,levelHeight+thickness/2);
		addLand(wall, true);
		
	}
    

	/**
	 * Subclass hook for rectangles whose name matches no built-in type.
	 */
	protected void createOtherObject(Rectangle rect, MapObject obj) {
		
	}
	/**
	 * Dispatches each object on its exact class and its name. Only RectangleMapObject and
	 * EllipseMapObject are matched by class equality, so subclasses of them are ignored.
	 */
	private void createObjects(MapObjects objects) {
		
		for (MapObject obj:objects) {
            
            int id = 0;

            // The optional id property is parsed from a string and defaults to 0. Signs and
            // helpers use it to pick their content.
            if(obj.getProperties().get("id")!=null){
                id = Integer.valueOf(obj.getProperties().get("id",String.class));
            }

			if(obj.getClass() == RectangleMapObject.class){
				
				Rectangle rect = ((RectangleMapObject) obj).getRectangle();
				
				// Unnamed rectangles are static land.
				if(obj.getName()==null){
					
					createLand(rect);
					
				}else if(obj.getName().equals("hero")){
					
					createHero(rect);
	 
				}else if(obj.getName().equals("coin")){
				
					createCoin(rect);
					totalCoins++;
					
				}else if(obj.getName().equals("enemy")){
					
					createEnemy(rect,obj);
					
				}else if(obj.getName().equals("food_source")){
					
					createFoodSource(rect);
					
				}else if(obj.getName().equals("sign")){
					
					createSign(rect,id);
					
				}else if(obj.getName().equals("map")){						
				
					createSignMap(rect);
					
				}else if(obj.getName().equals("water")){
					
					createWater(rect);
					
				}else if(obj.getName().equals("jewel")){
					
					boolean floating = false;
					
					// A jewel floats only when its floating property equals 1. A floating jewel
					// ignores gravity and land.
					if(obj.getProperties().get("floating")!=null && Integer.valueOf((String)obj.getProperties().get("floating"))==1){
						floating = true;
					}
					
					createJewel(rect,Integer.valueOf((String)obj.getProperties().get("type")),floating);
					
				}else if(obj.getName().equals("finish")){

					createFinish(rect);
					
				}else if(obj.getName().equals("helper")){
					createHelper(rect,(String)obj.getProperties().get("type"),id);

				}else if(obj.getName().equals("fire")){
					createFire(rect,obj);

				}else if(obj.getName().equals("elevator")){
                    createElevator(rect,obj,1);
				}else if(obj.getName().equals("elevator2")){
                    createElevator(rect,obj,2);
				}else if(obj.getName().equals("tunnel")){
					createTunnel(rect,obj);

				}else if(obj.getName().equals("batflap")) {
					// The time property is optional and defaults to 0. The holder is centred
					// horizontally in the rectangle, and its bottom edge rests on the rectangle's
					// bottom.
					float time = 0;

					if(obj.getProperties().get("time")!=null){
						time = Float.parseFloat(obj.getProperties().get("time").toString());
					}

					BatflapHolder holder = new BatflapHolder(time);

					addEntity(holder);
					holder.setX(rect.x + rect.width / 2);
					holder.setY(rect.y + holder.getHeight() / 2);

					batsuits.add(holder);

				}else if(obj.getName().equals("switch")){

					// Switch type matches gate type when build links them. time is optional and
					// defaults to 0.
					int type = Integer.parseInt(obj.getProperties().get("type").toString());
					int time = 0;

					if(obj.getProperties().get("time")!=null){
						time = Integer.parseInt(obj.getProperties().get("time").toString());
					}

					Switch sw = new Switch(type,time);
					sw.setX(rect.x+rect.width/2);
					sw.setY(rect.y+sw.getHeight()/2);

					addEntity(sw);

				}else if(obj.getName().equals("gate")){

					// The gate's height comes from the rectangle, and its left edge is aligned to
					// the rectangle's left. It is added as land and kept in tmpGates for linking
					// after the loop.
					int type = Integer.parseInt(obj.getProperties().get("type").toString());

					Gate gate = new Gate(type,rect.height);

					gate.setX(rect.x+gate.getWidth()/2);
					gate.setY(rect.y+gate.getHeight()/2);
					gate.deploy();

					addLand(gate,false);


					tmpGates.add(gate);

				}else{
					
					createOtherObject(rect,obj);
				}
				
			}else if(obj.getClass() == EllipseMapObject.class){
				
				// Ellipses are only used for fruit sources; other ellipse names are ignored.
				Ellipse ellipse = ((EllipseMapObject) obj).getEllipse();
				if(obj.getName()!=null){
					if(obj.getName().equals("fruit_source")){
						createFruitSource(ellipse);
					}
				}
			}
		}
		
	}
	
	/**
	 * The type property is handed to the Tunnel. The new tunnel pairs with the earliest existing
	 * tunnel that has the same id, and both sides are set.
	 */
	private void createTunnel(Rectangle rect, MapObject obj) {

			Tunnel tunnel = new Tunnel(Integer.valueOf((String)obj.getProperties().get("type")));
			tunnel.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
			addEntity(tunnel);

			for(Tunnel pair:tunnels){
				if(pair.id==tunnel.id){
					pair.setPair(tunnel);
					tunnel.setPair(pair);

					break;
				}
			}

			tunnels.add(tunnel);

	}

	/**
	 * Type 1 is centred in the rectangle. Type 2 is top-aligned: its top edge meets the
	 * rectangle's top. The elevator's start position is always its first post.
	 */
	private void createElevator(Rectangle rect, MapObject obj, int type){

		Elevator elevator;

        if(type==1){
            elevator = new Elevator();
            elevator.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
        }else{
            elevator = new Elevator2();
            elevator.setPosition(rect.x+rect.width/2,rect.y+rect.height-elevator.getHeight()/2);
        }

        addLand(elevator, false);
		elevator.addPost(elevator.getX(),elevator.getY());

		Vector2 pos = new Vector2();

		// pos lists extra posts as "dx,dy" tile offsets from the start, separated by spaces. With
		// 32 px tiles, "0,3 4,3" adds posts at start+(0,96) and start+(128,96).
		if(obj.getProperties().get("pos")!=null){
			String posStr = obj.getProperties().get("pos").toString();
			String[] points = posStr.split(" ");

			for(int i=0;i<points.length;i++){
				String[] pt = points[i].split(",");

				pos.x = Integer.parseInt(pt[0]);
				pos.y = Integer.parseInt(pt[1]);

				pos.x = elevator.getX()+pos.x*tilePixelWidth;
				pos.y = elevator.getY()+pos.y*tilePixelHeight;

				elevator.addPost(pos);
			}
		}

		// ready() is called only after all posts are added.
		elevator.ready();
	}

	/**
	 * Fire2 is used only when the type property is the string "2". A missing or other type gives a
	 * plain Fire of the rectangle's size.
	 */
	private void createFire(Rectangle rect, MapObject obj) {

        Fire fire;
        if(obj.getProperties().get("type")!=null){
            if(obj.getProperties().get("type").equals("2")){
                fire = new Fire2(rect.width,rect.height);
            }else{

                fire = new Fire(rect.width,rect.height);
            }
        }else{
            fire = new Fire(rect.width,rect.height);
        }

        fire.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
        addEntity(fire);

	}

	/**
	 * Only "kungfu" and "child" are known types; any other type stops the build with an Error.
	 */
	private void createHelper(Rectangle rect, String type, int id){

		Helper helper = null;

		if(type.equals("kungfu")){
			helper = new HelperKungfu();
		}else if(type.equals("child")){
			helper = new HelperChild();
		}

		if(helper==null){
			throw new Error("HELPER NULL");
		}

		// The helper enters the world only if setupConversation returns conversations. The base
		// method returns null, so helpers appear only in subclasses that override it.
		Array<Helper.Conversation> convs = setupConversation(helper,id);
		
		if(convs!=null){
			helper.setConversation(convs);

			helper.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
			addEntity(helper);
		}
	}

	protected Array<Helper.Conversation> setupConversation(Helper helper,int id) {
		return null;
	}

	private void createFinish(Rectangle rect) {

		finish = new Finish((int) rect.width);

		finish.setPosition(rect.x+rect.width/2, rect.y+rect.height/2);
		addEntity(finish);

	}
	/**
	 * totalJewels counts every map jewel. A jewel whose type was saved before is only logged,
	 * using tile coordinates counted from the top; for example, mapHeight 20 and y 96 with 32 px
	 * tiles logs row 17.
	 */
	private void createJewel(Rectangle rect,int type,boolean floating) {
    	
		totalJewels++;
		
		if(oldJewelTypes.contains(type, false)){
			
			Gdx.app.log("Level", "[taken] put jewel at "+(rect.x+rect.width/2)/tilePixelWidth+" "+
					(mapHeight - (rect.y+rect.height/2)/tilePixelHeight));
			
		}else{
			
			Jewel jewel = new Jewel(type);
			if(floating){
				jewel.noGravity = true;
				jewel.noLandCollision = true;
				
			}
			
			addEntity(jewel);
			
			jewel.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
			
			Gdx.app.log("Level", "put jewel at "+jewel.getX()/tilePixelWidth+" "+(mapHeight - jewel.getY()/tilePixelHeight));
		}
		
	}
	private void createWater(Rectangle rect) {
		
		Water water = new Water(rect.width,rect.height);
		water.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
        water.create();
		addEntity(water);
		
	}

	/**
	 * setupSign runs before the size and position are set, so a subclass can fill in the sign's
	 * content by id.
	 */
	protected void createSign(Rectangle rect, int id) {
		Sign sign = new Sign();
		setupSign(sign, id);
		sign.setSize(rect.width, rect.height);

		addEntity(sign);
		sign.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
	}
	
	/**
	 * The map sign receives this level and the rectangle's corner. It is also queued in tmpMaps so
	 * build can call create on it after all layers exist.
	 */
	private void createSignMap(Rectangle rect) {
		SignMap signMap = new SignMap(this,rect.x,rect.y);
		signMap.setSize(rect.width, rect.height);
		signMap.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
		addEntity(signMap);
		tmpMaps.add(signMap);
	}
	protected void setupSign(Sign sign,int id){
	}
	private void createFoodSource(Rectangle rect) {
		FoodSource source = new FoodSource();
		addEntity(source);
		
		source.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);

		foodSources.add(source);
	}
	
	/**
	 * The fruit source is centred in the ellipse, and its radius is half the ellipse width; the
	 * ellipse height is ignored.
	 */
	private void createFruitSource(Ellipse ellipse) {	
		
		float px =ellipse.x+ellipse.width/2;
		float py =ellipse.y+ellipse.height/2;
		float r =ellipse.width/2;
		
		FruitSource field = new FruitSource(r);
		field.setPosition(px,py);
		addEntity(field);
		
		fruitSources.add(field);
	}

	/**
	 * Returns without creating anything when MrToc.disableEnemy is set. type is required, while
	 * level and jewel_type are optional. Type 1 needs level 1 to 4, type 2 is the kungfu enemy
	 * with an optional air_attack value, and type 3 flies.
	 */
	private void createEnemy(Rectangle rect,MapObject obj) {

		//create enemy
		
		if(MrToc.disableEnemy) return;
		
		int type = Integer.valueOf((String)obj.getProperties().get("type"));
		
		int level = 0;
		
		if(obj.getProperties().get("level")!=null){
			level = Integer.valueOf((String)obj.getProperties().get("level"));
		}
		
		int jewelType = -1;//check jewel

		if(obj.getProperties().get("jewel_type")!=null){
			jewelType = Integer.valueOf((String)obj.getProperties().get("jewel_type"));
		}
		
		Enemy enemy = null;
		
		if(type==1){ 
			
			if(level==1){
				enemy = new Enemy1(this);
			}else if(level==2){
				enemy = new Enemy2(this);
			}else if(level==3){
				enemy = new Enemy3(this);
			}else if(level==4){
				enemy = new Enemy4(this);
			}

		}else if(type==2){
			//kungfu enemy
			enemy = new EnemyKungfu(this);

			//check air attack
			if(obj.getProperties().get("air_attack")!=null){
				float value = Float.parseFloat((String)obj.getProperties().get("air_attack"));
				((EnemyKungfu)enemy).setAirAttackAbility(value);
			}

		}else if(type==3){
			//fly enemy
			enemy = new EnemyFly(this);
		}
		
		// An unknown type or level only prints an error, and no enemy is added.
		if(enemy==null){
		
		 System.err.println("ENEMY NULL");
		 
		}else{
			addEntity(enemy);
			
			tmpEnemies.add(enemy);
			
			//set coin random 0 to 3
			int num =  (int)(Math.random()*4);
			enemy.setNumCoins(num);
			
			totalCoins+=num;

			enemy.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
			
			// A carried jewel is assigned only if its type is not already saved. It is counted in
			// totalJewels either way.
			if(jewelType!=-1){
				
				if(!oldJewelTypes.contains(jewelType, false)){
					enemy.setJewel(jewelType);
					Gdx.app.log("Level", "enemy at "+enemy.getX()/tilePixelWidth+
							" "+(mapHeight - enemy.getY()/tilePixelHeight)+" bring Jewel");
				}else{
					Gdx.app.log("Level", "[taken] enemy at "+enemy.getX()/tilePixelWidth+
							" "+(mapHeight - enemy.getY()/tilePixelHeight)+" bring Jewel");
				}
				totalJewels++;
			} 
		}	
	}
	/**
	 * Replaces the enemy with 7 smoke puffs scattered within ±10 px. Its coins are released as
	 * dynamic coins at a random angle between 0 and 180 degrees and re-registered with addCoin so
	 * the hero can collect them. A carried jewel pops out with an upward velocity of 100.
	 */
	public void removeEnemy(Enemy enemy){
    	removeEntity(enemy);

        int i =7;
        Smoke smoke;
        while(i>0){
            smoke = poolSmoke.obtain();
            smoke.setMode(1);
            addEntity(smoke);
            smoke.setPosition(enemy.getX(),enemy.getY());
            smoke.moveBy((float)Math.random()*20-10,(float)Math.random()*20-10);
            i--;
        }

        Array<Coin> coins = enemy.getCoins();
        Coin coin;
        
        for(int k=0;k<coins.size;k++){
        	coin = coins.get(k);
        	coin.setPosition(enemy.getX(),enemy.getY());
            coin.setDynamic();
            coin.moveBy((float)Math.random()*20-10,(float)Math.random()*20-10);
            float deg = (float) (Math.random()*180);
            coin.setVDeg(300,deg);

            addCoin(coin);
        }
        
        int jewelType = enemy.getJewelType();
        if(jewelType!=-1){
            Jewel jewel = new Jewel(jewelType);
            jewel.setPosition(enemy.getX(),enemy.getY());
            jewel.setVY(100);

            addEntity(jewel);
        }

        //Sound explosion
        MrToc.media.playSound("explosion");
    }
	
	 //create coin and add to level
    private void createCoin(Rectangle rect) {
        Coin coin = new Coin(this);
        coin.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
        addCoin(coin);
    }
    /**
     * Keeps the coins list in step with the world, because update hit-tests only coins in this
     * list.
     */
    private void addCoin(Coin coin){
    	
    	addEntity(coin);
    	coins.add(coin);
    }
    /**
     * The coin is removed from the list by identity.
     */
    protected void removeCoin(Coin coin){
    	removeEntity(coin);
    	coins.removeValue(coin, true);
    }
	private void createHero(Rectangle rect) {
    	
		hero = new Hero(this);
        hero.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
        addEntity(hero);       
	}
	
	private void createLand(Rectangle rect) {
    	
		Entity ent =  new Entity();
		ent.setSize(rect.width, rect.height);
        ent.setPosition(rect.x+rect.width/2,rect.y+rect.height/2);
        
		addLand(ent,true);
		
        numLand++;
	}
	/**
	 * Any contact involving the hero goes to heroHitObject with the other entity. Other pairs are
	 * checked with the enemy on side A, then on side B.
	 */
	@Override
	protected void  onCollide(Entity entA,Entity entB, float impulse){

        if(entA==hero){

            heroHitObject(entB);
            
        }else if(entB==hero){
        	
            heroHitObject(entA);

        }else{
        	
            if(entA instanceof Enemy){
                if(entB instanceof Fruit){
                    bulletHitEnemy((Fruit) entB, (Enemy) entA);
                }else if(entB instanceof Lava){
                    // Lava is handled by the B-side branch below, with the pair swapped.
                    onCollide(entB, entA, impulse);
                }else if(entB instanceof Water){
                    enemyInWater((Enemy) entA,(Water)entB);
                }else if(entB instanceof Enemy){
                    enemyMeetEnemy((Enemy)entA,(Enemy)entB);
                    // Returning here stops the B-side block from handling the same enemy pair a
                    // second time.
                    return;
                }else if(entB instanceof Fire){
                    enemyTouchFire((Enemy) entA,(Fire)entB);
                }else if(entB instanceof Tunnel){
                	enemyTunnelling((Enemy)entA, (Tunnel) entB);
                }
            }

            if(entB instanceof  Enemy){

                if(entA instanceof Fruit){
                	
                    bulletHitEnemy((Fruit) entA, (Enemy) entB);
                }else if(entA instanceof  Water){
                	
                	// Lava is a subtype of Water, so it must be tested before the generic water
                	// case. The A-side branch hands lava to this one.
                	if(entA instanceof Lava){
                		
                		Enemy enemy = (Enemy)entB;
                		
                		if(!enemy.hasDie){
                			enemy.burn();
                			enemy.setVX(0);
                			
                			int i =4;
                            Smoke smoke;
                            while(i>0){
                                smoke = poolSmoke.obtain();
                                smoke.setMode(2);
                                addEntity(smoke);
                                smoke.setPosition(enemy.getX(),enemy.getY());
                                smoke.moveBy((float)Math.random()*40-20,(float)Math.random()*40-20);
                                i--;
                            }
                		}
                	}else{
                		enemyInWater((Enemy) entB,(Water)entA);
                	}

                }else if(entA instanceof  Enemy){
                    enemyMeetEnemy((Enemy)entB,(Enemy)entA);
                }else if(entA instanceof Fire){
                    enemyTouchFire((Enemy)entB,(Fire)entA);
                }else if(entA instanceof Tunnel){
                	enemyTunnelling((Enemy)entB, (Tunnel)entA);
                }
            }
        }
	}

	/**
	 * An enemy whose centre is inside the fire's horizontal span burns. A grounded enemy outside
	 * the span turns around if it is walking toward the fire's centre; an airborne one is left
	 * alone.
	 */
	private void enemyTouchFire(Enemy enemy, Fire fire) {

	    if(enemy.getX()<fire.getRight() && enemy.getX()>fire.getLeft()){
	        //enemy burn
            enemy.burn();
        }else if(!enemy.isInAir()) {

            //enemy move apart from fire
            if(enemy.isMoveRight && enemy.getX()<fire.getX()){
                enemy.flip();
            }else if(!enemy.isMoveRight && enemy.getX()>fire.getX()){
                enemy.flip();
            }
        }

    }

    /**
     * Each enemy flips only if it is moving toward the other. For example, A at x 100 moving right
     * and B at x 150 moving left both flip; if they already move apart, neither flips.
     */
    private void enemyMeetEnemy(Enemy enemyA, Enemy enemyB) {

        if(enemyA.isMoveRight && enemyA.getX()<enemyB.getX()){
            enemyA.flip();
        }

        if(!enemyA.isMoveRight && enemyA.getX()>enemyB.getX()){
            enemyA.flip();
        }

        if(enemyB.isMoveRight && enemyB.getX()<enemyA.getX()){
            enemyB.flip();
        }

        if(!enemyB.isMoveRight && enemyB.getX()>enemyA.getX()){
            enemyB.flip();
        }

    }

    /**
     * The fruit is removed with its debris and smoke explosion after the enemy takes the hit.
     */
    private void bulletHitEnemy(Fruit bullet, Enemy enemy) {

        enemy.attackedByBullet(bullet);
        removeFruit(bullet);

    }

    /**
     * The coin leaves the world and the coins list first, then a pooled pick effect plays at its
     * spot. Reaching the target opens the gate only if a jewel is already saved or one was taken
     * this run; otherwise the gate is told a jewel is required.
     */
    protected void heroGetCoin(Coin coin){

        removeCoin(coin);

        //make pick
        CoinPick pick = poolCoinPick.obtain();
        pick.setPosition(coin.getX(),coin.getY());
        addEntity(pick);

        numCoins++;
        
        coinBox.update(numCoins);
        
        if(numCoins>=numCoinsToFinish && !finish.isOpen()){
        	
        	if(oldJewelTypes.size>0){
				
				finish.setOpen();
				Gdx.app.log("Level","finish gate opened");

        	}else{
				
				if(newJewelTypes.size>0){
					finish.setOpen();
					Gdx.app.log("Level","finish gate opened");
				} else  finish.requireJewel();  
        	
        	}
 
        }

        MrToc.media.playSound("coin");

    }

    /**
     * Chooses the reaction by the other entity's type. Each branch updates the HUD where health,
     * fruit or coin counts change.
     */
    private void heroHitObject(Entity ent) {

        if(ent instanceof Coin){
        	
            heroGetCoin((Coin) ent);
            
        }else if(ent instanceof  Enemy){
        	
            Enemy enemy = (Enemy) ent;

            // Contact with a dead enemy, or by a dead hero, has no effect.
            if(enemy.hasDie || hero.hasDie) return;

            // A stomp needs the hero's bottom above the enemy's centre, the hero falling, and the
            // enemy not attacking. The hero is then placed on the enemy's top. Hero above but
            // rising or enemy attacking does nothing.
            if(hero.getBottom()>enemy.getY()){

            	if(!enemy.isAttacking() && hero.v.y<0){
            		
                    hero.stepEnemy();
					enemy.attackedByHero();
                    //hero bounce
					hero.setY(enemy.getTop()+hero.getHeight()/2);
				}
			
            }else{
            	
				 // A side or underneath contact hurts the hero unless the hero or the global cheat
				 // flag grants immunity.
				 if(!(hero.immune || MrToc.heroImmune)){
					enemy.attackHero();
					hero.hitByEnemy(enemy);
                     updateHealthBox();
				}

            }

		}else if(ent instanceof  FruitSource){
			
			// Harvesting may yield 0, in which case nothing changes and no pick effect or sound
			// plays.
			int num = ((FruitSource)ent).harvestFruits();
			
			if(num>0){
				numFruits+=num;
				updateNumFruits();

				FruitPick pick = new FruitPick(this,num);
				pick.setPosition(ent.getX(),ent.getTop());
				addEntity(pick);
				
				MrToc.media.playSound("harvest");
 
			}
			
        }else if(ent instanceof FoodSource){
        	
        	heroGetFood((FoodSource)ent);
        	
        }else if(ent instanceof Sign){
        	
        	heroFoundSign((Sign)ent);
        	
        }else if(ent instanceof Water){
        	
        	if(ent instanceof Lava){
        		heroHitLava();
        	}else{
        		heroInWater((Water)ent);
        	}
        	
        }else if(ent instanceof Jewel){
        	
        	heroGetJewel((Jewel)ent);
        	
        }else if(ent==finish){
        	
        	if(finish.isOpen()){
        		finishLevel();
        	}else finish.showMessage();
        
        }else if(ent instanceof Helper){
        	
        	heroMeetHelper((Helper)ent);
		}else if(ent instanceof Fire){

			hero.touchFire((Fire) ent);
			updateHealthBox();

		}else if(ent instanceof Tunnel){
			heroTunnelling((Tunnel) ent);
		}else if(ent instanceof BatflapHolder){
			// A flying suit is picked up only by a hero able to fly and only while the holder has
			// one available.
			if(hero.isCanFly() && ((BatflapHolder)ent).isAvailable){
				((BatflapHolder)ent).taken();
				setHeroFly(((BatflapHolder)ent).getFlytime());
			}
		}else if(ent instanceof Switch){

			((Switch)ent).touched();

		}else if(ent instanceof FruitEnemy){

			// The enemy fruit is removed with an explosion before it damages the hero. A dead or
			// immune hero ignores it.
			if(!(hero.hasDie || hero.immune)){
				removeEnemyFruit((FruitEnemy)ent);

				hero.hitByFruit((FruitEnemy) ent);
				updateHealthBox();
			}
        }
    }

	/**
	 * Ignored once the hero is dead. Otherwise it damages the hero through touchLava and adds 4
	 * smoke puffs within ±20 px.
	 */
	private void heroHitLava() {

		if(hero.hasDie) return;

		hero.touchLava();

		updateHealthBox();

		int i =4;
		Smoke smoke;
		while(i>0){
			smoke = poolSmoke.obtain();
			smoke.setMode(2);
			addEntity(smoke);
			smoke.setPosition(hero.getX(),hero.getY());
			smoke.moveBy((float)Math.random()*40-20,(float)Math.random()*40-20);
			i--;
		}

	}

	/**
	 * A busy tunnel cannot be entered. The HERO_TUNNELLING state stops update's play logic.
	 * Gravity, velocity and acceleration are cleared so the 0.5 s shrink and 0.3 s move into the
	 * tunnel are not disturbed, and "end_tunnelling" fires after the same 0.5 s.
	 */
	private void heroTunnelling(Tunnel tunnel) {

    	if(!tunnel.isBusy()){
    		tunnel.setBusy();
    		activeTunnel = tunnel;

    		state = HERO_TUNNELLING;

    		hero.noGravity = true;
			// The incoming velocity is saved so heroEndTunnelling can restore it on exit.
			heroVBack = hero.v.cpy();

    		hero.setV(0,0);
    		hero.a.x= 0;
    		hero.a.y = 0;

			delayCall("end_tunnelling",0.5f);

    		hero.addAction(Actions.scaleTo(0.1f,0.1f,0.5f, Interpolation.fade));
    		hero.addAction(Actions.moveTo(tunnel.getX(), tunnel.getY(),0.3f, Interpolation.fade));
		}
	}

	/**
	 * The hero reappears at the paired tunnel at full scale, with gravity and the saved velocity
	 * restored. The pair is marked busy first, so overlapping it on arrival cannot start another
	 * trip while it stays busy.
	 */
	private void heroEndTunnelling() {

		Tunnel pair = activeTunnel.getPair();
		pair.setBusy();

		hero.setScale(1f);
		hero.setPosition(pair.getX(),pair.getY());
		hero.noGravity = false;
		hero.v.set(heroVBack);

		activeTunnel = null;
		state = PLAY;

		MrToc.media.playSound("tunneling");
	}

	/**
	 * Enemies use the same busy guard as the hero, but the trip is handled by the enemy itself.
	 */
	private void enemyTunnelling(Enemy enemy, Tunnel tunnel) {

		if(!tunnel.isBusy()){
			tunnel.setBusy();

			enemy.startTunnelling(tunnel);
		}

	}

	/**
	 * Remembers the helper for showTalkScreen and shows the talk button, but only while the helper
	 * is available.
	 */
	private void heroMeetHelper(Helper helper) {
		if(helper.isAvailable()){
			curHelper = helper;

			helper.meetHero(hero,talkBtn);
			talkBtn.setVisible(true);
		}
	}
	/**
	 * Returns false if the level is already finished, so repeated contact with the gate does
	 * nothing. Otherwise it stops the hero, removes the right wall, hides the HUD, reports
	 * SHOW_RESULT and schedules the save and result screen 3 seconds later.
	 */
	protected boolean finishLevel(){
		
		boolean result = true;
		
		if(state==FINISH) result = false;
		else{
			
			state = FINISH;

			hero.onLevelFinished();
			removeLand(rightWall);

			hidePanels(true);
			delayCall("finish_level",3);
			
			call(SHOW_RESULT);
		}
		
		return result;
	}

	/**
	 * Handles named timers set by delayCall. Unknown codes are ignored.
	 */
	@Override
	protected void onDelayCall(String code){
		
		if(code.equals("show_panels")){
			
			showPanels(true);
			
		}else if(code.equals("finish_level")){
			saveGameResult();
			showCompletedResult();
		
			
		}else if(code.equals("completed")){
			
			call(COMPLETED);
			
		}else if(code.equals("hero_die")){
		
			// After the 2 s death delay, the failed screen is shown and ON_FAILED is sent. Closing
			// it takes the same fade-out path as a completed level.
			final LevelFailed failed = new LevelFailed(getWidth(), getHeight());
			addOverlayChild(failed);

			failed.addListener(new MessageListener(){
				@Override
				protected void receivedMessage(int id,Actor a){
					if(id==LevelFailed.DONE){
                        backToList();
					}
				}
			});
			
			call(ON_FAILED);

		}else if(code.equals("exit_level")){
			
			exitLevel2();
			
		}else if(code.equals("end_tunnelling")){

			heroEndTunnelling();
			
		}
		
	}

	/**
	 * Shows the result with this run's coins against totalCoins and the old and new jewels, then
	 * pauses the world behind it.
	 */
	protected void showCompletedResult() {
		
		LevelCompleted succ = new LevelCompleted(numCoins, totalCoins, oldJewelTypes, newJewelTypes);
		
		succ.setSize(getWidth(), getHeight());
		succ.create();
		addOverlayChild(succ);
		
		succ.addListener(new MessageListener(){
            @Override
            protected void receivedMessage(int id,Actor a){
                if(id==LevelCompleted.DONE){
                    backToList();
                }
            }
		});
		
		pauseWorld();
        
	}
	/**
	 * Sends BACK_TO_LIST at once, fades to black over 0.5 s, then sends COMPLETED from the
	 * "completed" delay call.
	 */
	private void backToList(){
		call(BACK_TO_LIST);
		delayCall("completed",0.5f);
		
		Pixmap pixmap = new Pixmap(2,2, Pixmap.Format.RGBA8888);
        pixmap.setColor(0, 0, 0, 1);
        pixmap.fillRectangle(0,0,2,2);
        Image wall = new Image(new Texture(pixmap));
        wall.setSize(getWidth(), getHeight());
        pixmap.dispose();
        wall.setColor(1,1,1,0);
        addOverlayChild(wall);
        
        wall.addAction(Actions.alpha(1,0.5f));
	}
	/**
	 * Merges old jewel types into the new list before saving. The coin percentage is capped at 100
	 * and never saved lower than the stored value. Play time is saved in whole seconds.
	 */
	protected void saveGameResult(){
		
		newJewelTypes.addAll(oldJewelTypes);
		
		// For example, 45 of 60 coins gives 75. With totalCoins 0, 0/0 is NaN and casts to 0,
		// while a positive count gives Infinity, which casts to Integer.MAX_VALUE and is capped to
		// 100.
		int coinPerc = (int)(100f*((float)numCoins/(float)totalCoins));
		if(coinPerc>100) coinPerc = 100;
		
		int oldCoin = MrToc.data.getCoinPerc(getLevelId());
		if(coinPerc<oldCoin) coinPerc = oldCoin;
		
		MrToc.data.saveLevelData(getLevelId(),newJewelTypes,coinPerc,(int)playTime);
	}

	/**
	 * The jewel is shown in the HUD and recorded for saving. Since a jewel now exists for this
	 * run, the gate opens at once if the coin target was already met.
	 */
	private void heroGetJewel(Jewel jewel) {
		
		removeEntity(jewel);
		
		newJewelTypes.add(jewel.getType());
		jewelsBox.addJewel(jewel.getType());
		
		MrToc.media.playSound("jewel");
		
		if(numCoins>=numCoinsToFinish){
			finish.setOpen();
			Gdx.app.log("Level","finish gate opened");
		}
		
	}

	/**
	 * The hero counts as in water only when its centre is at least 20 px below the surface. For
	 * example, with the top at 200, y 185 is ignored and y 170 enters. A dead hero is ignored.
	 */
	private void heroInWater(Water water) {
		
		if(hero.getY()+20>water.getTop() || hero.hasDie) return;
		
		hero.setInWater(water);
        water.createBubble(hero.pos);
		
	}
	/**
	 * Same 20 px depth rule as the hero, without the death check.
	 */
	private void enemyInWater(Enemy enemy, Water water) {
		if(enemy.getY()+20>water.getTop()) return;
		
		enemy.setInWater();

        water.createBubble(enemy.pos);
		
	}
	/**
	 * While the read button is showing, other signs are ignored, so curSign stays the first sign
	 * reached until reading closes.
	 */
	private void heroFoundSign(Sign ent) {
		if(readBtn.isVisible() || !ent.isAvailable()) return;
		
		curSign = ent;
		readBtn.setVisible(true);
		ent.meetHero(hero,readBtn); 
	}

	/**
	 * An unavailable source is ignored. Otherwise it is harvested, the hero gains the source's
	 * health and the health box is refreshed.
	 */
	private void heroGetFood(FoodSource source) {
		if(!source.isAvailable) return;

		source.harvest();

        hero.addHealth(source.health);
        updateHealthBox();
		MrToc.media.playSound("eat");
	}

	@Override
	protected void doAfterPause(String code) {
		code.equals("get_jewel");
	}

	/**
	 * The world always steps first, and the camera is truncated to whole pixels afterwards. Play
	 * logic runs only in PLAY, so pre-level, tunnelling, finish and death states only advance the
	 * world.
	 */
	@Override
	protected void update(float dt) {
		
		super.update(dt);

        // snap camera position to whole pixels
        camController.camera.position.x = (int)camController.camera.position.x;
        camController.camera.position.y = (int)camController.camera.position.y;
		
		if(state==PRE_GAME) return;
		
		if(state==PLAY){
			playTime+=dt;
			moveHero();
			
			// This is a second collection path beside onCollide. Removing a collected coin shifts
			// later coins down by one, so the coin after it is tested on the next frame.
			for(int i=0;i<coins.size;i++){
				if(!coins.get(i).skipUpdate){
					if(hero.hitTestEntity(coins.get(i))){
						
						heroGetCoin(coins.get(i));
					}
				}
			}

            // The fly bar follows the hero 90 px above its centre and shows the remaining fly
            // time.
            if(hero.isFlying){
                flyBar.setX(hero.getX()-flyBar.getWidth()/2);
                flyBar.setY(hero.getY()+90);
                float flyTime = hero.getFlytime();
                flyBar.setValue(flyTime);
            }

			// The breath meter is shown only underwater, placed in overlay coordinates 70 px below
			// the hero's bottom.
			if(hero.isInWater()){
				bMeter.setVisible(true);
				bMeter.update(hero.getInWaterBreath());
                bMeter.setY(getStageToOverlayY(hero.getBottom())-70);
			}else{
				bMeter.setVisible(false);
			}
			
			// With no bottom wall, a hero whose top falls below y 0 is handed to fallOutOfScreen.
			if(hero.getTop()<0){
				hero.fallOutOfScreen();
			}
			
			
		}else if(state==FINISH || state==HERO_DIE){
			
		}
		
		
		
	}
    // control  hero
    private void moveHero() {

        // Keyboard flags and on-screen controls are ORed, so either input source can drive the
        // hero.
        boolean fire,moveRight,moveLeft,jump;

     	if(keyRight || joyStick.isRight()) moveRight = true;
     	else moveRight = false;

         if(keyLeft || joyStick.isLeft()) moveLeft = true;
         else moveLeft = false;

         if(keyJump || jumpBtn.isPressed()) jump = true;
         else jump = false;

         if(keyFire || fruitBtn.isPressed()) fire = true;
         else fire = false;

         hero.dir(moveRight,moveLeft,jump,fire);
    }

	public  float getLevelWidth(){
    	return levelWidth;
    }
    
    public  void addBullet(Fruit bullet) {
        addEntity(bullet);
    }

    /**
     * Removing a fruit without saying otherwise always includes the explosion.
     */
    public void removeFruit(Fruit bullet){
        removeFruit(bullet,true);
    }

    public void addEnemyFruit(FruitEnemy fruit){
        addEntity(fruit);
    }

    /**
     * Enemy fruit is not pooled here, only removed, with debris from the enemy debris pool.
     */
    public void removeEnemyFruit(FruitEnemy fruit){
        removeEnemyFruit(fruit,true);
    }

    public void removeEnemyFruit(FruitEnemy fruit, boolean withExplosion){

        removeEntity(fruit);

        if(withExplosion){

            int i = 4;
            BulletDebris debris;
            while(i>0){
                debris = poolDebrisEnemy.obtain();
                addEntity(debris);
                debris.setPosition(fruit.getX(), fruit.getY());
                i--;
            }

            Smoke smoke;
            i =4;
            while(i>0){
                smoke = poolSmoke.obtain();
                smoke.setMode(0);
                addEntity(smoke);
                smoke.setPosition(fruit.getX(),fruit.getY());
                smoke.moveBy((float)Math.random()*20-10,(float)Math.random()*20-10);
                i--;
            }
            MrToc.media.playSound("hit1");
        }
    }

    //remove bullet with optional explosion
    public void removeFruit(Fruit fruit, boolean withExplosion) {

    	// The fruit goes back to poolFruit, which requestFruit draws from. Four debris pieces and
    	// four smoke puffs within ±10 px mark the hit.
    	poolFruit.free(fruit);
        removeEntity(fruit);

        if(withExplosion){
        	int i = 4;
	        BulletDebris debris;
	        while(i>0){
	            debris = poolDebris.obtain();
	            addEntity(debris);
	            debris.setPosition(fruit.getX(), fruit.getY());
	            i--;
	        }
	        
	        Smoke smoke;
	        i =4;
	        while(i>0){
	            smoke = poolSmoke.obtain();
	            smoke.setMode(0);
	            addEntity(smoke);
	            smoke.setPosition(fruit.getX(),fruit.getY());
	            smoke.moveBy((float)Math.random()*20-10,(float)Math.random()*20-10);
	            i--;
	        }
	        MrToc.media.playSound("hit1");
        }
    }
    
    /**
     * Uses the debris flag to return it to the pool it came from.
     */
    public void removeDebris(BulletDebris debris){
        if(debris.isAlt()){
        	poolDebrisEnemy.free(debris);
        }else{
            poolDebris.free(debris);
        }
        
    	removeEntity(debris);
    }

    //request fruit with ammo limitation
    public Fruit requestFruit() {

        // With no ammo, the result is null and nothing is spent. Otherwise one fruit is spent and
        // a pooled Fruit is returned; the caller adds it with addBullet and it returns to the pool
        // through removeFruit.
        Fruit fruit = null;

        if(numFruits==0)  return fruit;

        //make fruit
        numFruits--;
        updateNumFruits();
        
        fruit = poolFruit.obtain();
        
        return fruit;
    }

    /**
     * Keeps the counter and the fire button in step; the button is visible only while ammo is
     * above zero.
     */
    private void updateNumFruits() {
        bulletBox.update(numFruits);

        if(numFruits>0) fruitBtn.setVisible(true);
        else fruitBtn.setVisible(false);
    }

    //update health bar avatar
	 private void updateHealthBox() {
		    healthBox.update(hero.getHealthRatio());
	 }

    //remove coin pick effect
    public void removeCoinPick(CoinPick coinPick) {

        poolCoinPick.free(coinPick);
        removeEntity(coinPick);

    }

    public void removeSmoke(Smoke smoke) {

        poolSmoke.free(smoke);
        removeEntity(smoke);

    }

	/**
	 * Returns a new vector, so callers can change it without moving the finish.
	 */
	public Vector2 getFinishLoc() {
		return new Vector2(finish.getX(), finish.getY());
	}
	/**
	 * The returned arrays hold each entity's own pos vector rather than copies; the same holds for
	 * foods and flying suits below.
	 */
	public Array<Vector2> getFruitsLoc() {
		Array<Vector2> locs = new Array<Vector2>();
		for(FruitSource fruit:fruitSources){
			locs.add(fruit.pos);
		}
		
		return locs;
	}
	public Array<Vector2> getFoodsLoc() {
		Array<Vector2> locs = new Array<Vector2>();
		for(FoodSource food:foodSources){
			locs.add(food.pos);
		}

		return locs;
	}

	public Array<Vector2> getBatsuitsLoc() {
		Array<Vector2> locs = new Array<Vector2>();
		for(BatflapHolder suit:batsuits){
			locs.add(suit.pos);
		}

		return locs;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public Array<Tunnel> getTunnels(){
		return tunnels;
	}

    /**
     * Velocity saved on entering a tunnel, and the tunnel currently in use. Both are set by
     * heroTunnelling and read by heroEndTunnelling.
     */
    private Vector2 heroVBack = new Vector2();
	private Tunnel activeTunnel;

	/**
	 * Translates hero messages into level behaviour. Death is handled once and shows the failed
	 * screen after 2 s. Water changes are forwarded as level messages, and STOP_FLY hides the fly
	 * bar.
	 */
	private MessageListener heroListener = new MessageListener(){
        @Override
        protected void receivedMessage(int msgId,Actor actor){
           if(msgId == Hero.HERO_DIE){
            	// The state guard makes sure a repeated death message schedules only one
            	// "hero_die" timer.
            	if(state!=HERO_DIE){
                    state = HERO_DIE;
                    delayCall("hero_die", 2f);
                }

            }else if(msgId == Hero.IN_WATER){
                call(Level.HERO_IN_WATER);
            }else if(msgId == Hero.OUT_WATER){
                // Leaving water after the level is finished is not reported.
                if(state!=FINISH) call(Level.HERO_OUT_WATER);
            }else if(msgId == Hero.OUT_WATER2){
                if(state!=FINISH) call(Level.HERO_OUT_WATER2);
            }else if(msgId == Hero.STOP_FLY){
                setHeroStopFly();
            }
        }
    };

}
