/*
 * Describes one file picked for deletion, with a size in megabytes that starts at zero.
 */
package com.sollalin.Download;

public class DeleteItem {
		public String  fileName;
		public String displayName;
		public float sizeMb;
		final DataDelete activity;
		public DeleteItem(DataDelete a)
		{
			activity=a;
			sizeMb=0;
			}
}
