/*
 * Builds a panel that lists the hero's unlocked abilities beside a jewel count and a coin
 * percentage, with a pair of buttons that toggle it between open and closed. The constructor
 * places the background and two buttons on the same spot, then create() adds the text and icons.
 * setOpen and setClose swap which button is visible and record the state in isOpen. A click on the
 * visible button flips the state, plays a sound and fires a MessageEvent carrying OPEN or CLOSE
 * for listeners on this group and its ancestors.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageEvent;

public class Achievement extends Group {

	private Image bg;
	private ImageButton buttonOpen, buttonClose;
	
	/**
	 * True while the close button is shown; each click handler checks it, so a click is acted on
	 * only in the matching state.
	 */
	private boolean isOpen;

	public static final int OPEN = 1;
	public static final int CLOSE = 2;
	/**
	 * Jewel total shown in the panel, taken from the caller rather than read from saved data.
	 */
	private int numJewels;

	public Achievement(float w, int numJewels) {
		
		this.numJewels = numJewels;
		bg = new Image(MrToc.atlas.findRegion("achievement_bg"));
		// The background sits 32 units below the group's origin, so the height set next is the
		// background height minus 32; for instance a 300-high background gives a 268-high group.
		bg.setY(-32);
		
		setSize(w, bg.getHeight() + bg.getY());
		
		// Centred horizontally within the width w given to the constructor.
		bg.setX((getWidth() - bg.getWidth()) / 2);
		addActor(bg);

		TextureRegionDrawable up = new TextureRegionDrawable(
				MrToc.atlas.findRegion("achievement_btn"));
		TextureRegionDrawable down = new TextureRegionDrawable(
				MrToc.atlas.findRegion("achievement_btn_down"));

		buttonOpen = new ImageButton(up, down);

		buttonOpen.setX((getWidth() - buttonOpen.getWidth()) / 2);
		// Both buttons share this height and the horizontal centre, and only one of them is
		// visible at a time.
		buttonOpen.setY(200);

		addActor(buttonOpen);

		buttonOpen.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				if (isOpen==false) {
					setOpen();
					// fire is called on this group, not on the button, so the event starts at the
					// panel itself.
					fire(new MessageEvent(OPEN));
					MrToc.media.playSound("click");
				}
			}

		});

		TextureRegion t = new TextureRegion(
				MrToc.atlas.findRegion("achievement_btn"));
		// The close button reuses the open button's images flipped vertically, so it looks like
		// the open button turned upside down.
		t.flip(false, true);
		TextureRegion td = new TextureRegion(
				MrToc.atlas.findRegion("achievement_btn_down"));
		td.flip(false, true);
		TextureRegionDrawable up2 = new TextureRegionDrawable(t);
		TextureRegionDrawable down2 = new TextureRegionDrawable(td);

		buttonClose = new ImageButton(up2, down2);

		buttonClose.setX((getWidth() - buttonClose.getWidth()) / 2);
		buttonClose.setY(200);

		addActor(buttonClose);

		buttonClose.addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				if (isOpen==true) {
					setClose();
					fire(new MessageEvent(CLOSE));
					MrToc.media.playSound("click");
				}
			}

		});
		// Starts closed, with the open button visible and isOpen false.
		setClose();

		create();

	}

	/**
	 * Each element here is placed relative to one added before it, so moving the hero icon moves
	 * the whole ability column with it.
	 */
	private void create() {

		Image icon = new Image(MrToc.atlas.findRegion("hero_icon"));
		addActor(icon);
		icon.setPosition(bg.getX() + 53, bg.getY() + 130);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = MrToc.font24;
		labelStyle.fontColor = new Color(0x3A3726ff);

		Label abilityLabel = new Label("Abilities ", labelStyle);
		addActor(abilityLabel);

		abilityLabel.setX(icon.getRight() + 20);
		abilityLabel.setY(icon.getTop() - abilityLabel.getHeight());

		// abilities
		boolean canSwim = MrToc.data.isHeroCanSwim();
		boolean canWallKick = MrToc.data.isHeroCanWallKick();
		boolean canFly = MrToc.data.isHeroCanFly();

		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
		textFieldStyle.font = MrToc.font24;
		textFieldStyle.fontColor = new Color(0x3A3726ff);

		TextArea abilities = new TextArea("", textFieldStyle);
		abilities.setSize(200, 110);
		// With touch disabled the area only displays text and cannot take focus or edit input.
		abilities.setTouchable(Touchable.disabled);
		addActor(abilities);
		abilities.setX(abilityLabel.getX());
		abilities.setY(abilityLabel.getY() - abilities.getHeight() - 10);

		// With no abilities the area reads NONE; otherwise one line per ability is appended in a
		// fixed order, so swim and fly give "- Swim\n- Fly\n".
		if (canSwim == false && canWallKick == false && canFly == false) {
			abilities.setText("NONE");
		} else {

			if (canSwim)
				abilities.setText(abilities.getText() + "- Swim\n");
			if (canWallKick)
				abilities.setText(abilities.getText() + "- walljump\n");
			if (canFly)
				abilities.setText(abilities.getText() + "- Fly\n");
		}

		// achievement

		Label achievementLabel = new Label("Achievement", labelStyle);
		addActor(achievementLabel);
		// The achievement column starts at the horizontal middle of the group, level with the
		// ability heading.
		achievementLabel.setPosition(getWidth() / 2, abilityLabel.getY());

		Image jewel = new Image(MrToc.atlas.findRegion("jewel_blue_icon3"));
		addActor(jewel);
		jewel.setY(achievementLabel.getY() - jewel.getHeight() - 10);
		jewel.setX(achievementLabel.getX());

		Image coin = new Image(MrToc.atlas.findRegion("coin_label3"));
		addActor(coin);
		// The coin icon sits 40 units below the jewel icon, and both count labels sit 40 units to
		// the right of the jewel icon, 3 units lower.
		coin.setY(jewel.getY() - 40);
		coin.setX(jewel.getX()+6);

		Label numJewelsLabel = new Label(numJewels + "", labelStyle);
		addActor(numJewelsLabel);
		numJewelsLabel.setPosition(jewel.getX() + 40, jewel.getY() - 3);

		// The percentage is read from the shared data object's coinPct field when the panel is
		// built, and later changes to that field do not update the label.
		Label numCoinsLabel = new Label(MrToc.data.coinPct + "%", labelStyle);
		addActor(numCoinsLabel);
		
		numCoinsLabel.setPosition(numJewelsLabel.getX(), coin.getY() - 3);

	}

	public void setOpen() {
		buttonClose.setVisible(true);
		buttonOpen.setVisible(false);
		isOpen = true;
	}

	public void setClose() {
		buttonClose.setVisible(false);
		buttonOpen.setVisible(true);		
		isOpen = false;
	}

}
