package sysavia.gw2.tradepost.calculator;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

	@Test
	public void showsThreeTitledPages() {
		MainFragmentActivity activity = Robolectric.setupActivity(MainFragmentActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Calculator", pager.getAdapter().getPageTitle(0));
	}
}
