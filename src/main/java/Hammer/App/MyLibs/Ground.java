/*
 * Builds a terrain grid of (res+1) by (res+1) vertices whose heights come from the green channel
 * of a heightmap bitmap, and stores vertices, normals, colors, two texture coordinate sets and two
 * index layouts in direct buffers. draw renders one triangle strip per row after translating to x,
 * y, z, and draw2 renders indexed triangles with vertex colors. The bitmap is recycled when
 * construction ends, so later height queries read vertexBfr through GetHeight(int, int), which
 * GetHeightFromMesh interpolates bilinearly.
 */
package Hammer.App.MyLibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Ground extends BasicObject {

	protected Context context;
	/**
	 * Winding order passed to glFrontFace by both draw methods.
	 */
	public int TRIDIR = GL10.GL_CCW;
	
	
	protected float TextureXOffset = (float)Math.random();
	protected float TextureYOffset  =  (float)Math.random();
	protected int[] textures = new int[1];
	/**
	 * Both draw methods call LoadTextures while this is false.
	 */
	public boolean TexturesLoaded = false;
	boolean bg_mode = false;
	
	protected AssetManager.Level LevelDef;

	public Ground(AssetManager.Level LevelDef, float width,
			float height, int res, double h, double texture_multiplier,
			boolean bg_mode) {
		
		// Drops any existing buffer references, then runs finalization and gc so that memory can
		// be reclaimed before the large direct buffers below are allocated.
		destroy();
		System.runFinalization();
		System.gc();
		
		this.LevelDef = LevelDef;
		this.bg_mode = bg_mode;
		this.width = width;
		this.height = height;

		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inDither = false;
		myOptions.inScaled = false;
		myOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		Log.d("MetalRain", "Attempting to load textures from zip");
		try (InputStream in = LevelDef.getHeightmapStream()) {
			// Only an out-of-memory error gets a retry, after the texture cache is cleared. Other
			// exceptions are logged and HeightMap stays null, which gives a flat ground.
			HeightMap = BitmapFactory.decodeStream(in);
		}catch (OutOfMemoryError e){
			TextureManager.clearAll();
			System.gc();
			try (InputStream in = LevelDef.getHeightmapStream()) {
				HeightMap = BitmapFactory.decodeStream(in);
			} catch (IOException e1) {
				Log.e("MetalRain", "Input Exception decoding resource for heightmap");
			}
		}catch(Exception e){
			Log.d("MetalRain", "*****Exception caught with loading level "+e.getLocalizedMessage());
		}
		
		// Set only when decoding succeeded; with no bitmap GetHeight(float, float) returns 0 for
		// every vertex, which gives a flat ground.
		if (HeightMap != null) {
			hm_width = HeightMap.getWidth();
			hm_height = HeightMap.getHeight();
		}
		
		hMultiplier = h;
		this.res = res;
		// For res 4 this gives 16 cells and 25 vertices.
		Cells = res * res;
		Vertices = (res + 1) * (res + 1);
		Indices = ((res - 1) * 2 + 4)* res;
		Lines = (res + 1) * res;

		// Three floats of 4 bytes per vertex, in native byte order as GL pointer arrays require.
		ByteBuffer bb = ByteBuffer.allocateDirect(Vertices * 3 * 4);
		bb.order(ByteOrder.nativeOrder());
		vertexBfr = bb.asFloatBuffer();

		bb = ByteBuffer.allocateDirect(Vertices * 3 * 4);
		bb.order(ByteOrder.nativeOrder());
		normalBfr = bb.asFloatBuffer();

		// Four RGBA floats per vertex.
		bb = ByteBuffer.allocateDirect(Vertices * 4 * 4);
		bb.order(ByteOrder.nativeOrder());
		colorBfr = bb.asFloatBuffer();

		// Texture coordinates, of which two floats per vertex are written; mapBfr2 gets the same
		// values times texture_multiplier.
		bb = ByteBuffer.allocateDirect(Cells * 4 * 3 * 4);
		bb.order(ByteOrder.nativeOrder());
		mapBfr = bb.asFloatBuffer();

		bb = ByteBuffer.allocateDirect(Cells * 4 * 3 * 4);
		bb.order(ByteOrder.nativeOrder());
		mapBfr2 = bb.asFloatBuffer();

		// Using Triangles
		bb = ByteBuffer.allocateDirect(res * res * 2 * 3 * 2);
		bb.order(ByteOrder.nativeOrder());
		trianglesIndexBuffer = bb.asShortBuffer();

		// Triangle strip index buffers, one per row
		tristripIndexBuffer = new ShortBuffer[res];
		for (int i = 0; i < res; i++) {
			StripPoints = res * 3;
			bb = ByteBuffer.allocateDirect(StripPoints * 2);
			bb.order(ByteOrder.nativeOrder());
			tristripIndexBuffer[i] = bb.asShortBuffer();
		}

		short curVtx = 0;
		// Vertices go row-major, y outer and x inner, so vertex (x, y) starts at float ((res+1) *
		// y + x) * 3, which GetHeight(int, int) relies on.
		for (int y = 0, vPos = 0; y <= res; y++) {
			for (int x = 0; x <= res; x++) {
				// For res 4 and x = 1, pX is .25 and iX is .25 * width.
				float pX = (float) x / (float) res;
				float pY = (float) y / (float) res;
				float iX = pX * width;
				float iY = pY * height;
				float avg = GetHeight(pX, pY);
				if (pX >= 0 && pX <= 0 && pY >= 0 && pY <= 0 && bg_mode)
					avg = 0;

				// Every vertex is opaque white.
				colorBfr.put(1);
				colorBfr.put(1);
				colorBfr.put(1);
				colorBfr.put(1);

				vertexBfr.put(vPos++, iX);
				// A positive multiplier scales the sample up from 0; otherwise the height is 1 -
				// avg * h, so h = -2 and avg = .5 give 2.
				if (hMultiplier > 0)
					vertexBfr.put(vPos++, (float) (avg * hMultiplier));
				else
					vertexBfr
							.put(vPos++, 1 - (float) (avg * hMultiplier));
				vertexBfr.put(vPos++, iY);

				// Relative puts advance the texture buffers' positions, which are rewound at the
				// end.
				mapBfr.put(new float[] { pX, pY });
				mapBfr2.put(new float[] { (float) (pX * texture_multiplier),
						(float) (pY * texture_multiplier) });
				curVtx += 1;
			}
		}

		// Calculate Indices
		int c = 0;

		// Here i is the column and j the row: base = i + j * (res+1), and the triangles are (base,
		// below, below-right) and (below-right, right, base); for res 4, i = 1 and j = 0 give 1,
		// 6, 7 and 7, 2, 1.
		for (int i = 0; i < res; i++) {
			for (int j = 0; j < res; j++) {
				// Two triangles per cell
				trianglesIndexBuffer
						.put(new short[] {
								(short) (i + j * (res + 1)),
								(short) (i + j * (res + 1) + (res + 1)),
								(short) (i + j * (res + 1) + (res + 2)) });
				trianglesIndexBuffer
						.put(new short[] {
								(short) (i + j * (res + 1) + (res + 2)),
								(short) (i + j * (res + 1) + 1),
								(short) (i + j * (res + 1)) });
				
				
				// Triangle strip indices for this row
				c = (res + 1) * i;
				if (j % 2 == 1)
					tristripIndexBuffer[i].put(new short[] {
							(short) (j + (res + 1) + c),
							(short) (j + 0 + 1 + c),
							(short) (j + (res + 1) + 0 + 1 + c) }, 0, 3);
				else
					tristripIndexBuffer[i].put(new short[] { (short) (j + c),
							(short) (j + (res + 1) + c), (short) (j + 1 + c) },
							0, 3);
			}
		}

		// Has to run after the vertex loop, since the normals read heights back from vertexBfr.
		CalculateNormals();

		// After recycling, GetHeight(float, float) skips the pixel read and returns hMultiplier +
		// .2.
		if(HeightMap!=null){
			HeightMap.recycle();		
		}
		
		// vertexBfr was filled with absolute puts, so its position is already 0.
		colorBfr.rewind();
		normalBfr.rewind();
		mapBfr.rewind();
		mapBfr2.rewind();
		trianglesIndexBuffer.rewind();
	}

	public void LoadTextures(GL10 gl) {
	}

	/**
	 * Returns the green channel of the pixel at fraction (pX, pY), in [0, 255/256]; with hm_width
	 * 256 and pX .25, u is 64. pX of exactly 1 is pulled back one pixel to stay in range. A failed
	 * read, or a recycled bitmap, gives hMultiplier + .2, and no bitmap gives 0.
	 */
	public float GetHeight(float pX, float pY) {
		float Val;
	
		if (HeightMap != null) {
			
			if(!HeightMap.isRecycled())
			try {
				float u = pX * hm_width;
				float v = pY * hm_height;
				if (pX < 0)
					u += 1;
				if (pY < 0)
					v += 1;
				if (pX == 1)
					u -= 1;
				if (pY == 1)
					v -= 1;

				Val = Color.green(HeightMap.getPixel((int) u,
						(int) v)) / 256.0f;
				return Val;
			} catch (Exception e) {
				// fall back to the default height below
			}

			Val = (float) (hMultiplier + .2f);
			
		} else {
			Val = 0.0f;
		}

		return Val;
	}

	/**
	 * Reads the height component of a vertex; for res 4, node (2, 1) is float (5 + 2) * 3 + 1 =
	 * 22. Out-of-range nodes, or a destroyed mesh, give 0.
	 */
	public float GetHeight(int NodeX, int NodeY) {
		float height;

		// Determine if it is out of bounds
		if (NodeX > res || NodeY > res || NodeX < 0 || NodeY < 0) {
			return 0;
		}

		if (vertexBfr == null) {
			return 0;
		} else { 
			height = vertexBfr.get(((res + 1) * NodeY + NodeX) * 3 + 1);
		}

		return height;
	}

	/**
	 * Writes one normal per vertex with relative puts, in the same row-major order as the
	 * vertices. The last row and column get straight up (0, 1, 0), and the rest are built by the
	 * Vector(v1, v2) constructor from the edges to the right and lower neighbours, then
	 * normalized.
	 */
	public void CalculateNormals() {
		// Calculate Triangle Normals
		for (int y = 0; y <= res; y++) {
			for (int x = 0; x <= res; x++) {
				if (x == res || y == res) {
					normalBfr.put(0);
					normalBfr.put(1);
					normalBfr.put(0);
				} else {
					Vector p1 = GrabVertex(x, y);
					Vector p2 = GrabVertex(x + 1, y);
					Vector p3 = GrabVertex(x, y + 1);
					Vector v1 = p2.sub(p1);
					Vector v2 = p3.sub(p1);
					Vector Cross = new Vector(v1, v2);
					Cross.normalize();

					normalBfr.put(Cross.x);
					normalBfr.put(Cross.y);
					normalBfr.put(Cross.z);
					
				}
			}
		}
	}

	/**
	 * x and z lie on a unit grid of x / res and y / res, without scaling by width or height.
	 */
	Vector GrabVertex(int x, int y) {
		return new Vector((float) x / (float) res, GetHeight(x, y),
				(float) y / (float) res);
	}

	/**
	 * worldX is along x and worldZ along z. Both become a fraction of the mesh, then heights are
	 * interpolated bilinearly. For res = 4 and X = 0.3, the cell is 1 and pX is 0.2.
	 */
	public float GetHeightFromMesh(float worldX, float worldZ) {
		float X = (worldX - x) / width;
		float Y = (worldZ - z) / height;
		// Fractional position inside the cell, used as the interpolation weight.
		float pX = res * X - (int) (res * X);
		float pY = res * Y - (int) (res * Y);
		// Pick the closest quad

		float TopLeft = GetHeight((int) (res * X), (int) (res * Y));
		// Corners past the last node return 0 from GetHeight(int, int).
		float TopRight = GetHeight((int) (res * X + 1), (int) (res * Y));
		float BotLeft = GetHeight((int) (res * X), (int) (res * Y + 1));
		float BotRight = GetHeight((int) (res * X + 1), (int) (res * Y + 1));

		// Interpolates along x on both edges, then along y between them.
		float TopAvg = (1 - pX) * TopLeft + pX * TopRight;
		float BotAvg = (1 - pX) * BotLeft + pX * BotRight;

		float Avg = (1 - pY) * TopAvg + pY * BotAvg;

		return Avg;
	}

	public void Smooth() {
		for (int x = -res; x < res; x++) {
			for (int y = -res; y < res; y++) {
				
			}
		}
	}

	/**
	 * Unlike draw, this applies no translation to x, y, z and uses the color array and the full
	 * triangle index list.
	 */
	public void draw2(GL10 gl) {
		
		if (!TexturesLoaded) {
			LoadTextures(gl);
		}

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glFrontFace(TRIDIR);

		colorBfr.rewind();
		normalBfr.rewind();
		mapBfr.rewind();
		trianglesIndexBuffer.rewind();

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBfr);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBfr);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mapBfr);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBfr);

		TextureManager.activateTexture(gl, LevelDef.getTextureName());
		gl.glDrawElements(GL10.GL_TRIANGLES, trianglesIndexBuffer.capacity(),
				GL10.GL_UNSIGNED_SHORT, trianglesIndexBuffer);

		// Unbinds the texture and disables the client states so later draws start clean.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	@Override
	public void draw(GL10 gl) {
		// The push here and the pop at the end keep the translation from leaking into later draws.
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		
		if (!TexturesLoaded) {
			LoadTextures(gl);
		}
		
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glFrontFace(TRIDIR);
		
		gl.glActiveTexture(GL10.GL_TEXTURE0);
		gl.glClientActiveTexture(GL10.GL_TEXTURE0);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBfr);

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mapBfr);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBfr);

		TextureManager.activateTexture(gl, LevelDef.getTextureName());
		// Each row's buffer is rewound because glDrawElements reads from the buffer's current
		// position.
		for (int i = 0; i < res; i++) {
			tristripIndexBuffer[i].rewind();
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, (res * 3),
					GL10.GL_UNSIGNED_SHORT, tristripIndexBuffer[i]);
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glPopMatrix();
	}

	@Override
	public boolean dead() {
		return false;
	}

	/**
	 * Loads identity into whatever matrix mode is current, then translates by the wind offset and
	 * scales by 100 times the wind speed; WindXS 3 and WindYS 4 give a scale of 500.
	 */
	public void MoveCloudTexture(GL10 gl) {
		float Scale = (float) (100.0 * Math.sqrt(Simulation.WindXS
				* Simulation.WindXS + Simulation.WindYS * Simulation.WindYS));
		gl.glLoadIdentity();
		gl.glTranslatef(Simulation.WindX, Simulation.WindY, 0.0f);
		gl.glScalef(Scale, Scale, 0.0f);
	}

	/* Dimensions */
	protected float width;
	protected float height;

	// HeightMaps
	protected Bitmap HeightMap;
	protected int hm_width;
	protected int hm_height;

	// Dynamic Details
	double hMultiplier;

	// Mesh Details
	int res;
	int Cells;
	int Vertices;
	int Indices;
	int Lines;

	// Buffers
	protected FloatBuffer vertexBfr;
	protected FloatBuffer normalBfr;
	protected FloatBuffer colorBfr;
	public FloatBuffer mapBfr;
	public FloatBuffer mapBfr2;
	protected ShortBuffer trianglesIndexBuffer;
	protected ShortBuffer[] tristripIndexBuffer;
	int StripPoints;

	/**
	 * Drops every buffer reference; afterwards GetHeight(int, int) returns 0.
	 */
	public void destroy() {
		vertexBfr = null;
		mapBfr = null;
		mapBfr2 = null;
		normalBfr = null;
		colorBfr = null;
		tristripIndexBuffer = null;
		trianglesIndexBuffer = null;
	}

	
}
