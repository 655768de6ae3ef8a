/*
 * Draws a two-unit cube centred on the origin as six separate four-corner triangle fans. The
 * constructor builds one vertex buffer and one matching normal buffer per face, and draw then
 * feeds them face by face.
 */
package Hammer.App.MyLibs;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A cube kept face by face: four corners and their normals per face, each drawn as a fan with
 * counter-clockwise winding seen from outside.
 */
public class Cube2 extends BasicObject
{
static final float[][] FACES = {
	{-1,-1, 1,	 1,-1, 1,	 1, 1, 1,	-1, 1, 1},
	{ 1,-1,-1,	-1,-1,-1,	-1, 1,-1,	 1, 1,-1},
	{-1,-1,-1,	-1,-1, 1,	-1, 1, 1,	-1, 1,-1},
	{ 1,-1, 1,	 1,-1,-1,	 1, 1,-1,	 1, 1, 1},
	{-1, 1, 1,	 1, 1, 1,	 1, 1,-1,	-1, 1,-1},
	{-1,-1,-1,	 1,-1,-1,	 1,-1, 1,	-1,-1, 1},
};
static final float[][] NORMALS = {{0,0,1},{0,0,-1},{-1,0,0},{1,0,0},{0,1,0},{0,-1,0}};
protected FloatBuffer[] cubeVertexBfr = new FloatBuffer[FACES.length];
protected FloatBuffer[] cubeNormalBfr = new FloatBuffer[FACES.length];

public Cube2()
{
	for (int i = 0; i < FACES.length; i++)
	{
		// A face has a single normal, repeated for each of its four corners: j % 3 cycles through
		// x, y and z, so the twelve floats hold four copies.
		float[] normals = new float[12];
		for (int j = 0; j < normals.length; j++)
			normals[j] = NORMALS[i][j % 3];
		cubeVertexBfr[i] = DirectBufferHelper.FloatArrayToDirectFloatBuffer(FACES[i]);
		cubeNormalBfr[i] = DirectBufferHelper.FloatArrayToDirectFloatBuffer(normals);
	}
}

@Override
public void draw(GL10 gl)
{
	// Counter-clockwise front faces match the order in which each face lists its corners as seen
	// from outside.
	gl.glFrontFace(GL10.GL_CCW);
	for (int i = 0; i < FACES.length; i++)
	{
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cubeVertexBfr[i]);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, cubeNormalBfr[i]);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
	}
}
}
