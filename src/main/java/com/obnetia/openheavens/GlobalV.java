/*
 * Holds app-wide state in public static fields that the screens read and write. This includes the
 * preferences handle and activation flag loaded by InitializeGlobalDB, the day a reading screen
 * should open on, display settings, and donation form values. Helpers convert between 0-based
 * month numbers, month names and day titles, and count the days in a month of the devotional year.
 * Others build share texts and split stored strings. One posts form data to the web service over
 * HttpURLConnection, and CleanXML strips XML tags from the reply. settings is null until
 * InitializeGlobalDB runs, so preference access before that call throws.
 */
package com.obnetia.openheavens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

/**
 * Settings, stored flags and helpers that every screen shares. Splash1 must call
 * InitializeGlobalDB before any screen reads settings.
 */
public class GlobalV {

	/**
	 * Null until InitializeGlobalDB assigns it. The tests write bookmark strings straight into it
	 * under keys such as TheBookmarksDevotion.
	 */
	public static SharedPreferences settings;
	/**
	 * InitializeGlobalDB overwrites this from the stored "Activated" value; before that call it
	 * holds "0".
	 */
	public static String dbActivated = "0";

	public static String globalAppName = "Open Heavens";
	public static String globalAppType = "Android";

	/**
	 * The web service's address; each method is posted to this address followed by its name. It
	 * points at the stand-in on this machine (stubs/).
	 */
	public static String globalWebServiceURL = "http://localhost:8099/";
	public static String globalBuyActivationPINUrl = "http://localhost:8099/BuyActivationPIN";
	/**
	 * The videos screen's Watch button opens this address with an ACTION_VIEW intent, as
	 * ScreensTest checks.
	 */
	public static String globalVideoURL = "http://localhost:8099/Videos";

	/**
	 * A day that the next reading screen opens on; 0 when unset. The bookmark lists set it.
	 */
	public static int globalGlossaryYear = 0;
	/**
	 * The month is 0-based like Calendar.MONTH (0 is January), while the day is 1-based; the tests
	 * pass 0 and 31 for January 31.
	 */
	public static int globalGlossaryMonth = 0;
	public static int globalGlossaryDay = 0;

	/**
	 * The one year that the devotional covers; the screens open on today's month and day.
	 */
	public static int globalDevotionYear = Calendar.getInstance().get(Calendar.YEAR);

	/**
	 * These defaults come from the option lists, so they match an offered choice. Index 0 of
	 * FetchColor gives "Black" for text, index 1 gives "White" for the background, and index 3 of
	 * FetchFontSize gives "18", parsed to 18. They are set when the class loads, before any
	 * preference is read.
	 */
	public static String globalSettingsFontColor = FetchColor()[0];
	public static String globalSettingsBackgroundColor = FetchColor()[1];
	public static int globalSettingsFontSize = Integer.parseInt(FetchFontSize()[3]);

	public static String globalDonateFullname = "";
	public static String globalDonateEmailAddress = "";
	public static String globalDonatePhoneNumber = "";
	public static String globalDonateAmount = "";
	public static String globalDonateCountry = "";
	public static String globalDonateCurrency = "";

	/**
	 * The order matches Calendar.MONTH, which MonthName, ReturnMonthNumber and the share texts
	 * rely on to turn a 0-based month into a name and back.
	 */
	static final String[] MonthNames = { "January", "February", "March", "April", "May", "June", "July",
		"August", "September", "October", "November", "December" };

	/**
	 * Each month's day titles, index day - 1; February holds 29.
	 */
	static final String[][] MonthGlossary = {
		{ "Title of January 1", "Title of January 2", "Title of January 3", "Title of January 4", "Title of January 5", "Title of January 6", "Title of January 7", "Title of January 8", "Title of January 9", "Title of January 10", "Title of January 11", "Title of January 12", "Title of January 13", "Title of January 14", "Title of January 15", "Title of January 16", "Title of January 17", "Title of January 18", "Title of January 19", "Title of January 20", "Title of January 21", "Title of January 22", "Title of January 23", "Title of January 24", "Title of January 25", "Title of January 26", "Title of January 27", "Title of January 28", "Title of January 29", "Title of January 30", "Title of January 31" },
		{ "Title of February 1", "Title of February 2", "Title of February 3", "Title of February 4", "Title of February 5", "Title of February 6", "Title of February 7", "Title of February 8", "Title of February 9", "Title of February 10", "Title of February 11", "Title of February 12", "Title of February 13", "Title of February 14", "Title of February 15", "Title of February 16", "Title of February 17", "Title of February 18", "Title of February 19", "Title of February 20", "Title of February 21", "Title of February 22", "Title of February 23", "Title of February 24", "Title of February 25", "Title of February 26", "Title of February 27", "Title of February 28", "Title of February 29" },
		{ "Title of March 1", "Title of March 2", "Title of March 3", "Title of March 4", "Title of March 5", "Title of March 6", "Title of March 7", "Title of March 8", "Title of March 9", "Title of March 10", "Title of March 11", "Title of March 12", "Title of March 13", "Title of March 14", "Title of March 15", "Title of March 16", "Title of March 17", "Title of March 18", "Title of March 19", "Title of March 20", "Title of March 21", "Title of March 22", "Title of March 23", "Title of March 24", "Title of March 25", "Title of March 26", "Title of March 27", "Title of March 28", "Title of March 29", "Title of March 30", "Title of March 31" },
		{ "Title of April 1", "Title of April 2", "Title of April 3", "Title of April 4", "Title of April 5", "Title of April 6", "Title of April 7", "Title of April 8", "Title of April 9", "Title of April 10", "Title of April 11", "Title of April 12", "Title of April 13", "Title of April 14", "Title of April 15", "Title of April 16", "Title of April 17", "Title of April 18", "Title of April 19", "Title of April 20", "Title of April 21", "Title of April 22", "Title of April 23", "Title of April 24", "Title of April 25", "Title of April 26", "Title of April 27", "Title of April 28", "Title of April 29", "Title of April 30" },
		{ "Title of May 1", "Title of May 2", "Title of May 3", "Title of May 4", "Title of May 5", "Title of May 6", "Title of May 7", "Title of May 8", "Title of May 9", "Title of May 10", "Title of May 11", "Title of May 12", "Title of May 13", "Title of May 14", "Title of May 15", "Title of May 16", "Title of May 17", "Title of May 18", "Title of May 19", "Title of May 20", "Title of May 21", "Title of May 22", "Title of May 23", "Title of May 24", "Title of May 25", "Title of May 26", "Title of May 27", "Title of May 28", "Title of May 29", "Title of May 30", "Title of May 31" },
		{ "Title of June 1", "Title of June 2", "Title of June 3", "Title of June 4", "Title of June 5", "Title of June 6", "Title of June 7", "Title of June 8", "Title of June 9", "Title of June 10", "Title of June 11", "Title of June 12", "Title of June 13", "Title of June 14", "Title of June 15", "Title of June 16", "Title of June 17", "Title of June 18", "Title of June 19", "Title of June 20", "Title of June 21", "Title of June 22", "Title of June 23", "Title of June 24", "Title of June 25", "Title of June 26", "Title of June 27", "Title of June 28", "Title of June 29", "Title of June 30" },
		{ "Title of July 1", "Title of July 2", "Title of July 3", "Title of July 4", "Title of July 5", "Title of July 6", "Title of July 7", "Title of July 8", "Title of July 9", "Title of July 10", "Title of July 11", "Title of July 12", "Title of July 13", "Title of July 14", "Title of July 15", "Title of July 16", "Title of July 17", "Title of July 18", "Title of July 19", "Title of July 20", "Title of July 21", "Title of July 22", "Title of July 23", "Title of July 24", "Title of July 25", "Title of July 26", "Title of July 27", "Title of July 28", "Title of July 29", "Title of July 30", "Title of July 31" },
		{ "Title of August 1", "Title of August 2", "Title of August 3", "Title of August 4", "Title of August 5", "Title of August 6", "Title of August 7", "Title of August 8", "Title of August 9", "Title of August 10", "Title of August 11", "Title of August 12", "Title of August 13", "Title of August 14", "Title of August 15", "Title of August 16", "Title of August 17", "Title of August 18", "Title of August 19", "Title of August 20", "Title of August 21", "Title of August 22", "Title of August 23", "Title of August 24", "Title of August 25", "Title of August 26", "Title of August 27", "Title of August 28", "Title of August 29", "Title of August 30", "Title of August 31" },
		{ "Title of September 1", "Title of September 2", "Title of September 3", "Title of September 4", "Title of September 5", "Title of September 6", "Title of September 7", "Title of September 8", "Title of September 9", "Title of September 10", "Title of September 11", "Title of September 12", "Title of September 13", "Title of September 14", "Title of September 15", "Title of September 16", "Title of September 17", "Title of September 18", "Title of September 19", "Title of September 20", "Title of September 21", "Title of September 22", "Title of September 23", "Title of September 24", "Title of September 25", "Title of September 26", "Title of September 27", "Title of September 28", "Title of September 29", "Title of September 30" },
		{ "Title of October 1", "Title of October 2", "Title of October 3", "Title of October 4", "Title of October 5", "Title of October 6", "Title of October 7", "Title of October 8", "Title of October 9", "Title of October 10", "Title of October 11", "Title of October 12", "Title of October 13", "Title of October 14", "Title of October 15", "Title of October 16", "Title of October 17", "Title of October 18", "Title of October 19", "Title of October 20", "Title of October 21", "Title of October 22", "Title of October 23", "Title of October 24", "Title of October 25", "Title of October 26", "Title of October 27", "Title of October 28", "Title of October 29", "Title of October 30", "Title of October 31" },
		{ "Title of November 1", "Title of November 2", "Title of November 3", "Title of November 4", "Title of November 5", "Title of November 6", "Title of November 7", "Title of November 8", "Title of November 9", "Title of November 10", "Title of November 11", "Title of November 12", "Title of November 13", "Title of November 14", "Title of November 15", "Title of November 16", "Title of November 17", "Title of November 18", "Title of November 19", "Title of November 20", "Title of November 21", "Title of November 22", "Title of November 23", "Title of November 24", "Title of November 25", "Title of November 26", "Title of November 27", "Title of November 28", "Title of November 29", "Title of November 30" },
		{ "Title of December 1", "Title of December 2", "Title of December 3", "Title of December 4", "Title of December 5", "Title of December 6", "Title of December 7", "Title of December 8", "Title of December 9", "Title of December 10", "Title of December 11", "Title of December 12", "Title of December 13", "Title of December 14", "Title of December 15", "Title of December 16", "Title of December 17", "Title of December 18", "Title of December 19", "Title of December 20", "Title of December 21", "Title of December 22", "Title of December 23", "Title of December 24", "Title of December 25", "Title of December 26", "Title of December 27", "Title of December 28", "Title of December 29", "Title of December 30", "Title of December 31" }
	};

	/**
	 * Opens the app's private preferences and reads the activation flag, "0" when none is stored.
	 */
	public static void InitializeGlobalDB(Context context) {
		// MODE_PRIVATE keeps the "GlobalDB" preferences file readable only by this app.
		settings = context.getSharedPreferences("GlobalDB", Context.MODE_PRIVATE);
		dbActivated = settings.getString("Activated", "0");
	}

	/**
	 * This only builds the dialog, so the caller must call show(). The OK button has no listener,
	 * so tapping it just dismisses the dialog.
	 */
	public static AlertDialog.Builder AssetDialog(String message, Context context) {
		return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null);
	}

	/**
	 * Posts the pairs form-encoded to the web service's method and returns the answer's body, ""
	 * when it is empty. A failed connection or an HTTP error throws.
	 */
	public static String FetchWebService_Append_NameValuePair(String method, List<NameValuePair> pairs) throws Exception {
		// Builds the body as name=value pairs joined by '&', with each side URL-encoded as UTF-8.
		// For example, the pairs (Full Name, A&B) and (Amount, 5) give "Full+Name=A%26B&Amount=5".
		// An empty list gives an empty body.
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : pairs) {
			// The separator goes before each pair except the first, so no leading or trailing '&'
			// appears.
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		// The method name is appended with no separator, so globalWebServiceURL must end with '/'
		// for the name to become the last path segment.
		HttpURLConnection connection = (HttpURLConnection) new URL(globalWebServiceURL + method).openConnection();
		try {
			connection.setRequestMethod("POST");
			// getOutputStream throws unless doOutput is set first; together with POST, this sends
			// the form as the request body.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			// The body is written and its stream closed before getInputStream, which sends the
			// request and waits for the status and headers.
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024 * 4];
			int len;
			// Reads in 4 KB chunks until read returns -1 at end of stream. The whole body is
			// collected before decoding, so a multi-byte UTF-8 character split across chunks still
			// decodes whole.
			while ((len = in.read(buf)) > 0) {
				body.write(buf, 0, len);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the server declares, then trimmed, so a body of
			// only whitespace comes back as "".
			return body.toString("UTF-8").trim();
		} finally {
			// Runs after both the return and any exception, releasing the connection either way.
			connection.disconnect();
		}
	}

	/**
	 * The answer's text without its XML markup.
	 */
	public static String CleanXML(String text) {
		// Removes each '<...>' tag but keeps the text between tags, and any entities, unchanged.
		// For example, "<string>OK</string>" gives "OK", and "a < b" with no closing '>' is left
		// as it is.
		return text.replaceAll("<[^>]*>", "").trim();
	}

	/**
	 * The days in the given month (0 is January) of the devotional year.
	 */
	public static int MaxMonthDays(int month) {
		// Month 1 gives 29 when globalDevotionYear is a leap year and 28 otherwise, while
		// MonthGlossary holds 29 February titles either way.
		return new GregorianCalendar(globalDevotionYear, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * "0" gives January and "11" December.
	 */
	public static String MonthName(String month) {
		// A non-numeric string throws NumberFormatException, and a number outside 0 to 11 throws
		// ArrayIndexOutOfBoundsException. Callers holding an int pass it through Integer.toString.
		return MonthNames[Integer.parseInt(month)];
	}

	public static int ReturnMonthNumber(String monthName) {
		// The match is exact and case-sensitive. An unknown name such as "january" gives -1, which
		// makes ReturnMonthGlossary throw ArrayIndexOutOfBoundsException.
		return Arrays.asList(MonthNames).indexOf(monthName);
	}

	public static String[] ReturnMonthGlossary(String monthName) {
		// Returns the shared row itself, so a caller that writes into it changes the titles for
		// every later reader.
		return MonthGlossary[ReturnMonthNumber(monthName)];
	}

	/**
	 * Splits on the separator taken literally, as String.split does: no trailing empty piece, and
	 * "" gives one empty piece.
	 */
	public static String[] split(String text, String separator) {
		// Quoting keeps regex characters such as '|' or '.' literal. For example, splitting
		// "y#2#5##y#11#25##" on "##" gives "y#2#5" and "y#11#25", the bookmark form the tests
		// store.
		return text.split(Pattern.quote(separator));
	}

	public static String GetShareDevotionText(int month, int day, int year, String title) {
		// The month is 0-based and the day 1-based: month 2, day 5 and title T give "Open Heavens
		// devotion for March 5, <year>: T".
		return globalAppName + " devotion for " + MonthName(Integer.toString(month)) + " " + day + ", " + year + ": " + title;
	}

	public static String GetShareBibleInAYearText(int month, int day, int year) {
		// Follows the same pattern without a title: month 0 and day 31 give "Open Heavens Bible In
		// A Year reading for January 31, <year>".
		return globalAppName + " Bible In A Year reading for " + MonthName(Integer.toString(month)) + " " + day + ", " + year;
	}

	/**
	 * The colour names that the reading screens apply.
	 */
	public static String[] FetchColor() {
		// Returns a new array on each call. Indexes 0 and 1 seed the default font and background
		// colours.
		return new String[] { "Black", "White", "Red" };
	}

	public static String[] FetchFontSize() {
		// The sizes are strings that parse with Integer.parseInt; index 3, "18", is the default
		// font size.
		return new String[] { "12", "14", "16", "18", "20", "24", "28" };
	}

	public static String[] FetchCountry() {
		// Entry 0 is a prompt, not a country. The donate form answers "Select Country." while it
		// stays selected, as FormsTest shows.
		return new String[] { "-- Select --", "Ghana", "Kenya", "Nigeria", "South Africa", "United Kingdom", "United States" };
	}

	public static String[] FetchCurrency() {
		// Currency codes line up by index with FetchCountry, so index 3 is Nigeria and NGN. Entry
		// 0 is again a prompt.
		return new String[] { "-- Select --", "GHS", "KES", "NGN", "ZAR", "GBP", "USD" };
	}
}
