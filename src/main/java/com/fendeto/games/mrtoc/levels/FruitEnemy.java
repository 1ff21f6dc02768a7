/*
 * Enemy fruit projectile that floats with no gravity and no air or spin friction. It asks the
 * level to remove it when it touches land or a wall, and when onSkipUpdate is called; the
 * onSkipUpdate case uses the two-argument removal with false. getDamage reports 3.
 */
package com.fendeto.games.mrtoc.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;
import com.fendeto.games.mrtoc.MrToc;

public class FruitEnemy extends Entity {
    protected float damage;
    private Level level;

    public FruitEnemy(Level lv) {
        damage = 3;

        level = lv;

        setRadius(8);

        // disable physics sensible
        noGravity = true;
        aFriction = 0;
        airFriction = 0;


        Image img = new Image(MrToc.atlas.findRegion("fruit_enemy"));
        setImage(img);
    }

    public float getDamage() {
        return damage;
    }

    @Override
    public void hitLand(Entity land) {
        super.hitLand(land);
        level.removeEnemyFruit(this);
    }

    @Override
    public void hitWall(Entity ent) {
        super.hitWall(ent);
        level.removeEnemyFruit(this);
    }

    @Override
    public void onSkipUpdate() {
        level.removeEnemyFruit(this, false);
    }
}
