/*
 * Drives the Bible-in-a-year screen and both bookmark lists through MainActivity. It checks the
 * date label and reading text, next and previous steps across a month end, and a bookmark stored
 * under TheBookmarksBibleInAYear. It also checks the refusal of a date outside the devotional
 * year. The shared helper checks each bookmark list's placeholder row, its rows for stored
 * entries, and the reading screen a row opens.
 */
package com.obnetia.openheavens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class BibleInAYearTest extends AppTest {

	static final int YEAR = GlobalV.globalDevotionYear;

	@Test
	public void showsTheDaysReadingStepsAndBookmarks() {
		MainActivity main = bibleInAYear(0, 31);
		assertEquals("January 31, " + YEAR, text(main, R.id.lblDate));
		assertTrue(text(main, R.id.lblText).startsWith("Bible In A Year reading for January 31."));

		click(main, R.id.imgNext);
		assertEquals("February 1, " + YEAR, text(main, R.id.lblDate));
		assertTrue(text(main, R.id.lblText).startsWith("Bible In A Year reading for February 1."));
		click(main, R.id.imgPrev);
		assertEquals("January 31, " + YEAR, text(main, R.id.lblDate));

		click(main, R.id.imgBookmark);
		confirm();
		// Entries take the form year#month#day## with a 0-based month, so January 31 is stored as
		// month 0.
		assertEquals(YEAR + "#0#31##", GlobalV.settings.getString("TheBookmarksBibleInAYear", ""));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imgBookmarked).getVisibility());
	}

	@Test
	public void aRefusedYearInTheDatePickerLeavesTheDay() {
		MainActivity main = bibleInAYear(6, 4);
		// The refused year leaves July 4 in place, so the next step lands on July 5.
		pickDate(main, R.id.imgCalendar, YEAR - 1, 1, 10);
		assertEquals("Invalid Year Selected. Only Year " + YEAR + " is permitted", message());
		click(main, R.id.imgNext);
		assertEquals("July 5, " + YEAR, text(main, R.id.lblDate));
	}

	@Test
	public void devotionBookmarksListAndOpenTheirDays() {
		assertBookmarks("TheBookmarksDevotion", 2, FragmentDailyDevotion.class);
	}

	@Test
	public void bibleInAYearBookmarksListAndOpenTheirDays() {
		assertBookmarks("TheBookmarksBibleInAYear", 3, FragmentBibleInAYear.class);
	}

	/** MainActivity showing the Bible-in-a-year reading of the given day (month 0-based). */
	static MainActivity bibleInAYear(int month, int day) {
		// The day is set after main() opens the devotion but before entry 1 is chosen, so the
		// Bible screen that the tap creates reads it.
		MainActivity main = main();
		GlobalV.globalGlossaryYear = YEAR;
		GlobalV.globalGlossaryMonth = month;
		GlobalV.globalGlossaryDay = day;
		open(main, 1);
		return main;
	}

	static void assertBookmarks(String key, int entry, Class<?> reading) {
		MainActivity main = main();
		Class<?> list = open(main, entry).getClass();
		ListView items = (ListView) main.findViewById(R.id.ListViewItems);
		// With nothing stored, the list holds one placeholder row, and tapping it keeps the list
		// screen.
		assertEquals(1, items.getAdapter().getCount());
		assertEquals("No Bookmarks Found", row(items, 0));
		clickRow(items, 0);
		assertEquals(list, fragment(main).getClass());

		// Stores two entries directly; rows read "day MonthName year", so month 2 shows as March
		// and month 11 as December.
		GlobalV.settings.edit().putString(key, YEAR + "#2#5##" + YEAR + "#11#25##").commit();
		open(main, entry);
		items = (ListView) main.findViewById(R.id.ListViewItems);
		assertEquals(2, items.getAdapter().getCount());
		assertEquals("5 March " + YEAR, row(items, 0));
		assertEquals("25 December " + YEAR, row(items, 1));
		clickRow(items, 1);
		assertEquals(reading, fragment(main).getClass());
		assertEquals("December 25, " + YEAR, text(main, R.id.lblDate));
	}
}
