/*
 * Applies the user's choices from menus and text entry to shared settings, page layouts and the
 * native side. ApplyEvent takes the resource id of the menu array that was shown and the chosen
 * position, and sends them to one handler per menu. ApplyEventInput does the same for typed text.
 * Some handlers change state at once, for example by storing a value in SettingsRepository and
 * calling a GaldenorActivityAds setter. Others open a further radio dialog over another array that
 * ApplyEvent also handles, so one choice can lead to another. Handlers that edit controls work on
 * the button or controller on the current page that EditPages.g_buttonContact selects.
 */
package com.galdenor.client;

import android.app.Activity;

import com.galdenor.clientads.R;

/**
 * Static handlers that turn a menu choice or text entry into a settings change. Every handler
 * casts the Activity to GaldenorActivityAds, so callers must pass that type or the cast throws.
 */
public class InternalEvents 
{
	/**
	 * Dispatches on the menu array's resource id; pos is the index of the chosen item. An id with
	 * no case is ignored. Every case but the context and gamepad menus casts a to
	 * GaldenorActivityAds before the handler runs.
	 */
	static public void ApplyEvent( Activity a, int resourceId, int pos )
	{
		switch( resourceId )
		{
			case R.array.soundQualityMenu:
				ApplySoundQuality( (GaldenorActivityAds)a, resourceId, pos );
				break;
			
			case R.array.imageQualityMenu:
				ApplyImageQuality( (GaldenorActivityAds)a, resourceId, pos );
				break;
			
			case R.array.pageModeMenu:
				ApplyPageMode( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.defaultPageModeTemplate:
				ApplyPageModeTemplate( (GaldenorActivityAds)a, resourceId, pos );
				break;				
				
			case R.array.buttonPropertiesMenu:
				ApplyButtonProperties( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.buttonTypeMenu:
				ApplyButtonType( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
				
			case R.array.pageSetupMenu:
				ApplyPageSetup( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.controlPropertiesMenu:
				ApplyControlProperties( (GaldenorActivityAds)a, resourceId, pos );
				break;
			
			case R.array.padKeyMenu:
				ApplyPadKey( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.padKeyMenuGenericTemplate:
				ApplyPadKeyTemplate( (GaldenorActivityAds)a, resourceId, pos );
				break;	
			
			case R.array.padMouseMenu:
				ApplyMouseKey( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.deadZoneMenu:
				ApplyDeadZoneKey( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.deadZoneMenuTemplate:
				ApplyDeadZoneKeyTemplate( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.accelerometerMenu:
				ApplyAccelerometer( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.accelerometerMenuToggle:
				ApplyAccelerometerToggle( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.accelerometerMenuMapping:
				ApplyAccelerometerMapping( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.displayPosMenu:
				ApplyDisplayMenuPos( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.displayMenu:
				ApplyDisplayMenu( (GaldenorActivityAds)a, resourceId, pos );
				break;			
				
			case R.array.displayMenuToggle:
				ApplyDisplayMenuToggle( (GaldenorActivityAds)a, resourceId, pos );
				break;				
				
			case R.array.shapeMenu:
				ApplySnapshot( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.serverSelection:
				ApplyServerSelection( (GaldenorActivityAds)a, resourceId, pos );
				break;
				
			case R.array.gyro:
				ApplyAccelerometerMode( (GaldenorActivityAds)a, resourceId, pos );
				break;

			case R.array.contextMenu:
				// The context menu goes to the static activity instance, not to a, so it never
				// needs the cast.
				GaldenorActivityAds.g_this.SelectContextMenuOption( pos );
				break;

			case R.array.gamepadSelectorMenu:
				// The selection index is stored as the gamepad number and then sent, so the
				// command always carries the stored value.
				SettingsRepository.g_currentGamepad = pos; 
				GaldenorActivityAds.SendCommand( Commands.GAMEPAD_SELECTOR, SettingsRepository.g_currentGamepad );
				break;

		}	
	}
	
	/**
	 * Handles text typed for an edit target; resourceId is a view id here, not an array id, and
	 * unmatched ids are ignored.
	 */
	static public void ApplyEventInput( Activity a, int resourceId, String s )
	{
		switch( resourceId )
		{
			case R.id.hardwareSlotsEditButton:
				// Renames the slot at the current mapping index, then refreshes the slot display
				// so the new name shows.
				HardwareMapping.g_mappingsKeySlot[HardwareMapping.g_currentMapping].name = s;
				Settings.UpdateMappingSlots();						
				break;
				
			case R.id.yourTemplates:
				// The rename is dropped unless a template page is being edited (not -1) and its
				// index is below USER_TEMPLATES_NBR.
				if( TemplatesPage.g_currentEditTemplatePage != -1 && TemplatesPage.g_currentEditTemplatePage < SettingsRepository.USER_TEMPLATES_NBR )
				{
					SettingsRepository.g_userPages[TemplatesPage.g_currentEditTemplatePage].name = s;
					TemplatesPage.UpdateYourTemplatesView();
				}	
				break;
		}
	}
	
	static public void ApplySoundQuality( GaldenorActivityAds a, int resourceId, int pos )
	{
		// Stored quality is one more than the menu index, so the first item gives 1. When sound is
		// off the native side gets 0 while the chosen level stays stored.
		SettingsRepository.g_soundQuality = pos + 1;
		GaldenorActivityAds.SetSoundQuality( SettingsRepository.g_soundEnable ? SettingsRepository.g_soundQuality : 0 );
	}

	static public void ApplyImageQuality( GaldenorActivityAds a, int resourceId, int pos )
	{
		SettingsRepository.g_imageQuality = pos;
		GaldenorActivityAds.SetImageQuality( pos );
	}
	
	static public void ApplyPageMode( GaldenorActivityAds a, int resourceId, int pos )
	{	
		// Only the upper bound is checked; an index at or above MAX_PAGES is not an editable page,
		// so the choice is ignored.
		if( GaldenorActivityAds.g_currentPage < UIControl.MAX_PAGES )
		{
			UIControl.Page p = UIControl.g_pages[GaldenorActivityAds.g_currentPage];
			p.pageMode = pos;
			GaldenorActivityAds.SetPageMode( GaldenorActivityAds.g_currentPage, pos );
			UIControl.UpdateCurrentTemplate();
		}	
	}
	
	static public void ApplyButtonProperties( GaldenorActivityAds a, int resourceId, int pos )
	{
		switch( pos )
		{
			case 0: 
				ButtonProperties.Show( ButtonProperties._SHOW_KEYBOARD );
				break;
				
			case 1:
				if( GaldenorActivityAds.g_currentPage < UIControl.MAX_PAGES )
				{
					final UIControl.Page p = UIControl.g_pages[GaldenorActivityAds.g_currentPage];
					// The low four bits of the touched button's type preselect the radio item, so
					// the list opens on the current type.
					Dialogs.PopupRadio( a, R.string.buttonPropertiesMenu_1, p.buttons[EditPages.g_buttonContact].type & 0xf, R.array.buttonTypeMenu );
				}	
				break;
				
			case 2:
				GaldenorActivityAds.HideSubViews();
				ButtonsRepository.Show( ButtonsRepository._SHOW_ALL, ButtonsRepository.MODE_BUTTON_ICON );
				break;
				
			case 3:
				Dialogs.Popup( a, R.string.shapeTitle, R.array.shapeMenu );
				break;
		}
		
		// Runs for every position, including ones with no case, and before any dialog opened above
		// returns a choice.
		UIControl.UpdateCurrentTemplate();
	}
	
	static public void ApplyButtonType( GaldenorActivityAds a, int resourceId, int pos )
	{
		if( GaldenorActivityAds.g_currentPage < UIControl.MAX_PAGES )
		{
			final UIControl.Page p = UIControl.g_pages[GaldenorActivityAds.g_currentPage];
			final UIControl.Button b = p.buttons[EditPages.g_buttonContact];
			
			// Replaces only the low four bits and keeps the bits above them, e.g. type 0x25 with
			// pos 3 becomes 0x23.
			b.type = ( b.type & ~0xf ) | pos;
			// Synchronize follows the field change so the button picks up the new type before the
			// edit page is rebuilt.
			b.Synchronize();

			GaldenorActivityAds.HideSubViews();
			// Hides sub views and shows the full edit page again, then refreshes the template, so
			// the user returns to editing with the change applied.
			EditPages.Show( EditPages._SHOW_ALL );
			UIControl.UpdateCurrentTemplate();
		}		
	}
	
	static public void ApplyPageSetup( GaldenorActivityAds a, int resourceId, int pos )
	{
		switch( pos )
		{
			case 0:
				if( GaldenorActivityAds.g_currentPage < UIControl.MAX_PAGES )
				{
					UIControl.Page p = UIControl.g_pages[GaldenorActivityAds.g_currentPage];
					// Opens the page-mode list with the page's current mode preselected; its
					// choice is routed to ApplyPageMode.
					Dialogs.PopupRadio( a, R.string.pageModeMenu, p.pageMode, R.array.pageModeMenu );
				}	
				break;
				
			case 1:
				Dialogs.Popup( a, R.string.accelerometer, R.array.accelerometerMenu );
				break;
				
			case 2:
				Dialogs.Popup( a, R.string.display, R.array.displayMenu );
				break;
		}
	}	
	
	static public void ApplyControlProperties( GaldenorActivityAds a, int resourceId, int pos )
	{
		switch( pos )
		{
			case 0:
				if( GaldenorActivityAds.g_currentPage < UIControl.MAX_PAGES )
				{
					// Controller contacts are numbered from CONTROL_ID_BASE, so subtracting it
					// gives the index into controls; e.g. base plus 2 selects controls[2].
					int idx = EditPages.g_buttonContact - EditPages.CONTROL_ID_BASE;
					final UIControl.Page p = UIControl.g_pages[GaldenorActivityAds.g_currentPage];
					final UIControl.Controller c = p.controls[idx];
					
					// Which dialog opens depends on the controller type: directional pads get key
					// choices, mouse types get a two-item list. Any other type opens nothing.
					switch( c.type )
					{
						case UIControl.ControllerType.CT_4Ways:
						case UIControl.ControllerType.CT_8Ways:
						case UIControl.ControllerType.CT_8WaysLR:
						case UIControl.ControllerType.CT_Analog8Ways:
						{
							Dialogs.PopupRadio( a, R.string.padKeyTitle, c.key, R.array.padKeyMenu );
						}
							break;
							
						case UIControl.ControllerType.CT_MouseMove:
						case UIControl.ControllerType.CT_AnalogMouse:
						{
							// Item 0 is preselected for the normal mouse types and item 1 for the
							// InvY types, so the list opens on the current orientation.
							Dialogs.PopupRadio( a, R.string.padMouseTitle, 0, R.array.padMouseMenu );
						}
							break;
							
						case UIControl.ControllerType.CT_MouseMoveInvY:
						case UIControl.ControllerType.CT_AnalogMouseInvY:
						{
							Dialogs.PopupRadio( a, R.string.padMouseTitle, 1, R.array.padMouseMenu );
						}
							break;								
					}					
				}
				break;
				
			case 1:
				GaldenorActivityAds.HideSubViews();
				ButtonsRepository.Show( ButtonsRepository._SHOW_CONTROLLERS, ButtonsRepository.MODE_CONTROLLER_TYPE );
				break;
				
			case 2:
				if( GaldenorActivityAds.g_currentPage < UIControl.MAX_PAGES )
				{
					int idx = EditPages.g_buttonContact - EditPages.CONTROL_ID_BASE;
					final UIControl.Page p = UIControl.g_pages[GaldenorActivityAds.g_currentPage];
					final UIControl.Controller c = p.controls[idx];
						
					// The dead zone dialog opens on the controller's current dead zone index, and
					// its choice comes back through ApplyDeadZoneKey.
					Dialogs.PopupRadio( a, R.string.deadZoneTitle, c.normalizedMinRadiusIdx, R.array.deadZoneMenu );
				}				
				break;
				
		}

		UIControl.UpdateCurrentTemplate();
	}	
	
	static public void ApplyPadKey( GaldenorActivityAds a, int resourceId, int pos )
	{
		if( GaldenorActivityAds.g_currentPage < UIControl.MAX_PAGES )
		{
			int idx = EditPages.g_buttonContact - EditPages.CONTROL_ID_BASE;
			final UIControl.Page p = UIControl.g_pages[GaldenorActivityAds.g_currentPage];
			final UIControl.Controller c = p.controls[idx];
			
			// The radio position is stored as the key, the same value ApplyControlProperties used
			// to preselect the list.
			c.key = pos;
			c.Synchronize();			

			GaldenorActivityAds.HideSubViews();
			EditPages.Show( EditPages._SHOW_ALL );
			UIControl.UpdateCurrentTemplate();
		}			
	}
	
	static public void ApplyMouseKey( GaldenorActivityAds a, int resourceId, int pos )
	{
		if( GaldenorActivityAds.g_currentPage < UIControl.MAX_PAGES )
		{
			int idx = EditPages.g_buttonContact - EditPages.CONTROL_ID_BASE;
			final UIControl.Page p = UIControl.g_pages[GaldenorActivityAds.g_currentPage];
			final UIControl.Controller c = p.controls[idx];
					
			// choice 0 and 1 switch between the paired control types 3/4 and 6/7
			switch( c.type )
			{
				case UIControl.ControllerType.CT_MouseMove:
					if( pos == 1 )
						c.type = UIControl.ControllerType.CT_MouseMoveInvY;
					break;
					
				case UIControl.ControllerType.CT_MouseMoveInvY:
					if( pos == 0 )
						c.type = UIControl.ControllerType.CT_MouseMove;
					break;
						
				case UIControl.ControllerType.CT_AnalogMouse:
					if( pos == 1 )
						c.type = UIControl.ControllerType.CT_AnalogMouseInvY;
					break;
					
				case UIControl.ControllerType.CT_AnalogMouseInvY:
					if( pos == 0 )
						c.type = UIControl.ControllerType.CT_AnalogMouse;
					break;
			}			
			
			// Synchronize runs even when the type did not change, e.g. choosing item 1 on a type
			// that is already InvY.
			c.Synchronize();			

			GaldenorActivityAds.HideSubViews();
			EditPages.Show( EditPages._SHOW_ALL );
			UIControl.UpdateCurrentTemplate();
		}			
	}	
	
	static public void ApplyDeadZoneKey( GaldenorActivityAds a, int resourceId, int pos )
	{
		if( GaldenorActivityAds.g_currentPage < UIControl.MAX_PAGES )
		{
			int idx = EditPages.g_buttonContact - EditPages.CONTROL_ID_BASE;
			final UIControl.Page p = UIControl.g_pages[GaldenorActivityAds.g_currentPage];
			final UIControl.Controller c = p.controls[idx];
				
			// The position is stored as an index, not a radius, matching the value the dialog
			// preselects from.
			c.normalizedMinRadiusIdx = pos;
			c.Synchronize();			

			GaldenorActivityAds.HideSubViews();
			EditPages.Show( EditPages._SHOW_ALL );
			UIControl.UpdateCurrentTemplate();
		}			
	}	
	
	static public void ApplyAccelerometer( GaldenorActivityAds a, int resourceId, int pos )
	{
		switch( pos )
		{
			case 0:
				// Item 0 means enabled and item 1 disabled, the same reading
				// ApplyAccelerometerToggle uses for pos.
				Dialogs.PopupRadio( a, R.string.accelerometer, SettingsRepository.g_accelerometerEnable ? 0 : 1, R.array.accelerometerMenuToggle );
				break;
				
			case 1:
				Dialogs.PopupRadio( a, R.string.accelerometerMapping, GaldenorActivityAds.GetAccelerometerMapping(), R.array.accelerometerMenuMapping );
				break;				
		}
	}
	
	static public void ApplyAccelerometerToggle( GaldenorActivityAds a, int resourceId, int pos )
	{
		SettingsRepository.g_accelerometerEnable = ( pos == 0 );
		// Sensor states are updated from the new flag before the native side is told.
		SensorInput.UpdateStates();
		// Flip X sets bit 16 and flip Y bit 8, and the mode is ORed in; e.g. flip X on, flip Y off
		// and mode 2 give 18.
		int flags =	( SettingsRepository.g_gyroFlipX ? 16 : 0 ) | ( SettingsRepository.g_gyroFlipY ? 8 : 0 ) | SettingsRepository.g_accelerometerMode;
		GaldenorActivityAds.SetAccelerometerValues( SettingsRepository.g_accelerometerEnable ? 1 : 0, 0, 0, 0, flags );
	}
	
	static public void ApplyAccelerometerMapping( GaldenorActivityAds a, int resourceId, int pos )
	{
		// The mapping goes to the native side first and is then kept in settings, so a later
		// GetAccelerometerMapping preselect matches it.
		GaldenorActivityAds.SetAccelerometerMapping( pos );
		SettingsRepository.g_accelerometerMapping = pos;
	}
	
	static public void ApplyAccelerometerMode( GaldenorActivityAds a, int resourceId, int pos )
	{
		// Only stored here; within this file the mode reaches the native side only through the
		// flags built in ApplyAccelerometerToggle.
		SettingsRepository.g_accelerometerMode = pos;
	}	
	
	static public void ApplyDisplayMenu( GaldenorActivityAds a, int resourceId, int pos )
	{
		switch( pos )
		{
			case 0:
				// Item 0 stands for page display on, the same meaning ApplyDisplayMenuToggle gives
				// pos 0.
				Dialogs.PopupRadio( a, R.string.display, SettingsRepository.g_displayPage ? 0 : 1, R.array.displayMenuToggle );
				break;
				
			case 1:
				Dialogs.PopupRadio( a, R.string.displayPos, SettingsRepository.g_displayPagePos, R.array.displayPosMenu );
				break;
		}
	}	
	
	static public void ApplyDisplayMenuToggle( GaldenorActivityAds a, int resourceId, int pos )
	{
		SettingsRepository.g_displayPage = ( pos == 0 );
	}	
	
	static public void ApplyDisplayMenuPos( GaldenorActivityAds a, int resourceId, int pos )
	{
		SettingsRepository.g_displayPagePos = pos;
	}
	
	static public void ApplyDeadZoneKeyTemplate( GaldenorActivityAds a, int resourceId, int pos )
	{
		// Stores the dead zone used as the default when loading a template, then shows the whole
		// settings view again.
		SettingsRepository.g_defautLoadTemplateDeadZone = pos;
		
		GaldenorActivityAds.HideSubViews();
		Settings.Show( Settings._SHOW_ALL );
	}	
	
	static public void ApplyPadKeyTemplate( GaldenorActivityAds a, int resourceId, int pos )
	{
		SettingsRepository.g_defautLoadTemplateControlKeyboardType = pos;
		// The default controller key type is stored and also passed to the native side at once.
		GaldenorActivityAds.SetDefaultControllerType( pos );
		
		GaldenorActivityAds.HideSubViews();
		Settings.Show( Settings._SHOW_ALL );
	}	
	
	static public void ApplyPageModeTemplate( GaldenorActivityAds a, int resourceId, int pos )
	{
		// Only the stored default page mode changes; the settings view is then rebuilt.
		SettingsRepository.g_defaultLoadPageMode = pos;
		
		GaldenorActivityAds.HideSubViews();
		Settings.Show( Settings._SHOW_ALL );
	}		

	static public void ApplySnapshot( GaldenorActivityAds a, int resourceId, int pos )
	{
		switch( pos )
		{
			case 0:
				// Choice 0 takes a snapshot with false and choice 1 with true; other positions do
				// nothing.
				EditPages.TakeSnapshot( false );
				break;
				
			case 1:
				EditPages.TakeSnapshot( true );
				break;				
		}
	}	
	
	static public void ApplyServerSelection( GaldenorActivityAds a, int resourceId, int pos )
	{
		switch( pos )
		{		
			case 0:
				// Reads the entry at the selected index; each of its four string fields must be
				// non-null for length() to work.
				int localIpLen = SettingsRepository.g_serversList[ServersList.g_serverSelected].m_localIp.length();
				int internetIPLen = SettingsRepository.g_serversList[ServersList.g_serverSelected].m_internetIp.length();
				int passwordLen = SettingsRepository.g_serversList[ServersList.g_serverSelected].m_password.length();
				int galdenorIdLen = SettingsRepository.g_serversList[ServersList.g_serverSelected].m_galdenorId.length();
				
				// Connecting needs a password and at least one of id, local IP or internet IP;
				// e.g. a local IP with an empty password only shows a toast.
				if( (galdenorIdLen == 0 && localIpLen == 0 && internetIPLen == 0 ) || passwordLen == 0 )
					Dialogs.Toast( R.string.connectionInfoMissing );
				else
					GaldenorActivityAds.Connect( a );
				break;
				
			case 1:
				GaldenorActivityAds.HideSubViews();
				Server.Show( Server._SHOW_ALL );
				break;				
		}
	}

	static public void ShowEditPage()
	{
		if( GaldenorActivityAds.g_currentPage < UIControl.MAX_PAGES )
		{
			// Sets the sub-menu flag before the edit page opens, and only when the current page
			// index is below MAX_PAGES.
			GaldenorActivityAds.m_subMenuEnabled = true;
			GaldenorActivityAds.HideSubViews();
			EditPages.Show( EditPages._SHOW_ALL );
		}
	}
	
	static public void ShowPageMenu()
	{
		// Unlike ShowEditPage there is no page bound check here, and the flag is set after the
		// pages view is shown.
		GaldenorActivityAds.HideSubViews();
		Pages.Show( Pages._SHOW_ALL );
		GaldenorActivityAds.m_subMenuEnabled = true;
	}

	static public void ShowTouchScreenMenu( GaldenorActivityAds a )
	{
		if( GaldenorActivityAds.g_currentPage < UIControl.MAX_PAGES )
		{
			UIControl.Page p = UIControl.g_pages[GaldenorActivityAds.g_currentPage];
			// Opens the same page-mode radio as page setup choice 0, so the chosen item comes back
			// through ApplyPageMode.
			Dialogs.PopupRadio( a, R.string.pageModeMenu, p.pageMode, R.array.pageModeMenu );
		}
	}
}
