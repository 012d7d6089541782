/*
 * Tests the page editor on page 1, reached through PagesTest's helpers, which also drive every
 * dialog here with pick and checked. Touch events are built with MotionEvent.obtain and passed
 * straight to the activity's onTouchEvent, each followed by one frame. A lift selects what is
 * under the finger, a drag moves the selection, and a two-finger pinch resizes it. Button
 * positions and sizes are in normalized units, where a clamped drag stops at 4096 minus the size.
 * Property edits write the live UIControl.Button key and type fields and the template in
 * SettingsRepository.g_userPages. After leaving the editor, real touches on the button must send
 * key lines to the server.
 */
package com.galdenor.client;

import static com.galdenor.client.PagesTest.await;
import static com.galdenor.client.PagesTest.checked;
import static com.galdenor.client.PagesTest.click;
import static com.galdenor.client.PagesTest.dialog;
import static com.galdenor.client.PagesTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.galdenor.clientads.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PageEditorTest {

	@After
	public void stopServer() throws Exception {
		AppDriver.stopServer();
	}

	/** Streaming on page 1, its editor open through the Pages menu. */
	private static UIControl.Page editor() throws Exception {
		PagesTest.streaming();
		PagesTest.openPages();
		click(Pages.GetView(), R.id.edit_page);
		assertTrue(EditPages.IsVisible());
		return UIControl.g_pages[0];
	}

	/**
	 * Two backs are needed, first the editor and then the Pages panel. Afterwards
	 * g_currentViewMenu must be 0 before later touches press the button.
	 */
	private static void leaveEditor() {
		click(EditPages.GetView(), R.id.back);
		click(Pages.GetView(), R.id.back);
		assertEquals(0, GaldenorActivityAds.g_currentViewMenu);
	}

	/**
	 * A single-pointer event at (x, y), recycled once dispatched, with one frame after it.
	 */
	private static void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		AppDriver.activity.onTouchEvent(e);
		e.recycle();
		AppDriver.frames(1);
	}

	/** The second finger at (x1, y), the first staying at (x, y). */
	private static void second(int action, int x, int y, int x1) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// The two pointers get ids 0 and 1, so the second finger differs from the first.
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = x;
		coords[0].y = y;
		coords[1].x = x1;
		coords[1].y = y;
		// For POINTER_DOWN and POINTER_UP the pointer index 1 is encoded into the action bits, so
		// the event refers to the second finger; for example POINTER_DOWN (5) becomes 5 | 1 << 8 =
		// 0x105. MOVE carries no index.
		if (action != MotionEvent.ACTION_MOVE)
			action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		long now = SystemClock.uptimeMillis();
		// Two pointers, with meta and button state 0, x and y precision 1, and device, edge flags,
		// source and flags all 0.
		MotionEvent e = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		AppDriver.activity.onTouchEvent(e);
		e.recycle();
		AppDriver.frames(1);
	}

	/** A tap: the editor selects what is under it when the finger lifts. */
	private static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * One MOVE carries the whole offset, so the editor sees the full (dx, dy) in a single step.
	 */
	private static void drag(int x, int y, int dx, int dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** Two fingers from x and x + from, the second one moving to x + to. */
	private static void pinch(int x, int y, int from, int to) {
		// The first finger stays put while the second starts `from` pixels to its right and moves
		// to `to`, so the spread changes by to - from.
		touch(MotionEvent.ACTION_DOWN, x, y);
		second(MotionEvent.ACTION_POINTER_DOWN, x, y, x + from);
		second(MotionEvent.ACTION_MOVE, x, y, x + to);
		second(MotionEvent.ACTION_POINTER_UP, x, y, x + to);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private static void tap(UIControl.Button b) {
		// Touches the centre of the button's on-screen rectangle.
		tap(b._rect.centerX(), b._rect.centerY());
	}

	/** Button properties of the selection, then a row of the latest menu. */
	private static void properties(int item) {
		click(EditPages.GetView(), R.id.properties);
		pick(item);
	}

	private static void gridPick(View root, int grid, int position) {
		((GridView) root.findViewById(grid)).performItemClick(null, position, position);
		AppDriver.frames(2);
	}

	private static int keyRow(UIControl.Galdenor_KeyCode key) {
		// Finds the keyboard grid position of a key as the index of the key's ordinal in
		// g_keyStringMappingId.
		return Arrays.asList(ButtonProperties.g_keyStringMappingId).indexOf(key.ordinal());
	}

	/** The rows of the multiple selection grid picked for keys 1 to 4. */
	private static void assertKeyRows(int[] rows) {
		// Compared as strings, so the failure message shows both rows in full.
		assertEquals(Arrays.toString(rows), Arrays.toString(ButtonProperties.g_buttonSelected));
	}

	@Test
	public void editorMovesAndScalesTheSelectionSetsUpThePageAndRemoves() throws Exception {
		UIControl.Page page = editor();
		UIControl.Button b = page.buttons[0];
		// Position and size are taken before any gesture, so each later assert checks the change.
		int x = b.normalizedX, y = b.normalizedY, size = b.normalizedSize;
		tap(b);
		assertEquals(0, EditPages.g_buttonContact);

		drag(b._rect.centerX(), b._rect.centerY(), 10, 5);
		// A 10-pixel drag moves normalizedX by 10 * g_screenWidthReversed, pixels scaled into
		// normalized units; the 5-pixel vertical part uses the height factor.
		assertEquals(x + 10 * GaldenorActivityAds.g_screenWidthReversed, b.normalizedX);
		assertEquals(y + 5 * GaldenorActivityAds.g_screenHeightReversed, b.normalizedY);
		pinch(b._rect.centerX(), b._rect.centerY(), 10, 50);
		// The spread grows by 50 - 10 = 40 pixels, and the size must grow by a quarter of that in
		// normalized units: 40 * g_screenWidthReversed / 4.
		assertEquals(size + GaldenorActivityAds.g_screenWidthReversed * 40 / 4, b.normalizedSize);

		click(EditPages.GetView(), R.id.pageSetup);
		// Page setup item 0 opens a radio list preselected with the page's current mode.
		pick(0);
		assertEquals(page.pageMode, checked());
		pick(2);
		assertEquals(2, page.pageMode);
		// Picking mode 2 changes both the live page and the template it was built from.
		assertEquals(2, SettingsRepository.g_userPages[page.templateId].pageMode);

		click(EditPages.GetView(), R.id.remove);
		// Removal needs the positive button of the confirmation. It disables the button in the
		// live page and in its template and clears the selection, so Properties then shows the
		// MissingSelection toast.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.frames(1);
		assertEquals(0, b.enable);
		assertFalse(SettingsRepository.g_userPages[page.templateId].buttons[0].enable);
		click(EditPages.GetView(), R.id.properties);
		assertEquals(AppDriver.activity.getString(R.string.MissingSelection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dragStaysOnScreenAndOutOfTheToolbarAndPinchIsClamped() throws Exception {
		UIControl.Page page = editor();
		UIControl.Button b = page.buttons[0];
		tap(b);
		// An oversized drag is clamped so the whole button stays on screen: the position is at
		// most 4096 minus its size, and a drag left stops at 0.
		drag(b._rect.centerX(), b._rect.centerY(), 400, 600);
		assertEquals(4096 - b.normalizedSize, b.normalizedX);
		assertEquals(4096 - b.normalizedSize, b.normalizedY);
		drag(b._rect.centerX(), b._rect.centerY(), -400, 0);
		assertEquals(0, b.normalizedX);

		// A move that would put the button's centre on the toolbar is undone.
		View left = EditPages.g_leftButton, right = EditPages.g_rightButton;
		int x = b.normalizedX, y = b.normalizedY;
		// The offset moves the button's centre to the midpoint of the left and right toolbar
		// views.
		drag(b._rect.centerX(), b._rect.centerY(), (left.getLeft() + right.getRight()) / 2 - b._rect.centerX(),
				(left.getTop() + right.getBottom()) / 2 - b._rect.centerY());
		assertEquals(x, b.normalizedX);
		assertEquals(y, b.normalizedY);

		// Pinching is clamped to sizes from 256 to 2048, whichever way the fingers move.
		pinch(b._rect.centerX(), b._rect.centerY(), 10, 700);
		assertEquals(2048, b.normalizedSize);
		pinch(b._rect.centerX(), b._rect.centerY(), 700, 10);
		assertEquals(256, b.normalizedSize);

		// A controller added from the editor: its circle stays on the screen.
		click(EditPages.GetView(), R.id.add);
		click(ButtonsRepository.GetView(), R.id.buttonsSelection_controllers);
		// The grid position is the CT_Analog8Ways constant itself, so the controllers grid is in
		// the same order as those constants.
		gridPick(ButtonsRepository.GetView(), R.id.buttonsSelectionGridView3, UIControl.ControllerType.CT_Analog8Ways);
		UIControl.Controller c = page.controls[0];
		// The new controller becomes the selection, under an id counted from CONTROL_ID_BASE, so
		// the first controller is CONTROL_ID_BASE itself.
		assertEquals(EditPages.CONTROL_ID_BASE, EditPages.g_buttonContact);
		drag(c._rect.centerX(), c._rect.centerY(), -200, 0);
		// For a controller, normalizedX is the circle's centre. Dragging left stops at its radius,
		// which keeps the circle on screen. Its radius has the same 256 to 2048 limits as a
		// button's size.
		assertEquals(c.normalizedRadius, c.normalizedX);
		pinch(c._rect.centerX(), c._rect.centerY(), 10, 700);
		assertEquals(2048, c.normalizedRadius);
		pinch(c._rect.centerX(), c._rect.centerY(), 700, 10);
		assertEquals(256, c.normalizedRadius);
	}

	@Test
	public void pageSetupSwitchesAccelerometerAndIndicators() throws Exception {
		editor();
		View editor = EditPages.GetView();
		click(editor, R.id.pageSetup);
		// Item 1 then item 0 opens the accelerometer on/off list, preselected at 1 (off). Picking
		// 0 turns it on and the server receives the accelerometer line.
		pick(1);
		pick(0);
		assertEquals(1, checked()); // off
		pick(0);
		await("accelerometer 1 0 0 0 0");
		assertTrue(SettingsRepository.g_accelerometerEnable);
		click(editor, R.id.pageSetup);
		pick(1);
		// Item 1 then item 1 is the mapping list. The mapping picked is stored in settings and
		// returned by GetAccelerometerMapping.
		pick(1);
		pick(3);
		assertEquals(3, SettingsRepository.g_accelerometerMapping);
		assertEquals(3, GaldenorActivityAds.GetAccelerometerMapping());

		click(editor, R.id.pageSetup);
		// Item 2 covers the page indicator: its item 0 is an on/off list preselected at shown, and
		// its item 1 sets the position.
		pick(2);
		pick(0);
		assertEquals(0, checked()); // shown
		pick(1);
		assertFalse(SettingsRepository.g_displayPage);
		click(editor, R.id.pageSetup);
		pick(2);
		pick(1);
		pick(5);
		assertEquals(5, SettingsRepository.g_displayPagePos);
	}

	@Test
	public void buttonSendsTheKeyPickedInItsProperties() throws Exception {
		UIControl.Button b = editor().buttons[0];
		tap(b);
		// Properties item 0 opens the key grid, and picking one key returns straight to the
		// editor.
		properties(0);
		assertTrue(ButtonProperties.IsVisible());
		gridPick(ButtonProperties.GetView(), R.id.gridViewKeyboard, keyRow(UIControl.Galdenor_KeyCode.KeyCode_B));
		assertTrue(EditPages.IsVisible());
		int keyB = UIControl.Galdenor_KeyCode.KeyCode_B.ordinal();
		assertEquals(keyB, b.key);

		// Once out of the editor, pressing and lifting the button sends a down and an up line with
		// the key's ordinal.
		leaveEditor();
		touch(MotionEvent.ACTION_DOWN, b._rect.centerX(), b._rect.centerY());
		await("button key down " + keyB);
		touch(MotionEvent.ACTION_UP, b._rect.centerX(), b._rect.centerY());
		await("button key up " + keyB);
	}

	/** At most four keys; clicking a picked key again drops it and the later ones move up. */
	@Test
	public void upToFourKeysAtOnce() throws Exception {
		UIControl.Button b = editor().buttons[0];
		tap(b);
		properties(0);
		View view = ButtonProperties.GetView();
		gridPick(view, R.id.gridViewKeyboard, keyRow(UIControl.Galdenor_KeyCode.KeyCode_A));
		properties(0);
		// Properties is reopened and the multiple-selection tab chosen. Its four slots start with
		// the key already set.
		click(view, R.id.buttonsSelection_multiple);
		// Slots in g_buttonSelected hold 1-based grid rows, with 0 meaning empty. That is why the
		// rows are keyRow + 1 and grid picks use row - 1.
		int a = keyRow(UIControl.Galdenor_KeyCode.KeyCode_A) + 1, esc = keyRow(UIControl.Galdenor_KeyCode.KeyCode_Escape) + 1;
		int k0 = keyRow(UIControl.Galdenor_KeyCode.KeyCode_0) + 1, k1 = k0 + 1, k2 = k0 + 2;
		assertKeyRows(new int[] { a, 0, 0, 0 });
		for (int row : new int[] { esc, k0, k1, k2 })
			gridPick(view, R.id.gridViewMultiSelect, row - 1);
		// Only three slots were free, so the fourth pick (key 2) is ignored.
		assertKeyRows(new int[] { a, esc, k0, k1 });
		gridPick(view, R.id.gridViewMultiSelect, esc - 1);
		// Picking Escape again drops it, and the keys after it move up one slot, leaving the last
		// slot 0.
		assertKeyRows(new int[] { a, k0, k1, 0 });
		assertTrue(ButtonProperties.IsVisible());
		int ordA = UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), ord0 = UIControl.Galdenor_KeyCode.KeyCode_0.ordinal();
		// b.key packs the slots one byte each, slot 0 in bits 0–7 and slot 1 in bits 8–15. A, 0, 1
		// therefore gives ordA | ord(0+1) << 8 | ord(0+2) << 16 when the digits have consecutive
		// ordinals.
		assertEquals(ordA | (ord0 + 1) << 8 | (ord0 + 2) << 16, b.key);

		click(view, R.id.back);
		leaveEditor();
		touch(MotionEvent.ACTION_DOWN, b._rect.centerX(), b._rect.centerY());
		// A press sends a down line for each packed key in slot order.
		await("button key down " + ordA);
		await("button key down " + ord0);
		await("button key down " + (ord0 + 1));
		touch(MotionEvent.ACTION_UP, b._rect.centerX(), b._rect.centerY());
		await("button key up " + (ord0 + 1));
	}

	/** A mouse button is a key, the wheel an action; an action replaces the key. */
	@Test
	public void mouseButtonsAndActions() throws Exception {
		UIControl.Page page = editor();
		UIControl.Button b = page.buttons[0];
		tap(b);
		properties(0);
		View view = ButtonProperties.GetView();
		click(view, R.id.mouse);
		// Mouse grid position 2 sets the key to MouseRight and leaves the action byte, bits 8–15
		// of type, at 0.
		gridPick(view, R.id.gridViewMouse, 2);
		assertEquals(UIControl.Galdenor_KeyCode.KeyCode_MouseRight.ordinal(), b.key);
		assertEquals(0, b.type & 0xff00);
		properties(0);
		click(view, R.id.mouse);
		// Position 3 is the wheel, an action: it goes into the action byte and clears the key.
		gridPick(view, R.id.gridViewMouse, 3);
		assertEquals(UIControl.ActionPredefined.AP_MouseWheelUp, b.type & 0xff00);
		assertEquals(0, b.key);

		properties(0);
		click(view, R.id.actions);
		// The actions grid sets the action byte the same way; position 2 gives AP_SelectPage2.
		gridPick(view, R.id.gridViewActions, 2);
		assertEquals(UIControl.ActionPredefined.AP_SelectPage2, b.type & 0xff00);
	}

	/** Type and icon of the selected button; a snapshot fills the least recently used slot, then keeps it. */
	@Test
	public void buttonTypeIconAndSnapshot() throws Exception {
		UIControl.Button b = editor().buttons[0];
		tap(b);
		properties(1);
		// The low 4 bits of type hold the button type, preselected in the list. Picking another
		// type must keep the upper bits.
		assertEquals(b.type & 0xf, checked());
		int upper = b.type & ~0xf;
		pick(UIControl.ButtonType.BT_UpAction);
		assertEquals(upper | UIControl.ButtonType.BT_UpAction, b.type);
		assertTrue(EditPages.IsVisible());

		properties(2);
		assertTrue(ButtonsRepository.IsVisible());
		// Opened from button properties, the repository hides the controllers tab.
		assertEquals(View.GONE, ButtonsRepository.GetView().findViewById(R.id.buttonsSelection_controllers).getVisibility());
		click(ButtonsRepository.GetView(), R.id.buttonsSelection_buttons);
		gridPick(ButtonsRepository.GetView(), R.id.buttonsSelectionGridView1, 1); // the tab begins a, b
		assertEquals(ButtonsRepository.FindBitmapId(R.drawable.b), b.bitmapIndex);
		assertTrue(EditPages.IsVisible());

		// Slot 7 is made the least recently used, so the snapshot must land there.
		int oldest = 7;
		SettingsRepository.g_customButtonsAging[oldest] -= 60; // used an hour before the others
		properties(3);
		pick(0); // round
		// Bits 16–23 of type hold the custom icon slot plus one, so slot 7 is stored as 8.
		assertEquals(oldest + 1, (b.type >> 16) & 0xff);
		Bitmap icon = SettingsRepository.g_customButtons[oldest];
		// A round snapshot has a transparent corner and an alpha of 192 at the centre pixel (32,
		// 32). The square one also has alpha 192 at the corner.
		assertEquals(0, icon.getPixel(0, 0) >>> 24);
		assertEquals(192, icon.getPixel(32, 32) >>> 24);
		properties(3);
		pick(1); // square
		// A second snapshot keeps the button's slot and refreshes its age to at least that of slot
		// 0.
		assertEquals(oldest + 1, (b.type >> 16) & 0xff);
		assertEquals(192, icon.getPixel(0, 0) >>> 24);
		assertTrue(SettingsRepository.g_customButtonsAging[oldest] >= SettingsRepository.g_customButtonsAging[0]);

		// The icon must come back from its file after a pause and resume and again after a
		// relaunch.
		AppDriver.controller.pause().resume(); // paused, not stopped: the resume loads the files again
		AppDriver.load();
		AppDriver.relaunch();
		AppDriver.load();
		assertEquals(192, SettingsRepository.g_customButtons[oldest].getPixel(0, 0) >>> 24);
	}
}
