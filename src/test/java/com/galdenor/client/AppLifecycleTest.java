package com.galdenor.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdenor.clientads.R;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTest {

	@After
	public void stopServer() throws Exception {
		// Ends the Python server process after each test; without this the last test's process
		// would keep running.
		AppDriver.stopServer();
	}

	/** Back while streaming opens the context menu; picks its item. */
	private static void contextMenu(int item) {
		// The key goes through dispatchKeyEvent so the activity's own key handling opens the menu;
		// the newest AlertDialog is then that menu.
		AppDriver.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppDriver.idle();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
		AppDriver.idle();
	}

	private static int slide() {
		int[] ids = { R.id.tutorial0, R.id.tutorial1, R.id.tutorial2, R.id.tutorial3, R.id.tutorial4,
				R.id.tutorial5, R.id.tutorial6, R.id.tutorial7 };
		// Returns the index of the single visible slide, or -1 when none is visible; the assertion
		// inside the loop fails if two slides are visible at once.
		int shown = -1;
		for (int i = 0; i < ids.length; i++)
			if (Tutorial.GetView().findViewById(ids[i]).getVisibility() == View.VISIBLE) {
				assertEquals(-1, shown);
				shown = i;
			}
		return shown;
	}

	private static void tutorialClick(int id) {
		Tutorial.GetView().findViewById(id).performClick();
	}

	@Test
	public void tutorialWrapsOverEightSlidesHidesAndAboutOpens() throws Exception {
		AppDriver.streaming();
		assertTrue(Tutorial.IsVisible());
		assertEquals(0, slide());
		// Prev on slide 0 wraps to slide 7, and Next on slide 7 wraps back to 0.
		tutorialClick(R.id.tutorialPrev);
		assertEquals(7, slide());
		tutorialClick(R.id.tutorialNext);
		assertEquals(0, slide());
		for (int i = 1; i < 8; i++) {
			tutorialClick(R.id.tutorialNext);
			assertEquals(i, slide());
		}
		tutorialClick(R.id.tutorialHideButton);
		assertFalse(Tutorial.IsVisible());

		// Item 4 of the context menu shows the tutorial again from slide 0, and item 5 opens the
		// About dialog.
		contextMenu(4);
		assertTrue(Tutorial.IsVisible());
		assertEquals(0, slide());

		contextMenu(5);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertTrue(shows(about.getWindow().getDecorView(), AppDriver.activity.getString(R.string.version)));
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView)
			return text.equals(((TextView) view).getText().toString());
		// Searches the whole view tree, and is true when any TextView's text equals text exactly.
		boolean found = false;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found |= shows(((ViewGroup) view).getChildAt(i), text);
		return found;
	}

	/** Taps the centre of the given button of the current page. */
	private static void tap(UIControl.Button button) {
		// Sends a down and an up at the same point with event time 0, which the page treats as one
		// tap on that button.
		float x = button._rect.centerX(), y = button._rect.centerY();
		AppDriver.activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		AppDriver.activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		AppDriver.idle();
	}

	private static void pick(int item) {
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
		AppDriver.idle();
	}

	@Test
	public void pauseAndStopSaveWhatANewStartLoadsBack() throws Exception {
		AppDriver.streaming();
		Tutorial.Show(-1);
		// Editor: a snapshot icon for the first button and page mode 1 for page 0 (its template)
		contextMenu(0);
		Pages.GetView().findViewById(R.id.edit_page).performClick();
		UIControl.Button button = UIControl.g_pages[0].buttons[0];
		tap(button);
		EditPages.GetView().findViewById(R.id.properties).performClick();
		pick(3); // shape
		pick(1); // square: TakeSnapshot
		EditPages.GetView().findViewById(R.id.pageSetup).performClick();
		pick(0);
		pick(1);
		EditPages.GetView().findViewById(R.id.back).performClick();
		// The upper 16 bits of type hold the snapshot slot plus one, so slot indexes
		// g_customButtonsRaw; the icon is cloned so the later comparison uses a copy.
		int slot = (button.type >> 16) - 1;
		int[] icon = SettingsRepository.g_customButtonsRaw[slot].clone();
		int template = UIControl.g_pages[0].templateId;
		// Settings: sound quality item 2, the accelerometer on, a hardware key mapping
		Pages.GetView().findViewById(R.id.back).performClick();
		contextMenu(3);
		Settings.GetView().findViewById(R.id.soundQuality).performClick();
		pick(2);
		Settings.g_accelerometerEnable.performClick();
		assertTrue(SettingsRepository.g_accelerometerEnable);
		// Spinner position 3 sends KEYCODE_DPAD_LEFT by Keyboard.g_hardwareMappingKeyCodes; it is
		// stored in slot 0 because the first run reset g_currentMapping to 0.
		Settings.g_hardwareButtonA.setSelection(3);
		AppDriver.idle();
		assertEquals(3, HardwareMapping.g_mappingsKeySlot[0].hardwareButtonA);

		// relaunch pauses, stops and destroys the running activity, which saves; load then reads
		// the files back.
		AppDriver.relaunch();
		AppDriver.load();
		// Item 2 of the sound quality list comes back as the value 3.
		assertEquals(3, SettingsRepository.g_soundQuality);
		assertFalse(SettingsRepository.g_accelerometerEnable);
		assertTrue(SettingsRepository.g_firstTutorialDisplayed);
		assertEquals(3, HardwareMapping.g_mappingsKeySlot[0].hardwareButtonA);
		// The server list keeps the loopback address and the port it connected to.
		assertEquals("127.0.0.1", SettingsRepository.g_serversList[0].m_localIp);
		assertEquals(AppDriver.serverPort, SettingsRepository.g_serversList[0].m_localPort);
		assertEquals(template, UIControl.g_pages[0].templateId);
		assertEquals(1, UIControl.g_pages[0].pageMode);
		assertEquals(slot + 1, UIControl.g_pages[0].buttons[0].type >> 16);
		assertArrayEquals(icon, SettingsRepository.g_customButtonsRaw[slot]);

		// A start that stays behind the check keeps its defaults and does not save them over these
		AppDriver.relaunch();
		// The first relaunch runs no load and stays behind the check, and this relaunch ends that
		// activity, so saving there must not overwrite the stored values.
		AppDriver.relaunch();
		AppDriver.load();
		assertEquals(3, SettingsRepository.g_soundQuality);
		assertArrayEquals(icon, SettingsRepository.g_customButtonsRaw[slot]);
	}

	/** The engine's count of sound buffers it has handed out, read from its own report. */
	private static long soundBuffers() throws Exception {
		// The report is private, so it is called by reflection; in a line such as "Sound buffers
		// 42", split(" ")[2] gives 42.
		Method report = GaldenorActivityAds.class.getDeclaredMethod("GeneratePerformanceReport");
		report.setAccessible(true);
		for (String line : (String[]) report.invoke(null))
			if (line.startsWith("Sound buffers "))
				return Long.parseLong(line.split(" ")[2]);
		throw new AssertionError("no sound line");
	}

	@Test
	public void audioThreadPlaysTheEngineSoundWhileConnectedAndStopsOnPause() throws Exception {
		AppDriver.streaming();
		Object audio = AppDriver.field(GaldenorActivityAds.class, "m_audioThread").get(null);
		AudioTrack track = (AudioTrack) AppDriver.field(audio.getClass(), "m_track").get(audio);
		Thread thread = (Thread) AppDriver.field(audio.getClass(), "m_thread").get(audio);
		long before = soundBuffers();
		// The audio thread runs in real time, so the count must grow within 200 ms of sleep.
		Thread.sleep(200);
		assertTrue(soundBuffers() > before);
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());

		// pause must pause the track and end the thread before it returns, since both are checked
		// right after it.
		AppDriver.controller.pause();
		assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());
		assertFalse(thread.isAlive());
		// Leaves the activity resumed as the other tests do.
		AppDriver.controller.resume();
	}

	/** Waits for the report dialog with that title, which its own thread shows. */
	private static AlertDialog report(String title) throws Exception {
		// Polls up to 250 times, 20 ms apart (about 5 s), running a frame on each try because the
		// dialog is built on its own thread.
		for (int i = 0; i < 250; i++) {
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			if (d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()))
					&& d.getButton(DialogInterface.BUTTON_POSITIVE).getHandler() != null) // laid out
				return d;
			AppDriver.frames(1);
			Thread.sleep(20);
		}
		throw new AssertionError("no " + title);
	}

	@Test
	public void reportsShowTheirTextAndTheSendButtonOffersItByEmail() throws Exception {
		AppDriver.streaming();
		contextMenu(3);
		Settings.GetView().findViewById(R.id.generatePerformanceReport).performClick();
		AlertDialog performance = report("Performance Report");
		String text = shadowOf(performance).getMessage().toString();
		assertTrue(text.contains("Connection: streaming")); // the engine's report
		Button send = performance.getButton(DialogInterface.BUTTON_POSITIVE);
		// The dialog's looper; it is quit at the end so its thread ends.
		Looper reportThread = send.getHandler().getLooper();
		// Posting runs the click on the dialog's own thread, where the button was created.
		send.post(send::performClick); // on the dialog's own thread
		Intent chooser = null;
		for (int i = 0; i < 250 && chooser == null; i++) {
			Thread.sleep(20);
			chooser = shadowOf(AppDriver.activity).getNextStartedActivity();
		}
		// The chooser intent carries the send intent in EXTRA_INTENT, and its text must equal the
		// report text shown.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT));
		reportThread.quitSafely();

		// An uncaught exception: the crash report (its send button ends the process, so it is not pressed)
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("lost frame");
		});
		crash.start();
		crash.join();
		AlertDialog crashReport = report("Crash Report");
		assertTrue(shadowOf(crashReport).getMessage().toString().contains("IllegalStateException: lost frame"));
		// Quits the crash report's looper so its thread ends without pressing send.
		crashReport.getButton(DialogInterface.BUTTON_POSITIVE).getHandler().getLooper().quitSafely();
	}
}
