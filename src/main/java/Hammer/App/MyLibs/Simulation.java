/*
 * Advances the game world one frame per call to run(): it turns wall-clock nanoseconds into a
 * step, scales that step by timespeed, adds it to the shared game clock, moves and collides
 * bullets, and drifts the wind. Bullets come from the static RainDrops pool, which each
 * constructor fills with 200 instances. Shoot and ShootFromCamera take bullets from the pool, and
 * MoveBullets returns dead ones to it. The static fields are shared by every instance, and
 * CurrentObject is always reset to the first player. The aiming, power and summary methods act
 * only when that object's toString() equals "Player".
 */
package Hammer.App.MyLibs;

import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Simulation implements Runnable 
	{
	/**
	 * Game-time seconds. run() adds the frame step times timespeed to it, and PowerUp copies it
	 * into the player's powerStart.
	 */
	public static double CurrentGameTime;
	public static boolean powerUp;
	public static float gravity = -0.3f;
	/**
	 * Multiplier on every frame step. It drops to 0.2 when a bullet comes within
	 * DistanceBeforeDirectHit of a player, and no code in this class raises it back.
	 */
	public static float timespeed = 1;
	/**
	 * WindX and WindY accumulate WindXS and WindYS times the scaled step on each frame.
	 */
	public static float WindX = 0;
	public static float WindY = 0;
	public static float WindXS = 0;
	public static float WindYS = 0;
	static public  trackedFloat WindDirection = new trackedFloat();
	static public trackedFloat WindAmplitude = new trackedFloat();
	static public float WindVolatility=0.01f;
	static public float WindMaxAmplitude=0.1f;
	static public double RAINING=0.1;
	static public boolean SuperFineEnabled;
	public static BasicObject CurrentObject;
	public static boolean NOSTATE=true;
	public ArrayList<Player> players = new ArrayList<Player>();
	public ArrayList<Bullet> bullets = new ArrayList<Bullet>();
	/**
	 * Bullet pool shared across instances, so each new Simulation adds 200 more bullets to the
	 * same pool.
	 */
	static public Pool RainDrops=new Pool();
	int CurrentTurn=0;
	int Bullet = 0;
	public float lastYRot = 0;
	public float lastIncl = 0;
	public long Time = 0;
	public long Last_Time = 0;
	/**
	 * Seconds between the last two run() calls. It starts non-zero so that 1/TimeStep in fps() is
	 * finite before the first frame.
	 */
	public float TimeStep = 0.00001f;
	Ground myGround = null;
	float FPS = 30;
	private Ground myBg;
	
	static
	{
		WindAmplitude.Buffer=100;
		WindDirection.Buffer=100;
	}
	/**
	 * The players array must be non-empty, because UpdateState reads element 0 and would throw
	 * otherwise.
	 */
	public Simulation(Player[] players){
		for (int i=0;i<200;i++)
		{
			RainDrops.MakeAvailable(new Bullet(0,0,0,0,0,0));
		}
		for (int i=0;i<players.length;i++)
		{
			this.players.add(players[i]);
		}
		UpdateState();
	}
	/**
	 * Picks the first player no matter what CurrentTurn holds.
	 */
	public void UpdateState()
	{
			CurrentObject = players.get(0);
	}

	@Override
	public void run() 
	{
		// On the first call Last_Time is 0, so the step equals the raw nanoTime reading divided by
		// 1e9.
		Last_Time = Time;
		Time = System.nanoTime();
		// Converts nanoseconds to seconds; for example, 16,666,667 ns becomes about 0.0167 s.
		TimeStep = (Time-Last_Time)/1000000000.0f;
		CurrentGameTime += TimeStep*timespeed;
		MoveBullets(TimeStep*timespeed);
		// Position is advanced with the speeds from the previous frame before those speeds are
		// recomputed below.
		WindX+=WindXS*(TimeStep*timespeed);
		WindY+=WindYS*(TimeStep*timespeed);
		// Each speed component is a trig value over 50, so it stays within ±0.02 units per second.
		WindXS=(float)(Math.cos(WindDirection.Buffered())/50.0);
		WindYS=(float)(Math.sin(WindDirection.value)/50.0);
		// Repicks the wind about once every 1/WindVolatility = 100 frames, or whenever the
		// amplitude is exactly 0. The new direction is random in [0, 2π) and the new amplitude is
		// random in [0, WindMaxAmplitude).
		if (Math.random()<WindVolatility||WindAmplitude.value==0)
		{
		WindDirection.AddValue((float)(Math.random()*2f*Math.PI));
		WindAmplitude.AddValue((float)Math.random()*WindMaxAmplitude);
		}
	}

	/**
	 * Moving average that weights the old value 10 to 1 against the new one. From FPS 30 and a
	 * 0.02 s frame (50 fps), it gives (300+50)/11 ≈ 31.8 and returns 31.
	 */
	public int fps()
	{
		float newFPS = 1.0f/TimeStep;
		FPS = (FPS*10+newFPS)/11;
		return (int)FPS;
	}
	/**
	 * Each bullet moves first. Only bullets that are not already exploding are tested against
	 * players and ground. The i-- after a removal keeps the following bullet from being skipped.
	 */
	private void MoveBullets(float step)
	{
		for (int i = 0; i<bullets.size(); i++)
		{
			Bullet CurBullet = bullets.get(i);
			CurBullet.move(step);
			if (!CurBullet.exploding) 
			{
				
				for (int j=0;j<players.size();j++)
				{
					  Player CurPlayer = players.get(j);
					  float x = CurPlayer.x-CurBullet.x;
					  float y = CurPlayer.y-CurBullet.y;
					  float z = CurPlayer.z-CurBullet.z;
					 double hypot = Math.sqrt(x*x+z*z+y*y);
					 // Measures 3D distance; any player closer than 0.02 explodes the bullet and
					 // slows time to a fifth.
					 if (hypot<DistanceBeforeDirectHit)
					 {
						 CurBullet.explode();
						 timespeed = 0.2f;
					 }
					 
				}
				// Inside the open unit square in x and z, the bullet is tested against the main
				// ground with a floor at y = -10. Elsewhere it is tested against the background
				// ground with a floor at y = 0.
				if (CurBullet.x>0&&CurBullet.x<1&&CurBullet.z>0&&CurBullet.z<1)
				{
					
					if (CurBullet.HasHitGround(myGround)||CurBullet.y<-10)
					{
						CurBullet.explode();
					}
				}	
				else
				{
					
					if (CurBullet.HasHitGround(myBg)||CurBullet.y<0)
					{
						CurBullet.explode();
					}
				}
			}
			// Dead bullets go back to the pool before removal, so later shots can reuse them.
			if (CurBullet.dead) 
			{
				RainDrops.MakeAvailable(bullets.get(i));
				bullets.remove(i);
				i--;
				
				UpdateState();
			}
		}
	}

	public void draw(GL10 gl)
	{
		for (int i=0; i<players.size(); i++)
		{
			// Resets the colour to opaque white before each player so earlier colour state does
			// not tint it.
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			players.get(i).draw(gl);
		}		
		for (int i = 0; i<bullets.size(); i++)
		{
			bullets.get(i).draw(gl);
		}	
	}
	public void SetGround(Ground ground)
	{
		myGround=ground;
	}
	/**
	 * Uses myGround, so SetGround should be called first.
	 */
	public void SetPlayerHeightFromGround()
	{
		for (int i=0;i<players.size();i++)
		{
		players.get(i).SetHeightFromGround(myGround);
		}
	}
    
    /**
     * Utility Functions
     */

	static final float DistanceBeforeSlowdown = 0.25f;
	static final float DistanceBeforeDirectHit = 0.02f;

	public BasicObject getCurrentObject() {
		return CurrentObject;
	}

	/**
	 * Reports the current rotation and inclination, negated and truncated to int, or an empty
	 * string when the current object is not a Player. CurrentObject must be non-null here.
	 */
	public String Summary ()
	{
		BasicObject Temp = CurrentObject;
		String result = "";
		if (Temp.toString().equals("Player"))  
			{
			result = "Angle: "+-(int)((Player)Temp).RotY.value+
				     " Incl: "+-(int)((Player)Temp).Incl.value; 
			}
		return result;
	}
	/**
	 * Same format as Summary, but uses the angles that Shoot saved just before firing.
	 */
	public String History ()
	{
		BasicObject Temp = CurrentObject;
		String result = "";
		if (Temp.toString().compareTo("Player")==0)
		{
			result = "Angle: "+-(int)((Player)Temp).LastYRot+
				     " Incl: "+-(int)((Player)Temp).LastIncl; 
		}	
		return result;
	}
	
	public void drawUI(GL11 gl)
	{
		BasicObject Temp = CurrentObject;
		if (Temp.toString().compareTo("Player")==0)
		{
			((Player)Temp).drawUI(gl); 
		}
		
	}
	
	/**
	 * Slows the joypad to 3000 and arms SuperFineEnabled for the next Shoot. It also raises the
	 * camera buffers; SuperFineDisable sets them back to 350 and 5.
	 */
	public void SuperFineEnable()
	{
		Joypad.slowDown=3000;
		SuperFineEnabled=true;
		BasicObject Temp = CurrentObject;
		if (Temp.toString().compareTo("Player")==0)
		{
			((Player)Temp).EnableFineAccuracy();
		}
		Camera.buffer=30.0f;
		Camera.setSpeedBuffer(40);
	}
	public void SuperFineDisable()
	{
		Joypad.slowDown=350;
		SuperFineEnabled=false;
		BasicObject Temp = CurrentObject;
		if (Temp.toString().compareTo("Player")==0)
		{
			((Player)Temp).DisableFineAccuracy();
		}
		Camera.buffer=5.0f;
		Camera.resetSpeedBuffer();
	}
	
	/**
	 * A null current object returns early and the turn does not advance. A non-Player object still
	 * advances the turn. Launch speed is power/3 + 0.2; for example, power 1.5 gives 0.7. If the
	 * pool is empty, no bullet is fired, but the angles are still saved and the fine flag is still
	 * cleared.
	 */
	public void Shoot()
	{
		BasicObject bo = CurrentObject;
		if (bo == null) return;
		if (bo.toString().compareTo("Player")==0)
		{
		Player myPlayer = (Player)bo;
		myPlayer.Incl.AddValue(myPlayer.Incl.raw+Joypad.getY());
		myPlayer.FineControl=SuperFineEnabled;
		SuperFineEnabled=false;
		myPlayer.LastYRot = myPlayer.RotY.value;
		Log.d("Metal Rain","Logging Last Rotate" + myPlayer.RotY.value+" "+myPlayer.Incl.value+" ");
		myPlayer.LastIncl = myPlayer.Incl.value;
		Bullet b = (Bullet)RainDrops.GrabAvailable();
		if (b!=null )
		{
			b.Reset(bo.x, bo.y+APPSTATICS.BULLETHEIGHT, bo.z, myPlayer.power/3.0f+0.2f, myPlayer.RotY.value, myPlayer.Incl.value);
			bullets.add(b);
		}
		}

		CurrentTurn++;

		UpdateState();
	}
	/**
	 * Fires at fixed speed 0.5 from the camera offset. Heading is the negated camera yaw, and
	 * inclination is the camera pitch plus 90 minus the default pitch.
	 */
	public void ShootFromCamera()
	{
		Bullet b = (Bullet)RainDrops.GrabAvailable();
		if (b!=null )
		{
			b.Reset(Camera.Offset[0].value, Camera.Offset[1].value, Camera.Offset[2].value, .5f, -Camera.CurrentYRot, Camera.Rot[0].value+90.0f-Camera.XRotationDefault.value);
			bullets.add(b);
		}
	}
	/**
	 * Stamps the start time only while powerStart is 0, so repeated calls keep the first stamp
	 * until PowerDown clears it.
	 */
	public void PowerUp()
	{
		BasicObject bo = CurrentObject;
		if (bo.toString().compareTo("Player")==0)
		{
			Player myPlayer = (Player)bo;	
			if (myPlayer.powerStart==0)
			{
				myPlayer.powerStart=CurrentGameTime;	
			}
		}
	}
	public void PowerDown()
	{
		BasicObject bo = CurrentObject;
		if (bo.toString().compareTo("Player")==0)
		{
		Player myPlayer = (Player)bo;
		myPlayer.powerStart=0.0;
		}
	}
}
