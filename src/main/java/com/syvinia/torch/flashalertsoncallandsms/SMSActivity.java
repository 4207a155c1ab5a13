/*
 * Settings screen for SMS flash alerts. A checkbox stores the "sms" on/off preference, and two
 * spinners store the blink interval under "blinktime" and the blink count under "noofblinks". On
 * start, each widget is set from its stored value, falling back to "200", "5" and true. Each later
 * change is committed straight away to the default shared preferences that the receivers read.
 */
package com.syvinia.torch.flashalertsoncallandsms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SMSActivity extends Activity implements
		AdapterView.OnItemSelectedListener {
	Boolean call;
	Boolean sms;
	Spinner spinner1, spinner2,spinner3;
	CheckBox cbox;
	ArrayAdapter<String> dataAdapter;
	SharedPreferences pref;
	SharedPreferences.Editor  editor;
	String timetoblink;
	String noofblinks;
	Boolean ring;
	Boolean vibrate;
	String flashtype;
	Boolean silent;
	AdView adView;
	private InterstitialAd interstitial;
	private Context mcontext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.smsactivity);
		interstitial = new InterstitialAd(this);

		cbox = (CheckBox) findViewById(R.id.cb1);
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = pref.edit();
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner2 = (Spinner) findViewById(R.id.bpinner);
		spinner3=(Spinner)findViewById(R.id.fspinner);
		// Must run before the getAdapter casts below, because spinner2 only gets its adapter here;
		// spinner1 must likewise already have an adapter by this point.
		addItemsOnSpinner2();
		spinner1.setSelection(((ArrayAdapter) spinner1.getAdapter()).getPosition(
				pref.getString("blinktime", "200")));
		// getPosition matches the stored string against the list, so the default "5" selects index
		// 2 of the entries 3 to 7.
		spinner2.setSelection(((ArrayAdapter) spinner2.getAdapter()).getPosition(
				pref.getString("noofblinks", "5")));
		
		spinner1.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		spinner2.setOnItemSelectedListener(new CustomOnItemSelectedListener());
		sms = pref.getBoolean("sms", true);
		timetoblink = pref.getString("blinktime", "200");
		noofblinks = pref.getString("noofblinks", "5");
		cbox.setChecked(sms);
		
		// Writes the box's new state on every click and commits at once, so the SMS receiver reads
		// it on the next message.
		cbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (cbox.isChecked() == true) {
					editor.putBoolean("sms", true);
				} else {
					editor.putBoolean("sms", false);
				}
				editor.commit();

			}
		});

	}
	/**
	 * Fills spinner2 with blink counts 3 to 7 as strings, so a stored "noofblinks" value is only
	 * found by getPosition if it is one of these strings.
	 */
	public void addItemsOnSpinner2() {
		 
		List<String> list = new ArrayList<String>();
		list.add("3");
		list.add("4");
		list.add("5");
		list.add("6");
		list.add("7");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(dataAdapter);
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Shared by both spinners: whichever one changes, it saves the current selection of both, plus
	 * a fixed "flashtype" of "1", in one commit.
	 */
	public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {

			timetoblink = spinner1.getSelectedItem().toString();
			noofblinks = spinner2.getSelectedItem().toString();
			
			editor.putString("blinktime", timetoblink);
			editor.putString("noofblinks", noofblinks);
			editor.putString("flashtype", "1");
			editor.commit();

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	
	
	/**
	 * Shows the interstitial only if an ad has finished loading; otherwise it does nothing.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	 
	
}
