package com.galdenor.client;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard toggle and the hardware button remapping of the current HardwareMapping slot.
 */
public class Keyboard
{
	/**
	 * Key code sent for each position of a hardware button spinner, in the order of the items of
	 * R.array.hardwareButtonMappingList. Position 0 is the default choice: the key is sent
	 * unchanged, so its entry is never read.
	 */
	public static final int[] g_hardwareMappingKeyCodes = {
		0,										// hardwarebuttondefault
		// Game controller buttons
		KeyEvent.KEYCODE_DPAD_UP,				// gamepadDpadUp
		KeyEvent.KEYCODE_DPAD_DOWN,				// gamepadDpadDown
		KeyEvent.KEYCODE_DPAD_LEFT,				// gamepadDpadLeft
		KeyEvent.KEYCODE_DPAD_RIGHT,			// gamepadDpadRight
		KeyEvent.KEYCODE_BUTTON_A,				// gamepadButtonA
		KeyEvent.KEYCODE_BUTTON_B,				// gamepadButtonB
		KeyEvent.KEYCODE_BUTTON_X,				// gamepadButtonX
		KeyEvent.KEYCODE_BUTTON_Y,				// gamepadButtonY
		KeyEvent.KEYCODE_BUTTON_L1,				// gamepadLeftShoulder
		KeyEvent.KEYCODE_BUTTON_L2,				// gamepadLeftTrigger
		KeyEvent.KEYCODE_BUTTON_R1,				// gamepadRightShoulder
		KeyEvent.KEYCODE_BUTTON_R2,				// gamepadRightTrigger
		KeyEvent.KEYCODE_BUTTON_SELECT,			// gamepadBackButton
		KeyEvent.KEYCODE_BUTTON_START,			// gamepadStartButton
		KeyEvent.KEYCODE_BUTTON_THUMBL,			// gamepadLeftThumbButton
		KeyEvent.KEYCODE_BUTTON_THUMBR,			// gamepadRightThumbButton
		// Keyboard keys, key_0 to key_Decimal in the order of UIControl.Galdenor_KeyCode, without
		// key_LessGreater, which has no key code of its own
		KeyEvent.KEYCODE_0,						// key_0
		KeyEvent.KEYCODE_1,						// key_1
		KeyEvent.KEYCODE_2,						// key_2
		KeyEvent.KEYCODE_3,						// key_3
		KeyEvent.KEYCODE_4,						// key_4
		KeyEvent.KEYCODE_5,						// key_5
		KeyEvent.KEYCODE_6,						// key_6
		KeyEvent.KEYCODE_7,						// key_7
		KeyEvent.KEYCODE_8,						// key_8
		KeyEvent.KEYCODE_9,						// key_9
		KeyEvent.KEYCODE_A,						// key_A
		KeyEvent.KEYCODE_B,						// key_B
		KeyEvent.KEYCODE_C,						// key_C
		KeyEvent.KEYCODE_D,						// key_D
		KeyEvent.KEYCODE_E,						// key_E
		KeyEvent.KEYCODE_F,						// key_F
		KeyEvent.KEYCODE_G,						// key_G
		KeyEvent.KEYCODE_H,						// key_H
		KeyEvent.KEYCODE_I,						// key_I
		KeyEvent.KEYCODE_J,						// key_J
		KeyEvent.KEYCODE_K,						// key_K
		KeyEvent.KEYCODE_L,						// key_L
		KeyEvent.KEYCODE_M,						// key_M
		KeyEvent.KEYCODE_N,						// key_N
		KeyEvent.KEYCODE_O,						// key_O
		KeyEvent.KEYCODE_P,						// key_P
		KeyEvent.KEYCODE_Q,						// key_Q
		KeyEvent.KEYCODE_R,						// key_R
		KeyEvent.KEYCODE_S,						// key_S
		KeyEvent.KEYCODE_T,						// key_T
		KeyEvent.KEYCODE_U,						// key_U
		KeyEvent.KEYCODE_V,						// key_V
		KeyEvent.KEYCODE_W,						// key_W
		KeyEvent.KEYCODE_X,						// key_X
		KeyEvent.KEYCODE_Y,						// key_Y
		KeyEvent.KEYCODE_Z,						// key_Z
		KeyEvent.KEYCODE_ESCAPE,				// key_Esc
		KeyEvent.KEYCODE_F1,					// key_F1
		KeyEvent.KEYCODE_F2,					// key_F2
		KeyEvent.KEYCODE_F3,					// key_F3
		KeyEvent.KEYCODE_F4,					// key_F4
		KeyEvent.KEYCODE_F5,					// key_F5
		KeyEvent.KEYCODE_F6,					// key_F6
		KeyEvent.KEYCODE_F7,					// key_F7
		KeyEvent.KEYCODE_F8,					// key_F8
		KeyEvent.KEYCODE_F9,					// key_F9
		KeyEvent.KEYCODE_F10,					// key_F10
		KeyEvent.KEYCODE_F11,					// key_F11
		KeyEvent.KEYCODE_F12,					// key_F12
		KeyEvent.KEYCODE_GRAVE,					// key_Tilde
		KeyEvent.KEYCODE_MINUS,					// key_Minus
		KeyEvent.KEYCODE_EQUALS,				// key_Plus
		KeyEvent.KEYCODE_DEL,					// key_Backspace
		KeyEvent.KEYCODE_TAB,					// key_Tab
		KeyEvent.KEYCODE_LEFT_BRACKET,			// key_OpenBracket
		KeyEvent.KEYCODE_RIGHT_BRACKET,			// key_CloseBracket
		KeyEvent.KEYCODE_ENTER,					// key_Enter
		KeyEvent.KEYCODE_CAPS_LOCK,				// key_CapsLock
		KeyEvent.KEYCODE_SEMICOLON,				// key_DoubleDot
		KeyEvent.KEYCODE_APOSTROPHE,			// key_Apo
		KeyEvent.KEYCODE_BACKSLASH,				// key_BackSlash
		KeyEvent.KEYCODE_SHIFT_LEFT,			// key_LeftShift
		KeyEvent.KEYCODE_COMMA,					// key_Comma
		KeyEvent.KEYCODE_PERIOD,				// key_Period
		KeyEvent.KEYCODE_SLASH,					// key_Slash
		KeyEvent.KEYCODE_SHIFT_RIGHT,			// key_RightShift
		KeyEvent.KEYCODE_CTRL_LEFT,				// key_LeftControl
		KeyEvent.KEYCODE_ALT_LEFT,				// key_LeftAlt
		KeyEvent.KEYCODE_SPACE,					// key_Spacebar
		KeyEvent.KEYCODE_ALT_RIGHT,				// key_RightAlt
		KeyEvent.KEYCODE_CTRL_RIGHT,			// key_RightControl
		KeyEvent.KEYCODE_SYSRQ,					// key_PrintScreen
		KeyEvent.KEYCODE_SCROLL_LOCK,			// key_ScrollLock
		KeyEvent.KEYCODE_BREAK,					// key_Pause
		KeyEvent.KEYCODE_INSERT,				// key_Insert
		KeyEvent.KEYCODE_MOVE_HOME,				// key_Home
		KeyEvent.KEYCODE_PAGE_UP,				// key_PageUp
		KeyEvent.KEYCODE_FORWARD_DEL,			// key_Del
		KeyEvent.KEYCODE_MOVE_END,				// key_End
		KeyEvent.KEYCODE_PAGE_DOWN,				// key_PageDown
		KeyEvent.KEYCODE_DPAD_UP,				// key_ArrowUp
		KeyEvent.KEYCODE_DPAD_LEFT,				// key_ArrowLeft
		KeyEvent.KEYCODE_DPAD_DOWN,				// key_ArrowDown
		KeyEvent.KEYCODE_DPAD_RIGHT,			// key_ArrowRight
		KeyEvent.KEYCODE_NUM_LOCK,				// key_NumLock
		KeyEvent.KEYCODE_NUMPAD_DIVIDE,			// key_Divide
		KeyEvent.KEYCODE_NUMPAD_MULTIPLY,		// key_Multiply
		KeyEvent.KEYCODE_NUMPAD_SUBTRACT,		// key_Subtract
		KeyEvent.KEYCODE_NUMPAD_ADD,			// key_Add
		KeyEvent.KEYCODE_NUMPAD_0,				// key_NumPad0
		KeyEvent.KEYCODE_NUMPAD_1,				// key_NumPad1
		KeyEvent.KEYCODE_NUMPAD_2,				// key_NumPad2
		KeyEvent.KEYCODE_NUMPAD_3,				// key_NumPad3
		KeyEvent.KEYCODE_NUMPAD_4,				// key_NumPad4
		KeyEvent.KEYCODE_NUMPAD_5,				// key_NumPad5
		KeyEvent.KEYCODE_NUMPAD_6,				// key_NumPad6
		KeyEvent.KEYCODE_NUMPAD_7,				// key_NumPad7
		KeyEvent.KEYCODE_NUMPAD_8,				// key_NumPad8
		KeyEvent.KEYCODE_NUMPAD_9,				// key_NumPad9
		KeyEvent.KEYCODE_NUMPAD_DOT				// key_Decimal
	};

	//===================================================================================================================
	//===================================================================================================================
	/**
	 * Toggles the soft keyboard. Its keys reach the activity's onKeyDown and onKeyUp like any other
	 * key.
	 */
	public static void Show(Activity owner)
	{
		InputMethodManager imm = (InputMethodManager)owner.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	//===================================================================================================================
	//===================================================================================================================
	/**
	 * Returns the key code to send for a hardware key: the choice the current mapping slot holds for
	 * it, or the key itself when that choice is the default (position 0), out of range, or the key
	 * has no spinner. The keys are those of Settings.TrackButton, including the two trigger codes.
	 * event may be null; Back counts only together with Alt.
	 */
	public static int ApplyHardwareMapping(int key, KeyEvent event)
	{
		HardwareMapping.MappingKeys slot = HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping];

		int choice = 0;
		switch (key)
		{
			case KeyEvent.KEYCODE_DPAD_UP:			choice = slot.hardwareButtonPadUp;		break;
			case KeyEvent.KEYCODE_DPAD_DOWN:		choice = slot.hardwareButtonPadDown;	break;
			case KeyEvent.KEYCODE_DPAD_LEFT:		choice = slot.hardwareButtonPadLeft;	break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:		choice = slot.hardwareButtonPadRight;	break;
			case KeyEvent.KEYCODE_VOLUME_UP:		choice = slot.hardwareButtonVolumeUp;	break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:		choice = slot.hardwareButtonVolumeDown;	break;
			case KeyEvent.KEYCODE_CAMERA:			choice = slot.hardwareButtonCamera;		break;
			case KeyEvent.KEYCODE_BACK:
				if (event != null && event.isAltPressed())
				{
					choice = slot.hardwareButton18;
				}
				break;
			case KeyEvent.KEYCODE_BUTTON_A:			choice = slot.hardwareButtonA;			break;
			case KeyEvent.KEYCODE_BUTTON_B:			choice = slot.hardwareButtonB;			break;
			case KeyEvent.KEYCODE_BUTTON_C:			choice = slot.hardwareButtonC;			break;
			case KeyEvent.KEYCODE_BUTTON_X:			choice = slot.hardwareButtonX;			break;
			case KeyEvent.KEYCODE_BUTTON_Y:			choice = slot.hardwareButtonY;			break;
			case KeyEvent.KEYCODE_BUTTON_Z:			choice = slot.hardwareButtonZ;			break;
			case KeyEvent.KEYCODE_BUTTON_L1:		choice = slot.hardwareButtonL1;			break;
			case KeyEvent.KEYCODE_BUTTON_R1:		choice = slot.hardwareButtonR1;			break;
			case KeyEvent.KEYCODE_BUTTON_L2:		choice = slot.hardwareButtonL2;			break;
			case KeyEvent.KEYCODE_BUTTON_R2:		choice = slot.hardwareButtonR2;			break;
			case KeyEvent.KEYCODE_BUTTON_THUMBL:	choice = slot.hardwareButtonThumbL;		break;
			case KeyEvent.KEYCODE_BUTTON_THUMBR:	choice = slot.hardwareButtonThumbR;		break;
			case KeyEvent.KEYCODE_BUTTON_START:		choice = slot.hardwareButtonStart;		break;
			case KeyEvent.KEYCODE_BUTTON_SELECT:	choice = slot.hardwareButtonSelect;		break;
			case KeyEvent.KEYCODE_BUTTON_1:			choice = slot.hardwareButton1;			break;
			case KeyEvent.KEYCODE_BUTTON_2:			choice = slot.hardwareButton2;			break;
			case KeyEvent.KEYCODE_BUTTON_3:			choice = slot.hardwareButton3;			break;
			case KeyEvent.KEYCODE_BUTTON_4:			choice = slot.hardwareButton4;			break;
			case KeyEvent.KEYCODE_BUTTON_5:			choice = slot.hardwareButton5;			break;
			case KeyEvent.KEYCODE_BUTTON_6:			choice = slot.hardwareButton6;			break;
			case KeyEvent.KEYCODE_BUTTON_7:			choice = slot.hardwareButton7;			break;
			case KeyEvent.KEYCODE_BUTTON_8:			choice = slot.hardwareButton8;			break;
			case KeyEvent.KEYCODE_BUTTON_9:			choice = slot.hardwareButton9;			break;
			case KeyEvent.KEYCODE_BUTTON_10:		choice = slot.hardwareButton10;			break;
			case KeyEvent.KEYCODE_BUTTON_11:		choice = slot.hardwareButton11;			break;
			case KeyEvent.KEYCODE_BUTTON_12:		choice = slot.hardwareButton12;			break;
			case KeyEvent.KEYCODE_BUTTON_13:		choice = slot.hardwareButton13;			break;
			case KeyEvent.KEYCODE_BUTTON_14:		choice = slot.hardwareButton14;			break;
			case KeyEvent.KEYCODE_BUTTON_15:		choice = slot.hardwareButton15;			break;
			case KeyEvent.KEYCODE_BUTTON_16:		choice = slot.hardwareButton16;			break;
			// DPAD_CENTER belongs to button 17, like in Settings.TrackButton
			case KeyEvent.KEYCODE_DPAD_CENTER:		choice = slot.hardwareButton17;			break;
			case MOGA.LEFT_TRIGGER_CODE:			choice = slot.hardwareLeftTrigger;		break;
			case MOGA.RIGHT_TRIGGER_CODE:			choice = slot.hardwareRightTrigger;		break;
		}

		if (choice > 0 && choice < g_hardwareMappingKeyCodes.length)
		{
			return g_hardwareMappingKeyCodes[choice];
		}
		return key;
	}
}
