/*
 * Drives the app's launch chain in Robolectric: Splash1 opens Splash2, which opens Activation
 * until the "Activated" setting holds "1" and MainActivity after that. A second test presses the
 * activation screen's buttons and checks the message shown and the browser intent.
 */
package com.obnetia.openheavens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTest {

	/** Waits for a splash's timer and returns the screen that it opened. */
	static String next(Activity splash) throws InterruptedException {
		ShadowActivity shadow = shadowOf(splash);
		// Polls up to 50 times at 100 ms, about five seconds. peekNextStartedActivity leaves the
		// intent in place for getNextStartedActivity below.
		for (int i = 0; i < 50 && shadow.peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
		}
		assertTrue(splash.isFinishing());
		// For a class in the app's package the short name keeps a leading dot, as ".Splash2", so
		// substring(1) gives "Splash2".
		String target = shadow.getNextStartedActivity().getComponent().getShortClassName().substring(1);
		System.out.println(splash.getLocalClassName() + " -> " + target);
		return target;
	}

	static String start() throws InterruptedException {
		assertEquals("Splash2", next(Robolectric.setupActivity(Splash1.class)));
		return next(Robolectric.setupActivity(Splash2.class));
	}

	@Test
	public void startOpensActivationUntilActivatedThenTheMainScreen() throws InterruptedException {
		assertEquals("Activation", start());
		// commit() writes at once, so the next start() reads the new value.
		GlobalV.settings.edit().putString("Activated", "1").commit();
		assertEquals("MainActivity", start());
	}

	@Test
	public void activationAsksForAPinAndOpensTheBuyingPage() {
		Activation activation = Robolectric.setupActivity(Activation.class);
		click(activation, R.id.btnActivate);
		assertEquals("Enter Activation PIN.", message());

		click(activation, R.id.btnBuyActivationPIN);
		Intent browser = shadowOf(activation).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(GlobalV.globalBuyActivationPINUrl, browser.getDataString());
	}
}
