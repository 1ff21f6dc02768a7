/*
 * Panel showing a "Statistic" header, with the saved jewel count and an average coin percentage
 * beside their icons, laid out downward from the top of the given size.
 */
package com.fendeto.games.mrtoc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Statistic extends Group {

	private Image jewel,coin;
	
	public Statistic(float width,float height,int totalCoinPct,int totalLevel) {
		
		setSize(width, height);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = MrToc.font36;
		// Packed RGBA8888 color, used for both label styles.
		style.fontColor = new Color(0x5d6630ff);
		
		Label header = new Label("Statistic",style);
		addActor(header);
		header.setX((this.getWidth() - header.getWidth()) / 2);
		header.setY(this.getHeight()-header.getHeight());
		TextureAtlas.AtlasRegion region = MrToc.atlas.findRegion("jewel_blue_icon3");
		jewel = new Image(region);
		addActor(jewel);
		jewel.setY(header.getY()-jewel.getHeight());
		jewel.setX(this.getWidth()/2 -100);
		
		Label.LabelStyle style2 = new Label.LabelStyle();
		style2.font = MrToc.font24;
		style2.fontColor = new Color(0x5d6630ff);
		
		Label totalJewel = new Label(String.valueOf( MrToc.data.getNumJewels()),style2);
		addActor(totalJewel);
		totalJewel.setY(jewel.getY()-5);
		totalJewel.setX(jewel.getX()+35);
		
		region = MrToc.atlas.findRegion("coin_label3");
		coin = new Image(region);
		addActor(coin);
		coin.setY(jewel.getY());
		coin.setX(this.getWidth()/2 - coin.getWidth() + 60);
		
		// Averages the per-level coin percentages: totalCoinPct 250 over 3 levels gives 83.33,
		// truncated to 83. With totalLevel 0, float division gives Infinity, which casts to
		// Integer.MAX_VALUE. It gives NaN instead when totalCoinPct is also 0, which casts to 0.
		int percent = (int)(totalCoinPct / (float)totalLevel);
		
		Label totalCoinPct2 = new Label(percent + "%",style2);
		addActor(totalCoinPct2);
		totalCoinPct2.setY(totalJewel.getY());
		totalCoinPct2.setX(coin.getX()+30);
		
	}

}
