/*
 * Runs the pages menu, where thirteen buttons share one click listener. The buttons select the top
 * page, the bottom page, page 1 to 5 or the next or previous page, or they close the menu to open
 * the page editor, the template list or the colour settings. A page change goes through a
 * GaldenorActivityAds setter, then UpdateTitle reads the page back, then PageUpdated is called, so
 * the title always shows the page just set. Init must run first, since the other methods use the
 * view and owner it stores.
 */
package com.galdenor.client;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdenor.clientads.R;

public class Pages 
{
	// Main window and layouts
    public static Activity g_owner;
	private static View g_pagesMenu;
	/**
	 * Single listener for every button; it routes by view id.
	 */
	private static ClickListener g_clickListener;

    // Constants
    static public final int _SHOW_ALL = 1;
    /**
     * Show hides the menu only for this value; any other value shows it.
     */
    static public final int _HIDE_ALL = -1;

    
    //===================================================================================================================
	//===================================================================================================================
	public static void Init(Activity owner)
	{
    	g_owner = owner;
    	
        LayoutInflater l = (LayoutInflater)g_owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        g_pagesMenu = l.inflate(R.layout.pages, null);
        
        // Listeners for all buttons and click events
        g_clickListener = (new Pages()).new ClickListener();
        
        ((Button)g_pagesMenu.findViewById(R.id.top_page)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.page1)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.page2)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.page3)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.page4)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.page5)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.bottom_page)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.back)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.edit_page)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.prev_page)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.next_page)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.loadPageTemplate)).setOnClickListener(g_clickListener);
        ((Button)g_pagesMenu.findViewById(R.id.edit_customizeUIBtn)).setOnClickListener(g_clickListener);
        
        Show(_HIDE_ALL);
    }
    
    /**
     * Buttons page1 to page5 map to 0-based pages 0 to 4. The top page button also closes the sub
     * views before PageUpdated, while the numbered, next and previous buttons leave the menu open.
     * Unknown ids do nothing.
     */
    class ClickListener implements View.OnClickListener 
    {
		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
	           case R.id.top_page:
	           {
                   // Passes a UIControl flag rather than a page index; UpdateTitle tests for it
                   // with a bit mask.
                   GaldenorActivityAds.SetCurrentPage(UIControl.TOP_PAGE_FLAG);
               	   UpdateTitle();
                   GaldenorActivityAds.HideSubViews();
            	   GaldenorActivityAds.PageUpdated();
	        	   break;
	           }
	           case R.id.page1:
	           {
                   GaldenorActivityAds.SetCurrentPage(0);
               	   UpdateTitle();
            	   GaldenorActivityAds.PageUpdated();
	        	   break;
	           }
	           case R.id.page2:
	           {
                   GaldenorActivityAds.SetCurrentPage(1);
               	   UpdateTitle();
            	   GaldenorActivityAds.PageUpdated();
	        	   break;
	           }
	           case R.id.page3:
	           {
                   GaldenorActivityAds.SetCurrentPage(2);
               	   UpdateTitle();
            	   GaldenorActivityAds.PageUpdated();
	        	   break;
	           }
	           case R.id.page4:
	           {
                   GaldenorActivityAds.SetCurrentPage(3);
               	   UpdateTitle();
            	   GaldenorActivityAds.PageUpdated();
	        	   break;
	           }
	           case R.id.page5:
	           {
                   GaldenorActivityAds.SetCurrentPage(4);
               	   UpdateTitle();
            	   GaldenorActivityAds.PageUpdated();
	        	   break;
	           }
	           case R.id.bottom_page:
	           {
                   GaldenorActivityAds.SetCurrentPage(UIControl.BOTTOM_PAGE_FLAG);
               	   UpdateTitle();
                   GaldenorActivityAds.PageUpdated();
	        	   break;
	           }
	           case R.id.next_page:
	           {
                   GaldenorActivityAds.SetNextPage();
    		       UpdateTitle();
                   GaldenorActivityAds.PageUpdated();
	        	   break;
	           }
	           case R.id.prev_page:
	           {
	        	   GaldenorActivityAds.SetPreviousPage();
    		       UpdateTitle();
                   GaldenorActivityAds.PageUpdated();
	        	   break;
	           }
	           // This case and the two after it close the current sub views first, so the panel
	           // shown next opens alone.
	           case R.id.edit_page:
	           {
	        	   GaldenorActivityAds.HideSubViews();
                   EditPages.Show(EditPages._SHOW_ALL);
	        	   break;
	           }
	           case R.id.loadPageTemplate:
	           {
	        	   GaldenorActivityAds.HideSubViews();
                   TemplatesPage.Show(TemplatesPage._SHOW_ALL);
	        	   break;
	           }
               case R.id.edit_customizeUIBtn:
               {
            	   GaldenorActivityAds.HideSubViews();
                   UIColor.Show(UIColor._SHOW_ALL);
                   break;
               }
               case R.id.back:
               {
            	   GaldenorActivityAds.HideSubViews();
                   break;
               }
			}
		}
    	
    }

	//===================================================================================================================
	//===================================================================================================================
	public static View GetView()
	{
		return g_pagesMenu;
	}
	
	//===================================================================================================================
	//===================================================================================================================
	static public void Show(int layer)
    {
		// The title is refreshed even when hiding, so it is current when the menu is shown again.
		UpdateTitle();
		int visibility = (layer != _HIDE_ALL) ? View.VISIBLE : View.GONE;
		g_pagesMenu.setVisibility(visibility);
    }

	//===================================================================================================================
	//===================================================================================================================
	static public void UpdateTitle()
    {
		// Builds the title from the current page. The top and bottom flag pages get the pages
		// title plus the top or bottom title, and they hide the edit and template buttons. A
		// numbered page shows the 1-based page number, the 1-based template number and that
		// template's name. For example, page 2 with templateId 0 gives "(3)", then "(1)", then the
		// name of user page 0. An index at or above MAX_PAGES leaves the text empty while the
		// buttons stay visible.
		TextView t = (TextView)g_pagesMenu.findViewById(R.id.pagesTitle);
		String s = "";
		int cp = GaldenorActivityAds.GetCurrentPage();

    	Resources res = g_owner.getResources();
		Button editPage = (Button)g_pagesMenu.findViewById(R.id.edit_page);
		Button loadPageTemplate = (Button)g_pagesMenu.findViewById(R.id.loadPageTemplate);
		
		// 0x100 flags the top page, 0x200 the bottom page
		if ((cp & UIControl.TOP_PAGE_FLAG) == UIControl.TOP_PAGE_FLAG)
		{
			s = res.getString(R.string.pagesTitle) + " (" + res.getString(R.string.topPageTitle) + ")";
			editPage.setVisibility(View.INVISIBLE);
			loadPageTemplate.setVisibility(View.INVISIBLE);
		}
		else if ((cp & UIControl.BOTTOM_PAGE_FLAG) == UIControl.BOTTOM_PAGE_FLAG)
		{
			// Reached only when the top flag is clear, so a value carrying both flags is shown as
			// the top page.
			s = res.getString(R.string.pagesTitle) + " (" + res.getString(R.string.bottomPageTitle) + ")";
			editPage.setVisibility(View.INVISIBLE);
			loadPageTemplate.setVisibility(View.INVISIBLE);
		}
		else
		{
			if (cp < UIControl.MAX_PAGES)
			{
				s = res.getString(R.string.pagesTitle) + " (" + (cp + 1) + ")";
				// templateId is also used on the next line to index SettingsRepository.g_userPages
				// directly, so it must be a valid index into that array too.
				s += "    "+ res.getString(R.string.templateTitle) + " (" + (UIControl.g_pages[cp].templateId + 1) + ")";
				s += "    "+ SettingsRepository.g_userPages[UIControl.g_pages[cp].templateId].name;
			}
			editPage.setVisibility(View.VISIBLE);
			loadPageTemplate.setVisibility(View.VISIBLE);
		}
		t.setText(s);
    }
	
	//===================================================================================================================
	//===================================================================================================================
	public static boolean IsVisible()
	{
        // Only GONE counts as hidden, which is what Show sets when closing.
        return (g_pagesMenu.getVisibility() != View.GONE);
	}

}
