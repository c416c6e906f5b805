// Stand-in for the RSS library org.rss.reader, which cannot be had: a loaded feed, items in feed order.
package org.rss.reader;

import java.util.ArrayList;
import java.util.List;

public class Feed {
	final List<FeedItem> items = new ArrayList<FeedItem>();

	public List<FeedItem> getItems() {
		return items;
	}
}
