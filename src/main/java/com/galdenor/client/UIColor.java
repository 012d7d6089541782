/*
 * Provides an editor panel for the on-screen buttons' contrast, red, green and blue values and the
 * brightness, all stored in static fields of SettingsRepository. Init inflates the layout,
 * connects six buttons to one listener, and binds five 0..127 sliders whose callbacks write
 * straight into SettingsRepository and then call UpdateGraphicsSettings. Show refreshes the
 * sliders from the repository before revealing the panel. The preset buttons write the repository
 * first and then push the values back into the sliders through UpdateSliders. Init must run first,
 * because every other method uses g_view or the slider fields.
 */
package com.galdenor.client;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.galdenor.clientads.R;

public class UIColor
{
	public static final int _HIDE_ALL = -1;
	public static final int _SHOW_ALL = 1;
	
	public static Activity g_owner = null;
	private static View g_view = null;
	private static ClickListener g_clickListener = null;
	/**
	 * The slider fields stay null until Init assigns them, and UpdateSliders needs all five.
	 */
	static SeekBar g_contrastSlider = null;
	static SeekBar g_redSlider = null;
	static SeekBar g_greenSlider = null;
	static SeekBar g_blueSlider = null;
	static SeekBar g_brightnessSlider = null;
	
	/**
	 * Copies repository values into the sliders; a SeekBar reports programmatic changes to its
	 * listener with fromUser false, so each slider that moves writes the same value back and calls
	 * UpdateGraphicsSettings again.
	 */
	private static void UpdateSliders()
	{
		g_contrastSlider.setProgress(SettingsRepository.g_buttonContrast);
		g_redSlider.setProgress(SettingsRepository.g_buttonRedColor);
		g_greenSlider.setProgress(SettingsRepository.g_buttonGreenColor);
		g_blueSlider.setProgress(SettingsRepository.g_buttonBlueColor);
		g_brightnessSlider.setProgress(SettingsRepository.g_brightness);
	}
	
	public static void Init(Activity owner)
	{
		g_owner = owner;
		
		LayoutInflater inflater = (LayoutInflater) g_owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		g_view = inflater.inflate(R.layout.uicoloreditor, null);
		// Building the inner listener needs an enclosing instance, hence the throwaway UIColor
		// object.
		g_clickListener = (new UIColor()).new ClickListener();
		
	    Button back = (Button)g_view.findViewById(R.id.back);
        back.setOnClickListener(g_clickListener);

        Button imageQuality = (Button)g_view.findViewById(R.id.imageQuality);
        imageQuality.setOnClickListener(g_clickListener);
        
        Button defaultButton = (Button)g_view.findViewById(R.id.defaultButton);
        defaultButton.setOnClickListener(g_clickListener);
        
        Button dark = (Button)g_view.findViewById(R.id.dark);
        dark.setOnClickListener(g_clickListener);
        
        Button light = (Button)g_view.findViewById(R.id.light);
        light.setOnClickListener(g_clickListener);
        
        Button random = (Button)g_view.findViewById(R.id.random);
        random.setOnClickListener(g_clickListener);
        
		g_contrastSlider = (SeekBar)g_view.findViewById(R.id.seekBarContrast);
		// The 0..127 range matches the values the preset buttons write; progress is seeded before
		// the listener is attached, so this first setProgress does not trigger
		// UpdateGraphicsSettings.
		g_contrastSlider.setMax(127);
		g_contrastSlider.setProgress(SettingsRepository.g_buttonContrast);
		g_contrastSlider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{           
			@Override          
			public void onStopTrackingTouch(SeekBar seekBar) {}            
			@Override          
			public void onStartTrackingTouch(SeekBar seekBar) {}            
			@Override          
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{                 
				// Settings are applied on every step of a drag, not only on release, since the
				// start and stop callbacks are empty.
				SettingsRepository.g_buttonContrast = progress;
				SettingsRepository.UpdateGraphicsSettings();       
			}      
		});
		
		g_redSlider = (SeekBar)g_view.findViewById(R.id.SeekBarRed);
		g_redSlider.setMax(127);
		g_redSlider.setProgress(SettingsRepository.g_buttonRedColor);
		g_redSlider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{           
			@Override          
			public void onStopTrackingTouch(SeekBar seekBar) {}            
			@Override          
			public void onStartTrackingTouch(SeekBar seekBar) {}            
			@Override          
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{                 
				SettingsRepository.g_buttonRedColor = progress;
				SettingsRepository.UpdateGraphicsSettings();       
			}      
		});
		
		g_greenSlider = (SeekBar)g_view.findViewById(R.id.SeekBarGreen);
		g_greenSlider.setMax(127);
		g_greenSlider.setProgress(SettingsRepository.g_buttonGreenColor);
		g_greenSlider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{           
			@Override          
			public void onStopTrackingTouch(SeekBar seekBar) {}            
			@Override          
			public void onStartTrackingTouch(SeekBar seekBar) {}            
			@Override          
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{                 
				SettingsRepository.g_buttonGreenColor = progress;
				SettingsRepository.UpdateGraphicsSettings();       
			}      
		});
		
		g_blueSlider = (SeekBar)g_view.findViewById(R.id.SeekBarBlue);
		g_blueSlider.setMax(127);
		g_blueSlider.setProgress(SettingsRepository.g_buttonBlueColor);
		g_blueSlider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{           
			@Override          
			public void onStopTrackingTouch(SeekBar seekBar) {}            
			@Override          
			public void onStartTrackingTouch(SeekBar seekBar) {}            
			@Override          
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{                 
				SettingsRepository.g_buttonBlueColor = progress;
				SettingsRepository.UpdateGraphicsSettings();       
			}      
		});
		
		g_brightnessSlider = (SeekBar)g_view.findViewById(R.id.SeekBarBrightness);
		g_brightnessSlider.setMax(127);
		g_brightnessSlider.setProgress(SettingsRepository.g_brightness);
		g_brightnessSlider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() 
		{           
			@Override          
			public void onStopTrackingTouch(SeekBar seekBar) {}            
			@Override          
			public void onStartTrackingTouch(SeekBar seekBar) {}            
			@Override          
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{                 
				SettingsRepository.g_brightness = progress;				
				SettingsRepository.UpdateGraphicsSettings();       
			}      
		});
		
		// The panel starts hidden until Show is called.
		Show(_HIDE_ALL);
	}
	
	public static View GetView()
	{
		return g_view;
	}
	
	public static void Show(int val)
	{
		// Only _HIDE_ALL hides; any other value shows the panel.
		if (val == _HIDE_ALL)
		{
			g_view.setVisibility(View.GONE);
		}
		else
		{
			// The sliders are refreshed before the panel becomes visible, so it never appears with
			// positions that disagree with SettingsRepository.
			UpdateSliders();
			g_view.setVisibility(View.VISIBLE);
			// Records this layout as the current menu in GaldenorActivityAds.
			GaldenorActivityAds.g_currentViewMenu = R.layout.uicoloreditor;
		}
	}
	
	public static boolean IsVisible()
	{
		return !(g_view.getVisibility()==View.GONE);
	}
	
	class ClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId())
			{
				case R.id.back:
				{					
					// Hides the sub views through GaldenorActivityAds, then shows Pages with
					// _SHOW_ALL.
					GaldenorActivityAds.HideSubViews();
					Pages.Show(Pages._SHOW_ALL);
					break;
				}
				case R.id.imageQuality:
				{
					// Opens a radio popup titled with the image quality string, passing the
					// current g_imageQuality and the imageQualityMenu choices.
					Dialogs.PopupRadio(g_owner, R.string.imageQuality,SettingsRepository.g_imageQuality,R.array.imageQualityMenu);
					break;
				}
				case R.id.defaultButton:
				{
					// Default is the only preset that also resets brightness, to 64, about half of
					// 127; light, dark and random leave brightness unchanged.
					SettingsRepository.g_buttonContrast = 0;
					SettingsRepository.g_buttonRedColor = 127;
					SettingsRepository.g_buttonGreenColor = 127;
					SettingsRepository.g_buttonBlueColor = 127;	
					SettingsRepository.g_brightness = 64;
					// UpdateGraphicsSettings runs once for the whole set, then UpdateSliders
					// brings the controls into line.
					SettingsRepository.UpdateGraphicsSettings();
					UpdateSliders();
					break;
				}
				case R.id.light:
				{
					SettingsRepository.g_buttonContrast = 127;
					SettingsRepository.g_buttonRedColor = 127;
					SettingsRepository.g_buttonGreenColor = 127;
					SettingsRepository.g_buttonBlueColor = 127;
					SettingsRepository.UpdateGraphicsSettings();
					UpdateSliders();
					break;
				}
				case R.id.dark:
				{
					SettingsRepository.g_buttonContrast = 75;
					SettingsRepository.g_buttonRedColor = 64;
					SettingsRepository.g_buttonGreenColor = 127;
					SettingsRepository.g_buttonBlueColor = 127;					
					SettingsRepository.UpdateGraphicsSettings();
					UpdateSliders();
					break;
				}
				case R.id.random:
				{
					// Math.random() lies in [0,1) and the cast truncates, so each value lands in
					// 0..126; for example 0.999*127.0 = 126.873 becomes 126, and 127 is never
					// produced.
					SettingsRepository.g_buttonContrast = (int) (Math.random()*127.0);
					SettingsRepository.g_buttonRedColor = (int) (Math.random()*127.0);
					SettingsRepository.g_buttonGreenColor = (int) (Math.random()*127.0);
					SettingsRepository.g_buttonBlueColor = (int) (Math.random()*127.0);					
					SettingsRepository.UpdateGraphicsSettings();
					UpdateSliders();
					break;
				}			
			}
		}
	}	
}
