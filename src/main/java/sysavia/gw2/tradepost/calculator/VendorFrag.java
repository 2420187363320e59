/*
 * Works out the lowest sell price per unit at which an item bought at a given price breaks even
 * after a 5% listing fee on the buy and a 10% fee on the sale, and shows it split into gold,
 * silver and copper. onStart looks up the input and output views through the host activity and
 * attaches one watcher to the three price boxes and the quantity box. Every edit runs
 * handleBreakEven, which parses all four boxes, searches upward for the break-even price and
 * rewrites the three result views. clear empties the inputs, and its setText calls fire that same
 * watcher.
 */
package sysavia.gw2.tradepost.calculator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VendorFrag extends Fragment {

	private EditText buyGold, buySilver, buyCopper, quantity;
	private TextView profitGold, profitSilver, profitCopper;
	private int buyGoldValue = 0, buySilverValue = 0, buyCopperValue = 0;
	/**
	 * amount is the quantity last parsed: an empty quantity box leaves it at its previous value,
	 * and a typed 0 becomes 1.
	 */
	private int amount, totalBuy = 0, totalProfit = 0;
	private TextWatcher textWatcher;

	public static VendorFrag newInstance() {
		VendorFrag fragment = new VendorFrag();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vendorpage, container, false);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Views are found through the host activity rather than the inflated view, so each id here
		// must be unique across the whole activity layout.
		buyGold = (EditText) getActivity().findViewById(R.id.vendorGold);
		buySilver = (EditText) getActivity().findViewById(R.id.vendorSilver);
		buyCopper = (EditText) getActivity().findViewById(R.id.vendorCopper);

		quantity = (EditText) getActivity().findViewById(R.id.vendorQuantity);

		Button clear = (Button) getActivity().findViewById(R.id.cancelVendor);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each setText inside clear fires the watcher, so the result is recomputed several
				// times during one reset.
				clear(v);
				((MainFragmentActivity) getActivity()).alreadyShown = true;
			}
		});

		profitGold = (TextView) getActivity()
				.findViewById(R.id.vendorprofitGold);
		profitSilver = (TextView) getActivity().findViewById(
				R.id.vendorprofitSilver);
		profitCopper = (TextView) getActivity().findViewById(
				R.id.vendorprofitCopper);

		// Any edit to a price field or the quantity recomputes the whole result from scratch. The
		// watcher of an earlier start is removed first, so each edit runs one.
		buyGold.removeTextChangedListener(textWatcher);
		buySilver.removeTextChangedListener(textWatcher);
		buyCopper.removeTextChangedListener(textWatcher);
		quantity.removeTextChangedListener(textWatcher);
		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					handleBreakEven();
				} catch (NumberFormatException e) {
					// A number out of int range is skipped; the next edit recomputes.
				}
			}
		};

		buyGold.addTextChangedListener(textWatcher);
		buySilver.addTextChangedListener(textWatcher);
		buyCopper.addTextChangedListener(textWatcher);
		quantity.addTextChangedListener(textWatcher);

		// Fill the result once for the current field contents, before any typing, through the
		// watcher so that a number out of int range is skipped here too.
		textWatcher.afterTextChanged(null);
	}

	/**
	 * Reads the four boxes, turns the buy price into copper, searches for the break-even sell
	 * price per unit and shows it. All parsing happens before any view is touched, so a
	 * NumberFormatException leaves the previous result on screen.
	 */
	private void handleBreakEven() {
		Editable buyGoldEdit = buyGold.getText();
		Editable buySilverEdit = buySilver.getText();
		Editable buyCopperEdit = buyCopper.getText();

		Editable quant = quantity.getText();

		buyGoldValue = 0;
		buySilverValue = 0;
		buyCopperValue = 0;
		totalBuy = 0;
		totalProfit = 0;

		// A lone 0 in the quantity box is erased, and that setText fires the watcher again, nested
		// inside this run.
		if(quant.toString().equalsIgnoreCase("0")) quantity.setText("");
		
		if (quant != null && quant.toString() != null
				&& quant.toString().length() > 0) {
			amount = Integer.parseInt(quant.toString());
			if(amount == 0) amount = 1;
		}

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

		// One gold is 10000 copper and one silver is 100 copper, so 1 gold 2 silver 3 copper gives
		// 10203.
		totalBuy = buyGoldValue * 10000 + buySilverValue * 100 + buyCopperValue;

		int buy = totalBuy;
		// Starting guess: the 5% listing fee is on the buy and the 10% sale fee on the sale, so
		// buy * 1.05 / 0.9 is at or below break-even. The loop only raises it, so the result is the
		// first price from here upward whose profit is not negative. Example: buy 100 with
		// quantity 1 gives 116, then 117, where 117 - 100 - 5 - 12 = 0.
		int evenSell = (int) Math.floor(buy * 1.05 / 0.9);

		// A buy of 0 gives a guess of 0 and skips the search, so the display below falls back to 1
		// copper.
		if (evenSell != 0) {
			// Now do brute force mode until we hit break even.
			while (profit(amount, buy, evenSell) < 0)
				evenSell++;
		}

		// remaining is the part still to be shown as each coin is split off. For a result of
		// 12345, gold is 1, silver 23 and copper 45.
		int remaining = evenSell;
		if (remaining == 0)
			remaining = 1;
		int gold = evenSell / 10000;

		// The gold row is hidden when the price is under one gold.
		if (gold != 0) {
			RelativeLayout goldPart = (RelativeLayout) getActivity()
					.findViewById(R.id.vendorprofitGoldPart);
			if (goldPart.getVisibility() == View.GONE)
				goldPart.setVisibility(View.VISIBLE);

			if (remaining > 0) {
				profitGold.setTextColor(getResources()
						.getColor(R.color.green));
			} else if (remaining < 0) {
				profitGold
						.setTextColor(getResources().getColor(R.color.red));
			} else if (remaining == 0) {
				profitGold.setTextColor(getResources().getColor(
						R.color.black));
			}

			profitGold.setText("" + gold);
		} else {
			RelativeLayout goldPart = (RelativeLayout) getActivity()
					.findViewById(R.id.vendorprofitGoldPart);
			if (goldPart.getVisibility() == View.VISIBLE)
				goldPart.setVisibility(View.GONE);
		}

		remaining -= (gold * 10000);
		System.out.println("Total buy minus gold: " + remaining);
		int silver = remaining / 100;

		// The silver row stays visible whenever gold is shown, even at 0, so 20000 reads as 2
		// gold, 0 silver, 0 copper, with the zero rows coloured black.
		if (gold > 0 || silver != 0) {
			RelativeLayout silverPart = (RelativeLayout) getActivity()
					.findViewById(R.id.vendorprofitSilverPart);
			if (silverPart.getVisibility() == View.GONE)
				silverPart.setVisibility(View.VISIBLE);

			if (remaining > 0) {
				profitSilver.setTextColor(getResources().getColor(
						R.color.green));
			} else if (remaining < 0 || gold < 0) {
				profitSilver.setTextColor(getResources().getColor(R.color.red));
			} else if (remaining == 0) {
				profitSilver.setTextColor(getResources().getColor(
						R.color.black));
			}

			profitSilver.setText("" + silver);
		} else {
			RelativeLayout silverPart = (RelativeLayout) getActivity()
					.findViewById(R.id.vendorprofitSilverPart);
			if (silverPart.getVisibility() == View.VISIBLE)
				silverPart.setVisibility(View.GONE);
		}

		remaining -= (silver * 100);
		System.out.println("Total buy minus silver: " + remaining);
		int copper = remaining;

		// The copper value is written on every run, green while any copper remains and black when
		// it is exactly 0.
		if (remaining > 0) {
			profitCopper.setTextColor(getResources()
					.getColor(R.color.green));
		} else if (remaining < 0 || silver < 0) {
			profitCopper.setTextColor(getResources().getColor(R.color.red));
		} else if (remaining == 0) {
			profitCopper.setTextColor(getResources().getColor(
					R.color.black));
		}
		profitCopper.setText("" + copper);
	}

	/**
	 * Profit in copper for x units bought at b and sold at s each: the listing fee is 5% of the
	 * buy, rounded and at least 1, and the sale fee is 10% of the sale, rounded. Longs keep b * x
	 * from overflowing int. Example: x 2, b 100, s 117 gives 234 - 200 - 10 - 23 = 1.
	 */
	private long profit(int x, int b, int s) {
		long buy = ((long) b * x);
		long sell = (long) s * x;
		long list = Math.round(buy * .05);
		if (list < 1)
			list = 1;

		long fee = Math.round(sell * .10);
		return sell - buy - list - fee;
	}

	/**
	 * Resets the price boxes to empty and the quantity to 1. The quantity setText fires the
	 * watcher last, so the result left on screen is what handleBreakEven computes for a buy of 0,
	 * which is one copper.
	 */
	public void clear(View view) {
		buyGold.setText("");
		buySilver.setText("");
		buyCopper.setText("");
		profitCopper.setText("1");
		profitCopper.setTextColor(getResources().getColor(R.color.black));
		quantity.setText("1");
		amount = 1;
		buyGoldValue = 0;
		buySilverValue = 0;
		buyCopperValue = 0;
		totalBuy = 0;
		totalProfit = 0;
	}
}
