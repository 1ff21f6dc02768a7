/*
 * Steps a World subclass at 1/60 s per frame over one flat ground land that is rebuilt before each
 * test. TestWorld counts every reported pair into contacts and records a delayed call, so tests
 * read those fields. Positions are centres: the ground covers x 0 to 1000 and y 0 to 100, so a 20
 * by 20 body resting on it has y 110. The tests cover falling, sideways walking and jumping,
 * walls, overlap reports, land queries and pausing.
 */
package com.melvevio.games.platformerLib;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.fendeto.games.mrtoc.GdxTestSupport;

public class WorldTest {
	/**
	 * Grows by one for each onCollide call and is never reset within a test.
	 */
	private int contacts;
	private boolean delayed;
	private TestWorld world;

	private class TestWorld extends World {
		@Override
		protected void onCollide(Entity a, Entity b, float delta) {
			contacts++;
		}

		@Override
		protected void onDelayCall(String code) {
			// Ends true only when the code that fires is "later".
			delayed = code.equals("later");
		}

		void callLater() {
			// A 0.1 s delay passes after about six frames of 1/60 s.
			delayCall("later", 0.1f);
		}
	}
	private Entity ground;

	@Before
	public void setUp() {
		GdxTestSupport.start();
		world = new TestWorld();
		ground = land(500, 50, 1000, 100);
	}

	private Entity land(float x, float y, float w, float h) {
		Entity land = new Entity();
		land.setSize(w, h);
		land.setPosition(x, y);
		world.addLand(land, true);
		return land;
	}

	private Entity body(float x, float y) {
		Entity ent = new Entity();
		ent.setSize(20, 20);
		world.addEntity(ent);
		ent.setPosition(x, y);
		return ent;
	}

	private void frames(int n) {
		// A fixed step of 1/60 s, so 60 frames is one simulated second.
		for (int i = 0; i < n; i++) world.render(1 / 60f);
	}

	@Test
	public void droppedEntityRestsOnTheLandTop() {
		Entity ent = body(100, 300);
		assertTrue(ent.isInAir());
		frames(120);
		// The ground top is at 100, plus half of the 20 height gives 110.
		assertEquals(110, ent.getY(), 0.01f);
		// getY and the public pos.y must agree exactly.
		assertEquals(ent.getY(), ent.pos.y, 0);
		assertFalse(ent.isInAir());
	}

	@Test
	public void entityPlacedSunkIntoTheLandTopIsLiftedOntoItNotPushedAside() {
		// A bottom edge of 95 sits 5 units inside the ground top, and the body must be pushed up
		// to 110 while its vx of 200 still carries it to the right.
		Entity ent = body(500, 105);
		ent.setVX(200);
		frames(1);
		assertEquals(110, ent.getY(), 0.01f);
		assertTrue(ent.getX() > 500);
		assertFalse(ent.isInAir());
	}

	@Test
	public void walkerReachesItsCapJumpsAndLandsAgain() {
		Entity ent = body(100, 110);
		ent.maxSpeedX = 200;
		ent.a.x = 500;
		frames(60);
		// An acceleration of 500 held for one second would reach 500, so a speed of exactly 200
		// shows that maxSpeedX caps it.
		assertEquals(200, ent.v.x, 0.01f);
		ent.a.x = 0;
		ent.setVY(640);
		frames(2);
		assertTrue(ent.isInAir());
		frames(120);
		assertFalse(ent.isInAir());
		assertEquals(110, ent.getY(), 0.01f);
	}

	@Test
	public void movingEntityStopsAtAWallAndIsTold() {
		final boolean[] hit = new boolean[1];
		// The wall spans x 280 to 320 and stands on the ground, up to y 200.
		Entity wall = land(300, 150, 40, 100);
		Entity ent = new Entity() {
			@Override
			public void hitWall(Entity land) {
				hit[0] = land == wall;
			}
		};
		ent.setSize(20, 20);
		world.addEntity(ent);
		ent.setPosition(200, 110);
		ent.setVX(300);
		frames(60);
		assertTrue(hit[0]);
		// The body stops with its right edge flush against the wall's left edge at 280.
		assertEquals(wall.getLeft(), ent.getRight(), 0.01f);
		assertEquals(0, ent.v.x, 0);
	}

	@Test
	public void overlappingPairsAreReportedEveryFrameButNotWhenHidden() {
		// The centres are 5 apart with widths of 20, so the two bodies overlap, and with noGravity
		// they stay put.
		Entity a = body(400, 300), b = body(405, 300);
		a.noGravity = b.noGravity = true;
		frames(3);
		// One report per frame for the pair, so three frames give 3.
		assertEquals(3, contacts);
		b.setVisible(false);
		frames(3);
		// A hidden body adds no reports, so the count stays at 3.
		assertEquals(3, contacts);
		b.setVisible(true);
		b.noCollision = true;
		frames(3);
		assertEquals(3, contacts);
	}

	@Test
	public void queriesAnswerFromTheLands() {
		// (100, 50) lies inside the ground, (100, 150) lies above it and (1100, 50) lies past its
		// right end.
		assertFalse(world.isHole(new Vector2(100, 50)));
		assertTrue(world.isHole(new Vector2(100, 150)));
		assertTrue(world.isHole(new Vector2(1100, 50)));
		// From y 300 down to the ground top at 100 is 200, allowing a tolerance of 10.
		assertEquals(200, world.getDistanceToLand(new Vector2(100, 300), 10, 1000), 10);
		// With no land below, the answer reaches at least the limit of 1000.
		assertTrue(world.getDistanceToLand(new Vector2(1100, 300), 10, 1000) >= 1000);

		Entity a = body(100, 150), b = body(600, 150);
		assertTrue(world.isLOS(a, b, 32));
		// This block covers x 330 to 370 and y 100 to 200, so it cuts the line at height 150
		// between x 100 and x 600.
		land(350, 150, 40, 100);
		assertFalse(world.isLOS(a, b, 32));
	}

	@Test
	public void pausedWorldHoldsStillWhileDelayedCallsStillFire() {
		Entity ent = body(100, 300);
		ent.setVX(100);
		world.pauseWorld();
		world.callLater();
		frames(30);
		// While paused, neither gravity nor vx moves the body over 30 frames.
		assertEquals(new Vector2(100, 300), ent.pos);
		// 30 frames make 0.5 s, which is past the 0.1 s delay.
		assertTrue(delayed);
		world.resumeWorld();
		frames(2);
		assertNotEquals(100, ent.getX(), 0.01f);
	}
}
