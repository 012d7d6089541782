package com.galdenor.client;

import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * Game controller sticks and triggers from generic motion events. The axes come from Settings
 * (SettingsRepository.g_leftAxisH, g_leftAxisV, g_rightAxisH, g_rightAxisV: chosen axis + 1 in
 * the low five bits, 0 for the default axis, bit 0x20 to flip; g_leftTriggerAxis and
 * g_rightTriggerAxis: chosen axis + 1, 0 for the default one).
 */
public class Joystick
{
	/**
	 * A trigger counts as pressed above this value.
	 */
	private static final float TRIGGER_THRESHOLD = 0.5f;
	/**
	 * While Settings shows, an axis this far from its rest value starts the axis selector.
	 */
	private static final float CALIBRATION_THRESHOLD = 0.5f;
	/**
	 * The stick words keep the axis + 1 in five bits, so axes 0 to 30 can be chosen.
	 */
	private static final int MAX_AXIS = 31;

	private static boolean g_leftTriggerPressed = false;
	private static boolean g_rightTriggerPressed = false;

	// Last values sent, so an unchanged stick is not sent again
	private static float g_leftX = 0;
	private static float g_leftY = 0;
	private static float g_rightX = 0;
	private static float g_rightY = 0;

	// Rest value of each axis, taken from the first event of a device, for the axis selector
	private static float[] g_axisRest = new float[MAX_AXIS];
	private static int g_axisRestDeviceId = -1;

	//===================================================================================================================
	//===================================================================================================================
	public static boolean IsJoystick(int source)
	{
		return ((source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
			|| ((source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD);
	}

	//===================================================================================================================
	//===================================================================================================================
	/**
	 * Sends both sticks with ApplyGamePad (x, y, the stick's choice in the current hardware mapping
	 * slot, 0 for the left stick or 1 for the right one) and each trigger as a key press of
	 * MOGA.LEFT_TRIGGER_CODE / RIGHT_TRIGGER_CODE when it crosses the threshold. While Settings
	 * shows, the axis that moved most also becomes Settings.g_currentAxis and the axis selector
	 * opens. Returns true when the event was used.
	 */
	public static boolean Update(MotionEvent event)
	{
		if (event.getActionMasked() != MotionEvent.ACTION_MOVE)
		{
			return false;
		}

		if (Settings.IsVisible())
		{
			Calibrate(event);
		}

		// Sticks
		float leftX = ReadStickAxis(event, SettingsRepository.g_leftAxisH, MotionEvent.AXIS_X);
		float leftY = ReadStickAxis(event, SettingsRepository.g_leftAxisV, MotionEvent.AXIS_Y);
		float rightX = ReadStickAxis(event, SettingsRepository.g_rightAxisH, MotionEvent.AXIS_Z);
		float rightY = ReadStickAxis(event, SettingsRepository.g_rightAxisV, MotionEvent.AXIS_RZ);

		HardwareMapping.MappingKeys slot = HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping];

		if (leftX != g_leftX || leftY != g_leftY)
		{
			g_leftX = leftX;
			g_leftY = leftY;
			GaldenorActivityAds.ApplyGamePad(leftX, leftY, slot.hardwareLeftStick, 0);
		}
		if (rightX != g_rightX || rightY != g_rightY)
		{
			g_rightX = rightX;
			g_rightY = rightY;
			GaldenorActivityAds.ApplyGamePad(rightX, rightY, slot.hardwareRightStick, 1);
		}

		// Triggers
		float leftTrigger = ReadTriggerAxis(event, SettingsRepository.g_leftTriggerAxis, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_BRAKE);
		float rightTrigger = ReadTriggerAxis(event, SettingsRepository.g_rightTriggerAxis, MotionEvent.AXIS_RTRIGGER, MotionEvent.AXIS_GAS);
		g_leftTriggerPressed = UpdateTrigger(leftTrigger, g_leftTriggerPressed, MOGA.LEFT_TRIGGER_CODE);
		g_rightTriggerPressed = UpdateTrigger(rightTrigger, g_rightTriggerPressed, MOGA.RIGHT_TRIGGER_CODE);

		return true;
	}

	//===================================================================================================================
	//===================================================================================================================
	/**
	 * setting holds the chosen axis + 1 in its low five bits (0 picks defaultAxis) and bit 0x20
	 * flips the value.
	 */
	private static float ReadStickAxis(MotionEvent event, int setting, int defaultAxis)
	{
		int axis = ((setting & 0x1f) != 0) ? (setting & 0x1f) - 1 : defaultAxis;
		float value = event.getAxisValue(axis);
		return ((setting & 0x20) != 0) ? -value : value;
	}

	/**
	 * setting holds the chosen axis + 1; 0 reads whichever of the two default axes is further
	 * down.
	 */
	private static float ReadTriggerAxis(MotionEvent event, int setting, int defaultAxis, int otherDefaultAxis)
	{
		if (setting > 0 && setting <= MAX_AXIS)
		{
			return event.getAxisValue(setting - 1);
		}
		return Math.max(event.getAxisValue(defaultAxis), event.getAxisValue(otherDefaultAxis));
	}

	/**
	 * Presses or releases the trigger's key on a threshold crossing, through the hardware mapping
	 * like a hardware key. Returns the new pressed state.
	 */
	private static boolean UpdateTrigger(float value, boolean pressed, int code)
	{
		boolean down = (value > TRIGGER_THRESHOLD);
		if (down != pressed)
		{
			if (down)
			{
				if (SettingsRepository.g_hardwareDebugEnable)
				{
					DebugInfo.DisplayHardwareButton(code, GaldenorActivityAds.g_this, null);
				}
				GaldenorActivityAds.KeyDown(Keyboard.ApplyHardwareMapping(code, null));
			}
			else
			{
				GaldenorActivityAds.KeyUp(Keyboard.ApplyHardwareMapping(code, null));
			}
		}
		return down;
	}

	/**
	 * Finds the axis furthest from its rest value; past the threshold it becomes
	 * Settings.g_currentAxis and the axis selector opens (it opens only once while it shows).
	 */
	private static void Calibrate(MotionEvent event)
	{
		int x;
		// A new device gives new rest values
		if (event.getDeviceId() != g_axisRestDeviceId)
		{
			g_axisRestDeviceId = event.getDeviceId();
			for (x = 0; x < MAX_AXIS; x++)
			{
				g_axisRest[x] = event.getAxisValue(x);
			}
		}

		int bestAxis = -1;
		float best = CALIBRATION_THRESHOLD;
		for (x = 0; x < MAX_AXIS; x++)
		{
			float delta = Math.abs(event.getAxisValue(x) - g_axisRest[x]);
			if (delta > best)
			{
				best = delta;
				bestAxis = x;
			}
		}

		if (bestAxis != -1)
		{
			Settings.g_currentAxis = bestAxis;
			Settings.HardwareMappingAxisSelector();
		}
	}
}
