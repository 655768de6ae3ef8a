/*
 * Draws only the first 24 cube indices, which are the four faces at x or y = ±1. Culling is off
 * during the draw so both sides show, and it is turned back on afterwards.
 */
package Hammer.App.MyLibs;

import javax.microedition.khronos.opengles.GL10;

public class Cube3 extends Cube
{

public Cube3()
{
	super();	
}
@Override
public void draw(GL10 gl)
{
    gl.glDisable(GL10.GL_CULL_FACE); 
	gl.glFrontFace(GL10.GL_CW); 
    gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
    gl.glNormalPointer(GL10.GL_FIXED, 0, mNormalBuffer);

    gl.glDrawElements(GL10.GL_TRIANGLES, 24, GL10.GL_UNSIGNED_BYTE, mIndexBuffer);
    gl.glEnable(GL10.GL_CULL_FACE); 
}

}
