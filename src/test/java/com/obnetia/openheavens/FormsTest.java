/*
 * Fills in the settings, donate, need-help and subscription forms through their views and checks
 * what each one answers. Saved settings must change the devotion text's size and colours and
 * reappear on the settings screen. Each form must report the first empty or unselected field. The
 * need-help and subscription forms must keep their loading view hidden.
 */
package com.obnetia.openheavens;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

public class FormsTest extends AppTest {

	/**
	 * Selects each item equal to the given one, so the last match wins; an item not in the spinner
	 * leaves the selection unchanged.
	 */
	static void choose(MainActivity main, int id, String item) {
		Spinner spinner = (Spinner) main.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(item)) {
				spinner.setSelection(i);
			}
		}
	}

	@Test
	public void savedSettingsAreWhatTheDevotionShows() {
		MainActivity main = main();
		open(main, 5);
		choose(main, R.id.drpFontSize, "28");
		choose(main, R.id.drpFontColor, "Red");
		choose(main, R.id.drpBackgroundColor, "Black");
		click(main, R.id.btnSaveSettings);
		assertEquals("Settings Saved", message());

		open(main, 0);
		TextView lblText = (TextView) main.findViewById(R.id.lblText);
		// getTextSize returns pixels, so dividing by scaledDensity gives the size in sp; the saved
		// "28" must come back as 28.
		assertEquals(28f, lblText.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(Color.RED, lblText.getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) lblText.getBackground()).getColor());

		open(main, 5);
		// Reopening the settings screen must select the saved size rather than the default "18".
		assertEquals("28", ((Spinner) main.findViewById(R.id.drpFontSize)).getSelectedItem());
	}

	@Test
	public void donateChecksTheFormAndConfirmsIt() {
		MainActivity main = main();
		open(main, 6);
		click(main, R.id.btnProceed);
		assertEquals("Enter Fullname.", message());

		// The country and currency are left on "-- Select --", so the first failure after these
		// fields is the country.
		type(main, R.id.txtFullname, "Ada Obi");
		type(main, R.id.txtEmailAddress, "ada@example.com");
		type(main, R.id.txtPhoneNumber, "0801234567");
		type(main, R.id.txtAmount, "5000");
		click(main, R.id.btnProceed);
		assertEquals("Select Country.", message());
		assertEquals(FragmentDonate.class, fragment(main).getClass());

		choose(main, R.id.drpCountry, "Nigeria");
		choose(main, R.id.drpCurrency, "NGN");
		click(main, R.id.btnProceed);
		assertEquals(FragmentDonateConfirmation.class, fragment(main).getClass());
		// An amount typed as "5000" is shown with two decimals as "5000.00" on the confirmation
		// screen.
		assertEquals(Arrays.asList("Ada Obi", "ada@example.com", "0801234567", "Nigeria", "NGN", "5000.00"),
				Arrays.asList(text(main, R.id.lblFullname), text(main, R.id.lblEmailAddress), text(main, R.id.lblPhoneNumber),
						text(main, R.id.lblCountry), text(main, R.id.lblCurrency), text(main, R.id.lblAmount)));
		click(main, R.id.btnDonate);
		assertEquals("Process with Interswitch.", message());
	}

	@Test
	public void needHelpSendsNothingWhileAFieldIsEmpty() {
		MainActivity main = main();
		open(main, 7);
		click(main, R.id.btnSubmit);
		assertEquals("Enter Fullname.", message());
		type(main, R.id.txtFullname, "Ada Obi");
		type(main, R.id.txtEmailAddress, "ada@example.com");
		type(main, R.id.txtPhoneNumber, "0801234567");
		type(main, R.id.txtSubject, "Login");
		click(main, R.id.btnSubmit);
		assertEquals("Enter Message.", message());
		// The loading view stays GONE, so the missing message stops the form before it shows a
		// wait.
		assertEquals(View.GONE, main.findViewById(R.id.linLoading).getVisibility());
	}

	@Test
	public void subscriptionSendsNothingWhileAFieldIsEmpty() {
		MainActivity main = main();
		open(main, 8);
		// Row 5 of the More information list opens the subscription form rather than a page.
		clickRow((ListView) main.findViewById(R.id.ListViewItems), 5);
		click(main, R.id.btnSubscribe);
		assertEquals("Enter Firstname.", message());
		type(main, R.id.txtFirstname, "Ada");
		type(main, R.id.txtLastname, "Obi");
		type(main, R.id.txtEmailAddress, "ada@example.com");
		type(main, R.id.txtPhoneNumber, "0801234567");
		click(main, R.id.btnSubscribe);
		assertEquals("Select Gender.", message());
		assertEquals(View.GONE, main.findViewById(R.id.linLoading).getVisibility());
	}
}
