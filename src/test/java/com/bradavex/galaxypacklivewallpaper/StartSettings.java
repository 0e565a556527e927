package com.bradavex.galaxypacklivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric, as the host, opens the settings screen the way a device does, prints its
 * preferences and saves a picture of the window to target/settings.png.
 * Run it with: mvn -B test -Dtest=StartSettings
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSettings {

	@Test
	public void start() throws IOException {
		WallpaperSettings activity = Robolectric.buildActivity(WallpaperSettings.class)
				.create().start().resume().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		print(activity.getPreferenceScreen());

		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(PreferenceGroup group) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference pref = group.getPreference(i);
			System.out.println(pref.getKey() + " | " + pref.getTitle() + " | enabled=" + pref.isEnabled());
			if (pref instanceof PreferenceGroup) {
				print((PreferenceGroup) pref);
			}
		}
	}
}
