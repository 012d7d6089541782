/*
 * Offers five tabbed grids (all icons with user snapshots, button icons, action icons, controller
 * types and alphanumeric icons) and applies a pick to the current page in the mode that Show last
 * stored in m_mode. Init must run once first: it inflates the layout, fills m_tabs and m_grids at
 * their _SHOW_ indexes, and gives each grid an adapter and a listener. Icon clicks turn a position
 * into an index of g_allButtonsList and call ApplyIcon; the all tab first maps its leading
 * positions to snapshot slots through AllButtonsAdapter. Controller clicks pass the position as a
 * type to ApplyController. Both Apply methods take a free slot or the current selection, then call
 * BackToEditor unless the page is full.
 */
package com.galdenor.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.galdenor.clientads.R;

/**
 * Static picker for button icons and controller types (layout buttonsselection). Show's first
 * argument picks the grid, the second what a pick does: add a button or controller to the
 * current page, change the selected button's icon, or change the selected controller's type.
 * Every pick is synchronized, saved into the page's user template, and returns to EditPages.
 */
public class ButtonsRepository
{
	/**
	 * Kept for ApplyController, which passes it to LoadBitmap as the Context.
	 */
	public static Activity 			g_owner				=		null;
	/**
	 * Null until Init; Show, GetView and IsVisible need it set.
	 */
	private static View 			g_view				=		null;
	private static ClickListener	g_clickListener		=		null;

	/**
	 * Show value that hides the page; it is never used as an index.
	 */
	public static final int _HIDE_ALL 					= 		-1;
	/**
	 * Grids, in the order of buttonsSelectionGridView0 to 4.
	 */
	public static final int _SHOW_ALL 					= 		0;
	/**
	 * Each value indexes m_tabs and m_grids.
	 */
	public static final int _SHOW_BUTTONS 				= 		1;
	public static final int _SHOW_ACTIONS 				= 		2;
	public static final int _SHOW_CONTROLLERS 			= 		3;
	public static final int _SHOW_ALPHANUM 				= 		4;
	/**
	 * Modes: what a pick does.
	 */
	public static final int MODE_ADD 					= 		0;
	/**
	 * ApplyIcon acts only in MODE_ADD and MODE_BUTTON_ICON, and ApplyController only in MODE_ADD
	 * and MODE_CONTROLLER_TYPE. Any other pairing writes nothing but still returns to the editor.
	 */
	public static final int MODE_BUTTON_ICON 			= 		1;
	public static final int MODE_CONTROLLER_TYPE 		= 		2;

	/**
	 * Size and position given to an added item, in 4096ths of the screen. A button goes to the
	 * centre, a controller to the middle of the left (slot 0) or right (slot 1) half.
	 */
	private static final int NEW_BUTTON_SIZE			=		512;
	private static final int NEW_CONTROLLER_RADIUS		=		512;
	/**
	 * Example: 2900 of 4096 is about 71 percent of the way along the y axis, and the radius of 512
	 * is one eighth of the range.
	 */
	private static final int NEW_CONTROLLER_Y			=		2900;

	/**
	 * Static, so it lasts between Show calls; the Apply methods read it when a pick arrives.
	 */
	private static int				m_mode				=		MODE_ADD;
	/**
	 * Five entries, one per _SHOW_ index from 0 to 4, filled by Init.
	 */
	private static GridView []		m_grids				=		new GridView[5];
	private static Button []		m_tabs				=		new Button[5];
	/**
	 * Kept so that Show can refresh the snapshot list and the all tab listener can map positions
	 * back to slots.
	 */
	private static AllButtonsAdapter	m_allAdapter	=		null;

	/**
	 * Every icon a button can show, in the new style. A button's bitmapIndex is an index into
	 * this list, and user templates store it, so entries are only ever appended.
	 */
	public static final Integer[] g_allButtonsList = {
		R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h,
		R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l, R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p,
		R.drawable.q, R.drawable.r, R.drawable.s, R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x,
		R.drawable.y, R.drawable.z, R.drawable.n0, R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5,
		R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9, R.drawable.arrowup, R.drawable.arrowdown, R.drawable.arrowleft, R.drawable.arrowright,
		R.drawable.enter, R.drawable.escape, R.drawable.space, R.drawable.tab, R.drawable.shift, R.drawable.alt, R.drawable.minus, R.drawable.plus,
		R.drawable.home, R.drawable.select, R.drawable.start, R.drawable.l1, R.drawable.l2, R.drawable.l3, R.drawable.r1, R.drawable.r2,
		R.drawable.r3, R.drawable.circle, R.drawable.square, R.drawable.triangle, R.drawable.xcross, R.drawable.empty, R.drawable.mousel, R.drawable.mousem,
		R.drawable.mouser, R.drawable.mousel2, R.drawable.mousem2, R.drawable.mouser2, R.drawable.mouselr, R.drawable.mouselmr, R.drawable.mouse2, R.drawable.mousemoveup,
		R.drawable.mousemovedown, R.drawable.mousemoveleft, R.drawable.mousemoveright, R.drawable.mousewheelup, R.drawable.mousewheeldown, R.drawable.page1, R.drawable.page2, R.drawable.page3,
		R.drawable.page4, R.drawable.page5, R.drawable.pageleft, R.drawable.pageright, R.drawable.context, R.drawable.zoomplus, R.drawable.zoomminus, R.drawable.rotateleft,
		R.drawable.rotateright, R.drawable.loadstate, R.drawable.savestate, R.drawable.reload, R.drawable.action, R.drawable.aim, R.drawable.axe, R.drawable.backpack,
		R.drawable.beer, R.drawable.bird, R.drawable.bomb, R.drawable.bomb2, R.drawable.bow, R.drawable.bubbletalk, R.drawable.bullet, R.drawable.camera,
		R.drawable.car, R.drawable.cash, R.drawable.check, R.drawable.clock, R.drawable.cloud, R.drawable.cog, R.drawable.compass, R.drawable.crounch,
		R.drawable.dragon, R.drawable.excla, R.drawable.eye, R.drawable.fireball, R.drawable.fireball3, R.drawable.flag, R.drawable.flashlight, R.drawable.grenade,
		R.drawable.gun, R.drawable.hammer, R.drawable.hand, R.drawable.heart, R.drawable.help, R.drawable.horse, R.drawable.ice, R.drawable.jump,
		R.drawable.key, R.drawable.kick, R.drawable.knife, R.drawable.lazer, R.drawable.lightbulb, R.drawable.machinegun, R.drawable.magichat, R.drawable.map,
		R.drawable.medickit, R.drawable.moon, R.drawable.nuclear, R.drawable.pen, R.drawable.phone, R.drawable.pickaxe, R.drawable.pince, R.drawable.pistol,
		R.drawable.plane, R.drawable.planet, R.drawable.potion, R.drawable.prone, R.drawable.punch, R.drawable.question, R.drawable.rope, R.drawable.run,
		R.drawable.sad, R.drawable.shield, R.drawable.skull, R.drawable.smile, R.drawable.sneak, R.drawable.sniper, R.drawable.spiral, R.drawable.splashdog,
		R.drawable.staff, R.drawable.star, R.drawable.star2, R.drawable.sun, R.drawable.sunbeam, R.drawable.sword, R.drawable.thunder, R.drawable.walk,
		R.drawable.wall, R.drawable.wand
	};

	/**
	 * Two entries per icon of g_allButtonsList, at 2 * index: the icon in the new style, then the
	 * key a button added with it sends, as a Galdenor_KeyCode ordinal. The key comes from the
	 * icon's name (letter, digit, named key or mouse button); KeyCode_EMPTY means no key.
	 */
	public static final Integer[] g_keyMapping = {
		R.drawable.a, UIControl.Galdenor_KeyCode.KeyCode_A.ordinal(),
		R.drawable.b, UIControl.Galdenor_KeyCode.KeyCode_B.ordinal(),
		R.drawable.c, UIControl.Galdenor_KeyCode.KeyCode_C.ordinal(),
		R.drawable.d, UIControl.Galdenor_KeyCode.KeyCode_D.ordinal(),
		R.drawable.e, UIControl.Galdenor_KeyCode.KeyCode_E.ordinal(),
		R.drawable.f, UIControl.Galdenor_KeyCode.KeyCode_F.ordinal(),
		R.drawable.g, UIControl.Galdenor_KeyCode.KeyCode_G.ordinal(),
		R.drawable.h, UIControl.Galdenor_KeyCode.KeyCode_H.ordinal(),
		R.drawable.i, UIControl.Galdenor_KeyCode.KeyCode_I.ordinal(),
		R.drawable.j, UIControl.Galdenor_KeyCode.KeyCode_J.ordinal(),
		R.drawable.k, UIControl.Galdenor_KeyCode.KeyCode_K.ordinal(),
		R.drawable.l, UIControl.Galdenor_KeyCode.KeyCode_L.ordinal(),
		R.drawable.m, UIControl.Galdenor_KeyCode.KeyCode_M.ordinal(),
		R.drawable.n, UIControl.Galdenor_KeyCode.KeyCode_N.ordinal(),
		R.drawable.o, UIControl.Galdenor_KeyCode.KeyCode_O.ordinal(),
		R.drawable.p, UIControl.Galdenor_KeyCode.KeyCode_P.ordinal(),
		R.drawable.q, UIControl.Galdenor_KeyCode.KeyCode_Q.ordinal(),
		R.drawable.r, UIControl.Galdenor_KeyCode.KeyCode_R.ordinal(),
		R.drawable.s, UIControl.Galdenor_KeyCode.KeyCode_S.ordinal(),
		R.drawable.t, UIControl.Galdenor_KeyCode.KeyCode_T.ordinal(),
		R.drawable.u, UIControl.Galdenor_KeyCode.KeyCode_U.ordinal(),
		R.drawable.v, UIControl.Galdenor_KeyCode.KeyCode_V.ordinal(),
		R.drawable.w, UIControl.Galdenor_KeyCode.KeyCode_W.ordinal(),
		R.drawable.x, UIControl.Galdenor_KeyCode.KeyCode_X.ordinal(),
		R.drawable.y, UIControl.Galdenor_KeyCode.KeyCode_Y.ordinal(),
		R.drawable.z, UIControl.Galdenor_KeyCode.KeyCode_Z.ordinal(),
		R.drawable.n0, UIControl.Galdenor_KeyCode.KeyCode_0.ordinal(),
		R.drawable.n1, UIControl.Galdenor_KeyCode.KeyCode_1.ordinal(),
		R.drawable.n2, UIControl.Galdenor_KeyCode.KeyCode_2.ordinal(),
		R.drawable.n3, UIControl.Galdenor_KeyCode.KeyCode_3.ordinal(),
		R.drawable.n4, UIControl.Galdenor_KeyCode.KeyCode_4.ordinal(),
		R.drawable.n5, UIControl.Galdenor_KeyCode.KeyCode_5.ordinal(),
		R.drawable.n6, UIControl.Galdenor_KeyCode.KeyCode_6.ordinal(),
		R.drawable.n7, UIControl.Galdenor_KeyCode.KeyCode_7.ordinal(),
		R.drawable.n8, UIControl.Galdenor_KeyCode.KeyCode_8.ordinal(),
		R.drawable.n9, UIControl.Galdenor_KeyCode.KeyCode_9.ordinal(),
		R.drawable.arrowup, UIControl.Galdenor_KeyCode.KeyCode_UpArrow.ordinal(),
		R.drawable.arrowdown, UIControl.Galdenor_KeyCode.KeyCode_DownArrow.ordinal(),
		R.drawable.arrowleft, UIControl.Galdenor_KeyCode.KeyCode_LeftArrow.ordinal(),
		R.drawable.arrowright, UIControl.Galdenor_KeyCode.KeyCode_RightArrow.ordinal(),
		R.drawable.enter, UIControl.Galdenor_KeyCode.KeyCode_Enter.ordinal(),
		R.drawable.escape, UIControl.Galdenor_KeyCode.KeyCode_Escape.ordinal(),
		R.drawable.space, UIControl.Galdenor_KeyCode.KeyCode_Space.ordinal(),
		R.drawable.tab, UIControl.Galdenor_KeyCode.KeyCode_Tab.ordinal(),
		R.drawable.shift, UIControl.Galdenor_KeyCode.KeyCode_LeftShift.ordinal(),
		R.drawable.alt, UIControl.Galdenor_KeyCode.KeyCode_LeftAlt.ordinal(),
		R.drawable.minus, UIControl.Galdenor_KeyCode.KeyCode_Minus.ordinal(),
		R.drawable.plus, UIControl.Galdenor_KeyCode.KeyCode_Plus.ordinal(),
		R.drawable.home, UIControl.Galdenor_KeyCode.KeyCode_Home.ordinal(),
		R.drawable.select, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.start, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.l1, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.l2, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.l3, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.r1, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.r2, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.r3, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.circle, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.square, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.triangle, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.xcross, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.empty, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.mousel, UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(),
		R.drawable.mousem, UIControl.Galdenor_KeyCode.KeyCode_MouseMiddle.ordinal(),
		R.drawable.mouser, UIControl.Galdenor_KeyCode.KeyCode_MouseRight.ordinal(),
		R.drawable.mousel2, UIControl.Galdenor_KeyCode.KeyCode_MouseLeft.ordinal(),
		R.drawable.mousem2, UIControl.Galdenor_KeyCode.KeyCode_MouseMiddle.ordinal(),
		R.drawable.mouser2, UIControl.Galdenor_KeyCode.KeyCode_MouseRight.ordinal(),
		R.drawable.mouselr, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.mouselmr, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.mouse2, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.mousemoveup, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.mousemovedown, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.mousemoveleft, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.mousemoveright, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.mousewheelup, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.mousewheeldown, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.page1, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.page2, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.page3, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.page4, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.page5, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.pageleft, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.pageright, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.context, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.zoomplus, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.zoomminus, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.rotateleft, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.rotateright, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.loadstate, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.savestate, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.reload, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.action, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.aim, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.axe, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.backpack, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.beer, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.bird, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.bomb, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.bomb2, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.bow, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.bubbletalk, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.bullet, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.camera, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.car, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.cash, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.check, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.clock, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.cloud, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.cog, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.compass, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.crounch, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.dragon, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.excla, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.eye, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.fireball, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.fireball3, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.flag, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.flashlight, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.grenade, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.gun, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.hammer, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.hand, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.heart, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.help, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.horse, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.ice, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.jump, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.key, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.kick, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.knife, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.lazer, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.lightbulb, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.machinegun, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.magichat, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.map, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.medickit, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.moon, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.nuclear, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.pen, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.phone, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.pickaxe, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.pince, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.pistol, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.plane, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.planet, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.potion, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.prone, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.punch, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.question, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.rope, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.run, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.sad, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.shield, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.skull, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.smile, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.sneak, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.sniper, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.spiral, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.splashdog, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.staff, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.star, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.star2, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.sun, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.sunbeam, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.sword, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.thunder, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.walk, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.wall, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal(),
		R.drawable.wand, UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal()
	};

	/**
	 * The old style (_2) drawing of each icon of g_allButtonsList, at the same index.
	 */
	public static final Integer[] g_keyMappingLegacy = {
		R.drawable.a_2, R.drawable.b_2, R.drawable.c_2, R.drawable.d_2, R.drawable.e_2, R.drawable.f_2, R.drawable.g_2, R.drawable.h_2,
		R.drawable.i_2, R.drawable.j_2, R.drawable.k_2, R.drawable.l_2, R.drawable.m_2, R.drawable.n_2, R.drawable.o_2, R.drawable.p_2,
		R.drawable.q_2, R.drawable.r_2, R.drawable.s_2, R.drawable.t_2, R.drawable.u_2, R.drawable.v_2, R.drawable.w_2, R.drawable.x_2,
		R.drawable.y_2, R.drawable.z_2, R.drawable.n0_2, R.drawable.n1_2, R.drawable.n2_2, R.drawable.n3_2, R.drawable.n4_2, R.drawable.n5_2,
		R.drawable.n6_2, R.drawable.n7_2, R.drawable.n8_2, R.drawable.n9_2, R.drawable.arrowup_2, R.drawable.arrowdown_2, R.drawable.arrowleft_2, R.drawable.arrowright_2,
		R.drawable.enter_2, R.drawable.escape_2, R.drawable.space_2, R.drawable.tab_2, R.drawable.shift_2, R.drawable.alt_2, R.drawable.minus_2, R.drawable.plus_2,
		R.drawable.home_2, R.drawable.select_2, R.drawable.start_2, R.drawable.l1_2, R.drawable.l2_2, R.drawable.l3_2, R.drawable.r1_2, R.drawable.r2_2,
		R.drawable.r3_2, R.drawable.circle_2, R.drawable.square_2, R.drawable.triangle_2, R.drawable.xcross_2, R.drawable.empty_2, R.drawable.mousel_2, R.drawable.mousem_2,
		R.drawable.mouser_2, R.drawable.mousel2_2, R.drawable.mousem2_2, R.drawable.mouser2_2, R.drawable.mouselr_2, R.drawable.mouselmr_2, R.drawable.mouse2_2, R.drawable.mousemoveup_2,
		R.drawable.mousemovedown_2, R.drawable.mousemoveleft_2, R.drawable.mousemoveright_2, R.drawable.mousewheelup_2, R.drawable.mousewheeldown_2, R.drawable.page1_2, R.drawable.page2_2, R.drawable.page3_2,
		R.drawable.page4_2, R.drawable.page5_2, R.drawable.pageleft_2, R.drawable.pageright_2, R.drawable.context_2, R.drawable.zoomplus_2, R.drawable.zoomminus_2, R.drawable.rotateleft_2,
		R.drawable.rotateright_2, R.drawable.loadstate_2, R.drawable.savestate_2, R.drawable.reload_2, R.drawable.action_2, R.drawable.aim_2, R.drawable.axe_2, R.drawable.backpack_2,
		R.drawable.beer_2, R.drawable.bird_2, R.drawable.bomb_2, R.drawable.bomb2_2, R.drawable.bow_2, R.drawable.bubbletalk_2, R.drawable.bullet_2, R.drawable.camera_2,
		R.drawable.car_2, R.drawable.cash_2, R.drawable.check_2, R.drawable.clock_2, R.drawable.cloud_2, R.drawable.cog_2, R.drawable.compass_2, R.drawable.crounch_2,
		R.drawable.dragon_2, R.drawable.excla_2, R.drawable.eye_2, R.drawable.fireball_2, R.drawable.fireball3_2, R.drawable.flag_2, R.drawable.flashlight_2, R.drawable.grenade_2,
		R.drawable.gun_2, R.drawable.hammer_2, R.drawable.hand_2, R.drawable.heart_2, R.drawable.help_2, R.drawable.horse_2, R.drawable.ice_2, R.drawable.jump_2,
		R.drawable.key_2, R.drawable.kick_2, R.drawable.knife_2, R.drawable.lazer_2, R.drawable.lightbulb_2, R.drawable.machinegun_2, R.drawable.magichat_2, R.drawable.map_2,
		R.drawable.medickit_2, R.drawable.moon_2, R.drawable.nuclear_2, R.drawable.pen_2, R.drawable.phone_2, R.drawable.pickaxe_2, R.drawable.pince_2, R.drawable.pistol_2,
		R.drawable.plane_2, R.drawable.planet_2, R.drawable.potion_2, R.drawable.prone_2, R.drawable.punch_2, R.drawable.question_2, R.drawable.rope_2, R.drawable.run_2,
		R.drawable.sad_2, R.drawable.shield_2, R.drawable.skull_2, R.drawable.smile_2, R.drawable.sneak_2, R.drawable.sniper_2, R.drawable.spiral_2, R.drawable.splashdog_2,
		R.drawable.staff_2, R.drawable.star_2, R.drawable.star2_2, R.drawable.sun_2, R.drawable.sunbeam_2, R.drawable.sword_2, R.drawable.thunder_2, R.drawable.walk_2,
		R.drawable.wall_2, R.drawable.wand_2
	};

	/**
	 * The icons of the buttons, actions and alphaNum tabs. A tab may repeat an icon of another.
	 */
	private static final Integer[] g_buttonsList = {
		R.drawable.a, R.drawable.b, R.drawable.x, R.drawable.y, R.drawable.l, R.drawable.r, R.drawable.l1, R.drawable.l2,
		R.drawable.l3, R.drawable.r1, R.drawable.r2, R.drawable.r3, R.drawable.select, R.drawable.start, R.drawable.circle, R.drawable.square,
		R.drawable.triangle, R.drawable.xcross, R.drawable.arrowup, R.drawable.arrowdown, R.drawable.arrowleft, R.drawable.arrowright, R.drawable.empty
	};

	/**
	 * As with the other tab lists, each entry must also appear in g_allButtonsList, because a
	 * click is turned into an index there by FindBitmapId.
	 */
	private static final Integer[] g_actionsList = {
		R.drawable.mousel, R.drawable.mousem, R.drawable.mouser, R.drawable.mousel2, R.drawable.mousem2, R.drawable.mouser2, R.drawable.mouselr, R.drawable.mouselmr,
		R.drawable.mouse2, R.drawable.mousemoveup, R.drawable.mousemovedown, R.drawable.mousemoveleft, R.drawable.mousemoveright, R.drawable.mousewheelup, R.drawable.mousewheeldown, R.drawable.page1,
		R.drawable.page2, R.drawable.page3, R.drawable.page4, R.drawable.page5, R.drawable.pageleft, R.drawable.pageright, R.drawable.context, R.drawable.zoomplus,
		R.drawable.zoomminus, R.drawable.rotateleft, R.drawable.rotateright, R.drawable.loadstate, R.drawable.savestate, R.drawable.reload, R.drawable.action, R.drawable.aim,
		R.drawable.axe, R.drawable.backpack, R.drawable.beer, R.drawable.bird, R.drawable.bomb, R.drawable.bomb2, R.drawable.bow, R.drawable.bubbletalk,
		R.drawable.bullet, R.drawable.camera, R.drawable.car, R.drawable.cash, R.drawable.check, R.drawable.clock, R.drawable.cloud, R.drawable.cog,
		R.drawable.compass, R.drawable.crounch, R.drawable.dragon, R.drawable.excla, R.drawable.eye, R.drawable.fireball, R.drawable.fireball3, R.drawable.flag,
		R.drawable.flashlight, R.drawable.grenade, R.drawable.gun, R.drawable.hammer, R.drawable.hand, R.drawable.heart, R.drawable.help, R.drawable.horse,
		R.drawable.ice, R.drawable.jump, R.drawable.key, R.drawable.kick, R.drawable.knife, R.drawable.lazer, R.drawable.lightbulb, R.drawable.machinegun,
		R.drawable.magichat, R.drawable.map, R.drawable.medickit, R.drawable.moon, R.drawable.nuclear, R.drawable.pen, R.drawable.phone, R.drawable.pickaxe,
		R.drawable.pince, R.drawable.pistol, R.drawable.plane, R.drawable.planet, R.drawable.potion, R.drawable.prone, R.drawable.punch, R.drawable.question,
		R.drawable.rope, R.drawable.run, R.drawable.sad, R.drawable.shield, R.drawable.skull, R.drawable.smile, R.drawable.sneak, R.drawable.sniper,
		R.drawable.spiral, R.drawable.splashdog, R.drawable.staff, R.drawable.star, R.drawable.star2, R.drawable.sun, R.drawable.sunbeam, R.drawable.sword,
		R.drawable.thunder, R.drawable.walk, R.drawable.wall, R.drawable.wand
	};

	/**
	 * The same 49 icons, in the same order, as the start of g_allButtonsList, so here a position
	 * equals the index FindBitmapId returns.
	 */
	private static final Integer[] g_alphaNumList = {
		R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h,
		R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l, R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p,
		R.drawable.q, R.drawable.r, R.drawable.s, R.drawable.t, R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x,
		R.drawable.y, R.drawable.z, R.drawable.n0, R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4, R.drawable.n5,
		R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9, R.drawable.arrowup, R.drawable.arrowdown, R.drawable.arrowleft, R.drawable.arrowright,
		R.drawable.enter, R.drawable.escape, R.drawable.space, R.drawable.tab, R.drawable.shift, R.drawable.alt, R.drawable.minus, R.drawable.plus,
		R.drawable.home
	};

	/**
	 * Indexed by UIControl.ControllerType: the bitmap a controller of that type loads.
	 */
	public static final Integer[] g_controllersList = {
		R.drawable.control0,		// CT_4Ways
		R.drawable.control0,		// CT_8Ways
		R.drawable.control0,		// CT_8WaysLR
		R.drawable.control3,		// CT_MouseMove
		R.drawable.control3,		// CT_MouseMoveInvY
		R.drawable.control1,		// CT_Analog8Ways
		R.drawable.control3ext,		// CT_AnalogMouse
		R.drawable.control3ext		// CT_AnalogMouseInvY
	};

	/**
	 * The picture of each controller type in the controllers grid.
	 */
	public static final Integer[] g_controllersListView = {
		R.drawable.control,
		R.drawable.control,
		R.drawable.control,
		R.drawable.control3,
		R.drawable.control3,
		R.drawable.control1,
		R.drawable.control3ext,
		R.drawable.control3ext
	};

	/**
	 * Same order as g_controllersListView, so cell n of the controllers grid, its title and its
	 * subtitle all describe type n.
	 */
	public static final Integer[] g_controllersListTitle = {
		R.string.control0, R.string.control1, R.string.control2, R.string.control3,
		R.string.control4, R.string.control5, R.string.control6, R.string.control7
	};

	/**
	 * Second line of each controllers grid cell, in the same order as the titles.
	 */
	public static final Integer[] g_controllersListSubTitle = {
		R.string.control0sub, R.string.control1sub, R.string.control2sub, R.string.control3sub,
		R.string.control4sub, R.string.control5sub, R.string.control6sub, R.string.control7sub
	};

	/**
	 * Short names, for the template previews.
	 */
	public static final Integer[] g_controllersListTitleTemplate = {
		R.string.control0Short, R.string.control1Short, R.string.control2Short, R.string.control3Short,
		R.string.control4Short, R.string.control5Short, R.string.control6Short, R.string.control7Short
	};

	/**
	 * Returns the index in g_allButtonsList of a new style icon, or 0 when it is not listed.
	 */
	public static int FindBitmapId(int drawableId)
	{
		// Linear search returning the first match. g_keyMapping keeps its pairs in the same order,
		// and g_keyMappingLegacy the same entries, so the result also reaches entry 2 * index of
		// the first and entry index of the second.
		for (int x = 0; x < g_allButtonsList.length; x++)
		{
			if (g_allButtonsList[x] == drawableId)
			{
				return x;
			}
		}
		// The fallback 0 is also the index of R.drawable.a, so an unlisted drawable gets the first
		// icon.
		return 0;
	}

	public static void Init(Activity owner)
	{
		// Stored before anything else so that ApplyController has a Context later.
		g_owner = owner;
		LayoutInflater inflate = (LayoutInflater)g_owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		g_view = inflate.inflate(R.layout.buttonsselection, null);
		g_view.setBackgroundColor(Color.BLACK);

		// These instances exist only to create the inner classes.
		ButtonsRepository br = new ButtonsRepository();
		Adapters adapters = new Adapters();
		g_clickListener = br.new ClickListener();

		// Tabs and grids are stored at their _SHOW_ index, not in layout order: controllers (3)
		// uses GridView3 and alphaNum (4) uses GridView4.
		m_tabs[_SHOW_ALL] = (Button)g_view.findViewById(R.id.buttonsSelection_all);
		m_tabs[_SHOW_BUTTONS] = (Button)g_view.findViewById(R.id.buttonsSelection_buttons);
		m_tabs[_SHOW_ACTIONS] = (Button)g_view.findViewById(R.id.buttonsSelection_actions);
		m_tabs[_SHOW_ALPHANUM] = (Button)g_view.findViewById(R.id.buttonsSelection_alphaNum);
		m_tabs[_SHOW_CONTROLLERS] = (Button)g_view.findViewById(R.id.buttonsSelection_controllers);

		m_grids[_SHOW_ALL] = (GridView)g_view.findViewById(R.id.buttonsSelectionGridView0);
		m_grids[_SHOW_BUTTONS] = (GridView)g_view.findViewById(R.id.buttonsSelectionGridView1);
		m_grids[_SHOW_ACTIONS] = (GridView)g_view.findViewById(R.id.buttonsSelectionGridView2);
		m_grids[_SHOW_CONTROLLERS] = (GridView)g_view.findViewById(R.id.buttonsSelectionGridView3);
		m_grids[_SHOW_ALPHANUM] = (GridView)g_view.findViewById(R.id.buttonsSelectionGridView4);

		// All five tabs and grids must have been found above; a missing id would leave null in
		// this loop.
		for (int x = 0; x < 5; x++)
		{
			m_tabs[x].setOnClickListener(g_clickListener);
			// Centres the cells of every grid.
			m_grids[x].setGravity(Gravity.CENTER_HORIZONTAL);
		}

		// The all tab lists the user's snapshots first, then every icon.
		m_allAdapter = br.new AllButtonsAdapter(owner, adapters.new ImagesAdapter(owner, g_allButtonsList));
		// The icons adapter is wrapped rather than set directly, so the grid sees the snapshots
		// ahead of the icons.
		m_grids[_SHOW_ALL].setAdapter(m_allAdapter);
		m_grids[_SHOW_ALL].setOnItemClickListener(br.new AllOnItemClickListener());

		// The three icon tabs use plain ImagesAdapter cells over their own lists.
		m_grids[_SHOW_BUTTONS].setAdapter(adapters.new ImagesAdapter(owner, g_buttonsList));
		m_grids[_SHOW_ACTIONS].setAdapter(adapters.new ImagesAdapter(owner, g_actionsList));
		m_grids[_SHOW_ALPHANUM].setAdapter(adapters.new ImagesAdapter(owner, g_alphaNumList));
		// Each icon tab's listener holds that tab's list, so a position maps back to the drawable
		// shown in that cell.
		m_grids[_SHOW_BUTTONS].setOnItemClickListener(br.new IconsOnItemClickListener(g_buttonsList));
		m_grids[_SHOW_ACTIONS].setOnItemClickListener(br.new IconsOnItemClickListener(g_actionsList));
		m_grids[_SHOW_ALPHANUM].setOnItemClickListener(br.new IconsOnItemClickListener(g_alphaNumList));

		// Controllers grid: one cell per controller type, indexed like UIControl.ControllerType.
		m_grids[_SHOW_CONTROLLERS].setAdapter(adapters.new ImagesTextAdapter(owner, g_controllersListView, g_controllersListTitle, g_controllersListSubTitle));
		// Position n is controller type n, given the order of the tables above.
		m_grids[_SHOW_CONTROLLERS].setOnItemClickListener(br.new ControllersOnItemClickListener());

		// Starts hidden; MODE_ADD is only the stored default until the next Show.
		Show(_HIDE_ALL, MODE_ADD);
	}

	public static View GetView()
	{
		return g_view;
	}

	/**
	 * display picks the grid (_SHOW_ALL to _SHOW_ALPHANUM), _HIDE_ALL hides; mode is
	 * MODE_ADD, MODE_BUTTON_ICON or MODE_CONTROLLER_TYPE. MODE_ADD offers every tab (an icon adds
	 * a button, a controller type adds a controller); MODE_BUTTON_ICON offers the icon tabs only;
	 * MODE_CONTROLLER_TYPE offers the controllers tab only.
	 */
	public static void Show(int display, int mode)
	{
		if (display != _HIDE_ALL)
		{
			// The mode is set before the tab loop below, which reads it.
			m_mode = mode;

			// Snapshots may have been taken since last time.
			m_allAdapter.Refresh();

			for (int x = 0; x < 5; x++)
			{
				// Together with the next line, this gives the tab sets: MODE_ADD shows all five
				// tabs, MODE_BUTTON_ICON all but controllers, and MODE_CONTROLLER_TYPE only
				// controllers. display is not checked against the mode, so the caller must open a
				// grid whose tab the mode shows.
				m_tabs[x].setVisibility((m_mode != MODE_CONTROLLER_TYPE) ? View.VISIBLE : View.GONE);
			}
			m_tabs[_SHOW_CONTROLLERS].setVisibility((m_mode != MODE_BUTTON_ICON) ? View.VISIBLE : View.GONE);

			// The grid is chosen before the page becomes visible.
			ShowGrid(display);
			g_view.setVisibility(View.VISIBLE);
			// Records this layout as the open menu in GaldenorActivityAds.
			GaldenorActivityAds.g_currentViewMenu = R.layout.buttonsselection;

			// The title says what the pick is for.
			int prompt = R.string.selectIcon;
			if (m_mode == MODE_BUTTON_ICON)
			{
				prompt = R.string.selectIconOnly;
			}
			else if (m_mode == MODE_CONTROLLER_TYPE)
			{
				prompt = R.string.selectIconControlOnly;
			}
			((TextView)g_view.findViewById(R.id.title)).setText(prompt);
		}
		else
		{
			// Hiding keeps m_mode, which the next Show replaces.
			g_view.setVisibility(View.GONE);
		}
	}

	public static boolean IsVisible()
	{
		// Only GONE counts as hidden.
		return (g_view.getVisibility() == View.GONE) ? false : true;
	}

	/**
	 * Shows one grid and marks its tab: alpha 192 for the active tab, 128 for the others.
	 */
	private static void ShowGrid(int grid)
	{
		// A value outside 0 to 4 hides every grid and dims every tab.
		for (int x = 0; x < 5; x++)
		{
			m_grids[x].setVisibility((x == grid) ? View.VISIBLE : View.GONE);
			m_tabs[x].setTextColor((x == grid) ? Color.argb(192, 255, 255, 255) : Color.argb(128, 255, 255, 255));
		}
	}

	/**
	 * Applies a picked icon: bitmapIndex indexes g_allButtonsList; customSlot is a snapshot slot
	 * of SettingsRepository.g_customButtons, or -1 for a plain icon.
	 */
	private static void ApplyIcon(int bitmapIndex, int customSlot)
	{
		// With a page index at or past MAX_PAGES nothing changes, but the editor still comes back.
		int currentPage = GaldenorActivityAds.g_currentPage;
		if (currentPage < UIControl.MAX_PAGES)
		{
			// The live page object, changed in place.
			UIControl.Page page = UIControl.g_pages[currentPage];
			UIControl.Button button = null;

			if (m_mode == MODE_ADD)
			{
				int slot = -1;
				// The first disabled button slot is taken; enable is 0 there.
				for (int x = 0; x < UIControl.MAX_BUTTON_CONTROL; x++)
				{
					if (page.buttons[x].enable == 0)
					{
						slot = x;
						break;
					}
				}
				if (slot == -1)
				{
					// The page is full: the picker stays open.
					Dialogs.Toast(R.string.maxButtons);
					return;
				}
				button = page.buttons[slot];
				// Example: size 512 with x = y = 2048 - 256 = 1792; adding the half size, 1792 +
				// 256, puts the middle at 2048, half of 4096.
				button.normalizedSize = NEW_BUTTON_SIZE;
				button.normalizedX = 2048 - (NEW_BUTTON_SIZE >> 1);
				button.normalizedY = 2048 - (NEW_BUTTON_SIZE >> 1);
				// Replaces the whole type of the reused slot, which clears any action and snapshot
				// bits left from before.
				button.type = UIControl.ButtonTypeShape.BS_Circle | UIControl.ButtonType.BT_UpDownAction;
				if (customSlot == -1)
				{
					// Pairs sit at 2 * index, so the key follows the icon. Example: bitmapIndex 26
					// (n0) reads entry 53, the KeyCode_0 ordinal.
					button.key = g_keyMapping[2 * bitmapIndex + 1];
				}
				else
				{
					// A snapshot has no key of its own; the empty icon stands under it.
					button.key = UIControl.Galdenor_KeyCode.KeyCode_EMPTY.ordinal();
					button.bitmapIndex = FindBitmapId(R.drawable.empty);
				}
				// Enabled only after its fields are filled.
				button.enable = 1;
				// The new button becomes the selection, ready for its properties.
				EditPages.g_buttonContact = slot;
			}
			else if (m_mode == MODE_BUTTON_ICON)
			{
				// The selected button keeps its key and action; only the icon fields below change.
				button = page.buttons[EditPages.g_buttonContact];
			}

			// Null only when the mode matches neither branch, for example MODE_CONTROLLER_TYPE;
			// the page is then left untouched.
			if (button != null)
			{
				// Bits 16 to 23 of the type hold the snapshot slot plus one; 0 shows bitmapIndex.
				button.type &= 0xff00ffff;
				if (customSlot != -1)
				{
					button.type |= (customSlot + 1) << 16;
				}
				else
				{
					// With a snapshot, bitmapIndex is left as it was: the empty icon for a new
					// button, the old icon for an edited one.
					button.bitmapIndex = bitmapIndex;
				}
				// Marked dirty before Synchronize and the template update.
				button._bitmapDirty = true;
				button.Synchronize();
				UIControl.UpdateCurrentTemplate();
			}
		}
		// Reached after success and after a page index out of range, but not when the page is
		// full.
		BackToEditor();
	}

	/**
	 * Applies a picked controller type (a UIControl.ControllerType value).
	 */
	private static void ApplyController(int type)
	{
		// Same page check as ApplyIcon: an index at or past MAX_PAGES writes nothing but still
		// returns to the editor.
		int currentPage = GaldenorActivityAds.g_currentPage;
		if (currentPage < UIControl.MAX_PAGES)
		{
			UIControl.Page page = UIControl.g_pages[currentPage];
			UIControl.Controller control = null;

			if (m_mode == MODE_ADD)
			{
				int slot = -1;
				// The first disabled controller slot among MAX_CIRCLE_CONTROL is taken.
				for (int x = 0; x < UIControl.MAX_CIRCLE_CONTROL; x++)
				{
					if (page.controls[x].enable == 0)
					{
						slot = x;
						break;
					}
				}
				// A full page shows a toast and keeps the picker open, as for buttons.
				if (slot == -1)
				{
					Dialogs.Toast(R.string.maxControllers);
					return;
				}
				control = page.controls[slot];
				control.normalizedRadius = NEW_CONTROLLER_RADIUS;
				// Slot 0 goes left, at 1024 (a quarter of 4096); every other slot, not only slot
				// 1, goes right at 3072.
				control.normalizedX = (slot == 0) ? 1024 : 3072;
				control.normalizedY = NEW_CONTROLLER_Y;
				// Same defaults as a controller loaded from a generic template.
				control.normalizedMinRadiusIdx = SettingsRepository.g_defautLoadTemplateDeadZone;
				control.key = SettingsRepository.g_defautLoadTemplateControlKeyboardType;
				control.enable = 1;
				// Controller selections are offset by CONTROL_ID_BASE, which the
				// MODE_CONTROLLER_TYPE branch subtracts again.
				EditPages.g_buttonContact = EditPages.CONTROL_ID_BASE + slot;
			}
			else if (m_mode == MODE_CONTROLLER_TYPE)
			{
				// g_buttonContact must hold a controller id, CONTROL_ID_BASE plus a slot, for this
				// index to be valid.
				control = page.controls[EditPages.g_buttonContact - EditPages.CONTROL_ID_BASE];
			}

			if (control != null)
			{
				// The type is set before LoadBitmap, so the bitmap loaded is the one
				// g_controllersList gives for the new type.
				control.type = type;
				control.LoadBitmap(g_owner);
				control._bitmapDirty = true;
				control.Synchronize();
				UIControl.UpdateCurrentTemplate();
			}
		}
		// Same exit as ApplyIcon: skipped only when the page is full.
		BackToEditor();
	}

	/**
	 * HideSubViews also hides this page before EditPages shows its full view.
	 */
	private static void BackToEditor()
	{
		GaldenorActivityAds.HideSubViews();
		EditPages.Show(EditPages._SHOW_ALL);
	}

	/*
	 * -----------------------------------------------------
	 *                    Listeners
	 * -----------------------------------------------------
	 */

	class ClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// Tab clicks only switch grids; the mode stays as Show set it.
			switch (v.getId())
			{
				case R.id.buttonsSelection_all:
					ShowGrid(_SHOW_ALL);
					break;

				case R.id.buttonsSelection_buttons:
					ShowGrid(_SHOW_BUTTONS);
					break;

				case R.id.buttonsSelection_actions:
					ShowGrid(_SHOW_ACTIONS);
					break;

				case R.id.buttonsSelection_alphaNum:
					ShowGrid(_SHOW_ALPHANUM);
					break;

				case R.id.buttonsSelection_controllers:
					ShowGrid(_SHOW_CONTROLLERS);
					break;
			}
		}
	}

	/**
	 * A tab of icons: the position indexes the tab's new style list.
	 */
	private class IconsOnItemClickListener implements AdapterView.OnItemClickListener
	{
		/**
		 * The list the tab's adapter shows, so a click position indexes it directly.
		 */
		private Integer[] m_icons;

		public IconsOnItemClickListener(Integer[] icons)
		{
			m_icons = icons;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// FindBitmapId turns the clicked drawable into the index stored in the button.
			ApplyIcon(FindBitmapId(m_icons[position]), -1);
		}
	}

	private class AllOnItemClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Snapshots come first in the grid, so a position is checked for a slot before it is
			// read as an icon.
			int customSlot = m_allAdapter.GetCustomSlot(position);
			if (customSlot != -1)
			{
				// ApplyIcon does not read bitmapIndex when customSlot is set.
				ApplyIcon(0, customSlot);
			}
			else
			{
				// Example: with 3 snapshots, position 5 is icon index 2, R.drawable.c.
				ApplyIcon(position - m_allAdapter.GetCustomCount(), -1);
			}
		}
	}

	private class ControllersOnItemClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Position n is ControllerType n, following the order of g_controllersListView.
			ApplyController(position);
		}
	}

	/**
	 * The all tab: the snapshot slots that hold a snapshot (Adapters.CustomButtonsAdapter), then
	 * every icon (Adapters.ImagesAdapter). Both make the same 100 px ImageView cells, so a cell of
	 * either kind can be reused for the other.
	 */
	private class AllButtonsAdapter extends BaseAdapter
	{
		private Adapters.CustomButtonsAdapter	m_customAdapter;
		private Adapters.ImagesAdapter			m_iconsAdapter;
		/**
		 * Maps each leading grid position to the snapshot slot it shows.
		 */
		private int []							m_customSlots;
		/**
		 * How many leading cells are snapshots; only Refresh changes it.
		 */
		private int								m_customCount;

		public AllButtonsAdapter(Context context, Adapters.ImagesAdapter iconsAdapter)
		{
			// Built here from a fresh Adapters instance, while the icons adapter is passed in by
			// Init.
			m_customAdapter = (new Adapters()).new CustomButtonsAdapter(context);
			m_iconsAdapter = iconsAdapter;
			// Refresh writes one entry per used slot, so CUSTOM_BUTTONS_NBR must not exceed 256.
			m_customSlots = new int[256];
			m_customCount = 0;
		}

		/**
		 * A slot holds a snapshot once EditPages.TakeSnapshot wrote it: a never used slot is all
		 * zero, a snapshot has alpha in every pixel of its shape.
		 */
		public void Refresh()
		{
			// The list is rebuilt from scratch on each Show.
			m_customCount = 0;
			for (int x = 0; x < SettingsRepository.CUSTOM_BUTTONS_NBR; x++)
			{
				// The raw pixel data of slot x.
				int [] raw = SettingsRepository.g_customButtonsRaw[x];
				for (int pos = 0; pos < raw.length; pos++)
				{
					// The scan stops at the first nonzero pixel. Example: if slots 0 and 3 hold
					// snapshots, m_customSlots starts {0, 3} and m_customCount is 2.
					if (raw[pos] != 0)
					{
						m_customSlots[m_customCount++] = x;
						break;
					}
				}
			}
			// Makes the grid read getCount and its cells again.
			notifyDataSetChanged();
		}

		public int GetCustomCount()
		{
			return m_customCount;
		}

		/**
		 * The snapshot slot shown at a position, or -1 where an icon is shown.
		 */
		public int GetCustomSlot(int position)
		{
			return (position < m_customCount) ? m_customSlots[position] : -1;
		}

		public int getCount()
		{
			// Example: 2 snapshots plus the icon list give 2 + g_allButtonsList.length cells.
			return m_customCount + m_iconsAdapter.getCount();
		}

		public Object getItem(int position)
		{
			// No caller here reads the item; the listeners work from the position.
			return null;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Same split as GetCustomSlot: the first m_customCount positions are snapshots.
			if (position < m_customCount)
			{
				// The custom adapter is given the slot number, not the grid position, while the
				// icons adapter gets the position less the snapshot count.
				return m_customAdapter.getView(m_customSlots[position], convertView, parent);
			}
			return m_iconsAdapter.getView(position - m_customCount, convertView, parent);
		}
	}
}
