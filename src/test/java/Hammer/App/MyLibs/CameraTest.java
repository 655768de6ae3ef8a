/*
 * Checks the camera and its helpers under Robolectric. Drawing turns the view and keeps the eye
 * above a bound ground, and sensor events turn the camera until input is disabled. Matrix,
 * trackedFloat, Pool and DirectBufferHelper are checked for their arithmetic and pooling rules.
 * host resets the camera's shared statics before each test.
 */
package Hammer.App.MyLibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.nio.FloatBuffer;

import gl.GLStub;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	@Before
	public void host() {
		Scene.host();
		Camera.DISABLE_INPUT = false;
		Camera.resetSpeedBuffer();
		for (trackedFloat r : Camera.Rot)
			r.value = r.raw = 0;
	}

	/**
	 * Points the camera, draws one frame on a fresh stub and returns the yaw plus the eye vector's
	 * x and z, so that two headings can be compared.
	 */
	float[] heading(Camera camera, float direction) {
		Camera.PointInDirection(direction);
		GLStub stub = new GLStub();
		camera.Draw(stub.gl);
		return new float[] { Camera.CurrentYRot, Camera.EyeVector.x, Camera.EyeVector.z };
	}

	@Test
	public void drawTurnsTheViewAndKeepsTheEyeAboveTheGround() {
		Camera.CONTROLMODE = Camera.ControlModes.STATIONARY;
		Camera camera = new Camera(.5f, -1, .5f, false);
		Camera.GroundBinding = Scene.ground(.5);
		float[] before = heading(camera, 0), after = heading(camera, 90);
		// The yaw difference is folded into the range 0 to 360, so a wrap past 360 still reads 90.
		assertEquals(90, ((after[0] - before[0]) % 360 + 360) % 360, 1e-3);
		assertEquals(0, before[1] * after[1] + before[2] * after[2], 1e-5);
		assertEquals(1, after[1] * after[1] + after[2] * after[2], 1e-5);
		// The eye sits .04 above the ground beneath it, even though the camera was created at y
		// -1.
		assertEquals(Camera.GroundBinding.GetHeightFromMesh(Camera.x, Camera.z) + .04f, Camera.y, 1e-6);
		assertEquals(Camera.x, Camera.sp[0].x, 0);
		assertEquals(-Math.atan2(after[1], after[2]), Camera.sp[0].theta, 1e-5);
		Camera.GroundBinding = null;

		camera.NewPosition(.2f, .3f, .4f);
		assertEquals(.3f, Camera.Offset[1].raw, 0);
		// A speed buffer of 9 gives the offsets a buffer of 3, and resetting restores 5.
		Camera.setSpeedBuffer(9);
		assertEquals(3, Camera.Offset[1].Buffer);
		assertEquals(9, Camera.buffer, 0);
		Camera.resetSpeedBuffer();
		assertEquals(5, Camera.Offset[0].Buffer);
	}

	@Test
	public void sensorEventsTurnTheCameraUnlessInputIsDisabled() {
		SensorManager manager = (SensorManager) APPSTATICS.CTX.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(manager);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadow.addSensor(accelerometer);
		shadow.addSensor(magnetic);
		Camera camera = new Camera(0, 0, 0, true);
		// Twenty pairs of events move the smoothed value well away from zero while the raw reading
		// settles at -90.
		for (int i = 0; i < 20; i++) {
			shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 0, 9.8f }).build());
			shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[] { 20, 0, -40 }).build());
		}
		assertEquals(-90, Camera.Rot[1].raw, 1e-3);
		assertTrue(Camera.Rot[1].value < -10);
		float frozen = Camera.Rot[1].value;
		Camera.DISABLE_INPUT = true;
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[] { 20, 0, -40 }).build());
		assertEquals(frozen, Camera.Rot[1].value, 0);
		camera.Destroy();
		assertFalse(shadow.hasListener(camera));
	}

	@Test
	public void matrixRotatesAxesAndTransposes() {
		Matrix m = new Matrix();
		m.loadIdentity();
		m.rotateY((float) (Math.PI / 2));
		Vector x = m.Multiply(new Vector(1, 0, 0));
		assertArrayEquals(new float[] { 0, 0, 1 }, new float[] { x.x, x.y, x.z }, 1e-6f);
		m.rotateX((float) (Math.PI / 2));
		Vector y = new Vector(0, 1, 0);
		y.multiply(m);
		assertEquals(1, Math.abs(y.x) + Math.abs(y.y) + Math.abs(y.z), 1e-6);
		assertEquals(0, y.y, 1e-6);
		float[] values = new float[16];
		for (int i = 0; i < 16; i++)
			values[i] = i;
		Matrix t = new Matrix(values);
		// Transposing the matrix holding 0 to 15 puts 4 at index 1, and a second transpose
		// restores the original values.
		t.transpose();
		assertEquals(4, t.m[1], 0);
		assertEquals(t.getTransposedIdx(1), 4);
		t.transpose();
		assertArrayEquals(values, t.m, 0);
	}

	@Test
	public void trackedFloatPoolAndBuffers() {
		trackedFloat f = new trackedFloat(10);
		f.AddValue(16);
		for (int i = 1; i <= 6; i++)
			assertEquals(10 + i, f.Linear(), 1e-5);
		assertEquals(16, f.Linear(), 1e-5);
		trackedFloat angle = new trackedFloat(350);
		angle.AddValue(10);
		// Buffered treats the move from 350 to 10 as a +20 turn across 360: starting from -10,
		// each call covers a seventh of the remaining way, giving -50/7 and then (-50/7 × 6 + 10)
		// / 7.
		assertEquals(-50 / 7f, angle.Buffered(), 1e-4);
		assertEquals(((-50 / 7f) * 6 + 10) / 7, angle.Buffered(), 1e-4);

		Pool pool = new Pool();
		BasicObject a = new BasicObject(), b = new BasicObject();
		// MakeAvailable returns false for a new object and true for one that was grabbed and
		// handed back, and grabbing from an empty pool gives null.
		assertFalse(pool.MakeAvailable(a));
		pool.MakeAvailable(b);
		BasicObject first = pool.GrabAvailable(), second = pool.GrabAvailable();
		assertNotSame(first, second);
		assertNull(pool.GrabAvailable());
		assertTrue(pool.MakeAvailable(first));
		assertSame(first, pool.GrabAvailable());

		FloatBuffer fb = DirectBufferHelper.FloatArrayToDirectFloatBuffer(new float[] { 1, 2, 3 });
		assertEquals(0, fb.position());
		assertEquals(1, fb.get(), 0);
		assertTrue(fb.isDirect());
		assertEquals(5, DirectBufferHelper.allocate(5).remaining());
	}
}
