/*
 * Checks the calculator page through Robolectric by setting text in its fields and reading the
 * views right after, with no looper run, so the page must recompute on each setText. Amounts are
 * in copper, with 100 copper to a silver and 100 silver to a gold. The cases show a 10% sale fee
 * and a 5% listing fee on the sell total, zero parts hidden, losses in red, and the clear button.
 */
package sysavia.gw2.tradepost.calculator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calculator page as MainFragmentActivity shows it, typed into. */
@RunWith(RobolectricTestRunner.class)
public class MainCalcFragTest {

	private MainFragmentActivity activity;

	@Before
	public void start() {
		// A fresh activity for each test, so no typed value carries over between tests.
		activity = Robolectric.setupActivity(MainFragmentActivity.class);
	}

	private TextView view(int id) {
		return (TextView) activity.findViewById(id);
	}

	private void type(int id, String text) {
		view(id).setText(text);
	}

	private String text(int id) {
		return view(id).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private int color(int colorId) {
		return activity.getResources().getColor(colorId);
	}

	@Test
	public void profitableTradeGivesTotalsFeesProfitAndBreakEvens() {
		type(R.id.buyGold, "1");
		type(R.id.sellGold, "2");
		type(R.id.sellSilver, "50");
		type(R.id.quantity, "2");

		// 1g bought twice is 20000 copper, shown as 2g 0s 0c.
		assertEquals("2", text(R.id.totalBuyGold));
		assertEquals("0", text(R.id.totalBuySilver));
		assertEquals("0", text(R.id.totalBuyCopper));
		// Sale fee 5000 and listing fee 2500: no gold, so their gold parts are hidden.
		assertEquals(View.GONE, visibility(R.id.salefeeGoldPart));
		assertEquals("50", text(R.id.salefeeSilver));
		assertEquals("0", text(R.id.salefeeCopper));
		assertEquals(View.GONE, visibility(R.id.listfeeGoldPart));
		assertEquals("25", text(R.id.listfeeSilver));
		// 50000 - 20000 - 5000 - 2500 = 22500
		assertEquals(View.VISIBLE, visibility(R.id.profitGoldPart));
		assertEquals("2", text(R.id.profitGold));
		assertEquals("25", text(R.id.profitSilver));
		assertEquals("0", text(R.id.profitCopper));
		assertEquals(color(R.color.green), view(R.id.profitGold).getCurrentTextColor());
		assertEquals(color(R.color.green), view(R.id.profitCopper).getCurrentTextColor());
		// Break-even buy is the sell price less both fees: 25000 × 0.85 = 21250. Break-even sell
		// is 10000 / 0.85 = 11764.7, shown rounded up to 11765.
		assertEquals("Break even @ 2g12s50c", text(R.id.buyEvenText));
		assertEquals("Break even @ 1g17s65c", text(R.id.sellEvenText));
	}

	@Test
	public void breakEvenSellPriceGivesNoLossInTheShownProfit() {
		type(R.id.buySilver, "10");
		type(R.id.quantity, "10");
		// 1000 / 0.85 = 1176.47 copper per unit, rounded up to 1177, so selling at this price
		// cannot lose.
		assertEquals("Break even @ 11s77c", text(R.id.sellEvenText));

		type(R.id.sellSilver, "11");
		type(R.id.sellCopper, "77");
		// 11770 - 10000 - 1177 - 588 = 5
		assertEquals("5", text(R.id.profitCopper));
	}

	@Test
	public void numberBeyondIntRangeLeavesTheResults() {
		type(R.id.buySilver, "10");
		type(R.id.buyGold, "99999999999");
		// The gold value does not fit an int, and the total from the earlier 10 silver stays
		// shown.
		assertEquals("10", text(R.id.totalBuySilver));
	}

	@Test
	public void lossIsRedAndZeroPartsAreHidden() {
		type(R.id.buyGold, "1");
		type(R.id.sellSilver, "50");

		// 5000 - 10000 - 500 - 250 = -5750
		assertEquals(View.GONE, visibility(R.id.profitGoldPart));
		assertEquals(View.VISIBLE, visibility(R.id.profitSilverPart));
		// -5750 splits into -57 silver and -50 copper; each part carries the sign, not only the
		// first.
		assertEquals("-57", text(R.id.profitSilver));
		assertEquals("-50", text(R.id.profitCopper));
		assertEquals(color(R.color.red), view(R.id.profitSilver).getCurrentTextColor());
		assertEquals(color(R.color.red), view(R.id.profitCopper).getCurrentTextColor());
		assertEquals(View.GONE, visibility(R.id.listfeeGoldPart));
		assertEquals("2", text(R.id.listfeeSilver));
		assertEquals("50", text(R.id.listfeeCopper));
	}

	@Test
	public void zeroQuantityIsBlankedAndClearEmptiesThePage() {
		type(R.id.buySilver, "10");
		type(R.id.sellSilver, "20");
		type(R.id.quantity, "0");
		// A quantity of 0 is cleared from its field rather than kept.
		assertEquals("", text(R.id.quantity));

		activity.findViewById(R.id.cancelCalc).performClick();

		for (int id : new int[] { R.id.buyGold, R.id.buySilver, R.id.buyCopper,
				R.id.sellGold, R.id.sellSilver, R.id.sellCopper,
				R.id.buyEvenText, R.id.sellEvenText }) {
			assertEquals("", text(id));
		}
		// After clearing, each result shows a bare 0 in copper with its silver and gold parts
		// hidden, while the break-even texts are empty.
		assertEquals("0", text(R.id.profitCopper));
		assertEquals("0", text(R.id.salefeeCopper));
		assertEquals("0", text(R.id.listfeeCopper));
		assertEquals(View.GONE, visibility(R.id.profitSilverPart));
		assertEquals(View.GONE, visibility(R.id.totalBuySilverPart));
		// Clearing leaves the activity's alreadyShown flag set.
		assertEquals(true, activity.alreadyShown);
	}
}
