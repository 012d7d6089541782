// Stand-in for the ad service SDK, written for this project: it loads no ads.
package com.google.android.gms.ads;

/**
 * An ad size; the stand-in keeps only the height, in density-independent pixels.
 */
public final class AdSize
{
	public static final AdSize BANNER = new AdSize(50);			// 320 x 50
	public static final AdSize LEADERBOARD = new AdSize(90);	// 728 x 90

	private final int m_height;

	private AdSize(int height)
	{
		m_height = height;
	}

	public int getHeight()
	{
		return m_height;
	}
}
