package com.obnetia.openheavens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What the tests share: GlobalV initialised as Splash1 does it, and ways to reach the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void initialiseGlobalDB() {
		// Screens read GlobalV.settings as they are created. assertBookmarks also relies on the
		// bookmark keys being empty at the start of each test.
		GlobalV.InitializeGlobalDB(RuntimeEnvironment.getApplication());
	}

	/** MainActivity opened on the daily devotion of the given day (month 0-based). */
	static MainActivity main(int month, int day) {
		// These must be set before main(), because the devotion screen reads them when it is first
		// shown.
		GlobalV.globalGlossaryYear = GlobalV.globalDevotionYear;
		GlobalV.globalGlossaryMonth = month;
		GlobalV.globalGlossaryDay = day;
		return main();
	}

	static MainActivity main() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Running queued main-thread work lets the first screen's views exist before any
		// assertion.
		idle();
		return main;
	}

	/** Chooses the navigation entry at position, as a tap on its row does. */
	static Fragment open(MainActivity main, int position) {
		clickRow((ListView) main.findViewById(R.id.list_slidermenu), position);
		return fragment(main);
	}

	static Fragment fragment(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	static void clickRow(ListView list, int position) {
		// Builds a fresh row for the click. The id passed is the position itself.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		// Fragment commits are queued, so idling is needed before fragment(main) can see the new
		// screen.
		idle();
	}

	static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// List screens put their text in R.id.text, unlike the drawer rows, which use R.id.title.
		return ((TextView) row.findViewById(R.id.text)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Picks the date in the reading screen's date picker, opened by a tap on the given view. */
	static void pickDate(Activity activity, int opener, int year, int month, int day) {
		// Assumes the newest dialog is the date picker this tap opened. The month is 0-based.
		click(activity, opener);
		((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(year, month, day);
		confirm();
	}

	static String message() {
		// Only the newest dialog is read, so earlier messages are not checked.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Answers the latest dialog with its positive button. */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}
}
