/*
 * Wraps one fixed-function OpenGL light whose index comes from a static counter, so the nth Light
 * constructed uses GL_LIGHT0 + n. Its position offset is kept in three trackedFloat values, moved
 * by NewPosition or TrackPlayer and applied as a translation in Draw. initialize copies the
 * offsets into lightPos and builds the direct buffers through refresh. Draw passes those buffers
 * to glLightfv, so initialize has to run before Draw.
 */
package Hammer.App.MyLibs;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Light {
	public static float LIGHT_HEIGHT = .05f;
	static int max_lights = 10;
	static float Multiplier = 1.f;
	/**
	 * Incremented by each construction and not decremented in this class.
	 */
	static int count = 0;
	Context _ctx;

	/**
	 * Offset holds x, y, z; Draw translates by their Buffered() values.
	 */
	trackedFloat[] Offset = {new trackedFloat(),new trackedFloat(), new trackedFloat() };
	public FloatBuffer lightPosBfr;
	public FloatBuffer lightDifBfr;
	public FloatBuffer lightAmbBfr;

	public float[] lightDif = { 1,1,1,1 };
	/**
	 * A w of 1 makes this a positional light in OpenGL, which Draw's translation moves. initialize
	 * fills xyz but leaves w at 1.
	 */
	public float[] lightPos = { 0,0,0,1 };
	public float[] lightAmb = { .5f,.5f, .5f, 1f };
	/**
	 * Allocates a native-order direct buffer sized for the array; the contents are not filled in
	 * here.
	 */
	FloatBuffer InitFB(float[] FloatArray){
		ByteBuffer bb = ByteBuffer.allocateDirect(FloatArray.length * 4);
		bb.order(ByteOrder.nativeOrder());
		return bb.asFloatBuffer();
	}
	
	
	void Wrap(FloatBuffer fb, float[] FloatArray){
		for(int i=0;i<FloatArray.length;i++)
		fb.put(i,FloatArray[i]);
	}
	
	trackedFloat x = new trackedFloat();
	trackedFloat y = new trackedFloat();
	trackedFloat z = new trackedFloat();
	int num = 0;
	public Light(float x,float y,float z){
		Log.d("Metal Rain", "Initializing Light Buffers");
		Offset[0].AddValue(x);
		Offset[1].AddValue(y);
		Offset[2].AddValue(z);
		// The first Light gets 0, meaning GL_LIGHT0.
		num = count;
		count++;
		
		
	}

	void refresh(){
		lightPosBfr = DirectBufferHelper.FloatArrayToDirectFloatBuffer(lightPos);
		lightDifBfr = DirectBufferHelper.FloatArrayToDirectFloatBuffer(lightDif);
		lightAmbBfr = DirectBufferHelper.FloatArrayToDirectFloatBuffer(lightAmb);
	}
	public void NewPosition(float x,float y,float z){
		Offset[0].AddValue(x);
		Offset[1].AddValue(y);
		Offset[2].AddValue(z);
	}
	public void Draw(GL10 gl){
		gl.glPushMatrix();
		
		// glLightfv transforms the position by the current modelview, so this translation moves
		// the light.
		gl.glTranslatef(Offset[0].Buffered(), Offset[1].Buffered(), Offset[2].Buffered());

		gl.glEnable(GL10.GL_LIGHT0+num);
		gl.glLightfv(GL10.GL_LIGHT0+num, GL10.GL_AMBIENT, lightAmbBfr);
		gl.glLightfv(GL10.GL_LIGHT0+num, GL10.GL_DIFFUSE, lightDifBfr);
		gl.glLightfv(GL10.GL_LIGHT0+num, GL10.GL_POSITION, lightPosBfr);
		
		gl.glPopMatrix();
	}
	public void TrackPlayer(GameEntity e){
		// distance is 0, so the light sits LIGHT_HEIGHT above the entity; an entity y of 1 gives
		// 1.05.
		NewPosition(e.x+distance,e.y+distance+LIGHT_HEIGHT,e.z+distance);
	}
	static float distance = 0;


	public void debug() {
		
		
	}


	public void initialize(GL10 gl) {
		lightPosBfr = InitFB(lightPos);
		lightDifBfr =InitFB(lightDif);
		lightAmbBfr =InitFB(lightAmb);
		
		// With Multiplier at 1, lightPos takes the offsets as they are now; later moves act only
		// through Draw's translation.
		lightPos[0] = Multiplier*Offset[0].Buffered();
		lightPos[1] =Multiplier* Offset[1].Buffered();
		lightPos[2] = Multiplier*Offset[2].Buffered();
		
		refresh();
		
	}


	public void randomize(int i, boolean absolute) {
		if(!absolute){
			Offset[0].value = (float)(Math.random()*i);
			Offset[1].value = (float)(Math.random()*i);
			Offset[2].value = (float)(Math.random()*i);
		}else{
			Offset[0].value = (float)Math.abs((Math.random()*i));
			Offset[1].value = (float)Math.abs((Math.random()*i));
			Offset[2].value = (float)Math.abs((Math.random()*i));
		}
		
	}


	/**
	 * Changes only the diffuse RGB and leaves alpha unchanged.
	 */
	public void NewColor(float r, float g, float b) {
		lightDif[0] = r;
		lightDif[1] = g;
		lightDif[2] = b;
		
	}
}
