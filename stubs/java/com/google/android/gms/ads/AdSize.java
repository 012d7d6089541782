// Stand-in for the ad service SDK, written for this project: it loads no ads.
package com.google.android.gms.ads;

/**
 * An ad size in density-independent pixels.
 */
public final class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);

	private final int m_width;
	private final int m_height;

	public AdSize(int width, int height)
	{
		m_width = width;
		m_height = height;
	}

	public int getWidth()
	{
		return m_width;
	}

	public int getHeight()
	{
		return m_height;
	}
}
