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

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app the way its host does and plays the GL thread's part: Robolectric gives the
 * GLSurfaceView no surface, so the renderer that Graphics set is called from here.
 */
final class AppDriver {
	static ActivityController<GaldenorActivityAds> controller;
	static GaldenorActivityAds activity;
	static GLSurfaceView.Renderer renderer;
	static Process server;
	static int serverPort;
	static LinkedBlockingQueue<String> serverLines;

	/** A first run: the running activity ends, the app's saved files are removed, then it starts. */
	static GaldenorActivityAds start() throws Exception {
		return launch(true);
	}

	/** A new start that keeps what the app saved. */
	static GaldenorActivityAds relaunch() throws Exception {
		return launch(false);
	}

	/**
	 * Ends the running activity (pause, stop, destroy), reports the device as GLES 2, then create,
	 * start, resume; the surface is created and sized.
	 */
	private static GaldenorActivityAds launch(boolean firstRun) throws Exception {
		if (controller != null && !activity.isFinishing())
			controller.pause().stop().destroy();
		File[] saved = RuntimeEnvironment.getApplication().getExternalFilesDir(null).listFiles();
		for (File f : firstRun && saved != null ? saved : new File[0])
			f.delete();
		if (firstRun) {
			// A new install runs in a new process: the statics that outlive an activity start fresh.
			ServersList.g_serverSelected = 0;
			SettingsRepository.g_currentVersion = 0;
			SettingsRepository.g_leftAxisH = SettingsRepository.g_leftAxisV = 0;
			SettingsRepository.g_rightAxisH = SettingsRepository.g_rightAxisV = 0;
			SettingsRepository.g_leftTriggerAxis = SettingsRepository.g_rightTriggerAxis = 0;
			SettingsRepository.g_accelerometerMode = SettingsRepository.g_accelerometerMapping = 0;
			SettingsRepository.g_displayControllerOutline = false;
			HardwareMapping.g_currentMapping = 0;
		}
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

	/**
	 * What MainLoop.Load() does once the classes.dex check passes, with g_scale as a passing engine
	 * check leaves it; tests begin behind both checks.
	 */
	static void load() throws Exception {
		GaldenorActivityAds.g_scale = 255;
		SettingsRepository.Load(activity);
		UIControl.Load(activity);
		Method load = GaldenorActivityAds.class.getDeclaredMethod("Load", int.class);
		load.setAccessible(true);
		load.invoke(null, field(GaldenorActivityAds.class, "g_z").getInt(null));
		GaldenorActivityAds.g_currentContext = 1; // CONTEXT_PREMENU
		frames(1);
	}

	/** A first run behind the check with the server stand-in running; returns the server's port. */
	static int firstRun() throws Exception {
		int port = startServer();
		start();
		load();
		return port;
	}

	/** A first run connected to the server stand-in, streaming (context MAIN). */
	static void streaming() throws Exception {
		ConnectionTest.connect("secret", firstRun());
		ConnectionTest.framesUntilContext(GaldenorActivityAds.CONTEXT_MAIN);
		if (awaitServer("password ok") == null)
			throw new AssertionError("the server did not accept the password");
	}

	/** Runs n frames of the app's own frame code, each followed by the main looper's messages. */
	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			renderer.onDrawFrame(null);
			idle();
		}
	}

	/**
	 * Starts the server stand-in on a free loopback port with password "secret" and the PC of
	 * src/test/resources/pc.conf, unless options give another; lines it prints queue up.
	 */
	static int startServer(String... options) throws Exception {
		stopServer();
		List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/server/galdenor_server.py",
				"--port", "0", "--password", "secret"));
		if (!Arrays.asList(options).contains("--config"))
			command.addAll(Arrays.asList("--config", "src/test/resources/pc.conf"));
		command.addAll(Arrays.asList(options));
		server = new ProcessBuilder(command).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		serverPort = Integer.parseInt(out.readLine().split(" ")[2]);
		serverLines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;)
					serverLines.add(line);
			} catch (Exception e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		return serverPort;
	}

	/** The next line the server prints that starts with prefix, running frames while waiting; null after 5 s. */
	static String awaitServer(String prefix) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			String line = serverLines.poll(20, TimeUnit.MILLISECONDS);
			if (line != null && line.startsWith(prefix))
				return line;
			if (line == null)
				frames(1);
		}
		return null;
	}

	static void stopServer() throws Exception {
		if (server != null) {
			server.destroy();
			server.waitFor();
			server = null;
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
