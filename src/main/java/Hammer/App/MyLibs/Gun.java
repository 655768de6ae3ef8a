/*
 * Shoot returns a new Bullet built from six zero arguments.
 */
package Hammer.App.MyLibs;

public class Gun {
	
	public static enum  GunTypes{
		MINI,SATELLITE
	}

	public Bullet Shoot() {
		Bullet b = new Bullet(0,0,0,0,0,0);
		return b;
		
	}
}
