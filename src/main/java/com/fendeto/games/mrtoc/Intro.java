/*
 * Shows the title screen: the constructor drops the shared atlases and starts loading the intro
 * pack, and render polls the AssetManager until it finishes, publishes the atlas as MrToc.atlas
 * and calls init once. init builds the background, title, buttons and the hidden settings and
 * Twitter panels, then a chain of delayCall codes handled in onDelayCall fades in the play button
 * and starts the music. Play and exit each fade a black wall over the screen and, 0.5s later,
 * report CLOSED or EXIT through call. Back or Escape closes an open panel before it exits.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;

public class Intro extends StageGame {

	
	private SoundSetting soundSetting;
	private ImageButton settingBtn;
	private ImageButton exitBtn;
	private ImageButton twitterBtn;
	private ImageButton play;
	private TwitterScreen twitterScreen;
	
	/**
	 * Codes this screen passes to call: CLOSED after the play fade, EXIT after the exit fade,
	 * OPEN_TWITTER forwarded from the TwitterScreen.
	 */
	public static final int CLOSED = 1;
	public static final int EXIT = 2;
	public static final int OPEN_TWITTER = 3;
	
	private AssetManager manager;
	/**
	 * True until the atlas has loaded and init has run; keyDown checks it so back keys do nothing
	 * before the widgets exist.
	 */
	private boolean loadAssets;
	
	public Intro() {
		// Drops the shared atlas references and requests a collection, so memory held by earlier
		// atlases can be reclaimed before the intro pack loads.
		MrToc.atlas  = null;
		MrToc.atlas2 = null;
		System.gc();
		
		manager = new AssetManager();
		// Only queues the atlas; it is not usable until update reports completion in render.
		manager.load("images/other/pack.atlas", TextureAtlas.class);
		
		loadAssets = true;
	}
	
	
	@Override
	public void dispose() {
		manager.dispose();
	}
	
	@Override
	public void render (float delta) {
		// The && stops update from being polled after the first completion, so init runs exactly
		// once.
		if (loadAssets && manager.update()){
			MrToc.atlas = manager.get("images/other/pack.atlas", TextureAtlas.class);
			loadAssets = false;
			init();
		}
		
		// Runs every frame, including while loading, when the stage is still empty.
		super.render(delta);
	}
	
	public void init() {
		Image bg = new Image(MrToc.atlas.findRegion("intro_bg"));
		fillScreen(bg, true, false);
		addChild(bg);
		
		Image title = new Image(MrToc.atlas.findRegion("title"));
		centerActorX(title);
		addChild(title);
		// The title starts 10 units above the top edge and bounces down over 0.5s to sit flush
		// with the top.
		title.setY(getHeight() + 10);
		title.addAction(Actions.moveTo(title.getX(),getHeight() - title.getHeight(),0.5f,Interpolation.bounceOut));
		
		TextureRegionDrawable up = new TextureRegionDrawable(MrToc.atlas.findRegion("play"));
		TextureRegionDrawable down = new TextureRegionDrawable(MrToc.atlas.findRegion("play_down"));
		
		play = new ImageButton(up,down);
		centerActorX(play);
		// Built but not added here; onDelayCall adds it 0.6s after init.
		play.setY(60);
		play.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onPlayClicked();
				// Dropping the listener after the first click keeps another tap from starting a
				// second fade and a second CLOSED.
				play.removeListener(this);
			}
		});
		
		exitBtn = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("back_btn")),new TextureRegionDrawable(MrToc.atlas.findRegion("back_btn_down")));
		addChild(exitBtn);
		exitBtn.setPosition(6, getHeight() - exitBtn.getHeight() - 6);
		exitBtn.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onExit();
			}
		});
		
		// Created but not added; the settings button toggles it by checking whether it has a
		// parent.
		soundSetting = new SoundSetting(getWidth(),getHeight());
		centerActorY(soundSetting);
		centerActorX(soundSetting,true);
		
		settingBtn = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("settings")),new TextureRegionDrawable(MrToc.atlas.findRegion("settings_down")));
		addChild(settingBtn);
		settingBtn.setPosition(getWidth() - settingBtn.getWidth() - 6, exitBtn.getY());
		settingBtn.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (soundSetting.getParent() == null)
					addChild(soundSetting);
				else
					removeChild(soundSetting);
			}
		});
		
		twitterBtn = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("twitter")),new TextureRegionDrawable(MrToc.atlas.findRegion("twitter_down")));
		// twitterScreen is only assigned below, but the listener reads it at click time, after
		// init has finished.
		twitterBtn.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				addChild(twitterScreen);
			}
		});
		
		twitterScreen = new TwitterScreen(getWidth(),getHeight());
		twitterScreen.addListener(new MessageListener() {
			
			@Override
			protected void receivedMessage(int message, Actor sender) {
				if (message == TwitterScreen.OPEN_TWITTER)
					call(OPEN_TWITTER);
			}
		});
		
		addChild(twitterBtn);
		centerActorX(twitterBtn);
		// Puts the button 20 units below where the title comes to rest, measured down from the top
		// edge.
		twitterBtn.setY(getHeight() - title.getHeight() - twitterBtn.getHeight() - 20);
		
		MrToc.media.playSound("clink");
		// Sequence: clink now, the play button with clink2 0.6s later, then the music another 0.6s
		// after that.
		delayCall("show_play_btn",0.6f);
	}
	
	
	@Override
	protected void onDelayCall(String code) {
		// Codes not matched below are ignored.
		if (code.equals("show_play_btn")) {
			addChild(play);
			// The button starts fully transparent and fades to opaque over 0.3s.
			play.setColor(1,1,1,0);
			play.addAction(Actions.alpha(1,0.3f));
			MrToc.media.playSound("clink2");
			
			delayCall("play_music",0.6f);
		} 
		else
		if (code.equals("play_clicked")) {
			call(CLOSED);
		}
		else
		if (code.equals("play_music")) {
			MrToc.media.playMusic("intro",true);
		}
		else
		if (code.equals("exit")) {
			call(EXIT);
		}
	
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Back first closes whichever overlay is open, settings before twitter, and only exits
		// when neither is showing. It is ignored until init has built the screen.
		if ((keycode == Keys.BACK || keycode == Keys.ESCAPE) && !loadAssets) {
			if (soundSetting.getParent() != null) {
				removeChild(soundSetting);
			}
			else
			if (twitterScreen.getParent() != null) {
				removeChild(twitterScreen);
			}
			else
				onExit();
		}
		
		return super.keyDown(keycode);
	}

	private void onPlayClicked() {
		// A 2x2 opaque black pixmap is stretched to full screen as a fade wall; the pixmap can be
		// disposed once the Texture has been built from it.
		Pixmap pixmap = new Pixmap(2,2,Format.RGBA8888);
		pixmap.setColor(0,0,0,1);
		pixmap.fillRectangle(0, 0, 2, 2);
		Image wall = new Image(new Texture(pixmap));
		wall.setSize(getWidth(),getHeight());
		pixmap.dispose();
		wall.setColor(1,1,1,0);
		// The wall fades in over 0.5s, the same delay as play_clicked, so CLOSED comes when the
		// screen is fully black.
		addChild(wall);
		wall.addAction(Actions.alpha(1,0.5f));
		delayCall("play_clicked",0.5f);
		
		MrToc.media.playSound("click");
	}
	
	private void onExit() {
		// Same 0.5s black fade as onPlayClicked, but the wall is added through addOverlayChild.
		delayCall("exit",0.5f);
		
		Pixmap pixmap = new Pixmap(2,2,Format.RGBA8888);
		pixmap.setColor(0,0,0,1);
		pixmap.fillRectangle(0, 0, 2, 2);
		Image wall = new Image(new Texture(pixmap));
		wall.setSize(getWidth(),getHeight());
		pixmap.dispose();
		wall.setColor(1,1,1,0);
		addOverlayChild(wall);
		wall.addAction(Actions.alpha(1,0.5f));
	}
	
}
