/*
 * Shows an exit screen with a title, a featured image that opens a web page when clicked, an exit
 * button and a more-games button. The exit button reports ON_EXIT, and the Back or Escape key
 * reports ON_BACK, through call(), which leaves the caller to decide what follows. The image and
 * the more-games button open fixed web addresses through Gdx.net.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.games.StageGame;

public class ExitScreen extends StageGame {

	public static final int ON_EXIT = 1;
	public static final int ON_BACK = 2;
	
	private static final String IMAGE = "exit_image.png";
	private static final String TITLE = "PLAY FEATURED GAME";
	private static final String IMAGE_LINK = "http://featured.example/game";
	private static final String MORE_LINK = "http://more.example/games";
	
	
	public ExitScreen() {
		
		Image bg = new Image(MrToc.atlas.findRegion("intro_bg"));
		// The intro background from the shared atlas is stretched to fill the screen.
		fillScreen(bg, true, false);
		addChild(bg);
		
		Label.LabelStyle ls = new Label.LabelStyle(MrToc.font36, new Color(0xffffffff));
		Label title = new Label(TITLE, ls);
		addChild(title);
		centerActorX(title);
		title.setY(getHeight()-title.getHeight());

		
		Image img = getImage(IMAGE);
		addChild(img);
		centerActorXY(img);
		
		img.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI(IMAGE_LINK);
			}
		});
		
		ImageButton exitBtn = new ImageButton(getImage("exit_close_btn.png").getDrawable(), getImage("exit_close_btn_down.png").getDrawable());
		addChild(exitBtn);
		exitBtn.setY(12);
		// Both buttons sit 12 units above the bottom edge and 80 units either side of the centre
		// line, exit on the left and more on the right.
		exitBtn.setX(getWidth()/2 - exitBtn.getWidth() - 80);
		exitBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(ON_EXIT);
			}
		});
		
		ImageButton moreBtn = new ImageButton(getImage("exit_more_btn.png").getDrawable(), getImage("exit_more_btn_down.png").getDrawable());
		addChild(moreBtn);
		moreBtn.setY(12);
		moreBtn.setX(getWidth()/2 + 80);
		moreBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI(MORE_LINK);
			}
		});
	}
	
	
	@Override
	public boolean keyDown(int keycode) {
		// ON_BACK is sent before the key is passed to the base class, whose result is returned.
		if (keycode==Keys.BACK||keycode==Keys.ESCAPE) {
			call(ON_BACK);
		}
		
		return super.keyDown(keycode);
	}
	
	/**
	 * Loads a new texture from the internal file on each call and sets linear filtering; each
	 * button calls this twice, once for its up image and once for its down image.
	 */
	private Image getImage(String name) {
		Texture tex = new Texture(Gdx.files.internal(name));
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return new Image(tex);
	}
	
}
