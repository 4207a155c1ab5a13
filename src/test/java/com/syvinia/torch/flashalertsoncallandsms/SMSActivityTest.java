/*
 * Robolectric tests checking that the manifest lists both SMSActivity and Sms as launcher
 * activities, and that SMSActivity's checkbox and two spinners write the preference keys "sms",
 * "blinktime", "noofblinks" and "flashtype". A second instance, sharing the same default
 * preferences, must then show the stored choices without overwriting them.
 */
package com.syvinia.torch.flashalertsoncallandsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SMSActivityTest {

	@Test
	public void bothScreensAreLauncherEntries() {
		// setPackage limits the query to this app, so only its own launcher activities come back.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(Strobe.app().getPackageName());
		List<String> names = new ArrayList<>();
		for (ResolveInfo info : Strobe.app().getPackageManager().queryIntentActivities(launcher, 0)) {
			names.add(info.activityInfo.name);
		}
		// The collected names serve as the failure message, so a miss shows which activities were
		// found.
		assertTrue(names.toString(), names.contains(SMSActivity.class.getName()));
		assertTrue(names.toString(), names.contains(Sms.class.getName()));
	}

	@Test
	public void switchAndSpinnersStoreWhatTheReceiversRead() {
		SMSActivity activity = Robolectric.buildActivity(SMSActivity.class).setup().get();
		SharedPreferences prefs = Strobe.prefs();
		CheckBox cb = activity.findViewById(R.id.cb1);
		// Each read uses the opposite of the expected value as its default, so a pass proves the
		// value was stored rather than defaulted.
		assertTrue(cb.isChecked());
		cb.performClick();
		assertFalse(prefs.getBoolean("sms", true));
		cb.performClick();
		assertTrue(prefs.getBoolean("sms", false));

		Spinner times = activity.findViewById(R.id.spinner1);
		Spinner blinks = activity.findViewById(R.id.bpinner);
		// The selection callback is posted to the main looper, so idling runs it before the next
		// step; index 2 is expected to store "300" and index 4 to store "7".
		times.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		blinks.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("300", prefs.getString("blinktime", null));
		assertEquals("7", prefs.getString("noofblinks", null));
		assertEquals("1", prefs.getString("flashtype", null));

		// Idling lets the new instance's own selection callbacks run; the later reads check they
		// left the stored values in place.
		SMSActivity reopened = Robolectric.buildActivity(SMSActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("300", ((Spinner) reopened.findViewById(R.id.spinner1)).getSelectedItem());
		assertEquals("7", ((Spinner) reopened.findViewById(R.id.bpinner)).getSelectedItem());
		assertEquals("300", prefs.getString("blinktime", null));
		assertEquals("7", prefs.getString("noofblinks", null));

		// Nothing is asserted; the call only has to complete without throwing.
		activity.displayInterstitial();
	}
}
