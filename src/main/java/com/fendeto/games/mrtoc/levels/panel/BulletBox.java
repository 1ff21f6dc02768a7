package com.fendeto.games.mrtoc.levels.panel;

/**
 * Shows the fruit ammo left to throw, beside the fruit label.
 */
public class BulletBox extends CoinBox {

	public BulletBox() {
		// The same counter as CoinBox, shown beside the fruit label region.
		super("fruit_label");
	}
}
