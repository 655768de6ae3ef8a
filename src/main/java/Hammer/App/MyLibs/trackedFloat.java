/*
 * Smooths a stream of float samples in two ways. Linear() moves value by (raw - last_raw) / Buffer
 * on each call, for Buffer calls after each AddValue. For example, 0 then 12 with Buffer 6 gives
 * six steps of 2. Buffered() averages value and raw with weights Buffer to 1.
 */
package Hammer.App.MyLibs;

import android.util.Log;

public class trackedFloat
{
	public float value;
	public int Buffer = 6;
	float last_raw;
	float raw;
	float avg;
	int LinearCount = 0;
	float step = 0.0f;
	
	public trackedFloat()
	{
	}
	
	public trackedFloat(float input)
	{
		value = input;
		last_raw = input;
		raw = input;
		
		
	
	}
	
	
	public void AddValue (float new_input_value)
	{
		last_raw = raw;
		raw = new_input_value;
		LinearCount = Buffer;
		step = (raw - last_raw) / Buffer;
	}
	
	
	public float Linear()
	{
		if (LinearCount > 0)
		{
			  value += step;
			  LinearCount--;
			  return value;
		}
		else
		{
			  return value;
		}
		
	}
	
	public float Buffered()
	{
	
		// unwrap angles so averaging doesn't cross the 0/360 boundary
		if (  Math.abs (value - raw) > 200.0f)
		{
			// With Buffer 6, value 10 and raw 350, the gap is over 200, so value becomes 370. The
			// result is (370*6+350)/7 ≈ 367.14, which is not wrapped back below 360.
			if (value < raw)
				value = value + 360.0f;
			else
				value = value - 360.0f;
			
		}
		
		value = ( (value * Buffer ) + (raw) ) / ( Buffer + 1);
		return value;
	}



	void LogValue()
	{
		String output = "Last: " + last_raw + "\tRaw: " + raw; 
				
		Log.d ("MetalRain", "TrackedFloat: " + output);
	}
}
