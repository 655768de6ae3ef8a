/*
 * Robolectric tests that draw the game's sprites, sprite tree, touch controls, bitmap text, light,
 * fog and shapes into the GL proxy of GLStub, then check the recorded calls, their arguments and
 * their counts. Before each test the level pack is queried and the camera's view partitions are
 * placed as Scene.seeAll sets them. Camera and Simulation fields written here are static and are
 * not restored, so a later test can see, for example, CurrentYRot left at 30.
 */
package Hammer.App.MyLibs;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import gl.GLStub;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {
	/**
	 * JUnit builds a new DrawTest for each test method, so every test starts with an empty call
	 * log, which then grows until calls.clear().
	 */
	GLStub stub = new GLStub();

	@Before
	public void host() {
		// This must come first: the pack provider's query sets APPSTATICS.CTX before any sprite or
		// control is built.
		Scene.host();
		Scene.seeAll();
	}

	/**
	 * Builds an event at screen point (x, y) with zero down and event times and no meta state.
	 */
	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/**
	 * Counts glDrawArrays calls since the log was last cleared, so a later count includes earlier
	 * draws unless the log was cleared.
	 */
	int draws() {
		return stub.calls("glDrawArrays").size();
	}

	@Test
	public void spritesFaceTheCameraAndAreCulledOutsideTheView() {
		Camera.x = 1;
		Camera.z = 1;
		Sprite s = new Sprite(2, 3, "noise.png");
		s.draw(stub.gl);
		// With the camera at x = 1, z = 1, the test expects the sprite's first rotation to be 45
		// degrees.
		assertEquals(45, stub.calls("glRotatef").get(0).f(0), 1e-4);
		assertEquals(1, draws());
		// At z = -101 the sprite is out of view, so its draw adds no glDrawArrays and the
		// uncleared count stays at 1.
		s.z = -101;
		s.draw(stub.gl);
		assertEquals(1, draws());

		Camera.CurrentYRot = 30;
		Sprite t = new Sprite(1, 1, R.drawable.pack_icon);
		stub.calls.clear();
		// Both sprites are expected to draw, s included while still at z = -101, and the first
		// rotation becomes 150 once the camera yaw is 30.
		Sprite.DrawSpriteArray(new Sprite[] { s, t }, stub.gl);
		assertEquals(2, draws());
		assertEquals(150, stub.calls("glRotatef").get(0).f(0), 1e-4);
		stub.calls.clear();
		t.drawHorizontal(stub.gl);
		// Index 1 is the second rotation: 90 degrees with x component 1 is a quarter turn about
		// the x axis.
		assertEquals(90, stub.calls("glRotatef").get(1).f(0), 0);
		assertEquals(1, stub.calls("glRotatef").get(1).f(1), 0);
	}

	@Test
	public void spriteManagerDrawsBackToFrontFromTheCamera() {
		SpriteManager manager = new SpriteManager();
		// The three sprites share x = .5 and differ only in z, so the order in which they draw
		// shows the sort.
		for (float z : new float[] { .9f, .1f, .7f }) {
			Sprite s = new Sprite(1, 1, "noise.png");
			s.x = .5f;
			s.z = z;
			manager.AddStaticSprite(s);
		}
		manager.BuildTree();
		// After BuildTree the trunk keeps no sprites and its Back branch holds one.
		assertEquals(0, manager.myTree.Trunk.SpriteList.size());
		assertEquals(1, manager.myTree.Trunk.Back.SpriteList.size());
		Camera.x = .5f;
		// With the camera at z = 5, sprites at z = .1, .7 and .9 lie 4.9, 4.3 and 4.1 away, so
		// back-to-front order is .1, .7, .9.
		Camera.z = 5;
		manager.Draw(stub.gl);
		List<Float> order = new ArrayList<Float>();
		float z = 0;
		// Each draw is paired with the z of the latest glTranslatef before it, which is taken as
		// that sprite's position.
		for (GLStub.Call c : stub.calls)
			if (c.name.equals("glTranslatef"))
				z = c.f(2);
			else if (c.name.equals("glDrawArrays"))
				order.add(z);
		assertEquals(.1f, order.get(0), 0);
		assertEquals(3, order.size());
		assertEquals(.9f, order.get(2), 0);
	}

	@Test
	public void controlsReactToTouchesAndDrawTheirQuads() {
		Toggle toggle = new Toggle(100, 50, "noise.png", "Fine");
		toggle.x = 200;
		toggle.y = 100;
		// The press at (210, 110) falls on the 100 by 50 toggle at (200, 100); it marks the toggle
		// pressed but does not flip it until release.
		toggle.checkInput(touch(MotionEvent.ACTION_DOWN, 210, 110));
		assertTrue(toggle.pressed);
		assertFalse(toggle.enabled);
		// A release outside, at x = 400, leaves the toggle off and reports no click.
		toggle.checkInput(touch(MotionEvent.ACTION_UP, 400, 110));
		assertFalse(toggle.enabled || toggle.checkClick());
		toggle.checkInput(touch(MotionEvent.ACTION_UP, 210, 110));
		assertTrue(toggle.enabled);
		// A click is reported once, so the next checkClick returns false.
		assertTrue(toggle.checkClick());
		assertFalse(toggle.checkClick());
		toggle.setValue(false);
		assertFalse(toggle.enabled);

		Button button = new Button(100, 50, "noise.png", "Fire");
		button.x = 200;
		button.y = 100;
		button.checkInput(touch(MotionEvent.ACTION_DOWN, 400, 100));
		assertFalse(button.pressed);
		// (190, 90) lies left of and above (200, 100) yet still presses the button, so its hit
		// area reaches past x, y on that side.
		button.checkInput(touch(MotionEvent.ACTION_DOWN, 190, 90));
		assertTrue(button.pressed);
		button.draw(stub.gl);
		// While the button is pressed, its second translate is expected to carry y = .5.
		assertEquals(.5f, stub.calls("glTranslatef").get(1).f(1), 0);
		button.checkInput(touch(MotionEvent.ACTION_UP, 190, 90));
		assertFalse(button.pressed);

		Joypad pad = new Joypad(100, 100, "noise.png", "Move");
		pad.x = 100;
		pad.y = 100;
		// A move with no press before it leaves the joypad at rest.
		pad.checkInput(touch(MotionEvent.ACTION_MOVE, 300, 300));
		assertEquals(0, Joypad.getX(), 0);
		pad.checkInput(touch(MotionEvent.ACTION_DOWN, 90, 90));
		pad.checkInput(touch(MotionEvent.ACTION_MOVE, 190, 40));
		// Offsets run from the press point, not from the pad position: 190 - 90 = 100 across and
		// 40 - 90 = -50, each divided by slowDown.
		assertEquals(100f / Joypad.slowDown, Joypad.getX(), 1e-6);
		assertEquals(-50f / Joypad.slowDown, Joypad.getY(), 1e-6);
		stub.calls.clear();
		pad.draw(stub.gl);
		// A held pad draws five quads; after release it draws one.
		assertEquals(5, draws());
		assertEquals(GL10.GL_VERTEX_ARRAY, stub.calls("glEnableClientState").get(0).i(0));
		pad.checkInput(touch(MotionEvent.ACTION_UP, 190, 40));
		assertEquals(0, Joypad.getX(), 0);
		stub.calls.clear();
		pad.draw(stub.gl);
		assertEquals(1, draws());

		UIElement element = new UIElement(20, 10, "noise.png");
		element.x = 5;
		stub.calls.clear();
		element.draw(stub.gl);
		assertEquals(5, stub.calls("glTranslatef").get(0).f(0), 0);
		// The width of 20 becomes the x scale of the unit quad.
		assertEquals(20, stub.calls("glScalef").get(0).f(0), 0);
		assertEquals(GL10.GL_TRIANGLE_FAN, stub.calls("glDrawArrays").get(0).i(0));

		Camera.CurrentYRot = 30;
		stub.calls.clear();
		new Compass(32, 32, "cursor.png").draw(stub.gl);
		// The compass turns by the camera yaw set just before it.
		assertEquals(30, stub.calls("glRotatef").get(0).f(0), 0);
		assertEquals(GL10.GL_VERTEX_ARRAY, stub.calls("glEnableClientState").get(0).i(0));
		TouchCursor cursor = new TouchCursor(32, 32, "cursor.png");
		cursor.x = 40;
		stub.calls.clear();
		cursor.draw(stub.gl);
		assertEquals(32, stub.calls("glRotatef").get(0).f(0), 1e-5);
		assertEquals(2, draws());
	}

	@Test
	public void spriteMapDrawsEachKnownCharacterFromItsCell() {
		SpriteMap text = new SpriteMap(16, 16, "noise.png", 10, 10);
		float[] cell = new float[8];
		// Cell 23 of a 10 by 10 grid is row 2, column 3, so its texture corners span .3 to .4
		// across and .2 to .3 down.
		text.MapBuffer[23].get(cell);
		assertArrayEquals(new float[] { .3f, .2f, .4f, .2f, .4f, .3f, .3f, .3f }, cell, 1e-6f);
		text.draw(stub.gl, "ab\n~c");
		List<GLStub.Call> quads = stub.calls("glTexCoordPointer");
		// 'a', 'b' and 'c' draw while '~' draws nothing, giving three draws; 'c' comes last and
		// uses MapBuffer[2].
		assertEquals(3, draws());
		assertSame(text.MapBuffer[2], quads.get(quads.size() - 1).args[3]);
		// The line break is expected to appear in the log as a translate by (-.5, 1).
		assertTrue(stub.calls("glTranslatef").stream().anyMatch(c -> c.f(0) == -.5f && c.f(1) == 1));
	}

	@Test
	public void lightAndEnvironmentFollowGameTime() {
		Light light = new Light(1, 2, 3);
		light.NewColor(.2f, .3f, .4f);
		light.initialize(stub.gl);
		light.Draw(stub.gl);
		List<GLStub.Call> lights = stub.calls("glLightfv");
		// Light number num maps onto GL_LIGHT0 + num.
		assertEquals(GL10.GL_LIGHT0 + light.num, lights.get(0).i(0));
		assertEquals(.5f, ((FloatBuffer) lights.get(0).args[2]).get(0), 0);
		// The second glLightfv buffer carries .3, the green given to NewColor.
		assertEquals(.3f, ((FloatBuffer) lights.get(1).args[2]).get(1), 0);
		FloatBuffer position = (FloatBuffer) lights.get(2).args[2];
		// The position keeps y at twice x, as the constructor's 1 and 2 do, and has w = 1, which
		// GL treats as a positional light.
		assertEquals(2 * position.get(0), position.get(1), 1e-6);
		assertTrue(position.get(0) > 0);
		assertEquals(1, position.get(3), 0);

		Environment env = new Environment();
		// At game time 5π/2 the light's offsets are expected to be 0 and 100.
		Simulation.CurrentGameTime = 5 * Math.PI / 2;
		env.draw(stub.gl);
		assertEquals(0, env.MyLight.Offset[0].raw, 1e-4);
		assertEquals(100, env.MyLight.Offset[1].raw, 1e-4);
		assertEquals(1, stub.calls("glFogfv").size());
		// Color is static, so it is saved here and put back after the step.
		float[] target = Environment.Color.clone();
		// With a black target, one updateEnv shows the step size: fog moves 1/51 of the way, so
		// (50 × before + 0) / 51 = before × 50 / 51.
		Environment.Color = new float[] { 0, 0, 0 };
		float before = Environment.fogColor[0];
		env.updateEnv();
		Environment.Color = target;
		assertEquals(before * 50 / 51, Environment.fogColor[0], 1e-5);
	}

	@Test
	public void shapesDrawTheirFaces() {
		new Cube().draw(stub.gl);
		// 36 indices make 12 triangles, two for each of six faces.
		assertEquals(36, stub.calls("glDrawElements").get(0).i(1));
		stub.calls.clear();
		new Cube3().draw(stub.gl);
		// 24 indices are four per face, and the last recorded call is expected to be glEnable.
		assertEquals(24, stub.calls("glDrawElements").get(0).i(1));
		assertEquals("glEnable", stub.calls.get(stub.calls.size() - 1).name);
		stub.calls.clear();
		new Cube2().draw(stub.gl);
		// Six separate draws, one per face.
		assertEquals(6, draws());
		stub.calls.clear();
		new Square(true).draw(stub.gl);
		assertEquals(1, draws());
		// The third argument of glDrawArrays is the vertex count, which is four for the square.
		assertEquals(4, stub.calls("glDrawArrays").get(0).i(2));
		assertEquals(90, stub.calls("glRotatef").get(0).f(0), 0);
		stub.calls.clear();
		new Square(false).draw(stub.gl);
		// Only the true variant rotates.
		assertEquals(0, stub.calls("glRotatef").size());

		// Only the end points are checked; the later arguments are not.
		GlLine line = new GlLine(0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2);
		line.ChangeStart(.1f, .2f, .3f);
		line.ChangeEnd(new Vector(4, 5, 6));
		line.DrawLine(stub.gl);
		float[] ends = new float[6];
		((FloatBuffer) stub.calls("glVertexPointer").get(1).args[3]).get(ends);
		// The second vertex pointer is expected to hold the start and end set after construction,
		// not the constructor's.
		assertArrayEquals(new float[] { .1f, .2f, .3f, 4, 5, 6 }, ends, 0);
	}
}
