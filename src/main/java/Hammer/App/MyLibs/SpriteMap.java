/*
 * Renders characters from a texture laid out as a grid of cells, one cell per character of input
 * in row-major order. The constructor precomputes one texture-coordinate buffer per character.
 * draw by index renders a single cell. draw by string walks the text, drawing each known character
 * on the same inherited vertex quad and shifting half a unit right after each, with a newline
 * starting a new row.
 */
package Hammer.App.MyLibs;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class SpriteMap extends UIElement
{
	
	/**
	 * A character's position in this string is its cell number in the grid, counted left to right
	 * and then top to bottom; characters missing from it are not drawn.
	 */
	final protected String input = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890!@#$%^&*()-=_+[]{};:\ufffd\ufffd,<.>/\\";
	
	protected FloatBuffer[] MapBuffer = new FloatBuffer[input.length()];
	protected String currentString = null;
	protected int cols = 0;
	protected int rows = 0;
	
	public SpriteMap(int w, int h, String Image, int columns, int rows)
	{
		super(w, h, Image);
		Log.d("MetalRain", "Sprite Map Initializing");
		this.cols=columns;
		this.rows=rows;
		createMapBuffer();
	}
	
	public void createMapBuffer()
	{

		for(int j=0; j<input.length();j++)
		{
			// Cell number to grid position, e.g. cols=10, rows=10, j=23 gives row 2, col 3, so
			// left 0.3, top 0.2, right 0.4, bottom 0.3.
			final int row = j/cols;
			final int col = j-cols*row;
			final float left = (float)col/cols;
			final float top = (float)row/rows;
			final float right = (float)(col+1)/cols;
			final float bottom = (float)(row+1)/rows;

			//Texture coordinates of this character's cell
			ByteBuffer mphb = ByteBuffer.allocateDirect(4*2*4);
		    // Four corners of two floats of four bytes each; GL reads direct buffers in native
		    // byte order.
		    mphb.order(ByteOrder.nativeOrder());
		    MapBuffer[j] = mphb.asFloatBuffer();
		    // Corners go top-left, top-right, bottom-right, bottom-left, so a four-vertex triangle
		    // fan covers the cell.
		    MapBuffer[j].put(left);
		    MapBuffer[j].put(top);
		    MapBuffer[j].put(right);
		    MapBuffer[j].put(top);
		    MapBuffer[j].put(right);
		    MapBuffer[j].put(bottom);
		    MapBuffer[j].put(left);
		    MapBuffer[j].put(bottom);
		    MapBuffer[j].rewind();
		}
	}
	
	/**
	 * index is a position in input and must lie within MapBuffer; this path binds Textures[0]
	 * directly instead of going through TextureManager.
	 */
	public void draw(GL10 gl, int index)
	{
		//Draw the sprite
		gl.glPushMatrix(); 
			gl.glTranslatef(x, y, 0); 
			gl.glScalef(width, height, 0); 
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glFrontFace(GL10.GL_CW); 
			//Bind the map
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, MapBuffer[index]);
			
			//Bind the textures
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VertexBuffer); 
			gl.glBindTexture(GL10.GL_TEXTURE_2D, Textures[0]);
			
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
			
			//Clear
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl.glDisable(GL10.GL_VERTEX_ARRAY); 
			gl.glDisable(GL10.GL_COLOR_ARRAY); 		
		gl.glPopMatrix(); 	
	}
	
	public void draw(GL10 gl, String string)
	{
		//Draw the sprite
		gl.glPushMatrix(); 
			gl.glTranslatef(x, y, 0); 
			gl.glScalef(width, height, 0); 
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glFrontFace(GL10.GL_CW);
			
			
			//Bind the vertex Buffer
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, VertexBuffer); 
			
			//Bind the textures
			TextureManager.activateTexture(gl, Image);
			
			ColorBuffer.rewind();
			VertexBuffer.rewind();
			
			int diff = 0; 
			
			//Render string, a newline starts the next row
			gl.glEnable(GL10.GL_BLEND); 
			for(int j=0; j< string.length(); j++)
			{
				// -1 for any character not in input, such as a space or newline; these draw
				// nothing but still advance.
				final int index = input.indexOf(string.charAt(j)); 
				
				if(string.charAt(j) == '\n')
				{
					diff++;
					gl.glPopMatrix();
					gl.glPushMatrix();
						gl.glTranslatef(x, y, 0); 
						gl.glScalef(width, height, 0); 
						// The -.5 cancels the .5 advance applied after the newline itself, so the
						// next character lands at x offset 0, under the first character of the
						// first row.
						gl.glTranslatef(-.5f,diff,0);
				}
				
				if(index != -1)
				{
					this.MapBuffer[index].rewind();
					//Bind the map
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, MapBuffer[index]);
					
					gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
				}

				//Advance to the next character by .5f
				gl.glTranslatef(.5f,0.0f,0.0f);
				
				
			}
			gl.glDisable(GL10.GL_BLEND); 
			
			
			//Clear
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl.glDisable(GL10.GL_VERTEX_ARRAY); 
			gl.glDisable(GL10.GL_COLOR_ARRAY); 		
		gl.glPopMatrix(); 	
	}
	
	
}
