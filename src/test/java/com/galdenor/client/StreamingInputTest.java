/*
 * Drives a streaming session through its input paths: simulated touches, multi-finger taps, keys,
 * gamepad and mouse motion, and sensor samples. It then checks the text lines the server records
 * for each. Each test begins with streaming(), and @After stops the server so the next test starts
 * fresh. Most helpers dispatch to AppDriver.activity and then run a frame, so the app has handled
 * the input before assertions read server lines through AppDriver.awaitServer or lines().
 * Settings, the page editor and button properties are reached through the same dialogs and buttons
 * a user presses, so helper order matters: some helpers leave a screen open for the next step.
 */
package com.galdenor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.galdenor.clientads.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StreamingInputTest {

	@After
	public void stopServer() throws Exception {
		AppDriver.stopServer();
	}

	/** A first run connected to the server, the first-connection tutorial closed. */
	private static void streaming() throws Exception {
		AppDriver.streaming();
		// The first connection opens the tutorial, and its hide button must be pressed before the
		// tests use the streamed screen.
		Tutorial.GetView().findViewById(R.id.tutorialHideButton).performClick();
		AppDriver.frames(1);
	}

	private static void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both the current uptime, and the int coordinates become the
		// float x and y of a single pointer. One frame follows so the app handles the event before
		// the caller reads results.
		AppDriver.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		AppDriver.frames(1);
	}

	private static void tap(UIControl.Button button) {
		// A tap is a down and an up at the centre of the button's rectangle, each followed by its
		// own frame.
		touch(MotionEvent.ACTION_DOWN, button._rect.centerX(), button._rect.centerY());
		touch(MotionEvent.ACTION_UP, button._rect.centerX(), button._rect.centerY());
	}

	/** n fingers go down one after the other, away from the page's buttons, and lift in reverse. */
	private static void fingers(int n) {
		// All events share one time, and pointer i sits at x = 20 + 30 * i, y = 60, so three
		// fingers land at x 20, 50 and 80.
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 20 + 30 * i;
			coords[i].y = 60;
		}
		for (int i = 0; i < 2 * n; i++) {
			// For n = 3, the six steps use indexes 0, 1, 2, 2, 1, 0: the first half puts fingers
			// down and the second lifts them in reverse.
			int index = i < n ? i : 2 * n - 1 - i;
			// Index 0 uses plain DOWN and UP. The others use POINTER_DOWN or POINTER_UP with the
			// index shifted into the action, for example POINTER_DOWN | (2 <<
			// ACTION_POINTER_INDEX_SHIFT) for the third finger.
			int action = index == 0 ? (i < n ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP)
					: (i < n ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP)
							| (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			// The pointer count is index + 1, so each event carries the fingers up to the acting
			// one; the lift of the last finger down still carries all n.
			AppDriver.activity.dispatchTouchEvent(MotionEvent.obtain(t, t, action, index + 1, properties, coords,
					0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
		}
		// Only one frame runs, after the whole gesture has been dispatched.
		AppDriver.frames(1);
	}

	private static void key(int action, int code) {
		AppDriver.activity.dispatchKeyEvent(new KeyEvent(action, code));
		AppDriver.frames(1);
	}

	private static void press(int code) {
		key(KeyEvent.ACTION_DOWN, code);
		key(KeyEvent.ACTION_UP, code);
	}

	/** A motion event of one pointer with the given (axis, value) pairs. */
	private static void motion(int source, int action, float... axes) {
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		// Values come in (axis, value) pairs, with the axis cast back from float to int; an odd
		// count of values throws ArrayIndexOutOfBoundsException on the last axis.
		for (int i = 0; i < axes.length; i += 2)
			coords[0].setAxisValue((int) axes[i], axes[i + 1]);
		long t = SystemClock.uptimeMillis();
		// Unlike touch and key, this helper runs no frame; the event goes out with the given
		// source, such as joystick or mouse.
		AppDriver.activity.dispatchGenericMotionEvent(
				MotionEvent.obtain(t, t, action, 1, properties, coords, 0, 0, 1, 1, 3, 0, source, 0));
	}

	private static void pick(int item) {
		// The click goes to whichever AlertDialog opened last, so the caller must have just opened
		// the intended one.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
		AppDriver.frames(1);
	}

	/** Back opens the in-game menu; its Settings entry. */
	private static View openSettings() {
		// Only the down of back is sent; pick(3) then chooses the fourth entry of the dialog it
		// opened.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		pick(3);
		assertTrue(Settings.IsVisible());
		return Settings.GetView();
	}

	private static void check(int id) {
		((CheckBox) Settings.GetView().findViewById(id)).setChecked(true);
	}

	private static void select(int id, int position) {
		((Spinner) Settings.GetView().findViewById(id)).setSelection(position);
		AppDriver.frames(1);
	}

	private static void closeSettings() {
		Settings.GetView().findViewById(R.id.back).performClick();
		AppDriver.frames(1);
	}

	/** From the page editor back to the streamed screen. */
	private static void closeEditor() {
		// Back is pressed on the page editor and then on the pages screen it returns to, before
		// one frame.
		EditPages.GetView().findViewById(R.id.back).performClick();
		Pages.GetView().findViewById(R.id.back).performClick();
		AppDriver.frames(1);
	}

	/** Page editor (three-finger tap), Page setup, then the items picked in the menus that open. */
	private static void pageSetup(int... items) {
		// With the default setting, three fingers open the page editor, as
		// threeAndFourFingerTapsOpenWhatSettingsChose shows.
		fingers(3);
		EditPages.GetView().findViewById(R.id.pageSetup).performClick();
		// Each item is picked in the dialog that the previous pick opened.
		for (int item : items)
			pick(item);
		closeEditor();
	}

	/** Page editor (three-finger tap) with the button selected, and that item of its properties menu picked. */
	private static void buttonProperties(UIControl.Button button, int item) {
		fingers(3);
		AppDriver.frames(1);
		tap(button);
		// The properties button acts on the selected button: item 0 leads to ButtonProperties
		// (setAction) and item 1 to the type list (setType).
		EditPages.GetView().findViewById(R.id.properties).performClick();
		pick(item);
	}

	/** In the page editor the button is selected and gets the action at that row of the actions tab. */
	private static void setAction(UIControl.Button button, int row) {
		buttonProperties(button, 0);
		ButtonProperties.GetView().findViewById(R.id.actions).performClick();
		((GridView) ButtonProperties.GetView().findViewById(R.id.gridViewActions)).performItemClick(null, row, row);
		closeEditor();
	}

	/** The list of the options menu panel the activity has open, or null. */
	private static ListView optionsMenu() {
		// Each root view held by the shadow window manager is searched, since the options menu
		// panel is a window of its own rather than part of the activity's layout.
		ShadowWindowManagerImpl windows = Shadow.extract((WindowManagerImpl) AppDriver.activity.getWindowManager());
		for (View root : windows.getViews()) {
			ListView list = findList(root);
			if (list != null)
				return list;
		}
		return null;
	}

	private static ListView findList(View view) {
		// ExpandedMenuView is an internal Android class, so it is matched by simple class name.
		if (view instanceof ListView && view.getClass().getSimpleName().equals("ExpandedMenuView"))
			return (ListView) view;
		// The instanceof test in the loop condition skips views without children; the search is
		// depth-first and returns the first match.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = findList(((ViewGroup) view).getChildAt(i));
			if (list != null)
				return list;
		}
		return null;
	}

	private static void sensorEvent(Sensor sensor, long timestamp, float... values) {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The timestamp is in nanoseconds, and the event reaches every listener registered with
		// the shadow sensor manager.
		shadowOf(manager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(timestamp).build());
	}

	private static Sensor addSensor(int type) {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The tests call this before streaming(), so the sensor is registered before the session
		// starts.
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowOf(manager).addSensor(sensor);
		return sensor;
	}

	@Test
	public void touchedButtonPressesItsKeyAndAPadSendsItsDirection() throws Exception {
		streaming();
		Vibrator vibrator = (Vibrator) AppDriver.activity.getSystemService(Context.VIBRATOR_SERVICE);
		UIControl.Button mouseLeft = UIControl.g_pages[0].buttons[0];
		touch(MotionEvent.ACTION_DOWN, mouseLeft._rect.centerX(), mouseLeft._rect.centerY());
		assertEquals("button key down " + UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(), AppDriver.awaitServer("button"));
		// Vibration is off by default, so the down recorded no vibration.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		touch(MotionEvent.ACTION_UP, mouseLeft._rect.centerX(), mouseLeft._rect.centerY());
		assertEquals("button key up " + UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(), AppDriver.awaitServer("button"));

		openSettings();
		check(R.id.vibrationEnabled);
		closeSettings();
		touch(MotionEvent.ACTION_DOWN, mouseLeft._rect.centerX(), mouseLeft._rect.centerY());
		// With vibration checked, the same down vibrates for 48 ms.
		assertEquals(48, shadowOf(vibrator).getMilliseconds());
		touch(MotionEvent.ACTION_CANCEL, mouseLeft._rect.centerX(), mouseLeft._rect.centerY()); // the system took the touch over
		// After the cancel, both the down and the matching up reach the server, in that order.
		assertEquals("button key down " + UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(), AppDriver.awaitServer("button"));
		assertEquals("button key up " + UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(), AppDriver.awaitServer("button"));

		// Page 2 (index 1) of the first-run pages has an analog pad as control 0
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		pick(0); // pages
		Pages.GetView().findViewById(R.id.page2).performClick();
		Pages.GetView().findViewById(R.id.back).performClick();
		AppDriver.frames(1);
		UIControl.Controller pad = UIControl.g_pages[1].controls[0];
		// The touch is half a radius above the pad's centre, so the offset reads 0 and -_radius /
		// 2 with integer division (radius 100 gives "offset 0 -50"); lifting the finger sends
		// offset 0 0.
		touch(MotionEvent.ACTION_DOWN, pad._x, pad._y - pad._radius / 2);
		assertEquals("control page 1 id 0 type 5 key 0 offset 0 -" + pad._radius / 2 + " radius " + pad._radius,
				AppDriver.awaitServer("control"));
		touch(MotionEvent.ACTION_UP, pad._x, pad._y - pad._radius / 2);
		assertEquals("control page 1 id 0 type 5 key 0 offset 0 0 radius " + pad._radius, AppDriver.awaitServer("control"));
	}

	@Test
	public void actionButtonsChangeMouseModeKeyboardAndMenu() throws Exception {
		streaming();
		UIControl.Page page = UIControl.g_pages[0];
		tap(page.buttons[1]); // the first-run page's mouse mode button: left and right
		assertEquals("mouse mode 4", AppDriver.awaitServer("mouse mode"));

		InputMethodManager input = (InputMethodManager) AppDriver.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		setAction(page.buttons[0], 22); // show keyboard
		tap(page.buttons[0]);
		AppDriver.frames(1);
		assertTrue(shadowOf(input).isSoftInputVisible());

		setAction(page.buttons[2], 23); // menu
		// No menu panel exists before the button is tapped.
		assertNull(optionsMenu());
		tap(page.buttons[2]);
		AppDriver.frames(1);
		ListView menu = optionsMenu();
		assertNotNull(menu);
		// Position 3 of the options menu opens Settings.
		menu.performItemClick(null, 3, 0);
		assertTrue(Settings.IsVisible());
		closeSettings();
	}

	@Test
	public void threeAndFourFingerTapsOpenWhatSettingsChose() throws Exception {
		streaming();
		// With the default setting, three fingers open the page editor, closed again through its
		// back and the pages screen's back.
		fingers(3);
		assertTrue(EditPages.IsVisible());
		EditPages.GetView().findViewById(R.id.back).performClick();
		Pages.GetView().findViewById(R.id.back).performClick();
		AppDriver.frames(1);

		openSettings();
		select(R.id.tap3Fingerslist, 2); // touch screen mode
		select(R.id.tap4Fingerslist, 2); // pages menu
		closeSettings();
		fingers(3);
		AlertDialog pageModes = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(pageModes.isShowing());
		assertEquals(AppDriver.activity.getString(R.string.pageModeMenu), shadowOf(pageModes).getTitle());
		assertFalse(EditPages.IsVisible());
		pageModes.dismiss();

		fingers(4); // four fingers win over the three on the way
		assertTrue(Pages.IsVisible());
		// The same dialog is still the latest, so the three-pointer stage of the four-finger
		// gesture opened no new page-mode dialog.
		assertSame(pageModes, ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void hardwareKeysAreRemappedWhileStreaming() throws Exception {
		streaming();
		press(KeyEvent.KEYCODE_ALT_LEFT); // forwarded as Shift, and the next letter becomes a digit
		assertEquals("key down " + KeyEvent.KEYCODE_SHIFT_LEFT, AppDriver.awaitServer("key"));
		assertEquals("key up " + KeyEvent.KEYCODE_SHIFT_LEFT, AppDriver.awaitServer("key"));
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D);
		// After Alt, D goes down as 4, but its up goes out as D.
		assertEquals("key down " + KeyEvent.KEYCODE_4, AppDriver.awaitServer("key"));
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D);
		assertEquals("key up " + KeyEvent.KEYCODE_D, AppDriver.awaitServer("key"));

		press(124); // Shift and slash
		// Both downs come before both ups.
		assertEquals("key down " + KeyEvent.KEYCODE_SHIFT_LEFT, AppDriver.awaitServer("key"));
		assertEquals("key down " + KeyEvent.KEYCODE_SLASH, AppDriver.awaitServer("key"));
		assertEquals("key up " + KeyEvent.KEYCODE_SHIFT_LEFT, AppDriver.awaitServer("key"));
		assertEquals("key up " + KeyEvent.KEYCODE_SLASH, AppDriver.awaitServer("key"));

		openSettings();
		// Slot 2 is made current, so the button A change lands in slot 2 and slot 0 keeps its
		// default, as the last asserts show.
		select(R.id.hardwareSlots, 2);
		select(R.id.hardwarebuttona, 1); // D-pad up
		check(R.id.hardwarebuttondebug);
		press(KeyEvent.KEYCODE_BUTTON_A);
		assertEquals("key down " + KeyEvent.KEYCODE_DPAD_UP, AppDriver.awaitServer("key"));
		// With the debug box checked, a hardware key shows a toast made of the debug title
		// followed by that button's name.
		assertEquals(AppDriver.activity.getString(R.string.hardwareDebugTitle) + AppDriver.activity.getString(R.string.hardwarebuttona),
				ShadowToast.getTextOfLatestToast());
		assertEquals(1, HardwareMapping.g_mappingsKeySlot[2].hardwareButtonA);
		assertEquals(0, HardwareMapping.g_mappingsKeySlot[0].hardwareButtonA);
		closeSettings();

		InputMethodManager input = (InputMethodManager) AppDriver.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		press(KeyEvent.KEYCODE_SEARCH);
		// The search key shows the soft keyboard.
		assertTrue(shadowOf(input).isSoftInputVisible());
	}

	@Test
	public void gamepadAndMouseReachTheServer() throws Exception {
		streaming();
		openSettings();
		check(R.id.gamepadLeftFlipX);
		check(R.id.gamepadRightFlipY);
		closeSettings();
		motion(InputDevice.SOURCE_JOYSTICK, MotionEvent.ACTION_MOVE, MotionEvent.AXIS_X, 0.5f, MotionEvent.AXIS_Y, -0.25f,
				MotionEvent.AXIS_Z, 0.75f, MotionEvent.AXIS_RZ, 0.125f, MotionEvent.AXIS_LTRIGGER, 0.9f);
		// The left stick is AXIS_X and AXIS_Y, and the right stick is AXIS_Z and AXIS_RZ. With
		// left X and right Y flipped, 0.5 and 0.125 go out as -0.500 and -0.125, while the
		// unflipped axes keep their sign.
		assertEquals("gamepad -0.500 -0.250 0 0", AppDriver.awaitServer("gamepad"));
		assertEquals("gamepad 0.750 -0.125 7 1", AppDriver.awaitServer("gamepad"));
		// A left trigger of 0.9 sends the left trigger key down; the next event, at 0.1, sends its
		// up.
		assertEquals("key down " + MOGA.LEFT_TRIGGER_CODE, AppDriver.awaitServer("key"));
		motion(InputDevice.SOURCE_JOYSTICK, MotionEvent.ACTION_MOVE, MotionEvent.AXIS_X, 0.5f, MotionEvent.AXIS_Y, -0.25f,
				MotionEvent.AXIS_Z, 0.75f, MotionEvent.AXIS_RZ, 0.125f, MotionEvent.AXIS_LTRIGGER, 0.1f);
		assertEquals("key up " + MOGA.LEFT_TRIGGER_CODE, AppDriver.awaitServer("key"));

		motion(InputDevice.SOURCE_MOUSE, MotionEvent.ACTION_HOVER_MOVE, MotionEvent.AXIS_X, 100, MotionEvent.AXIS_Y, 200);
		assertEquals("mouse pos 100 200 0", AppDriver.awaitServer("mouse"));
		motion(InputDevice.SOURCE_MOUSE, MotionEvent.ACTION_SCROLL, MotionEvent.AXIS_HSCROLL, 1); // no vertical scroll: nothing
		motion(InputDevice.SOURCE_MOUSE, MotionEvent.ACTION_SCROLL, MotionEvent.AXIS_VSCROLL, 1);
		// A vertical scroll of 1 goes out as 48, and -1 goes out as -48.
		assertEquals("mouse scroll 48", AppDriver.awaitServer("mouse"));
		motion(InputDevice.SOURCE_MOUSE, MotionEvent.ACTION_SCROLL, MotionEvent.AXIS_VSCROLL, -1);
		assertEquals("mouse scroll -48", AppDriver.awaitServer("mouse"));
	}

	@Test
	public void gyroEnabledFromPageSetupReachesTheEngineWithItsFlipFlags() throws Exception {
		// The gyroscope is registered before streaming() so the session finds it.
		Sensor gyro = addSensor(Sensor.TYPE_GYROSCOPE);
		streaming();
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		openSettings();
		check(R.id.gyroFlipX);
		// Checking gyro flip X sends a line at once even with the sensor off, and the flag stays
		// in the last field of every later accelerometer line.
		assertEquals("accelerometer 0 0 0 0 16", AppDriver.awaitServer("accelerometer"));
		closeSettings();

		pageSetup(1, 0, 0); // accelerometer, accelerometer, enable
		assertEquals("accelerometer 1 0 0 0 16", AppDriver.awaitServer("accelerometer"));
		sensorEvent(gyro, 100000000L, 1, 2, 3); // first sample: no time step yet
		sensorEvent(gyro, 200000000L, 1, 2, 3);
		// The two samples are 0.1 s apart in nanoseconds, and rates of 1, 2 and 3 give the angles
		// 10 20 31.
		assertEquals("accelerometer 1 10 20 31 16", AppDriver.awaitServer("accelerometer"));

		pageSetup(1, 0, 1); // disable
		assertEquals("accelerometer 0 0 0 0 16", AppDriver.awaitServer("accelerometer"));
		// Disabling removes every sensor listener.
		assertTrue(shadowOf(manager).getListeners().isEmpty());

		pageSetup(1, 0, 0); // enabled again: the angles start from zero, with no step from before
		// The longer prefix waits for an enabled line specifically.
		assertEquals("accelerometer 1 0 0 0 16", AppDriver.awaitServer("accelerometer 1"));
		sensorEvent(gyro, 900000000L, 1, 2, 3);
		sensorEvent(gyro, 1000000000L, 1, 2, 3);
		assertEquals("accelerometer 1 10 20 31 16", AppDriver.awaitServer("accelerometer"));
	}

	@Test
	public void withoutGyroTheAccelerometerSendsItsRawValues() throws Exception {
		Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
		streaming();
		pageSetup(1, 0, 0);
		assertEquals("accelerometer 1 0 0 0 0", AppDriver.awaitServer("accelerometer"));
		sensorEvent(accelerometer, 100000000L, 1, -2, 9.5f);
		// Without a gyroscope, the enable line ends in 0 and each sample goes out with 2 as its
		// first field, its three values scaled.
		assertEquals("accelerometer 2 104 -208 988 0", AppDriver.awaitServer("accelerometer"));
	}

	@Test
	public void gyroStepsOfADeviceUpTenDaysAddUp() throws Exception {
		Sensor gyro = addSensor(Sensor.TYPE_GYROSCOPE);
		streaming();
		pageSetup(1, 0, 0);
		assertEquals("accelerometer 1 0 0 0 0", AppDriver.awaitServer("accelerometer"));
		// 864000 s times 1e9 is ten days in nanoseconds, about 8.64e14, well within a long.
		long tenDays = 864000L * 1000000000L;
		String last = null;
		for (int i = 0; i <= 5; i++) // 20 ms apart: 0.1 s of a steady turn
			sensorEvent(gyro, tenDays + i * 20000000L, 1, 2, 3);
		// Six samples give five steps, since the first has none, so five lines are read and the
		// last is checked. Five 20 ms steps span 0.1 s, as in the gyro test above, so the angles
		// match.
		for (int i = 0; i < 5; i++)
			last = AppDriver.awaitServer("accelerometer");
		assertEquals("accelerometer 1 10 20 31 0", last);
	}

	/** Button type t for the button, set in the page editor. */
	private static void setType(UIControl.Button button, int t) {
		// Item 1 of the properties menu opens the type list, where t is picked.
		buttonProperties(button, 1);
		pick(t);
		closeEditor();
	}

	/** The server's lines until it is quiet for 300 ms, those that start with prefix, each as the first letter after it. */
	private static String lines(String prefix) throws Exception {
		StringBuilder letters = new StringBuilder();
		// Polling stops only after 300 ms with no line, and every line read is consumed, matching
		// or not; lines("") therefore just drains the queue.
		for (String line; (line = AppDriver.serverLines.poll(300, TimeUnit.MILLISECONDS)) != null;)
			if (line.startsWith(prefix))
				letters.append(line.charAt(prefix.length()));
		return letters.toString();
	}

	/** Holds the button for ms of frames: its keys' downs and ups while held, then "|" and those of the release. */
	private static String hold(UIControl.Button button, long ms) throws Exception {
		// Earlier lines are drained so only this hold's keys are counted.
		lines("");
		touch(MotionEvent.ACTION_DOWN, button._rect.centerX(), button._rect.centerY());
		// A frame runs about every 20 ms until ms have passed; with ms at 0, no frame runs beyond
		// the touch's own.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20))
			AppDriver.frames(1);
		// Lines sent while held are collected before the release, so "|" separates the two phases.
		String held = lines("button key ");
		touch(MotionEvent.ACTION_UP, button._rect.centerX(), button._rect.centerY());
		return held + "|" + lines("button key ");
	}

	@Test
	public void eachButtonTypeSendsWhatItsLabelSays() throws Exception {
		streaming();
		UIControl.Button button = UIControl.g_pages[0].buttons[0];
		setType(button, 0); // key down only
		// "d|" means the down went out while held and nothing on release.
		assertEquals("d|", hold(button, 0));
		setType(button, 1); // key up only
		assertEquals("|du", hold(button, 0));
		setType(button, 2); // normal
		assertEquals("d|u", hold(button, 0));
		setType(button, 3); // repeat while held: the key goes down again
		// At least three downs arrive within 350 ms, then one up on release.
		assertTrue(hold(button, 350).matches("ddd+\\|u"));
		setType(button, 4); // toggle
		assertEquals("d|", hold(button, 0));
		// The second hold of a toggle sends the up.
		assertEquals("u|", hold(button, 0));
		setType(button, 5); // turbo: whole presses
		String turbo = hold(button, 700);
		assertTrue(turbo, turbo.matches("d(ud)+\\|u"));
		setType(button, 6); // slow repeat
		String slow = hold(button, 700);
		// In the same 700 ms, slow repeat produces fewer whole presses than turbo, so its string
		// is shorter.
		assertTrue(slow, slow.matches("d(ud)+\\|u") && slow.length() < turbo.length());
	}

	/** A finger down at (x, y), moved to (x1, y1), lifted. */
	private static void slide(int x, int y, int x1, int y1) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	@Test
	public void touchScreenModesDriveTheMouseAwayFromButtons() throws Exception {
		streaming(); // page 1 is a touchpad
		slide(20, 60, 35, 65);
		// The touchpad sends the move as the difference, 35 - 20 and 65 - 60.
		assertEquals("mouse move 15 5", AppDriver.awaitServer("mouse"));
		slide(20, 60, 20, 60); // a tap clicks where the pointer is
		// A tap clicks at the pointer: 1 on the down, then 0.
		assertEquals("mouse pos 15 5 1", AppDriver.awaitServer("mouse"));
		assertEquals("mouse pos 15 5 0", AppDriver.awaitServer("mouse"));

		pageSetup(0, 1); // direct mouse
		lines("");
		slide(20, 60, 30, 70);
		// Direct mouse sends absolute positions with 1 while touching and 0 on the lift.
		assertEquals("mouse pos 20 60 1", AppDriver.awaitServer("mouse"));
		assertEquals("mouse pos 30 70 1", AppDriver.awaitServer("mouse"));
		assertEquals("mouse pos 30 70 0", AppDriver.awaitServer("mouse"));

		pageSetup(0, 4); // buttons only
		lines("");
		slide(20, 60, 30, 70);
		tap(UIControl.g_pages[0].buttons[0]);
		// In buttons-only mode the slide sends nothing, so the next line of any kind is the
		// button's down.
		assertTrue(AppDriver.awaitServer("").startsWith("button key down"));
	}
}
