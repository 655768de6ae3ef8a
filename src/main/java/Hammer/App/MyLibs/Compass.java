/*
 * Draws a UI image as a quad of width by height at x,y, rotated about the screen axis by the
 * camera's heading, so the image turns as the view turns. Blending is enabled only while the quad
 * is drawn.
 */
package Hammer.App.MyLibs;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Compass extends UIElement
{
public Compass(int in_width, int in_height, String in_image)
{
	super(in_width,in_height,in_image);
}
public void draw(GL11 gl)
{
	gl.glPushMatrix();
	gl.glEnable(GL10.GL_BLEND);
	
	gl.glTranslatef(x,y,0);
	gl.glScalef(width,height,0);
	gl.glRotatef(Camera.CurrentYRot,0,0,1);
	gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, MapBuffer);
	gl.glFrontFace(GL10.GL_CW);
	

	// The buffers are rewound so GL reads each from its first element; the four vertices form a
	// fan that makes one quad.
	MapBuffer.rewind();
	ColorBuffer.rewind();
	VertexBuffer.rewind();
	gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VertexBuffer);

	TextureManager.activateTexture(gl, Image);
	gl.glDrawArrays(GL10.GL_TRIANGLE_FAN,0,4);
	gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	gl.glDisable(GL10.GL_VERTEX_ARRAY);
	gl.glDisable(GL10.GL_COLOR_ARRAY);
	gl.glPopMatrix();
	gl.glDisable(GL10.GL_BLEND);
	}
}
