/*
 * Robolectric tests that drive the client activity through its menus, editors and settings, then
 * check both the shared static state (UIControl.g_pages, SettingsRepository.g_userPages,
 * GaldenorActivityAds fields) and the text lines that AppDriver.awaitServer returns. Each test
 * begins with startConnected and moves from screen to screen by clicking views by id, picking
 * dialog list items and picking grid cells. Every helper ends with AppDriver.idle, so the work a
 * click posts has run before the next lookup or assertion. Engine state is read through the
 * private GeneratePerformanceReport, called by reflection.
 */
package com.galdenor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdenor.clientads.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

	/**
	 * JUnit runs this after every test, whether it passes or fails, so the connection opened by
	 * startConnected does not outlive its test.
	 */
	@After
	public void stopServer() throws Exception {
		AppDriver.stopServer();
	}

	/** A first run behind the check, connected to the server stand-in, the tutorial closed. */
	private static void startConnected() throws Exception {
		AppDriver.streaming();
		// The tutorial is hidden only after streaming() has run, and the two frames let the
		// activity move on before a test taps the screen.
		click(Tutorial.GetView(), R.id.tutorialHideButton);
		AppDriver.frames(2);
	}

	private static void click(View root, int id) {
		// findViewById returns null for an id that is not in this view tree, so a wrong root fails
		// here with a NullPointerException.
		root.findViewById(id).performClick();
		// Idling after the click runs the work it posted, so the next GetView or dialog() call
		// sees the screen the click opened.
		AppDriver.idle();
	}

	private static AlertDialog dialog() {
		// This is always the most recently shown dialog, so pickItem and the checked-item
		// assertions act on whatever the last click opened, and the order of clicks matters.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void pickItem(int item) {
		// The item number is a position in the dialog's list, counted from 0.
		shadowOf(dialog()).clickOnItem(item);
		AppDriver.idle();
	}

	private static void pickCell(View root, int gridId, int position) {
		((GridView) root.findViewById(gridId)).performItemClick(null, position, position);
		AppDriver.idle();
	}

	/** The pages menu, from the options menu. */
	private static void openPages() {
		shadowOf(AppDriver.activity).clickMenuItem(R.id.pages);
		AppDriver.idle();
		assertTrue(Pages.IsVisible());
	}

	/** From the editor back to the streamed screen. */
	private static void closeEditor() {
		// Two backs are needed: the first leaves the editor for the pages menu and the second
		// leaves that menu; the frame then redraws the streamed screen.
		click(EditPages.GetView(), R.id.back);
		click(Pages.GetView(), R.id.back);
		AppDriver.frames(1);
	}

	private static void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// This is a single-pointer event with no meta state, and its down time and event time are
		// the same instant.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		AppDriver.activity.onTouchEvent(e);
		// The event goes back to the pool as soon as the activity has handled it, so the activity
		// must not keep a reference to it.
		e.recycle();
		AppDriver.idle();
	}

	/** A tap on the middle of r: in the editor it selects what lies there. */
	private static void tap(Rect r) {
		// Down and up land on the same point, each followed by an idle, so the pair counts as a
		// tap rather than a drag.
		touch(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		touch(MotionEvent.ACTION_UP, r.centerX(), r.centerY());
	}

	private static String keyDown(UIControl.Galdenor_KeyCode key) {
		// Builds the exact line a key press produces, using the enum ordinal as the key number.
		return "button key down " + key.ordinal();
	}

	/** The next key a tap on the middle of button 0 of the current page sends. */
	private static String tapFirstButton() throws Exception {
		// The button comes from whichever page is current, so the result follows the template
		// loaded into that page.
		tap(UIControl.g_pages[GaldenorActivityAds.g_currentPage].buttons[0]._rect);
		return AppDriver.awaitServer("button key down");
	}

	@Test
	public void addsThePickedIconWithItsKeyInTheFirstFreeSlot() throws Exception {
		startConnected();
		UIControl.Page page = UIControl.g_pages[0];
		// Finds the first button whose enable is 0; if every button is enabled, the index runs
		// past the array and the test fails.
		int free = 0;
		while (page.buttons[free].enable != 0)
			free++;

		openPages();
		click(Pages.GetView(), R.id.edit_page);
		click(EditPages.GetView(), R.id.add);
		assertTrue(ButtonsRepository.IsVisible());
		click(ButtonsRepository.GetView(), R.id.buttonsSelection_alphaNum);
		pickCell(ButtonsRepository.GetView(), R.id.buttonsSelectionGridView4, 2); // c
		assertTrue(EditPages.IsVisible());
		UIControl.Button added = page.buttons[free];
		assertEquals(ButtonsRepository.FindBitmapId(R.drawable.c), added.bitmapIndex);
		// The saved copy is indexed by the page's templateId and not by the page slot, so the edit
		// is stored with the template.
		SettingsRepository.UserPage.Button saved = SettingsRepository.g_userPages[page.templateId].buttons[free];
		assertTrue(saved.enable);
		assertEquals(added.bitmapIndex, saved.bitmapIndex);
		assertEquals(UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), saved.key);
		closeEditor();

		tap(added._rect);
		// One tap gives two lines, read in order: the key down, then the key up with the same
		// ordinal.
		assertEquals(keyDown(UIControl.Galdenor_KeyCode.KeyCode_C), AppDriver.awaitServer("button"));
		assertEquals("button key up " + UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), AppDriver.awaitServer("button"));
	}

	@Test
	public void snapshotsComeFirstInTheAllTab() throws Exception {
		startConnected();
		UIControl.Page page = UIControl.g_pages[0];
		openPages();
		click(Pages.GetView(), R.id.edit_page);
		tap(page.buttons[0]._rect);
		click(EditPages.GetView(), R.id.properties);
		pickItem(3); // shape
		pickItem(1); // square snapshot of the screen under button 0
		// The mask keeps bits 16 to 23 of type; a nonzero value there means button 0 now carries a
		// snapshot shape.
		int snapshot = page.buttons[0].type & 0xff0000;
		assertTrue(snapshot != 0);

		click(EditPages.GetView(), R.id.add);
		GridView all = (GridView) ButtonsRepository.GetView().findViewById(R.id.buttonsSelectionGridView0);
		// The All tab holds the single snapshot plus every icon, so its count is one more than the
		// icon list.
		assertEquals(1 + ButtonsRepository.g_allButtonsList.length, all.getAdapter().getCount());
		pickCell(ButtonsRepository.GetView(), R.id.buttonsSelectionGridView0, 0);
		// g_buttonContact is the index of the button the add just placed on the page.
		UIControl.Button added = page.buttons[EditPages.g_buttonContact];
		assertEquals(snapshot, added.type & 0xff0000);
		assertEquals(UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(), added.key);

		// Past the snapshots the cells are the icons, in their order.
		click(EditPages.GetView(), R.id.add);
		pickCell(ButtonsRepository.GetView(), R.id.buttonsSelectionGridView0, 1);
		added = page.buttons[EditPages.g_buttonContact];
		// With one snapshot ahead of them, cell 1 is icon 0; it has no snapshot bits and gets key
		// A.
		assertEquals(0, added.type & 0xff0000);
		assertEquals(0, added.bitmapIndex);
		assertEquals(UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), added.key);
	}

	@Test
	public void controlPropertiesReachTheServer() throws Exception {
		startConnected();
		openPages();
		click(Pages.GetView(), R.id.page2);
		click(Pages.GetView(), R.id.edit_page);
		UIControl.Controller pad = UIControl.g_pages[1].controls[0];
		UIControl.Controller mouse = UIControl.g_pages[1].controls[1];
		// page2 makes g_pages[1] current, and these checks fix which of its controls is the pad
		// and which is the mouse.
		assertEquals(UIControl.ControllerType.CT_Analog8Ways, pad.type);
		assertEquals(UIControl.ControllerType.CT_AnalogMouse, mouse.type);

		tap(pad._rect);
		click(EditPages.GetView(), R.id.properties);
		pickItem(0); // pad keys
		// Key item 3 reappears below as "key 3" in the pad's message.
		pickItem(3);
		click(EditPages.GetView(), R.id.properties);
		pickItem(1); // type, from the controllers tab
		assertEquals(View.VISIBLE, ButtonsRepository.GetView().findViewById(R.id.buttonsSelectionGridView3).getVisibility());
		// The ControllerType constant is used directly as the cell position in the controllers
		// grid.
		pickCell(ButtonsRepository.GetView(), R.id.buttonsSelectionGridView3, UIControl.ControllerType.CT_8Ways);
		click(EditPages.GetView(), R.id.properties);
		pickItem(2); // dead zone
		pickItem(18);

		tap(mouse._rect);
		click(EditPages.GetView(), R.id.properties);
		pickItem(0); // mouse mode, the current one checked
		// The mode dialog opens with the current mode checked: position 0 before inverted is
		// picked and position 1 after.
		assertEquals(0, dialog().getListView().getCheckedItemPosition());
		pickItem(1); // inverted
		click(EditPages.GetView(), R.id.properties);
		pickItem(0);
		assertEquals(1, dialog().getListView().getCheckedItemPosition());
		// The reopened dialog is dismissed without a pick, so the mouse mode stays inverted.
		dialog().dismiss();
		closeEditor();

		// Inside the dead zone nothing is sent; outside it the offset goes with type and keys.
		touch(MotionEvent.ACTION_DOWN, pad._x + pad._radius / 2, pad._y);
		// For example, with a radius of 100, the down at offset 50 sends nothing, the move to
		// offset 99 sends "offset 99 0 radius 100", and the up sends "offset 0 0".
		touch(MotionEvent.ACTION_MOVE, pad._x + pad._radius - 1, pad._y);
		touch(MotionEvent.ACTION_UP, pad._x, pad._y);
		assertEquals("control page 1 id 0 type 1 key 3 offset " + (pad._radius - 1) + " 0 radius " + pad._radius,
				AppDriver.awaitServer("control"));
		assertEquals("control page 1 id 0 type 1 key 3 offset 0 0 radius " + pad._radius, AppDriver.awaitServer("control"));
		touch(MotionEvent.ACTION_DOWN, mouse._x + mouse._radius - 1, mouse._y);
		touch(MotionEvent.ACTION_UP, mouse._x, mouse._y);
		// Only the prefix is checked, because the mouse's offsets are not fixed here.
		assertTrue(AppDriver.awaitServer("control").startsWith("control page 1 id 1 type 7 "));
	}

	@Test
	public void yourAndGenericTemplatesLoadIntoTheCurrentPage() throws Exception {
		startConnected();
		openPages();
		click(Pages.GetView(), R.id.loadPageTemplate);
		GridView yours = (GridView) TemplatesPage.GetView().findViewById(R.id.yourPageTemplatesGrid);
		// The "your templates" grid always shows 256 slots, whether or not they have been named.
		assertEquals(256, yours.getAdapter().getCount());
		yours.getOnItemLongClickListener().onItemLongClick(yours, null, 1, 1);
		((EditText) shadowOf(dialog()).getView()).setText("Racing");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		View cell = yours.getAdapter().getView(1, null, yours);
		// The cell label is position plus one, then the name: position 1 shows "#2: Racing".
		assertEquals("#2: Racing", ((TextView) cell.findViewById(1000)).getText().toString());

		yours.performItemClick(null, 1, 1);
		AppDriver.idle();
		assertTrue(EditPages.IsVisible());
		click(EditPages.GetView(), R.id.back);
		String title = ((TextView) Pages.GetView().findViewById(R.id.pagesTitle)).getText().toString();
		assertTrue(title, title.endsWith("(2)    Racing"));
		click(Pages.GetView(), R.id.back);
		AppDriver.frames(1);
		assertEquals(keyDown(UIControl.Galdenor_KeyCode.KeyCode_1), tapFirstButton());

		openPages();
		click(Pages.GetView(), R.id.loadPageTemplate);
		click(TemplatesPage.GetView(), R.id.genericTemplates);
		GridView generic = (GridView) TemplatesPage.GetView().findViewById(R.id.genericTemplatesGrid);
		// The same cell is drawn with mapping on, then off, then on again; the first and last
		// drawings must match and the middle one must differ.
		Bitmap labelled = draw(generic.getAdapter().getView(5, null, generic));
		click(TemplatesPage.GetView(), R.id.showMapping);
		Bitmap plain = draw(generic.getAdapter().getView(5, null, generic));
		click(TemplatesPage.GetView(), R.id.showMapping);
		assertFalse(labelled.sameAs(plain));
		assertTrue(labelled.sameAs(draw(generic.getAdapter().getView(5, null, generic))));

		generic.performItemClick(null, 5, 5); // the sixth generic template: Q on its first button
		AppDriver.idle();
		closeEditor();
		assertEquals(keyDown(UIControl.Galdenor_KeyCode.KeyCode_Q), tapFirstButton());
	}

	@Test
	public void aLoadedTemplateGivesTheEngineItsPageMode() throws Exception {
		startConnected();
		openPages();
		click(Pages.GetView(), R.id.edit_page);
		click(EditPages.GetView(), R.id.pageSetup);
		pickItem(0);
		pickItem(1); // direct mouse
		click(EditPages.GetView(), R.id.back);
		click(Pages.GetView(), R.id.loadPageTemplate);
		click(TemplatesPage.GetView(), R.id.genericTemplates);
		GridView generic = (GridView) TemplatesPage.GetView().findViewById(R.id.genericTemplatesGrid);
		// The loaded template replaces the direct-mouse mode set just before.
		generic.performItemClick(null, 5, 5); // generic templates load with the default mode, 3
		AppDriver.idle();
		click(EditPages.GetView(), R.id.back);
		// Moving to page 2 and back to page 1 makes page 0 current again before its mode is read.
		click(Pages.GetView(), R.id.page2);
		AppDriver.frames(1);
		click(Pages.GetView(), R.id.page1);
		AppDriver.frames(1);
		UIControl.Page page = UIControl.g_pages[0];
		assertEquals(3, page.pageMode);
		// The mode is checked in three places: the page itself, the engine's report and the saved
		// template.
		assertTrue(engineReport("Page 0x0, ").contains("page modes 3 "));
		assertEquals(3, SettingsRepository.g_userPages[page.templateId].pageMode);
	}

	private static Bitmap draw(View cell) {
		// Measuring and laying out at a fixed 380 by 222 gives every drawing the same size, so
		// sameAs can compare them pixel for pixel.
		cell.measure(View.MeasureSpec.makeMeasureSpec(380, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(222, View.MeasureSpec.EXACTLY));
		cell.layout(0, 0, 380, 222);
		Bitmap bitmap = Bitmap.createBitmap(380, 222, Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** From the top page, the previous or next PC window; back on page 1 once the app has its pages. */
	private static void switchWindow(int button, int hash) throws Exception {
		openPages();
		click(Pages.GetView(), R.id.top_page);
		assertTrue(TopPage.IsVisible());
		click(TopPage.GetView(), button);
		assertTrue(AppDriver.awaitServer("focus").startsWith("focus " + hash));
		// Polls for up to 300 frames with a 10 ms sleep between them, so the focus change has a
		// few seconds to be applied.
		for (int i = 0; i < 300 && GaldenorActivityAds.g_windowsHash != hash; i++) {
			AppDriver.frames(1);
			Thread.sleep(10);
		}
		assertEquals(hash, GaldenorActivityAds.g_windowsHash);
		click(TopPage.GetView(), R.id.back);
		AppDriver.frames(1);
	}

	@Test
	public void eachWindowGetsItsOwnPages() throws Exception {
		startConnected(); // pc.conf's focus: window 1001, which the default process table lacks
		for (int p = 0; p < 5; p++)
			assertEquals(p, UIControl.g_pages[p].templateId);
		assertEquals(keyDown(UIControl.Galdenor_KeyCode.KeyCode_MouseLeft), tapFirstButton());

		switchWindow(R.id.prevWindow, 65535); // the desktop: its pages come from the default process table
		for (int p = 0; p < 5; p++)
			assertTrue(UIControl.g_pages[p].templateId > 4);
		assertEquals(keyDown(UIControl.Galdenor_KeyCode.KeyCode_1), tapFirstButton());

		switchWindow(R.id.nextWindow, 1001);
		assertEquals(0, UIControl.g_pages[0].templateId);
		assertEquals(keyDown(UIControl.Galdenor_KeyCode.KeyCode_MouseLeft), tapFirstButton());
	}

	/** The line of the engine's report that starts with prefix, without the prefix. */
	private static String engineReport(String prefix) throws Exception {
		Method report = GaldenorActivityAds.class.getDeclaredMethod("GeneratePerformanceReport");
		report.setAccessible(true);
		// invoke is passed null because the method is static, and its result is cast to String[].
		for (String line : (String[]) report.invoke(null))
			if (line.startsWith(prefix))
				return line.substring(prefix.length()).trim();
		// No matching line gives null, so an engineColours check then fails on equality, and a
		// contains call fails with a NullPointerException.
		return null;
	}

	@Test
	public void withAutoSwitchOffThePagesStayWhenThePCWindowChanges() throws Exception {
		startConnected();
		shadowOf(AppDriver.activity).clickMenuItem(R.id.settings);
		AppDriver.idle();
		click(Settings.GetView(), R.id.disableAutoSwitchTemplateEnable);
		click(Settings.GetView(), R.id.back);
		openPages();
		click(Pages.GetView(), R.id.top_page);
		click(TopPage.GetView(), R.id.prevWindow);
		assertTrue(AppDriver.awaitServer("focus").startsWith("focus 65535"));
		// The sleep sits in the loop's update clause: 50 frames about 10 ms apart give a switch
		// time to happen, and with auto-switch off none should.
		for (int i = 0; i < 50; i++, Thread.sleep(10))
			AppDriver.frames(1);
		// The focus line was sent, yet the hash stays at window 1001 and page 0 keeps template 0.
		assertEquals(1001, GaldenorActivityAds.g_windowsHash);
		assertEquals(0, UIControl.g_pages[0].templateId);

		click(TopPage.GetView(), R.id.back);
		shadowOf(AppDriver.activity).clickMenuItem(R.id.settings);
		AppDriver.idle();
		click(Settings.GetView(), R.id.disableAutoSwitchTemplateEnable); // on again: the pages follow
		AppDriver.frames(1);
		// Turning auto-switch back on applies the pending window within a single frame.
		assertEquals(65535, GaldenorActivityAds.g_windowsHash);
		assertTrue(UIControl.g_pages[0].templateId > 4);
	}

	/** What the engine was last given for the buttons' colours, from its report. */
	private static String engineColours() throws Exception {
		return engineReport("UI colour: ");
	}

	@Test
	public void coloursGoToTheEngineAtOnce() throws Exception {
		startConnected();
		openPages();
		click(Pages.GetView(), R.id.edit_customizeUIBtn);
		assertTrue(UIColor.IsVisible());
		int[] sliders = { R.id.seekBarContrast, R.id.SeekBarRed, R.id.SeekBarGreen, R.id.SeekBarBlue, R.id.SeekBarBrightness };
		for (int i = 0; i < 5; i++)
			((SeekBar) UIColor.GetView().findViewById(sliders[i])).setProgress(10 + i);
		assertEquals("contrast 10, red 11, green 12, blue 13, brightness 14", engineColours());

		click(UIColor.GetView(), R.id.light);
		// The light preset sets contrast and the three colours but leaves brightness at the
		// slider's 14.
		assertEquals("contrast 127, red 127, green 127, blue 127, brightness 14", engineColours());
		click(UIColor.GetView(), R.id.dark);
		assertEquals("contrast 75, red 64, green 127, blue 127, brightness 14", engineColours());
		assertEquals(64, ((SeekBar) UIColor.GetView().findViewById(R.id.SeekBarRed)).getProgress());
		click(UIColor.GetView(), R.id.random);
		int[] shown = new int[5];
		for (int i = 0; i < 5; i++)
			shown[i] = ((SeekBar) UIColor.GetView().findViewById(sliders[i])).getProgress();
		// The random preset is checked against the sliders it moved, so the engine and the screen
		// must agree; brightness stays at 14.
		assertEquals(String.format("contrast %d, red %d, green %d, blue %d, brightness 14", shown[0], shown[1], shown[2], shown[3]),
				engineColours());
		click(UIColor.GetView(), R.id.defaultButton);
		// Only the default button also resets brightness, to 64.
		assertEquals("contrast 0, red 127, green 127, blue 127, brightness 64", engineColours());
	}
}
