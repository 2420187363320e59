/*
 * Starts the activity and checks that the pager holds three pages titled Calculator, Vendor and
 * Search. It also checks that a field from each page is already in the view tree.
 */
package sysavia.gw2.tradepost.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starting the app; also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

	@Test
	public void showsThreeTitledPages() {
		MainFragmentActivity activity = Robolectric.setupActivity(MainFragmentActivity.class);
		PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		assertEquals(3, pages.getCount());
		assertEquals("Calculator", pages.getPageTitle(0));
		assertEquals("Vendor", pages.getPageTitle(1));
		assertEquals("Search", pages.getPageTitle(2));
		// These lookups pass only because the pager keeps all three pages created, not just the
		// visible one.
		assertNotNull(activity.findViewById(R.id.buyGold));
		assertNotNull(activity.findViewById(R.id.vendorGold));
		assertNotNull(activity.findViewById(R.id.search_box));
	}
}
