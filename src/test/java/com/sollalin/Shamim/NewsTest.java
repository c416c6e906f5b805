/*
 * Robolectric tests of the news screen and the hourly feed check, each backed by a small local
 * HTTP server that serves an RSS body at /feed. serve starts that server and the tests store its
 * URL in the static Alarm.feedUrl, so serve must run before News is opened or Alarm receives, and
 * tearDown stops it. open and check build the real component, then poll through
 * MainFormTest.waitFor until its result exists, because the feed arrives after the call that
 * starts the fetch. The feed_last_date preference ties the tests together: opening a link writes
 * the current time there, and the feed check compares that value with the newest item's date.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Stays null in a test that never calls serve, which is why tearDown checks it before
	 * stopping.
	 */
	HttpServer server;

	/** Serves the feed at the returned address on this machine; any other path answers 404. */
	String serve(final String body) throws IOException {
		// Port 0 lets the system pick a free port, which is read back into the returned URL, so
		// runs never clash over a fixed port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/feed", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// sendResponseHeaders needs the byte count, not the char count, because non-ASCII
				// text takes more than one byte per char in UTF-8.
				byte[] bytes = body.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				// Closing ends the exchange; without it the client would keep waiting for more of
				// the body.
				exchange.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/feed";
	}

	/**
	 * Values go into the XML unescaped, so titles and links must not hold markup characters.
	 */
	static String item(String title, String link, String date) {
		return "<item><title>" + title + "</title><link>" + link + "</link><pubDate>" + date + "</pubDate></item>";
	}

	static String rss(String items) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>news</title>"
				+ items + "</channel></rss>";
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop(0);
	}

	@Test
	public void newsListsFeedTitlesOpensLinkAndShowsError() throws Exception {
		// Three items, newest first, so the list's order and row positions can be checked against
		// them.
		Alarm.feedUrl = serve(rss(item("one", "http://127.0.0.1/1", "Mon, 01 Jan 2024 10:00:00 +0000")
				+ item("two", "http://127.0.0.1/2", "Sun, 31 Dec 2023 10:00:00 +0000")
				+ item("three", "http://127.0.0.1/3", "Sat, 30 Dec 2023 10:00:00 +0000")));
		MainForm form = Robolectric.buildActivity(MainForm.class).get();
		form.showNews();
		Intent start = shadowOf(form).getNextStartedActivity();
		assertEquals(News.class.getName(), start.getComponent().getClassName());
		News news = open(start);
		ListAdapter adapter = news.feedList.getAdapter();
		assertEquals(3, adapter.getCount());
		// The adapter keeps feed order: row 1 is the second item.
		assertEquals("two", adapter.getItem(1));
		// The view is null and position and id are both 1, so the click picks the second row.
		news.feedList.performItemClick(null, 1, 1);
		Intent view = shadowOf(news).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/2", view.getDataString());
		String viewed = PreferenceManager.getDefaultSharedPreferences(news).getString("feed_last_date", "");
		// The value is stored as a decimal string of milliseconds, and it must lie within a minute
		// of now.
		assertTrue(Math.abs(Long.parseLong(viewed) - System.currentTimeMillis()) < 60000);

		// Nothing is served at this path, so the fetch fails; News must still set an adapter, even
		// an empty one, or open would never return, and it must show the error toast.
		Alarm.feedUrl = Alarm.feedUrl.replace("/feed", "/missing");
		news = open(new Intent(RuntimeEnvironment.getApplication(), News.class));
		assertEquals(0, news.feedList.getAdapter().getCount());
		assertEquals("خطا در دریافت اخبار", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * setup runs the whole create, start and resume cycle before the wait starts, so the fetch has
	 * already begun.
	 */
	static News open(Intent intent) {
		final News news = Robolectric.buildActivity(News.class, intent).setup().get();
		MainFormTest.waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return news.feedList.getAdapter() != null;
			}
		});
		return news;
	}

	@Test
	public void feedCheckNotifiesOnlyWhenNewestItemIsNewerThanLastView() throws Exception {
		Alarm.feedUrl = serve(rss(item("one", "http://127.0.0.1/1", "Mon, 01 Jan 2024 10:00:00 +0000")));
		// The single item's pubDate in epoch milliseconds; the two checks sit an hour on either
		// side of it.
		long published = 1704103200000L;
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A last view an hour before the item makes the item new, so one notification is posted;
		// cancelAll clears it so the second count starts at zero.
		check(app, published - 3600000);
		assertEquals(1, shadowOf(notifications).size());
		notifications.cancelAll();
		check(app, published + 3600000);
		assertEquals(0, shadowOf(notifications).size());
	}

	/** Delivers the hourly broadcast to Alarm with feed_last_date set, and waits for its feed check. */
	static void check(Application app, long lastView) {
		// commit writes the value synchronously, so it is in place before onReceive reads it; it
		// is stored as a string, the same way News writes it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("feed_last_date", "" + lastView).commit();
		final Alarm alarm = new Alarm();
		// onReceive starts feedTask, which the wait below polls until it reaches FINISHED.
		alarm.onReceive(app, new Intent(app, Alarm.class));
		MainFormTest.waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return alarm.feedTask.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
	}
}
