/*
 * Holds helpers that PageEditorTest also uses, plus tests of the Pages panel and the top page.
 * Every click and pick is followed by two frames. Dialogs are always reached as the latest one
 * ShadowAlertDialog saw, so each helper acts on the dialog opened last. GetCurrentPage returns the
 * page index in its low bits, with 0x100 added on the top page and 0x200 on the bottom page.
 * Server effects are checked through `await`, which needs the exact line.
 */
package com.galdenor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.galdenor.clientads.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@After
	public void stopServer() throws Exception {
		AppDriver.stopServer();
	}

	/** A first run connected to the server stand-in, streaming in context MAIN. */
	static void streaming() throws Exception {
		AppDriver.streaming();
		// The engine sends its image and sound quality when streaming starts, sound last.
		assertNotNull(AppDriver.awaitServer("sound quality"));
	}

	/** Options menu, Pages. */
	static void openPages() {
		shadowOf(AppDriver.activity).clickMenuItem(R.id.pages);
		AppDriver.frames(1);
		assertTrue(Pages.IsVisible());
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Two frames let both the click and anything it opens be handled before the next step.
		AppDriver.frames(2);
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Picks an item of the latest list or radio dialog. */
	static void pick(int item) {
		shadowOf(dialog()).clickOnItem(item);
		AppDriver.frames(2);
	}

	static int checked() {
		// The checked position of the latest dialog's list, or ListView.INVALID_POSITION when
		// nothing is preselected.
		return dialog().getListView().getCheckedItemPosition();
	}

	static void await(String line) throws Exception {
		// Fails unless the server reports exactly this line.
		assertEquals(line, AppDriver.awaitServer(line));
	}

	private static String text(int id) {
		return AppDriver.activity.getString(id);
	}

	private static String title() {
		return ((TextView) Pages.GetView().findViewById(R.id.pagesTitle)).getText().toString();
	}

	private static String pageTitle(int page) {
		// The expected title for a page, with 1-based page and template numbers and four spaces
		// between the parts. For example, page index 2 on template 2 gives "<pagesTitle> (3)
		// <templateTitle> (3)    <name>".
		int template = UIControl.g_pages[page].templateId;
		return text(R.string.pagesTitle) + " (" + (page + 1) + ")    " + text(R.string.templateTitle) + " (" + (template + 1)
				+ ")    " + SettingsRepository.g_userPages[template].name;
	}

	private static void assertEditable(int visibility) {
		assertEquals(visibility, Pages.GetView().findViewById(R.id.edit_page).getVisibility());
		assertEquals(visibility, Pages.GetView().findViewById(R.id.loadPageTemplate).getVisibility());
	}

	/** Top page from page 2, through the Pages menu. */
	private static View topPage() {
		// Page 2 (index 1) is chosen first, so leaving the top page must return to index 1.
		openPages();
		click(Pages.GetView(), R.id.page2);
		click(Pages.GetView(), R.id.top_page);
		assertTrue(TopPage.IsVisible());
		return TopPage.GetView();
	}

	@Test
	public void pagesMenuSelectsThePagesAndTitlesThem() throws Exception {
		streaming();
		// Back while streaming opens the context menu, whose item 0 opens Pages.
		AppDriver.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppDriver.frames(1);
		pick(0); // the context menu's Pages
		assertTrue(Pages.IsVisible());
		View pages = Pages.GetView();

		click(pages, R.id.page3);
		assertEquals(2, GaldenorActivityAds.GetCurrentPage());
		assertEquals(pageTitle(2), title());
		assertEditable(View.VISIBLE);
		// Next page moves from index 2 to 3.
		click(pages, R.id.next_page);
		assertEquals(pageTitle(3), title());
		click(pages, R.id.page1);
		// Previous from page 1 wraps to the last page, index 4.
		click(pages, R.id.prev_page);
		assertEquals(4, GaldenorActivityAds.GetCurrentPage());

		click(pages, R.id.bottom_page);
		// The bottom page keeps the last page index 4 in the low bits with 0x200 added. It hides
		// edit and template loading, and the Pages panel stays open.
		assertEquals(0x200 | 4, GaldenorActivityAds.GetCurrentPage());
		assertEquals(text(R.string.pagesTitle) + " (" + text(R.string.bottomPageTitle) + ")", title());
		assertEditable(View.INVISIBLE);
		assertTrue(Pages.IsVisible());
		click(pages, R.id.page5);
		// Picking a normal page shows the editing buttons again.
		assertEditable(View.VISIBLE);
		click(pages, R.id.back);
		assertFalse(Pages.IsVisible());

		openPages();
		click(pages, R.id.top_page);
		// The top page adds 0x100 to index 4, closes Pages and opens TopPage instead.
		assertEquals(0x100 | 4, GaldenorActivityAds.GetCurrentPage());
		assertEquals(text(R.string.pagesTitle) + " (" + text(R.string.topPageTitle) + ")", title());
		assertEditable(View.INVISIBLE);
		assertFalse(Pages.IsVisible());
		assertTrue(TopPage.IsVisible());
	}

	@Test
	public void topPageSendsItsCommandsAndGoesBackToItsPage() throws Exception {
		streaming();
		View top = topPage();

		click(top, R.id.soundQuality);
		assertEquals(0, checked()); // stored 1 (high)
		// List positions are the stored quality minus one, so position 2 sends 3. The image list's
		// positions equal its values, so position 5 sends 5.
		pick(2);
		await("sound quality 3");
		assertEquals(3, SettingsRepository.g_soundQuality);
		click(top, R.id.imageQuality);
		assertEquals(9, checked());
		pick(5);
		await("image quality 5");
		assertEquals(5, SettingsRepository.g_imageQuality);

		int[][] keys = { { R.id.spEscape, KeyEvent.KEYCODE_ESCAPE }, { R.id.spUpArrow, KeyEvent.KEYCODE_DPAD_UP },
				{ R.id.spDownArrow, KeyEvent.KEYCODE_DPAD_DOWN }, { R.id.spY, KeyEvent.KEYCODE_Y },
				{ R.id.spN, KeyEvent.KEYCODE_N }, { R.id.spSpaceBar, KeyEvent.KEYCODE_SPACE },
				{ R.id.key_Enter, KeyEvent.KEYCODE_ENTER } };
		// Each shortcut button sends a key tap with its Android key code.
		for (int[] key : keys) {
			click(top, key[0]);
			assertEquals("key tap " + key[1], AppDriver.awaitServer("key"));
		}
		click(top, R.id.windowMode);
		await("window mode");
		click(top, R.id.prevWindow);
		await("command 1 0");
		click(top, R.id.nextWindow);
		await("command 2 0");
		click(top, R.id.desktop);
		await("desktop");

		// While muted a pick is kept and 0 is sent.
		click(top, R.id.toggleSound);
		await("sound quality 0");
		assertEquals(text(R.string.toggleSound0), ShadowToast.getTextOfLatestToast());
		click(top, R.id.soundQuality);
		// While muted, position 1 is stored and 0 is still sent. Unmuting then sends the kept
		// value 2.
		pick(1);
		await("sound quality 0");
		click(top, R.id.toggleSound);
		await("sound quality 2");
		assertEquals(text(R.string.toggleSound1), ShadowToast.getTextOfLatestToast());

		click(top, R.id.spShowKeyboard);
		InputMethodManager imm = (InputMethodManager) AppDriver.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The show-keyboard button must bring up the soft keyboard.
		assertTrue(shadowOf(imm).isSoftInputVisible());
		click(top, R.id.ToggleFocus);
		click(top, R.id.toggleGameController);
		click(top, R.id.mouseCursor);
		// The three toggles each switch a setting from its default to true.
		assertTrue(SettingsRepository.g_disableAutoFocus);
		assertTrue(SettingsRepository.g_useAsController);
		assertTrue(SettingsRepository.g_disableMouseCursor);

		click(top, R.id.selectWindow);
		ListView windows = dialog().getListView();
		assertEquals(4, windows.getCount());
		// The window list has four entries. Picking position 2 sends command 3 with the index 2 as
		// its argument.
		assertEquals("Web Browser", windows.getAdapter().getItem(2).toString());
		pick(2);
		await("command 3 2");

		click(top, R.id.closeApp);
		// Close app only sends its command after the positive button of its confirmation.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.frames(1);
		await("command 4 0");

		click(top, R.id.back);
		assertEquals(1, GaldenorActivityAds.GetCurrentPage());
		assertFalse(TopPage.IsVisible());
	}

	/** Sound quality 0 (as a saved setting may hold) preselects nothing. */
	@Test
	public void soundQualityUnsetPreselectsNothing() throws Exception {
		streaming();
		View top = topPage();
		// Set only after the top page is open, just before the sound dialog is built.
		SettingsRepository.g_soundQuality = 0;
		click(top, R.id.soundQuality);
		assertEquals(ListView.INVALID_POSITION, checked());
	}
}
