/*
 * Holds a public x, y, z position that other code reads.
 */
package Hammer.App.MyLibs;

public class GameEntity {
	
	public float x;
	public float y;
	public float z;
}
