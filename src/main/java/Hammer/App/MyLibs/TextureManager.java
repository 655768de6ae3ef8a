/*
 * Loads textures lazily per GL context. activateTexture binds a loaded texture or queues its name.
 * Step, called repeatedly, takes one queued name at a time, decodes its bitmap on a background
 * thread and, once that thread has ended, uploads it through BindTexture on the caller's thread.
 * TextureDB keeps one TextureRecords per GL10 instance, holding the queue, the name-to-id records
 * and the loader state. Each upload first deletes textures not activated in the last second, so a
 * texture must be activated at least that often to stay loaded.
 */
package Hammer.App.MyLibs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager
{
	/* * TextureRecord entries hold a texture name, last time used, and Integer texture location
	 * 
	 * Textures maps texture names to these texture records
	 */
	
	public static ConcurrentHashMap<GL10,TextureRecords> TextureDB = new ConcurrentHashMap<GL10,TextureRecords>();
	public static boolean failed = false;
	public static void activateTexture(GL10 gl, String currentTexture)
	{
		// Unbinding first means a draw whose texture is not loaded yet renders untextured rather
		// than with whatever was bound before.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		if(currentTexture != null)
		try
		{
			//If this is the first texture loaded, we need to create a texture record for this root context
			TextureRecords tr;
			// Only this method registers a context in TextureDB; bindTexture depends on it having
			// run for gl.
			tr=TextureDB.get(gl);
			if(tr == null)
			{
				tr = new TextureRecords(gl);
				TextureDB.put(gl,tr);
				
			}

			try {
				// For a name with no record get returns null and reading tex_id throws, which
				// lands in the catch that queues the name; the contains check keeps each name
				// queued once.
				TextureRecords.TextureRecord r = tr.Textures.get(currentTexture);
				int id = r.tex_id;
				// Refreshing last_used on every bind is what keeps the texture from being deleted
				// by GarbageCollect.
				r.last_used = System.nanoTime();
				gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
			} catch (Exception e) {
				//this texture isn't yet loaded
				
				if(!tr.Unloaded_Textures.contains(currentTexture)) tr.Unloaded_Textures.add(currentTexture);
			}
		}catch(Exception e)
		{
			Log.e("MetalRain","Unable to activate texture "+currentTexture+" attempting to load again"); 		
		}
	}
	/**
	 * Uploads an already decoded bitmap under the given name; if gl has no record yet, the failed
	 * lookup is only logged.
	 */
	public static void bindTexture(GL10 gl, String currentTexture,Bitmap tempbitmap)
	{
		if(currentTexture != null && tempbitmap != null)
			try
			{

				TextureRecords tr;
				tr=TextureDB.get(gl);

				tr.BindTexture(currentTexture,tempbitmap);

			}catch(Exception e)
			{
				Log.e("MetalRain","Unable to bind texture "+currentTexture+" attempting to load again");

			}

	}

	/**
	 * Decodes the bitmap for one asset; Step runs it on its own thread and reads preparedBitmap
	 * once that thread has ended, so preparedBitmap stays null on any failure.
	 */
	public static class BitmapLoader implements Runnable
	{

		public Bitmap preparedBitmap = null;
		AssetManager.BasicAsset ba = null;
		BitmapLoader(AssetManager.BasicAsset ba)
		{
			this.ba = ba;
		}

		@Override
		public void run()
		{
			Log.i("MetalRain","Trying to load bitmap\n\n");
			ba.Debug();
			// ARGB_8888 without density scaling keeps the pixels as stored; inDither ends false
			// because the later assignment wins.
			BitmapFactory.Options myOptions = new BitmapFactory.Options();
			myOptions.inDither = true;
			myOptions.inScaled = false;
			myOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			myOptions.inDither = false;
			myOptions.inPurgeable = true;
			try {
				try {
					//First try the texture file as a resource id, otherwise read it from the asset stream
					try {
						// A TextureFile that parses as an integer is used as a resource id;
						// anything else throws NumberFormatException and falls through to the
						// asset stream.
						preparedBitmap = BitmapFactory.decodeResource(
								APPSTATICS.CTX.getResources(),
								Integer.parseInt(ba.TextureFile), myOptions);

					}
					catch(NumberFormatException e)
					{

						try {
							Log.e("MetalRain","Trying to decode via BasicAsset (probably a zip file)");
							// The wrapper makes skips done while decoding advance the full amount
							// unless the stream ends.
							preparedBitmap = BitmapFactory.decodeStream( new FlushedInputStream(ba.getStream()));
						}catch (Throwable es)
						{
							Log.i("MetalRain","Failed Loading Bitmap: "+es.getMessage());
							return;

						}
						Log.i("MetalRain", "Loaded Bitmap " + ba.getTextureName()+" "+preparedBitmap.getWidth());
					}
					catch(Throwable e)
					{
						Log.e("MetalRain","Failed Loading Bitmap: "+e.getMessage());
					}
				}
				catch(Exception e)
				{
					Log.e("MetalRain","Exception in LoadBitmap "+e.getMessage());
				}
			} catch (OutOfMemoryError e)
			{
				Log.e("MetalRain","Out of memory loading bitmap");

			}
		}
	}
	static class FlushedInputStream extends FilterInputStream
	{
		/* Makes skip() advance the full requested amount unless EOF is reached */
		public FlushedInputStream(InputStream inputStream)
		{
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException
		{
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n)
			{
				// in.skip may return 0 before the end, so one byte is read to tell EOF (-1) from a
				// stall. E.g. n=100 with skips of 60 then 0 and a byte read gives 61 so far, and
				// the loop asks for the remaining 39.
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L)
				{
					int b = read();
					if (b < 0)
					{
						break; // we reached EOF
					} else
					{
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}
/**
 * Advances the loader of gl's context; a record created here for an unregistered context is not
 * stored and has nothing queued.
 */
public static void Step(GL10 gl)
{


	try {
		TextureRecords tr;
		tr = TextureDB.get(gl);
		if (tr == null) {
			tr = new TextureRecords(gl);

		}

		tr.Step();

	} catch (Exception e) {
		Log.e("MetalRain", "Unable to retrieve or allocate texture record");
	}

}

/**
 * Deletes the GL ids of gl's context if it has a record; the record itself stays in TextureDB.
 */
public static void Destroy(GL10 gl)
{

	
    try
    {
    	TextureRecords tr;
    	tr = TextureDB.get(gl);
    	if(tr != null) tr.Destroy();
    	
    }
    catch(Exception e)
    {
    	Log.e("MetalRain","Unable to retrieve or allocate texture record");
    }
}


	/**
	 * Runs Destroy on every context's records, after which each has dropped its gl reference.
	 */
	public static void clearAll() {
		for(TextureRecords tr:TextureDB.values())
		{
			tr.Destroy();
		}
	}

	public static class TextureRecords
	{
	    public final  class TextureRecord{
	        
	        /**
	         * The key under which this record is stored in Textures, used by GarbageCollect to
	         * remove it.
	         */
	        public Object tex_name;
	        public Integer tex_id;
	        public long last_used;
	        
	    }
		static final int TEXTURE_COUNT = 100;


		/**
		 * Names waiting to load, in request order; Step takes from the front, and a non-null
		 * CurrentlyLoading or loadingThread holds further loads back.
		 */
		public ArrayList<String> Unloaded_Textures = new ArrayList<String>();
		public ConcurrentHashMap<String,TextureRecord> Textures = new ConcurrentHashMap<String,TextureRecord>();

		public Bitmap TempBitmap = null;
		public GL10 gl;

		public String CurrentlyLoading;

		public TextureRecords(GL10 gl)
		{
			this.gl=gl;

		}
		public void Step() {
			

			if(Unloaded_Textures.size() > 0 && CurrentlyLoading == null && loadingThread == null)
			{
				CurrentlyLoading = Unloaded_Textures.remove(0);

				String gzResource = null;
				String TextureFile = null;
				String AbsoluteURI = null;
				//Split the URI into archive and file inside it; otherwise use the name as-is
				try
				{
					Uri myUri = Uri.parse(CurrentlyLoading);
					String parsedString = myUri.getPath();

					// Splits a path such as /tex.zip/img/a.png at its second slash: firstSlash is
					// 8, gzResource becomes tex.zip and TextureFile img/a.png, and the archive
					// part is then rebuilt as an android.resource URI under the original
					// authority.
					int firstSlash = parsedString.indexOf('/', 1);
					gzResource = parsedString.substring(1, firstSlash);
					TextureFile = parsedString.substring(firstSlash + 1);

					//Build the new URL
					String modifiedUri = "android.resource://" + myUri.getAuthority() + '/' + gzResource;
					AbsoluteURI = modifiedUri;
					gzResource = modifiedUri;
					Log.i("MetalRain","Parsed: "+gzResource+" "+TextureFile+" "+modifiedUri);

				}
				catch(Exception e)
				{
					// A name with no path or no second slash, such as a bare resource id string,
					// throws above and is used whole as the file name.
					gzResource = null;
					TextureFile = CurrentlyLoading;
					AbsoluteURI = null;
				}
				BitmapLoader bl = new BitmapLoader(new AssetManager.BasicAsset(gzResource, TextureFile, AbsoluteURI));
				loadingThread = new Thread(bl);
				this.bl = bl;
				loadingThread.start();
			}
			// After the loader thread ends, the upload runs here; a null bitmap from a failed
			// decode makes BindTexture skip it, and the name loads again only if activateTexture
			// queues it anew.
			if(loadingThread != null && !loadingThread.isAlive())
			{
				loadingThread = null;
				BindTexture(CurrentlyLoading,bl.preparedBitmap);
					CurrentlyLoading = null;

			}
		}


		protected Thread loadingThread = null;
		protected BitmapLoader bl = null;

		private void GarbageCollect()
		{
			//Textures unused for more than a second are deleted
			for(TextureRecord val : Textures.values() )
			{
				// A nanoTime gap over 1000000000 ns means the texture was not activated for more
				// than one second.
				long delta = System.nanoTime()-val.last_used;
				if(delta > 1000000000L)
				{

					Log.i("MetalRain",val.tex_id+" is "+delta+" old");

					Textures.remove(val.tex_name);
					RemoveTextureID(val.tex_id);
				}else
				{
					Log.i("MetalRain",val.tex_id+" is "+delta+" fresh");
				}
			}
		}
		public void BindTexture(String name, Bitmap preparedBitmap)
		{

			// Eviction runs before every upload attempt, including ones with a null bitmap.
			GarbageCollect();
			if(gl!=null && preparedBitmap != null)
			{
				try {

					int id = GrabOneTexture();
					if(preparedBitmap != null && !preparedBitmap.isRecycled()) {
						gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
						gl.glTexParameterf(GL10.GL_TEXTURE_2D,
								GL10.GL_TEXTURE_MAG_FILTER,
								GL10.GL_LINEAR);
						gl.glTexParameterf(GL10.GL_TEXTURE_2D,
								GL10.GL_TEXTURE_MIN_FILTER,
								GL10.GL_LINEAR);
						// Uploads mip level 0 from the bitmap, which is then recycled and cannot
						// be drawn from again.
						GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, preparedBitmap, 0);
						Log.i("MetalRain", "Loaded texture #" + id + " name: " + name);
						preparedBitmap.recycle();
					}
					// The record is stored even when the bitmap was already recycled, in which
					// case the id has no image.
					TextureRecord tr = new TextureRecord();
					tr.tex_id=id;
					tr.last_used=System.nanoTime();
					tr.tex_name=name;
					Textures.put(name,tr);
					// Drops the name if it was queued again while it was loading.
					Unloaded_Textures.remove(name);
					gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

				} catch (Throwable e) {
					Log.e("MetalRain", "Error with LoadNextTexture(gl)" + e.getMessage() + " trying reload");

				}



			}
		}
		void Clear()
		{

			// Deletes each GL id and drops its record; ConcurrentHashMap allows removal while
			// iterating its keys.
			for(Object key:Textures.keySet())
			{
				RemoveTextureID(Textures.get(key).tex_id);
				Textures.remove(key);
			}
		}
		private int GrabOneTexture()
		{
			int id =0;
			if(gl == null) return id;

			int textures[] = new int[1];
			gl.glGenTextures( 1, textures, 0);

			id =  textures[0];

			return id;
		}
		private void RemoveTextureID(Integer id)
		{
			if(gl==null) return;
			int textures[] = new int[1]; textures[0] = id;
			gl.glDeleteTextures( 1, textures, 0);
		}
		
		/**
		 * Deletes every id in one call, then clears gl. After that, GrabOneTexture returns 0, and
		 * RemoveTextureID and a second Destroy do nothing.
		 */
		void Destroy()
		{
			Log.i("MetalRain","Attempting to clean up texture environment for destroyed environment");
			int[] TexturesToDelete = new int[Textures.size()];
			int count = 0;
			for(Object key:Textures.keySet())
			{
				TexturesToDelete[count++] = Textures.get(key).tex_id;
			}
			if(gl!=null) gl.glDeleteTextures(Textures.size(), TexturesToDelete,0); 
			gl=null;
		}


	}
}
