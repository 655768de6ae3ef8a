/*
 * Draws the first face of the inherited Cube2 buffers as a single quad with face culling off, so
 * it shows from both sides, optionally turned 90 degrees about the X axis.
 */
package Hammer.App.MyLibs;

import javax.microedition.khronos.opengles.GL10;

//Custom Draw Override
public class Square extends Cube2
{
	boolean rotate;
	public Square(boolean rotate)
	{
		super();
		this.rotate=rotate;
		
	}
	public void draw(GL10 gl)
	{
		gl.glDisable(GL10.GL_CULL_FACE); 
		gl.glFrontFace(GL10.GL_CCW); 
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cubeVertexBfr[0]);
	    gl.glNormalPointer(GL10.GL_FLOAT, 0, cubeNormalBfr[0]);
	    
	    if(rotate)
	    {
	    	gl.glPushMatrix();
	    	gl.glRotatef(90.0f,1.0f,0.0f,0.0f);
	    }
	    	gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
	    if(rotate) gl.glPopMatrix();
	    
	    gl.glEnable(GL10.GL_CULL_FACE); 
	}
}
