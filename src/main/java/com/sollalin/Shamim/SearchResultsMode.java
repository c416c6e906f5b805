/*
 * Result kinds for SearchResults; Farhang lists the verses held in farhangAyat.
 */
package com.sollalin.Shamim;

enum SearchResultsMode {
	None, Quran, Tarjomeh, Tafsir, Farhang
}
