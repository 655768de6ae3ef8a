package Hammer.App.MyLibs;

import static org.junit.Assert.fail;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import gl.GLStub;

/** What the tests build as the game builds it: the level of Default.zip and loaded textures. */
class Scene {
	/** The host loads the level pack, whose provider sets APPSTATICS.CTX. */
	static void host() {
		RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse("content://addons.metalrain.ca.olddemolevels"), null, null, null, null);
	}

	/** Puts the camera's view partitions where every point is in view. */
	static void seeAll() {
		for (SpriteManager.Partition p : Camera.sp) {
			p.x = 0;
			p.y = -100;
			p.theta = 0;
		}
	}

	static AssetManager.Level level() {
		return new AssetManager.Level("Default.zip", "clouds_heightmap.jpg", "clouds_texturemap.jpg", "Test");
	}

	static Ground ground(double h) {
		return new Ground(level(), 1, 1, 16, h, 1, false);
	}

	/** Frames of activateTexture for each name and Step until every texture has an id; gives the first's. */
	static int load(GLStub stub, String... names) throws InterruptedException {
		for (int i = 0; i < 5000; i++) {
			boolean loaded = true;
			for (String name : names) {
				TextureManager.activateTexture(stub.gl, name);
				loaded &= TextureManager.TextureDB.get(stub.gl).Textures.containsKey(name);
			}
			if (loaded)
				return TextureManager.TextureDB.get(stub.gl).Textures.get(names[0]).tex_id;
			TextureManager.Step(stub.gl);
			Thread.sleep(2);
		}
		fail(names[0] + " never loaded");
		return 0;
	}
}
