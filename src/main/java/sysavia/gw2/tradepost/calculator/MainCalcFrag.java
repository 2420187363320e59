/*
 * A calculator screen where the user enters a buy price and a sell price as gold, silver and
 * copper fields, plus a quantity. Every edit to any of these seven fields runs handleTotalProfit.
 * It folds each price into one copper count (gold × 10000 + silver × 100 + copper), scales it by
 * the quantity, and writes total buy, sale fee, listing fee, profit and both break-even prices
 * back as gold/silver/copper. handleTotalProfit stores the per-unit prices in the buyprice and
 * sellprice fields, and handleEvenBuy and handleEvenSell read them and then reset them to 0, so
 * those two must run after the prices are parsed. Optional "buy" and "sell" arguments, given in
 * copper, prefill the price fields.
 */
package sysavia.gw2.tradepost.calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainCalcFrag extends Fragment {

	/**
	 * Input fields, one per coin unit for each price, plus the quantity; all of them share one
	 * text watcher.
	 */
	private EditText buyGold, buyCopper, buySilver, sellGold, sellCopper,
			sellSilver, quantity;
	/**
	 * Output views for profit, sale fee, listing fee and total buy, each split into gold, silver
	 * and copper.
	 */
	private TextView profitGold, profitCopper, profitSilver, salefeeGold,
			salefeeCopper, salefeeSilver, listfeeGold, listfeeCopper,
			listfeeSilver, totalBuyGold, totalBuyCopper, totalBuySilver;

	private int buyGoldValue = 0, buySilverValue = 0, buyCopperValue = 0,
			totalBuy = 0, totalProfit = 0;
	private int sellGoldValue = 0, sellSilverValue = 0, sellCopperValue = 0,
			totalSale = 0;
	/**
	 * amount starts at 1 and is overwritten only when the quantity field holds text, so an empty
	 * quantity field keeps whatever quantity was parsed last.
	 */
	private int amount = 1, sellprice = 0, buyprice = 0, totallistfee = 0;

	/**
	 * Kept so the handle methods can look up the show/hide layout parts and break-even labels
	 * after onCreateView returns.
	 */
	private View view;

	public static MainCalcFrag newInstance() {
		MainCalcFrag fragment = new MainCalcFrag();
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// attachToRoot is false because the returned view is attached to the container by the
		// fragment machinery, not by this inflate call.
		view = inflater.inflate(R.layout.calc_page, container, false);

		// Making the root focusable in touch mode lets it receive key events, so the listener
		// below can see the back key.
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// The back key is consumed (returns true) for both its down and up events and only
				// logged, so it is not passed on while this view has focus.
				if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
					Log.d("TEST", "Back pressed");
					handled = true;

				}
				return handled;
			}
		});

		buyGold = (EditText) view.findViewById(R.id.buyGold);

		buySilver = (EditText) view.findViewById(R.id.buySilver);

		buyCopper = (EditText) view.findViewById(R.id.buyCopper);

		sellGold = (EditText) view.findViewById(R.id.sellGold);

		sellSilver = (EditText) view.findViewById(R.id.sellSilver);

		sellCopper = (EditText) view.findViewById(R.id.sellCopper);

		quantity = (EditText) view.findViewById(R.id.quantity);

		profitGold = (TextView) view.findViewById(R.id.profitGold);

		profitSilver = (TextView) view.findViewById(R.id.profitSilver);

		profitCopper = (TextView) view.findViewById(R.id.profitCopper);

		salefeeGold = (TextView) view.findViewById(R.id.salefeeGold);

		salefeeSilver = (TextView) view.findViewById(R.id.salefeeSilver);

		salefeeCopper = (TextView) view.findViewById(R.id.salefeeCopper);

		listfeeGold = (TextView) view.findViewById(R.id.listfeeGold);

		listfeeSilver = (TextView) view.findViewById(R.id.listfeeSilver);

		listfeeCopper = (TextView) view.findViewById(R.id.listfeeCopper);

		totalBuyGold = (TextView) view.findViewById(R.id.totalBuyGold);

		totalBuySilver = (TextView) view.findViewById(R.id.totalBuySilver);

		totalBuyCopper = (TextView) view.findViewById(R.id.totalBuyCopper);

		final Button clear = (Button) view.findViewById(R.id.cancelCalc);
		// Clears the fields, then marks the host activity; the cast requires the fragment to be
		// hosted by MainFragmentActivity.
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				clear(v);

				((MainFragmentActivity) getActivity()).alreadyShown = true;

			}
		});

		// A single watcher serves all seven fields, and each change recomputes everything from all
		// fields, so it does not matter which field changed.
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				try {
					handleTotalProfit();
				} catch (NumberFormatException e) {
					// A number out of int range is skipped; the next edit recomputes.
				}
				System.out.println("text changed");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		};

		buyGold.addTextChangedListener(textWatcher);

		buySilver.addTextChangedListener(textWatcher);
		buyCopper.addTextChangedListener(textWatcher);
		sellGold.addTextChangedListener(textWatcher);
		sellSilver.addTextChangedListener(textWatcher);
		sellCopper.addTextChangedListener(textWatcher);
		quantity.addTextChangedListener(textWatcher);

		// Prefill prices from copper amounts: 123456 splits into 12 gold, then 3456 into 34 silver
		// and 56 copper. Each setText fires the watcher, so the outputs are recomputed as the
		// fields fill in.
		Bundle bundle = getArguments();

		if (bundle != null) {

			int buyprice = bundle.getInt("buy", 0);
			int sellprice = bundle.getInt("sell", 0);

			int gold = buyprice / 10000;
			int silver;
			int copper;

			buyprice -= (gold * 10000);
			silver = buyprice / 100;

			buyprice -= (silver * 100);
			copper = buyprice;

			System.out.println("buy: " + buyprice);

			buyCopper.setText("" + copper);
			buySilver.setText("" + silver);
			buyGold.setText("" + gold);

			gold = sellprice / 10000;

			sellprice -= (gold * 10000);
			silver = sellprice / 100;

			sellprice -= (silver * 100);
			copper = sellprice;

			sellCopper.setText("" + copper);
			sellSilver.setText("" + silver);
			sellGold.setText("" + gold);

		}
		return view;

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Runs in a fixed order: reset the running totals, read the quantity, parse and show the total
	 * buy, parse the sell price, show both fees, show the profit, then fill in the break-even
	 * labels.
	 */
	private void handleTotalProfit() throws NumberFormatException {
		Editable buyGoldEdit = buyGold.getText();
		Editable buySilverEdit = buySilver.getText();
		Editable buyCopperEdit = buyCopper.getText();

		Editable sellGoldEdit = sellGold.getText();
		Editable sellSilverEdit = sellSilver.getText();
		Editable sellCopperEdit = sellCopper.getText();

		Editable quant = quantity.getText();

		buyGoldValue = 0;
		buySilverValue = 0;
		buyCopperValue = 0;
		totalBuy = 0;
		totalProfit = 0;

		sellGoldValue = 0;
		sellSilverValue = 0;
		sellCopperValue = 0;
		totalSale = 0;

		// A quantity typed as 0 blanks the field, and a parsed 0 becomes 1 below, so totals are
		// never multiplied by zero.
		if (quant.toString().equalsIgnoreCase("0")) {
			quantity.setText("");
		}

		if (quant != null && quant.toString() != null
				&& quant.toString().length() > 0) {
			amount = Integer.parseInt(quant.toString());
			if (amount == 0) {
				amount = 1;
			}

		}

		// An empty field counts as 0. Text that is not a whole number or is out of int range makes
		// parseInt throw NumberFormatException, which the watcher catches, ending this pass.
		if (buyGoldEdit != null && buyGoldEdit.toString() != null
				&& buyGoldEdit.toString().length() > 0) {
			buyGoldValue = Integer.parseInt(buyGoldEdit.toString());

		}
		if (buySilverEdit != null && buySilverEdit.toString() != null
				&& buySilverEdit.toString().length() > 0) {
			buySilverValue = Integer.parseInt(buySilverEdit.toString());

		}
		if (buyCopperEdit != null && buyCopperEdit.toString() != null
				&& buyCopperEdit.toString().length() > 0) {
			buyCopperValue = Integer.parseInt(buyCopperEdit.toString());
		}

		// For example, 1g 2s 3c is 10203 copper. buyprice keeps this per-unit value for
		// handleEvenSell before the total is scaled by the quantity.
		totalBuy = (buyGoldValue * 10000) + (buySilverValue * 100)
				+ buyCopperValue;
		buyprice = totalBuy;
		totalBuy *= amount;

		handleTotalBuy(totalBuy);

		if (sellGoldEdit != null && sellGoldEdit.toString() != null
				&& sellGoldEdit.toString().length() > 0) {
			sellGoldValue = Integer.parseInt(sellGoldEdit.toString());

		}
		if (sellSilverEdit != null && sellSilverEdit.toString() != null
				&& sellSilverEdit.toString().length() > 0) {
			sellSilverValue = Integer.parseInt(sellSilverEdit.toString());

		}
		if (sellCopperEdit != null && sellCopperEdit.toString() != null
				&& sellCopperEdit.toString().length() > 0) {
			sellCopperValue = Integer.parseInt(sellCopperEdit.toString());
		}

		totalSale = (sellGoldValue * 10000) + (sellSilverValue * 100)
				+ sellCopperValue;

		// sellprice keeps the per-unit sell value for handleEvenBuy; only the scaled total goes to
		// the fee handlers.
		sellprice = totalSale;
		totalSale *= amount;

		handleSaleFee(totalSale);

		handleListFee(totalSale);

		// Profit subtracts the 10% sale fee and the 5% listing fee of the total sale. Each fee is
		// cut toward zero by the int cast and is at least 1 copper. A sale of 10000 after a buy of
		// 8000 gives 10000 - 8000 - 1000 - 500 = 500. An empty sell price still costs 2 copper in
		// fees.
		totalProfit = totalSale - totalBuy
				- (int) Math.max(totalSale * 0.1, 1)
				- (int) Math.max(totalSale * 0.05, 1);
		System.out.println("Total profit: " + totalProfit + "(buy: "
				+ totalBuy + "  sell: " + totalSale + " )");

		// Integer division truncates toward zero, so a loss splits into negative parts: -12345
		// gives gold -1, then -2345 gives silver -23 and copper -45. The gold row is shown only
		// when gold is nonzero.
		int gold = totalProfit / 10000;
		if (gold != 0) {
			RelativeLayout goldPart = (RelativeLayout) view
					.findViewById(R.id.profitGoldPart);
			if (goldPart.getVisibility() == View.GONE) {
				goldPart.setVisibility(View.VISIBLE);
			}

			if (totalProfit > 0) {
				profitGold.setTextColor(getResources().getColor(R.color.green));
			} else if (totalProfit < 0) {
				profitGold.setTextColor(getResources().getColor(R.color.red));
			} else if (totalProfit == 0) {
				profitGold.setTextColor(getResources().getColor(R.color.black));
			}

			profitGold.setText("" + gold);

		} else {
			RelativeLayout goldPart = (RelativeLayout) view
					.findViewById(R.id.profitGoldPart);
			if (goldPart.getVisibility() == View.VISIBLE) {
				goldPart.setVisibility(View.GONE);
			}
		}

		totalProfit = totalProfit - (gold * 10000);

		System.out.println("Total profit minus gold: " + totalProfit);
		int silver = totalProfit / 100;
		// The silver row shows when gold is positive or silver is nonzero; a loss such as -10005
		// (gold -1, silver 0) hides it.
		if (gold > 0 || silver != 0) {

			RelativeLayout silverPart = (RelativeLayout) view
					.findViewById(R.id.profitSilverPart);
			if (silverPart.getVisibility() == View.GONE) {
				silverPart.setVisibility(View.VISIBLE);
			}

			// The colour follows the sign of the remainder or of gold, so 1g 0s still shows green
			// silver.
			if (totalProfit > 0 || gold > 0) {
				profitSilver
						.setTextColor(getResources().getColor(R.color.green));
			} else if (totalProfit < 0 || gold < 0) {
				profitSilver.setTextColor(getResources().getColor(R.color.red));
			} else if (totalProfit == 0) {
				profitSilver
						.setTextColor(getResources().getColor(R.color.black));
			}

			profitSilver.setText("" + silver);

		} else {
			RelativeLayout silverPart = (RelativeLayout) view
					.findViewById(R.id.profitSilverPart);
			if (silverPart.getVisibility() == View.VISIBLE) {
				silverPart.setVisibility(View.GONE);
			}
		}

		totalProfit = totalProfit - (silver * 100);
		System.out.println("Total profit minus silver: " + totalProfit);
		// Copper is always shown, even when it is 0, coloured by its own sign or by the sign of
		// silver.
		int copper = totalProfit;

		if (totalProfit > 0 || silver > 0) {
			profitCopper.setTextColor(getResources().getColor(R.color.green));
		} else if (totalProfit < 0 || silver < 0) {
			profitCopper.setTextColor(getResources().getColor(R.color.red));
		} else if (totalProfit == 0) {
			profitCopper.setTextColor(getResources().getColor(R.color.black));
		}

		profitCopper.setText("" + copper);

		// These read buyprice and sellprice set above and clear them afterwards.
		handleEvenBuy();
		handleEvenSell();

	}

	/**
	 * The sale fee is 10% of the total sale, cut to an int, with a floor of 1. A sale of 12345
	 * gives 1234, shown as 12s 34c with the gold row hidden.
	 */
	private void handleSaleFee(final int totalSale2) {

		int totalsalefee = (int) Math.max(totalSale2 * 0.1, 1);

		int gold = totalsalefee / 10000;
		if (gold != 0) {
			RelativeLayout goldPart = (RelativeLayout) view
					.findViewById(R.id.salefeeGoldPart);
			if (goldPart.getVisibility() == View.GONE) {
				goldPart.setVisibility(View.VISIBLE);
			}

			if (totalsalefee > 0) {
				salefeeGold
						.setTextColor(getResources().getColor(R.color.green));
			} else if (totalsalefee < 0) {
				salefeeGold.setTextColor(getResources().getColor(R.color.red));
			} else if (totalsalefee == 0) {
				salefeeGold.setTextColor(getResources().getColor(R.color.black));
			}

			salefeeGold.setText("" + gold);

		} else {
			RelativeLayout goldPart = (RelativeLayout) view
					.findViewById(R.id.salefeeGoldPart);
			if (goldPart.getVisibility() == View.VISIBLE) {
				goldPart.setVisibility(View.GONE);
			}
		}

		totalsalefee = totalsalefee - (gold * 10000);

		System.out.println("Total salefee minus gold: " + totalsalefee);
		int silver = totalsalefee / 100;
		if (gold > 0 || silver != 0) {

			RelativeLayout silverPart = (RelativeLayout) view
					.findViewById(R.id.salefeeSilverPart);
			if (silverPart.getVisibility() == View.GONE) {
				silverPart.setVisibility(View.VISIBLE);
			}

			if (totalsalefee > 0) {
				salefeeSilver.setTextColor(getResources()
						.getColor(R.color.green));
			} else if (totalsalefee < 0 || gold < 1) {
				salefeeSilver
						.setTextColor(getResources().getColor(R.color.red));
			} else if (totalsalefee == 0) {
				salefeeSilver.setTextColor(getResources()
						.getColor(R.color.black));
			}

			salefeeSilver.setText("" + silver);

		} else {
			RelativeLayout silverPart = (RelativeLayout) view
					.findViewById(R.id.salefeeSilverPart);
			if (silverPart.getVisibility() == View.VISIBLE) {
				silverPart.setVisibility(View.GONE);
			}
		}

		totalsalefee = totalsalefee - (silver * 100);
		System.out.println("Total salefee minus silver: " + totalsalefee);
		int copper = totalsalefee;

		if (totalsalefee > 0 || silver > 0) {
			salefeeCopper.setTextColor(getResources().getColor(R.color.green));
		} else if (totalsalefee < 0 || silver < 0) {
			salefeeCopper.setTextColor(getResources().getColor(R.color.red));
		} else if (totalsalefee == 0) {
			salefeeCopper.setTextColor(getResources().getColor(R.color.black));
		}

		salefeeCopper.setText("" + copper);

	}

	private void handleListFee(final int totalSale2) {

		// The listing fee is 5% of the total sale, with the same truncation and 1-copper floor. It
		// is also stored in the totallistfee field.
		int totallistfee = (int) Math.max(totalSale2 * 0.05, 1);
		this.totallistfee = totallistfee;

		int gold = totallistfee / 10000;
		if (gold != 0) {
			RelativeLayout goldPart = (RelativeLayout) view
					.findViewById(R.id.listfeeGoldPart);
			if (goldPart.getVisibility() == View.GONE) {
				goldPart.setVisibility(View.VISIBLE);
			}

			if (totallistfee > 0) {
				listfeeGold
						.setTextColor(getResources().getColor(R.color.green));
			} else if (totallistfee < 0) {
				listfeeGold.setTextColor(getResources().getColor(R.color.red));
			} else if (totallistfee == 0) {
				listfeeGold.setTextColor(getResources().getColor(R.color.black));
			}

			listfeeGold.setText("" + gold);

		} else {
			RelativeLayout goldPart = (RelativeLayout) view
					.findViewById(R.id.listfeeGoldPart);
			if (goldPart.getVisibility() == View.VISIBLE) {
				goldPart.setVisibility(View.GONE);
			}
		}

		// The split and show/hide rules match handleSaleFee, but zero parts are coloured black
		// instead of green.
		totallistfee = totallistfee - (gold * 10000);

		System.out.println("Total listfee minus gold: " + totallistfee);
		int silver = totallistfee / 100;
		if (gold > 0 || silver != 0) {

			RelativeLayout silverPart = (RelativeLayout) view
					.findViewById(R.id.listfeeSilverPart);
			if (silverPart.getVisibility() == View.GONE) {
				silverPart.setVisibility(View.VISIBLE);
			}

			if (totallistfee > 0) {
				listfeeSilver
						.setTextColor(getResources().getColor(R.color.green));
			} else if (totallistfee < 0 || gold < 0) {
				listfeeSilver.setTextColor(getResources().getColor(R.color.red));
			} else if (totallistfee == 0 || gold >= 0) {
				listfeeSilver
						.setTextColor(getResources().getColor(R.color.black));
			}

			listfeeSilver.setText("" + silver);

		} else {
			RelativeLayout silverPart = (RelativeLayout) view
					.findViewById(R.id.listfeeSilverPart);
			if (silverPart.getVisibility() == View.VISIBLE) {
				silverPart.setVisibility(View.GONE);
			}
		}

		totallistfee = totallistfee - (silver * 100);
		System.out.println("Total listfee minus silver: " + totallistfee);
		int copper = totallistfee;

		if (totallistfee > 0) {
			listfeeCopper.setTextColor(getResources().getColor(R.color.green));
		} else if (totallistfee < 0 || silver < 0) {
			listfeeCopper.setTextColor(getResources().getColor(R.color.red));
		} else if (totallistfee == 0 || silver >= 0) {
			listfeeCopper.setTextColor(getResources().getColor(R.color.black));
		}

		listfeeCopper.setText("" + copper);

	}

	/**
	 * Returns the profit in copper for x units bought at b and sold at s. The 5% listing fee is on
	 * the sell total, as in the shown profit, rounded, and at least 1. The 10% sale fee is on the
	 * sell total, rounded, with no floor.
	 */
	private long profit(final int x, final int b, final int s) {

		// The casts widen to long before multiplying, so a quantity of 250 at 10,000,000 copper
		// (2.5 billion) does not overflow int.
		long buy = (long) x * b;
		long sell = (long) x * s;
		long list = Math.round(sell * 0.05);
		if (list < 1) {
			list = 1;
		}
		long fee = Math.round(sell * 0.10);
		long profit = sell - buy - list - fee;
		return profit;
	}

	/**
	 * Shows the highest per-unit buy price that still breaks even at the current sell price:
	 * sellprice minus the per-unit share of both fees. The fees are rounded on the total, summed,
	 * and divided by amount with long division. Math.round then gets that long widened to float
	 * and returns an int. Selling at 10000 with a quantity of 1 gives 10000 - (500 + 1000) = 8500,
	 * shown as "Break even @ 85s0c".
	 */
	private void handleEvenBuy() {

		TextView evenbuy = (TextView) view.findViewById(R.id.buyEvenText);

		int evenBuy = sellprice
				- Math.round((Math.max(
						Math.round(0.05 * sellprice * amount), 1) + (Math
						.round(0.1 * sellprice * amount)))
						/ amount);

		// A result of 0 or less blanks the label; an empty sell price gives 0 - 1 = -1.
		if (evenBuy > 0) {

			System.out.println("even buy: " + evenBuy);
			int gold = evenBuy / 10000;
			evenBuy -= (gold * 10000);
			int silver = evenBuy / 100;

			evenBuy -= (silver * 100);
			int copper = evenBuy;
			String breakeven = "Break even @ ";

			// A unit is written only once it or a larger unit is nonzero, so leading zero units
			// are dropped but inner zeros such as "0c" are kept.
			if (gold > 0) {
				breakeven += gold + "g";
			}
			if (silver > 0 || gold > 0) {
				breakeven += silver + "s";
			}
			if (copper > 0 || silver > 0 || gold > 0) {
				breakeven += copper + "c";
			}

			evenbuy.setText(breakeven);
		} else {
			evenbuy.setText("");
		}
		// Resetting here means a later call without a fresh handleTotalProfit pass sees a sell
		// price of 0.
		sellprice = 0;

	}

	private void handleEvenSell() {

		// The fees take 15% of the sale, so buyprice / 0.85 is the first guess. The loop then adds
		// one copper at a time until profit() is not negative, which absorbs its rounding and its
		// 1-copper floor. A buy of 1000 gives floor(1176.47) = 1176, where profit is 1176 - 1000 -
		// 59 - 118 = -1, so one step gives 1177, where it is 0. A zero buy price skips the search
		// and leaves the text blank.
		int evenSell = (int) Math.floor(buyprice / 0.85);
		if (evenSell != 0) {
			while (profit(amount, buyprice, evenSell) < 0) {
				evenSell += 1;
			}
		}

		TextView evensell = (TextView) view.findViewById(R.id.sellEvenText);

		// Formatting follows the same leading-unit rules as handleEvenBuy.
		if (evenSell > 0) {

			System.out.println("even sell: " + evenSell);
			int gold = evenSell / 10000;
			evenSell -= (gold * 10000);
			int silver = evenSell / 100;

			evenSell -= (silver * 100);
			int copper = evenSell;
			String breakeven = "Break even @ ";

			if (gold > 0) {
				breakeven += gold + "g";
			}
			if (silver > 0 || gold > 0) {
				breakeven += silver + "s";
			}
			if (copper > 0 || silver > 0 || gold > 0) {
				breakeven += copper + "c";
			}

			evensell.setText(breakeven);
		} else {
			evensell.setText("");
		}
		// Resetting here mirrors the sellprice reset in handleEvenBuy.
		buyprice = 0;

	}

	/**
	 * Blanks the six price fields but leaves the quantity as it is. Each setText runs the watcher,
	 * and with empty prices that pass shows a sale fee and listing fee of 1 and a profit of -2.
	 * Setting the copper outputs to "0" in black afterwards overwrites those values. The gold and
	 * silver rows were already hidden by the watcher pass.
	 */
	public void clear(final View view) {

		buyGold.setText("");
		buySilver.setText("");
		buyCopper.setText("");

		sellGold.setText("");
		sellSilver.setText("");
		sellCopper.setText("");

		profitCopper.setText("0");
		profitCopper.setTextColor(getResources().getColor(R.color.black));
		salefeeCopper.setText("0");
		salefeeCopper.setTextColor(getResources().getColor(R.color.black));
		listfeeCopper.setText("0");
		listfeeCopper.setTextColor(getResources().getColor(R.color.black));

		buyGoldValue = 0;
		buySilverValue = 0;
		buyCopperValue = 0;
		totalBuy = 0;
		totalProfit = 0;

		sellGoldValue = 0;
		sellSilverValue = 0;
		sellCopperValue = 0;
		totalSale = 0;

		// Cleared here too, though the watcher passes above have already reset both through the
		// break-even handlers.
		buyprice = 0;
		sellprice = 0;

	}

	/**
	 * Splits the total buy price the same way as the other outputs but with no colouring. Copper
	 * is always written, and gold and silver show under the same rules as the profit rows.
	 */
	private void handleTotalBuy(final int totalBuy2) {

		int totaltotalBuy = totalBuy2;
		int gold = totaltotalBuy / 10000;
		if (gold != 0) {
			RelativeLayout goldPart = (RelativeLayout) view
					.findViewById(R.id.totalBuyGoldPart);
			if (goldPart.getVisibility() == View.GONE) {
				goldPart.setVisibility(View.VISIBLE);
			}

			totalBuyGold.setText("" + gold);

		} else {
			RelativeLayout goldPart = (RelativeLayout) view
					.findViewById(R.id.totalBuyGoldPart);
			if (goldPart.getVisibility() == View.VISIBLE) {
				goldPart.setVisibility(View.GONE);
			}
		}

		totaltotalBuy = totaltotalBuy - (gold * 10000);

		System.out.println("Total totalBuy minus gold: " + totaltotalBuy);
		int silver = totaltotalBuy / 100;
		if (gold > 0 || silver != 0) {

			RelativeLayout silverPart = (RelativeLayout) view
					.findViewById(R.id.totalBuySilverPart);
			if (silverPart.getVisibility() == View.GONE) {
				silverPart.setVisibility(View.VISIBLE);
			}

			totalBuySilver.setText("" + silver);

		} else {
			RelativeLayout silverPart = (RelativeLayout) view
					.findViewById(R.id.totalBuySilverPart);
			if (silverPart.getVisibility() == View.VISIBLE) {
				silverPart.setVisibility(View.GONE);
			}
		}

		totaltotalBuy = totaltotalBuy - (silver * 100);
		System.out.println("Total totalBuy minus silver: " + totaltotalBuy);

		int copper = totaltotalBuy;

		totalBuyCopper.setText("" + copper);

	}

}
