/*
 * Exercises the battle under Robolectric. Shots fired from the simulation fly, land, explode and
 * return to the bullet pool, and bullets, satellites and explosions keep their timing rules.
 * Players aim from the camera and joypad and lay out their bars, and the simulation's aiming, fine
 * control, power, wind and empty-pool turns are checked as well. battle resets the shared statics
 * before each test, and step makes one run advance by a chosen length.
 */
package Hammer.App.MyLibs;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gl.GLStub;

@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	GLStub stub = new GLStub();
	Ground ground;
	Player shooter, other;
	Simulation sim;

	@Before
	public void battle() {
		Scene.host();
		Scene.seeAll();
		// timespeed, CurrentGameTime and Joypad.pressed are statics that other tests change, so
		// they are reset here.
		Simulation.timespeed = 1;
		Simulation.CurrentGameTime = 1;
		Joypad.pressed = false;
		ground = Scene.ground(.2);
		shooter = new Player(.5f, .5f, R.xml.mesh, R.xml.mesh, R.drawable.pack_icon, R.drawable.pack_icon);
		other = new Player(.1f, .1f, R.xml.mesh, R.xml.mesh, R.drawable.pack_icon, R.drawable.pack_icon);
		sim = new Simulation(new Player[] { shooter, other });
		sim.SetGround(ground);
		sim.SetPlayerHeightFromGround();
	}

	/** One run() of a step of the given length. */
	void step(float seconds) {
		// Setting sim.Time that many nanoseconds in the past makes the next run advance the game
		// by the given number of seconds.
		sim.Time = System.nanoTime() - (long) (seconds * 1e9);
		sim.run();
	}

	@Test
	public void shotFliesLandsExplodesAndReturnsToThePool() {
		assertEquals(ground.GetHeightFromMesh(.5f, .5f), shooter.y, 0);
		int available = Simulation.RainDrops.Available.size();
		sim.PowerUp();
		sim.Shoot();
		assertEquals(available - 1, Simulation.RainDrops.Available.size());
		Bullet b = sim.bullets.get(0);
		assertEquals(shooter.y + APPSTATICS.BULLETHEIGHT, b.y, 1e-6);
		assertEquals(shooter.power / 3 + .2f, b.zs, 1e-6);
		float lastZ = b.z;
		while (!b.exploding) {
			step(1 / 30f);
			// z must grow on every frame until impact, which shows that this shot travels along
			// +z.
			assertTrue(b.z > lastZ || b.exploding);
			lastZ = b.z;
		}
		assertTrue(b.y <= ground.GetHeightFromMesh(b.x, b.z));
		assertEquals(1, Simulation.timespeed, 0);
		sim.draw(stub.gl);
		assertTrue(stub.calls("glDrawArrays").size() >= 2 + 3);
		for (int i = 0; i < 100 && !sim.bullets.isEmpty(); i++)
			step(1 / 30f);
		assertTrue(b.dead);
		// Once its explosions end, the bullet leaves the list and its pool slot is free again,
		// which restores the count taken before firing.
		assertEquals(available, Simulation.RainDrops.Available.size());
	}

	@Test
	public void bulletNearAPlayerExplodesAndSlowsTime() {
		Bullet b = new Gun().Shoot();
		assertNotSame(b, new Gun().Shoot());
		// Placed .01 above the other player with zero speed, the bullet explodes after one short
		// step, and timespeed drops to .2.
		b.Reset(other.x, other.y + .01f, other.z, 0, 0, 0);
		sim.bullets.add(b);
		step(.01f);
		assertTrue(b.exploding);
		assertEquals(.2f, Simulation.timespeed, 0);
	}

	@Test
	public void bulletRulesFlightExplosionAndReset() {
		// Heading 90° and inclination 30° at speed 1 give xs = cos 30° ≈ .866, ys = sin 30° = .5
		// and zs = 0; after one second, y is 1.5 and ys has gained one gravity.
		Bullet b = new Bullet(0, 1, 0, 1, 90, 30);
		assertEquals(Math.cos(Math.toRadians(30)), b.xs, 1e-6);
		assertEquals(.5, b.ys, 1e-6);
		assertEquals(0, b.zs, 1e-6);
		b.move(1);
		assertEquals(.866, b.x, 1e-3);
		assertEquals(1.5, b.y, 1e-6);
		assertEquals(.5 + Simulation.gravity, b.ys, 1e-6);
		assertFalse(b.HasHitGround(null));
		assertFalse(b.HasHitGround(ground));
		b.y = 0;
		assertTrue(b.HasHitGround(ground));
		b.explode();
		Explosion first = b.explosions[0];
		// A second explode keeps the same Explosion objects, because explode returns at once if
		// the bullet is already exploding.
		b.explode();
		assertSame(first, b.explosions[0]);
		b.move(.1f);
		// While exploding, move leaves the position unchanged, and dead waits for all three
		// explosions, which a further five seconds ends.
		assertEquals(0, b.y, 0);
		assertFalse(b.dead);
		b.move(5);
		assertTrue(b.dead);
		b.Reset(1, 2, 3, 0, 0, 0);
		assertFalse(b.dead || b.exploding);
		assertEquals(0, b.life, 0);
	}

	@Test
	public void satelliteBurstsIntoFiveAndDiesWithThem() {
		Camera.resetSpeedBuffer();
		Satellite s = new Satellite(.5f, 1, .5f, 0, 0, 0);
		// The satellite bursts between 6.9 and 7.1 seconds of life, and its five explosions give
		// five draw calls.
		s.move(6.9f);
		assertFalse(s.exploding);
		s.move(.2f);
		assertTrue(s.exploding);
		assertEquals(45, Camera.XRotationDefault.raw, 0);
		s.draw(stub.gl);
		assertEquals(5, stub.calls("glDrawArrays").size());
		assertEquals(10, Camera.Offset[0].Buffer);
		s.move(1);
		s.draw(stub.gl);
		assertFalse(s.dead);
		s.move(2.5f);
		s.draw(stub.gl);
		assertTrue(s.dead);
		Camera.resetSpeedBuffer();
	}

	@Test
	public void explosionGrowsShrinksAndDies() {
		Explosion e = new Explosion(0, 0, 0);
		float[] widths = new float[3];
		for (int i = 0; i < 3; i++) {
			e.move(e.max_age / 4);
			e.draw(stub.gl);
			widths[i] = Explosion.basicExplosion.width;
		}
		assertEquals(e.multiplier, widths[1], 1e-6);
		assertTrue(widths[0] < widths[1] && widths[2] < widths[1]);
		// An age of exactly max_age + delayStart is not yet dead; any further move past that point
		// is.
		e.age = e.max_age + e.delayStart;
		assertFalse(e.dead());
		e.move(.01f);
		assertTrue(e.dead());
	}

	@Test
	public void currentPlayerAimsWithCameraAndJoypadAndDrawsItsBars() {
		Camera.CurrentYRot = 30;
		Camera.Rot[0].value = 10;
		Joypad.pressed = true;
		Joypad.DefaultY = 0;
		Joypad.LastY = Joypad.slowDown;
		shooter.draw(stub.gl);
		other.draw(stub.gl);
		Joypad.pressed = false;
		// Only the current player follows the camera: the shooter's heading becomes -30 from the
		// camera's 30, while the other player's heading stays at 0.
		assertEquals(-30, shooter.RotY.raw, 0);
		assertEquals(15, shooter.Incl.raw, 1e-5);
		assertEquals(0, other.RotY.raw, 0);
		assertEquals(4, stub.calls("glDrawArrays").size());

		APPSTATICS.screen_width = 800;
		APPSTATICS.screen_height = 480;
		// Half health and a charge started π/6 seconds ago set the bar sizes checked below for an
		// 800 × 480 screen.
		shooter.health = .5f;
		shooter.powerStart = Simulation.CurrentGameTime - Math.PI / 6;
		shooter.drawUI(stub.gl);
		assertEquals(44, Player.Life.width);
		assertEquals(28, Player.Life.x, 0);
		assertEquals(401, Player.Life.y, 0);
		assertEquals(88, Player.Energy.width);
		assertEquals(400, Player.Power.x, 0);
		assertEquals(45, Player.Power.height, 1);
		assertEquals(480 - 165 + 22, Player.Power.y, 1);
		assertEquals(3, stub.calls("glDrawArrays").size() - 4);
		shooter.SetHeightFromGround(null);
		assertEquals(ground.GetHeightFromMesh(.5f, .5f), shooter.y, 0);
	}

	@Test
	public void simulationRules() {
		shooter.RotY.value = 30;
		shooter.Incl.value = 10;
		assertEquals("Angle: -30 Incl: -10", sim.Summary());
		sim.SuperFineEnable();
		assertEquals(3000, Joypad.slowDown);
		assertTrue(shooter.FineControl);
		assertEquals(20, shooter.RotY.Buffer);
		assertEquals(40, Camera.buffer, 0);
		sim.Shoot();
		assertFalse(Simulation.SuperFineEnabled);
		shooter.RotY.value = 50;
		// History keeps the aim from the moment the shot was fired, not the later heading of 50.
		assertEquals("Angle: -30 Incl: -10", sim.History());
		sim.SuperFineDisable();
		assertEquals(350, Joypad.slowDown);
		assertFalse(shooter.FineControl);
		assertEquals(6, shooter.Incl.Buffer);
		assertEquals(35, Camera.buffer, 0);

		sim.PowerUp();
		Simulation.CurrentGameTime += 1;
		sim.PowerUp();
		// A second PowerUp leaves powerStart at the time of the first call, and PowerDown sets it
		// back to 0.
		assertEquals(Simulation.CurrentGameTime - 1, shooter.powerStart, 0);
		sim.PowerDown();
		assertEquals(0, shooter.powerStart, 0);

		float windX = Simulation.WindX, windXS = Simulation.WindXS;
		double time = Simulation.CurrentGameTime;
		step(.5f);
		assertEquals(time + .5, Simulation.CurrentGameTime, .01);
		assertEquals(windX + windXS * .5f, Simulation.WindX, 1e-3);
		sim.TimeStep = 1 / 41f;
		assertEquals(31, sim.fps());

		Camera.Offset[0].value = .3f;
		Camera.Offset[1].value = .4f;
		Camera.Offset[2].value = .6f;
		sim.ShootFromCamera();
		Bullet b = sim.bullets.get(sim.bullets.size() - 1);
		assertArrayEquals(new float[] { .3f, .4f, .6f }, new float[] { b.x, b.y, b.z }, 0);

		List<BasicObject> taken = new ArrayList<BasicObject>();
		// With the pool drained, Shoot adds no bullet but still advances the turn; the taken
		// objects are handed back afterwards so later tests find a full pool.
		for (BasicObject o; (o = Simulation.RainDrops.GrabAvailable()) != null;)
			taken.add(o);
		int shots = sim.bullets.size(), turn = sim.CurrentTurn;
		sim.Shoot();
		assertEquals(shots, sim.bullets.size());
		assertEquals(turn + 1, sim.CurrentTurn);
		for (BasicObject o : taken)
			Simulation.RainDrops.MakeAvailable(o);
	}
}
