// Stand-in for the RSS library org.rss.reader, which cannot be had: fetches a feed over HTTP and
// reads its RSS 2.0 items (title, link, pubDate in RFC 822 form).
package org.rss.reader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FeedReader {
	public Feed load(String url) throws FeedReaderException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			Feed feed = new Feed();
			try {
				NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("item");
				for (int i = 0; i < items.getLength(); i++) {
					Element element = (Element) items.item(i);
					FeedItem item = new FeedItem();
					item.title = text(element, "title");
					item.link = text(element, "link");
					try {
						item.pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)
								.parse(text(element, "pubDate"));
					} catch (java.text.ParseException e) {
					}
					feed.items.add(item);
				}
			} finally {
				in.close();
				connection.disconnect();
			}
			return feed;
		} catch (Exception e) {
			throw new FeedReaderException(e);
		}
	}

	static String text(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}
}
