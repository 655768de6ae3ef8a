/*
 * Simulates one explosion sprite that grows and then shrinks over a random lifetime. reset
 * randomizes size, start delay, lifetime and spin, move advances age, and draw sizes one shared
 * static sprite by a sine of the age fraction and draws it with additive blending. dead becomes
 * true once age passes lifetime plus the random delay.
 */
package Hammer.App.MyLibs;

import javax.microedition.khronos.opengles.GL10;

public class Explosion extends BasicObject {

	/**
	 * Shared by every Explosion and created once, in the first reset; each draw overwrites its
	 * position, size and rotation before drawing it.
	 */
	static Sprite basicExplosion;

	float theta;
	float age;
	float max_age;
	float multiplier;
	float delayStart;
	float rX = (float) Math.random() * 5;
	float rY = (float) Math.random() * 5;
	float rZ = (float) Math.random() * 5;
	float random = 0;

	public Explosion(double x, double y, double z) {
		reset(x, y, z);
	}

	public void reset(double x, double y, double z) {
		age = 0;
		max_age = 2;
		multiplier = .15f;
		delayStart = .2f;
		random = (float) Math.random();
		// multiplier ends in [0, .15) and delayStart in [0, .2).
		multiplier = (float) Math.random() * multiplier;
		delayStart = (float) Math.random() * delayStart;
		// Lifetime in [.5, 2): a random .5 gives .5 * 1.5 + .5 = 1.25 seconds.
		max_age = (float) Math.random() * (max_age - .5f) + .5f;
		this.x = (float) x;
		this.y = (float) y;
		this.z = (float) z;

		if (basicExplosion == null) {
			basicExplosion = new Sprite(.01f, .01f,
					APPSTATICS.Models.get("ExplosionTexture"));
			basicExplosion.moveUp = true;
		}
	}

	public void move(float Seconds) {
		age += Seconds;
	}

	@Override
	public boolean dead() {
		return age > max_age + delayStart;
	}

	@Override
	public void draw(GL10 gl) {
		if (!dead()) {
			basicExplosion.x = x;
			basicExplosion.y = y;
			basicExplosion.z = z;

			gl.glPushMatrix();
			float agepercentage = age / max_age;
			if (agepercentage > 1)
				agepercentage = 1;

			// The sine rises from 0 to a peak of 1 at half life and is back to 0 at max_age, so
			// the sprite has zero size during the delayStart tail before dead.
			float scaler = (float) Math.sin(agepercentage * Math.PI);
			basicExplosion.width = scaler * multiplier;
			basicExplosion.height = scaler * multiplier;
			// random - .5 lies in [-.5, .5), so at full age the angle lies in [-100, 100).
			basicExplosion.theta = (float) (200 * agepercentage * (random - .5));
			// Additive blending, which is left set after this draw.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
			basicExplosion.draw(gl);
			gl.glPopMatrix();
		}
	}
}
