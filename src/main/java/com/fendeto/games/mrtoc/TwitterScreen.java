/*
 * Modal feedback panel. A translucent black wall removes the group when tapped, and a centered
 * 500x300 box shows a fixed message in a read-only TextArea with an account button near its
 * bottom. Tapping the button fires a MessageEvent carrying OPEN_TWITTER through the actor tree,
 * leaving the reaction to a listener on this group or an ancestor. The panel itself neither opens
 * anything nor closes on that tap.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageEvent;

public class TwitterScreen extends Group {

	/**
	 * Code carried by the MessageEvent fired from the account button.
	 */
	public static final int OPEN_TWITTER = 1;
	
	public TwitterScreen( float width,float height) {
		setSize(width, height);
		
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
		
		// Reuses the sound settings background with the same 34-pixel nine-patch insets.
		NinePatch ninePatch = new NinePatch(MrToc.atlas.findRegion("sound_setting_bg"), 34, 34, 34, 34);
		Image bg = new Image(ninePatch);
		bg.setSize(500,300);

		Group g = new Group();
		g.setSize(bg.getWidth(),bg.getHeight());
		g.setX((this.getWidth()-g.getWidth()) / 2);
		g.setY((this.getHeight()-g.getHeight()) / 2);
		addActor(g);

		g.addActor(bg);
		
		TextField.TextFieldStyle style3 = new TextField.TextFieldStyle();
		style3.font = MrToc.font36;
		style3.fontColor = new Color(0x051f55ff);
		
		String text = "We love to hear from you. Let us know your feedback, what you like to see more & we will surely get back on it \n\n"; 
		
		TextArea textArea = new TextArea(text,style3);
		
		float padding = 10;
		textArea.setSize(bg.getWidth()-padding*2,bg.getHeight()-padding*2);
		textArea.setPosition(padding,padding);
		// Disabled touch makes the text area display-only, so it never takes focus or keyboard
		// input.
		textArea.setTouchable(Touchable.disabled);
		g.addActor(textArea);
		
		ImageButton twitterAcc = new ImageButton(new TextureRegionDrawable(MrToc.atlas.findRegion("twitter_account")),new TextureRegionDrawable(MrToc.atlas.findRegion("twitter_account_down"))); 
		g.addActor(twitterAcc);
		// Placed 30 pixels above the box bottom and centered horizontally; because it is added
		// after the text area, it draws on top of it.
		twitterAcc.setY(30);
		twitterAcc.setX((bg.getWidth() - twitterAcc.getWidth()) / 2);
		twitterAcc.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// fire runs on the TwitterScreen group itself, not on the button, so only
				// listeners on this group or its ancestors receive the event.
				fire(new MessageEvent(OPEN_TWITTER));
			}
			
		});
		
	}

}
