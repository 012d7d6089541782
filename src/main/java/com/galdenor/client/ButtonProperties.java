/*
 * Builds a full-screen editor page with four tabbed grids (keyboard keys, mouse buttons,
 * predefined actions and a multi-key picker) and writes the pick into the button that
 * EditPages.g_buttonContact selects on the current page. Init must run once before any other call:
 * it inflates the layout, gives each grid an adapter and its own GridOnItemClickListener, and
 * leaves the page hidden. Show loads the button's stored keys into the shared array
 * g_buttonSelected and opens a tab. A grid click then goes through ApplyKey, ApplyAction or
 * ToggleSelection, and all three end in Synchronize. Single picks return to EditPages, while
 * multi-key picks keep the page open.
 */
package com.galdenor.client;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.galdenor.clientads.R;

/**
 * Static page that picks what the selected button (EditPages.g_buttonContact) sends: one key, a
 * mouse button, a predefined action, or up to four keys at once. Each pick is written into the
 * button, registered again and saved into the page's user template.
 */
public class ButtonProperties
{
	/**
	 * Values taken by Show and ShowTab. The four from 0 to 3 also tag each
	 * GridOnItemClickListener, so one listener class can tell which table a clicked position
	 * indexes.
	 */
	public static final int _HIDE_ALL 				= 		-1;
	public static final int _SHOW_KEYBOARD 			= 		0;
	public static final int _SHOW_MOUSE 			= 		1;
	public static final int _SHOW_ACTIONS 			= 		2;
	public static final int _SHOW_MULTIPLE 			= 		3;

	/**
	 * Root of the inflated layout, null until Init. Show, GetView and IsVisible read it, so none
	 * of them may run before Init.
	 */
	private static View 			g_view				=		null;
	/**
	 * Shared by the back button and the four tab buttons, which it tells apart by view id.
	 */
	private static ClickListener	g_clickListener		=		null;

	/**
	 * After ShowTab with a tab value, exactly one of these four grids is visible; any other value
	 * leaves all four gone.
	 */
	private static GridView			g_gridViewKeyboard		=	null;
	private static GridView			g_gridViewMouse			=	null;
	private static GridView			g_gridViewActions		=	null;
	private static GridView			g_gridViewMultiSelect	=	null;

	/**
	 * Rows of the multiple selection grid picked for keys 1 to 4, counted from 1; 0 is a free slot.
	 * Used slots always come first.
	 */
	public static int[] g_buttonSelected = new int[4];

	/**
	 * Labels of the keyboard grid (and of the multiple selection grid).
	 */
	public static final Integer[] g_keyStringList = {
		R.string.key_0, R.string.key_1, R.string.key_2, R.string.key_3, R.string.key_4,
		R.string.key_5, R.string.key_6, R.string.key_7, R.string.key_8, R.string.key_9,
		R.string.key_A, R.string.key_B, R.string.key_C, R.string.key_D, R.string.key_E,
		R.string.key_F, R.string.key_G, R.string.key_H, R.string.key_I,
		R.string.key_J, R.string.key_K, R.string.key_L, R.string.key_M,
		R.string.key_N, R.string.key_O, R.string.key_P, R.string.key_Q,
		R.string.key_R, R.string.key_S, R.string.key_T,
		R.string.key_U, R.string.key_V, R.string.key_W,
		R.string.key_X, R.string.key_Y, R.string.key_Z,
		R.string.key_Esc,
		R.string.key_F1, R.string.key_F2, R.string.key_F3, R.string.key_F4, R.string.key_F5, R.string.key_F6,
		R.string.key_F7, R.string.key_F8, R.string.key_F9, R.string.key_F10, R.string.key_F11, R.string.key_F12,
		R.string.key_Tilde,
		R.string.key_Minus,
		R.string.key_Plus,
		R.string.key_Backspace,
		R.string.key_Tab,
		R.string.key_OpenBracket,
		R.string.key_CloseBracket,
		R.string.key_Enter,
		R.string.key_CapsLock,
		R.string.key_DoubleDot,
		R.string.key_Apo,
		R.string.key_BackSlash,
		R.string.key_LeftShift,
		R.string.key_LessGreater,
		R.string.key_Comma,
		R.string.key_Period,
		R.string.key_Slash,
		R.string.key_RightShift,
		R.string.key_LeftControl,
		R.string.key_LeftAlt,
		R.string.key_Spacebar,
		R.string.key_RightAlt,
		R.string.key_RightControl,
		R.string.key_PrintScreen,
		R.string.key_ScrollLock,
		R.string.key_Pause,
		R.string.key_Insert,
		R.string.key_Home,
		R.string.key_PageUp,
		R.string.key_Del,
		R.string.key_End,
		R.string.key_PageDown,
		R.string.key_ArrowUp,
		R.string.key_ArrowLeft,
		R.string.key_ArrowDown,
		R.string.key_ArrowRight,
		R.string.key_NumLock,
		R.string.key_Divide,
		R.string.key_Multiply,
		R.string.key_Subtract,
		R.string.key_Add,
		R.string.key_NumPad0, R.string.key_NumPad1, R.string.key_NumPad2, R.string.key_NumPad3, R.string.key_NumPad4,
		R.string.key_NumPad5, R.string.key_NumPad6, R.string.key_NumPad7, R.string.key_NumPad8, R.string.key_NumPad9,
		R.string.key_Decimal,
		R.string.key_shift,
		R.string.key_control,
		R.string.key_Kanji,
		R.string.key_Kana,
		R.string.key_Junja,
		R.string.key_Final
	};

	/**
	 * The UIControl.Galdenor_KeyCode ordinal of each entry of g_keyStringList.
	 */
	public static final Integer[] g_keyStringMappingId = {
		UIControl.Galdenor_KeyCode.KeyCode_0.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_1.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_2.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_3.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_4.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_5.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_6.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_7.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_8.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_9.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_B.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_G.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_H.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_I.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_J.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_K.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_L.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_M.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_N.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_O.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_P.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_R.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_T.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_U.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_Y.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Escape.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_F1.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_F2.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_F3.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_F4.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_F5.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_F6.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_F7.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_F8.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_F9.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_F10.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_F11.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_F12.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Tilde.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Minus.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Plus.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_BackSpace.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Tab.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_OpenBracket.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_CloseBacket.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_CapLocks.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_DoubleDot.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Apo.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_BackSlash.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_LeftShift.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_LessGreater.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Comma.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Period.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Slash.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_RightShift.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_LeftControl.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_LeftAlt.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_RightAlt.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_RightControl.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_PrintScreen.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_ScrollLock.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Pause.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Insert.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Home.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_PageUp.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Delete.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_End.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_PageDown.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_UpArrow.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_LeftArrow.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_DownArrow.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_RightArrow.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_NumLock.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Divide.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Multiply.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Subtract.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Add.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Numpad0.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_Numpad1.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_Numpad2.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_Numpad3.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_Numpad4.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Numpad5.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_Numpad6.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_Numpad7.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_Numpad8.ordinal(), UIControl.Galdenor_KeyCode.KeyCode_Numpad9.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Decimal.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Shift.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Control.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Kanji.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Kana.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Junja.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_Final.ordinal()
	};

	/**
	 * Labels of the mouse grid.
	 */
	public static final Integer[] g_mouseStringList = {
		R.string.key_mouseButtonLeft,
		R.string.key_mouseButtonMiddle,
		R.string.key_mouseButtonRight,
		R.string.key_MousewheelUp,
		R.string.key_MousewheelDown
	};

	/**
	 * What each mouse grid entry sends: a Galdenor_KeyCode ordinal for the buttons (below 0x100),
	 * a UIControl.ActionPredefined value for the wheel (0x100 and up).
	 */
	public static final Integer[] g_mouseStringMappingId = {
		UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_MouseMiddle.ordinal(),
		UIControl.Galdenor_KeyCode.KeyCode_MouseRight.ordinal(),
		UIControl.ActionPredefined.AP_MouseWheelUp,
		UIControl.ActionPredefined.AP_MouseWheelDown
	};

	/**
	 * Labels of the actions grid: the actions AP_SelectPage0 to AP_PopupContextMenu.
	 */
	public static final Integer[] g_actionStringList = {
		R.string.key_SelectPage0,
		R.string.key_SelectPage1,
		R.string.key_SelectPage2,
		R.string.key_SelectPage3,
		R.string.key_SelectPage4,
		R.string.key_SelectBottomPage,
		R.string.key_SelectTopPage,
		R.string.key_SetNextPage,
		R.string.key_SetPreviousPage,
		R.string.key_SetDefaultView,
		R.string.key_MouseModeNone,
		R.string.key_MouseModeLeft,
		R.string.key_MouseModeMiddle,
		R.string.key_MouseModeRight,
		R.string.key_MouseModeLR,
		R.string.key_MouseModeLMR,
		R.string.key_MouseMoveUp,
		R.string.key_MouseMoveDown,
		R.string.key_MouseMoveLeft,
		R.string.key_MouseMoveRight,
		R.string.key_MousewheelDown,
		R.string.key_MousewheelUp,
		R.string.showKeyboard,
		R.string.menu
	};

	/**
	 * The action values, from AP_EmptyFunction: entry n + 1 belongs to entry n of
	 * g_actionStringList.
	 */
	public static final Integer[] g_actionStringMappingList = {
		UIControl.ActionPredefined.AP_EmptyFunction,
		UIControl.ActionPredefined.AP_SelectPage0,
		UIControl.ActionPredefined.AP_SelectPage1,
		UIControl.ActionPredefined.AP_SelectPage2,
		UIControl.ActionPredefined.AP_SelectPage3,
		UIControl.ActionPredefined.AP_SelectPage4,
		UIControl.ActionPredefined.AP_SelectBottomPage,
		UIControl.ActionPredefined.AP_SelectTopPage,
		UIControl.ActionPredefined.AP_SetNextPage,
		UIControl.ActionPredefined.AP_SetPreviousPage,
		UIControl.ActionPredefined.AP_SetDefaultView,
		UIControl.ActionPredefined.AP_MouseModeNone,
		UIControl.ActionPredefined.AP_MouseModeLeft,
		UIControl.ActionPredefined.AP_MouseModeMiddle,
		UIControl.ActionPredefined.AP_MouseModeRight,
		UIControl.ActionPredefined.AP_MouseModeLR,
		UIControl.ActionPredefined.AP_MouseModeLMR,
		UIControl.ActionPredefined.AP_MouseMoveUp,
		UIControl.ActionPredefined.AP_MouseMoveDown,
		UIControl.ActionPredefined.AP_MouseMoveLeft,
		UIControl.ActionPredefined.AP_MouseMoveRight,
		UIControl.ActionPredefined.AP_MouseWheelDown,
		UIControl.ActionPredefined.AP_MouseWheelUp,
		UIControl.ActionPredefined.AP_ToggleKeyboard,
		UIControl.ActionPredefined.AP_PopupContextMenu
	};

	/**
	 * Short labels drawn on the buttons, indexed by (type >> 8) & 0xff; entry 0 is no action.
	 */
	public static final Integer[] g_actionStringShortList = {
		R.string.emptyString,
		R.string.key_SelectPage0Short,
		R.string.key_SelectPage1Short,
		R.string.key_SelectPage2Short,
		R.string.key_SelectPage3Short,
		R.string.key_SelectPage4Short,
		R.string.key_SelectBottomPageShort,
		R.string.key_SelectTopPageShort,
		R.string.key_SetNextPageShort,
		R.string.key_SetPreviousPageShort,
		R.string.key_SetDefaultViewShort,
		R.string.key_MouseModeNoneShort,
		R.string.key_MouseModeLeftShort,
		R.string.key_MouseModeMiddleShort,
		R.string.key_MouseModeRightShort,
		R.string.key_MouseModeLRShort,
		R.string.key_MouseModeLMRShort,
		R.string.key_MouseMoveUpShort,
		R.string.key_MouseMoveDownShort,
		R.string.key_MouseMoveLeftShort,
		R.string.key_MouseMoveRightShort,
		R.string.key_MousewheelDownShort,
		R.string.key_MousewheelUpShort,
		R.string.showKeyboard,
		R.string.menu
	};

	/**
	 * Label of every Galdenor_KeyCode ordinal (128 entries), built from the keyboard and mouse
	 * tables; ordinals no grid offers read emptyString.
	 */
	public static final Integer[] g_keyStringMappingList = BuildKeyStringMappingList();

	/**
	 * Runs during static initialisation, which follows declaration order. It can only see the four
	 * tables because they are declared above g_keyStringMappingList; declaring that field higher
	 * would hand this method null arrays.
	 */
	private static Integer[] BuildKeyStringMappingList()
	{
		// Every slot starts as emptyString, so an ordinal that no table lists still gets a label
		// instead of null.
		Integer[] list = new Integer[UIControl.Galdenor_KeyCode.values().length];
		int x;
		for (x = 0; x < list.length; x++)
		{
			list[x] = R.string.emptyString;
		}
		// Entry x of g_keyStringMappingId names the ordinal that label x belongs to, so the two
		// keyboard tables must keep the same length and order.
		for (x = 0; x < g_keyStringMappingId.length; x++)
		{
			list[g_keyStringMappingId[x]] = g_keyStringList[x];
		}
		// Only values below the table length are used. This keeps action values such as the wheel
		// entries out of an array indexed by key ordinal, while the mouse button ordinals get
		// their labels here.
		for (x = 0; x < g_mouseStringMappingId.length; x++)
		{
			if (g_mouseStringMappingId[x] < list.length)
			{
				list[g_mouseStringMappingId[x]] = g_mouseStringList[x];
			}
		}
		return list;
	}

	//===================================================================================================================
	//===================================================================================================================
	public static void Init(Activity owner)
	{
		// Inflated with no parent; the caller places GetView() where it belongs.
		LayoutInflater inflate = (LayoutInflater)owner.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		g_view = inflate.inflate(R.layout.buttonsproperties, null);
		// These instances exist only to create the inner classes.
		ButtonProperties bp = new ButtonProperties();
		Adapters adapters = new Adapters();
		g_clickListener = bp.new ClickListener();

		// Alpha 0xC0 leaves the page behind faintly visible.
		g_view.setBackgroundColor(0xC0000000);

		// Cell sizes in pixels from density-independent sizes
		float density = owner.getResources().getDisplayMetrics().density;
		// Example: at density 2.0, key cells are 192 by 96 px and text cells are 400 by 112 px.
		int keyWidth = (int)(96 * density);
		int keyHeight = (int)(48 * density);
		int textWidth = (int)(200 * density);
		int textHeight = (int)(56 * density);

		g_gridViewKeyboard = (GridView)g_view.findViewById(R.id.gridViewKeyboard);
		// The keyboard and multiple selection grids share g_keyStringList, so a position in either
		// one indexes g_keyStringMappingId the same way. ApplySelection relies on this when it
		// turns row - 1 into an ordinal.
		g_gridViewKeyboard.setAdapter(adapters.new TextsAdapter(owner, g_keyStringList, true, keyWidth, keyHeight));
		// The column width matches the cell width, so AUTO_FIT fits as many whole cells per row as
		// the screen allows.
		InitGrid(g_gridViewKeyboard, keyWidth, bp.new GridOnItemClickListener(_SHOW_KEYBOARD));

		g_gridViewMouse = (GridView)g_view.findViewById(R.id.gridViewMouse);
		g_gridViewMouse.setAdapter(adapters.new TextsAdapter(owner, g_mouseStringList, true, textWidth, textHeight));
		InitGrid(g_gridViewMouse, textWidth, bp.new GridOnItemClickListener(_SHOW_MOUSE));

		g_gridViewActions = (GridView)g_view.findViewById(R.id.gridViewActions);
		g_gridViewActions.setAdapter(adapters.new TextsAdapter(owner, g_actionStringList, true, textWidth, textHeight));
		InitGrid(g_gridViewActions, textWidth, bp.new GridOnItemClickListener(_SHOW_ACTIONS));

		g_gridViewMultiSelect = (GridView)g_view.findViewById(R.id.gridViewMultiSelect);
		g_gridViewMultiSelect.setAdapter(adapters.new ButtonPropertiesMultiSelectTextsAdapter(owner, g_keyStringList, true, keyWidth, keyHeight));
		InitGrid(g_gridViewMultiSelect, keyWidth, bp.new GridOnItemClickListener(_SHOW_MULTIPLE));

		((Button)g_view.findViewById(R.id.back)).setOnClickListener(g_clickListener);
		((Button)g_view.findViewById(R.id.keyboard)).setOnClickListener(g_clickListener);
		((Button)g_view.findViewById(R.id.mouse)).setOnClickListener(g_clickListener);
		((Button)g_view.findViewById(R.id.actions)).setOnClickListener(g_clickListener);
		((Button)g_view.findViewById(R.id.buttonsSelection_multiple)).setOnClickListener(g_clickListener);

		// Only the hide branch runs here, and it reads no button. Opening the page later needs a
		// valid current page and selection.
		Show(_HIDE_ALL);
	}

	/**
	 * Shared by the four grids; only the cell width and the listener differ between them.
	 */
	private static void InitGrid(GridView grid, int columnWidth, AdapterView.OnItemClickListener listener)
	{
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setColumnWidth(columnWidth);
		grid.setGravity(Gravity.CENTER_HORIZONTAL);
		grid.setOnItemClickListener(listener);
	}

	//===================================================================================================================
	//===================================================================================================================
	public static View GetView()
	{
		return g_view;
	}

	//===================================================================================================================
	//===================================================================================================================
	/**
	 * Any value other than _HIDE_ALL closes the other menus and shows this page on the tab it names
	 * (_SHOW_KEYBOARD, _SHOW_MOUSE, _SHOW_ACTIONS, _SHOW_MULTIPLE); the multiple selection starts
	 * from the keys the selected button holds.
	 */
	public static void Show(int display)
	{
		// HideSubViews comes first so that no other menu stays up over this page. LoadSelection
		// runs before ShowTab, whose last step redraws the multiple selection grid, so that redraw
		// comes after g_buttonSelected is refilled.
		if (display != _HIDE_ALL)
		{
			GaldenorActivityAds.HideSubViews();
			LoadSelection();
			g_view.setVisibility(View.VISIBLE);
			// Records this layout as the open menu in GaldenorActivityAds.
			GaldenorActivityAds.g_currentViewMenu = R.layout.buttonsproperties;
			ShowTab(display);
		}
		else
		{
			// Hiding leaves g_buttonSelected and the button as they are.
			g_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Called by Show and by the tab buttons. Of the tab clicks, only the multiple tab reloads the
	 * selection before this runs.
	 */
	private static void ShowTab(int display)
	{
		g_gridViewKeyboard.setVisibility((display == _SHOW_KEYBOARD) ? View.VISIBLE : View.GONE);
		g_gridViewMouse.setVisibility((display == _SHOW_MOUSE) ? View.VISIBLE : View.GONE);
		g_gridViewActions.setVisibility((display == _SHOW_ACTIONS) ? View.VISIBLE : View.GONE);
		g_gridViewMultiSelect.setVisibility((display == _SHOW_MULTIPLE) ? View.VISIBLE : View.GONE);
		// Alpha 192 marks the active tab and 128 the others.
		((Button)g_view.findViewById(R.id.keyboard)).setTextColor((display == _SHOW_KEYBOARD) ? Color.argb(192, 255, 255, 255) : Color.argb(128, 255, 255, 255));
		((Button)g_view.findViewById(R.id.mouse)).setTextColor((display == _SHOW_MOUSE) ? Color.argb(192, 255, 255, 255) : Color.argb(128, 255, 255, 255));
		((Button)g_view.findViewById(R.id.actions)).setTextColor((display == _SHOW_ACTIONS) ? Color.argb(192, 255, 255, 255) : Color.argb(128, 255, 255, 255));
		((Button)g_view.findViewById(R.id.buttonsSelection_multiple)).setTextColor((display == _SHOW_MULTIPLE) ? Color.argb(192, 255, 255, 255) : Color.argb(128, 255, 255, 255));
		// Redrawn on every tab change, even while hidden, so the multiple grid does not show an
		// old selection when its tab opens.
		g_gridViewMultiSelect.invalidateViews();
	}

	//===================================================================================================================
	//===================================================================================================================
	public static boolean IsVisible()
	{
		// Only GONE counts as hidden.
		return (g_view.getVisibility() != View.GONE);
	}

	//===================================================================================================================
	//===================================================================================================================
	/**
	 * The button EditPages selected on the current page.
	 */
	private static UIControl.Button GetSelectedButton()
	{
		// Returns the live object in UIControl.g_pages, so each Apply method changes the page in
		// place. No bounds are checked here: g_currentPage and g_buttonContact must index an
		// existing page and button.
		return UIControl.g_pages[GaldenorActivityAds.g_currentPage].buttons[EditPages.g_buttonContact];
	}

	/**
	 * Registers the changed button again and saves it into the page's user template.
	 */
	private static void Synchronize(UIControl.Button button)
	{
		// Called after every change to key or type; no other step in this class stores a change.
		button.Synchronize();
		UIControl.UpdateCurrentTemplate();
	}

	/**
	 * One key: the key ordinal, and no action.
	 */
	private static void ApplyKey(int keyOrdinal)
	{
		UIControl.Button button = GetSelectedButton();
		// The whole int is replaced, so the extra key bytes of an earlier multi-key value are
		// dropped as well.
		button.key = keyOrdinal;
		// Only the action byte (bits 8 to 15) is cleared, and the other bits of the type stay.
		// Example: type 0x1203 becomes 0x0003.
		button.type &= ~0xff00;
		Synchronize(button);
	}

	/**
	 * One action in bits 8 to 15 of the type; the key is cleared so the action label shows.
	 */
	private static void ApplyAction(int action)
	{
		UIControl.Button button = GetSelectedButton();
		button.key = 0;
		// Masking the argument keeps only its action byte, and the rest of the type stays.
		// Example: action 0x0500 on type 0x0003 gives 0x0503, and (type >> 8) & 0xff = 5 then
		// picks entry 5 of g_actionStringShortList.
		button.type = (button.type & ~0xff00) | (action & 0xff00);
		Synchronize(button);
	}

	/**
	 * Up to four keys: the first key's ordinal in the low byte, keys 2 to 4 as ordinal + 1 in the
	 * next bytes, as UIControl.DrawControlsEditMode reads them back. Nothing changes while no key is
	 * selected.
	 */
	private static void ApplySelection()
	{
		// With every slot free, for example after the last key is toggled off, the button keeps
		// the keys it had.
		if (g_buttonSelected[0] == 0)
		{
			return;
		}
		// Slots hold 1-based rows, so row - 1 indexes the table. The first key needs no offset
		// because this point is reached only while slot 0 is used.
		int key = g_keyStringMappingId[g_buttonSelected[0] - 1];
		for (int x = 1; x < 4; x++)
		{
			if (g_buttonSelected[x] != 0)
			{
				// Adding 1 keeps ordinal 0 apart from a free byte. Example with ordinals 5 and 12:
				// 5 | (13 << 8) = 0x0D05. A fourth key whose stored byte is 0x80 or more sets the
				// sign bit, but LoadSelection still reads it back because it masks each byte with
				// 0xff.
				key |= (g_keyStringMappingId[g_buttonSelected[x] - 1] + 1) << (8 * x);
			}
		}
		// Going through ApplyKey also clears any action the button had.
		ApplyKey(key);
	}

	/**
	 * Fills g_buttonSelected from the keys the selected button holds. An action button, or a key
	 * the keyboard grid does not list, leaves the slot out.
	 */
	private static void LoadSelection()
	{
		int x;
		for (x = 0; x < 4; x++)
		{
			// Cleared first so that slots from the previously edited button do not carry over.
			g_buttonSelected[x] = 0;
		}
		UIControl.Button button = GetSelectedButton();
		// A key of 0 with no action passes this test and decodes as ordinal 0 in the first byte.
		if (((button.type & 0xff00) != 0) && (button.key == 0))
		{
			return;
		}
		int count = 0;
		for (x = 0; x < 4; x++)
		{
			// Byte x of the key holds the ordinal as stored for the first key, and the ordinal
			// plus one for the rest.
			int ordinal = (button.key >> (8 * x)) & 0xff;
			if (x > 0)
			{
				// Keys 2 to 4 are stored plus one; 0 is an empty slot
				if (ordinal == 0)
				{
					continue;
				}
				ordinal--;
			}
			// A key the grid does not list is dropped and count does not advance, so later keys
			// move up and used slots stay first. Example: bytes holding keys p, q and r, with q
			// unlisted, give slots {row(p), row(r), 0, 0}.
			int row = FindKeyRow(ordinal);
			if (row != 0)
			{
				g_buttonSelected[count++] = row;
			}
		}
	}

	/**
	 * The 1-based row of a key ordinal in the keyboard grid, 0 when it is not there.
	 */
	private static int FindKeyRow(int ordinal)
	{
		// Linear search; if an ordinal appeared twice, the first row would win.
		for (int x = 0; x < g_keyStringMappingId.length; x++)
		{
			if (g_keyStringMappingId[x] == ordinal)
			{
				// Adding 1 keeps 0 free to mean "not found", matching the rule that 0 marks a free
				// slot in g_buttonSelected.
				return x + 1;
			}
		}
		return 0;
	}

	/**
	 * A click on a row of the multiple selection grid removes it from the selection when it is
	 * there, or adds it in the first free slot (at most four), then writes the selection.
	 */
	private static void ToggleSelection(int row)
	{
		int x;
		// found ends on the last match. A row is added only when it is absent, so no row sits in
		// two slots.
		int found = -1;
		for (x = 0; x < 4; x++)
		{
			if (g_buttonSelected[x] == row)
			{
				found = x;
			}
		}
		if (found != -1)
		{
			// Later slots move up so the used ones stay first
			for (x = found; x < 3; x++)
			{
				g_buttonSelected[x] = g_buttonSelected[x + 1];
			}
			g_buttonSelected[3] = 0;
		}
		else
		{
			// With all four slots used, the loop finds no free slot and the click adds nothing,
			// though ApplySelection still rewrites the same keys.
			for (x = 0; x < 4; x++)
			{
				if (g_buttonSelected[x] == 0)
				{
					g_buttonSelected[x] = row;
					break;
				}
			}
		}
		// Each toggle is written to the button at once; there is no confirm step.
		ApplySelection();
		g_gridViewMultiSelect.invalidateViews();
	}

	/*
	 * -----------------------------------------------------
	 *                    Listeners
	 * -----------------------------------------------------
	 */

	// Button Listener
	class ClickListener implements View.OnClickListener
	{
		/**
		 * Only back leaves the page, and it writes nothing, since each pick was already applied
		 * when it was made.
		 */
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.back:
					// HideSubViews also hides this page before EditPages opens its full view.
					GaldenorActivityAds.HideSubViews();
					EditPages.Show(EditPages._SHOW_ALL);
					break;

				case R.id.keyboard:
					ShowTab(_SHOW_KEYBOARD);
					break;

				case R.id.mouse:
					ShowTab(_SHOW_MOUSE);
					break;

				case R.id.actions:
					ShowTab(_SHOW_ACTIONS);
					break;

				case R.id.buttonsSelection_multiple:
					// Reloading restarts the multiple selection from the keys stored in the button
					// each time that tab is opened.
					LoadSelection();
					ShowTab(_SHOW_MULTIPLE);
					break;
			}
		}
	}

	/**
	 * A pick in the keyboard, mouse or actions grid is written and the editor comes back; a pick
	 * in the multiple selection grid is written and the page stays for more keys.
	 */
	private class GridOnItemClickListener implements AdapterView.OnItemClickListener
	{
		/**
		 * The _SHOW_ value of the grid this listener serves, fixed in Init; it decides which table
		 * a position indexes.
		 */
		private int m_grid;

		public GridOnItemClickListener(int grid)
		{
			m_grid = grid;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			switch (m_grid)
			{
				case _SHOW_KEYBOARD:
					ApplyKey(g_keyStringMappingId[position]);
					break;

				case _SHOW_MOUSE:
				{
					// The stored value decides the path. The button entries are key ordinals and
					// go to ApplyKey; the wheel entries are action values and go to ApplyAction.
					int value = g_mouseStringMappingId[position];
					if (value >= 0x100)
					{
						ApplyAction(value);
					}
					else
					{
						ApplyKey(value);
					}
				}
					break;

				case _SHOW_ACTIONS:
					// Entry 0 of the mapping is AP_EmptyFunction, which the grid does not show. So
					// position 0 (SelectPage0) reads entry 1, AP_SelectPage0.
					ApplyAction(g_actionStringMappingList[position + 1]);
					break;

				case _SHOW_MULTIPLE:
					// Positions become 1-based rows because 0 marks a free slot. The return keeps
					// the page open for more keys.
					ToggleSelection(position + 1);
					return;
			}
			// Reached only from the keyboard, mouse and actions grids.
			GaldenorActivityAds.HideSubViews();
			EditPages.Show(EditPages._SHOW_ALL);
		}
	}
}
