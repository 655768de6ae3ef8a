/*
 * Implements an on-screen touch joystick whose state is static, so all instances share it and
 * getX/getY work without an instance. checkInput records each touch, anchoring on the first touch
 * inside the button's box and clearing pressed on release. draw shows the button quad, offset to
 * the pressed half of its texture while held, then cursors at the anchor and at the current touch.
 */
package Hammer.App.MyLibs;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL11;

public class Joypad extends Button {
	
	static float DefaultX;
	static float DefaultY;
	static float LastX;
	static float LastY;
	public static boolean pressed = false;
	TouchCursor myCursor;
	
	

	public Joypad(int w,int h,String Image,String string) {
		super(w,h,Image,string);
		if(myCursor==null){
			myCursor = new TouchCursor(32,32,APPSTATICS.Models.get("Cursor"));
		}
		
	}
	
	@Override
	public void checkInput(MotionEvent event){
		
		// Every event updates the last touch, even outside the box, so dragging beyond the pad
		// keeps steering.
		LastX = event.getX();
		LastY = event.getY();
		
		// The box is centered on x, y; the anchor is set only while not pressed, so it stays put
		// during a drag.
		if(LastX>x-width/2 && LastX<x+width/2 && LastY>y-height/2 && LastY<y+height/2)  
			if(!pressed){
				DefaultX = LastX;
				DefaultY = LastY;
				pressed = true;
			}
		
		
		if(event.getAction() == MotionEvent.ACTION_UP)
			pressed = false;
	}
	/**
	 * Dragging 100 pixels right of the anchor gives getX = .2.
	 */
	static int slowDown = 500;
	public static float getX(){
		
		return pressed?(LastX-DefaultX)/slowDown:0;
	}
	public static float getY(){
		return pressed?(LastY-DefaultY)/slowDown:0;
	}
	
	@Override
	public void draw(GL11 gl) {
		gl.glEnable(GL11.GL_BLEND);

		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0f);
		gl.glScalef(width, height, 0f);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, MapBuffer);
		
		// Shifts texture coordinates by .5 in v to show the other half of the image while pressed.
		if(pressed){
			gl.glMatrixMode(GL11.GL_TEXTURE);
			gl.glTranslatef(0, .5f, 0f);
			gl.glMatrixMode(GL11.GL_MODELVIEW);

		}
		gl.glFrontFace(GL11.GL_CW);

		gl.glVertexPointer(2, GL11.GL_FLOAT, 0, VertexBuffer);
		TextureManager.activateTexture(gl, Image);
		gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
		gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		gl.glDisable(GL11.GL_VERTEX_ARRAY);
		gl.glDisable(GL11.GL_COLOR_ARRAY);
		gl.glPopMatrix();
		// The texture matrix is not covered by the modelview push and pop, so it is reset here.
		gl.glMatrixMode(GL11.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL11.GL_MODELVIEW);
		
		// Draws a 64-pixel cursor at the anchor, then a translucent blue 128-pixel one at the
		// current touch; the color is reset to white afterwards.
		if(pressed){
			myCursor.x = DefaultX; myCursor.y = DefaultY;
			myCursor.width = 64; myCursor.height = 64;
			myCursor.draw(gl);
			
			gl.glColor4f(0,0,1,.2f);
			myCursor.x = LastX; myCursor.y = LastY;
			myCursor.width = 128; myCursor.height = 128;
			myCursor.draw(gl);
			
		}
		gl.glColor4f(1,1,1,1);
		gl.glDisable(GL11.GL_BLEND);
	}
	
}
