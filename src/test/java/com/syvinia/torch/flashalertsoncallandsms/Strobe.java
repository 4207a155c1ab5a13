package com.syvinia.torch.flashalertsoncallandsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/** Sends broadcasts through the manifest's receivers and follows the camera that they drive. */
final class Strobe {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	static void hasFlash(boolean flash) {
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
	}

	/** Sends the broadcast, lets it be delivered, and answers the manifest receiver that took it. */
	static BroadcastReceiver send(String action) {
		Intent intent = new Intent(action);
		app().sendBroadcast(intent);
		idle(0);
		return shadowOf(app()).getReceiversForIntent(intent).get(0);
	}

	static Camera camera(BroadcastReceiver receiver) {
		return ReflectionHelpers.getField(receiver, "camera");
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Checks the tick that has just run: the torch lit or not, and the camera still held. */
	static void assertTorch(Camera camera, boolean on) {
		ShadowCamera shadow = shadowOf(camera);
		assertEquals(on ? "torch" : "off", camera.getParameters().getFlashMode());
		assertEquals(on, shadow.isPreviewing());
		assertFalse(shadow.isReleased());
	}

	/** The first tick has run: the torch toggles every ms for blinks flashes, then the camera is released. */
	static void assertStrobes(BroadcastReceiver receiver, int blinks, long ms) {
		Camera camera = camera(receiver);
		assertNotNull("camera opened", camera);
		for (int tick = 1; tick < 2 * blinks; tick++) {
			assertTorch(camera, tick % 2 == 1);
			idle(ms - 1);
			assertTorch(camera, tick % 2 == 1);
			idle(1);
		}
		assertTrue(shadowOf(camera).isReleased());
	}
}
