/*
 * A single activity shows one fragment at a time in frame_container, beside a ListView that serves
 * as the navigation list. Each row pairs the title and icon at the same index of nav_drawer_items
 * and nav_drawer_icons. A fresh start or a row tap calls displayView, which swaps the fragment,
 * sets the title and hides the list. The action bar's home button toggles the list.
 */
package com.obnetia.openheavens;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Hosts every screen in frame_container. The navigation list is shown and hidden by the action
 * bar's home button, and choosing an entry hides it again.
 */
public class MainActivity extends Activity {

	ListView mDrawerList;
	String[] navMenuTitles;
	/**
	 * Read by position in getView. An index with no resource yields 0, which leaves the row
	 * without an image.
	 */
	TypedArray navMenuIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, R.id.title, navMenuTitles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView reuses convertView when given and fills R.id.title with the title
				// at position; only the icon is added here.
				View row = super.getView(position, convertView, parent);
				((ImageView) row.findViewById(R.id.icon)).setImageResource(navMenuIcons.getResourceId(position, 0));
				return row;
			}
		});
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayView(position);
			}
		});

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);

		// After recreation the fragment manager restores the shown fragment, so the first screen
		// is added only on a fresh start.
		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// A GONE or INVISIBLE list is shown, and a visible one is hidden.
			ShowDrawer(mDrawerList.getVisibility() != View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void ShowDrawer(boolean show) {
		mDrawerList.setVisibility(show ? View.VISIBLE : View.GONE);
		// The description names the action the next tap will perform.
		getActionBar().setHomeActionContentDescription(show ? R.string.drawer_close : R.string.drawer_open);
	}

	/**
	 * Shows the screen of the navigation entry at position, in the order of nav_drawer_items.
	 */
	void displayView(int position) {
		Fragment fragment;
		switch (position) {
			case 0:
				fragment = new FragmentDailyDevotion();
				break;
			case 1:
				fragment = new FragmentBibleInAYear();
				break;
			case 2:
				fragment = new FragmentBookmarksDevotion();
				break;
			case 3:
				fragment = new FragmentBookmarksBibleInAYear();
				break;
			case 4:
				fragment = new FragmentVideos();
				break;
			case 5:
				fragment = new FragmentSettings();
				break;
			case 6:
				fragment = new FragmentDonate();
				break;
			case 7:
				fragment = new FragmentNeedHelp();
				break;
			case 8:
				fragment = new FragmentMoreInformation();
				break;
			// Position 9 and any other value land here, but setTitle below indexes navMenuTitles
			// with the same position, so it must lie within nav_drawer_items.
			default:
				fragment = new FragmentAboutAuthor();
				break;
		}
		// replace removes the previous screen. commit only schedules the change on the main
		// looper, which is why the tests call idle afterwards.
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		setTitle(navMenuTitles[position]);
		ShowDrawer(false);
	}
}
