/*
 * Flashes the camera light while a call rings. Each broadcast reloads the user's settings into
 * fields and registers a PhoneListener for call-state changes. On RINGING, if call alerts are on
 * and the toggle for the current ringer mode allows it, flash() opens the camera and startStrobe
 * posts mRunnable. That runnable toggles the torch every delaytime ms until 2 × numbofblink ticks
 * have run, then releases the camera. IDLE or OFFHOOK cancels pending ticks and releases the
 * camera early. The receiver, its listener and the runnable all share the camera, isFlashOn, count
 * and mActive fields.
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
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class SMSReceiver extends BroadcastReceiver {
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
	/**
	 * mRunnable is posted to this handler, and removeCallbacks on it is how the strobe is cut
	 * short.
	 */
	private  Handler mHandler = new Handler();
	private boolean mActive = false;
	private  boolean mSwap = true;
	private boolean isFlashblinking = true;
	int count = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
	try	{
		mcontext = context;
		// Restarts the tick counter; startStrobe restarts it for each later ring on this listener.
		count = 0;
		try{
		pref = PreferenceManager.getDefaultSharedPreferences(mcontext);
		 editor = pref.edit();
		call = pref.getBoolean("call", true);
		sms = pref.getBoolean("sms", true);
		timetoblink = pref.getString("blinktime", "200");
		noofblinks = pref.getString("noofblinks", "5");

		ring = pref.getBoolean("ring", true);
		vibrate = pref.getBoolean("vibrate", true); 
		silent = pref.getBoolean("silent", true);
		flashtype = pref.getString("flashtype","1");

		// Non-numeric stored text makes these parses throw; the empty catch keeps the earlier
		// field value, and a numbofblink of 0 ends the strobe on its very first tick, since count
		// 1 >= 0.
		delaytime = Long.parseLong(timetoblink);
		numbofblink = Integer.parseInt(noofblinks);
		myAudioManager = (AudioManager) mcontext
				.getSystemService(Context.AUDIO_SERVICE);
		
		}
		catch (Exception e) {
		}
		// A new listener is registered on every broadcast; it removes itself only when the call
		// goes idle.
		PhoneListener phoneListener = new PhoneListener(context);

		TelephonyManager telephonyManager = (TelephonyManager) mcontext
				.getSystemService(Context.TELEPHONY_SERVICE);

		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		 
	}
	catch (Exception e) {
	}
   }
	public void flash()
	{
		try {
			// Devices without a flash get an error dialog instead of a strobe; the OK button just
			// closes it.
			hasFlash = mcontext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
			if (!hasFlash) 
			{ 
				// device doesn't support flash
				// Show alert message
				AlertDialog alert = new AlertDialog.Builder(mcontext).create();
				alert.setTitle("Error");
				alert.setMessage("Sorry, your device doesn't support flash light!");
				alert.setButton("OK", new DialogInterface.OnClickListener() 
				{ 
					public void onClick(DialogInterface dialog, int which) 
					{
						
					 
					} 
				});
				alert.show();
				return; 
			} 
			
			
			
			// The camera must be open before startStrobe, since the ticks need camera and params
			// to be set.
			getCamera(); // get the camera
			 
				 startStrobe(); // start blinking the flash

		} catch (Exception e) {

		}
	
	
	}
	private void getCamera() {
		// Opens the camera only while the field is null; the strobe's last tick and the call-state
		// handler release it and reset the field. A failed open leaves camera null, so the turn-on
		// and turn-off methods return early.
		if (camera == null) {
			try {
				camera = Camera.open();
				// Cleared on open because the final tick releases the camera while isFlashOn may
				// still be true from the last toggle.
				isFlashOn = false;
				params = camera.getParameters();
			}

			catch (Exception e) {
				Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
			}
		}
	}
	/**
	 * Does nothing when the torch is already on or no camera is open; every flashtype value sets
	 * the same torch mode.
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
	/**
	 * Resets count so each ring starts a fresh tick series, then runs the first tick at once.
	 */
	private void startStrobe() {
		try {
			count = 0;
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

				// Each tick toggles once. With numbofblink 5, ticks 1 to 9 toggle (on at odd
				// ticks, off at even ones) and tick 10 releases the camera: five flashes, 200 ms
				// apart by default, about 1.8 s in all.
				if ((count >= 2 * numbofblink)) {
					try {
						mHandler.removeCallbacks(mRunnable);
						camera.release();
						camera = null;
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
					// Reposts only while active, so clearing mActive or calling removeCallbacks
					// ends the chain.
					mHandler.postDelayed(mRunnable, delaytime);
				} catch (Exception e) {

				}

			}
		}


	};
	/**
	 * Handles call-state changes for the receiver that registered it, keeping its own context so
	 * it can unregister itself.
	 */
	public class PhoneListener extends PhoneStateListener {
		private Context context;

		public PhoneListener(Context c) {
			Log.i("CallRecorder", "PhoneListener constructor");
			context = c;
		}

		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			// Idle and off-hook both cancel pending ticks and release the camera, ending any
			// strobe; idle also unregisters this listener, as the call is over.
			case TelephonyManager.CALL_STATE_IDLE:
			 
				try {
					mHandler.removeCallbacks(mRunnable);

					if (camera != null) {
						camera.release();
						camera = null;
					}
				} catch (Exception e) {
					// If release threw partway through, a second release is tried; camera keeps
					// its reference in that case.
					try {
						camera.release();
					} catch (Exception e2) {
					}

				}
				((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this,
						PhoneStateListener.LISTEN_NONE);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				 
				try {
					mHandler.removeCallbacks(mRunnable);

					if (camera != null) {
						camera.release();
						camera = null;
					}
				} catch (Exception e) {
					try {
						camera.release();
					} catch (Exception e2) {
					}

				}

				break;
			case TelephonyManager.CALL_STATE_RINGING:
				 
				try {
					if(call)
					
					{
						
						// getRingerMode returns a single mode, so at most one of these three
						// branches calls flash() per ring.
						if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT&&silent) {

							flash();
						}
						if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE&&vibrate) {

							flash();
						}
						if (myAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL&&ring) {

							flash();
						}
					}
					
				} catch (Exception e) {
				}

				break;
			}
		}
	};

}
