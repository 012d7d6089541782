package com.galdenor.client;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: runs the app under Robolectric like a device would, at 30 frames a
 * second, prints the context and the visible panel once a second, and writes a screenshot to
 * screenshot.png in the build directory at the end. Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() throws Exception {
		long seconds = Long.getLong("start.seconds", 30);
		GaldenorActivityAds activity = AppDriver.start();
		long end = System.currentTimeMillis() + seconds * 1000;
		long nextReport = 0;
		while (System.currentTimeMillis() < end && !activity.isFinishing()) {
			AppDriver.frames(1);
			if (System.currentTimeMillis() >= nextReport) {
				System.out.println("context " + GaldenorActivityAds.g_currentContext + ", panel " + visiblePanel());
				nextReport = System.currentTimeMillis() + 1000;
			}
			Thread.sleep(33);
		}
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File(System.getProperty("buildDir", "target"), "screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + file + "; finished " + activity.isFinishing());
	}

	private static String visiblePanel() {
		String[] names = { "Pages", "TopPage", "EditPages", "ButtonsRepository", "ButtonProperties", "Settings",
				"TemplatesPage", "Launcher", "Tutorial", "ServersList", "UIColor", "Server", "Messages" };
		boolean[] visible = { Pages.IsVisible(), TopPage.IsVisible(), EditPages.IsVisible(),
				ButtonsRepository.IsVisible(), ButtonProperties.IsVisible(), Settings.IsVisible(),
				TemplatesPage.IsVisible(), Launcher.IsVisible(), Tutorial.IsVisible(), ServersList.IsVisible(),
				UIColor.IsVisible(), Server.IsVisible(), Messages.IsVisible() };
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < names.length; i++)
			if (visible[i])
				shown.append(shown.length() == 0 ? "" : ", ").append(names[i]);
		return shown.length() == 0 ? "none" : shown.toString();
	}
}
