package Hammer.App.MyLibs;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL11;

/**
 * Pressed while a touch is down inside its box; drawn as a Toggle, with the lower half of its
 * texture while pressed.
 */
public class Button extends Toggle
{
	public Button(int w, int h, String Image, String string)
	{
		super(w, h, Image, string);
	}

	@Override
	public void checkInput(MotionEvent event)
	{
		float x_in = event.getX();
		float y_in = event.getY();
		pressed = event.getAction() != MotionEvent.ACTION_UP
				&& x_in > x-width/2 && x_in < x+width/2 && y_in > y-height/2 && y_in < y+height/2;
		enabled = pressed;
	}

	public void draw(GL11 gl)
	{
		super.draw(gl);
	}
}
