package sysavia.gw2.tradepost.calculator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		assertEquals("17", profitCopper.getText().toString());

		quantity.setText("5");
		activity.findViewById(R.id.cancelVendor).performClick();
		assertEquals("", silver.getText().toString());
		assertEquals("1", quantity.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.vendorprofitSilverPart).getVisibility());
		assertEquals("1", profitCopper.getText().toString());
	}
}
