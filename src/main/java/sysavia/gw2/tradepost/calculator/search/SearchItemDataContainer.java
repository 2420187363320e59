/*
 * Holds the item list that Gson builds from a search response; each item's name, image address,
 * lowest listing and highest offer are filled from the JSON fields of the same names. An item
 * fetches its picture on demand. loadImage starts a background download, and when it ends the
 * bitmap is stored on the item and the given adapter is told to redraw, which then shows the
 * picture.
 */
package sysavia.gw2.tradepost.calculator.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class SearchItemDataContainer {

	public ArrayList<SearchItemData> getResults() {
		return results;
	}

	public void setResults(ArrayList<SearchItemData> results) {
		this.results = results;
	}

	public ArrayList<SearchItemData> results;

	class SearchItemData {
		private String name;
		private String img;
		private int min_sale_unit_price;
		private int max_offer_unit_price;
		private Bitmap image;
		private SearchResultAdapter adapter;

		public void setAdapter(SearchResultAdapter adapter) {
			this.adapter = adapter;
		}

		public SearchResultAdapter getAdapter() {
			return adapter;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public int getMin_sale_unit_price() {
			return min_sale_unit_price;
		}

		public void setMin_sale_unit_price(int min_sale_unit_price) {
			this.min_sale_unit_price = min_sale_unit_price;
		}

		public int getMax_offer_unit_price() {
			return max_offer_unit_price;
		}

		public void setMax_offer_unit_price(int max_offer_unit_price) {
			this.max_offer_unit_price = max_offer_unit_price;
		}

		/**
		 * The sell price is the lowest listing and the buy price is the highest offer; these are
		 * the values the calculator page receives.
		 */
		public int getSellPrice() {
			return min_sale_unit_price;
		}

		public int getBuyPrice() {
			return max_offer_unit_price;
		}

		public Bitmap getImage() {
			return image;
		}

		public void setImage(Bitmap image) {
			this.image = image;
		}

		/**
		 * The adapter passed here is the one redrawn once the picture arrives; a missing or empty
		 * address starts no download.
		 */
		public void loadImage(SearchResultAdapter adapter) {
			this.adapter = adapter;
			if (img != null && !img.equals("")) {
				new ImageLoadTask().execute(img);
			}
		}

		private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Bitmap doInBackground(String... param) {
				try {
					URL req = new URL(param[0]);
					InputStream in = req.openConnection().getInputStream();
					Bitmap ret = BitmapFactory.decodeStream(in);
					in.close();
					// A stream that does not decode gives null and makes the scaling throw, so the
					// task returns null and the item keeps no image.
					ret = Bitmap.createScaledBitmap(ret, 75, 75, false);
					return ret;
				} catch (Exception e) {
					e.printStackTrace(); 
					return null;
				}
			}

			@Override
			protected void onProgressUpdate(String... progress) {
			}

			@Override
			protected void onPostExecute(Bitmap ret) {
				// This runs on the main thread, so the adapter can be notified from here.
				if (ret != null) {
					image = ret;
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			}
		}

	}
}
