/*
 * Formats today's date with the pattern yyyy/MM/dd in the device's default locale.
 */
package com.sollalin.Shamim;

import java.text.SimpleDateFormat;
import java.util.Date;

class DeviceInfo {

	/** Today's date, put in front of the time stamp of a saved selection. */
	static String currentDate() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}
}
