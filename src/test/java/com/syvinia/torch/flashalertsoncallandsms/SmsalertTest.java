/*
 * Sends SMS_RECEIVED through the manifest receiver. It checks that the torch strobes noofblinks
 * times at blinktime ms and the camera is then released. No camera may open when the "sms" switch
 * or the current ringer mode's own preference is off. A device without flash must get an alert
 * dialog instead.
 */
package com.syvinia.torch.flashalertsoncallandsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SmsalertTest {
	static final String SMS = "android.provider.Telephony.SMS_RECEIVED";

	@Before
	public void setUp() {
		Strobe.hasFlash(true);
	}

	@Test
	public void smsStrobesTheTorchNoofblinksTimesThenReleasesTheCamera() {
		Strobe.prefs().edit().putString("blinktime", "100").putString("noofblinks", "3").commit();
		// 3 blinks at 100 ms means ticks 1 to 5, with the torch lit on ticks 1, 3 and 5.
		Strobe.assertStrobes(Strobe.send(SMS), 3, 100);
	}

	@Test
	public void smsSwitchOrCurrentRingerModeOffOpensNoCamera() {
		Strobe.prefs().edit().putBoolean("sms", false).commit();
		assertNull(Strobe.camera(Strobe.send(SMS)));

		AudioManager audio = (AudioManager) Strobe.app().getSystemService(Context.AUDIO_SERVICE);
		// In silent mode the receiver consults "silent", so turning that key off blocks the flash
		// even with "sms" on.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		Strobe.prefs().edit().putBoolean("sms", true).putBoolean("silent", false).commit();
		assertNull(Strobe.camera(Strobe.send(SMS)));
	}

	@Test
	public void deviceWithoutFlashGetsTheDialog() {
		// With no flash feature, no camera opens and the latest alert dialog carries the message.
		Strobe.hasFlash(false);
		assertNull(Strobe.camera(Strobe.send(SMS)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry, your device doesn't support flash light!", shadowOf(dialog).getMessage());
	}
}
