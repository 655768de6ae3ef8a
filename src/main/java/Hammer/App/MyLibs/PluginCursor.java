package Hammer.App.MyLibs;

import android.database.MatrixCursor;
import android.util.Log;

import java.io.IOException;
import java.util.zip.ZipInputStream;

public class PluginCursor extends MatrixCursor {

	/**
	 * Sole constructor for creating a cursor that represents a plugin zip
	 * stream.
	 * 
	 * @param columnNames
	 *            An array of string labels for the columns that are returned
	 */
	public PluginCursor(String[] columnNames) {
		super(columnNames);
	}

	/**
	 * Opens the asset named in column 1 of the current row; on any failure this logs and returns
	 * null, so callers must check for null.
	 */
	protected ZipInputStream getZipStream() throws IOException {
		ZipInputStream in = null;
		try {
			Log.d("MetalRain", "Getting zip stream 0");
			Log.d("MetalRain", "Getting zip stream 1");
			in = new ZipInputStream(APPSTATICS.CTX.getAssets().open(
					this.getString(1)));
			Log.d("MetalRain", "Getting zip stream 2");

		} catch (Exception e) {
			// Handle the zip file not being found
			Log.e("MetalRain",
					"There has been a exception opening a plugin zip file: "
							+ e.getMessage());
		}
		return in;

	}

}
