/*
 * Shows a blocking message screen as a StageGame. It draws a black full-screen background and a
 * centered 600x400 nine-patch dialog that holds the message text. An Exit button reports code 0
 * through call.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.melvevio.games.StageGame;
import com.fendeto.games.mrtoc.MrToc;

public class LevelNotAllowed extends StageGame {
	public LevelNotAllowed(String msg) {
		Pixmap px = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
		px.setColor(0, 0, 0, 1);
		px.fillRectangle(0, 0, 4, 4);
		Image bg = new Image(new Texture(px));
		bg.setSize(getWidth(), getHeight());
		addChild(bg);
		px.dispose();

		
		
		// The 40 px borders keep the dialog corners unstretched when it is resized.
		NinePatch patch = new NinePatch(MrToc.atlas.findRegion("pause_dialog_bg"), 40, 40, 40, 40);
		Image dialogBg = new Image(patch);
		addChild(dialogBg);
		dialogBg.setSize(600, 400);
		centerActorXY(dialogBg);
		
		// The text is inset 40 px from each dialog edge, which leaves a 520x320 area.
		float padding = 40;
		TextField.TextFieldStyle tfstyle = new TextField.TextFieldStyle();
		tfstyle.font = MrToc.font24;
		tfstyle.fontColor = new Color(0x1f1d14ff);
		
		TextArea ta = new TextArea(msg, tfstyle);
		ta.setSize(dialogBg.getWidth() - padding*2, dialogBg.getHeight() - padding*2);
		ta.setPosition(dialogBg.getX() + padding, dialogBg.getY() + padding);
		addChild(ta);
		// With touch disabled, the text area cannot take focus or input, so it acts as plain text.
		ta.setTouchable(Touchable.disabled);
			
	
		
		TextButton.TextButtonStyle exitStyle = new TextButton.TextButtonStyle();
		exitStyle.font = MrToc.font36;
		exitStyle.fontColor = new Color(0x1f1d14ff);
		TextButton exit = new TextButton("Exit", exitStyle);
		// Centered on the screen width and placed 30 px above the dialog's bottom edge, inside the
		// dialog.
		centerActorX(exit);
		exit.setY(dialogBg.getY() + 30);
		addChild(exit);
		exit.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				call(0);
			}
		});
		
	}	
}
