/*
 * Holds a 4x4 transform as 16 floats in column-major order, where column c, row r is m[c*4+r], and
 * applies rotations by building a rotation matrix in tmpFloat and post-multiplying it into m. The
 * scratch arrays tmpFloat and tmpMatrix belong to each instance and are reused on every call, so
 * concurrent calls on one instance would overwrite each other's intermediate values.
 */
package Hammer.App.MyLibs;

/**
* a 4x4 matrix
**/
public class Matrix
{
	float m[] = new float[16];
	/**
	 * Maps a destination index to its source index for a transpose; for example, index 1 (column
	 * 0, row 1) reads index 4 (column 1, row 0).
	 */
	static private int TransposeLookup[] = {0, 4, 8, 12, 1, 5, 9, 13, 2, 6, 10, 14, 3, 7, 11, 15};
	float tmpFloat[] = new float[16]; //used to create rotation matrices
	float tmpMatrix[] = new float[16];
	Matrix(){}
	
	/**
	 * Cloning means later changes to the caller's array do not reach this matrix.
	 */
	public Matrix(float[] values)
	{
		m = values.clone();
	}
	
	public void loadIdentity()
	{
		m = new float[]{1,0,0,0,0,1,0,0,0,0,1,0,0,0,0,1};
	}
	
	public void putArray(float[] inputArray)
	{
		m = inputArray.clone();
	}
	/**
	 * Restores tmpFloat to identity, so each rotate method only has to overwrite its four
	 * trigonometric entries.
	 */
	private void resetIdentity()
	{
		this.tmpFloat[0] = 1;
		this.tmpFloat[1] = 0;
		this.tmpFloat[2] = 0;
		this.tmpFloat[3] = 0;
		
		this.tmpFloat[4] = 0;
		this.tmpFloat[5] = 1;
		this.tmpFloat[6] = 0;
		this.tmpFloat[7] = 0;
		
		this.tmpFloat[8] = 0;
		this.tmpFloat[9] = 0;
		this.tmpFloat[10] = 1;
		this.tmpFloat[11] = 0;
		
		this.tmpFloat[12] = 0;
		this.tmpFloat[13] = 0;
		this.tmpFloat[14] = 0;
		this.tmpFloat[15] = 1;
	}
	/**
	 * m = m × mx, both column-major.
	 */
	private void Multiply(Matrix mx)
	{
		// Each output entry is the dot product of row r of m and column c of mx; results go to
		// tmpMatrix because m's entries are still read for later columns.
		for (int c = 0; c < 4; c++)
			for (int r = 0; r < 4; r++)
			{
				tmpMatrix[c * 4 + r] = 0;
				for (int k = 0; k < 4; k++)
					tmpMatrix[c * 4 + r] += m[k * 4 + r] * mx.m[c * 4 + k];
			}
		System.arraycopy(tmpMatrix, 0, m, 0, 16);
	}
	/**
	 * Only the upper-left 3x3 block is used, so any translation stored in m[12..14] is not
	 * applied; a new Vector is returned and v is left unchanged.
	 */
	public Vector Multiply(Vector v)
	{
		Vector tmpVector = new Vector(0,0,0);
		tmpVector.x = (v.x * m[0]) + (v.y * m[4]) + v.z * m[8];
		tmpVector.y = (v.x * m[1]) + (v.y * m[5]) + v.z * m[9];
		tmpVector.z = (v.x * m[2]) + (v.y * m[6]) + v.z * m[10];
		
		return tmpVector;
	}
	public void rotateX(float theta)
	{
		// The local tmpMatrix hides the field of the same name; putArray clones tmpFloat, so this
		// Matrix owns its own copy.
		Matrix tmpMatrix = new Matrix();
		resetIdentity();
		// theta is in radians; for example, theta = pi/2 puts 1 at index 6 (column 1, row 2) and
		// -1 at index 9.
		this.tmpFloat[5] = (float) Math.cos(theta);
		this.tmpFloat[6] = (float) Math.sin(theta);

		this.tmpFloat[9] = -(float) Math.sin(theta);
		this.tmpFloat[10] = (float) Math.cos(theta);
		tmpMatrix.putArray(tmpFloat);
		Multiply(tmpMatrix);	
	}
	public void rotateY(float theta)
	{
		Matrix tmpMatrix = new Matrix();
		resetIdentity();
		this.tmpFloat[0] = (float) Math.cos(theta);
		this.tmpFloat[2] = (float) Math.sin(theta);

		this.tmpFloat[8] = -(float) Math.sin(theta);
		this.tmpFloat[10] = (float) Math.cos(theta);
		tmpMatrix.putArray(tmpFloat);
		Multiply(tmpMatrix);	
	}
	
	
	public void rotateZ(float theta)
	{
		Matrix tmpMatrix = new Matrix();
		resetIdentity();
		// Here sin goes to index 4 (column 1, row 0) and its negation to index 1.
		this.tmpFloat[0] = (float) Math.cos(theta);
		this.tmpFloat[1] = -(float) Math.sin(theta);

		this.tmpFloat[4] = +(float) Math.sin(theta);
		this.tmpFloat[5] = (float) Math.cos(theta);
		tmpMatrix.putArray(tmpFloat);
		Multiply(tmpMatrix);	
	}
	public void transpose() {
		int i;
		// The two passes keep in-place reads from picking up entries that have already been
		// swapped.
		for( i = 0; i < 16; i++)
			tmpMatrix[i] = m[TransposeLookup[i]];
		for( i = 0; i < 16; i++)
			m[i] = tmpMatrix[i];
	}
	/**
	 * The lookup is its own inverse (1 maps to 4 and 4 maps to 1), so the same table converts
	 * indices in either direction.
	 */
	public int getTransposedIdx(int idx)
	{
		return TransposeLookup[idx];
	}
}
