/*
 * Drives the WallpaperSettings activity through Robolectric and checks its behavior against the
 * shared preferences file it is told to use. The galaxy id stored under galaxy_pref, or chosen
 * later in the list, decides whether the preferences in GROUP are enabled. The tests also check
 * the random-themes toast on opening, that customization values are written to the same file, and
 * that link preferences and buttons start VIEW intents, with the share button starting a chooser.
 * Values written through prefs() before open() are what the activity sees when it is created.
 */
package com.bradavex.galaxypacklivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

	/**
	 * Keys whose enabled state follows the chosen galaxy; assertGroup checks every one of them.
	 */
	private static final String[] GROUP = {"galaxy_back_pref", "galaxy_core_pref", "galaxy_stars_pref",
			"galaxy_stars_count_pref", "galaxy_core_box_pref", "galaxy_speed_pref", "galaxy_xray_box_pref",
			"galaxy_xray_pref"};
	/**
	 * Galaxy ids in 0..29 that must disable GROUP, and all other ids in that range enable it; for
	 * example, id 7 expects the group disabled and id 5 expects it enabled.
	 */
	private static final List<Integer> DISABLING = Arrays.asList(6, 7, 8, 9, 10, 17, 18, 22, 23);

	/**
	 * Opens the same named file the activity is expected to bind to, so tests can seed it before
	 * opening and read it back afterwards.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences(WallpaperSettings.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * setup() runs the full create, start and resume sequence and makes the activity visible, so
	 * preference listeners and button handlers are attached before a test touches them.
	 */
	private static WallpaperSettings open() {
		return Robolectric.buildActivity(WallpaperSettings.class).setup().get();
	}

	@SuppressWarnings("deprecation")
	private static void assertGroup(WallpaperSettings activity, boolean enabled) {
		for (String key : GROUP) {
			assertEquals(key, enabled, activity.findPreference(key).isEnabled());
		}
	}

	/**
	 * Calls the click listener directly rather than clicking a view, then pops the next started
	 * intent, so each call sees only the intent its own click produced; a preference without a
	 * click listener would throw here.
	 */
	@SuppressWarnings("deprecation")
	private static Intent clickPreference(WallpaperSettings activity, String key) {
		Preference pref = activity.findPreference(key);
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void openingAppliesTheStoredGalaxyToTheGroup() {
		// The id is committed before each open, so the check covers the state applied during
		// creation, not after a change.
		for (int id = 0; id < 30; id++) {
			prefs().edit().putString("galaxy_pref", String.valueOf(id)).commit();
			WallpaperSettings activity = open();
			assertEquals(WallpaperSettings.SHARED_PREFS_NAME,
					activity.getPreferenceManager().getSharedPreferencesName());
			assertGroup(activity, !DISABLING.contains(id));
		}
	}

	@SuppressWarnings("deprecation")
	@Test
	public void choosingAGalaxyTogglesTheGroup() {
		WallpaperSettings activity = open();
		ListPreference galaxy = (ListPreference) activity.findPreference("galaxy_pref");
		// Walking down from 29 crosses enabling/disabling boundaries in both directions, for
		// example 22 (disabled) to 21 (enabled) to 18 (disabled).
		for (int id = 29; id >= 0; id--) {
			galaxy.setValue(String.valueOf(id));
			assertGroup(activity, !DISABLING.contains(id));
		}
	}

	@SuppressWarnings("deprecation")
	@Test
	public void anIdInNeitherListAndOtherKeysKeepTheGroupAsItIs() {
		// "30" is in neither list, so opening leaves GROUP at its default, which is enabled.
		prefs().edit().putString("galaxy_pref", "30").commit();
		WallpaperSettings activity = open();
		assertGroup(activity, true);
		ListPreference galaxy = (ListPreference) activity.findPreference("galaxy_pref");
		// Setting 6 disables the group; then neither "30" nor a change to another key turns it
		// back on, so the state from the last listed id persists.
		galaxy.setValue("6");
		galaxy.setValue("30");
		((CheckBoxPreference) activity.findPreference("galaxy_rand_box_pref")).setChecked(true);
		assertGroup(activity, false);
	}

	@Test
	public void randomThemesWarnsOnOpening() {
		open();
		// With the flag unset, opening shows no toast at all.
		assertEquals(0, ShadowToast.shownToastCount());
		prefs().edit().putBoolean("galaxy_rand_box_pref", true).commit();
		open();
		assertEquals("ATTENTION\n\nOption 'Random Themes' is active.", ShadowToast.getTextOfLatestToast());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void customizationIsStoredInTheSettingsFile() {
		WallpaperSettings activity = open();
		((ListPreference) activity.findPreference("galaxy_speed_pref")).setValue("2");
		((CheckBoxPreference) activity.findPreference("galaxy_xray_box_pref")).setChecked(true);
		// Reading back through prefs() shows the writes went to the named settings file.
		assertEquals("2", prefs().getString("galaxy_speed_pref", null));
		assertTrue(prefs().getBoolean("galaxy_xray_box_pref", false));
	}

	@Test
	public void linkPreferencesOpenTheirPages() {
		WallpaperSettings activity = open();
		String[][] links = {
				{"Rate_pref", "market://details?id=com.bradavex.galaxypacklivewallpaper"},
				{"More_pref", "market://search?q=pub:novastudio.example"},
				{"Buy_pref", "market://details?id=com.bradavex.lw.ccc"},
				{"getLW2_pref", "market://details?id=com.bradavex.livewallpaper.betta"},
				{"getLW3_pref", "market://details?id=com.bradavex.lw.ccc"},
				{"getLW5_pref", "market://details?id=com.bradavex.livewallpaper.amoled"},
				{"icon_visit_pref", "http://novastudio.example"}};
		for (String[] link : links) {
			Intent intent = clickPreference(activity, link[0]);
			assertEquals(link[0], Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link[0], link[1], intent.getDataString());
		}
		// A null here confirms each click started exactly one activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void socialButtonsOpenTheirPagesAndShare() {
		WallpaperSettings activity = open();
		int[] buttons = {R.id.blogButton, R.id.facebookButton, R.id.twitterButton};
		String[] urls = {"http://novastudio.example", "http://www.facebook.com/novastudioapps/",
				"http://twitter.com/novastudioNet"};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(urls[i], Intent.ACTION_VIEW, intent.getAction());
			assertEquals(urls[i], intent.getDataString());
		}

		activity.findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("SHARE IT:", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the actual SEND intent as an extra, which is unpacked here to check
		// its type, subject and text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Nova Studio livewallpaper", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hi, see this livewallpaper from NOVA STUDIO! "
				+ "https://play.google.com/store/apps/details?id=com.bradavex.galaxypacklivewallpaper",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
