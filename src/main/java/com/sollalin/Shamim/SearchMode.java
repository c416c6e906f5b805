/*
 * None is the first page; the others set which results are listed.
 */
package com.sollalin.Shamim;

enum SearchMode {
	None, Quran, Tarjomeh, Tafsir
}
