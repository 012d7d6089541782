/*
 * Edits one saved server entry through a screen of seven text fields. The entry is the slot in
 * SettingsRepository.g_serversList chosen by ServersList.g_serverSelected. Init inflates the
 * layout, binds the back button, attaches one TextWatcherEvent per field and hides the screen;
 * Show loads the slot into the fields before making them visible. Each edit is written straight
 * into the slot as it is typed, and the back button saves the whole list and returns to
 * ServersList. All state is static, so Init must run before Load, Show, IsVisible or GetView.
 */
package com.galdenor.client;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galdenor.clientads.R;

public class Server
{
	/**
	 * Fallback stored whenever a port field does not parse as an integer.
	 */
	public static final int DEFAULT_SERVER_PORT		=		5784;
	
	public static final int _HIDE_ALL 				= 		-1;
	public static final int _SHOW_ALL 				= 		1;
	
	public static Activity 		g_owner				=		null;
	private static RelativeLayout 	g_view			=		null;
	private static ClickListener	g_clickListener	=		null;
	
	private static EditText			g_localAddress			=		null;
	private static EditText			g_localPort				=		null;
	private static EditText			g_internetAddress		=		null;
	private static EditText			g_internetPort			=		null;
	private static EditText			g_serverName			=		null;
	private static EditText			g_password				=		null;
	private static EditText			g_galdenorId				=		null;
	
	/**
	 * The watchers are already attached, so each setText here fires afterTextChanged and writes
	 * the shown text back into the same slot. An empty stored name is therefore replaced by the
	 * trimmed serverTitle string.
	 */
	public static void Load ()
	{
		if (SettingsRepository.g_serversList[ServersList.g_serverSelected].m_serverName.length() == 0)
			g_serverName.setText(R.string.serverTitle);								// Servername
		else
			g_serverName.setText(new String (SettingsRepository.g_serversList[ServersList.g_serverSelected].m_serverName));
		g_localAddress.setText(new String (SettingsRepository.g_serversList[ServersList.g_serverSelected].m_localIp));
		// Ports round-trip unchanged: toString gives plain decimal, which Integer.decode reads
		// back as the same number.
		g_localPort.setText(Integer.toString(SettingsRepository.g_serversList[ServersList.g_serverSelected].m_localPort));
		g_internetAddress.setText(new String (SettingsRepository.g_serversList[ServersList.g_serverSelected].m_internetIp));
		g_internetPort.setText(Integer.toString(SettingsRepository.g_serversList[ServersList.g_serverSelected].m_internetPort));
		g_password.setText(new String (SettingsRepository.g_serversList[ServersList.g_serverSelected].m_password));
		g_galdenorId.setText(new String (SettingsRepository.g_serversList[ServersList.g_serverSelected].m_galdenorId));
	}
	
	public static void Init (Activity owner)
	{
		g_owner = owner;
		LayoutInflater inflate = (LayoutInflater)g_owner.getSystemService ( Activity.LAYOUT_INFLATER_SERVICE);
// ClickListener and TextWatcherEvent are inner classes and need an enclosing instance to be
// created; this object holds no state of its own.
Server server = new Server ();
		g_view = (RelativeLayout)inflate.inflate(R.layout.server, null);
		g_clickListener = server.new ClickListener ();
		g_view.setBackgroundColor (Color.BLACK);

		Button c;
	    c = (Button) g_view.findViewById(R.id.back);
	    c.setOnClickListener(g_clickListener);

		// EditText box from user
		g_serverName = (EditText) g_view.findViewById(R.id.ServerNameEdit);
		g_localAddress = (EditText) g_view.findViewById(R.id.localAddress);
		g_localPort = (EditText) g_view.findViewById(R.id.localPort);
		g_internetAddress = (EditText) g_view.findViewById(R.id.internetAddress);
		g_internetPort = (EditText) g_view.findViewById(R.id.internetPort);
		g_password = (EditText) g_view.findViewById(R.id.password);
		g_galdenorId = (EditText) g_view.findViewById(R.id.EditTextGaldenorId);

		g_serverName.addTextChangedListener(server.new TextWatcherEvent(g_serverName));
		g_localAddress.addTextChangedListener(server.new TextWatcherEvent(g_localAddress));
		g_localPort.addTextChangedListener(server.new TextWatcherEvent(g_localPort));
		g_internetAddress.addTextChangedListener(server.new TextWatcherEvent(g_internetAddress));
		g_internetPort.addTextChangedListener(server.new TextWatcherEvent(g_internetPort));
		g_password.addTextChangedListener(server.new TextWatcherEvent (g_password));
		g_galdenorId.addTextChangedListener(server.new TextWatcherEvent(g_galdenorId));      

		// Starts hidden, and Load does not run until Show is called with a visible mode.
		Show (_HIDE_ALL);
	}
	
	public static View GetView ()
	{
		return g_view;
	}
	
	/**
	 * Any value other than _HIDE_ALL shows the screen. Load runs first so the fields match the
	 * slot selected at that moment.
	 */
	public static void Show (int display)
	{
		if (display != _HIDE_ALL)
		{
			Load ();
			g_view.setVisibility (View.VISIBLE);
			GaldenorActivityAds.g_currentViewMenu = R.layout.server;
		}
		else
			g_view .setVisibility(View.GONE);
	}
	
	/**
	 * Only VISIBLE counts, so an INVISIBLE view reports false.
	 */
	public static boolean IsVisible ()
	{
		return (g_view.getVisibility() == View.VISIBLE);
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
			// Edits already reached the in-memory list on every keystroke; this is the only place
			// in this class that calls SaveServersList, and it runs before the screen is left.
			case R.id.back:
				// Save settings
				SettingsRepository.SaveServersList (GaldenorActivityAds.g_this);
				GaldenorActivityAds.HideSubViews ();
				ServersList.Show (_SHOW_ALL);
				break;
			}
		}
	}

	/**
	 * One watcher class serves all seven fields and tells them apart by comparing its owner
	 * reference with the static fields, so those must be assigned before any text changes.
	 */
	class TextWatcherEvent implements TextWatcher
	{	
		EditText m_owner;
		
		TextWatcherEvent (EditText owner)
		{
			m_owner = owner;
		}
		
		/**
		 * Text fields are trimmed before storing; ports are not. Integer.decode takes decimal, hex
		 * and octal: "8080" gives 8080, "0x1F" gives 31 and "010" gives 8. "", "abc" and " 80"
		 * throw, so DEFAULT_SERVER_PORT is stored instead. No range check runs, so "99999" is kept
		 * as typed.
		 */
		public void afterTextChanged(Editable s)
		{
			if (m_owner == g_serverName)
				SettingsRepository.g_serversList[ServersList.g_serverSelected].m_serverName = s.toString().trim();
			if (m_owner == g_localAddress)
				SettingsRepository.g_serversList[ServersList.g_serverSelected].m_localIp = s.toString().trim();
			if (m_owner == g_localPort)
			{
				try
				{
					SettingsRepository.g_serversList[ServersList.g_serverSelected].m_localPort = Integer.decode(s.toString());
				}
				catch (NumberFormatException nfe)
				{
					SettingsRepository.g_serversList[ServersList.g_serverSelected].m_localPort = DEFAULT_SERVER_PORT;
				}
			}
			if (m_owner == g_internetAddress)
				SettingsRepository.g_serversList[ServersList.g_serverSelected].m_internetIp = s.toString().trim();
			if (m_owner == g_internetPort)
			{
				try
				{
					SettingsRepository.g_serversList[ServersList.g_serverSelected].m_internetPort = Integer.decode(s.toString());
				}
				catch (NumberFormatException nfe)
				{
					SettingsRepository.g_serversList[ServersList.g_serverSelected].m_internetPort = DEFAULT_SERVER_PORT;
				}
			}
			if (m_owner == g_password)
				SettingsRepository.g_serversList[ServersList.g_serverSelected].m_password = s.toString().trim();
			if (m_owner == g_galdenorId)
				SettingsRepository.g_serversList[ServersList.g_serverSelected].m_galdenorId = s.toString().trim();
		};

		/**
		 * Only the final text is needed, so the other two callbacks do nothing.
		 */
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		};

		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		};
	};  

}
