/*
 * Builds an overlay menu whose buttons send key presses, commands and setting toggles through
 * GaldenorActivityAds. Init inflates the layout, points every button at one shared ClickListener
 * and hides the menu; Show and IsVisible only set or read its visibility. ClickListener dispatches
 * on the button id. Toggle buttons flip a flag in SettingsRepository and push the new value as 1
 * or 0, key buttons queue a key code, and window buttons send Commands values. Closing the app and
 * choosing a window go through dialogs whose listeners send the final command.
 */
package com.galdenor.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.galdenor.clientads.R;

/**
 * Static overlay menu whose buttons forward to GaldenorActivityAds or open dialogs. Init must run
 * before Show or IsVisible.
 */
public class TopPage
{
	public static final int KEYCODE_ESCAPE				=	111;
	public static final int _HIDE_ALL 					= 		-1;
	public static final int _SHOW_ALL 					= 		1;
	public static Activity 			g_owner				=		null;
	private static View 			g_pagesMenu			=		null;
	private static ClickListener	g_clickListener		=		null;
	
	public static void Init (Activity owner)
	{
		g_owner = owner;
		LayoutInflater inflate = (LayoutInflater)g_owner.getSystemService( Activity.LAYOUT_INFLATER_SERVICE);
		g_pagesMenu = inflate.inflate(R.layout.toppage, null);
		// ClickListener is an inner class, so a throwaway TopPage instance serves as its enclosing
		// object.
		g_clickListener = (new TopPage ()).new ClickListener ();
		
		Button b;

		// Back
		b = (Button) g_pagesMenu.findViewById(R.id.back);
		b.setOnClickListener(g_clickListener);
		
		// Sound Quality
		b = (Button) g_pagesMenu.findViewById(R.id.soundQuality);
		b.setOnClickListener(g_clickListener);

		// Image Quality
		b = (Button) g_pagesMenu.findViewById(R.id.imageQuality);
		b.setOnClickListener(g_clickListener);

		// Toggle window mode
		b = (Button) g_pagesMenu.findViewById(R.id.windowMode);
		b.setOnClickListener(g_clickListener);

		b = (Button) g_pagesMenu.findViewById(R.id.spEscape);
		b.setOnClickListener(g_clickListener);
		
		b = (Button) g_pagesMenu.findViewById(R.id.spUpArrow);
		b.setOnClickListener(g_clickListener);

		b = (Button) g_pagesMenu.findViewById(R.id.spDownArrow);
		b.setOnClickListener(g_clickListener);

		b = (Button) g_pagesMenu.findViewById(R.id.spY);
		b.setOnClickListener(g_clickListener);

		b = (Button) g_pagesMenu.findViewById(R.id.spN);
		b.setOnClickListener(g_clickListener);

		b = (Button) g_pagesMenu.findViewById(R.id.spSpaceBar);
		b.setOnClickListener(g_clickListener);

		b = (Button) g_pagesMenu.findViewById(R.id.key_Enter);
		b.setOnClickListener(g_clickListener);

		// Toggle sound on|off
		b = (Button) g_pagesMenu.findViewById(R.id.toggleSound);
		b.setOnClickListener(g_clickListener);

		// Switch to desktop
		b = (Button) g_pagesMenu.findViewById(R.id.desktop);
		b.setOnClickListener(g_clickListener);

		// Show keyboard
		b = (Button) g_pagesMenu.findViewById(R.id.spShowKeyboard);
		b.setOnClickListener(g_clickListener);

		// Switch window
		b = (Button) g_pagesMenu.findViewById(R.id.prevWindow);
		b.setOnClickListener(g_clickListener);

		b = (Button) g_pagesMenu.findViewById(R.id.nextWindow);
		b.setOnClickListener(g_clickListener);

		// Toggle automatic focus
		b = (Button) g_pagesMenu.findViewById(R.id.ToggleFocus);
		b.setOnClickListener(g_clickListener);

		// Stop|Start this device as a controller
		b = (Button) g_pagesMenu.findViewById(R.id.toggleGameController);
		b.setOnClickListener(g_clickListener);

		// Hide|show mouse cursor
		b = (Button) g_pagesMenu.findViewById(R.id.mouseCursor);
		b.setOnClickListener(g_clickListener);

		// Select window to show
		b = (Button) g_pagesMenu.findViewById(R.id.selectWindow);
		b.setOnClickListener(g_clickListener);

		// Close app
		b = (Button) g_pagesMenu.findViewById(R.id.closeApp);
		b.setOnClickListener(g_clickListener);

		// The menu starts hidden.
		Show (_HIDE_ALL);
	}

	public static View GetView ()
	{
		return g_pagesMenu;
	}
	
	/**
	 * Any value other than _HIDE_ALL shows the menu; no data is loaded on the way.
	 */
	public static void Show (int display)
	{
		if (display != _HIDE_ALL)
			g_pagesMenu.setVisibility(View.VISIBLE);
		else
			g_pagesMenu.setVisibility(View.GONE);
	}
	
	public static boolean IsVisible ()
	{
		// Returns true for INVISIBLE as well as VISIBLE; only GONE counts as hidden.
		return (g_pagesMenu.getVisibility () == View.GONE) ? false:true;
	}
		
	
	/*
	 * -----------------------------------------------------
	 *                    Listeners
	 * -----------------------------------------------------
	 */
	
	// Close app confirmation
	public class CloseAppClickListenerYes implements android.content.DialogInterface.OnClickListener
	{
		public void onClick (DialogInterface dialog, int which)
		{
			GaldenorActivityAds.SendCommand (Commands.CLOSE_APP, 0);
		}
	}

	/**
	 * Passed as the second MessageBox listener; choosing no sends nothing.
	 */
	public class CloseAppClickListenerNo implements android.content.DialogInterface.OnClickListener
	{
		public void onClick (DialogInterface dialog, int which)
		{
		}
	}

	// Button Listener
	class ClickListener implements View.OnClickListener
	{
		public void onClick (View v)
		{
			switch (v.getId())
			{
				// The mask keeps values 0 to 7, so page 13 (binary 1101) becomes 5. PageUpdated is
				// called after the page is set.
				case R.id.back:
				{
					// Keep only the lower 3 bits of the current page
					GaldenorActivityAds.SetCurrentPage ((GaldenorActivityAds.GetCurrentPage()) & 7);
					GaldenorActivityAds.PageUpdated ();
				}
				break;
				
				case R.id.ToggleFocus:
				{
					// The flag is flipped first so the value pushed next matches the stored
					// setting.
					SettingsRepository.g_disableAutoFocus = !SettingsRepository.g_disableAutoFocus;
					// Sends 1 when auto focus is now disabled and 0 when it is enabled again.
					GaldenorActivityAds.DisableAutoFocus (SettingsRepository.g_disableAutoFocus ? (1):0);
				}
					break;
					
				case R.id.toggleGameController:
				{
					SettingsRepository.g_useAsController = !SettingsRepository.g_useAsController;
					// Same pattern: 1 while the device acts as a controller, 0 otherwise.
					GaldenorActivityAds.UseGaldenorAsController (SettingsRepository.g_useAsController ? (1):0);
				}
					break;
					
				case R.id.soundQuality:
				{
					// Stored quality is shifted down by one to get the radio index. Quality 3
					// preselects index 2 and quality 1 index 0, while quality 0 gives -1.
					int value = ((SettingsRepository.g_soundQuality == 0) ? -1:SettingsRepository.g_soundQuality - 1);
					Dialogs.PopupRadio(g_owner, R.string.soundQuality, value, R.array.soundQualityMenu);
				}
				break;

				case R.id.imageQuality:
				// Image quality is passed as the radio index without any shift.
				Dialogs.PopupRadio(g_owner, R.string.imageQuality, SettingsRepository.g_imageQuality, R.array.imageQualityMenu);
				break;
				
				case R.id.windowMode:
				GaldenorActivityAds.ToggleWindowMode ();
				break;

				case R.id.spEscape:
				// Each key button queues its KeyEvent code through KeyDelayed rather than sending
				// it at once.
				GaldenorActivityAds.KeyDelayed (KeyEvent.KEYCODE_ESCAPE);
				break;
				
				case R.id.spUpArrow:
				GaldenorActivityAds.KeyDelayed (KeyEvent.KEYCODE_DPAD_UP);
				break;
				
				case R.id.spDownArrow:
				GaldenorActivityAds.KeyDelayed (KeyEvent.KEYCODE_DPAD_DOWN);
				break;
				
				case R.id.spY:
				GaldenorActivityAds.KeyDelayed (KeyEvent.KEYCODE_Y);
				break;
				
				case R.id.spN:
				GaldenorActivityAds.KeyDelayed (KeyEvent.KEYCODE_N);
				break;
				
				case R.id.spSpaceBar:
				GaldenorActivityAds.KeyDelayed (KeyEvent.KEYCODE_SPACE);
				break;
				
				case R.id.key_Enter:
				GaldenorActivityAds.KeyDelayed (KeyEvent.KEYCODE_ENTER);
				break;
				
				case R.id.spShowKeyboard:
				Keyboard.Show(g_owner);
				break;
				
				case R.id.prevWindow:
				GaldenorActivityAds.SendCommand (Commands.PREV_WINDOWS, 0);
				break;
				
				case R.id.nextWindow:
				GaldenorActivityAds.SendCommand (Commands.NEXT_WINDOWS, 0);
				break;
				
				case R.id.toggleSound:
					SettingsRepository.g_soundEnable = !SettingsRepository.g_soundEnable;
					// Muting sends 0 but leaves g_soundQuality untouched, so unmuting restores the
					// previous quality.
					GaldenorActivityAds.SetSoundQuality (SettingsRepository.g_soundEnable ? SettingsRepository.g_soundQuality : 0);
					// The toast text follows the new state.
					Dialogs.Toast (SettingsRepository.g_soundEnable ? R.string.toggleSound1:R.string.toggleSound0);
					break;
					
				case R.id.mouseCursor:
					SettingsRepository.g_disableMouseCursor = !SettingsRepository.g_disableMouseCursor;
					GaldenorActivityAds.DisableMouseCursor (SettingsRepository.g_disableMouseCursor ? (1):0);
					break;
					
				case R.id.desktop:
					GaldenorActivityAds.RequestDesktop ();
					break;
					
				case R.id.closeApp:
				{
					// Nothing is sent here; CLOSE_APP goes out only when the yes listener runs.
					Dialogs.MessageBox(R.string.closeAppQuestion, R.string.yes, R.string.no, new CloseAppClickListenerYes (), new CloseAppClickListenerNo ());
					break;
				}

				case R.id.selectWindow:
				{
				    // With zero windows the branch is skipped and no dialog appears.
				    int nbrWindows = GaldenorActivityAds.GetWindowsListCount ();
					if (nbrWindows > 0)
					{
						CharSequence[] windows = new CharSequence[nbrWindows];
						// Titles are filled in window-index order, so a dialog row number equals
						// the index its title was read from.
						for (int x = 0; x < nbrWindows; x++)
						{
							// Each title is read into a fresh 50-byte buffer and decoded with the
							// default charset up to its first zero byte.
							byte [] title = new byte[50];
							GaldenorActivityAds.GetWindowsInfo(x, title);
							int length = 0;
							while (title[length] != 0) length++;
							windows[x] = new String (title, 0, length);
						}
						
						AlertDialog.Builder builder = new AlertDialog.Builder(g_owner);
						builder.setTitle(R.string.windows);
						builder.setItems(windows, new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int item) {
						        // The tapped row index becomes the LAUNCH_WINDOWS argument,
						        // matching the x used to read that title.
						        GaldenorActivityAds.SendCommand(Commands.LAUNCH_WINDOWS, item);
						    }
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				}
				break;
			}
			
		}
	}
	
}
