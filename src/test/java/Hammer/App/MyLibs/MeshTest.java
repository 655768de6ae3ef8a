/*
 * Loads the mesh resource with a texture and checks that two meshes of the same resource share one
 * mi whatever their texture name. It then reads the first draw: a 45 degree turn about z, vertex
 * values of ±.005, unit normals near 1/√3, 12 vertices drawn as triangles, and the loaded texture
 * bound before the draw.
 */
package Hammer.App.MyLibs;

import static org.junit.Assert.*;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.microedition.khronos.opengles.GL10;

import gl.GLStub;

@RunWith(RobolectricTestRunner.class)
public class MeshTest {
	@Test
	public void meshResourceLoadsScaledTurnedFlippedAndShared() throws Exception {
		Scene.host();
		GLStub stub = new GLStub();
		// Meshes is a static cache, and clearing it makes this test's first Mesh start from an
		// empty cache.
		Mesh.Meshes.clear();
		int texture = Scene.load(stub, "" + R.drawable.pack_icon);
		Mesh mesh = new Mesh(R.xml.mesh, "" + R.drawable.pack_icon);
		assertSame(mesh.mi, new Mesh(R.xml.mesh, "other").mi);
		stub.calls.clear();
		mesh.draw(stub.gl);

		GLStub.Call rotate = stub.calls("glRotatef").get(0);
		assertEquals(45, rotate.f(0), 0);
		assertEquals(1, rotate.f(2), 0);
		FloatBuffer v = (FloatBuffer) stub.calls("glVertexPointer").get(0).args[3];
		FloatBuffer n = (FloatBuffer) stub.calls("glNormalPointer").get(0).args[2];
		FloatBuffer m = (FloatBuffer) stub.calls("glTexCoordPointer").get(0).args[3];
		assertArrayEquals(new float[] { .005f, .005f, .005f, -.005f, -.005f, .005f }, take(v, 6), 1e-7f);
		assertArrayEquals(new float[] { -.577f, .577f, .577f }, take(n, 3), 1e-6f);
		assertArrayEquals(new float[] { 0, .75f, 1, .75f, .5f, 0 }, take(m, 6), 1e-6f);
		GLStub.Call draw = stub.calls("glDrawArrays").get(0);
		assertEquals(GL10.GL_TRIANGLES, draw.i(0));
		assertEquals(12, draw.i(2));
		assertEquals(texture, AssetsTest.boundBefore(stub, draw));
	}

	static float[] take(FloatBuffer b, int count) {
		float[] out = new float[count];
		// duplicate() reads the values without moving the drawn buffer's position.
		b.duplicate().get(out);
		return out;
	}
}
