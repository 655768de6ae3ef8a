package Hammer.App.MyLibs;

import javax.microedition.khronos.opengles.GL10;

/**
 * A shot that flies under gravity, bursts into a few explosions, and is dead once they end.
 */
public class Bullet extends BasicObject {
	public float xs, ys, zs;
	public float life;
	public int count;
	public boolean exploding;
	public boolean dead;
	public Mesh myBullet = new Mesh(R.xml.mesh, null);
	Explosion[] explosions = new Explosion[3];

	public Bullet(float x_start, float y_start, float z_start, float speed_value,
			float horizontal_inclination, float vertical_inclination) {
		Reset(x_start, y_start, z_start, speed_value, horizontal_inclination,
				vertical_inclination);
	}

	/**
	 * horizontal is the heading in degrees about y, vertical the inclination in degrees above the
	 * horizontal.
	 */
	public void Reset(float x_start, float y_start, float z_start, float speed_value,
			float horizontal_inclination, float vertical_inclination) {
		x = x_start;
		y = y_start;
		z = z_start;
		double h = Math.toRadians(horizontal_inclination);
		double v = Math.toRadians(vertical_inclination);
		xs = (float) (speed_value * Math.cos(v) * Math.sin(h));
		ys = (float) (speed_value * Math.sin(v));
		zs = (float) (speed_value * Math.cos(v) * Math.cos(h));
		life = 0;
		count = 0;
		exploding = false;
		dead = false;
	}

	public void move(float Seconds) {
		life += Seconds;
		if (exploding) {
			dead = true;
			for (Explosion e : explosions) {
				e.move(Seconds);
				dead &= e.dead();
			}
		} else {
			x += xs * Seconds;
			y += ys * Seconds;
			z += zs * Seconds;
			ys += Simulation.gravity * Seconds;
		}
	}

	/**
	 * Takes effect once: the explosions start where the bullet is.
	 */
	public void explode() {
		if (exploding)
			return;
		exploding = true;
		for (int i = 0; i < explosions.length; i++) {
			if (explosions[i] == null)
				explosions[i] = new Explosion(x, y, z);
			else
				explosions[i].reset(x, y, z);
		}
	}

	@Override
	public boolean dead() {
		return dead;
	}

	@Override
	public void draw(GL10 gl) {
		if (exploding) {
			for (Explosion e : explosions)
				e.draw(gl);
			return;
		}
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		myBullet.draw(gl);
		gl.glPopMatrix();
	}

	public boolean HasHitGround(Ground ground) {
		return ground != null && y <= ground.GetHeightFromMesh(x, z);
	}
}
