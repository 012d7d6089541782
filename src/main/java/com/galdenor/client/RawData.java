package com.galdenor.client;

/**
 * Alpha masks of the custom (snapshot) buttons, 64x64, row-major (pos = y * 64 + x): 0 outside the
 * shape, 128 inside. EditPages.TakeSnapshot scales each pixel by mask / 128.
 */
public class RawData
{
	private static final int SIZE = 64;
	private static final int INSIDE = 128;

	/**
	 * Round shape: the disc that fills the 64x64 square.
	 */
	public static final int [] g_customButtonAlpha = new int[SIZE * SIZE];
	/**
	 * Square shape: the whole 64x64 square.
	 */
	public static final int [] g_customButtonAlpha2 = new int[SIZE * SIZE];

	static
	{
		for (int y = 0; y < SIZE; y++)
		{
			for (int x = 0; x < SIZE; x++)
			{
				int pos = (y << 6) | x;
				// Distances are doubled so the centre, 31.5, is a whole number: a pixel is inside
				// when its centre lies within the radius of 32 pixels.
				int dx = 2 * x - (SIZE - 1);
				int dy = 2 * y - (SIZE - 1);
				g_customButtonAlpha[pos] = (dx * dx + dy * dy <= SIZE * SIZE) ? INSIDE : 0;
				g_customButtonAlpha2[pos] = INSIDE;
			}
		}
	}
}
