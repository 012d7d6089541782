/*
 * Tests the servers list, the server editor and connecting. Tests begin with AppDriver.start and
 * load, or with firstRun. A relaunch followed by load starts the app again against the files
 * written before, which is how saved entries, the release notes and the tutorial are shown to
 * persist. Server lines are read either through AppDriver.awaitServer or through serverSays, which
 * polls AppDriver.serverLines without running frames and drops lines that do not match. The
 * private helpers choose, askToLogout and reconnectAfterRelaunch combine these steps for the
 * tests.
 */
package com.galdenor.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galdenor.clientads.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ServersTest {

	@After
	public void stopServer() throws Exception {
		AppDriver.stopServer();
	}

	@Test
	public void firstRunOpensTheEditorOnDefaultsAndShowsTheReleaseNotesOnce() throws Exception {
		// With no saved servers the editor opens instead of the list, and the release notes dialog
		// is shown.
		AppDriver.start();
		AppDriver.load();
		assertTrue(Server.IsVisible());
		assertFalse(ServersList.IsVisible());
		AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(AppDriver.activity.getString(R.string.releasenotes), shadowOf(notes).getMessage());
		assertEquals(SettingsRepository.QS_High, SettingsRepository.g_soundQuality);
		assertEquals(SettingsRepository.QI_Medium1, SettingsRepository.g_imageQuality);
		// Defaults: five pages on templates 0 to 4, each with its first button enabled, and page
		// modes 0, 3, 3, 3, 3.
		int[] modes = new int[5];
		for (int page = 0; page < 5; page++) {
			assertEquals(page, UIControl.g_pages[page].templateId);
			assertTrue(SettingsRepository.g_userPages[page].buttons[0].enable);
			modes[page] = UIControl.g_pages[page].pageMode;
		}
		assertArrayEquals(new int[] { 0, 3, 3, 3, 3 }, modes);

		// Reset so that a null latest dialog after the relaunch proves the notes are not shown
		// twice.
		ShadowAlertDialog.reset();
		AppDriver.relaunch();
		AppDriver.load();
		assertTrue(Server.IsVisible());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void editorKeepsEveryFieldAndBackSavesTheFlippedFile() throws Exception {
		AppDriver.start();
		AppDriver.load();
		assertEquals("My PC", text(R.id.ServerNameEdit)); // an unnamed entry gets the default name
		ConnectionTest.type(R.id.ServerNameEdit, "Office");
		ConnectionTest.type(R.id.localAddress, "127.0.0.1");
		// A 0x prefix is read as hexadecimal, so "0x1F" stores 31. The text "port" typed next
		// leaves 5784 as the saved local port.
		ConnectionTest.type(R.id.localPort, "0x1F");
		assertEquals(31, SettingsRepository.g_serversList[0].m_localPort);
		ConnectionTest.type(R.id.localPort, "port");
		ConnectionTest.type(R.id.internetAddress, "192.0.2.7");
		// A leading 0 is read as octal, so "010" saves 8.
		ConnectionTest.type(R.id.internetPort, "010");
		ConnectionTest.type(R.id.password, "secret");
		ConnectionTest.type(R.id.EditTextGaldenorId, "ID42");
		Server.GetView().findViewById(R.id.back).performClick();
		assertTrue(ServersList.IsVisible());
		assertFalse(Server.IsVisible());

		byte[] saved = Files.readAllBytes(new File(
				RuntimeEnvironment.getApplication().getExternalFilesDir(null), "svrs.galdenor").toPath());
		// The file is a 4-byte header ("JSR" and byte 1) followed by 16 records of 208 bytes.
		// Strings are stored bit-inverted, so "Office" starts with ~'O', and its 0 terminator at
		// record offset 6 reads 0xFF. The two ports are big-endian ints at record offsets 200 and
		// 204.
		assertEquals(4 + 16 * 208, saved.length);
		assertEquals("JSR", new String(saved, 0, 3, "US-ASCII"));
		assertEquals(1, saved[3]);
		assertEquals((byte) ~'O', saved[4]);
		assertEquals((byte) 0xFF, saved[4 + 6]); // the end of a string is a flipped 0
		assertEquals(5784, ByteBuffer.wrap(saved).getInt(4 + 200));
		assertEquals(8, ByteBuffer.wrap(saved).getInt(4 + 204));

		AppDriver.relaunch();
		AppDriver.load();
		assertTrue(ServersList.IsVisible()); // a saved entry: the list opens, not the editor
		SettingsRepository.Server entry = SettingsRepository.g_serversList[0];
		// Every field typed comes back after the relaunch, with the ports as saved, 5784 and 8.
		assertEquals("Office 127.0.0.1 5784 192.0.2.7 8 secret ID42", entry.m_serverName + " " + entry.m_localIp
				+ " " + entry.m_localPort + " " + entry.m_internetIp + " " + entry.m_internetPort + " "
				+ entry.m_password + " " + entry.m_galdenorId);
	}

	@Test
	public void listShowsSixteenRowsAndATapOffersConnectOrEdit() throws Exception {
		AppDriver.start();
		AppDriver.load();
		ConnectionTest.type(R.id.localAddress, "127.0.0.1");
		ConnectionTest.type(R.id.localPort, "6000");
		ConnectionTest.type(R.id.internetAddress, "192.0.2.7");
		ConnectionTest.type(R.id.internetPort, "6001");
		ConnectionTest.type(R.id.EditTextGaldenorId, "ID42");
		Server.GetView().findViewById(R.id.back).performClick();

		GridView grid = (GridView) ServersList.GetView().findViewById(R.id.serversListGrid);
		// The list always has 16 rows, used or not. An empty slot shows "Empty slot" and a dot for
		// each other field.
		assertEquals(16, grid.getAdapter().getCount());
		assertEquals("My PC|127.0.0.1 (6000)|192.0.2.7 (6001)|ID42", row(grid, 0));
		assertEquals("Empty slot|.|.|.", row(grid, 15));

		// Tapping any row, even an empty one, offers Connect or Edit. Edit opens the editor on
		// that slot.
		grid.performItemClick(null, 15, 0);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "Connect", "Edit" }, shadowOf(choice).getItems());
		shadowOf(choice).clickOnItem(1);
		AppDriver.idle();
		assertTrue(Server.IsVisible());
		assertEquals(15, ServersList.g_serverSelected);
		assertEquals("", text(R.id.localAddress));
	}

	@Test
	public void connectShowsProgressThenStreamsWithTheTutorialOnFirstConnectionOnly() throws Exception {
		int port = AppDriver.firstRun();
		ConnectionTest.connect("secret", port);
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestDialog();
		// The progress dialog shows while connecting and closes once context MAIN is reached. The
		// tutorial appears only on the first successful connection.
		assertTrue(progress.isShowing());
		ConnectionTest.framesUntilContext(GaldenorActivityAds.CONTEXT_MAIN);
		assertFalse(progress.isShowing());
		assertFalse(ServersList.IsVisible());
		assertTrue(Tutorial.IsVisible());
		assertNotNull(AppDriver.awaitServer("image quality 9"));

		reconnectAfterRelaunch();
		assertFalse(Tutorial.IsVisible());
	}

	@Test
	public void theEditorHoldsNoMoreThanTheServersFileKeeps() throws Exception {
		int port = AppDriver.startServer("--password", "abcdefghijklmnopqrst");
		AppDriver.start();
		AppDriver.load();
		// The server expects a 20-character password, and the connection must succeed both now and
		// after a relaunch from the saved file.
		ConnectionTest.connect("abcdefghijklmnopqrstuvwx", port); // 24 characters; the file keeps 20
		ConnectionTest.framesUntilContext(GaldenorActivityAds.CONTEXT_MAIN);
		assertNotNull(AppDriver.awaitServer("password ok"));

		reconnectAfterRelaunch();
	}

	@Test
	public void missingPasswordOrAddressSendsNothingAndAnIdAloneTries() throws Exception {
		int port = AppDriver.firstRun();
		String missing = AppDriver.activity.getString(R.string.connectionInfoMissing);

		// With no password, nothing is sent and the connectionInfoMissing toast appears.
		ConnectionTest.connect("", port);
		assertEquals(missing, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Through Edit, the address is cleared and a password given. Connect must still refuse:
		// context stays 2, no progress dialog opens, and the server logs no client line within 300
		// ms.
		choose(0, 1);
		ConnectionTest.type(R.id.localAddress, "");
		ConnectionTest.type(R.id.password, "secret");
		Server.GetView().findViewById(R.id.back).performClick();
		choose(0, 0);
		assertEquals(missing, ShadowToast.getTextOfLatestToast());
		AppDriver.frames(5);
		assertEquals(2, GaldenorActivityAds.g_currentContext);
		assertFalse(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog);
		assertNull(serverSays("client", 300));

		choose(0, 1);
		ConnectionTest.type(R.id.EditTextGaldenorId, "ID42");
		Server.GetView().findViewById(R.id.back).performClick();
		// A server ID alone passes the check, so a progress dialog opens, but the connection ends
		// in the failed toast.
		choose(0, 0); // an ID passes the check; the engine stand-in cannot reach an ID alone
		assertTrue(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog);
		ConnectionTest.framesUntilContext(2);
		assertEquals(AppDriver.activity.getString(R.string.serverConnectionFailed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOlderServerAsksForAnUpdate() throws Exception {
		// A server started with protocol 1 is rejected with the update request toast.
		int port = AppDriver.startServer("--protocol", "1");
		AppDriver.start();
		AppDriver.load();
		ConnectionTest.connect("secret", port);
		ConnectionTest.framesUntilContext(2);
		assertEquals(AppDriver.activity.getString(R.string.updateServerApplication), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingTheProgressDialogDisconnects() throws Exception {
		int port = AppDriver.firstRun();
		ConnectionTest.connect("secret", port);
		// The server must accept the password before the dialog is cancelled. Back on the progress
		// dialog then drops the connection, and the client returns to the list.
		assertNotNull(serverSays("password ok", 5000));
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestDialog();
		progress.onBackPressed();
		AppDriver.idle();
		assertFalse(progress.isShowing());
		assertNotNull(serverSays("client gone", 5000));
		AppDriver.frames(10);
		assertEquals(2, GaldenorActivityAds.g_currentContext);
		assertTrue(ServersList.IsVisible());
	}

	@Test
	public void logoutAsksFirstAndBackOnTheListAsksToQuit() throws Exception {
		AppDriver.streaming();

		// Declining logout keeps streaming, and the server sees no disconnect within 300 ms.
		askToLogout().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.frames(5);
		assertEquals(GaldenorActivityAds.CONTEXT_MAIN, GaldenorActivityAds.g_currentContext);
		assertNull(serverSays("client gone", 300));

		// Accepting logout returns to the list in context 2, and the server sees the client leave.
		askToLogout().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertTrue(ServersList.IsVisible());
		assertEquals(2, GaldenorActivityAds.g_currentContext);
		assertNotNull(serverSays("client gone", 5000));

		// A full back key press on the list asks to quit. Declining leaves the activity running.
		AppDriver.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppDriver.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppDriver.idle();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(AppDriver.activity.getString(R.string.quit), shadowOf(quit).getMessage());
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.idle();
		assertFalse(AppDriver.activity.isFinishing());
		assertTrue(ServersList.IsVisible());
	}

	/** Taps a row of the servers list and picks an entry of its popup (0 Connect, 1 Edit). */
	/** A new start, then Connect on the saved entry: the server accepts its password. */
	private static void reconnectAfterRelaunch() throws Exception {
		AppDriver.relaunch();
		AppDriver.load();
		choose(0, 0);
		ConnectionTest.framesUntilContext(GaldenorActivityAds.CONTEXT_MAIN);
		assertNotNull(AppDriver.awaitServer("password ok"));
	}

	private static void choose(int row, int item) {
		((GridView) ServersList.GetView().findViewById(R.id.serversListGrid)).performItemClick(null, row, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		AppDriver.idle();
	}

	/** Opens the options menu (no quit question while streaming) and picks Logout. */
	private static AlertDialog askToLogout() {
		// Reset so that the null check proves opening the menu while streaming shows no dialog.
		ShadowAlertDialog.reset();
		AppDriver.activity.openOptionsMenu();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(AppDriver.activity).clickMenuItem(R.id.logout);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(AppDriver.activity.getString(R.string.logoutQuestion), shadowOf(ask).getMessage());
		return ask;
	}

	/** The next server line starting with prefix, without running frames; null after timeoutMs. */
	private static String serverSays(String prefix, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		// The remaining time is recomputed before each poll, so the total wait stays within
		// timeoutMs. Lines that do not match are taken off the queue and lost to later waits.
		for (long left; (left = end - System.currentTimeMillis()) > 0;) {
			String line = AppDriver.serverLines.poll(left, TimeUnit.MILLISECONDS);
			if (line != null && line.startsWith(prefix))
				return line;
		}
		return null;
	}

	private static String text(int id) {
		return ((EditText) Server.GetView().findViewById(id)).getText().toString();
	}

	private static String row(GridView grid, int position) {
		// Builds the row through the adapter with no view to reuse, so it works for rows the grid
		// has not laid out. The four fields are joined with "|".
		View row = grid.getAdapter().getView(position, null, grid);
		StringBuilder texts = new StringBuilder();
		for (int id : new int[] { R.id.serverName, R.id.localIP, R.id.internetIP, R.id.galdenorId })
			texts.append(texts.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
		return texts.toString();
	}
}
