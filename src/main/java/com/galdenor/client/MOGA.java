/*
 * Holds controller hooks that do nothing: each lifecycle method has an empty body and IsConnected
 * always returns false. Code that checks it therefore always sees no controller. The trigger codes
 * and the axis, trigger and d-pad fields are static values that start at zero.
 */
package com.galdenor.client;

import android.os.Bundle;

public class MOGA 
{
	// Custom key codes for MOGA triggers
	public static final int LEFT_TRIGGER_CODE = 0xFFFF00;
	public static final int RIGHT_TRIGGER_CODE = 0xFFFF01;

	// moga
	private static float g_axisX = 0;
	private static float g_axisY = 0;
	private static float g_axisX2 = 0;
	private static float g_axisY2 = 0;
	private static float g_leftTrigger = 0;
	private static float g_rightTrigger = 0;
	private static float g_axisXPad = 0;
	private static float g_axisYPad = 0;
	private static int g_leftTriggerPressed = 0;
	private static int g_rightTriggerPressed = 0;
	private static int g_keyPadUpPressed = 0;
	private static int g_keyPadDownPressed = 0;
	private static int g_keyPadLeftPressed = 0;
	private static int g_keyPadRightPressed = 0;

	//===================================================================================================================
	//===================================================================================================================
	public static void onCreate(Bundle savedInstanceState)
	{
		
	}

	//===================================================================================================================
	//===================================================================================================================
	public static void onResume()
	{

	}

	//===================================================================================================================
	//===================================================================================================================
	public static void onPause()
	{

	}

	//===================================================================================================================
	//===================================================================================================================
	public static void onDestroy()
	{		

	}

	//===================================================================================================================
	//===================================================================================================================
	public static boolean IsConnected()
	{
		// Constant false, because no connection state is kept in this class. The lifecycle hooks
		// above likewise accept their calls, and onCreate its saved state, without acting on them.
		return false;
	}


}
