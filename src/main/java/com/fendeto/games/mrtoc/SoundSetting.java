/*
 * Modal panel that switches sound effects and music on or off. A translucent wall fills the given
 * size and removes the whole group when tapped, and a centered 360x160 box holds the two buttons.
 * Each button flips the saved setting in MrToc.data, then applies it to MrToc.media and shows or
 * hides an off marker. The constructor applies the stored settings straight away, so MrToc.data,
 * MrToc.media and MrToc.atlas must already be ready.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SoundSetting extends Group {

	private ImageButton sound,music;
	private Image sOff,mOff;
	
	public SoundSetting( float width,float height) {
		setSize(width, height);
		
		// A 4x4 pixmap of 90 percent opaque black is stretched to the panel size. The Texture
		// keeps its own copy of the pixels, so the pixmap can be disposed afterwards.
		Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.9f);
		pixmap.fillRectangle(0, 0, 4, 4);
		
		Image wall = new Image(new Texture(pixmap));
		addActor(wall);
		wall.setSize(width, height);
		
		wall.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				remove();
			}
			
		});
		
		pixmap.dispose();
		
		// Insets of 34 keep the background's corners unscaled when it is stretched to 360x160.
		NinePatch ninePatch = new NinePatch(MrToc.atlas.findRegion("sound_setting_bg"), 34, 34, 34, 34);
		Image bg = new Image(ninePatch);
		bg.setSize(360,160);

		Group g = new Group();
		g.setSize(bg.getWidth(),bg.getHeight());
		g.setX((this.getWidth()-g.getWidth()) / 2);
		g.setY((this.getHeight()-g.getHeight()) / 2);
		addActor(g);

		g.addActor(bg);
		
		sound = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("sound_setting_sound")));
		g.addActor(sound);
		sound.setX(40);
		// Sits 30 pixels below the box's top edge and 40 in from the left; the music button
		// mirrors this from the right.
		sound.setY(g.getHeight() - sound.getHeight() - 30);
		
		sound.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(MrToc.data.isSoundOn()){
					MrToc.data.setSoundOff();
					setSound(false);
				}else{
					MrToc.data.setSoundOn();
					setSound(true);
				}
			}
			
		});
		
		music = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("sound_setting_music")));
		g.addActor(music);
		music.setX(g.getWidth() - music.getWidth() - 40);
		music.setY(sound.getY());
		
		music.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(MrToc.data.isMusicOn()){
					MrToc.data.setMusicOff();
					setMusic(false);
				}else{
					MrToc.data.setMusicOn();
					setMusic(true);
				}	
			}
			
		});
		
		sOff = new Image(MrToc.atlas.findRegion("sound_setting_off"));
		// Off markers ignore touches, so taps pass through to the button beneath them.
		sOff.setTouchable(Touchable.disabled);
		g.addActor(sOff);
		sOff.setPosition(sound.getX(),sound.getY()+10);
		
		mOff = new Image(MrToc.atlas.findRegion("sound_setting_off"));
		mOff.setTouchable(Touchable.disabled);
		g.addActor(mOff);
		mOff.setPosition(music.getX(),music.getY()+10);
		
		if(MrToc.data.isSoundOn()){
			setSound(true);
		}else{
			setSound(false);
		}
		
		if(MrToc.data.isMusicOn()){
			setMusic(true);
		}else{
			setMusic(false);
		}
	}
	
	/**
	 * Keeps the marker and Media in step; the click handlers update Data themselves before calling
	 * this.
	 */
	private void setSound(boolean state){
		sOff.setVisible(!state);
		MrToc.media.setSound(state);
	}
	
	private void setMusic(boolean state){
		mOff.setVisible(!state);
		if(state) MrToc.media.setMusicOn();
		else MrToc.media.setMusicOff();
	}

}
