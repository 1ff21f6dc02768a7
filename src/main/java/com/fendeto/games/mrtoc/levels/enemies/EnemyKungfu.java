package com.fendeto.games.mrtoc.levels.enemies;

import com.fendeto.games.mrtoc.MrToc;
import com.fendeto.games.mrtoc.levels.Level;

/**
 * A walker that, on seeing the hero, may leap at it in a flying kick. While the kick lasts it is
 * attacking and cannot be stomped. The air attack ability is the chance of a kick on each sight.
 */
public class EnemyKungfu extends Enemy2 {

	private float airAttack = 0;
	private float attackTime;

	public EnemyKungfu(Level level) {
		super(level);
	}

	public void setAirAttackAbility(float value) {
		airAttack = value;
	}

	@Override
	protected void onSeeHero() {
		// A kick starts only from the ground, while alive, with no kick running. An airAttack of
		// 0.3 gives about a 30% chance per sight.
		if (attackTime <= 0 && !isInAir() && !hasDie && Math.random() < airAttack) {
			setVY(jumpSpeed);
			// The kick counts as an attack for 0.8 s, whether or not the enemy is still airborne.
			attackTime = 0.8f;
			MrToc.media.playSound("comeon");
		}
	}

	@Override
	public void update(float delta) {
		if (attackTime > 0) attackTime -= delta;
		super.update(delta);
	}

	@Override
	public boolean isAttacking() {
		return attackTime > 0;
	}
}
