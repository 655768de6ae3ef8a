/*
 * Draws textured quads that face the camera. All sprites share one unit quad and its texture
 * coordinates, held in direct float buffers that the static initializer fills once. Each sprite
 * places that quad with its own position, size, in-plane angle theta and texture key Image, which
 * TextureManager resolves. draw culls against three camera planes and turns the quad toward the
 * camera's position. DrawSpriteArray sets GL state once for many sprites and faces them all along
 * the camera's yaw. drawHorizontal lays the quad flat.
 */
package Hammer.App.MyLibs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Sprite {
int tm_height;
int tm_width;
public float x=0;
public float y=0;
public float z=0;
public float theta =0;
public float width = 1;
public float height = 1;
protected boolean TexturesLoaded = false;
public String Image; 
	/**
	 * Corners of a unit square centred on the origin in the z = 0 plane, in triangle-fan order;
	 * width and height scale it at draw time.
	 */
	public static float[]
			Coords = new float[]{
-0.5f,-0.5f,0,
0.5f,-0.5f,0,
0.5f,0.5f,0,
-0.5f,0.5f,0};
	static float[]
			Colors = new float[]{
1,1,1,1,
0,1,1,1,
0,0,1,1};			
	
	/**
	 * One texture coordinate pair per corner, inset slightly from 0 and 1. The first corner
	 * (-0.5,-0.5) takes (0.999,0.999).
	 */
	static float[]
			Map = new float[]{
0.999f,0.999f,
0.001f,0.999f,
0.001f,0.001f,
0.99f, 0.001f};
	
	static FloatBuffer
			VertexBuffer;
		
	static FloatBuffer
			ColorBuffer;
		
	static FloatBuffer
			MapBuffer;
	
			
	/**
	 * GL pointer calls need direct buffers in native byte order, at 4 bytes per float. The vertex
	 * buffer uses absolute put, so its position stays 0. The other two use relative put, and the
	 * rewinds below reset them for drawing.
	 */
	static 
			{
		   	ByteBuffer bb = ByteBuffer.allocateDirect(Coords.length*4);
		   	bb.order(ByteOrder.nativeOrder());
			VertexBuffer = bb.asFloatBuffer();
								for (int i = 0; i < Coords.length; i++) {
								VertexBuffer.put(i,Coords[i]);
								}
								
		   	bb = ByteBuffer.allocateDirect(Colors.length*4);
		   	bb.order(ByteOrder.nativeOrder());
			ColorBuffer = bb.asFloatBuffer();
								for (int i = 0; i < Colors.length; i++) {
								ColorBuffer.put(Colors[i]);
								}
		   	
		   	bb = ByteBuffer.allocateDirect(Map.length*4);
		   	bb.order(ByteOrder.nativeOrder());
			MapBuffer = bb.asFloatBuffer();
								for (int i = 0; i < Map.length; i++) {
								MapBuffer.put(Map[i]);
								}			
								MapBuffer.rewind();
								ColorBuffer.rewind();
								VertexBuffer.rewind();
							
	
			}
			
			/**
			 * The integer id becomes a string key; for example, 7 becomes "7".
			 */
			public Sprite(float w, float h,int image) {
				width = w;
				height = h;			
				Image = image+"";
			}
			public Sprite(float w, float h,String image) {
				width = w;
				height = h;			
				Image = image;
			}
			boolean moveUp=false;
					/** 
					 * Culling against the camera location is not implemented; always returns false.
					 * @return
					 */
					boolean Cull()
					{
						return false;
					}
					public void draw(GL10 gl)
					{
						// Skips the sprite when its (x, z) lies on the negative side of any of the
						// three camera planes.
						if (Camera.sp[0].Classify(x, z)<0)return;
						if (Camera.sp[1].Classify(x, z)<0)return;
						if (Camera.sp[2].Classify(x, z)<0)return;
						gl.glEnable(GL10.GL_BLEND);		
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
						gl.glPushMatrix();
						
						gl.glTranslatef(x, y, z);
						// Yaws the quad toward the camera from atan(dz/dx) in the xz plane. When
						// the camera x equals the sprite x, the ratio is infinite and atan gives
						// ±90°, so the yaw becomes 0° or 180°.
						gl.glRotatef(90.0f-(float)Math.toDegrees(Math.atan((Camera.z-z)/(Camera.x-x))), 0,1,0);
						// A z scale of 0 flattens the quad. theta is applied to the vertices
						// before this scale, because GL transforms apply in reverse order.
						gl.glScalef(width, height, 0);
						gl.glRotatef(theta, 0, 0, 1);				
						gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
						gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
						gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, MapBuffer);			
						gl.glFrontFace(GL10.GL_CW);
						gl.glVertexPointer(3, GL10.GL_FLOAT, 0, VertexBuffer);
						TextureManager.activateTexture(gl, Image);
						gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
						gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
						gl.glDisable(GL10.GL_VERTEX_ARRAY);
						gl.glDisable(GL10.GL_COLOR_ARRAY);
						
						gl.glPopMatrix();
						gl.glDisable(GL10.GL_BLEND);
					}
					/**
					 * Sprites must be non-empty, since element 0's texture is activated first. No
					 * culling happens here, and each sprite's texture is re-activated inside the
					 * loop.
					 */
					public static void DrawSpriteArray(Sprite[] Sprites,GL10 gl)
					{
						gl.glEnable(GL10.GL_BLEND);		
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
						
						gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
						gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
						gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, MapBuffer);			
						gl.glFrontFace(GL10.GL_CW);
						gl.glVertexPointer(3, GL10.GL_FLOAT, 0, VertexBuffer);
						TextureManager.activateTexture(gl, Sprites[0].Image);
						for (int i=0;i<Sprites.length;i++)
						{
						Sprite CurSprite = Sprites[i];
						TextureManager.activateTexture(gl, CurSprite.Image);
						gl.glPushMatrix();
						gl.glTranslatef(CurSprite.x, CurSprite.y, CurSprite.z);
						// Uses the camera yaw for every sprite, not the direction from sprite to
						// camera as in draw.
						gl.glRotatef(-Camera.CurrentYRot+180.0f, 0,1,0);
						gl.glScalef(CurSprite.width, CurSprite.height, 0);
						gl.glRotatef(CurSprite.theta, 0, 0, 1);				
						gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
						gl.glPopMatrix();
						}
						gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
						gl.glDisable(GL10.GL_VERTEX_ARRAY);
						gl.glDisable(GL10.GL_COLOR_ARRAY);
						gl.glDisable(GL10.GL_BLEND);
					}

					
					
					/**
					 * Tips the quad 90° about x so it lies in the xz plane before the camera yaw
					 * and position are applied.
					 */
					public void drawHorizontal(GL10 gl)
					{
						gl.glEnable(GL10.GL_BLEND);		
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
						gl.glPushMatrix();
						gl.glTranslatef(x, y, z);
						gl.glRotatef(-Camera.CurrentYRot+180.0f, 0,1,0);
						gl.glRotatef(90.0f, 1, 0,0);
						gl.glScalef(width, height, 0);
						gl.glRotatef(theta, 0, 0, 1);				
						gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
						gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
						gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, MapBuffer);			
						gl.glFrontFace(GL10.GL_CW);
						gl.glVertexPointer(3, GL10.GL_FLOAT, 0, VertexBuffer);
						TextureManager.activateTexture(gl, Image);
						gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
						gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
						gl.glDisable(GL10.GL_VERTEX_ARRAY);
						gl.glDisable(GL10.GL_COLOR_ARRAY);
						
						gl.glPopMatrix();
						gl.glDisable(GL10.GL_BLEND);
					}

					public enum Button_State {
						NORMAL,
						HOVER,
						ACTIVE
					}
}
