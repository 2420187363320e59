/*
 * Drives the vendor page through its fields. A buy price is shown back as the lowest sell price
 * that does not lose money, and clear resets the fields. An input too large for an int leaves the
 * last result in place, even across a restart.
 */
package sysavia.gw2.tradepost.calculator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The vendor page as MainFragmentActivity shows it, typed into. */
@RunWith(RobolectricTestRunner.class)
public class VendorFragTest {

	@Test
	public void buyPriceGivesBreakEvenSellPriceAndClearResets() {
		MainFragmentActivity activity = Robolectric.setupActivity(MainFragmentActivity.class);
		TextView silver = (TextView) activity.findViewById(R.id.vendorSilver);
		TextView quantity = (TextView) activity.findViewById(R.id.vendorQuantity);
		TextView profitSilver = (TextView) activity.findViewById(R.id.vendorprofitSilver);
		TextView profitCopper = (TextView) activity.findViewById(R.id.vendorprofitCopper);

		silver.setText("1");
		assertEquals(View.GONE, activity.findViewById(R.id.vendorprofitGoldPart).getVisibility());
		assertEquals("1", profitSilver.getText().toString());
		// The profit views hold the break-even price: 100 copper bought gives 117.
		assertEquals("17", profitCopper.getText().toString());
		// 1167 - 1000 - 50 - 117 = 0, and 1166 makes a loss.
		silver.setText("10");
		assertEquals("11", profitSilver.getText().toString());
		assertEquals("67", profitCopper.getText().toString());

		quantity.setText("5");
		activity.findViewById(R.id.cancelVendor).performClick();
		assertEquals("", silver.getText().toString());
		// Clear empties the price but sets quantity back to 1, and the result falls to 1 copper
		// with the silver part hidden.
		assertEquals("1", quantity.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.vendorprofitSilverPart).getVisibility());
		assertEquals("1", profitCopper.getText().toString());
	}

	@Test
	public void numberBeyondIntRangeLeavesTheResultAlsoAfterARestart() {
		ActivityController<MainFragmentActivity> controller =
				Robolectric.buildActivity(MainFragmentActivity.class).setup();
		MainFragmentActivity activity = controller.get();
		((TextView) activity.findViewById(R.id.vendorSilver)).setText("1");
		((TextView) activity.findViewById(R.id.vendorGold)).setText("99999999999");
		// Takes the activity through a stop and restart to check that the last valid result
		// survives.
		controller.pause().stop().restart().start().resume();
		TextView profitCopper = (TextView) activity.findViewById(R.id.vendorprofitCopper);
		assertEquals("17", profitCopper.getText().toString());
	}
}
