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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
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

	/** Also puts back what a new process starts with and SettingsRepository.Init leaves as it is. */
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

	private static void drag(int id, int progress) {
		((SeekBar) Settings.GetView().findViewById(id)).setProgress(progress);
	}

	private static boolean checked(int id) {
		return ((CheckBox) Settings.GetView().findViewById(id)).isChecked();
	}

	/** Clicks a check box; returns whether it is now checked. */
	private static boolean toggle(int id) {
		click(id);
		return checked(id);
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

	private static int progress(int id) {
		return ((SeekBar) Settings.GetView().findViewById(id)).getProgress();
	}

	@Test
	public void eachControlStoresItsValueAndSendsWhatItSends() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
		int port = AppDriver.firstRun();
		openSettings(port);

		click(R.id.soundEnable);
		assertEquals("sound quality 0", AppDriver.awaitServer("sound quality"));
		radio(R.id.soundQuality, 2); // kept while the sound is off, which still sends 0
		assertEquals("sound quality 0", AppDriver.awaitServer("sound quality"));
		click(R.id.soundEnable);
		assertEquals("sound quality 3", AppDriver.awaitServer("sound quality"));
		radio(R.id.imageQuality, 4);
		assertEquals("image quality 4", AppDriver.awaitServer("image quality"));
		radio(R.id.gamepadSelector, 2);
		assertEquals("command 5 2", AppDriver.awaitServer("command"));
		radio(R.id.accelerometerMode, 2);
		click(R.id.gyroFlipX); // the sensor is off: its flags go with zero values
		assertEquals("accelerometer 0 0 0 0 18", AppDriver.awaitServer("accelerometer"));
		click(R.id.gyroFlipY);
		assertEquals("accelerometer 0 0 0 0 26", AppDriver.awaitServer("accelerometer"));
		click(R.id.accelerometerEnable);
		assertTrue(SettingsRepository.g_accelerometerEnable);
		assertEquals(1, shadowOf(sensors).getListeners().size());

		radio(R.id.defaultGenericTemplateDeadZone, 5);
		radio(R.id.defaultGenericTemplateControlType, 4);
		radio(R.id.defaultPageMode, 1);
		radio(R.id.accelerometerMapping, 9);
		radio(R.id.indicatorsPosition, 6);
		assertEquals(5, SettingsRepository.g_defautLoadTemplateDeadZone);
		assertEquals(4, SettingsRepository.g_defautLoadTemplateControlKeyboardType);
		assertEquals(1, SettingsRepository.g_defaultLoadPageMode);
		assertEquals(9, SettingsRepository.g_accelerometerMapping);
		assertEquals(9, GaldenorActivityAds.GetAccelerometerMapping());
		assertEquals(6, SettingsRepository.g_displayPagePos);

		drag(R.id.sensiY, 1000); // the sensitivity bars are inverted
		drag(R.id.sensiX, 100);
		drag(R.id.velocitiesMoveScreenSeekBar, 11);
		drag(R.id.velocitiesZoomScreenSeekBar, 22);
		drag(R.id.velocitiesMouseScreenSeek, 33);
		assertEquals(24, SettingsRepository.g_accelerometerUpDownSensitivity);
		assertEquals(924, SettingsRepository.g_accelerometerLeftRightSensitivity);
		assertEquals(11, SettingsRepository.g_velocityMoveScreen);
		assertEquals(22, SettingsRepository.g_velocityZoomScreen);
		assertEquals(33, SettingsRepository.g_velocityMouseMove);

		// A box leaves its value in the repository (some of those outlive a new start, so no value is assumed).
		assertEquals(toggle(R.id.tegra2enable), SettingsRepository.g_displayControllerOutline);
		assertEquals(toggle(R.id.useAsControllerenable), SettingsRepository.g_useAsController);
		assertEquals(toggle(R.id.disableAutoFocusenable), SettingsRepository.g_disableAutoFocus);
		assertEquals(toggle(R.id.disableMouseCursorEnable), SettingsRepository.g_disableMouseCursor);
		assertEquals(toggle(R.id.disableAutoSwitchTemplateEnable), SettingsRepository.g_disableAutoSwitchTemplate);
		assertEquals(toggle(R.id.enableFilteringenable), SettingsRepository.g_displayButtonOutline);
		assertEquals(toggle(R.id.showstatsenable), SettingsRepository.g_devStats);
		assertEquals(toggle(R.id.vibrationEnabled), SettingsRepository.g_vibrationEnabled == 1);
		assertEquals(toggle(R.id.gamepadLeftFlipX), (SettingsRepository.g_leftAxisH & 0x20) != 0);
		assertEquals(toggle(R.id.gamepadLeftFlipY), (SettingsRepository.g_leftAxixV & 0x20) != 0);
		assertEquals(toggle(R.id.gamepadRightFlipX), (SettingsRepository.g_rightAxisH & 0x20) != 0);
		assertEquals(toggle(R.id.gamepadRightFlipY), (SettingsRepository.g_rightAxisV & 0x20) != 0);
		int styleRequests = SettingsRepository.g_requestStyleButtonsCounter;
		assertEquals(toggle(R.id.useOldStyleButtonsenable), SettingsRepository.g_useOldStyleButtons);
		assertEquals(styleRequests + 1, SettingsRepository.g_requestStyleButtonsCounter);

		pick(R.id.viewport, 4);
		pick(R.id.tap3Fingerslist, 2);
		pick(R.id.tap4Fingerslist, 3);
		assertEquals(4, SettingsRepository.g_viewport);
		assertEquals(2, SettingsRepository.g_tap3Fingers);
		assertEquals(3, SettingsRepository.g_tap4Fingers);

		click(R.id.hardwarebuttondebug);
		assertTrue(SettingsRepository.g_hardwareDebugEnable);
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

	/** What the screen stored is saved and shown again after a new start. */
	@Test
	public void storedValuesShowAgainAfterARelaunch() throws Exception {
		int port = AppDriver.firstRun();
		openSettings(port);
		boolean controller = toggle(R.id.useAsControllerenable);
		boolean flip = toggle(R.id.gamepadRightFlipY);
		drag(R.id.sensiY, 1000);
		drag(R.id.velocitiesZoomScreenSeekBar, 700);
		pick(R.id.tap4Fingerslist, 2);

		AppDriver.relaunch();
		AppDriver.load();
		openSettings(port);
		assertEquals(controller, checked(R.id.useAsControllerenable));
		assertEquals(flip, checked(R.id.gamepadRightFlipY));
		assertEquals(1000, progress(R.id.sensiY));
		assertEquals(700, progress(R.id.velocitiesZoomScreenSeekBar));
		assertEquals(2, spinner(R.id.tap4Fingerslist).getSelectedItemPosition());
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
