/*
 * Drives the phone-state broadcast through the manifest receiver while the shadow TelephonyManager
 * reports each call state. Each test starts with flash present, 150 ms per tick and 4 blinks.
 * Strobe.send returns the receiver, and Strobe.camera reads its camera field to follow the torch.
 * Later state changes are made without a new broadcast, so they reach the receiver only through
 * the listener it leaves behind.
 */
package com.syvinia.torch.flashalertsoncallandsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {
	static final String PHONE_STATE = "android.intent.action.PHONE_STATE";

	@Before
	public void setUp() {
		Strobe.hasFlash(true);
		Strobe.prefs().edit().putString("blinktime", "150").putString("noofblinks", "4").commit();
	}

	/**
	 * The receiver reads this state when the broadcast arrives, so it is set before Strobe.send.
	 */
	static void callState(int state) {
		TelephonyManager telephony = (TelephonyManager) Strobe.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(state);
	}

	@Test
	public void ringingStrobesTheTorchNoofblinksTimes() {
		callState(TelephonyManager.CALL_STATE_RINGING);
		// With 4 blinks, ticks 1 to 7 are checked, each 150 ms long, with the torch lit on odd
		// ticks.
		Strobe.assertStrobes(Strobe.send(PHONE_STATE), 4, 150);
	}

	@Test
	public void idleStopsTheStrobeAndReleasesTheCamera() {
		callState(TelephonyManager.CALL_STATE_RINGING);
		BroadcastReceiver receiver = Strobe.send(PHONE_STATE);
		Camera camera = Strobe.camera(receiver);
		Strobe.assertTorch(camera, true);
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(shadowOf(camera).isReleased());
		// An empty main-looper queue shows the repeating tick was cancelled, not merely paused.
		assertEquals("no tick left", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		callState(TelephonyManager.CALL_STATE_RINGING);
		Strobe.idle(0);
		// The field is null after release, and ringing again opens no new camera.
		assertNull("the ended call's listener is gone", Strobe.camera(receiver));
	}

	@Test
	public void aWaitingCallRingingOnTheSameListenerStrobesInFull() {
		callState(TelephonyManager.CALL_STATE_RINGING);
		BroadcastReceiver receiver = Strobe.send(PHONE_STATE);
		Strobe.assertStrobes(receiver, 4, 150);
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		callState(TelephonyManager.CALL_STATE_RINGING);
		// Ringing after going off-hook lights the torch again on the same receiver.
		Strobe.idle(0);
		Strobe.assertTorch(Strobe.camera(receiver), true);
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		callState(TelephonyManager.CALL_STATE_RINGING);
		Strobe.idle(0);
		// Ringing during a strobe restarts the count, so all 4 blinks run again.
		Strobe.assertStrobes(receiver, 4, 150);
	}

	@Test
	public void callSwitchOffOpensNoCamera() {
		// With "call" off, the ringing broadcast leaves the camera field null.
		Strobe.prefs().edit().putBoolean("call", false).commit();
		callState(TelephonyManager.CALL_STATE_RINGING);
		assertNull(Strobe.camera(Strobe.send(PHONE_STATE)));
	}
}
