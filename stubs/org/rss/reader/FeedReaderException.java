// Stand-in for the RSS library org.rss.reader, which cannot be had: the failure of FeedReader.load.
package org.rss.reader;

public class FeedReaderException extends Exception {
	public FeedReaderException(Throwable cause) {
		super(cause);
	}
}
