package com.galdenor.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Starts the app the way its host does and plays the GL thread's part: Robolectric gives the
 * GLSurfaceView no surface, so the renderer that Graphics set is called from here.
 */
final class AppDriver {
	static ActivityController<GaldenorActivityAds> controller;
	static GaldenorActivityAds activity;
	static GLSurfaceView.Renderer renderer;

	/** Reports the device as GLES 2, then create, start, resume; the surface is created and sized. */
	static GaldenorActivityAds start() throws Exception {
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setDeviceConfigurationInfo(gles2);
		controller = Robolectric.buildActivity(GaldenorActivityAds.class).setup();
		activity = controller.get();
		GLSurfaceView graphics = (GLSurfaceView) field(GaldenorActivityAds.class, "m_graphics").get(null);
		renderer = (GLSurfaceView.Renderer) field(GLSurfaceView.class, "mRenderer").get(graphics);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, GaldenorActivityAds.g_screenWidth, GaldenorActivityAds.g_screenHeight);
		idle();
		return activity;
	}

	/** What MainLoop.Load() does once the classes.dex check passes; tests begin behind that check. */
	static void load() throws Exception {
		SettingsRepository.Load(activity);
		UIControl.Load(activity);
		Method load = GaldenorActivityAds.class.getDeclaredMethod("Load", int.class);
		load.setAccessible(true);
		load.invoke(null, field(GaldenorActivityAds.class, "g_z").getInt(null));
		GaldenorActivityAds.g_currentContext = 1; // CONTEXT_PREMENU
		frames(1);
	}

	/** Runs n frames of the app's own frame code, each followed by the main looper's messages. */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			renderer.onDrawFrame(null);
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Field field(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
