/*
 * Shows two grids of page templates, the user's own and a generic set, with two tab buttons that
 * switch which grid is visible. Init inflates the layout, gives each grid its adapter and
 * listeners, wires the four buttons to a shared ClickListener, then hides the view. Tapping a
 * template in either grid loads it through UIControl and returns to EditPages. A long press on a
 * user template opens a name-editing dialog. All state is static, so Init must run first.
 */
package com.galdenor.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galdenor.clientads.R;

public class TemplatesPage
{
	public static Activity 		g_owner				=		null;
	private static LinearLayout 	g_view			=		null;
	/**
	 * Index of the user template whose name is being edited, set on long press; it stays -1 until
	 * the first long press.
	 */
	public static int			g_currentEditTemplatePage	=	-1;

	public static final int _HIDE_ALL 					= 		-1;
	public static final int _SHOW_ALL 					= 		1;
	public static final int _SHOW_GENERIC_TEMPLATES	= 		2;
	/**
	 * Same value as _SHOW_ALL, so Show(_SHOW_ALL) opens on the user's templates with the generic
	 * grid hidden.
	 */
	public static final int _SHOW_YOUR_TEMPLATES 		= 		1;
		
	private static GridView 		m_templatesGridYourTemplates 		= null;
	private static GridView 		m_templatesGridGenericTemplates 		= null;
	private static Button 			m_buttonYourTemplates 			= null;
	private static Button 			m_buttonGenericTemplates 		= null;
	
	private static ClickListener	g_clickListener	=	null;
	/**
	 * Flipped by the showMapping button; nothing in this class reads it.
	 */
	public static boolean			g_showMapping		=	true;
	
	/**
	 * Redraws the user grid's items from its current adapter without replacing the adapter.
	 */
	public static void UpdateYourTemplatesView ()
	{
		m_templatesGridYourTemplates.invalidateViews ();
	}
	
	public static void Init (Activity owner)
	{
		g_owner = owner;
		LayoutInflater inflate = (LayoutInflater)g_owner.getSystemService( Activity.LAYOUT_INFLATER_SERVICE);
TemplatesPage templatesPage = new TemplatesPage ();
		g_view = (LinearLayout)inflate.inflate(R.layout.templatespage, null);
		g_clickListener = templatesPage.new ClickListener ();
		// The listener classes are inner classes that need an enclosing instance; the class has no
		// instance state, so which instance is used makes no difference.
		TemplatesPage gridsOwner = new TemplatesPage ();
Adapters adapters = new Adapters ();
		
		g_view.setBackgroundColor(Color.BLACK);

		// Your templates
		m_templatesGridYourTemplates = (GridView)g_view.findViewById(R.id.yourPageTemplatesGrid);
        m_templatesGridYourTemplates.setAdapter(adapters.new YourTemplateAdapter(owner));
        m_templatesGridYourTemplates.setGravity(Gravity.CENTER_HORIZONTAL);
        // Column width is in pixels and is the same for both grids.
        m_templatesGridYourTemplates.setColumnWidth(380);
        m_templatesGridYourTemplates.setOnItemClickListener(gridsOwner.new YourTemplatesButtonsOnItemClickListener(owner));
        m_templatesGridYourTemplates.setOnItemLongClickListener(gridsOwner.new YourTemplatesButtonsOnItemLongClickListener());
        
		// Generic templates
		m_templatesGridGenericTemplates = (GridView)g_view.findViewById(R.id.genericTemplatesGrid);
        // The adapter and the click listener receive the same g_allTemplates array.
        m_templatesGridGenericTemplates.setAdapter(adapters.new PageTemplateAdapter(owner, TemplatesPageRepository.g_allTemplates));
        m_templatesGridGenericTemplates.setGravity(Gravity.CENTER_HORIZONTAL);
        m_templatesGridGenericTemplates.setColumnWidth(380);
        m_templatesGridGenericTemplates.setOnItemClickListener(gridsOwner.new GenericTemplatesButtonsOnItemClickListener(owner, TemplatesPageRepository.g_allTemplates));

		m_buttonYourTemplates = (Button) g_view.findViewById(R.id.yourTemplates);
		m_buttonGenericTemplates = (Button) g_view.findViewById(R.id.genericTemplates);

		Button c;
	    c = (Button) g_view.findViewById(R.id.back);
	    c.setOnClickListener(g_clickListener);

	    c = (Button) g_view.findViewById(R.id.showMapping);
	    c.setOnClickListener(g_clickListener);

	    c = (Button) g_view.findViewById(R.id.yourTemplates);
	    c.setOnClickListener(g_clickListener);

	    c = (Button) g_view.findViewById(R.id.genericTemplates);
	    c.setOnClickListener(g_clickListener);

		Show (_HIDE_ALL);
	}

	public static View GetView ()
	{
		return g_view;
	}
	
	/**
	 * Any value other than _HIDE_ALL shows the view. _SHOW_YOUR_TEMPLATES (also _SHOW_ALL) shows
	 * only the user grid and _SHOW_GENERIC_TEMPLATES only the generic grid; any other value hides
	 * both grids and dims both buttons.
	 */
	public static void Show (int display)
	{
		if (display != _HIDE_ALL)
		{
			g_view.setVisibility (View.VISIBLE);
			GaldenorActivityAds.g_currentViewMenu = R.layout.templatespage;
			m_buttonYourTemplates = (Button) g_view.findViewById(R.id.yourTemplates);
			m_buttonGenericTemplates = (Button) g_view.findViewById(R.id.genericTemplates);

			m_templatesGridYourTemplates.setVisibility ((display == _SHOW_YOUR_TEMPLATES) ? View.VISIBLE:View.GONE);
			m_templatesGridGenericTemplates.setVisibility ((display == _SHOW_GENERIC_TEMPLATES) ? View.VISIBLE:View.GONE);
			// The active tab's label is white at alpha 192 and the other at alpha 128.
			m_buttonYourTemplates.setTextColor ((display == _SHOW_YOUR_TEMPLATES) ? Color.argb(192, 255, 255, 255) : Color.argb(128, 255, 255, 255));
			m_buttonGenericTemplates.setTextColor ((display == _SHOW_GENERIC_TEMPLATES) ? Color.argb(192, 255, 255, 255) : Color.argb(128, 255, 255, 255));
		}
		else
			g_view .setVisibility(View.GONE);
	}
	
	/**
	 * Returns true for INVISIBLE as well as VISIBLE; only GONE counts as hidden.
	 */
	public static boolean IsVisible ()
	{
		return (g_view.getVisibility() == View.GONE) ? false:true;
	}
	
	/*
	 * -----------------------------------------------------
	 *                    Listeners
	 * -----------------------------------------------------
	 */
	
	// Button Listener
	class ClickListener implements View.OnClickListener
	{
		public void onClick (View v)
		{
			switch (v.getId())
			{
			case R.id.back:
				GaldenorActivityAds.HideSubViews ();
				EditPages.Show (EditPages._SHOW_ALL);
				break;
				
				case R.id.showMapping:
				// XOR with true flips the flag.
				g_showMapping ^= true;
				break;
				
				case R.id.yourTemplates:
					Show (_SHOW_YOUR_TEMPLATES);
					break;

				case R.id.genericTemplates:
					Show (_SHOW_GENERIC_TEMPLATES);
					break;
			}
		}
	}

	private class 	GenericTemplatesButtonsOnItemClickListener implements AdapterView.OnItemClickListener
	{
	   private Context m_owner;
	   private Integer[][] m_refList;

	   public GenericTemplatesButtonsOnItemClickListener (Context owner, Integer[][] ref)
		{
		   m_owner = owner;
		   m_refList = ref;
		}
		    /**
		     * Each template takes two consecutive rows of m_refList, so position 0 uses rows 0 and
		     * 1, and position 3 uses rows 6 and 7.
		     */
		    public void onItemClick (AdapterView<?> parent, View view, int position, 	long id)
		    {
		    	UIControl.LoadNewUIFromGenericTemplates (m_refList[position * 2], m_refList[position * 2 + 1], m_owner);
		    	GaldenorActivityAds.HideSubViews ();
				EditPages.Show (EditPages._SHOW_ALL);
		    }
	};
	
	private class 	YourTemplatesButtonsOnItemClickListener implements AdapterView.OnItemClickListener
	{
	   private Context m_owner;

	   public YourTemplatesButtonsOnItemClickListener (Context owner)
		{
		   m_owner = owner;
		}
		    /**
		     * The grid position is passed directly as the user-template index.
		     */
		    public void onItemClick (AdapterView<?> parent, View view, int position, 	long id)
		    {
		    	// Execute associated action
		    	UIControl.LoadNewUIFromYourTemplates (m_owner, position);
		    	GaldenorActivityAds.HideSubViews ();
				EditPages.Show (EditPages._SHOW_ALL);
		    }
	};
	
	private class 	YourTemplatesButtonsOnItemLongClickListener implements AdapterView.OnItemLongClickListener
	{
	   public YourTemplatesButtonsOnItemLongClickListener ()
		{
			super ();
		}
	    
		/**
		 * Positions at or beyond USER_TEMPLATES_NBR open nothing. The press is still consumed by
		 * returning true, so no item click follows the long press.
		 */
		public  boolean onItemLongClick (AdapterView<?> av, View v, int pos, long id)
	    {
			// Show dialog box to edit name
			if (pos < SettingsRepository.USER_TEMPLATES_NBR)
			{
				g_currentEditTemplatePage = pos;
				Dialogs.EditWithInput("Edit Template Name", SettingsRepository.g_userPages[pos].name, SettingsRepository.g_userPages[pos].name, R.id.yourTemplates);
			}
	    	return (true);
	    }
	};
}
