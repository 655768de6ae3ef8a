package Hammer.App.MyLibs;

import android.util.Log;

public class Vector {
	public float x;
	public float y;
	public float z;

	public Vector(float x, float y, float z) {
		set(x, y, z);
	}

	/**
	 * The cross product b × a, so that the edges along +x and +z of a flat grid give (0, 1, 0).
	 */
	public Vector(Vector a, Vector b) {
		this(b.y * a.z - b.z * a.y, b.z * a.x - b.x * a.z, b.x * a.y - b.y * a.x);
	}

	public Vector sub(Vector v) {
		return new Vector(x - v.x, y - v.y, z - v.z);
	}

	public void normalize() {
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		x /= length;
		y /= length;
		z /= length;
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void copy(Vector v) {
		set(v.x, v.y, v.z);
	}

	/**
	 * Turns the vector about the y axis by theta radians.
	 */
	public void RotateY(float theta) {
		float c = (float) Math.cos(theta);
		float s = (float) Math.sin(theta);
		set(x * c + z * s, y, -x * s + z * c);
	}

	public void multiply(Matrix m) {
		copy(m.Multiply(this));
	}

	public void debug(String name) {
		Log.d("MetalRain", name + ": " + x + " " + y + " " + z);
	}
}
