/*
 * Draws debugging and performance text onto a game canvas and turns hardware key codes into short
 * on-screen notices. Every drawing method shares one static Paint and resets its style, color and
 * size before drawing, since another method may have left it changed. onDraw and DisplayStats both
 * time frames from the same m_currentTime, so each one measures the gap since the last call to
 * either of them. The values shown come from public or package static fields that callers can set,
 * such as g_p0 to g_p2, g_debugInfo2, g_fps2 and g_networkInfo, and the draw calls only read them.
 */
package com.galdenor.client;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.galdenor.clientads.R;

public class DebugInfo {
	public static short g_debugInfo[] = new short[64];
	/**
	 * onDraw draws only indices 0 to 14.
	 */
	public static short g_debugInfo2[] = new short[64];
	/**
	 * Counts onDraw calls.
	 */
	public static int m_drawCount = 0;
	/**
	 * Baseline of the per-frame fps text. onDraw moves it down by 25 from 0 to 200 and then wraps
	 * it to 0, so readings cycle through nine vertical positions.
	 */
	private static long ypos = 0;
	/**
	 * -1 means there is no sample yet, so the first value is taken as is rather than averaged with
	 * the -1.
	 */
	private static int avgFps = -1;
	private static int avgDraw = -1;
	/**
	 * Time of the previous onDraw or DisplayStats call in milliseconds. It is 0 until the first
	 * call, so the first gap is the whole clock value and the first fps reading comes out as 0.
	 */
	private static long m_currentTime = 0;
	private static Paint m_paint = new Paint();
	
	public static long g_p0 = 0;
	public static long g_p1 = 0;
	public static long g_p2 = 0;
	
	/**
	 * On each call, draws the instant fps, a running fps average, g_p0 to g_p2 and a grid of debug
	 * values. totalDraw is folded into avgDraw with the same halving average as the fps.
	 */
	static public void onDraw(Canvas canvas, long totalDraw)
	{
		m_paint.setColor(Color.BLACK);
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setColor(Color.WHITE);
		m_paint.setTextSize(20);
				
		m_drawCount++;
		
		int drawX = 30;
		
		long newTime = System.currentTimeMillis();
		long deltaTime = newTime - m_currentTime;
		// Two calls in the same millisecond would give a zero gap and divide by zero below.
		// Treating the gap as 1 ms gives a reading of 1000 instead.
		if(deltaTime == 0) deltaTime=1;
		m_currentTime = newTime;
		
		// Each new sample counts for half of the average, so older samples fade quickly: a
		// previous 60 and a new 1000/25 = 40 give 50. Integer division drops fractions, so a 16 ms
		// gap reads 62.
		avgFps = (avgFps != -1) ? (int)((avgFps+(1000/deltaTime))/2) : (int)(1000/deltaTime);
		avgDraw = (avgDraw != -1) ? ((int)totalDraw+avgDraw)/2 : (int)totalDraw;
		
		canvas.drawText(Long.toString(1000/deltaTime), 2+drawX, ypos, m_paint);
		
		ypos += 25;
		if(ypos>200) ypos = 0;
		
		long xtemp = 32;
		long ytemp = 225;
		
		// This row sits at y 225: the average at x 32, then g_p0, g_p1 and g_p2 at x 62, 92 and
		// 122, 30 apart.
		canvas.drawText( Long.toString(avgFps), 2+drawX, ytemp, m_paint);
		
		canvas.drawText( Long.toString(g_p0), xtemp+drawX, ytemp, m_paint);
		xtemp= xtemp + 30;
		canvas.drawText( Long.toString(g_p1), xtemp+drawX, ytemp, m_paint);
		xtemp= xtemp + 30;
		
		canvas.drawText( Long.toString(g_p2), xtemp+drawX, ytemp, m_paint);
		
		// Debug values: three rows of five
		xtemp = 0;
		long bakx = xtemp;
		ytemp = 30;
		for(int i=0; i<15; i++)
		{
			// Starting a new row moves down 25 and resets x. Because x is advanced before each
			// draw, the columns sit at 120, 240, 360, 480 and 600, and the rows at y 30, 55 and
			// 80.
			if(i==5||i==10)
			{
				ytemp+=25;
				xtemp = bakx;
			}
			xtemp += 120;
			canvas.drawText(Integer.toString(g_debugInfo2[i]), xtemp, ytemp, m_paint);
		}
	}
    
    /**
     * Displays a hardware input message
     */
    public static void DisplayHardwareButton(int keyCode, Context owner, KeyEvent event)
    {	
        // The key is first passed to Settings when that screen is visible, and then mapped to a
        // resource string. A code with no case leaves strA empty, and an empty strA shows no
        // toast.
        String strA = "";
        Resources res = owner.getResources();
        
        if(Settings.IsVisible())
        {
        	Settings.TrackButton(keyCode, event);
        }
        
        switch(keyCode)
        {
        		// Pad
                case KeyEvent.KEYCODE_DPAD_UP:
                        strA = res.getString(R.string.hardwarebuttonpadup);
                break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                        strA = res.getString(R.string.hardwarebuttonpaddown);
                break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                        strA = res.getString(R.string.hardwarebuttonpadleft);
                break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                        strA = res.getString(R.string.hardwarebuttonpadright);
                break;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                        strA = res.getString(R.string.hardwarebutton17);
                break;
        		// Volume
                case KeyEvent.KEYCODE_VOLUME_UP:
                        strA = res.getString(R.string.hardwarebuttonVolumeUp);
                break;
                
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                        strA = res.getString(R.string.hardwarebuttonVolumeDown);
                break;
                
        		// Camera button
                case KeyEvent.KEYCODE_CAMERA:
                        strA = res.getString(R.string.hardwarebuttonCamera);
                break;
                
        		// GameController
                case KeyEvent.KEYCODE_BUTTON_A:
                        strA = res.getString(R.string.hardwarebuttona);
                break;

                case KeyEvent.KEYCODE_BUTTON_B:
                        strA = res.getString(R.string.hardwarebuttonb);
                break;
                        
                case KeyEvent.KEYCODE_BUTTON_C:
                        strA = res.getString(R.string.hardwarebuttonc);
                break;

                case KeyEvent.KEYCODE_BUTTON_X:
                        strA = res.getString(R.string.hardwarebuttonx);
                break;

                case KeyEvent.KEYCODE_BUTTON_Y:
                        strA = res.getString(R.string.hardwarebuttony);
                break;

                case KeyEvent.KEYCODE_BUTTON_Z:
                        strA = res.getString(R.string.hardwarebuttonz);
                break;

                case KeyEvent.KEYCODE_BUTTON_L1:
                        strA = res.getString(R.string.hardwarebuttonl1);
                break;

                case KeyEvent.KEYCODE_BUTTON_R1:
                        strA = res.getString(R.string.hardwarebuttonr1);        
                break;

                case KeyEvent.KEYCODE_BUTTON_L2:
                        strA = res.getString(R.string.hardwarebuttonl2);        
                break;

                case KeyEvent.KEYCODE_BUTTON_R2:
                        strA = res.getString(R.string.hardwarebuttonr2);
                break;
                
        		// Synthetic trigger codes
                case MOGA.LEFT_TRIGGER_CODE:
                	strA = res.getString(R.string.hardwareLeftTrigger); 
                break;
        		
                case MOGA.RIGHT_TRIGGER_CODE:
                	strA = res.getString(R.string.hardwareRightTrigger); 
                break;
        		// Thumb buttons, start and select
                case KeyEvent.KEYCODE_BUTTON_THUMBL:
                        strA = res.getString(R.string.hardwarebuttonthumbl);
                break;

                case KeyEvent.KEYCODE_BUTTON_THUMBR:
                        strA = res.getString(R.string.hardwarebuttonthumbr);
                break;
                
                case KeyEvent.KEYCODE_BUTTON_START:
                        strA = res.getString(R.string.hardwarebuttonstart);
                break;

                case KeyEvent.KEYCODE_BUTTON_SELECT:
                        strA = res.getString(R.string.hardwarebuttonselect);
                break;
                
        		// Generic gamepad buttons
                case KeyEvent.KEYCODE_BUTTON_1:
                        strA = res.getString(R.string.hardwarebutton1);
                break;
 
                case KeyEvent.KEYCODE_BUTTON_2:
                        strA = res.getString(R.string.hardwarebutton2);
                break;         
                                
                case KeyEvent.KEYCODE_BUTTON_3:
                        strA = res.getString(R.string.hardwarebutton3);                 
                break;  

                case KeyEvent.KEYCODE_BUTTON_4:
                        strA = res.getString(R.string.hardwarebutton4);
                break;
                        
                case KeyEvent.KEYCODE_BUTTON_5:
                        strA = res.getString(R.string.hardwarebutton5);
                break;
                        
                case KeyEvent.KEYCODE_BUTTON_6:
                        strA = res.getString(R.string.hardwarebutton6);
                        break;
                        
                case KeyEvent.KEYCODE_BUTTON_7:
                        strA = res.getString(R.string.hardwarebutton7);
                break;
                
                case KeyEvent.KEYCODE_BUTTON_8:
                        strA = res.getString(R.string.hardwarebutton8);
                break;
         
                case KeyEvent.KEYCODE_BUTTON_9:
                        strA = res.getString(R.string.hardwarebutton9);
                break;

                case KeyEvent.KEYCODE_BUTTON_10:
                        strA = res.getString(R.string.hardwarebutton10);
                break;
         
	            case KeyEvent.KEYCODE_BUTTON_11:
	                    strA = res.getString(R.string.hardwarebutton11);                        
	            break;

	            case KeyEvent.KEYCODE_BUTTON_12:
	                    strA = res.getString(R.string.hardwarebutton12);
	            break;

	            case KeyEvent.KEYCODE_BUTTON_13:
	                    strA = res.getString(R.string.hardwarebutton13);
	            break;

	            case KeyEvent.KEYCODE_BUTTON_14:
	                    strA = res.getString(R.string.hardwarebutton14);
	            break;

	            case KeyEvent.KEYCODE_BUTTON_15:
	                    strA = res.getString(R.string.hardwarebutton15);
	            break;

	            case KeyEvent.KEYCODE_BUTTON_16:
	                    strA = res.getString(R.string.hardwarebutton16);
	            break;            
	    }

        // Alt+Back has no case in the switch and is caught only here. A null event skips this
        // check, while the lookup above still runs on keyCode alone.
        if(event!=null && event.isAltPressed())
        	if(keyCode == KeyEvent.KEYCODE_BACK)
        	{
        		// Special alt+back case
                strA = res.getString(R.string.hardwarebutton18); 
        	}

        // The toast shows the debug title resource followed directly by the key name. It goes
        // through Dialogs, which needs Dialogs.Init to have run.
        if(strA.length() != 0)
        	Dialogs.FastToast( res.getString(R.string.hardwareDebugTitle) + strA);
	}
    
    public static int g_fps2 = 0;
    
	public static int _motion_source = 0;
	public static int _motion_action = 0;
	public static String _motion_string = new String();
	
	
	/**
	 * Draws the game-controller-mode notice centred on the screen, using the screen size held in
	 * GaldenorActivityAds.
	 */
	public static void DrawGameControllerText(Canvas canvas, Context owner)
	{
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setColor(Color.WHITE);
		m_paint.setTextSize(20);
		
		String useAsGCString = owner.getResources().getString(R.string.useAsGameControllerMode);
		
		// m_paint is shared by every draw method here and none of the others set alignment, so
		// CENTER is put back to LEFT once this text is drawn.
		m_paint.setTextAlign(Paint.Align.CENTER); 
		canvas.drawText(useAsGCString, GaldenorActivityAds.g_screenWidth/2, GaldenorActivityAds.g_screenHeight/2, m_paint);
		m_paint.setTextAlign(Paint.Align.LEFT);
	}
	
	public static void DrawDevInfo(Canvas canvas, Context owner)
	{
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setColor(Color.WHITE);
		m_paint.setTextSize(20);
	}

	public static void Init(Context owner)
	{
	}

	static String g_networkInfo = new String();
	static int g_offset = 0;
	/**
	 * Eight-slot ring buffers indexed by g_offset. DisplayStats writes a new fps sample into
	 * g_avgFPS on each call and averages every slot of both arrays.
	 */
	static int g_latencyBuffer[] = new int[8];
	static int g_avgFPS[] = new int[8];

	
	static long m_currentTimeP0 = 0;
	static long m_currentTimeP1 = 0;
	static int m_networkUpdateCounter = 0;
	
	static public void DisplayStats(Canvas canvas, Context owner) {
		
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setColor(Color.WHITE);
		m_paint.setTextSize(20);
		
		long newTime = System.currentTimeMillis();
		long deltaTime = newTime - m_currentTime;
		if(deltaTime == 0) deltaTime=1;
		m_currentTime = newTime;
		
		// Whole frames per second from this call's gap, so a 33 ms gap gives 30.
		int fps = (int)(1000/deltaTime);
		
		// The index moves before the write, so it cycles 1 to 7, then 0, 1 and so on, and the
		// newest sample always sits at g_offset.
		g_offset++;
		if(g_offset>7)
			g_offset = 0;
		
		g_avgFPS[g_offset] = fps;
		
		int avgLatency = 0, avgFps = 0;
		for(int i=0; i<8;i++)
		{
			avgLatency += g_latencyBuffer[i];
			avgFps += g_avgFPS[i];
		}
		
		// Shifting right by 3 divides the sum by 8. Slots not yet written count as 0, so the
		// average reads low until all eight are filled: a single sample of 60 gives 7.
		avgLatency = avgLatency>>3;
		avgFps = avgFps>>3;
		
		canvas.drawText(g_networkInfo, 16, 64, m_paint);
		canvas.drawText("FPS: " + Integer.toString(avgFps) + "/" + Integer.toString(g_fps2), 16, 96, m_paint);
		// The latest raw samples are drawn beside the averages at x = 128 + 32 * g_offset. As the
		// index cycles, the number steps across eight spots from 128 to 352.
		canvas.drawText( Long.toString(fps), 128+g_offset*32, 96, m_paint);
		canvas.drawText("Ping: " + Integer.toString(avgLatency) + " ms", 16, 128, m_paint);
		canvas.drawText(Long.toString(g_latencyBuffer[g_offset]), 128+g_offset*32, 128, m_paint);
		
	}
}
