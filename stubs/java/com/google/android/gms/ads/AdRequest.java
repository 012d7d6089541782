// Stand-in for the ad service SDK, written for this project: it loads no ads.
package com.google.android.gms.ads;

/**
 * A request for an ad. It carries nothing: the stand-in never loads one.
 */
public final class AdRequest
{
	private AdRequest()
	{
	}

	public static final class Builder
	{
		public Builder()
		{
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
