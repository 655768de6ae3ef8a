/*
 * Draws a two-state switch from one texture whose top half shows the off state and bottom half the
 * on state, and flips that state when a touch is released inside its bounds. checkInput records
 * each flip in clicked, which checkClick reports once and then clears.
 */
package Hammer.App.MyLibs;

import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Toggle extends UIElement 
{
	/**
	 * Texture coordinates cover only the top half of the image, v from 0 to .5.
	 */
	static FloatBuffer MapBuffer;
	static
	{
		ByteBuffer mphb = ByteBuffer.allocateDirect(4*2*4);
	    mphb.order(ByteOrder.nativeOrder());
	    MapBuffer = mphb.asFloatBuffer();
	    MapBuffer.put(new float[]{0,0});
	    MapBuffer.put(new float[]{1,0});
	    MapBuffer.put(new float[]{1,.5f});
	    MapBuffer.put(new float[]{0,.5f});
	    MapBuffer.rewind();
	}
	
	boolean clicked = false;
	boolean pressed = false;
	public boolean enabled = false;
	String string;
	
	public Toggle(int w, int h,String Image, String string) 
	{
		super(w, h, Image);

		this.string = string; 
	}
	public void draw(GL10 gl)
	{
			//Draw the quad
				gl.glEnable(GL10.GL_BLEND); 
				gl.glPushMatrix();
				gl.glTranslatef(x, y, 0); 
				gl.glScalef(width, height, 0); 
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, MapBuffer);
				
				// Shifting the texture matrix by .5 maps v to .5 through 1; the identity reset
				// after the draw keeps the shift from adding up across frames.
				if(enabled)
				{
					//Shift the texture to the lower half for the enabled state
					gl.glMatrixMode(GL10.GL_TEXTURE);
					gl.glTranslatef(0.0f,.5f,0.0f);
					gl.glMatrixMode(GL10.GL_MODELVIEW);
				}
				
				
				gl.glFrontFace(GL10.GL_CW);
				
				
				//Bind the vertex Buffer
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VertexBuffer); 
				
				//Bind the textures
				TextureManager.activateTexture(gl, Image);
				gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
				
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
				gl.glDisable(GL10.GL_VERTEX_ARRAY); 
				gl.glDisable(GL10.GL_COLOR_ARRAY); 		
			gl.glPopMatrix(); 	
			
			//Reset the texture matrix
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glDisable(GL10.GL_BLEND); 
			
		//End draw quad
		
	}
	
	public void checkInput(MotionEvent event)
	{
		// x and y are taken as the centre: with x=100 and width=40, only x_in strictly between 80
		// and 120 counts.
		float x_in = event.getX();
		float y_in = event.getY();
		//Check if within bounds
		if(x_in > x-width/2 && x_in < x+width/2 && y_in > y-height/2 && y_in < y+height/2)
		{
			pressed = true;
			// Each ACTION_UP inside the bounds flips enabled once and sets clicked.
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				pressed = true;
				boolean previous = false;
				if(previous != true) 
				{
					enabled = !enabled;
					clicked = true;
				}
				pressed = false;

			}
		} else
		{
			pressed = false;
		}
	}
	
	public boolean checkClick()
	{
		if(clicked == true)
		{
			clicked = false;
			return true;
		}
		return false; 
	}
	
	/**
	 * Sets the state without setting clicked, so checkClick does not report it.
	 */
	public void setValue(boolean enabled) 
	{
		this.enabled = enabled;
	}
}
