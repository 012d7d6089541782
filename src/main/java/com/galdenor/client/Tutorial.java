/*
 * Builds and drives an eight-slide help panel held entirely in static state. Init inflates the
 * tutorial layout, connects the hide, next and previous buttons to one shared listener, and leaves
 * the panel hidden. Show reveals the panel from slide 0, and the listener steps g_currentPos with
 * wraparound before UpdateSlides redraws. Init must run before GetView, Show or IsVisible, because
 * they dereference g_view.
 */
package com.galdenor.client;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galdenor.clientads.R;

public class Tutorial
{
	public static final int _HIDE_ALL = -1;
	public static final int _SHOW_ALL = 1;
	
	public static Activity g_owner = null;
	private static View g_view = null;
	private static ClickListener g_clickListener = null;	
	/**
	 * Index of the visible slide, kept in 0..7 by Show and by the listener's wraparound.
	 */
	private static int g_currentPos = 0;
	
	/**
	 * Makes visible only the slide whose index equals g_currentPos and sets the other seven to
	 * INVISIBLE, which unlike GONE keeps their space in the layout.
	 */
	private static void UpdateSlides()
	{
		FrameLayout tut0 = (FrameLayout)g_view.findViewById(R.id.tutorial0);
		FrameLayout tut1 = (FrameLayout)g_view.findViewById(R.id.tutorial1);
		FrameLayout tut2 = (FrameLayout)g_view.findViewById(R.id.tutorial2);
		FrameLayout tut3 = (FrameLayout)g_view.findViewById(R.id.tutorial3);
		FrameLayout tut4 = (FrameLayout)g_view.findViewById(R.id.tutorial4);
		FrameLayout tut5 = (FrameLayout)g_view.findViewById(R.id.tutorial5);
		FrameLayout tut6 = (FrameLayout)g_view.findViewById(R.id.tutorial6);
		FrameLayout tut7 = (FrameLayout)g_view.findViewById(R.id.tutorial7);
		
		tut0.setVisibility(g_currentPos==0 ? View.VISIBLE : View.INVISIBLE);
		tut1.setVisibility(g_currentPos==1 ? View.VISIBLE : View.INVISIBLE);
		tut2.setVisibility(g_currentPos==2 ? View.VISIBLE : View.INVISIBLE);
		tut3.setVisibility(g_currentPos==3 ? View.VISIBLE : View.INVISIBLE);
		tut4.setVisibility(g_currentPos==4 ? View.VISIBLE : View.INVISIBLE);
		tut5.setVisibility(g_currentPos==5 ? View.VISIBLE : View.INVISIBLE);
		tut6.setVisibility(g_currentPos==6 ? View.VISIBLE : View.INVISIBLE);
		tut7.setVisibility(g_currentPos==7 ? View.VISIBLE : View.INVISIBLE);
	}
	
	public static void Init(Activity owner)
	{
		g_owner = owner;
		
		LayoutInflater inflater = (LayoutInflater) g_owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		g_view = inflater.inflate(R.layout.tutorial, null);
		// ClickListener is an inner, non-static class, so an enclosing Tutorial instance is
		// created only to construct it.
		g_clickListener = (new Tutorial()).new ClickListener();
		
		Button hide = (Button)g_view.findViewById(R.id.tutorialHideButton);
		hide.setOnClickListener(g_clickListener);
		
		Button next = (Button)g_view.findViewById(R.id.tutorialNext);
        next.setOnClickListener(g_clickListener);
        
		Button prev = (Button)g_view.findViewById(R.id.tutorialPrev);
		prev.setOnClickListener(g_clickListener);
		
		Show(_HIDE_ALL);
	}
	
	public static View GetView()
	{
		return g_view;
	}
	
	/**
	 * Only _HIDE_ALL hides; any other value, not just _SHOW_ALL, shows the panel and rewinds to
	 * the first slide.
	 */
	public static void Show(int val)
	{
		if (val == _HIDE_ALL)
		{
			g_view.setVisibility(View.GONE);
		}
		else
		{
			g_view.setVisibility(View.VISIBLE);
			g_currentPos = 0;
			UpdateSlides();				
		}
	}
	
	public static boolean IsVisible()
	{
		// INVISIBLE still counts as visible here; only GONE, which Show sets, gives false.
		return !(g_view.getVisibility()==View.GONE);
	}
	
	class ClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId())
			{
				case R.id.tutorialHideButton:
				{					
					Show(_HIDE_ALL);
					break;
				}
				case R.id.tutorialPrev:
				{
					g_currentPos--;
					// Wraps from the first slide to the last, e.g. 0 drops to -1 and becomes 7.
					if (g_currentPos<0) g_currentPos=7;
					UpdateSlides();
					break;
				}

				case R.id.tutorialNext:
				{
					g_currentPos++;
					// Wraps past the last slide: 7 rises to 8 and becomes 0.
					if (g_currentPos>7) g_currentPos=0;
					UpdateSlides();
					break;
				}				
			}
		}
	}	
}
