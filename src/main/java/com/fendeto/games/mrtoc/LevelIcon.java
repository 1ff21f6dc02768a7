/*
 * Draws one level-select tile: the level number, plus either a lock or a jewel rack with a coin
 * percentage read from MrToc.data. Each icon starts locked and untouchable; setUnlock reads the
 * saved jewels and coins for the id built from episode and id, and enables touch. A capture
 * listener retargets events from child actors to the icon, and a ClickListener swaps the pressed
 * and normal backgrounds. draw skips icons lying horizontally outside 0..parentWidth.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.fendeto.games.mrtoc.levels.Jewel;

public class LevelIcon extends Group{

	private Image bg;
	private Image bgDown;
	private Label label;
	private Label coinPerc;
	private Image coin;
	private Image rack;
	private Image jblue;
	private Image jgreen;
	private Image jpurple;
	private int id;
	private int episode;
	private Image lock;
	/**
	 * Right edge of the visible strip, in the same coordinates as the icon's x plus its parent's
	 * x; used by draw to cull.
	 */
	private float parentWidth;
	
	
	public LevelIcon(int episode,int id,float parentWidth) {
		this.parentWidth = parentWidth;
		this.id = id;
		this.episode = episode;
		
		bg = new Image(MrToc.atlas.findRegion("level_icon"));
		addActor(bg);
		// The group takes the background's size, so all later centring and corner offsets are
		// measured against the tile art.
		setSize(bg.getWidth(),bg.getHeight());
		
		bgDown = new Image(MrToc.atlas.findRegion("level_icon_down"));
		addActor(bgDown);
		
		LabelStyle style = new LabelStyle();
		style.font = MrToc.font120;
		style.fontColor = new Color(0x1f1d14ff);
		label = new Label(id+"",style);
		addActor(label);
		label.setX((getWidth() - label.getWidth()) / 2);
		label.setY(26);
		
		// With the bitmap font the number sits at 40 instead of 26.
		if (MrToc.useBitmapFont)
			label.setY(40);
		
		rack = new Image(MrToc.atlas.findRegion("icon_jewel_rack"));
		addActor(rack);
		rack.setX((getWidth() - rack.getWidth()) / 2);
		rack.setY(28);
		
		
		jblue = new Image(MrToc.atlas.findRegion("jewel_blue_icon3"));
		jgreen = new Image(MrToc.atlas.findRegion("jewel_green_icon3"));
		jpurple = new Image(MrToc.atlas.findRegion("jewel_purple_icon3"));
		
		addActor(jblue);
		addActor(jgreen);
		addActor(jpurple);
		
		float space = 2;
		
		// Jewels are laid left to right from the rack's left edge, 2 units apart: blue at the
		// rack's x, green at blue's right plus 2, purple at green's right plus 2.
		jblue.setY(rack.getY());
		jblue.setX(rack.getX());
		
		jgreen.setY(jblue.getY());
		jgreen.setX(jblue.getRight() + space);
		
		jpurple.setY(jblue.getY());
		jpurple.setX(jgreen.getRight() + space);
		
		// Hidden until updateJewels finds them in the saved data.
		jblue.setVisible(false);
		jgreen.setVisible(false);
		jpurple.setVisible(false);
		
		LabelStyle style2 = new LabelStyle();
		style2.font = MrToc.font24;
		style2.fontColor = new Color(0xd9c900ff);
		
		coinPerc = new Label("0",style2);
		addActor(coinPerc);
		coinPerc.setX(50);
		// 15 units below the top edge; the coin image goes 4 units to its left and, unless the
		// bitmap font is used, 15 units higher.
		coinPerc.setY(getHeight() - coinPerc.getHeight() - 15);
		
		coin = new Image(MrToc.atlas.findRegion("coin_label3"));
		addActor(coin);
		coin.setY(coinPerc.getY() + 15);
		
		if (MrToc.useBitmapFont)
			coin.setY(coinPerc.getY());
		
		coin.setX(coinPerc.getX() - coin.getWidth() - 4f);
		
		onUp();
		
		addCaptureListener(new EventListener() {
			
			@Override
			public boolean handle(Event event) {
				event.setTarget(LevelIcon.this);// events on children count as events on the icon
				return true;
			}
		});
		
		addListener(new ClickListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning true keeps this listener receiving the matching touchUp, which puts
				// the normal background back.
				onDown();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				onUp();
			}
			
		});
		
		lock = new Image(MrToc.atlas.findRegion("lock"));
		addActor(lock);
		lock.setX(getWidth() - lock.getWidth() - 20);
		lock.setY(getHeight()- lock.getHeight() - 20);
		
		// Every icon starts locked; the caller must call setUnlock for playable levels.
		setLock();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Culls by horizontal position only: with parentWidth 800 and parent x -1000, an icon at x
		// 1900 has its left edge at 900 > 800 and is not drawn.
		if (getX() + getParent().getX() > parentWidth || getX() + getWidth() + getParent().getX() < 0) {
			//not visible, do nothing
		}
		else {
			super.draw(batch, parentAlpha);
		}
	}
	
	public void setLock() {
		lock.setVisible(true);
		jblue.setVisible(false);
		jgreen.setVisible(false);
		jpurple.setVisible(false);
		rack.setVisible(false);
		coinPerc.setVisible(false);
		coin.setVisible(false);
		
		// Disabled touch means a locked icon never reaches the press listeners.
		setTouchable(Touchable.disabled);
	}
	
	public void setUnlock() {
		lock.setVisible(false);
		rack.setVisible(true);
		
		updateJewels();
		
		int pct = MrToc.data.getCoinPerc(getLevelId());
		
		// A percentage of 0 leaves the coin and its label hidden.
		if (pct > 0) {
			coin.setVisible(true);
			coinPerc.setVisible(true);
			coinPerc.setText(MrToc.data.getCoinPerc(getLevelId()) + "%");
		}
		
		setTouchable(Touchable.enabled);
	}
	
	public int getLevelId() {
		// Decimal concatenation: episode 2 and id 5 give "25", so 25; id 12 gives 212.
		String levelId = episode+""+id;
		return Integer.parseInt(levelId);
	}
	
	private void onDown() {
		bg.setVisible(false);
		bgDown.setVisible(true);
	}
	
	private void onUp() {
		bg.setVisible(true);
		bgDown.setVisible(false);
	}
	
	private void updateJewels() {
		Array<Integer> jewels = MrToc.data.getJewels(getLevelId());
		
		// Checks jewel ids 1 to 3 and shows each image whose Jewel constant is in the saved list.
		for (int i=1 ; i < 4 ; i++) {
			if (jewels.contains(i, true)) {
				if (i == Jewel.BLUE) jblue.setVisible(true);
				if (i == Jewel.GREEN) jgreen.setVisible(true);
				if (i == Jewel.PURPLE) jpurple.setVisible(true);
			}
		}
	}
}
