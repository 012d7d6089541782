/*
 * Provides the OpenGL surface and picks a renderer by the device's GL ES version. On 2.0 or later,
 * Renderer loads the logo and controller textures on each surface change, then each frame updates
 * the app and draws indicators, buttons, controls, status text and, while the layout editor is the
 * current menu, edit-mode overlays. Older devices get a simpler renderer that updates and clears
 * the screen. Both run on the GL thread and work through GaldenorActivityAds, UIControl and
 * SettingsRepository statics. Init must be called after construction to attach a renderer.
 */
package com.galdenor.client;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import com.galdenor.clientads.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class Graphics extends GLSurfaceView
{
	/**
	 * Set by the constructor; the renderers use it for resources and the activity-manager lookup.
	 */
	private static Activity m_owner;
	/**
	 * Last style-change counter seen on the GL thread; a mismatch with SettingsRepository's
	 * counter triggers a controller texture reload.
	 */
	static int g_requestStyleButtonsCounter = 0;

	public Graphics(Activity context)
	{
		super(context);
		m_owner = context;
	}

	private class OldGenRenderer implements GLSurfaceView.Renderer
	{
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			gl.glViewport(0, 0, width, height);
		}

		public void onDrawFrame(GL10 gl)
		{
			// Updating happens only while g_scale equals 255.
			if(GaldenorActivityAds.g_scale == 255)
			{
				GaldenorActivityAds.Update();
				GaldenorActivityAds.UpdateGFX(GaldenorActivityAds.g_currentContext);
			}

			if(GaldenorActivityAds.g_currentContext == GaldenorActivityAds.CONTEXT_MAIN)
			{
				// The main context is cleared to a random grey each frame.
				Float g = (float)Math.random();
				gl.glClearColor(g, g, g, 1);
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			}
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		}
	}

	private class Renderer implements GLSurfaceView.Renderer
	{
		private void GenCtrlText()
		{
			// Draws the game-controller-mode label into a transparent 512x512 bitmap with its
			// baseline at (16, 472) and passes it as text slot 1.
			Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			bitmap.eraseColor(0);
		    Paint textPaint = new Paint();
		    textPaint.setTextSize(20);
		    textPaint.setAntiAlias(true);
		    textPaint.setColor(0xffffffff);
		    String gameMode = m_owner.getResources().getString(R.string.useAsGameControllerMode);
		    canvas.drawText(gameMode, 16, 512-40, textPaint);
			GaldenorActivityAds.UpdateTexts(bitmap, 1);
		}

		private void LoadNewControllers()
		{
			// Slots 0, 1 and 2 take control0, control1 and control3; LoadOldControllers fills the
			// same slots with the _2 images.
			GaldenorActivityAds.UpdateControls(BitmapFactory.decodeResource(m_owner.getResources(), R.drawable.control0), 0);
		    GaldenorActivityAds.UpdateControls(BitmapFactory.decodeResource(m_owner.getResources(), R.drawable.control1), 1);
		    GaldenorActivityAds.UpdateControls(BitmapFactory.decodeResource(m_owner.getResources(), R.drawable.control3), 2);
		}

		private void LoadOldControllers()
		{
			GaldenorActivityAds.UpdateControls(BitmapFactory.decodeResource(m_owner.getResources(), R.drawable.control0_2), 0);
		    GaldenorActivityAds.UpdateControls(BitmapFactory.decodeResource(m_owner.getResources(), R.drawable.control1_2), 1);
		    GaldenorActivityAds.UpdateControls(BitmapFactory.decodeResource(m_owner.getResources(), R.drawable.control3_2), 2);
		}

		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			// Runs on each surface resize, so logo, graphics setup, size and textures are all
			// rebuilt.
			Bitmap logoBitmap = BitmapFactory.decodeResource(m_owner.getResources(), R.drawable.logo);

			GaldenorActivityAds.CreateLogo(logoBitmap);
			GaldenorActivityAds.InitGFX(width, height);
			GaldenorActivityAds.UpdateSize(width,height);

			if(SettingsRepository.g_useOldStyleButtons) LoadOldControllers(); else LoadNewControllers();
			GenCtrlText();
		}

		public void onDrawFrame(GL10 gl)
		{
			if(GaldenorActivityAds.g_scale == 255)
			{
				GaldenorActivityAds.Update();
				GaldenorActivityAds.UpdateGFX(GaldenorActivityAds.g_currentContext);
			}
			else
			{
				// While g_scale is not 255 a special message is shown instead of updating.
				GaldenorActivityAds.PopupSpecialMessage();
			}

			if(GaldenorActivityAds.g_currentContext == GaldenorActivityAds.CONTEXT_MAIN)
			{
				if(SettingsRepository.g_requestStyleButtonsCounter != g_requestStyleButtonsCounter)
				{
					g_requestStyleButtonsCounter = SettingsRepository.g_requestStyleButtonsCounter;
					if(SettingsRepository.g_useOldStyleButtons) LoadOldControllers(); else LoadNewControllers();
				}

				if(SettingsRepository.g_useAsController)
				{
					UIControl.DrawGameControllerText(m_owner);
				}
				else
				{
					// Without a shared connection a waiting message is drawn.
					if(GaldenorActivityAds.PollSharedConnection() == 0)
					{
						UIControl.DrawSpecificText(m_owner, R.string.waitingMC);
					}
				}

			    UIControl.DrawIndicators();
			    UIControl.DrawButtons(m_owner);
			    UIControl.DrawControls(m_owner);

				// Edit-mode overlays appear while EditPages.Show has made the editor layout the
				// current menu.
				if(GaldenorActivityAds.g_currentViewMenu == R.layout.uieditor)
				{
					UIControl.DrawControlsEditMode(m_owner);
				}
			}
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config){}
	}

	private boolean IsOpenGLES20()
	{
		ActivityManager am =(ActivityManager)m_owner.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0.
		return(info.reqGlEsVersion >= 0x20000);
	}

	public void Init()
	{
		if(IsOpenGLES20())
		{
			// GLSurfaceView requires the client version to be set before setRenderer.
			setEGLContextClientVersion(2);
			setRenderer(new Renderer());
		}
		else
		{
			setRenderer(new OldGenRenderer());
		}
	}
}
