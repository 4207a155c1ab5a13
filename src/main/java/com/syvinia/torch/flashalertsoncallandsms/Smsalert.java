/*
 * Flashes the camera light when an SMS arrives. onReceive reloads the settings into fields. For
 * the SMS_RECEIVED action with "sms" enabled, it checks the current ringer mode against the ring,
 * vibrate and silent toggles. A match calls flash(), which opens the camera and starts a
 * Handler-driven strobe: mRunnable toggles the torch every delaytime ms and releases the camera
 * after 2 × numbofblink ticks. There is no call-state listener here to stop it early.
 */
package com.syvinia.torch.flashalertsoncallandsms;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

public class Smsalert extends BroadcastReceiver {
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	Boolean call;
	Boolean sms;
	String timetoblink;
	String noofblinks;
	long delaytime;
	int numbofblink;
	AudioManager myAudioManager;
	Boolean ring;
	Boolean vibrate;
	Boolean silent;
	String flashtype;
	private Camera camera;
	private boolean isFlashOn;
	private boolean hasFlash;
	Camera.Parameters params;
	private Context mcontext;
	StringBuilder result;
	private Handler mHandler = new Handler();
	private boolean mActive = false;
	private boolean mSwap = true;
	private boolean isFlashblinking = true;
	int count = 0;
	/**
	 * Only broadcasts with this action can trigger a flash; any other action passes through
	 * without effect.
	 */
	String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// count is reset here rather than in startStrobe, so each broadcast starts a fresh
			// tick series.
			count = 0;
			mcontext = context;
			try {
				myAudioManager = (AudioManager) mcontext
						.getSystemService(Context.AUDIO_SERVICE);
				pref = PreferenceManager.getDefaultSharedPreferences(mcontext);
				editor = pref.edit();
				call = pref.getBoolean("call", true);
				sms = pref.getBoolean("sms", true);
				timetoblink = pref.getString("blinktime", "200");
				noofblinks = pref.getString("noofblinks", "5");

				ring = pref.getBoolean("ring", true);
				vibrate = pref.getBoolean("vibrate", true);
				silent = pref.getBoolean("silent", true);
				flashtype = pref.getString("flashtype", "1");

				// Non-numeric stored text throws here; the catch keeps the earlier field values,
				// and with numbofblink at 0 the first tick ends the strobe.
				delaytime = Long.parseLong(timetoblink);
				numbofblink = Integer.parseInt(noofblinks);
			} catch (Exception e) {
			}

			if ((intent.getAction().equals(ACTION)) && sms) {
				// Only one ringer mode is current, so at most one of the three checks flashes per
				// message.
				if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
						&& silent) {

					flash();
				}
				if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE
						&& vibrate) {

					flash();
				}
				if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL
						&& ring) {

					flash();
				}
			}

		} catch (Exception e) {
		}
	}

	public void flash() {
		try {
			hasFlash = mcontext.getPackageManager().hasSystemFeature(
			PackageManager.FEATURE_CAMERA_FLASH);
			// Without a flash the user sees a dialog, and the strobe is skipped.
			if (!hasFlash) {
				// device doesn't support flash
				// Show alert message
				AlertDialog alert = new AlertDialog.Builder(mcontext).create();
				alert.setTitle("Message");
				alert.setMessage("Sorry, your device doesn't support flash light!");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.show();

				return;
			} else { // device supports flash
			 

				getCamera(); // get the camera
				 

					startStrobe(); // start blinking the flash
				
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Opens the camera only while the field is null. A failed open leaves it null, so turnOnFlash
	 * and turnOffFlash return early and the ticks run without lighting anything.
	 */
	private void getCamera() {
		if (camera == null) {
			try {
				camera = Camera.open();
				params = camera.getParameters();
			}

			catch (Exception e) {
				Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
			}
		}
	}

	/**
	 * Skips when the torch is already on; every flashtype value selects the same torch mode.
	 */
	private void turnOnFlash() {
		try {
			if (!isFlashOn) {
				if (camera == null || params == null) {
					return;
				}
				params = camera.getParameters(); // the parameters
				if (flashtype.equals("2")) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				} else if (flashtype.equals("3")) {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				} else {
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				}
				camera.setParameters(params);

				camera.startPreview();
				isFlashOn = true;

			}
		} catch (Exception e) {

		}

	}

	private void turnOffFlash() {
		try {
			if (isFlashOn) {
				if (camera == null || params == null) {
					return;
				}

				params = camera.getParameters(); // the parameters
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

				camera.setParameters(params);

				camera.stopPreview();

				isFlashOn = false;
			}
		} catch (Exception e) {

		}

	}

	private void startStrobe() {
		try {
			mActive = true;
			mHandler.post(mRunnable);

		} catch (Exception e) {

		}

	}

	private final Runnable mRunnable = new Runnable() {

		public void run() {
			try {
				count++;
			} catch (Exception e) {
			}
			if (mActive) {

				// With the default five blinks, ticks 1 to 9 toggle (on at odd ticks, off at even
				// ones) and tick 10 releases the camera, giving five flashes.
				if ((count >= 2 * numbofblink)) {
					try {
						mHandler.removeCallbacks(mRunnable);
						camera.release();
					} catch (Exception e) {

					}
					// all blinks done: stop the strobe
					mActive = false;
					return;
				}
				if (isFlashOn) {
					turnOffFlash();

				} else {

					turnOnFlash();
				}

				try {
					// The chain continues only while mActive is set; each tick schedules the next
					// one after delaytime ms.
					mHandler.postDelayed(mRunnable, delaytime);
				} catch (Exception e) {

				}

			}
		}

	};
}
