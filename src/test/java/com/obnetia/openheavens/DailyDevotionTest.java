/*
 * Checks the daily devotion screen through MainActivity. It covers the opening on today's date,
 * next and previous steps across month ends, and the messages at January 1 and December 31. It
 * also covers adding and removing a bookmark, the date picker's year check, and the shared text.
 */
package com.obnetia.openheavens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Calendar;

import org.junit.Test;

public class DailyDevotionTest extends AppTest {

	/**
	 * Each date label ends in a comma and the devotional year, so this suffix completes "March 5"
	 * to a full label.
	 */
	static final String YEAR = ", " + GlobalV.globalDevotionYear;

	@Test
	public void mainScreenOpensOnTodaysDevotion() {
		Calendar today = Calendar.getInstance();
		// MonthName takes a string, so the 0-based Calendar month is turned into one by
		// concatenation.
		String day = GlobalV.MonthName("" + today.get(Calendar.MONTH)) + " " + today.get(Calendar.DAY_OF_MONTH);
		MainActivity main = main();
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentDailyDevotion);
		assertEquals(day + YEAR, text(main, R.id.lblDate));
		assertEquals("Title of " + day, text(main, R.id.lblTitle));
		assertTrue(text(main, R.id.lblText).startsWith("Devotion for " + day + "."));
	}

	@Test
	public void nextAndPreviousCrossMonthEndsAndStopAtTheYearsEnds() {
		MainActivity main = main(0, 31);
		click(main, R.id.imgNext);
		assertEquals("February 1" + YEAR, text(main, R.id.lblDate));
		assertEquals("Title of February 1", text(main, R.id.lblTitle));
		click(main, R.id.imgPrev);
		assertEquals("January 31" + YEAR, text(main, R.id.lblDate));

		// Month 3 is April, so stepping back from April 1 gives March 31, the last day of the
		// previous month.
		main = main(3, 1);
		click(main, R.id.imgPrev);
		assertEquals("March 31" + YEAR, text(main, R.id.lblDate));

		// At January 1 the previous step shows a message and keeps the day, so the next step then
		// gives January 2.
		main = main(0, 1);
		click(main, R.id.imgPrev);
		assertEquals("You have reached the first devotion date.", message());
		assertEquals("January 1" + YEAR, text(main, R.id.lblDate));
		click(main, R.id.imgNext);
		assertEquals("January 2" + YEAR, text(main, R.id.lblDate));

		// At December 31 the next step is refused and the day stays, which is why the previous
		// step then gives December 30.
		main = main(11, 31);
		click(main, R.id.imgNext);
		assertEquals("You have reached the last devotion date.", message());
		click(main, R.id.imgPrev);
		assertEquals("December 30" + YEAR, text(main, R.id.lblDate));
	}

	@Test
	public void bookmarkThenRemoveTheBookmark() {
		MainActivity main = main(2, 5);
		click(main, R.id.imgBookmark);
		confirm();
		// The month is stored 0-based, so March 5 is written with 2.
		assertEquals(GlobalV.globalDevotionYear + "#2#5##", GlobalV.settings.getString("TheBookmarksDevotion", ""));
		assertEquals(View.GONE, main.findViewById(R.id.imgBookmark).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.imgBookmarked).getVisibility());

		click(main, R.id.imgBookmarked);
		confirm();
		// Removing the only entry leaves an empty string under the key.
		assertEquals("", GlobalV.settings.getString("TheBookmarksDevotion", ""));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imgBookmark).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.imgBookmarked).getVisibility());
	}

	@Test
	public void datePickerTakesOnlyTheDevotionalYear() {
		MainActivity main = main(2, 5);
		pickDate(main, R.id.imgCalendar, GlobalV.globalDevotionYear - 1, 6, 4);
		assertEquals("Invalid Year Selected. Only Year " + GlobalV.globalDevotionYear + " is permitted", message());
		assertEquals("March 5" + YEAR, text(main, R.id.lblDate));
		click(main, R.id.imgNext);
		assertEquals("March 6" + YEAR, text(main, R.id.lblDate));

		// The date label also opens the picker; a date in the devotional year replaces the shown
		// day.
		pickDate(main, R.id.lblDate, GlobalV.globalDevotionYear, 6, 4);
		assertEquals("July 4" + YEAR, text(main, R.id.lblDate));
	}

	@Test
	public void shareNamesTheDayAndItsTitle() {
		MainActivity main = main(2, 5);
		click(main, R.id.imgShare);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share goes through a chooser, so the text sits in the wrapped intent under
		// EXTRA_INTENT.
		String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared, shared.contains("March 5, " + GlobalV.globalDevotionYear) && shared.contains("Title of March 5"));
	}
}
