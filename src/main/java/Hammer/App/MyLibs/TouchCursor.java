/*
 * Draws the same textured quad twice at x, y, each turned about the screen axis: the first by the
 * camera's Y rotation plus x/20 degrees, the second by twenty degrees per unit of game time plus
 * y/20, with an additive blend function. Both quads share the inherited vertex and
 * texture-coordinate buffers.
 */
package Hammer.App.MyLibs;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TouchCursor extends UIElement 
{
	
	public TouchCursor(int w, int h, String string)
	{
		super(w, h, string);
		// Rewinding the inherited buffers makes GL read them from the first element.
		MapBuffer.rewind();
		ColorBuffer.rewind();
		VertexBuffer.rewind();
	}
	public void draw(GL11 gl)
	{
			//Draw the quad
				gl.glPushMatrix();
				gl.glTranslatef(x, y, 0); 
				gl.glScalef(width, height, 0); 
				
				//Gear 1
				gl.glPushMatrix();
				gl.glRotatef((Camera.CurrentYRot)+x/20.0f, 0, 0,-1);
			
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, MapBuffer);
				
				//Bind the vertex Buffer
				gl.glFrontFace(GL10.GL_CW);
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VertexBuffer); 
				
				//Bind the textures
				TextureManager.activateTexture(gl, Image);
				gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
				gl.glPopMatrix();
				
			
				gl.glPushMatrix();
					// GL_ONE, GL_ONE adds this layer's colour to what lies beneath when blending
					// is on; the setting remains after draw returns.
					gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE);
					gl.glRotatef((float) (Simulation.CurrentGameTime*20.0)+y/20.0f, 0, 0,-1);
				
					gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
					gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, MapBuffer);
					
					//Bind the vertex Buffer
					gl.glFrontFace(GL10.GL_CW);
					gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VertexBuffer); 
					
					//Bind the textures
					TextureManager.activateTexture(gl, Image);
					gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
				gl.glPopMatrix();
				
				
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
				gl.glDisable(GL10.GL_VERTEX_ARRAY); 
				gl.glDisable(GL10.GL_COLOR_ARRAY); 		
			gl.glPopMatrix(); 	
			
		//End draw quad		
	}

}
