/*
 * Starts the app with no connection, runs frames until the licence message shows, and checks that
 * confirming quit from the options menu finishes the activity.
 */
package com.galdenor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void showsTheLicenceMessageOnTheLogoAndQuitsFromTheMenu() throws Exception {
		GaldenorActivityAds activity = AppDriver.start();
		// Right after start, none of the app's screens is visible.
		assertFalse(Pages.IsVisible() || TopPage.IsVisible() || EditPages.IsVisible()
				|| ButtonsRepository.IsVisible() || ButtonProperties.IsVisible() || Settings.IsVisible()
				|| TemplatesPage.IsVisible() || Launcher.IsVisible() || Tutorial.IsVisible()
				|| ServersList.IsVisible() || UIColor.IsVisible() || Server.IsVisible() || Messages.IsVisible());
		// The engine stand-in refuses the classes.dex hash: the frames only pop the licence message.
		for (int i = 0; i < 55; i++) {
			// Each step runs one frame and then sleeps 100 ms, so the loop waits at least 5.5 s in
			// all.
			AppDriver.frames(1);
			Thread.sleep(100);
		}
		assertTrue(Messages.IsVisible());
		assertEquals(0, GaldenorActivityAds.g_currentContext);
		assertNull(activity.g_stack); // nothing reached the crash report

		activity.openOptionsMenu();
		AppDriver.idle();
		// On this screen the options menu opens a quit dialog, and its positive button finishes
		// the activity.
		AlertDialog quit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertTrue(activity.isFinishing());
	}
}
