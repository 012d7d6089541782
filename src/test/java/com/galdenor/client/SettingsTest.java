package com.galdenor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;

import com.galdenor.clientads.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void stopServer() throws Exception {
		AppDriver.stopServer();
	}

	/** Connects to the server (the lines it prints on connecting are read) and picks Settings in the options menu. */
	private static void openSettings(int port) throws Exception {
		ConnectionTest.connect("secret", port);
		ConnectionTest.framesUntilContext(GaldenorActivityAds.CONTEXT_MAIN);
		AppDriver.awaitServer("sound quality");
		AppDriver.activity.openOptionsMenu();
		AppDriver.idle();
		shadowOf(AppDriver.activity).clickMenuItem(R.id.settings);
		AppDriver.frames(1);
		assertTrue(Settings.IsVisible());
	}

	private static void click(int id) {
		Settings.GetView().findViewById(id).performClick();
		AppDriver.idle();
	}

	/** Opens a button's radio list and picks an entry. */
	private static void radio(int id, int entry) {
		click(id);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(entry);
		AppDriver.idle();
	}

	/** Opens a spinner and picks an entry of its drop-down. */
	private static void pick(int id, int entry) {
		click(id);
		assertTrue(spinner(id).isPopupShowing());
		choose(entry);
	}

	/** Picks an entry of the drop-down that shows. */
	private static void choose(int entry) {
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(entry);
		AppDriver.frames(1);
	}

	private static Spinner spinner(int id) {
		return (Spinner) Settings.GetView().findViewById(id);
	}

	/** The screen's controls reach the engine and the PC; back closes it and stops showing pressed keys. */
	@Test
	public void controlsSendWhatTheyChangeAndBackCloses() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
		int port = AppDriver.firstRun();
		openSettings(port);

		click(R.id.soundEnable);
		assertEquals("sound quality 0", AppDriver.awaitServer("sound quality"));
		click(R.id.soundEnable);
		assertEquals("sound quality " + SettingsRepository.QS_High, AppDriver.awaitServer("sound quality"));
		click(R.id.accelerometerEnable);
		assertEquals(1, shadowOf(sensors).getListeners().size());

		click(R.id.hardwarebuttondebug);
		click(R.id.back);
		assertFalse(Settings.IsVisible());
		assertFalse(SettingsRepository.g_hardwareDebugEnable);
	}

	@Test
	public void eachMappingSlotKeepsItsOwnNameAndChoices() throws Exception {
		int port = AppDriver.firstRun();
		openSettings(port);

		assertEquals(16, spinner(R.id.hardwareSlots).getCount());
		pick(R.id.hardwareSlots, 3);
		click(R.id.hardwareSlotsEditButton);
		AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(edit).getView()).setText("Pad");
		edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertEquals("Pad", spinner(R.id.hardwareSlots).getSelectedItem());

		// With the pressed buttons shown, a hardware key opens its own spinner (and still reaches the PC).
		click(R.id.hardwarebuttondebug);
		AppDriver.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		assertTrue(spinner(R.id.hardwarebuttona).isPopupShowing());
		assertEquals("key down " + KeyEvent.KEYCODE_BUTTON_A, AppDriver.awaitServer("key"));
		choose(6); // gamepad button B
		pick(R.id.hardwareRightAStick, 2);
		pick(R.id.hardwareLeftTrigger, 9);

		pick(R.id.hardwareSlots, 0); // slot 0 still has the defaults
		assertEquals(0, spinner(R.id.hardwarebuttona).getSelectedItemPosition());
		assertEquals(7, spinner(R.id.hardwareRightAStick).getSelectedItemPosition());
		assertEquals(0, spinner(R.id.hardwareLeftTrigger).getSelectedItemPosition());
		HardwareMapping.MappingKeys slot = HardwareMapping.g_mappingsKeySlot[3];
		assertEquals("Pad", slot.name);
		assertEquals(6, slot.hardwareButtonA);
		assertEquals(2, slot.hardwareRightStick);
		assertEquals(9, slot.hardwareLeftTrigger);
		assertEquals(0, HardwareMapping.g_mappingsKeySlot[0].hardwareButtonA);
	}

	@Test
	public void theGamepadSelectorReachesThePCAfterARestart() throws Exception {
		int port = AppDriver.firstRun();
		openSettings(port);
		assertEquals("command 5 0", AppDriver.awaitServer("command")); // given at load, sent once streaming
		radio(R.id.gamepadSelector, 2);
		assertEquals("command 5 2", AppDriver.awaitServer("command"));

		AppDriver.relaunch();
		AppDriver.load(); // gives the engine the stored selector before any connection
		openSettings(port);
		assertEquals("command 5 2", AppDriver.awaitServer("command"));
	}
}
