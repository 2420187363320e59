/*
 * Runs the search page against a local HTTP server from stubs/ItemSearchService, which answers
 * from stubs/items.tsv on the port named in search_url. Typing starts a delayed request on a
 * background task, so the tests advance both the main looper and real time until the list settles.
 * They cover listed rows with prices and icons, clearing the box, opening the filled calculator
 * from a row and going back, a search that ends after its page is gone, and an unreachable server.
 */
package sysavia.gw2.tradepost.calculator.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.ItemSearchService;
import sysavia.gw2.tradepost.calculator.MainFragmentActivity;
import sysavia.gw2.tradepost.calculator.R;

/** The search page of MainFragmentActivity against the search stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragTest {

	private MainFragmentActivity activity;
	private HttpServer service;
	private ListView list;

	@Before
	public void start() throws Exception {
		activity = Robolectric.setupActivity(MainFragmentActivity.class);
		// search_url must name its port explicitly; with none, getPort gives -1 and the server
		// cannot start.
		int port = new URL(activity.getString(R.string.search_url)).getPort();
		service = ItemSearchService.start(port, Paths.get("stubs", "items.tsv"));
		list = (ListView) activity.findViewById(android.R.id.list);
	}

	@After
	public void stop() {
		// Stops at once, freeing the port for the next test's start.
		service.stop(0);
	}

	private void search(String text) {
		((TextView) activity.findViewById(R.id.search_box)).setText(text);
	}

	/** Runs the main looper, the keystroke delay included, until the condition holds. */
	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 200 rounds of 100 ms looper time plus 20 ms of real sleep, which gives the
		// background request real time to finish. The final assert fails the test if the condition
		// never held.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private boolean hasIcon(View row) {
		// An icon counts as loaded only once a bitmap drawable has been set.
		return ((ImageView) row.findViewById(R.id.searchItemImage)).getDrawable() instanceof BitmapDrawable;
	}

	@Test
	public void typingListsMatchingItemsWithPricesAndIcons() throws Exception {
		// Matching ignores case, so "GOLD o" finds only Gold Ore.
		search("GOLD o");
		waitFor(() -> list.getChildCount() == 1 && hasIcon(list.getChildAt(0)));
		View row = list.getChildAt(0);
		assertEquals("Gold Ore", text(row, R.id.searchResultName));
		assertEquals("12g34s56c", text(row, R.id.searchSellAmount));
		assertEquals("12g0s0c", text(row, R.id.searchBuyAmount));
	}

	@Test
	public void clearingTheBoxEmptiesTheListWithoutARequest() throws Exception {
		search("ore");
		waitFor(() -> list.getAdapter().getCount() == 4);
		search("");
		// The list empties at once, and two more seconds of looper time show that no delayed
		// request refills it.
		assertEquals(0, list.getAdapter().getCount());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void tappingARowOpensTheFilledCalculatorAndBackReturns() throws Exception {
		search("gold");
		waitFor(() -> list.getChildCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		ShadowLooper.idleMainLooper();

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The calculator is added to the content view beside the pager rather than as a pager
		// page; Back removes it again.
		assertEquals(2, content.getChildCount());
		View calc = content.getChildAt(1);
		String[] expected = { "12", "0", "0", "12", "34", "56" };
		int[] ids = { R.id.buyGold, R.id.buySilver, R.id.buyCopper,
				R.id.sellGold, R.id.sellSilver, R.id.sellCopper };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], text(calc, ids[i]));
		}

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertEquals(1, content.getChildCount());
		assertEquals("Gold Ore", text(list.getChildAt(0), R.id.searchResultName));
	}

	@Test
	public void searchEndingAfterThePageIsRemovedDoesNotCrash() {
		// AsyncTask work now runs inline when started, so the request that the looper time below
		// triggers finishes while the page is already gone.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		search("ore");
		FragmentManager fragments = activity.getSupportFragmentManager();
		fragments.beginTransaction()
				.remove(fragments.findFragmentByTag("android:switcher:" + R.id.pager + ":2")).commit();
		fragments.executePendingTransactions();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The late result must not show an error toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServiceShowsTheToast() throws Exception {
		// With the server stopped, the request fails, and the page reports it with the same toast
		// it uses for data it cannot parse.
		service.stop(0);
		search("ore");
		waitFor(() -> "Unable to parse item data. Please try again."
				.equals(ShadowToast.getTextOfLatestToast()));
	}
}
