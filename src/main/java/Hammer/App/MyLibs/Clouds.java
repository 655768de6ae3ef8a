/*
 * Draws a sky layer as a textured grid built by Ground from the clouds height map and texture map.
 * Drawing uses a noise texture that scrolls through the texture matrix. Optionally, a second noise
 * layer on texture unit 1 moves the opposite way, turns slowly with game time and is scaled by a
 * half. Each draw restores the texture matrices, bindings and client states, so the next draw
 * starts from identity.
 */
package Hammer.App.MyLibs;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Clouds extends Ground
{
public float Texture1Scale=6,Texture2Scale=12;

public Clouds(float w,float h,int res,double ground_height,double UV_Mult) 
{
	// The grid comes from the clouds height map and texture map in Default.zip; w, h, res,
	// ground_height and UV_Mult are passed straight through to Ground.
	super(
			new AssetManager.Level(
					"Default.zip",
					"clouds_heightmap.jpg",
					"clouds_texturemap.jpg",
					"Clouds"), 
			w,
			h,
			res,
			ground_height,
			UV_Mult,
			false);
}

public void draw(GL11 gl)
{
	gl.glPushMatrix();
	gl.glTranslatef(x, y, z);
    	// Textures are loaded lazily on the first draw, because a GL context is needed to load
    	// them.
    	if(!TexturesLoaded)
    		LoadTextures(gl);
    gl.glEnableClientState(GL11.GL_NORMAL_ARRAY);
    gl.glFrontFace(TRIDIR);
    gl.glDisable(GL10.GL_CULL_FACE);
    //noise texture on unit 0
    gl.glActiveTexture(GL10.GL_TEXTURE0);
   	gl.glClientActiveTexture(GL10.GL_TEXTURE0);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glEnable(GL10.GL_TEXTURE_2D);
    // No identity is loaded on unit 0's texture matrix here. The scroll relies on the identity
    // left by the cleanup at the end of the previous draw.
    gl.glMatrixMode(GL10.GL_TEXTURE);
    MoveCloudTexture(gl);
    gl.glTranslatef(TextureXOffset, TextureYOffset, 0);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBfr);
    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mapBfr);
    gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBfr);
    TextureManager.activateTexture(gl, APPSTATICS.Models.get("NoiseTexture"));
    if(APPSTATICS.MULTI_TEXTURE_SKY)
	    {
	    //noise texture on unit 1
	    gl.glActiveTexture(GL10.GL_TEXTURE1);
	   	gl.glClientActiveTexture(GL10.GL_TEXTURE1);
	   	gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	   	gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	   	gl.glEnable(GL10.GL_TEXTURE_2D);
	   	gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mapBfr2);
	   	gl.glMatrixMode(GL11.GL_TEXTURE);
	   	// Unit 1's texture matrix starts from identity, then gets the scroll, an opposite offset
	   	// at twice the distance, a rotation of game time/100 degrees and a half scale.
	   	gl.glLoadIdentity();
	    super.MoveCloudTexture(gl);
	    gl.glTranslatef(-TextureXOffset*2, -TextureYOffset*2, 0);
	    gl.glRotatef(((float)Simulation.CurrentGameTime/100f), 0, 0, 1);
	    gl.glScalef(.5f, .5f, .5f);
	    
	    gl.glMatrixMode(GL10.GL_MODELVIEW);
	    TextureManager.activateTexture(gl, APPSTATICS.Models.get("NoiseTexture"));
	    }
    for(int y=0;y<res;y++)
    	{
    	// glDrawElements reads from the buffer's current position, so each row's index buffer is
    	// rewound before it is drawn as one strip of res*3 indices.
    	tristripIndexBuffer[y].rewind();
    	gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, res*3,
           GL10.GL_UNSIGNED_SHORT, tristripIndexBuffer[y]);
    	
    	}
    // Unit 1 is switched off with no texture bound and its texture matrix reset, and unit 0 is
    // made active again before the common cleanup.
    if(APPSTATICS.MULTI_TEXTURE_SKY)
    	{
    	//disable dual texture for smoother usage in subsequent operations
    	gl.glActiveTexture(GL10.GL_TEXTURE1);
    	gl.glClientActiveTexture(GL10.GL_TEXTURE1);
    	gl.glDisable(GL10.GL_TEXTURE_2D);
    	gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
    	gl.glMatrixMode(GL10.GL_TEXTURE);
    	gl.glLoadIdentity();
    	gl.glMatrixMode(GL10.GL_MODELVIEW);
    	gl.glActiveTexture(GL10.GL_TEXTURE0);
    	gl.glClientActiveTexture(GL10.GL_TEXTURE0);
    	}
    gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
    gl.glMatrixMode(GL10.GL_TEXTURE);
    gl.glLoadIdentity();
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	gl.glPopMatrix();

 }
}
