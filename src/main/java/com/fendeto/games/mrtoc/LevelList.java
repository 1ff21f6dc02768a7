/*
 * Builds a level-selection screen whose episodes are laid out as side-by-side pages inside one
 * container group that slides horizontally, while each page's background and title image, placed
 * directly on the stage, fade in and out. The constructor only queues two texture atlases on this
 * screen's own AssetManager. render polls that manager and, once both atlases are loaded,
 * publishes them to MrToc.atlas and MrToc.atlas2 and runs init, which depends on them. Icon clicks
 * and back actions fade in a black cover, then report LEVEL_SELECTED or BACK through call after a
 * 0.5 s delayed call.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.melvevio.MessageListener;
import com.melvevio.games.ActorClip;
import com.melvevio.games.Clip;
import com.melvevio.games.StageGame;
import com.fendeto.games.mrtoc.levels.Helper;
import com.fendeto.games.mrtoc.levels.HelperKungfu;
import com.fendeto.games.mrtoc.levels.TalkScreen;

import java.util.HashMap;
import java.util.Map;

public class LevelList extends StageGame
{
	
	/**
	 * Message codes passed to call() for whoever listens to this screen; LEVEL_SELECTED is sent
	 * only after selectedLevel has been stored, so getSelectedLevel can be read in the handler.
	 */
	public static final int LEVEL_SELECTED = 1;
	public static final int BACK = 2;
	public static final int SHARE_BTN = 3;
	public static final int GO_TO_MARKET = 4;
	
	private Image bg;
	private Array<LevelIcon> icons;
	private ImageButton exitBtn;
	private Group container;
	
	private int selectedLevel;
	private ImageButton nextEps;
	private ImageButton prevEps;
	private int numEpisodes;
	/**
	 * Background and title images keyed by 1-based episode number; the page built by createUC has
	 * a background entry but no title, so title lookups in gotoEpisode can return null.
	 */
	private Map<Integer, Image> epsBgs = new HashMap<Integer, Image>();
	private Map<Integer, Image> epsTitles = new HashMap<Integer, Image>();
	/**
	 * Static so the list reopens on the page last shown; gotoEpisode reads it as the outgoing page
	 * before overwriting it.
	 */
	private static int curShowedEps = 1;
	private ImageButton shareBtn;
	private Achievement achievement;
	/**
	 * While true, icon clicks and the back key only close the achievement panel instead of acting.
	 */
	private boolean achievementShowed;
	private AssetManager manager;
	/**
	 * True until both atlases are loaded; render clears it before calling init, so init runs once
	 * per instance.
	 */
	private boolean loadAssets;
	private TalkScreen talkScreen;

	public LevelList()
	{		
		// Clears the shared atlas fields before requesting garbage collection; the atlases are
		// reloaded asynchronously by the manager below and reassigned in render.
		MrToc.atlas = null;
		MrToc.atlas2 = null;
		System.gc();
		
		manager = new AssetManager();
		manager.load("images/other/pack.atlas",TextureAtlas.class);
		manager.load("images/both/pack.atlas",TextureAtlas.class);
		loadAssets = true;
	}
	
	@Override
	public void dispose()
	{
		// Disposing the manager also disposes the atlases it loaded, which MrToc.atlas and atlas2
		// still point to.
		manager.dispose();
	}
	
	@Override
	public void render(float delta)
	{
		if (loadAssets)
		{
			// update() advances loading a step per frame and returns true once the queue is done;
			// until then only the parent render runs, with no children built.
			if (manager.update())
			{
				MrToc.atlas = manager.get("images/other/pack.atlas",TextureAtlas.class);
				MrToc.atlas2 = manager.get("images/both/pack.atlas",TextureAtlas.class);
				loadAssets = false;
				
				init();
			}
		}
		
		super.render(delta);
	}
	
	public void init()
	{
		container = new Group();
		icons = new Array<LevelIcon>();
						
		// The three icon pages are built the same way, so only the first page's row width is kept,
		// to place the arrow buttons.
		float listWidth = createEpisode(1, new Image(MrToc.atlas2.findRegion("episode1_bg")), new Image(MrToc.atlas.findRegion("episode1_title")));
		createEpisode(2,new Image(MrToc.atlas2.findRegion("episode2_bg")), new Image(MrToc.atlas.findRegion("episode2_title")));
		createEpisode(3,new Image(MrToc.atlas.findRegion("episode3_bg")), new Image(MrToc.atlas.findRegion("episode3_title")));
		// The extra page is added only when MrToc.data reports at least two sessions; it raises
		// numEpisodes, so the next arrow can reach it.
		if (MrToc.data.getNumSession()>=2) createUC(4);
		addChild(container);
			
		//update the icons and calculate the completed percentage
		int totalCoinPct = 0;
		int totalLevel = 0;
		// Icons are visited in creation order: episode 1 levels 1 to 6, then episode 2, and so on.
		// Every icon up to and including the first one with a zero coin percentage is unlocked, so
		// finishing a level opens the next. Example: percentages 80, 50, 0 unlock three icons, and
		// the average is (80+50)/2 = 65.
		for (LevelIcon icon : icons)
		{
			int perc = MrToc.data.getCoinPerc(icon.getLevelId());
			
			icon.setUnlock();
			if (perc == 0) break;
			
			totalLevel ++;
			totalCoinPct += perc;
		}
		
		//complete percentage
		MrToc.data.coinPct = (int) ( (float)totalCoinPct / (float)totalLevel);
	
		
		//achievement
		achievement = new Achievement( getWidth() , MrToc.data.getNumJewels());
		addChild(achievement);
		// Places the panel closed at y = -225 without animation before any input can reach it.
		hideAchievement(false);
		achievement.addListener(new MessageListener()
		{
			
			@Override
			protected void receivedMessage(int message, Actor actor)
			{
				if (message == Achievement.OPEN)
				{
					showAchievement(true);
				}
				else if (message == Achievement.CLOSE)
				{
					hideAchievement(true);
				}
			}
		});
		
		shareBtn = new ImageButton( new TextureRegionDrawable(MrToc.atlas.findRegion("share_btn")) , new TextureRegionDrawable(MrToc.atlas.findRegion("share_btn_down")));
		addChild(shareBtn);
		// Anchors the share button 6 pixels in from the top-right corner; the back button below
		// mirrors it at the top-left.
		shareBtn.setPosition(getWidth() - shareBtn.getWidth() - 6, getHeight() - shareBtn.getHeight() - 6 );
		shareBtn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				call(SHARE_BTN);
			}
		});
		
		//exitBtn
		exitBtn = new ImageButton( new TextureRegionDrawable(MrToc.atlas.findRegion("back_btn")) , new TextureRegionDrawable(MrToc.atlas.findRegion("back_btn_down")));
		addChild(exitBtn);
		exitBtn.setPosition(6, getHeight() - exitBtn.getHeight() - 6);
		exitBtn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				backToIntro();
			}
		});
	

				
		//next button
		TextureRegionDrawable up = new TextureRegionDrawable(MrToc.atlas.findRegion("next_eps_btn"));
		TextureRegionDrawable down = new TextureRegionDrawable(MrToc.atlas.findRegion("next_eps_btn_down"));
		nextEps = new ImageButton( up, down);
		addChild(nextEps);
		centerActorY(nextEps);
		// The margin is a quarter of the free horizontal space, and each arrow is centred at that
		// distance from its edge. Example: width 800 and listWidth 600 give margin 50, so the next
		// arrow is centred at x = 750 and the previous arrow at x = 50.
		float margin = (getWidth()-listWidth)/4f;
		nextEps.setX(getWidth() - margin - nextEps.getWidth()/2);
		nextEps.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// gotoEpisode hides this button on the last page, and hidden actors receive no
				// clicks, so curShowedEps+1 never passes numEpisodes.
				gotoEpisode(curShowedEps+1, true);
			}
		});
		
		
		//prev button
		
		TextureRegion upReg = new TextureRegion(MrToc.atlas.findRegion("next_eps_btn"));
		// The previous arrow reuses the next-arrow regions mirrored horizontally; copies are
		// flipped so the regions drawn by the next button stay unchanged.
		upReg.flip(true, false);
		TextureRegion downReg = new TextureRegion(MrToc.atlas.findRegion("next_eps_btn_down"));
		downReg.flip(true, false);
		prevEps = new ImageButton( new TextureRegionDrawable( upReg ) , new TextureRegionDrawable(downReg));
		centerActorY(prevEps);
		prevEps.setX(margin - prevEps.getWidth()/2);
		addChild(prevEps);
		prevEps.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				gotoEpisode(curShowedEps-1, true);
			}
		});
		
		// The first switch is unanimated, setting alphas and the container position directly.
		gotoEpisode(curShowedEps);
		
		if (MrToc.debugMode)
			unlockAll();
	}

	
	/**
	 * Adds a page with no level icons at position episode: a full-screen background that fades
	 * like the others, a centred building image and an animated character clip. Clicking the clip
	 * opens a TalkScreen overlay with the lines from setupConversation, and its yes answer sends
	 * GO_TO_MARKET.
	 */
	private void createUC(int episode)
	{
		Image bg = new Image( MrToc.atlas.findRegion("uc_bg") );
		addChild(bg);
		fillScreen(bg , true , false);
		bg.setColor(11,1,1,0);
		epsBgs.put(episode, bg);
		
		//create building
		Image img = new Image( MrToc.atlas.findRegion("uc") );
		container.addActor(img);		
		// Page n starts n-1 screen widths to the right inside container, matching the shift
		// gotoEpisode applies. Example: episode 4 on an 800-wide stage starts at x = 2400.
		float pageOffset = getWidth() * (episode-1);
		img.setX(pageOffset + (getWidth()-img.getWidth()) / 2 );
		img.setY(0);
		 
		//create the helper character
		Clip clip = new Clip(MrToc.atlas.findRegion("other"), 100, 100);
        clip.setFPS(12);
        ActorClip aClip = new ActorClip(clip);
        
        
        int[] walk = new int[19];
        walk[0] = 1;
        walk[1] = 2;
        walk[3] = 1;
        walk[4] = 2;
        
        clip.playFrames(walk, true);
        clip.align = 2;
        container.addActor(aClip);
        aClip.setX(img.getX() + 178 - 32);
        aClip.setY(373);
        aClip.setSize(100, 100);
        
        final Helper dummy = new HelperKungfu();
        dummy.setConversation( setupConversation() );
        dummy.setListener(new Helper.Question("Do you want to do it now??",  "Sure","later"){

			@Override
			public void onYes() {
				call(GO_TO_MARKET);
				
			}

			@Override
			public void onNo() {
				
			}
        });
       

		 
        aClip.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// A fresh TalkScreen is created and overlaid on each click; its onFinished
				// callback removes it again through hideConv.
				talkScreen = new TalkScreen(dummy , getWidth() , getHeight() , new TalkScreen.Listener() {
					
					@Override
					public void onFinished()
					{
						hideConv();
					}
				});
				addOverlayChild(talkScreen);
			}
		});
		 
		 
		 
		 // Counting this page lets gotoEpisode hide the next arrow on it.
		 numEpisodes ++;
	}
	
	private void hideConv()
	{
		removeOverlayChild(talkScreen);
	}
	
	private Array<Helper.Conversation> setupConversation() {
		Array<Helper.Conversation> conv = new Array<Helper.Conversation>();
		conv.add(new Helper.Conversation(true,"What's happening here?"));
		conv.add(new Helper.Conversation(false,"This episode is still under constructing"));
		conv.add(new Helper.Conversation(false,"Do you know, that they need your help to speed up the construction"));
		conv.add(new Helper.Conversation(true,"Really?? so how I can help them?"));
		conv.add(new Helper.Conversation(false,"Rate the game or write a review"));
	
		return conv;
	}

	private void gotoEpisode(int episode)
	{
		gotoEpisode(episode, false);
	}
	
	/**
	 * Fades the target page's background and title in and the current page's out, slides container
	 * to that page, and then shows or hides the arrows for the first and last page. With
	 * animation, the fades and the slide each take 0.4 s. curShowedEps is updated last because the
	 * lookups above need the outgoing page.
	 */
	private void gotoEpisode(int episode, boolean withAnim)
	{
		Image bg = epsBgs.get(episode);
		Image lastBg = null;
		
		Image title = epsTitles.get(episode);
		Image lastTitle = null;
		
		if (curShowedEps != 0)
		{
			lastBg = epsBgs.get(curShowedEps);
			lastTitle = epsTitles.get(curShowedEps);

		}
		
		// Moves container left by whole screen widths. Example: episode 3 on an 800-wide stage
		// gives px = 800 * (1 - 3) = -1600.
		float px = getWidth() * ( 1  - episode );
		
		if (!withAnim)
		{
			
			if (lastBg != null)  lastBg.setColor(1,1,1,0);
			bg.setColor(1,1,1,1);
			
			if (lastTitle != null)  lastTitle.setColor(1,1,1,0);
			if (title != null) title.setColor(1,1,1,1);
			
			container.setX(px);
		}
		else 
		{
			lastBg.addAction( Actions.alpha(0, 0.4f ));
			bg.addAction( Actions.alpha(1, 0.4f));
			if (lastTitle != null)  lastTitle.addAction( Actions.alpha(0 , 0.4f ));
			if (title != null)    	title.addAction( Actions.alpha(1, 0.4f));
			container.addAction( Actions.moveTo(px, container.getY() , 0.4f , Interpolation.fade) );
		}
		
	
		
		prevEps.setVisible(true);
		nextEps.setVisible(true);
		
		if (episode == 1)
		{
			prevEps.setVisible(false);
		}
		if (episode == numEpisodes)
		{
			nextEps.setVisible(false);
		}

		curShowedEps = episode;
	}
	
	private void unlockAll()
	{
		for (LevelIcon icon : icons)
			icon.setUnlock();
	}
	
	/**
	 * The panel slides between y = 0 when open and y = -225 when closed over 0.5 s; the flag
	 * changes at once, so clicks during the slide already see the new state.
	 */
	private void showAchievement(boolean withAnim)
	{
		achievementShowed  = true;
		if (withAnim)
			achievement.addAction( Actions.moveTo( 0 , 0 , 0.5f , Interpolation.fade));
		else
			achievement.setY(0);
		
		achievement.setOpen();
	}
	
	private void hideAchievement(boolean withAnim)
	{
		achievementShowed  = false;
		if (withAnim)
			achievement.addAction( Actions.moveTo( 0 , -225 , 0.5f , Interpolation.fade));
		else
			achievement.setY(-225);
		
		achievement.setClose();
	}
	
	public int getSelectedLevel()
	{
		return selectedLevel;
	}
	
	/**
	 * Adds an episode's background and title, both transparent until gotoEpisode shows them, then
	 * builds a 3 by 2 grid of LevelIcon ids 1 to 6 inside container, offset by the page's width.
	 * Returns the width of one icon row.
	 */
	private float createEpisode(int episode, Image bg, Image title)
	{
		addChild(bg);
		fillScreen(bg , true , false);
		bg.setColor(11,1,1,0);
		bg.setY( getHeight() - bg.getHeight() );
		
		addChild(title);
		centerActorX(title);
		title.setY( getHeight() - title.getHeight() );
		title.setColor(1,1,1,0);

		epsBgs.put(episode, bg);
		epsTitles.put(episode, title);
		
		numEpisodes ++;
		
		int id = 1;
		float iconW = 0;
		float iconH = 0;
		float totalWidth = 0;
		
			
		float pageOffset = getWidth() * (episode-1);
		
		Array<LevelIcon> curIcons = new Array<LevelIcon>();
		
		for (int j=0;j<2;j++)
			for (int i=0;i<3;i++)
			{
				
				LevelIcon icon = new LevelIcon(episode,id,getWidth());
				container.addActor(icon);
				
				// With a banner loaded, rows start 60 pixels lower and overlap by 20 pixels;
				// otherwise they stack flush from the top edge.
				if (MrToc.bannerLoaded)
				{
					icon.setPosition( i * icon.getWidth ()  , getHeight() - j * (icon.getHeight()-20) - icon.getHeight() - 60 );
				}
				else
				{
					icon.setPosition( i * icon.getWidth ()  , getHeight() - j * (icon.getHeight()) - icon.getHeight());
				}
				
				icon.moveBy( pageOffset , 0);
				
				icons.add(icon);
				curIcons.add(icon);
				
				icon.addListener(onIconClick);
				
				id++;
				
				// Grid size is taken from the first icon, so every icon is assumed to share its
				// size.
				if (iconW == 0)
				{
					iconW = icon.getWidth();
					iconH = icon.getHeight();

				}
				
				// Only the top row is summed, giving one row's width.
				if ( j == 0)
					totalWidth += iconW;
			}
			
			
			// Centres the grid: cx is half the free width, and cy is half the free height plus 30,
			// applied downward because icons were laid out from the top. Example: an 800 by 480
			// stage with 200 by 150 icons gives cx = 100 and cy = 30 + 90 = 120.
			float allW = iconW*3;
			float allH = iconH*2;
			
			float cx = (getWidth() - allW)/2;
			float cy = 30 + (getHeight() - allH)/2;
			
			for (LevelIcon li : curIcons)
			{
				li.moveBy(cx, -cy);
			}
			
			return  totalWidth;
	}
	
	/**
	 * One listener is shared by all icons; the level id comes from the event target, so the cast
	 * needs the hit actor to be the LevelIcon itself. The click sound plays in both branches.
	 */
	private ClickListener onIconClick = new ClickListener()
	{
		
		@Override
		public void clicked(InputEvent event, float x, float y)
		{					
			if (achievementShowed)
				hideAchievement(true);
			
			else
				selectLevel(((LevelIcon)event.getTarget()).getLevelId() );
			
			MrToc.media.playSound("click");
		}
	};
	
	
	/**
	 * Stores the id for getSelectedLevel, then fades a screen-sized black image in over 0.5 s
	 * while a delayed call of the same length sends LEVEL_SELECTED through onDelayCall.
	 */
	private void selectLevel(int id)
	{
		selectedLevel = id;
		
		//show black transparant
		delayCall("level_selected", 0.5f);
			
		// A 2 by 2 black pixmap becomes a texture stretched to the screen; the pixmap can be
		// disposed once the Texture has been built from it.
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.fillRectangle(0, 0, 2, 2);

		Image cover =  new Image( new Texture(pixmap) );		
		cover.setSize( getWidth() , getHeight() );		
		addChild(cover);
		cover.setColor(1,1,1,0);
		cover.addAction(Actions.alpha(1,0.5f));
			
		pixmap.dispose();
	}
	
	@Override
	protected void onDelayCall(String code)
	{
		if (code.equals("level_selected"))
			call(LEVEL_SELECTED);
		else if (code.equals("exit"))
			backToIntro2();
	}

	@Override
	public boolean keyDown(int keycode)
	{
		// Back and Escape close the open achievement panel or otherwise leave the screen, and are
		// always reported as handled; other keys go to the parent.
		boolean ok = true;
		//back key or escape
		if (keycode==Keys.BACK || keycode==Keys.ESCAPE)
		{
			if (achievementShowed)
				hideAchievement(true);
			else
				backToIntro();
		}
		else
			ok = super.keyDown(keycode);
		
		return ok;
	}
	
	/**
	 * Uses the same black fade as selectLevel, but adds the cover as an overlay child, and the
	 * delayed exit code ends in BACK.
	 */
	private void backToIntro()
	{
						
		//show black transparant
				delayCall("exit", 0.5f);
				
		Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 1);
		pixmap.fillRectangle(0, 0, 2, 2);

		Image wall =  new Image( new Texture(pixmap) );		
		wall.setSize( getWidth() , getHeight() );	
				
		pixmap.dispose();
		
		wall.setColor(1,1,1,0);
		addOverlayChild(wall);
				
		wall.addAction(Actions.alpha(1,0.5f));
	}
	
	private void backToIntro2()
	{
		call(BACK);
	}
}
