/*
 * Wraps Android AlertDialog and Toast in static helpers for list menus, message boxes, short
 * notices and one-line text input. Init stores the Activity that the message boxes, toasts, input
 * dialog and list listeners use, so it has to run before any of them. Popup and PopupRadio build
 * their dialog on the activity passed in but still report through the stored one. Choices and
 * entered text go to InternalEvents, keyed by the list's array resource id or by the caller's
 * callback code.
 */
package com.galdenor.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

public class Dialogs {

	public static int g_messageBoxRet = 0;

	private static Activity g_owner;

	public static void Init(Activity owner) {
		g_owner = owner;
	}
	
	/**
	 * checked is the index selected at first. Each tap reports at once through ClickListener, not
	 * only a final confirm.
	 */
	public static void PopupRadio(Activity owner, int title, int checked, int resourceArray) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		builder.setTitle(title);
		// ClickListener is an inner class, so it needs an enclosing Dialogs instance, hence the
		// new Dialogs().
		builder.setSingleChoiceItems(resourceArray, checked, (new Dialogs()).new ClickListener(resourceArray));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void Popup(Activity owner, int title, int resourceArray) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		builder.setTitle(title);
		builder.setItems(resourceArray, (new Dialogs()).new ClickListener(resourceArray));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sends the list's array resource id together with the tapped row index to InternalEvents, so
	 * one handler can tell which list and which row were chosen.
	 */
	class ClickListener implements DialogInterface.OnClickListener {
		private int m_resourceArray;

		public ClickListener(int resourceArray) {
			m_resourceArray = resourceArray;
		}

		public void onClick(DialogInterface dialog, int item) {
			InternalEvents.ApplyEvent(g_owner, m_resourceArray, item);
		}
	}
	
	/**
	 * Not cancelable, so Back or a touch outside the dialog won't close it. The user must press
	 * one of the two buttons, whose listeners the caller supplies.
	 */
	public static void MessageBox(int message, int positiveButtonId, int negativeButtonId, DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) {
		AlertDialog.Builder builder = new AlertDialog.Builder(g_owner);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(positiveButtonId, onPositiveClick)
				.setNegativeButton(negativeButtonId, onNegativeClick);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void MessageBox(String message, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(g_owner);
		builder.setMessage(message)
				.setTitle(title);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void Toast(int messageID) {
		Toast toast = Toast.makeText(g_owner.getApplicationContext(), messageID, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public static void Toast(String msg) {
		Toast toast = Toast.makeText(g_owner.getApplicationContext(), msg, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Same as Toast(String), but shown for the short duration.
	 */
	public static void FastToast(String msg) {
		Toast toast = Toast.makeText(g_owner.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void EditWithInput(String title, String message, String inputIntialTextValue, final int callbackcode) {
		AlertDialog.Builder alert = new AlertDialog.Builder(g_owner);

		alert.setTitle(title);
		alert.setMessage(message);

		// Set an EditText view to get user input
		final EditText input = new EditText(g_owner);
		input.setText(inputIntialTextValue);
		alert.setView(input);
		input.setMaxLines(1);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				// Each dialog reports the code it was opened with, even when another one was
				// opened since.
				InternalEvents.ApplyEventInput(g_owner, callbackcode, value);
			}
		});

		// Cancel only closes the dialog, so nothing reaches InternalEvents.
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}
}
