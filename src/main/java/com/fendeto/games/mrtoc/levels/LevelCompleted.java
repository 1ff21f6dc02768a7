/*
 * Plays a timed level-complete overlay as a scene2d group. create builds the actors hidden, then
 * act derives a state from elapsed time and reveals each part once, on the frame its state first
 * appears. The dimming layer fades in and the title slides down. The jewel rack appears with the
 * jewels already owned, and the newly earned jewels join a second later. The coin row then shows
 * and its percentage counts up. Finally the rack slides aside while the Done button fades in, and
 * clicking Done fires a DONE message event.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.melvevio.MessageEvent;
import com.fendeto.games.mrtoc.MrToc;

public class LevelCompleted extends Group {

	/**
	 * Message code carried by the event that is fired when Done is clicked.
	 */
	protected static final int DONE=1;
	private Image bg;
	private Image title;
	private Group rack;
	private Image jblue;
	private Image jgreen;
	private Image jpurple;
	private Array<Integer> newJewels;
	private Array<Integer> oldJewels;
	private Image coin;
	private Label coinLabel;
	private int numCoins;
	private int totalCoins;
	private float coinScore;
	private int curCoinCount;
	
	/**
	 * Display states run in order from 1 to 6; act derives the first five from elapsed seconds,
	 * and only countCoins sets FINISH.
	 */
	private static final int FINISH = 6;
	private static final int SHOW_COINS = 4;
	private static final int SHOW_JEWELS = 3;
	private static final int SHOW_JEWELS_RACK = 2;
	private static final int SHOW_TITLE = 1;
	private static final int COUNT_COINS = 5;
	private float time;
	private int state;
	private int oldState;
	private float countTime;
	private ImageButton doneBtn;
	
	public LevelCompleted(int numCoins,int totalCoins,  Array<Integer> oldJewels,Array<Integer> newJewels ) {
		this.newJewels = newJewels;
		this.oldJewels = oldJewels;
		this.numCoins = numCoins;
		this.totalCoins = totalCoins;
		coinScore = numCoins/(float) totalCoins;
		state = SHOW_TITLE;
		
	}
	
	/**
	 * The group's size must be set before this call, since the background size and every position
	 * come from getWidth and getHeight.
	 */
	public void create() {
		
		// A 2x2 black pixmap at 0.8 alpha, stretched over the whole group, gives the dimming
		// layer; it starts fully transparent and fades in over 0.3 seconds.
		Pixmap pixmap = new Pixmap(2  ,2 , Pixmap.Format.RGBA8888);
		pixmap.setColor(0, 0, 0, 0.8f);
		pixmap.fillRectangle(0, 0, 2, 2);
		bg = new Image(new Texture(pixmap));
		bg.setSize(getWidth(), getHeight());
		pixmap.dispose();
		
		bg.setColor(1, 1, 1, 0);
		addActor(bg);
		bg.addAction(Actions.alpha(1, 0.3f));
		
		title = new Image(MrToc.atlas.findRegion("level_completed"));
		title.setX((getWidth() - title.getWidth())/2);
		// Starts just above the top edge so that showTitle can slide it into view.
		title.setY(getHeight() + 10);
		
		rack = new Group();
		Image rackBg = new Image(MrToc.atlas.findRegion("jewels_rack2"));
		rack.addActor(rackBg);
		rack.setSize(rackBg.getWidth() , rackBg.getHeight());
		rack.setPosition((getWidth() - rack.getWidth())/2, (getHeight() - rack.getHeight())/2);
		
		jblue = new Image(MrToc.atlas.findRegion("jewel_blue_icon2"));
		jblue.setY(108.57f);
		jblue.setX(81.57f);
		rack.addActor(jblue);
		jblue.setVisible(false);
		
		// The negative gap makes neighbouring jewel icons overlap slightly; green and purple are
		// placed relative to blue.
		float space = -4.17f;
		jgreen = new Image(MrToc.atlas.findRegion("jewel_green_icon2"));
		jgreen.setY(jblue.getY());
		jgreen.setX(jblue.getX() + jblue.getWidth() + space);
		rack.addActor(jgreen);
		jgreen.setVisible(false);
		
		jpurple = new Image(MrToc.atlas.findRegion("jewel_purple_icon2"));
		jpurple.setY(jblue.getY());
		jpurple.setX(jgreen.getX() + jgreen.getWidth() + space);
		rack.addActor(jpurple);
		jpurple.setVisible(false);
		
		coin = new Image(MrToc.atlas.findRegion("coin_label2"));
		coin.setPosition(94, 65);
		rack.addActor(coin);
		coin.setVisible(false);
		
		Label.LabelStyle style = new Label.LabelStyle(); 
		style.font = MrToc.font36;
		style.fontColor = new Color(0x469822ff);
		
		coinLabel = new Label("100%", style);
		coinLabel.setPosition(coin.getX() + coin.getWidth() + 14, 58);
		rack.addActor(coinLabel);
		coinLabel.setText("0%");
		coinLabel.setVisible(false);
		
		
		
		///done button
		TextureRegionDrawable up = new TextureRegionDrawable(MrToc.atlas.findRegion("done"));
		TextureRegionDrawable down = new TextureRegionDrawable(MrToc.atlas.findRegion("done_down"));
		doneBtn = new ImageButton(up, down);
		doneBtn.setPosition(rack.getRight() + 30, (getHeight() - doneBtn.getHeight())/2);
		addActor(doneBtn);
		doneBtn.setVisible(false);
		doneBtn.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Fired from this group, so listeners on it or on its ancestors receive the DONE
				// code.
				fire(new MessageEvent(DONE));
			}
		});
		
	}
	private void showTitle() {
		// Slides from above the top edge to 50 px below it over 0.4 seconds; the title is added to
		// the group only at this point.
		title.addAction(Actions.moveTo(title.getX(), getHeight() - title.getHeight() - 50, 0.4f, Interpolation.fade));
		addActor(title);
		
	}

	private void showJewelsRack() {
		addActor(rack);
		// Duplicate ids are harmless because each match only makes a slot visible; ids other than
		// the three colours are ignored.
		for (int i : oldJewels) {
			
			if(i==Jewel.BLUE)jblue.setVisible(true);
			if(i==Jewel.GREEN)jgreen.setVisible(true);
			if(i==Jewel.PURPLE)jpurple.setVisible(true);
		}
		
	}
	
	/**
	 * Adds the jewels earned this level on top of those already shown, one second after the rack
	 * appears.
	 */
	private void showNewJewels() {
		for (int i : newJewels) {
			if(i==Jewel.BLUE)jblue.setVisible(true);
			if(i==Jewel.GREEN)jgreen.setVisible(true);
			if(i==Jewel.PURPLE)jpurple.setVisible(true);
		}
	}
	
	public void act(float delta) {
		super.act(delta);
		time+=delta;
		// Until FINISH, the state is recomputed from time on every frame: under 1 s title, under 2
		// s rack, under 3 s new jewels, under 3.2 s coins, and counting after that. Once
		// countCoins sets FINISH, this block is skipped and the state stays fixed.
		if(state!=FINISH){
			if(time < 1.0f)state = SHOW_TITLE;
			else if(time < 2.0f)state = SHOW_JEWELS_RACK;
			else if(time < 3.0f)state = SHOW_JEWELS;
			else if(time < 3.2)state = SHOW_COINS;
			else state = COUNT_COINS;
			
			if(state == COUNT_COINS){
				// Counting frames return here, so oldState stays at SHOW_COINS; when countCoins
				// switches to FINISH, the next frame sees a change and calls finish exactly once.
				countCoins(delta);
				return;
			}
		}
		
		// oldState starts at 0, which matches no state, so the first frame triggers showTitle.
		if(state!=oldState){
			oldState = state;
			if(state == SHOW_TITLE)showTitle();
			else if(state == SHOW_JEWELS_RACK)showJewelsRack();
			else if(state == SHOW_JEWELS)showNewJewels();
			else if(state == SHOW_COINS)showCoins();
			else if(state == FINISH){
				finish();
			}
		}
		
	}
	
	private void finish() {
		
		// Centers the rack and the button as a pair with a 10 px gap. For an 800 px group with a
		// 400 px rack and a 100 px button, w is 510, the rack slides to x 145 over one second and
		// the button sits at 555.
		float w =  rack.getWidth() + doneBtn.getWidth() + 10;
		int px = (int) ((getWidth() - w)/2);
		rack.addAction(Actions.moveTo(px,rack.getY(), 1f, Interpolation.fade));
		// The button is placed at its end position at once and only fades in, while the rack is
		// still sliding.
		doneBtn.setColor(1, 1, 1, 0);
		doneBtn.setVisible(true);
		doneBtn.setX(px + rack.getWidth() + 10);
		doneBtn.addAction(Actions.alpha(1, 1f));
		
	}

	private void countCoins(float delta) {
		countTime += delta;
		// Counts at 100 coins per second of counting time.
		curCoinCount = (int) (countTime * 100.f);
		
		// With numCoins at 30 this happens after 0.3 s; the clamp stops the shown count at
		// numCoins, and FINISH ends the counting.
		if(curCoinCount >= numCoins){
			curCoinCount = numCoins;
			state = FINISH;
		}
		// Percentage of the level total, truncated; 30 of 40 shows 75%, and anything above 100 is
		// clamped.
		int perc =  (int) (((float)curCoinCount/(float)totalCoins) * 100);
		if(perc > 100)perc = 100;
		coinLabel.setText(perc+"%");
		
	}
	private void showCoins() {
		coin.setVisible(true);
		coinLabel.setVisible(true);
		
	}
}
