/*
 * Manages the messages panel. Init inflates it from the messages layout with no parent and hides
 * it. GetView hands it to the caller to attach, and Show and IsVisible toggle and report it. Init
 * must run first, since the other methods use the view it stores.
 */
package com.galdenor.client;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galdenor.clientads.R;

public class Messages
{	
	// Main window and layouts
    public static Activity g_owner;
	private static View g_messagesView;

    // Constants
    static public final int _SHOW_ALL = 1;
    /**
     * Any value passed to Show other than this one, _SHOW_ALL included, makes the panel visible.
     */
    static public final int _HIDE_ALL = -1;

    
    //===================================================================================================================
	//===================================================================================================================
	public static void Init(Activity owner)
	{
    	g_owner = owner;
    	
        LayoutInflater l = (LayoutInflater)g_owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        g_messagesView = l.inflate(R.layout.messages, null);
        
        Show(_HIDE_ALL);
    }
    
	//===================================================================================================================
	//===================================================================================================================
	public static View GetView()
	{
		return g_messagesView;
	}
	
	//===================================================================================================================
	//===================================================================================================================
	static public void Show(int layer)
    {
		// Hiding uses GONE, so the panel takes no layout space while closed.
		int visibility = (layer != _HIDE_ALL) ? View.VISIBLE : View.GONE;
		g_messagesView.setVisibility(visibility);
    }
	
	//===================================================================================================================
	//===================================================================================================================
	public static boolean IsVisible()
	{
        // Treats only GONE as hidden, matching what Show sets.
        return (g_messagesView.getVisibility() != View.GONE);
	}

}
