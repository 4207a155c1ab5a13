/*
 * Builds the Sms preference screen and expects exactly three checkbox preferences, keyed "ring",
 * "vibrate" and "silent" in that order, all ticked by default. Clicking one row must store false
 * under its key only.
 */
package com.syvinia.torch.flashalertsoncallandsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	@Test
	public void untickingARingerModeStoresFalseUnderItsKey() {
		Sms sms = Robolectric.buildActivity(Sms.class).setup().get();
		assertEquals(3, sms.getPreferenceScreen().getPreferenceCount());
		String[] keys = {"ring", "vibrate", "silent"};
		for (int i = 0; i < keys.length; i++) {
			CheckBoxPreference pref = (CheckBoxPreference) sms.getPreferenceScreen().getPreference(i);
			assertEquals(keys[i], pref.getKey());
			assertTrue(pref.isChecked());
		}
		// Row 1 is "vibrate", given the order checked above; "ring" must stay true.
		shadowOf(sms.getListView()).performItemClick(1);
		assertFalse(Strobe.prefs().getBoolean("vibrate", true));
		assertTrue(Strobe.prefs().getBoolean("ring", false));

		// Only checks that the call does not throw.
		sms.displayInterstitial();
	}
}
