/*
 * Shares one parsed MeshInstance per resource id through the static Meshes map, so every Mesh
 * built from the same resource draws the same buffers with the first texture given.
 */
package Hammer.App.MyLibs;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class Mesh extends BasicObject {
	public Mesh(int resource, String texture) {
		mi = Meshes.get(resource);
		if (mi == null) {
			mi = new MeshInstance(resource, texture);
			Meshes.put(resource, mi);
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (mi != null)
			mi.draw(gl);

	}

	enum NOV {
		NORMAL, VERTEX
	}

	static HashMap<Integer, MeshInstance> Meshes = new HashMap<Integer, MeshInstance>();

	public MeshInstance mi = null;
}
