package Hammer.App.MyLibs;

import android.content.Context;

import java.util.HashMap;

/**
 * App-wide statics: the context, the texture names of the library's models and the screen size.
 */
public class APPSTATICS {
	public static Context CTX;
	public static boolean MULTI_TEXTURE_SKY = false;
	public static int screen_width;
	public static int screen_height;
	/**
	 * Height above the shooter at which a shot starts, beyond the direct-hit distance.
	 */
	public static float BULLETHEIGHT = .03f;
	/**
	 * Model names mapped to the assets that TextureManager loads for them.
	 */
	public static HashMap<String, String> Models = new HashMap<String, String>();
	static {
		Models.put("ExplosionTexture", "explosion.png");
		Models.put("Cursor", "cursor.png");
		Models.put("GradientTexture", "gradient.png");
		Models.put("VGradientTexture", "vgradient.png");
		Models.put("NoiseTexture", "noise.png");
	}
}
