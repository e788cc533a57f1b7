/*
 * Checks navigation and the content screens. Each of the ten navigation entries shows its fragment
 * and hides the list afterwards. Each More information row and the About author entry load a
 * bundled HTML page, and row 5 opens the subscription form. The Watch button opens the videos
 * address in a browser.
 */
package com.obnetia.openheavens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

public class ScreensTest extends AppTest {

	@Test
	public void eachNavigationEntryShowsItsScreen() {
		Class<?>[] screens = { FragmentDailyDevotion.class, FragmentBibleInAYear.class, FragmentBookmarksDevotion.class,
				FragmentBookmarksBibleInAYear.class, FragmentVideos.class, FragmentSettings.class, FragmentDonate.class,
				FragmentNeedHelp.class, FragmentMoreInformation.class, FragmentAboutAuthor.class };
		MainActivity main = main();
		View list = main.findViewById(R.id.list_slidermenu);
		for (int i = 0; i < screens.length; i++) {
			// The home button reopens the list before each tap, so the tap's effect of hiding it
			// can be checked again.
			shadowOf(main).clickMenuItem(android.R.id.home);
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(screens[i], open(main, i).getClass());
			assertEquals(View.GONE, list.getVisibility());
		}
	}

	@Test
	public void eachMoreInformationRowOpensItsPage() throws Exception {
		// Page names for rows 0 to 4 of the More information list, in row order.
		String[] pages = { "sys_forward", "sys_how_to_study", "sys_about_app", "sys_copyright_legal", "sys_about_developer" };
		MainActivity main = main();
		for (int i = 0; i < pages.length; i++) {
			open(main, 8);
			clickRow((ListView) main.findViewById(R.id.ListViewItems), i);
			assertPage(main, pages[i]);
		}
		open(main, 8);
		clickRow((ListView) main.findViewById(R.id.ListViewItems), 5);
		assertEquals(FragmentSubscription.class, fragment(main).getClass());

		// Entry 9 is About author, which shows its page in the same WebView.
		open(main, 9);
		assertPage(main, "sys_about_author");
	}

	static void assertPage(MainActivity main, String page) throws Exception {
		String url = shadowOf((WebView) main.findViewById(R.id.TheWebview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/" + page + ".html", url);
		// open throws if the asset is missing, so this also proves the loaded page exists.
		assertNotNull(main.getAssets().open(page + ".html"));
	}

	@Test
	public void watchOpensTheVideosPage() {
		MainActivity main = main();
		open(main, 4);
		click(main, R.id.btnWatch);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser intent must carry globalVideoURL as its data, unchanged.
		assertEquals(GlobalV.globalVideoURL, browser.getDataString());
	}
}
