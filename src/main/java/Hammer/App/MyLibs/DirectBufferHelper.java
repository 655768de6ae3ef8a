/*
 * Creates native-order direct float buffers that OpenGL can read from.
 */
package Hammer.App.MyLibs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DirectBufferHelper 
{

public static FloatBuffer FloatArrayToDirectFloatBuffer( float[] Arr)
	{
	ByteBuffer b=ByteBuffer.allocateDirect(Arr.length*4);
	b.order(ByteOrder.nativeOrder());
	for(int i=0;i<Arr.length;i++)
		{
		b.putFloat(Arr[i]);
		}
	// The position is rewound so the float view starts at element 0 and spans Arr.length floats.
	b.rewind();
	return b.asFloatBuffer();
	}
public static FloatBuffer allocate(int size)
	{
	// Direct buffers start filled with zeros, so this returns size zeroed floats.
	ByteBuffer b=ByteBuffer.allocateDirect(size*4);
	b.order(ByteOrder.nativeOrder());
	b.rewind();
	return b.asFloatBuffer();
	}
}
