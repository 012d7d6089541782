/*
 * Runs the on-screen layout editor: a toolbar whose buttons toggle mapping, open page and property
 * dialogs, remove or add items, and a per-frame Update that reads touch state from Mouse so one
 * finger drags and two fingers resize the selected button or circular control on the current
 * UIControl page. All state is static and shared: g_buttonContact holds the selection, encoded as
 * a button index below CONTROL_ID_BASE or a control index plus CONTROL_ID_BASE, and the tracking
 * code, the click handlers and the remove dialog all read and clear it. Init must run first, since
 * the other methods use the inflated view or the two toolbar buttons it stores. TakeSnapshot
 * captures a screen square into a custom button image slot.
 */
package com.galdenor.client;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.galdenor.clientads.R;

import java.util.Calendar;

public class EditPages
{
	private static View g_view;
	private static ClickListener g_clickListener;

	/**
	 * Selection IDs at or above this value refer to page.controls[id - 48]; lower IDs index
	 * page.buttons, so a button index of 48 or more would be read as a control.
	 */
	public static final int CONTROL_ID_BASE = 48;
	/**
	 * Show treats only this value as hide; any other value, _SHOW_ALL included, makes the view
	 * visible.
	 */
	public static final int _HIDE_ALL = -1;
	public static final int _SHOW_ALL = 1;

	/**
	 * The toolbar's first and last buttons; their outer corners bound the strip where a dragged
	 * item may not be dropped.
	 */
	public static Button g_leftButton, g_rightButton;
	/**
	 * Finger spread from the previous frame, or -1 when fewer than two fingers are down, so the
	 * first two-finger frame gives a size change of zero.
	 */
	public static int g_lastZoom = -1;
	/**
	 * Current selection in the encoding above, or -1 for none.
	 */
	public static int g_buttonContact = -1;

	/**
	 * Flipped by the moveAndScale toolbar button; starts true.
	 */
	public static boolean g_showMapping = true;
	public static Activity g_owner;

	public static void Init(Activity owner)
	{
		g_owner = owner;

		LayoutInflater inflater = ((LayoutInflater) g_owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	    g_view = inflater.inflate(R.layout.uieditor, null);

	    // ClickListener is a non-static inner class, so an outer EditPages instance is created
	    // just to build it; one listener serves all six toolbar buttons and dispatches on the view
	    // ID.
	    g_clickListener = new EditPages().new ClickListener();

		((Button)g_view.findViewById(R.id.moveAndScale)).setOnClickListener(g_clickListener);
		((Button)g_view.findViewById(R.id.pageSetup)).setOnClickListener(g_clickListener);
		((Button)g_view.findViewById(R.id.properties)).setOnClickListener(g_clickListener);
		((Button)g_view.findViewById(R.id.back)).setOnClickListener(g_clickListener);
		((Button)g_view.findViewById(R.id.remove)).setOnClickListener(g_clickListener);
		((Button)g_view.findViewById(R.id.add)).setOnClickListener(g_clickListener);

		g_leftButton = (Button)g_view.findViewById(R.id.moveAndScale);
		g_rightButton = (Button)g_view.findViewById(R.id.add);

		// The editor starts hidden; going through Show also refreshes the current template.
		Show(_HIDE_ALL);
	}

	public static View GetView()
	{
		return(g_view);
	}

	public static void Show(int val)
	{
		if(val != _HIDE_ALL)
		{
			g_view.setVisibility(View.VISIBLE);
			// Recording the editor layout as the current menu is what makes Graphics draw controls
			// in edit mode.
			GaldenorActivityAds.g_currentViewMenu = R.layout.uieditor;
		}
		else
		{
			g_view.setVisibility(View.GONE);
		}

		UIControl.UpdateCurrentTemplate();
	}

	/**
	 * Keeps g_buttonContact pointing at an enabled item under the first touch point; it never
	 * clears a selection because a touch missed everything.
	 */
	public static void ApplyDefaultTracking(int currentPage)
	{
		int firstP0x = Mouse.g_info[Mouse.p0_firstX];
		int firstP0y = Mouse.g_info[Mouse.p0_firstY];
		UIControl.Page page = UIControl.g_pages[currentPage];

		int x;

		// A selection whose item has been disabled, for example by removal, is dropped so it is
		// not moved further.
		if(g_buttonContact != -1)
		{
			if(g_buttonContact < CONTROL_ID_BASE)
			{
				UIControl.Button currentButton = page.buttons[g_buttonContact];
				if(currentButton.enable == 0)
				{
					g_buttonContact = -1;
				}
			}
			else
			{
				UIControl.Controller currentControl = page.controls[g_buttonContact - CONTROL_ID_BASE];
				if(currentControl.enable == 0)
				{
					g_buttonContact = -1;
				}
			}
		}

		// Hit-test at the first touch point with half-open rectangles (left and top inclusive,
		// right and bottom exclusive). The control loop runs even after a button matched, so where
		// a control and a button both contain the point the control is selected.
		if(g_buttonContact == -1)
		{
			for(x=0; x<UIControl.MAX_BUTTON_CONTROL; x++)
			{
				UIControl.Button currentButton = page.buttons[x];
				if(currentButton.enable == 1)
				{
					if((firstP0x >= currentButton._rect.left) && (firstP0x < currentButton._rect.right))
					{
						if((firstP0y >= currentButton._rect.top) && (firstP0y < currentButton._rect.bottom))
						{
								g_buttonContact = x;
								break;
						}
					}
				}
			}
			for(x=0; x<UIControl.MAX_CIRCLE_CONTROL; x++)
			{
				UIControl.Controller currentControl = page.controls[x];
				if(currentControl.enable == 1)
				{
					if((firstP0x >= currentControl._rect.left) && (firstP0x < currentControl._rect.right))
					{
						if((firstP0y >= currentControl._rect.top) && (firstP0y < currentControl._rect.bottom))
						{
							g_buttonContact = x + CONTROL_ID_BASE;
							break;
						}
					}
				}
			}
		}

		int p0x = Mouse.g_info[Mouse.p0_x];
		int p1x = Mouse.g_info[Mouse.p1_x];

		// When both fingers are up the hit-test is repeated even with a selection, so the
		// selection follows the last touch-down point; a miss keeps the previous one.
		if((p0x == -1) && (p1x == -1))
		{
			for(x=0; x<UIControl.MAX_BUTTON_CONTROL; x++)
			{
				UIControl.Button currentButton = page.buttons[x];
				if(currentButton.enable == 1)
				{
					if((firstP0x >= currentButton._rect.left) && (firstP0x < currentButton._rect.right))
					{
						if((firstP0y >= currentButton._rect.top) && (firstP0y < currentButton._rect.bottom))
						{
								g_buttonContact = x;
								break;
						}
					}
				}
			}
			for(x=0; x<UIControl.MAX_CIRCLE_CONTROL; x++)
			{
				UIControl.Controller currentControl = page.controls[x];
				if(currentControl.enable == 1)
				{
					if((firstP0x >= currentControl._rect.left) && (firstP0x < currentControl._rect.right))
					{
						if((firstP0y >= currentControl._rect.top) && (firstP0y < currentControl._rect.bottom))
						{
							g_buttonContact = x + CONTROL_ID_BASE;
							break;
						}
					}
				}
			}  
		} 
	}

	/**
	 * Frames on page indices at or above MAX_PAGES are ignored.
	 */
	public static void ApplyMoveAndScale()
	{
		int currentPage = GaldenorActivityAds.g_currentPage;

		if(currentPage < UIControl.MAX_PAGES)
		{
			ApplyDefaultTracking(currentPage);

  		   	int p0x = Mouse.g_info[Mouse.p0_x];
  		   	int p0y = Mouse.g_info[Mouse.p0_y];
  		   	int p1x = Mouse.g_info[Mouse.p1_x];
  		   	int p1y = Mouse.g_info[Mouse.p1_y];
  		   	int lp0x = Mouse.g_info[Mouse.p0_lastX];
  		   	int lp0y = Mouse.g_info[Mouse.p0_lastY];

  		   	// left and top come from the first toolbar button and right and bottom from the last,
  		   	// forming the rectangle a dragged item's centre must stay out of.
  		   	int left = g_leftButton.getLeft();
  		   	int top = g_leftButton.getTop();

  		   	int right = g_rightButton.getRight();
  		   	int bottom = g_rightButton.getBottom();

  		   	UIControl.Page page = UIControl.g_pages[currentPage];

  		   	// Exactly one finger down: move the selection by the pointer's movement since the last
  		   	// sample.
  		   	if((p0x != -1) && (p1x == -1))
  		   	{
  		   		if(g_buttonContact != -1)
  		   		{
  		   			if(g_buttonContact < CONTROL_ID_BASE)
  		   			{
  		   				int x2, y2;
  		   	  		   	UIControl.Button currentButton = page.buttons[g_buttonContact];

  		   				// Saved so the move can be undone if the new position lands on the
  		   				// toolbar.
  		   				int oldNx = currentButton.normalizedX;
  		   				int oldNy = currentButton.normalizedY;

  		  			   	// Pixel movement is scaled into the 0..4096 normalized space by
  		  			   	// g_screenWidthReversed and g_screenHeightReversed.
  		  			   	currentButton.normalizedX += (p0x - lp0x) * GaldenorActivityAds.g_screenWidthReversed;
  		  			   	currentButton.normalizedY += (p0y - lp0y) * GaldenorActivityAds.g_screenHeightReversed;

  		   				if(currentButton.normalizedX < 0) currentButton.normalizedX = 0;
  		   				if(currentButton.normalizedY < 0) currentButton.normalizedY = 0;

  		   				// Keeps the square inside 4096: X 3900 with size 300 gives 4200, so X
  		   				// becomes 3796.
  		   				if((currentButton.normalizedX + currentButton.normalizedSize) > 4096)
  		   				{
  		   					currentButton.normalizedX = 4096 - currentButton.normalizedSize;
  		   				}

  		   				if((currentButton.normalizedY + currentButton.normalizedSize) > 4096)
  		   				{
  		   					currentButton.normalizedY = 4096 - currentButton.normalizedSize;
  		   				}
  		 			  	   	// Synchronize runs before _rect is read, so the centre test uses the
  		 			  	   	// new position.
  		 			  	   	currentButton.Synchronize();

  			   		  	   	x2 = (currentButton._rect.left + currentButton._rect.right) >> 1;
  			   		  	   	y2 = (currentButton._rect.top + currentButton._rect.bottom) >> 1;

  		   				// If the centre falls in the toolbar rectangle the move is reverted and
  		   				// resynchronized, so the item stays at its last position outside.
  		   				if((x2 >= left) && (x2 < right))
  		   				{
  		   					if((y2 >= top) && (y2 < bottom))
  		   					{
  		   		  			   	currentButton.normalizedX = oldNx;
  		   		  			   	currentButton.normalizedY = oldNy;
  		   		  			   	currentButton.Synchronize();
  		   					}
  		   				}
  		   			}
  		   			else
  		   			{
  		   				int x2, y2;
  		   	  		   	UIControl.Controller current = page.controls[g_buttonContact - CONTROL_ID_BASE];

  		   				int oldNx = current.normalizedX;
  		   				int oldNy = current.normalizedY;

  		  			   	current.normalizedX += (p0x - lp0x) * GaldenorActivityAds.g_screenWidthReversed;
  		  			   	current.normalizedY += (p0y - lp0y) * GaldenorActivityAds.g_screenHeightReversed;

  		   				if(current.normalizedX < 0) current.normalizedX = 0;
  		   				if(current.normalizedY < 0) current.normalizedY = 0;

  		   				// A circle's position is its centre; when X is below the radius this
  		   				// subtraction sets X equal to the radius, e.g. X 100 with radius 300
  		   				// becomes 300, putting the left edge at 0.
  		   				if((current.normalizedX - current.normalizedRadius) < 0)
  		   				{
  		   					current.normalizedX -= current.normalizedX - current.normalizedRadius;
  		   				}

  		   				if((current.normalizedY - current.normalizedRadius) < 0)
  		   				{
  		   					current.normalizedY -= current.normalizedY - current.normalizedRadius;
  		   				}


  		   				// Same bound on the far side: X 4000 with radius 300 becomes 3796.
  		   				if((current.normalizedX + current.normalizedRadius) > 4096)
  		   				{
  		   					current.normalizedX = 4096 - current.normalizedRadius;
  		   				}

  		   				if((current.normalizedY + current.normalizedRadius) > 4096)
  		   				{
  		   					current.normalizedY = 4096 - current.normalizedRadius;
  		   				}
  		 			  	   	current.Synchronize();

  			   		  	   	x2 = (current._rect.left + current._rect.right) >> 1;
  			   		  	   	y2 = (current._rect.top + current._rect.bottom) >> 1;

  		   				if((x2 >= left) && (x2 < right))
  		   				{
  		   					if((y2 >= top) && (y2 < bottom))
  		   					{
  		   		  			   	current.normalizedX = oldNx;
  		   		  			   	current.normalizedY = oldNy;
  		   		  			   	current.Synchronize();
  		   					}
  		   				}
  		   			}
  		   		}
  		   	}

  		   	// Two fingers down: resize the selection by the change in finger spread.
  		   	if((p0x != -1) && (p1x != -1))
  		   	{
  		   		if(g_buttonContact != -1)
  		   		{
  		   			// Spread is the Manhattan distance between the fingers: (100,200) and
  		   			// (400,600) give 300 + 400 = 700.
  		   			int zoom = Math.abs(p0x - p1x) + Math.abs(p0y - p1y);

  		   			if(g_lastZoom == -1)
  		   			{
  		   				g_lastZoom = zoom;
  		   			}

  		   			int delta = zoom - g_lastZoom;

  		   			if(g_buttonContact < CONTROL_ID_BASE)
  		   			{
  		   				UIControl.Button currentButton = page.buttons[g_buttonContact];
  		   				// Buttons grow by a quarter of the scaled change and controls by half:
  		   				// delta 20 with g_screenWidthReversed 4 adds 20 to a button size or 40 to
  		   				// a control radius; integer division truncates toward zero.
  		   				int ratio = GaldenorActivityAds.g_screenWidthReversed * delta / 4;

  		   				currentButton.normalizedSize += ratio;

  		   				// Size and radius stay within 256..2048 normalized units.
  		   				if(currentButton.normalizedSize < 256) currentButton.normalizedSize = 256;
  		   				if(currentButton.normalizedSize > 2048) currentButton.normalizedSize = 2048;
  		 			   	currentButton.Synchronize();
  		   			}
  		   			else
  		   			{
  		   				UIControl.Controller current = page.controls[g_buttonContact - CONTROL_ID_BASE];
  		   				int ratio = GaldenorActivityAds.g_screenWidthReversed * delta / 2;

  		   				current.normalizedRadius += ratio;

  		   				if(current.normalizedRadius < 256) current.normalizedRadius = 256;
  		   				if(current.normalizedRadius > 2048) current.normalizedRadius = 2048;
  		 			   	current.Synchronize();
  		   			}

 		   			g_lastZoom = zoom;
  		   		}
  		   	}

  		   	// Any frame with fewer than two fingers resets the pinch baseline.
  		   	if((p0x == -1) || (p1x == -1))
  		   	{
  		   		g_lastZoom = -1;
  		   	}
  		}
	}

	public static void Update()
	{
		// Mouse.Update runs first so the tracking code reads this frame's pointer positions.
		Mouse.Update();
		ApplyMoveAndScale();
	}

	/**
	 * Acts only with a selection on a valid page, reading it as a button index; the raw
	 * custom-button data is marked dirty before it changes.
	 */
	public static void TakeSnapshot(boolean square)
	{
		if(g_buttonContact != -1)
		{
			int currentPage = GaldenorActivityAds.g_currentPage;
			if(currentPage < UIControl.MAX_PAGES)
			{
				SettingsRepository.g_customButtonsRawDirty = true;

				UIControl.Page page = UIControl.g_pages[currentPage];
				UIControl.Button currentButton = page.buttons[g_buttonContact];
				// Bits 16..23 of the button type hold its image slot plus one; 0 means no slot
				// yet, so the slot with the smallest aging value is taken, the first one on ties.
				int newIndex = ((currentButton.type >> 16) & 255) - 1;
				if((currentButton.type & 0x00ff0000) == 0)
				{
					int oldValue = Integer.MAX_VALUE;
					newIndex = 0;
					for(int x=0; x<SettingsRepository.CUSTOM_BUTTONS_NBR; x++)
					{
						if(SettingsRepository.g_customButtonsAging[x] < oldValue)
						{
							newIndex = x;
							oldValue = SettingsRepository.g_customButtonsAging[x];
						}
					}
				}

				// Fills the slot's raw pixel array from the screen square at the button's
				// normalized position and size; the loop below then rewrites it in place.
				GaldenorActivityAds.SnapshotSquare(currentButton.normalizedX, currentButton.normalizedY, currentButton.normalizedSize, SettingsRepository.g_customButtonsRaw[newIndex]);
					
				Bitmap dest = SettingsRepository.g_customButtons[newIndex];
				int [] alphaShape = (square) ? (RawData.g_customButtonAlpha2) : (RawData.g_customButtonAlpha);

				int x, y;

				for(y=0; y<SettingsRepository.CUSTOM_BUTTONS_WIDTH; y++)
				{
					for(x=0; x<SettingsRepository.CUSTOM_BUTTONS_WIDTH; x++)
					{
						// y is packed from bit 6 up, so rows are 64 pixels wide; alphaShape and
						// the raw array share this index.
						int pos = (y << 6) | x;

						int a = alphaShape[pos];

						int col = SettingsRepository.g_customButtonsRaw[newIndex][pos];

						// Round buttons get a fully transparent last column.
						if((x == 63) && (!square)) a = 0;

						// Each channel is scaled by a/128 and alpha is 1.5 times a, so a of 128
						// keeps the colour with alpha 192; the byte at bit 16 moves to bit 0 and
						// the byte at bit 0 to bit 16, exchanging the red and blue positions.
						int alpha = a + (a >> 1);

						col = (((((col >> 16) & 255) * a) >> 7) |
							((((col >> 8) & 255) * a) >> 7) << 8 |
							(((col & 255) * a) >> 7) << 16 |
							(alpha << 24));

						// Writing to both the raw array and the Bitmap keeps them holding the same
						// pixels.
						SettingsRepository.g_customButtonsRaw[newIndex][pos] = col;
						dest.setPixel(x, y, col);
					}
				}

				// Records the chosen slot in bits 16..23 and flags the button so its bitmap is
				// rebuilt.
				currentButton.type &= 0xff00ffff;
				currentButton.type |= ((newIndex + 1) << 16);
				currentButton._bitmapDirty = true;

				// Timestamp in minutes; the slot with the smallest value is reused first.
				SettingsRepository.g_customButtonsAging[newIndex] = (int)((Calendar.getInstance().getTimeInMillis() / 60000L) - 22022193L);
			}
		}
	}

	public static boolean IsVisible()
	{
		// Only GONE counts as hidden, matching the two states Show sets.
		return(g_view.getVisibility() != View.GONE);
	}

	/**
	 * Yes handler of the remove dialog: disables the selected item, clears the selection and
	 * refreshes the template; without a selection or a valid page it does nothing.
	 */
	public static class RemoveClickListenerYes implements DialogInterface.OnClickListener
    {
		public RemoveClickListenerYes()
		{
		}
		public void onClick(DialogInterface dialog, int which)
		{
			int currentPage = GaldenorActivityAds.g_currentPage;

			if(currentPage < UIControl.MAX_PAGES)
			{
				UIControl.Page page = UIControl.g_pages[currentPage];
				if(g_buttonContact != -1)
				{
					if(g_buttonContact < CONTROL_ID_BASE)
					{
						UIControl.Button currentButton = page.buttons[g_buttonContact];
						currentButton.enable = 0;
						currentButton.Synchronize();
						g_buttonContact = -1;
					}
					else
					{
						UIControl.Controller current = page.controls[g_buttonContact - CONTROL_ID_BASE];
						current.enable = 0;
						current.Synchronize();
						g_buttonContact = -1;
					}

					UIControl.UpdateCurrentTemplate();
				}
			}
		}
    }

	/**
	 * No handler of the remove dialog; it leaves all state unchanged.
	 */
	public static class RemoveClickListenerNo implements DialogInterface.OnClickListener
    {
		public RemoveClickListenerNo()
		{
		}
		public void onClick(DialogInterface dialog, int which)
		{
		}
    }

	/**
	 * Serves every toolbar button: first clears a selection whose item is disabled, then acts on
	 * the clicked view's ID.
	 */
	class ClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			int currentPage = GaldenorActivityAds.g_currentPage;

			if(currentPage < UIControl.MAX_PAGES)
			{
				UIControl.Page page = UIControl.g_pages[currentPage];

				if(g_buttonContact != -1)
				{
					if(g_buttonContact < CONTROL_ID_BASE)
					{
						UIControl.Button currentButton = page.buttons[g_buttonContact];
						if(currentButton.enable == 0)
						{
							g_buttonContact = -1;
						}
					}
					else
					{
						UIControl.Controller current = page.controls[g_buttonContact - CONTROL_ID_BASE];
						if(current.enable == 0)
						{
							g_buttonContact = -1;
						}
					}
				}

				switch(v.getId())
				{
		        	case R.id.moveAndScale:
		        	{
		        		g_showMapping = g_showMapping ? false : true;
		        	} break;
		        	case R.id.pageSetup:
		        	{
		        		Dialogs.Popup(g_owner, R.string.pageSetupMenu, R.array.pageSetupMenu);
		        	} break;
		        	case R.id.properties:
		        	{
		        		// Chooses the button or control property menu by the selection's ID range,
		        		// or shows a missing-selection toast.
		        		if(g_buttonContact != -1)
		        		{
		        			if(g_buttonContact < CONTROL_ID_BASE)
		        			{
		        				Dialogs.Popup(g_owner, R.string.buttonPropertiesTitle, R.array.buttonPropertiesMenu);
		        			}
		        			else
		        			{
		        				Dialogs.Popup(g_owner, R.string.controlPropertiesTitle, R.array.controlPropertiesMenu);
		        			}
		        		}
		        		else
		        		{
		        			Dialogs.Toast(R.string.MissingSelection);
		        		}
		        	} break;
		        	case R.id.back:
		        	{
		        		// Back leaves the editor by hiding sub-views and showing Pages.
		        		GaldenorActivityAds.HideSubViews();
		        		Pages.Show(Pages._SHOW_ALL);
		        	} break;
		        	case R.id.remove:
		        	{
		        		if(g_buttonContact != -1)
		        		{
		        			// Removal waits for the Yes handler, which reads the selection again
		        			// when pressed.
		        			Dialogs.MessageBox(R.string.removeButtonMessage, R.string.yes, R.string.no, new RemoveClickListenerYes(), new RemoveClickListenerNo());
		        		}
		        		else
		        		{
		        			Dialogs.Toast(R.string.MissingSelection);
		        		}
		        	} break;
		        	case R.id.add:
		        	{
		        		// The selection is cleared before ButtonsRepository opens in add mode.
		        		g_buttonContact = -1;
		        		GaldenorActivityAds.HideSubViews();
		        		ButtonsRepository.Show(ButtonsRepository._SHOW_ALL, ButtonsRepository.MODE_ADD);
		        	} break;
				}
			}
		}
	}
}
