// Stand-in for the RSS library org.rss.reader, which cannot be had: one RSS 2.0 item.
package org.rss.reader;

import java.util.Date;

public class FeedItem {
	String title = "", link = "";
	Date pubDate;

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	/** null when the item has no pubDate or it cannot be read. */
	public Date getPubDate() {
		return pubDate;
	}
}
