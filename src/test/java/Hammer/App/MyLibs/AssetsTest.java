/*
 * Checks the asset path under Robolectric. It covers a plugin cursor opening its row's zip, and
 * levels and basic assets reading from zip entries, plain assets and resource URIs. It also covers
 * the texture manager loading, binding, expiring and destroying textures, and the ground and
 * clouds drawing with the textures they load. Each test starts from Scene.host, and boundBefore
 * reports which texture was bound when a given draw call ran.
 */
package Hammer.App.MyLibs;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.opengles.GL10;

import gl.GLStub;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	/**
	 * The resource URI of the level pack's package; tests append either a zip name or a resource
	 * id to it.
	 */
	static final String PACK = "android.resource://addons.metalrain.ca.olddemolevels/";

	@Before
	public void host() {
		Scene.host();
	}

	@Test
	public void pluginCursorOpensTheZipOfItsRowOrGivesNull() throws Exception {
		PluginCursor c = new PluginCursor(new String[] { "_id", "zip" });
		c.addRow(new Object[] { 1, "Default.zip" });
		c.addRow(new Object[] { 2, "Missing.zip" });
		c.moveToFirst();
		ZipInputStream zip = c.getZipStream();
		List<String> names = new ArrayList<String>();
		while (zip.available() > 0 && names.add(String.valueOf(zip.getNextEntry())) && names.size() < 3);
		assertTrue(names.contains("clouds_heightmap.jpg"));
		c.moveToNext();
		// The second row names a zip that is absent from the assets, and getZipStream gives null
		// for it rather than throwing.
		assertNull(c.getZipStream());
	}

	@Test
	public void assetsComeFromZipEntriesPlainAssetsAndUris() throws Exception {
		AssetManager.Level level = Scene.level();
		assertEquals(64, BitmapFactory.decodeStream(level.getHeightmapStream()).getWidth());
		assertEquals(PACK + "Default.zip/clouds_texturemap.jpg", level.getTextureName());
		String zip = PACK + "Default.zip";
		Bitmap map = BitmapFactory.decodeStream(new AssetManager.BasicAsset(zip, "clouds_texturemap.jpg", zip).getStream());
		assertNotEquals(map.getPixel(0, 0), map.getPixel(32, 32));
		assertEquals(32, BitmapFactory.decodeStream(new AssetManager.BasicAsset(null, "noise.png", null).getStream()).getWidth());
		String icon = PACK + R.drawable.pack_icon;
		assertEquals(32, BitmapFactory.decodeStream(new AssetManager.BasicAsset(null, icon, null).getStream()).getHeight());
		// A missing entry surfaces as FileNotFoundException, thrown by openZipEntry after it has
		// scanned every entry.
		assertThrows(FileNotFoundException.class, () -> new AssetManager.BasicAsset(zip, "none.jpg", zip).getStream());
	}

	@Test
	public void texturesLoadOnAThreadBindAndAreCollected() throws Exception {
		GLStub stub = new GLStub();
		// The four names are a bare resource id, a level texture inside a zip, a plain asset and a
		// package resource URI; four distinct ids show that each one loads as its own texture.
		String[] names = { "" + R.drawable.pack_icon, Scene.level().getTextureName(),
				APPSTATICS.Models.get("NoiseTexture"), PACK + R.drawable.pack_icon };
		List<Integer> ids = new ArrayList<Integer>();
		for (String name : names)
			ids.add(Scene.load(stub, name));
		assertEquals(4, new java.util.HashSet<Integer>(ids).size());
		stub.calls.clear();
		TextureManager.activateTexture(stub.gl, names[1]);
		GLStub.Call bind = stub.calls.get(stub.calls.size() - 1);
		assertEquals("glBindTexture", bind.name);
		assertEquals((int) ids.get(1), bind.i(1));

		// Pulling last_used back by 2e9 makes the first texture stale, so the next load deletes
		// its GL name and drops it from the map.
		TextureManager.TextureDB.get(stub.gl).Textures.get(names[0]).last_used -= 2000000000L;
		stub.calls.clear();
		int last = Scene.load(stub, APPSTATICS.Models.get("Cursor"));
		assertTrue(stub.calls("glDeleteTextures").stream().anyMatch(c -> ((int[]) c.args[1])[0] == ids.get(0)));
		assertNull(TextureManager.TextureDB.get(stub.gl).Textures.get(names[0]));

		stub.calls.clear();
		int left = TextureManager.TextureDB.get(stub.gl).Textures.size();
		TextureManager.Destroy(stub.gl);
		GLStub.Call delete = stub.calls("glDeleteTextures").get(0);
		// Destroy deletes every remaining texture in a single glDeleteTextures call, whose count
		// equals the size of the map.
		assertEquals(left, delete.i(0));
		assertTrue(java.util.Arrays.stream((int[]) delete.args[1]).anyMatch(id -> id == last));
		TextureManager.clearAll();

		GLStub drawn = new GLStub();
		Scene.load(drawn, APPSTATICS.Models.get("GradientTexture"), APPSTATICS.Models.get("VGradientTexture"));
		assertEquals(2, drawn.calls("glGenTextures").size());
	}

	@Test
	public void groundFollowsTheHeightmapAndDrawsWithTheLevelTexture() throws Exception {
		Ground ground = Scene.ground(.5);
		// Dividing by the .5 height scale and multiplying by 256 turns the centre height back into
		// a grey level, which the test expects to be near 128.
		float grey = Math.round(ground.GetHeightFromMesh(.5f, .5f) / .5f * 256);
		assertEquals(128, grey, 2);
		assertEquals(0, ground.GetHeightFromMesh(.1f, .1f), .01);
		// 3.5/16 lies halfway between columns 3 and 4 of the 16-cell mesh, so the height there
		// must be the mean of those two node heights.
		float between = ground.GetHeightFromMesh(3.5f / 16, .5f);
		assertEquals((ground.GetHeight(3, 8) + ground.GetHeight(4, 8)) / 2, between, 1e-5);
		assertNotEquals(ground.GetHeight(3, 8), ground.GetHeight(4, 8), 1e-3);
		// This is node (1, 1) of the 17-wide vertex grid with three floats per normal; adding 1
		// reads the y component, which is 1 where the ground is flat.
		int node = (17 + 1) * 3;
		assertEquals(1, ground.normalBfr.get(node + 1), 1e-6);
		assertNotEquals(1, ground.normalBfr.get((17 * 8 + 3) * 3 + 1), 1e-3);

		// A heightmap that is missing from the zip gives a flat ground instead of an exception.
		Ground flat = new Ground(new AssetManager.Level("Default.zip", "none.jpg", "none.jpg", "Flat"), 1, 1, 4, .5, 1, false);
		assertEquals(0, flat.GetHeightFromMesh(.5f, .5f), 0);

		Ground raised = Scene.ground(-.5);
		// With a -.5 scale the expected height is 1 + .5 × grey/256, so the corner, where the grey
		// is 0, reads 1.
		assertEquals(1 + .5 * grey / 256, raised.GetHeightFromMesh(.5f, .5f), .01);
		assertEquals(1, raised.GetHeightFromMesh(.1f, .1f), .01);

		GLStub stub = new GLStub();
		int texture = Scene.load(stub, ground.LevelDef.getTextureName());
		stub.calls.clear();
		ground.draw(stub.gl);
		List<GLStub.Call> strips = stub.calls("glDrawElements");
		// There is one strip for each of the 16 mesh rows, whereas draw2 issues a single indexed
		// triangle list of 16 × 16 × 6 indices.
		assertEquals(16, strips.size());
		assertEquals(GL10.GL_TRIANGLE_STRIP, strips.get(0).i(0));
		assertEquals(texture, boundBefore(stub, strips.get(0)));
		stub.calls.clear();
		ground.draw2(stub.gl);
		GLStub.Call list = stub.calls("glDrawElements").get(0);
		assertEquals(GL10.GL_TRIANGLES, list.i(0));
		assertEquals(16 * 16 * 6, list.i(1));
		assertEquals(16 * 16 * 6, ((ShortBuffer) list.args[3]).remaining());
		assertEquals(texture, boundBefore(stub, list));
	}

	@Test
	public void cloudsScrollTheNoiseTextureWithTheWind() throws Exception {
		Clouds clouds = new Clouds(4, 4, 8, 1, 4);
		GLStub stub = new GLStub();
		int noise = Scene.load(stub, APPSTATICS.Models.get("NoiseTexture"));
		Simulation.WindX = .25f;
		stub.calls.clear();
		clouds.draw(stub.gl);
		List<GLStub.Call> rows = stub.calls("glDrawElements");
		assertEquals(8, rows.size());
		assertEquals(noise, boundBefore(stub, rows.get(0)));
		assertTrue(stub.calls("glTranslatef").stream().anyMatch(c -> c.f(0) == .25f));
		assertTrue(stub.calls("glActiveTexture").stream().noneMatch(c -> c.i(0) == GL10.GL_TEXTURE1));
		APPSTATICS.MULTI_TEXTURE_SKY = true;
		stub.calls.clear();
		clouds.draw(stub.gl);
		APPSTATICS.MULTI_TEXTURE_SKY = false;
		assertTrue(stub.calls("glActiveTexture").stream().anyMatch(c -> c.i(0) == GL10.GL_TEXTURE1));
		assertEquals(2, stub.calls("glBindTexture").stream().filter(c -> c.i(1) == noise).count());
		assertEquals(2, stub.calls("glTranslatef").stream().filter(c -> c.f(0) == .25f).count());
	}

	/** The texture bound last before the given call. */
	static int boundBefore(GLStub stub, GLStub.Call call) {
		int bound = 0;
		for (GLStub.Call c : stub.calls.subList(0, stub.calls.indexOf(call)))
			if (c.name.equals("glBindTexture"))
				bound = c.i(1);
		return bound;
	}
}
