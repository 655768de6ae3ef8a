package Hammer.App.MyLibs;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the world's objects: a position that draws itself. A plain object never dies.
 */
public class BasicObject extends GameEntity {

	public void draw(GL10 gl) {
	}

	public boolean dead() {
		return false;
	}
}
