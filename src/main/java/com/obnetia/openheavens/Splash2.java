package com.obnetia.openheavens;

import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class Splash2 extends AssetMainScreen {

	long SplashDelay = 2000;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash2);

		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				// Only "1" or "0" cause navigation; any other value leaves the user on this splash
				// screen.
				if (GlobalV.dbActivated.equalsIgnoreCase("1")) {
					finish();
					Intent i = new Intent(Splash2.this, MainActivity.class);
					startActivity(i);
				} else if (GlobalV.dbActivated.equalsIgnoreCase("0")) {
					finish();
					Intent i = new Intent(Splash2.this, Activation.class);
					startActivity(i);
				}

			}
		};

		// Move on once the splash delay has passed.
		timer = new Timer();
		// Fires once after 2000 ms, off the UI thread.
		timer.schedule(task, SplashDelay);
	}

	/**
	 * Ends the timer's thread, so a splash that is gone opens no screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	/**
	 * Left empty so Back cannot leave the splash screen.
	 */
	@Override
	public void onBackPressed() {
		// User can not go back using Back button
	}
}
