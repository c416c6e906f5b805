/*
 * Holds one feed entry's title and link, which start as empty strings.
 */
package com.sollalin.Shamim;

public class FeedEntry {
public FeedEntry()
{
	title = "";
	link="";
}

String title;
String link;
}
