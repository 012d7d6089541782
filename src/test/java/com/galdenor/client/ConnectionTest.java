/*
 * Tests connection failures from start to finish. `connect` fills the server editor, saves it with
 * the back button, taps the first row of the servers list and picks the popup's first item.
 * `framesUntilContext` then steps frames until the current context is the expected one. Both tests
 * end in context 2 with a toast, and the @After hook stops the server so the next test starts
 * without one. `connect`, `type` and `framesUntilContext` are also used by ServersTest.
 */
package com.galdenor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;

import com.galdenor.clientads.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	@After
	public void stopServer() throws Exception {
		AppDriver.stopServer();
	}

	/** Types an entry into the server editor, goes back to the list and picks Connect on its row. */
	static void connect(String password, int port) {
		// The editor is opened on slot 0 only when it is not already showing, so the fields typed
		// below always belong to row 0, the row clicked further down.
		if (!Server.IsVisible()) {
			ServersList.g_serverSelected = 0;
			Server.Show(1);
		}
		type(R.id.localAddress, "127.0.0.1");
		type(R.id.localPort, Integer.toString(port));
		type(R.id.password, password);
		Server.GetView().findViewById(R.id.back).performClick();
		assertTrue(ServersList.IsVisible());
		GridView grid = (GridView) ServersList.GetView().findViewById(R.id.serversListGrid);
		grid.performItemClick(null, 0, 0);
		AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 0 of the row's popup is Connect; item 1 would be Edit.
		shadowOf(choice).clickOnItem(0);
		AppDriver.idle();
	}

	static void type(int id, String text) {
		((EditText) Server.GetView().findViewById(id)).setText(text);
	}

	static void framesUntilContext(int context) throws Exception {
		// At most 300 rounds of one frame plus a 10 ms sleep. The assert after the loop fails the
		// test if the context never arrives, rather than hanging.
		for (int i = 0; i < 300 && GaldenorActivityAds.g_currentContext != context; i++) {
			AppDriver.frames(1);
			Thread.sleep(10);
		}
		assertEquals(context, GaldenorActivityAds.g_currentContext);
	}

	@Test
	public void returnsToTheListWhenTheServerGoes() throws Exception {
		AppDriver.streaming();
		assertEquals("", Validators.g_result); // the tables agree with the arrays

		// Stopping the server while streaming must bring the client back to context 2 and show the
		// serverFailed toast.
		AppDriver.stopServer();
		framesUntilContext(2);
		assertTrue(ServersList.IsVisible());
		assertEquals(AppDriver.activity.getString(R.string.serverFailed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordAndClosedPortFail() throws Exception {
		int port = AppDriver.firstRun();
		String failed = AppDriver.activity.getString(R.string.serverConnectionFailed);

		connect("wrong", port);
		framesUntilContext(2);
		// The server must log the rejected password, and the client shows the general
		// connection-failed toast.
		assertNotNull(AppDriver.awaitServer("password wrong"));
		assertEquals(failed, ShadowToast.getTextOfLatestToast());

		// With the server stopped, even the right password must fail. The toast is reset first so
		// the later assert cannot pass on the wrong-password toast.
		AppDriver.stopServer();
		ShadowToast.reset();
		ServersList.g_serverSelected = 0;
		HideAndEdit();
		connect("secret", port);
		framesUntilContext(2);
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reopens the editor the same way `connect` does, so `connect` finds Server visible and skips
	 * its own setup.
	 */
	private static void HideAndEdit() {
		GaldenorActivityAds.HideSubViews();
		Server.Show(1);
	}
}
