/*
 * Draws each search result row: the item name, its lowest listing and highest offer written in
 * gold, silver and copper, and its picture. Rows are reused through a ViewHolder kept in the
 * view's tag. Until an item's picture has loaded, the row shows the launcher icon and asks the
 * item to load it. The item's task then notifies this adapter to redraw.
 */
package sysavia.gw2.tradepost.calculator.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sysavia.gw2.tradepost.calculator.R;
import sysavia.gw2.tradepost.calculator.search.SearchItemDataContainer.SearchItemData;

public class SearchResultAdapter extends ArrayAdapter<SearchItemData> {
	private Context context;
	/**
	 * This is the same list handed to ArrayAdapter, so adds and clears made through the adapter
	 * show up here.
	 */
	private List<SearchItemData> items;
	private LayoutInflater vi;

	public SearchResultAdapter(Context context, List<SearchItemData> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchItemData item = items.get(position);
		if (item != null) {
			ViewHolder holder;
			// A row is inflated only when no reused view is given; a reused view carries its
			// holder in its tag.
			if (convertView == null) {
				convertView = vi.inflate(R.layout.search_itemlist_element, null);
				// init the ViewHolder
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.searchResultName);
				holder.sellprice = (TextView) convertView
						.findViewById(R.id.searchSellAmount);
				holder.buyprice = (TextView) convertView
						.findViewById(R.id.searchBuyAmount);
				holder.image = (ImageView) convertView
						.findViewById(R.id.searchItemImage);
				// store the view holder with the view.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (holder.name != null) {
				holder.name.setText(item.getName());
			}

			if (holder.sellprice != null) {
				final int price = item.getSellPrice();
				int rest = price;
				final int gold = price / 10000;
				rest -= (gold * 10000);
				final int silver = rest / 100;
				rest -= (silver * 100);
				final int copper = rest;
				// Leading zero coins are left out but inner ones are kept: 12345 gives 1g23s45c,
				// 10000 gives 1g0s0c, 7 gives 7c, and 0 gives an empty text.
				String text = "";

				if (gold > 0) {
					text += gold + "g";
				}

				if (silver > 0 || gold > 0) {
					text += silver + "s";
				}

				if (copper > 0 || silver > 0 || gold > 0) {
					text += copper + "c";
				}

				holder.sellprice.setText(text);

			}

			if (holder.buyprice != null) {
				// Same split into gold, silver and copper as the sell price.
				final int price = item.getBuyPrice();
				int rest = price;
				final int gold = price / 10000;
				rest -= (gold * 10000);
				final int silver = rest / 100;
				rest -= (silver * 100);
				final int copper = rest;
				String text = "";

				if (gold > 0) {
					text += gold + "g";
				}

				if (silver > 0 || gold > 0) {
					text += silver + "s";
				}

				if (copper > 0 || silver > 0 || gold > 0) {
					text += copper + "c";
				}

				holder.buyprice.setText(text);
			}

			if (item.getImage() != null) {
				final float scale = getContext()
						.getResources()
						.getDisplayMetrics().density;

				// 50 density-independent pixels, rounded to the nearest pixel; at density 2 that
				// is 100.
				int pixels = (int) (50 * scale + 0.5f);
				Bitmap b2 = Bitmap.createScaledBitmap(item.getImage(), pixels, pixels, true);
				holder.image.setImageBitmap(b2);
			} else {
				// Each time this row is drawn while the picture is still missing, another load
				// starts.
				item.loadImage(this);
				holder.image.setImageResource(R.drawable.ic_launcher);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView sellprice;
		TextView buyprice;
		ImageView image;
	}

}
