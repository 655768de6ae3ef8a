/*
 * Holds scene lighting and fog. updateEnv pulls the smoothed AmbientColor toward the static Color
 * target and writes the result into the fog color buffer. draw moves one light on an arc over the
 * scene, tinted by the ambient color, and sets exponential fog with the stored color. draw does
 * not call updateEnv, so the fog color changes only when updateEnv runs.
 */
package Hammer.App.MyLibs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Environment extends BasicObject
{


@Override
public boolean dead()
	{
	return false;
	}
Light MyLight=new Light(0,1,0);
static float Distance=100;
static float Height=-.5f;
static int Amplitude=10000;
static float[] Color=new float[]{0.8f,0.8f,1};
//fog color, follows the buffered ambient color
static float[] fogColor=new float[]{0.9f,0.9f,1f,1};
trackedFloat[] AmbientColor=new trackedFloat[]{
	new trackedFloat(1f),
	new trackedFloat(1f),
	new trackedFloat(1f),
};
private int[] fogMode = {
        GL11.GL_EXP, GL11.GL_EXP2, GL11.GL_LINEAR
    };
private FloatBuffer fogColorBfr;
public Environment()
{
	super();
	// A weight of 50 makes the ambient color, and the fog that follows it, move slowly toward
	// Color.
	for(int i=0;i<3;i++)
		AmbientColor[i].Buffer=50;
	ByteBuffer b=ByteBuffer.allocateDirect(4*4);
	b.order(ByteOrder.nativeOrder());
	fogColorBfr=b.asFloatBuffer();
	updateEnv();
}

public void updateEnv()
{
	AmbientColor[0].AddValue(Color[0]);
	AmbientColor[1].AddValue(Color[1]);
	AmbientColor[2].AddValue(Color[2]);
	fogColor[0]=AmbientColor[0].Buffered();
	fogColor[1]=AmbientColor[1].Buffered();
	fogColor[2]=AmbientColor[2].Buffered();
	for(int i=0;i<fogColor.length;i++)
		fogColorBfr.put(i,fogColor[i]);
}
@Override
public void draw(GL10 gl)
	{
    // The light's x is cos(t/5)*100 and its y is the absolute value of sin(t/5)*100, so it stays
    // at or above the horizon. For example, t=0 gives (100,0,0).
    MyLight.NewPosition((float)Math.cos(Simulation.CurrentGameTime/5.0)*Distance,(float)Math.abs(Math.sin(Simulation.CurrentGameTime/5.0)*Distance),0);
    gl.glFogx(GL11.GL_FOG_MODE, fogMode[0]);
    gl.glFogfv(GL11.GL_FOG_COLOR, fogColorBfr);
    MyLight.NewColor(AmbientColor[0].value,AmbientColor[1].value,AmbientColor[2].value);
    MyLight.initialize(gl);
    MyLight.Draw(gl);
	}
}
