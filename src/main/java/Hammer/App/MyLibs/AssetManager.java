package Hammer.App.MyLibs;

import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The engine's assets: levels and textures kept in zip assets, plain assets or URIs.
 */
public class AssetManager {

	/**
	 * Gives a stream over the entry named file inside the zip asset zip.
	 */
	static InputStream openZipEntry(android.content.res.AssetManager assets, String zip,
			String file) throws IOException {
		ZipInputStream in = new ZipInputStream(assets.open(zip));
		for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
			if (e.getName().equals(file))
				return in;
		in.close();
		throw new FileNotFoundException(file + " is not in " + zip);
	}

	public static class Level {
		String zip, heightmap, texturemap, name;

		public Level(String zip, String heightmap, String texturemap, String name) {
			this.zip = zip;
			this.heightmap = heightmap;
			this.texturemap = texturemap;
			this.name = name;
		}

		public InputStream getHeightmapStream() throws IOException {
			return openZipEntry(APPSTATICS.CTX.getAssets(), zip, heightmap);
		}

		/**
		 * android.resource://package/zip/file, which TextureManager splits into the zip and the
		 * file inside it.
		 */
		public String getTextureName() {
			return "android.resource://" + APPSTATICS.CTX.getPackageName() + "/" + zip + "/"
					+ texturemap;
		}
	}

	public static class BasicAsset {
		String gzResource;
		public String TextureFile;
		String AbsoluteURI;

		public BasicAsset(String gzResource, String TextureFile, String AbsoluteURI) {
			this.gzResource = gzResource;
			this.TextureFile = TextureFile;
			this.AbsoluteURI = AbsoluteURI;
		}

		/**
		 * With a zip URI (android.resource://package/zip), the entry TextureFile of that
		 * package's zip asset; otherwise TextureFile itself, a URI or a plain asset.
		 */
		public InputStream getStream() throws Exception {
			if (gzResource != null) {
				Uri zip = Uri.parse(gzResource);
				return openZipEntry(APPSTATICS.CTX.createPackageContext(zip.getAuthority(), 0)
						.getAssets(), zip.getLastPathSegment(), TextureFile);
			}
			Uri uri = Uri.parse(TextureFile);
			if (uri.getScheme() != null)
				return APPSTATICS.CTX.getContentResolver().openInputStream(uri);
			return APPSTATICS.CTX.getAssets().open(TextureFile);
		}

		public String getTextureName() {
			return TextureFile;
		}

		public void Debug() {
			Log.d("MetalRain", "BasicAsset: " + gzResource + " " + TextureFile + " " + AbsoluteURI);
		}
	}
}
