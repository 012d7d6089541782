/*
 * Shows the saved server entries in a grid and records which one the user taps in
 * g_serverSelected, the index that Server reads and writes through. Init inflates the layout,
 * attaches a fresh adapter and the item-click listener, then hides the view. Show rebuilds the
 * adapter so the grid reflects current data and hides the tutorial. Init must run before any other
 * call.
 */
package com.galdenor.client;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galdenor.clientads.R;

public class ServersList
{
	public static final int _HIDE_ALL = -1;
	public static final int _SHOW_ALL = 1;
	
	/**
	 * Index into SettingsRepository.g_serversList. It starts at slot 0 and is set from the grid
	 * position on each tap.
	 */
	public static int 			g_serverSelected	=		0;

	// View
	public static Activity 		g_owner				=		null;
	private static LinearLayout 	g_view			=		null;
	private static GridView		g_serversList		= 		null;
	
	public static void Init (Activity owner)
	{
		g_owner = owner;
		LayoutInflater inflate = (LayoutInflater)g_owner.getSystemService( Activity.LAYOUT_INFLATER_SERVICE);
// Needed only because the click listener is an inner class that requires an enclosing instance.
ServersList serversList = new ServersList ();
Adapters adapters = new Adapters ();
		g_view = (LinearLayout)inflate.inflate(R.layout.serverslist, null);
		g_serversList = (GridView)g_view.findViewById(R.id.serversListGrid);
		
		g_serversList.setAdapter(adapters.new ServersListAdapter(owner));
	    g_serversList.setOnItemClickListener(serversList.new ButtonsOnItemClickListener(owner));
	    				
		g_view.setBackgroundColor(Color.BLACK);

		Show (_HIDE_ALL);
	}

	public static View GetView ()
	{
		return g_view;
	}

	public static void Show (int display)
	{
		if (display != _HIDE_ALL)
		{
			InvalidateAll ();
			Tutorial.Show (Tutorial._HIDE_ALL);
			g_view.setVisibility (View.VISIBLE);
			GaldenorActivityAds.g_currentViewMenu = R.layout.serverslist;
		}
		else
			g_view .setVisibility(View.GONE);
	}
	
	public static boolean IsVisible ()
	{
		return (g_view.getVisibility() == View.VISIBLE);
	}
	
	/**
	 * A new adapter replaces the old one so the grid re-reads the list, which Server may have
	 * changed in place.
	 */
	public static void InvalidateAll ()
	{
		Adapters adapters = new Adapters ();
		g_serversList.setAdapter(adapters.new ServersListAdapter(g_owner));
		g_serversList.postInvalidate();
		g_view.postInvalidate ();
	}
	
	public static boolean IsServersListEmpty ()
	{
		// Only the first 16 slots are scanned, so g_serversList must hold at least 16. A slot
		// counts as used if its internet IP, local IP or galdenorId is non-empty. Name, password and
		// ports are ignored.
		for (int x = 0; x < SettingsRepository.SERVERS_LIST_NBR; x++)
		{
			if (SettingsRepository.g_serversList[x].m_internetIp.length() != 0 || SettingsRepository.g_serversList[x].m_localIp.length() != 0 || SettingsRepository.g_serversList[x].m_galdenorId.length() != 0)
				return (false); 
		}
		// Also reached when SERVERS_LIST_NBR is zero, since the loop then never runs.
		return (true);
	}	
	
	/*
	 * -----------------------------------------------------
	 *                    Listeners
	 * -----------------------------------------------------
	 */
	
	// Buttons Listener
	private class 	ButtonsOnItemClickListener implements AdapterView.OnItemClickListener
	{
	   private Activity m_owner;

	   public ButtonsOnItemClickListener (Activity owner)
		{
		   m_owner = owner;
		}
	   	    public void onItemClick (AdapterView<?> parent, View view, int position, long id)
		    {
	   	    	// The selection changes even while the Server screen is open; the choice popup
	   	    	// appears only when it is not.
	   	    	g_serverSelected = position;
	   	    	if (Server.IsVisible() == false)
					Dialogs.Popup(m_owner, R.string.serverTitle, R.array.serverSelection);		    
		    }
	};
}
