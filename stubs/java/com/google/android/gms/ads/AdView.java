// Stand-in for the ad service SDK, written for this project: it loads no ads and shows an empty
// strip as tall as its ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty strip: as wide as its parent allows and as tall as the ad size (0 before a size is
 * set). There is no ad service behind it, so requests load nothing.
 */
public class AdView extends View
{
	private AdSize m_adSize;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
		m_adSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId)
	{
		// No ad service: the unit is not used.
	}

	public void loadAd(AdRequest request)
	{
		// No ad service: nothing is loaded and the strip stays empty.
	}

	public void resume()
	{
	}

	public void pause()
	{
	}

	public void destroy()
	{
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int height = 0;
		if (m_adSize != null)
		{
			float density = getResources().getDisplayMetrics().density;
			height = (int)(m_adSize.getHeight() * density + 0.5f);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
							 resolveSize(height, heightMeasureSpec));
	}
}
