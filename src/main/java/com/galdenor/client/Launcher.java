/*
 * Builds the launcher overlay: a panel with five single-column lists and a tab button for each,
 * plus a back button. List 0 is the process list and lists 1 to 4 are custom lists. Init inflates
 * the layout, binds each list to an adapter and an item listener that carry the same index, and
 * then hides the panel. Show rebuilds all five adapters, refreshes the custom tab titles and
 * reopens the tab last chosen. All state is static, so Init must run before Show, GetView,
 * IsVisible or SetCustomLaunchersTitle, because they use the views it stores.
 */
package com.galdenor.client;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.galdenor.clientads.R;

public class Launcher 
{

	
	// Process view specific
	private static GridView m_view;
	private static GridView m_customView1;
	private static GridView m_customView2;
	private static GridView m_customView3;
    private static GridView m_customView4;
	/**
	 * Index of the list tab in view, 0 to 4. It survives Show calls, so reopening the launcher
	 * returns to the last tab chosen.
	 */
	private static int m_currentIndex = 0;
    /**
     * Button with id customLauncher0. It selects list 0, the process list, and
     * SetCustomLaunchersTitle never retitles it.
     */
    static private Button g_apps;
    static private Button g_customLauncher1;
    static private Button g_customLauncher2;
    static private Button g_customLauncher3;
    static private Button g_customLauncher4;
    /**
     * One listener instance is shared by all tab buttons and the back button, and it tells them
     * apart by view id.
     */
    static private ClickListener g_clickListener;

	// Main window and layouts
    public static Activity g_owner;
	private static View g_view;

    // Constants
    static public final int _SHOW_ALL = 0;
    /**
     * Passed to Show to hide the panel; every other value, _SHOW_ALL included, shows it.
     */
    static public final int _HIDE_ALL = -1;

    
    //===================================================================================================================
	//===================================================================================================================
	public static void Init(Activity owner)
	{
    	g_owner = owner;
    	
        LayoutInflater l = (LayoutInflater)g_owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller must attach the view returned by GetView to a
        // hierarchy itself.
        g_view = l.inflate(R.layout.launcher, null);
        
        // Listeners for all buttons and click events
        Launcher launcher = new Launcher();
        Adapters adapters = new Adapters();
        // The listeners are inner classes, so each one is built from the Launcher instance above.
        // That instance holds no state of its own, since every field is static.
        g_clickListener = launcher.new ClickListener();
        
        g_apps = (Button)g_view.findViewById(R.id.customLauncher0);
        g_customLauncher1 = (Button)g_view.findViewById(R.id.customLauncher1);
        g_customLauncher2 = (Button)g_view.findViewById(R.id.customLauncher2);
        g_customLauncher3 = (Button)g_view.findViewById(R.id.customLauncher3);
        g_customLauncher4 = (Button)g_view.findViewById(R.id.customLauncher4);
        g_apps.setOnClickListener(g_clickListener);
        g_customLauncher1.setOnClickListener(g_clickListener);
        g_customLauncher2.setOnClickListener(g_clickListener);
        g_customLauncher3.setOnClickListener(g_clickListener);
        g_customLauncher4.setOnClickListener(g_clickListener);
       
        // Process list
        m_view = (GridView)g_view.findViewById(R.id.processlist);
        m_view.setNumColumns(1);
    	// Adapter index and listener index match for each list, so a click on row n of list k is
    	// resolved against the same data that row was drawn from.
    	m_view.setAdapter(adapters.new LaunchTextsAdapter(owner, 0));
    	m_view.setOnItemClickListener(launcher.new ButtonsOnItemClickListener(owner, 0));
       
        m_customView1 = (GridView)g_view.findViewById(R.id.customProcesslist1);
        m_customView1.setNumColumns(1);
    	m_customView1.setAdapter(adapters.new LaunchTextsAdapter(owner, 1));
    	m_customView1.setOnItemClickListener(launcher.new ButtonsOnItemClickListener(owner, 1));

        m_customView2 = (GridView)g_view.findViewById(R.id.customProcesslist2);
        m_customView2.setNumColumns(1);
    	m_customView2.setAdapter(adapters.new LaunchTextsAdapter(owner, 2));
    	m_customView2.setOnItemClickListener(launcher.new ButtonsOnItemClickListener(owner, 2));

        m_customView3 = (GridView)g_view.findViewById(R.id.customProcesslist3);
        m_customView3.setNumColumns(1);
    	m_customView3.setAdapter(adapters.new LaunchTextsAdapter(owner, 3));
    	m_customView3.setOnItemClickListener(launcher.new ButtonsOnItemClickListener(owner, 3));

        m_customView4 = (GridView)g_view.findViewById(R.id.customProcesslist4);
        m_customView4.setNumColumns(1);
    	m_customView4.setAdapter(adapters.new LaunchTextsAdapter(owner, 4));
    	m_customView4.setOnItemClickListener(launcher.new ButtonsOnItemClickListener(owner, 4));

        ((Button)g_view.findViewById(R.id.back)).setOnClickListener(g_clickListener);

        // ARGB colour with alpha 0xC0 (192 of 255, about 75% opaque) over black, so what lies
        // behind the panel shows through dimly.
        g_view.setBackgroundColor(0xC0000000);
        // Starts hidden. The first Show call with another value rebuilds the adapters before
        // displaying.
        Show(_HIDE_ALL);
        
    }
    
    /**
     * Turns a row click into an entry request. List 0 asks for process info by row position. Lists
     * 1 to 4 ask for custom process info with the list number shifted to 0-based: row 2 of list 3
     * calls GetCustomProcessInfo(2, 2, title). The result goes into g_launcherHashRequest and the
     * sub views are closed.
     */
    private class ButtonsOnItemClickListener implements android.widget.AdapterView.OnItemClickListener 
    {
    	private Context m_owner;
    	private int m_index;
    	
    	public ButtonsOnItemClickListener(Context owner, int index)
    	{
    		m_owner = owner;
    		m_index = index;
    	}
    	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Scratch buffer of 50 bytes handed to the lookup; nothing here reads it afterwards.
			byte[] title = new byte[50];
			if (m_index == 0)
			{
				GaldenorActivityAds.g_launcherHashRequest = GaldenorActivityAds.GetProcessInfo(position, title);
			}
			else
			{
				GaldenorActivityAds.g_launcherHashRequest = GaldenorActivityAds.GetCustomProcessInfo(m_index - 1, position, title);
			}
			GaldenorActivityAds.HideSubViews();
		}
    	
    }

    /**
     * A tab button records the chosen index and switches the visible list; back closes the sub
     * views. Clicks from any other view id fall through the switch and do nothing.
     */
    class ClickListener implements View.OnClickListener 
    {

		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
				case R.id.customLauncher0:
	            {
	            	m_currentIndex = 0;
	            	SelectGridView(m_currentIndex);
	            	break;
	            }
				case R.id.customLauncher1:
	            {
	            	m_currentIndex = 1;
	            	SelectGridView(m_currentIndex);
	            	break;
	            }
				case R.id.customLauncher2:
	            {
	            	m_currentIndex = 2;
	            	SelectGridView(m_currentIndex);
	            	break;
	            }
				case R.id.customLauncher3:
	            {
	            	m_currentIndex = 3;
	            	SelectGridView(m_currentIndex);
	            	break;
	            }
				case R.id.customLauncher4:
	            {
	            	m_currentIndex = 4;
	            	SelectGridView(m_currentIndex);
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
		return g_view;
	}

	/**
	 * Reads four custom titles into 50-byte buffers and copies each one, up to its first zero
	 * byte, onto tabs 1 to 4. Each byte is masked with 0xff so it maps to a char code 0 to 255:
	 * byte -23 becomes 233 rather than a negative value. An empty title makes its tab INVISIBLE,
	 * which hides it but keeps its place in the layout.
	 */
	public static void SetCustomLaunchersTitle()
	{
		for (int i = 0; i < 4; ++i)
		{
			byte[] title = new byte[50];
			GaldenorActivityAds.GetCustomLauncherTitle(i, title);
			StringBuilder sbTitle = new StringBuilder();
			for (int c = 0; title[c] != 0; ++c)
			{
				sbTitle.append((char)(title[c] & 0xff));
			}
			// Title i goes to tab i + 1, because tab 0 is the process list.
			switch(i)
			{
				case 0: 
				{
					g_customLauncher1.setText(sbTitle.toString());
					g_customLauncher1.setVisibility((sbTitle.length() > 0) ? View.VISIBLE : View.INVISIBLE);
					break;
				}
				case 1: 
				{
					g_customLauncher2.setText(sbTitle.toString());
					g_customLauncher2.setVisibility((sbTitle.length() > 0) ? View.VISIBLE : View.INVISIBLE);
					break;
				}
				case 2: 
				{
					g_customLauncher3.setText(sbTitle.toString());
					g_customLauncher3.setVisibility((sbTitle.length() > 0) ? View.VISIBLE : View.INVISIBLE);
					break;
				}
				case 3: 
				{
					g_customLauncher4.setText(sbTitle.toString());
					g_customLauncher4.setVisibility((sbTitle.length() > 0) ? View.VISIBLE : View.INVISIBLE);
					break;
				}
			}
		}
		
		
	}
	
	//===================================================================================================================
	//===================================================================================================================
	private static void SelectGridView(int index)
	{

    	// All five lists are hidden before one is shown, so exactly one is visible for an index
    	// from 0 to 4. Any other index leaves them all hidden.
    	m_view.setVisibility(View.GONE);
    	m_customView1.setVisibility(View.GONE);
    	m_customView2.setVisibility(View.GONE);
    	m_customView3.setVisibility(View.GONE);
    	m_customView4.setVisibility(View.GONE);
    	
		switch(index)
		{
			case 0:
			{
		    	m_view.setVisibility(View.VISIBLE);
				break;
			}
			case 1:
			{
		    	m_customView1.setVisibility(View.VISIBLE);
				break;
			}
			case 2:
			{
		    	m_customView2.setVisibility(View.VISIBLE);
				break;
			}
			case 3:
			{
		    	m_customView3.setVisibility(View.VISIBLE);
				break;
			}
			case 4:
			{
		    	m_customView4.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	//===================================================================================================================
	//===================================================================================================================
	static public void Show(int layer)
    {
		if (layer != _HIDE_ALL)
		{
	        // Populate application (programs) list
			Adapters adapters = new Adapters();
	    	// New adapters are made on each showing, so the lists are rebuilt from current data
	    	// rather than the data seen at Init.
	    	m_view.setAdapter(adapters.new LaunchTextsAdapter(g_owner, 0));
	    	m_customView1.setAdapter(adapters.new LaunchTextsAdapter(g_owner, 1));
	    	m_customView2.setAdapter(adapters.new LaunchTextsAdapter(g_owner, 2));
	    	m_customView3.setAdapter(adapters.new LaunchTextsAdapter(g_owner, 3));
	    	m_customView4.setAdapter(adapters.new LaunchTextsAdapter(g_owner, 4));

			SetCustomLaunchersTitle();
			
        	// Restores the tab chosen before the panel was last hidden, or tab 0 on the first
        	// showing.
        	SelectGridView(m_currentIndex);

        	g_view.setVisibility(View.VISIBLE);
			// Records the launcher as the menu now in view.
			GaldenorActivityAds.g_currentViewMenu = R.layout.launcher;
		}
		else
		{
        	g_view.setVisibility(View.GONE);
		}
    }
	
	//===================================================================================================================
	//===================================================================================================================
	public static boolean IsVisible()
	{
        // Only GONE counts as hidden, so INVISIBLE would still report true. Show itself only ever
        // sets VISIBLE or GONE.
        return (g_view.getVisibility() != View.GONE);
	}

}
