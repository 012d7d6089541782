/*
 * Passes mouse and touch pointer data to GaldenorActivityAds. Update fills a 16-int array for two
 * pointers, and UpdateCursor turns hover and scroll events into position and scroll calls. The
 * last cursor position stays in static fields, so a hover event whose axes can't be read reuses
 * the previous position.
 */
package com.galdenor.client;

import android.view.InputDevice;
import android.view.MotionEvent;

public class Mouse 
{
	// Constants for native mouse/touch control
	public final static int p0_firstX = 0;
	public final static int p0_firstY = 1;
	public final static int p0_x = 2;
	public final static int p0_y = 3;
	public final static int p0_lastX = 4;
	public final static int p0_lastY = 5;
	public final static int p0_down = 6;
	public final static int p0_firstPress = 7;
	public final static int p1_firstX = 8;
	public final static int p1_firstY = 9;
	public final static int p1_x = 10;
	public final static int p1_y = 11;
	public final static int p1_lastX = 12;
	public final static int p1_lastY = 13;
	public final static int p1_down = 14;
	public final static int p1_firstPress = 15;
	
	// Last cursor position
	private static float g_axisX = 0;
	private static float g_axisY = 0;
	
	// Array of ints used to exchange data with native (when simulating a mouse through multi-touch)
	public static int[] g_info = new int[16];


	//===================================================================================================================
	//===================================================================================================================
	public static void Update()
	{
		// Fills the 16 slots of g_info in place, so readers see the values from the latest call.
		GaldenorActivityAds.GetPointerInfo(g_info);
	}
	
	//===================================================================================================================
	//===================================================================================================================
	public static boolean IsMouse(int source)
	{
    	// A bit test, so a source that combines the mouse bit with other bits still counts as a
    	// mouse.
    	if (((source & InputDevice.SOURCE_MOUSE) != 0))
    	{
    		return true;
    	}
    	return false;
	}
	
	//===================================================================================================================
	//===================================================================================================================
	static public boolean UpdateCursor(MotionEvent event) 
	{
		int buttons = 0;
		// If reading fails, buttons stays 0 and the axes keep their previous values.
		try
		{
			buttons = event.getButtonState();
			g_axisX = event.getAxisValue(MotionEvent.AXIS_X);
			g_axisY = event.getAxisValue(MotionEvent.AXIS_Y);
		}
    	catch(Exception e)
    	{
    		// Event may not have a button state
    	}
    	
        switch (event.getActionMasked() & MotionEvent.ACTION_MASK) 
        {    
            case MotionEvent.ACTION_SCROLL:
            {
				float axisY = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
				// Both directions are scaled alike, e.g. -1 gives -48 and 1 gives 48. No vertical
				// scroll sends nothing.
				if (axisY != 0)
				{
					GaldenorActivityAds.ApplyMouseScroll((int)(axisY * 48.f));
				}
                break;
            }
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_EXIT:
            {
                // Axes are truncated to whole pixels (120.9 becomes 120) and sent with the current
                // button mask.
                GaldenorActivityAds.ApplyMousePos((int)g_axisX, (int)g_axisY, buttons);
                break;                                   
            }
        }
        // Reports every event as handled, including actions not matched above.
        return true;
	}
}
