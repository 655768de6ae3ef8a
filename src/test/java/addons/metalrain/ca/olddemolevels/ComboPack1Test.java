/*
 * Queries the level pack's content provider through Robolectric's resolver and expects one row: id
 * 1 and an android.resource URI for its icon. The icon opens as an image 32 pixels wide with
 * differing pixels, and the same query is expected to leave APPSTATICS.CTX set.
 */
package addons.metalrain.ca.olddemolevels;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import Hammer.App.MyLibs.APPSTATICS;

@RunWith(RobolectricTestRunner.class)
public class ComboPack1Test {
	@Test
	public void hostCreatesPackThatAnswersItsRowAndIcon() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Cursor c = resolver.query(Uri.parse("content://" + ComboPack1.AUTHORITY), null, null, null, null);
		assertEquals(1, c.getCount());
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		assertEquals("android.resource://addons.metalrain.ca.olddemolevels/" + R.drawable.pack_icon, c.getString(1));
		Bitmap icon = BitmapFactory.decodeStream(resolver.openInputStream(Uri.parse(c.getString(1))));
		assertEquals(32, icon.getWidth());
		// Different colours at the corner and the centre show that real image data was decoded.
		assertNotEquals(icon.getPixel(0, 0), icon.getPixel(16, 16));
		assertNotNull(APPSTATICS.CTX);
	}
}
