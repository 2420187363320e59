/*
 * Searches items by name and opens the calculator page for a chosen result. Each keystroke bumps a
 * counter and posts a delayed message that carries it. The handler searches only when the message
 * still matches the counter, so a burst of typing sends one request for the final text.
 * RetrieveResultsTask fetches the search URL off the main thread, parses the JSON into
 * SearchItemDataContainer and refills the adapter. A click on a result passes the item's highest
 * offer and lowest listing to MainCalcFrag as buy and sell.
 */
package sysavia.gw2.tradepost.calculator.search;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sysavia.gw2.tradepost.calculator.MainCalcFrag;
import sysavia.gw2.tradepost.calculator.MainFragmentActivity;
import sysavia.gw2.tradepost.calculator.R;
import sysavia.gw2.tradepost.calculator.search.SearchItemDataContainer.SearchItemData;

/**
 *
 * Item search fragment
 * 
 */

public class SearchFrag extends ListFragment {

	private EditText buyGold, buySilver, buyCopper, quantity, searchBox;
	private TextView profitGold, profitSilver, profitCopper;
	private int buyGoldValue = 0, buySilverValue = 0, buyCopperValue = 0;
	private int amount, totalBuy = 0, totalProfit = 0;
	private ArrayList<SearchItemData> searchresults;
	private SearchResultAdapter adapter;
	private TextWatcher searchWatcher;

	/**
	 * Number of the latest pending search; it goes back to 0 when the box is emptied.
	 */
	private int searchCount = 0;

	public static SearchFrag newInstance() {
		SearchFrag fragment = new SearchFrag();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_page, container, false);
		return view;
	}

	// Only runs the search if no newer keystroke arrived during the delay
	private Handler SearchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Example: typing "ab" posts messages 1 and 2. When 1 arrives the count is already 2,
			// so only message 2 searches, using whatever the box holds at that moment.
			if (msg.what == searchCount) {
				searchItem(searchBox.getText().toString());
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();

		searchresults = new ArrayList<SearchItemData>();

		searchBox = (EditText) getActivity().findViewById(R.id.search_box);
		// The watcher of an earlier start is removed, so each keystroke runs one.
		searchBox.removeTextChangedListener(searchWatcher);
		searchWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (searchBox.getText().length() > 0) {
					searchCount++;
					SearchHandler.sendMessageDelayed(
							SearchHandler.obtainMessage(searchCount), 500);
				} else {
					// Emptying the box clears the list at once without sending a request.
					// adapter.clear empties the adapter's own list, and the loop adds nothing.
					searchCount = 0;
					searchresults = new ArrayList<SearchItemData>();
					adapter.clear();
					for (SearchItemData res : searchresults) {
						adapter.add(res);
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		searchBox.addTextChangedListener(searchWatcher);

		getListView();

		// The adapter keeps this list. searchresults is later reassigned to each parsed list,
		// which holds the same items in the same order as the adapter, so a clicked position
		// indexes both alike.
		adapter = new SearchResultAdapter(getActivity()
				.getApplicationContext(), searchresults);
		setListAdapter(adapter);
	}

	public void searchItem(String item) {
		new RetrieveResultsTask().execute(item);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		try {
			((MainFragmentActivity) getActivity()).alreadyShown = false;
			FragmentTransaction ft = getActivity().getSupportFragmentManager()
					.beginTransaction();
			// The calculator page is added over the activity content and joins the back stack, so
			// Back returns to these results.
			MainCalcFrag calc = MainCalcFrag.newInstance();
			Bundle bun = new Bundle();
			bun.putInt("buy", searchresults.get(position).getBuyPrice());
			bun.putInt("sell", searchresults.get(position).getSellPrice());
			calc.setArguments(bun);
			ft.add(android.R.id.content, calc).addToBackStack(null);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onListItemClick(l, v, position, id);
	}

	class RetrieveResultsTask extends AsyncTask<String, Void, String> {

		private Exception exception;

		protected String doInBackground(String... urls) {
			try {
				String url = getActivity().getString(R.string.search_url)
						+ URLEncoder.encode(urls[0], "UTF-8");
				// The query is percent-encoded; a space, which the encoder writes as "+", is sent
				// as %20.
				url = url.replace("+", "%20");
				WebService webService = new WebService(url);
			

				Map<String, String> params = new HashMap<String, String>();

				String response = webService.webGet("", params);
				return response;
			} catch (Exception e) {
				// A failed request returns null, which Gson turns into a null container. The later
				// getResults call then throws into the catch in onPostExecute, which shows the
				// toast.
				this.exception = e;
				return null;
			}
		}

		protected void onPostExecute(String response) {
			System.out.println("Returns: " + response);
			// A box cleared while this search ran keeps its empty list.
			if (searchBox.getText().length() == 0) {
				return;
			}
			try {
				// Parsing comes before adapter.clear, so a response that fails to parse leaves the
				// previous results on screen.
				searchresults = new ArrayList<SearchItemData>();

				SearchItemDataContainer results = new Gson().fromJson(response,
						SearchItemDataContainer.class);
				searchresults = results.getResults();
				adapter.clear();
				for (SearchItemData res : results.getResults()) {
					adapter.add(res);
				}

				adapter.notifyDataSetChanged();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Once the page is gone there is no activity to show the toast in.
				if (getActivity() != null)
					Toast.makeText(getActivity(),
						"Unable to parse item data. Please try again.",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
