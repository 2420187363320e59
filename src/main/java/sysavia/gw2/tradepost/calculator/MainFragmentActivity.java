/*
 * Builds the main screen as a swipeable ViewPager of three pages. The adapter creates the
 * calculator, vendor and search fragments for positions 0, 1 and 2. It takes their titles from
 * string resources, and the length of that title array also fixes the page count.
 */
package sysavia.gw2.tradepost.calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import sysavia.gw2.tradepost.calculator.search.SearchFrag;

/**
 * Shows the calculator, vendor and search pages side by side in a ViewPager with a title strip.
 */
public class MainFragmentActivity extends FragmentActivity {

	public boolean alreadyShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// With three pages, a limit of 2 keeps every page created, so views of all three pages can
		// be found from the activity at once.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
	}

	private class PagesAdapter extends FragmentPagerAdapter {

		private final int[] titles = { R.string.title_calc,
				R.string.title_vendor, R.string.title_search };

		public PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return MainCalcFrag.newInstance();
			case 1:
				return VendorFrag.newInstance();
			// Any position past 1 gives the search page; getCount keeps positions within 0 to 2.
			default:
				return SearchFrag.newInstance();
			}
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(titles[position]);
		}
	}
}
