/*
 * Flies a projectile under gravity until life passes 7, then replaces it with five bullets fanned
 * evenly around the vertical axis. One time unit later those bullets are told to explode, and the
 * satellite becomes dead once all five report dead. While exploding, each draw adds 5 to all three
 * camera offset buffers.
 */
package Hammer.App.MyLibs;

import android.util.Log;

import javax.microedition.khronos.opengles.GL11;

public class Satellite extends Bullet
{
	private float lifetime = 7f;
	private float secondary_life = 1f;
	private Bullet[] myExplosion = new Bullet[5];
	
	public Satellite(float x_start,float y_start,float z_start,float speed_value,float horizontal_inclination,float vertical_inclination)
	{
		super(x_start,y_start,z_start,speed_value,horizontal_inclination,vertical_inclination);
	}
	
	public void move(float delta)
	{
		life += delta;
		int i;
		// On every move 0 is fed into the camera's default x rotation, and 45 is fed once when the
		// explosion starts.
		Camera.XRotationDefault.AddValue(0.0f);
		if(life > lifetime && exploding == false)
		{
			Camera.XRotationDefault.AddValue(45.0f);
			exploding = true;
			if(myExplosion[0] == null)
			{
				for(i=0;i<myExplosion.length;i++)
				{
					// The angles i / 5 * 360 give 0, 72, 144, 216 and 288 degrees; the bullets
					// start at 0,0,0 because draw renders them inside this satellite's
					// translation.
					myExplosion[i] = new Bullet(0f,0f,0f,.1f,((float)i/(float)myExplosion.length)*360f,0f);
				}
			}
		}
		
		if(exploding)
		{
			if(myExplosion[0] != null)
			{
				for(i=0;i<myExplosion.length;i++)
				{
					myExplosion[i].move(delta);
					// Once life passes lifetime + secondary_life (8), explode() is called on every
					// move.
					if(life > (lifetime + secondary_life))
						myExplosion[i].explode();
				}
				
			}
			
		} else {
			y += ys*delta;
			x += xs*delta;
			z += zs*delta;
			ys += Simulation.gravity*delta;
			if(ys < 0) ys = 0;
			ys += Simulation.gravity*delta;
		}	
	}

	
	public void draw(GL11 gl)
	{
		if(exploding)count++;
		gl.glPushMatrix();
		
		gl.glTranslatef(x, y, z);
		
		int i,deadCount = 0;
		if(this.exploding)
		{
			//Change the offset to make the camera fling with explosion
			Camera.Offset[0].Buffer += 5;
			Camera.Offset[1].Buffer += 5;
			Camera.Offset[2].Buffer += 5;
				
			for(i=0;i<myExplosion.length;i++)
			{
				myExplosion[i].draw(gl);
				if(myExplosion[i].dead)deadCount++;
			}
			if (deadCount >= myExplosion.length)
			{
				Log.d("MetalRain","Satellite DEAD");
				dead = true;
			}
			gl.glPopMatrix();
			return;
		}
		
		myBullet.draw(gl);
		
		gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
		gl.glPopMatrix();
	}
	
	

}
