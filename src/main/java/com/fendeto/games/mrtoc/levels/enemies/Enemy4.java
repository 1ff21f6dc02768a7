/*
 * Enemy3 with a different helmet image placed lower, and bullets doing a fifth of the damage.
 */
package com.fendeto.games.mrtoc.levels.enemies;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Level;

public class Enemy4 extends Enemy3 {

	public Enemy4(Level level) {
		super(level);
		// The listener resets the helmet to helmetY on every frame, so this lower value takes
		// effect from the next frame.
		this.helmetY = -20;
	}

	protected Image createHelmet(){
		return new Image(MrToc.atlas.findRegion("helmet_mask"));
	}
	
	@Override
	protected float calculateBulletDamage(float damage) {
		return damage/5;
	}
	
}
