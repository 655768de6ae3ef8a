/*
 * Plays a short scripted round from start to finish under Robolectric. It queries the level pack's
 * provider, builds a ground, clouds, an environment and two players, then drives frames until one
 * shot has exploded and no bullets remain, printing what it sees along the way. play and frame
 * share the fields, so play must assign sim, camera, clouds, env and ground before the first call
 * to frame.
 */
package Hammer.App.MyLibs;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gl.GLStub;

/**
 * The game around the library, in the Android host: it reads the level pack, builds a scene,
 * plays frames on the GL stand-in, fires one shot and reports what happened.
 * Run it with: mvn -B -q test -Dtest=DemoGame
 */
@RunWith(RobolectricTestRunner.class)
public class DemoGame {
	GLStub stub = new GLStub();
	Simulation sim;
	Camera camera;
	Clouds clouds;
	Environment env;
	Ground ground;

	@Test
	public void play() {
		Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse("content://addons.metalrain.ca.olddemolevels"), null, null, null, null);
		row.moveToFirst();
		System.out.println("Level pack row: id " + row.getInt(0) + ", icon " + row.getString(1));

		// The screen size is set before anything is drawn, because drawUI lays out the player bars
		// from these statics.
		APPSTATICS.screen_width = 800;
		APPSTATICS.screen_height = 480;
		ground = new Ground(new AssetManager.Level("Default.zip", "clouds_heightmap.jpg",
				"clouds_texturemap.jpg", "Demo"), 1, 1, 16, .2, 1, false);
		clouds = new Clouds(4, 4, 8, 1, 4);
		env = new Environment();
		Player[] players = {
				new Player(.5f, .5f, R.xml.mesh, R.xml.mesh, R.drawable.pack_icon, R.drawable.pack_icon),
				new Player(.2f, .2f, R.xml.mesh, R.xml.mesh, R.drawable.pack_icon, R.drawable.pack_icon) };
		sim = new Simulation(players);
		sim.SetGround(ground);
		// Players can only be placed on the ground after SetGround has run, so these two calls
		// must stay in this order.
		sim.SetPlayerHeightFromGround();
		Camera.CONTROLMODE = Camera.ControlModes.STATIONARY;
		camera = new Camera(.5f, .5f, .5f, false);
		Camera.GroundBinding = ground;
		camera.TrackPlayer(players[0]);

		// run measures its step from sim.Time, so seeding it with the clock makes the first step
		// about one frame long.
		sim.Time = System.nanoTime();
		frame();
		// PowerUp starts the charge, and the 30 frames that follow take about a second before
		// Shoot fires with players[0].power.
		sim.PowerUp();
		for (int i = 0; i < 30; i++)
			frame();
		sim.Shoot();
		Bullet shot = sim.bullets.get(0);
		System.out.println("Fired: " + sim.History() + ", power " + players[0].power);
		while (!shot.exploding)
			frame();
		System.out.printf("The shot exploded at (%.3f, %.3f, %.3f), ground height there %.3f%n",
				shot.x, shot.y, shot.z, ground.GetHeightFromMesh(shot.x, shot.z));
		// Once the shot has exploded, this loop waits until its explosions end and the bullet has
		// left the list.
		while (!sim.bullets.isEmpty())
			frame();
		System.out.println("Now aiming: " + sim.Summary());
		System.out.println("Bullets in flight: " + sim.bullets.size() + ", in the pool: "
				+ Simulation.RainDrops.Available.size());
		System.out.println("Textures loaded: " + TextureManager.TextureDB.get(stub.gl).Textures.keySet());
		System.out.println("GL calls made: " + stub.calls.size());
	}

	/** One frame, as a renderer's onDrawFrame draws it, about 30 a second. */
	void frame() {
		try {
			// The 33 ms sleep keeps frames at roughly real time, since each run takes its step
			// length from the clock.
			Thread.sleep(33);
		} catch (InterruptedException e) {
		}
		sim.run();
		TextureManager.Step(stub.gl);
		stub.gl.glLoadIdentity();
		camera.Draw(stub.gl);
		clouds.draw(stub.gl);
		env.draw(stub.gl);
		ground.draw(stub.gl);
		sim.draw(stub.gl);
		sim.drawUI(stub.gl);
	}
}
