/*
 * Drives the launcher panel, opened from the options menu while streaming. The test switches
 * between the process list and the custom-list tabs and checks which grids and tab buttons are
 * visible. It then picks a grid row and reads the "launch" line the server receives. A second
 * opening checks that the launcher returns on the list picked last, and that picking from the
 * process list sends that entry and not the first one again.
 */
package com.galdenor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galdenor.clientads.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@After
	public void stopServer() throws Exception {
		AppDriver.stopServer();
	}

	/**
	 * The options menu is opened and the looper idled before its launch item is clicked. After one
	 * frame the launcher must be showing.
	 */
	private static void openLauncher() {
		AppDriver.activity.openOptionsMenu();
		AppDriver.idle();
		shadowOf(AppDriver.activity).clickMenuItem(R.id.launch);
		AppDriver.frames(1);
		assertTrue(Launcher.IsVisible());
	}

	private static View view(int id) {
		return Launcher.GetView().findViewById(id);
	}

	/**
	 * Reads a row through getChildAt, so the position counts laid-out child views, each taken to
	 * be a TextView.
	 */
	private static String row(int gridId, int position) {
		return ((TextView) ((GridView) view(gridId)).getChildAt(position)).getText().toString();
	}

	/** The PC's lists (src/test/resources/pc.conf): processes Calculator, Paint, Terminal; custom Games and Tools. */
	@Test
	public void launchesThePickedEntryOnceAndReopensOnTheListPickedLast() throws Exception {
		AppDriver.streaming();

		openLauncher();
		view(R.id.customLauncher0).performClick();
		AppDriver.frames(1);
		assertEquals(View.VISIBLE, view(R.id.processlist).getVisibility());
		assertEquals("Terminal", row(R.id.processlist, 2));
		assertEquals("Games", ((TextView) view(R.id.customLauncher1)).getText().toString());
		assertEquals("Tools", ((TextView) view(R.id.customLauncher2)).getText().toString());
		assertEquals(View.VISIBLE, view(R.id.customLauncher2).getVisibility());
		// Only two custom lists exist, so tabs 3 and 4 are INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, view(R.id.customLauncher3).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.customLauncher4).getVisibility());

		view(R.id.customLauncher1).performClick();
		AppDriver.frames(1);
		// Switching to a custom tab hides the process list with GONE.
		assertEquals(View.GONE, view(R.id.processlist).getVisibility());
		assertEquals("Mines", row(R.id.customProcesslist1, 1));
		((GridView) view(R.id.customProcesslist1)).performItemClick(null, 1, 1);
		// Picking a row closes the launcher at once, before the server line is awaited.
		assertFalse(Launcher.IsVisible());
		assertEquals("launch 3002", AppDriver.awaitServer("launch"));

		openLauncher();
		// On reopening, the Games list picked last is the one shown.
		assertEquals(View.VISIBLE, view(R.id.customProcesslist1).getVisibility());
		view(R.id.customLauncher0).performClick();
		((GridView) view(R.id.processlist)).performItemClick(null, 2, 2);
		// Picking row 2 of the process list must send that row's own entry.
		assertEquals("launch 2003", AppDriver.awaitServer("launch")); // not the first entry again
	}
}
