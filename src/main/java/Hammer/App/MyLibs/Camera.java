/*
 * Turns accelerometer and magnetometer readings into a smoothed device rotation and uses it to
 * build the OpenGL view each frame. Nearly all state is static and shared by every Camera instance
 * and by other classes, such as the compass, that read CurrentYRot. onSensorChanged blends new
 * readings into mGData and mMData, then rebuilds mR and the Rot angles. NewPosition or TrackPlayer
 * feed a target position into Offset. Draw then applies a tilt, the sensor rotation and a yaw,
 * places the eye CAM_DISTANCE behind the target, keeps it above GroundBinding, and publishes the
 * heading and the view partitions.
 */
package Hammer.App.MyLibs;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Camera extends GameEntity implements SensorEventListener
{
public enum ControlModes
	{
	COMPASS_MODE,
	STATIONARY
	}
/**
 * Smallest clearance Draw keeps between the eye and the ground mesh under it.
 */
private static final float MIN_GROUND_HEIGHT=.04f;
private SensorManager mSensorManager;

/**
 * x, y and z hold the eye position worked out by the latest Draw; RotSpeed is added to YRotOffset
 * once per Draw, so it is a rate per frame, not per second.
 */
public static float x,y,z,HEIGHT=0,CAM_LEFTRIGHT=0f,MOVE_BACK=0f,RotSpeed;
public static trackedFloat CAM_DISTANCE=new trackedFloat(-.2f);
public static Ground GroundBinding;

public static ControlModes CONTROLMODE=ControlModes.COMPASS_MODE;
public static float TILT_SENSITIVITY=1000;
public static trackedFloat[] Offset=new trackedFloat[]{new trackedFloat(),new trackedFloat(),new trackedFloat()};
public static trackedFloat[] Rot=new trackedFloat[]{new trackedFloat(),new trackedFloat(),new trackedFloat()};
/**
 * Weight of the old value in the sensor smoothing: at 35, each new reading moves the blended value
 * 1/36 of the way toward it.
 */
public static float buffer=35;
public static trackedFloat FOV=new trackedFloat(85);//in degrees

static float[] lastRaw=new float[]{0,0,0};

public static float[] mGData_raw=new float[]{0,0,0};
public static float[] mMData_raw=new float[]{0,0,0};
public static float[] mGData=new float[]{0,0,0};
public static float[] mMData=new float[]{0,0,0}; 
/**
 * Filled by SensorManager.getRotationMatrix as a 4x4 row-major matrix; Draw and Normal read it.
 */
public static float mR[] = new float[16]; 
public static float mI[] = new float[16]; 
static float mOrientation[] = new float[3];

public static Vector EyeVector=new Vector(0,0,0);
public static float YRotOffset=0f,CurrentYRot=0f;
public static Vector Test1=new Vector(0,0,0),Test2=new Vector(0,0,0);

/**
 * Three view partitions that Draw refreshes with the camera's ground position and direction
 * angles.
 */
public static SpriteManager.Partition[] sp=new SpriteManager.Partition[]{new SpriteManager.Partition(0,0,0),new SpriteManager.Partition(0,0,0),new SpriteManager.Partition(0,0,0)};
public static float page=0f;
public static trackedFloat XRotationDefault=new trackedFloat(25);
public static boolean DISABLE_INPUT=false;
Context _ctx;
/**
 * Returns elements 2, 6 and 10, which are the top three entries of column 2 of the row-major mR.
 */
static Vector Normal()
	{
	return new Vector(mR[2],mR[6],mR[10]);
	}
public void Destroy()
	{
	if(mSensorManager!=null)
		mSensorManager.unregisterListener(this);
	}
float StabilizationDelta=2f;
float theta=0;
public void onAccuracyChanged(int sensor, int accuracy) {
}
/**
 * Writes the shared static Offset, so building any Camera moves every user of these statics; if
 * sensor registration throws, the error is only logged and the camera keeps running without sensor
 * updates.
 */
public Camera(float InitX,float InitY,float InitZ, boolean ReactToAccelerometer)
	{
	Offset[0].value=InitX;Offset[1].value=InitY;Offset[2].value=InitZ;
	resetSpeedBuffer();
	//attempt to load sensor bindings
	if(ReactToAccelerometer)
		{
		try{		
			mSensorManager = (SensorManager)APPSTATICS.CTX.getSystemService(Context.SENSOR_SERVICE);
			mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
			mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);}
		catch(Exception e)
			{ Log.e("MetalRain","No sensor bindings" );}
		}
	}
@Override
public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
public void NewPosition(float X,float Y,float Z)
	{
	Offset[0].AddValue(X);
	Offset[1].AddValue(Y);
	Offset[2].AddValue(Z);
	}
/**
 * Stores the requested heading relative to the current compass yaw in Rot[1], in degrees, so Draw
 * turns the world by the difference.
 */
public static void PointInDirection(float Rotation)
	{
	YRotOffset=Rotation-Rot[1].value;
	}
public void Draw(GL10 gl)
	{
	// Calls below are post-multiplied, so vertices get the yaw first, then the 90 degree turn
	// about X, the sensor matrix, and the tilt last.
	YRotOffset+=RotSpeed;
	x=Offset[0].Buffered();
	y=Offset[1].Buffered()+HEIGHT;
	z=Offset[2].Buffered();
	 Matrix m=new Matrix(mR);
	//Here we rotate our rotation matrix around x by 25 degrees, such that the camera is isometric.	 
	 gl.glRotatef(-XRotationDefault.Buffered(), 1.0f, 0.0f, 0.0f);
	 
	 //apply the sensor rotation matrix unless the camera is stationary
	 if(CONTROLMODE!=ControlModes.STATIONARY)
	 	gl.glMultMatrixf(m.m, 0); 
	//manually rotate y axis of world
	 gl.glRotatef(90,1,0,0);
	 gl.glRotatef(YRotOffset+page*200,0,1,0);
	 
	 
	//grab the new rotated matrix which accounts for small alterations in compass also.
	 ((GL11)gl).glGetFloatv(GL11.GL_MODELVIEW_MATRIX, m.m,0);
	 
	//eyevector is a vector in the -z direction offset by CAM_DISTANCE units
	 Vector v=new Vector(0,0,-CAM_DISTANCE.Buffered());
	 
	 EyeVector.set(0,0,-1);
	 // For a pure rotation, the transpose is the inverse, so the following multiplies map
	 // view-space directions into world space.
	 m.transpose();
	 
	 //then this vector is transformed by the overall rotation
	 v.multiply(m);
	 EyeVector.multiply(m);
	 EyeVector.y=0;//flatten eyevector to the horizontal plane
	 EyeVector.normalize();
	 // Heading in degrees from the flattened view direction. For example, EyeVector (0,0,1) gives
	 // 0, and (-1,0,0) gives atan2(1,0), which is 90.
	 CurrentYRot=(float)Math.toDegrees(Math.atan2(-EyeVector.x,EyeVector.z));
	 //x, y and z are shifted by the rotated vector
	 x+=v.x;
	 y+=v.y;
	 z+=v.z;
	if(GroundBinding!=null)
		 {
		 // The height is sampled at the final eye x and z, after the distance offset, so the eye
		 // itself and not the target is kept 0.04 above the mesh.
		 float GroundHeight=GroundBinding.GetHeightFromMesh(x,z);
		 if(y<=GroundHeight+MIN_GROUND_HEIGHT)
			 {
			 y=GroundHeight+MIN_GROUND_HEIGHT;
			 }
		 }
	 // Issued after the rotations, so it acts first on vertices and shifts the world so that the
	 // eye sits at the origin.
	 gl.glTranslatef(-x,-y,-z);
	 
	 //compute the field of view boundary directions and the view partitions
	    double fov=(((double)FOV.value)/2);
	 Test1.copy(EyeVector);
	 // Test1 and Test2 are the view direction turned by plus and minus the half angle, which marks
	 // the left and right edges of the view.
	 Test1.RotateY((float)Math.toRadians(fov));
	 Test2.copy(EyeVector);
	 Test2.RotateY(-(float)Math.toRadians(fov));
	 // Partition angles are the negated heading in radians, shifted for sp[1] by 90 minus half the
	 // FOV (47.5 degrees at the default) and for sp[2] by 270 plus half the FOV (312.5 degrees).
	 sp[0].theta=-(float)Math.atan2(EyeVector.x, EyeVector.z);
	 sp[1].theta=-(float)(Math.atan2(EyeVector.x,EyeVector.z)+Math.toRadians(90-fov));
	 sp[2].theta=-(float)(Math.atan2(EyeVector.x,EyeVector.z)+Math.toRadians(270+fov));
	 // Partitions lie in the ground plane, so the camera's world z goes into their y.
	 sp[0].x=x;
	 sp[1].x=x;
	 sp[2].x=x;
	 sp[0].y=z;
	 sp[1].y=z;
	 sp[2].y=z;
	}
public void TrackPlayer(BasicObject p)
	{
	// HEIGHT is added here and again in Draw, so the eye target ends up 2*HEIGHT above the player.
	NewPosition(p.x,p.y+HEIGHT,p.z);
	}
public static void debug()
	{
	Log.d("MetalRain","Camera Position: "+Offset[0].value+" "+Offset[1].value+" "+Offset[2].value+" ");
	Log.d("MetalRain","Camera Rotation: "+Rot[0].value+" "+Rot[1].value+" "+Rot[2].value+" ");
	Log.d("MetalRain","Rotation Matrix: -------------------------------------------------------------------------------------------"
    		 +"\nRotation Matrix: "+String.format("|%10.1f\t",mR[0])+String.format("|%10.1f\t",mR[4])+String.format("|%10.1f\t",mR[8])
    		 +"\nRotation Matrix: "+String.format("|%10.1f\t",mR[1])+String.format("|%10.1f\t",mR[5])+String.format("|%10.1f\t",mR[9])
    		 +"\nRotation Matrix: "+String.format("|%10.1f\t",mR[2])+String.format("|%10.1f\t",mR[6])+String.format("|%10.1f\t",mR[10])
    		 );
	}
@Override
public void onSensorChanged(SensorEvent event)
	{
	if(!DISABLE_INPUT)
		{
		 
		 switch (event.sensor.getType())
			{
			case Sensor.TYPE_ACCELEROMETER:
				// The values are copied so that later events cannot change the stored reading.
				mGData_raw=event.values.clone();
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				mMData_raw=event.values.clone();
				break;	
			}
		 // Both arrays are blended on every event from either sensor, so the one that did not
		 // report is pulled again toward its last raw value.
		 for(int i=0;i<3;i++)
		 	{
		 	mGData[i]=((mGData[i]*buffer)+mGData_raw[i])/(buffer+1);
		 	mMData[i]=((mMData[i]*buffer)+mMData_raw[i])/(buffer+1);
		 	}
		 SensorManager.getRotationMatrix(mR, mI, mGData, mMData);
		 SensorManager.getOrientation(mR, mOrientation);
		 // getOrientation yields azimuth, pitch and roll in radians. These are stored in degrees
		 // in Rot[1], Rot[0] and Rot[2].
		 Rot[1].AddValue((float)Math.toDegrees(mOrientation[0]));
		 Rot[2].AddValue((float)Math.toDegrees(mOrientation[2]));
		 Rot[0].AddValue((float)Math.toDegrees(mOrientation[1]));
		 Rot[0].Buffered();
		 Rot[1].Buffered();
		 Rot[2].Buffered();
		}
	}
public static void resetSpeedBuffer()
{
	// The default smoothing weights: Offset uses 5, 3 and 5, Rot uses 6 on every axis, and the
	// sensor blend uses 35.
	Offset[0].Buffer=5; Offset[1].Buffer=3; Offset[2].Buffer=5;
	Rot[0].Buffer=6;    Rot[1].Buffer=6;    Rot[2].Buffer=6;    
	buffer=35;
}
public static void setSpeedBuffer(int value)
{
	Offset[0].Buffer=value; 
	// Integer division applies here, so a value of 10 gives 3 for the y offset and the Rot[1]
	// weight, and any value below 3 gives 0.
	Offset[1].Buffer=value/3; 	
	Offset[2].Buffer=value;
	Rot[0].Buffer=value;    
	Rot[1].Buffer=value/3;    
	Rot[2].Buffer=value;    
	buffer=value;
}
}
