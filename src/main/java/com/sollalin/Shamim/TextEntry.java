package com.sollalin.Shamim;

/**
 * Holds one row of Unicode.mdb's Map: a character's code, its glyph and its converted form.
 * converted has no default, so it is whatever the constructor receives.
 */
class TextEntry{
TextMeasurer owner;
int charCode = 0;
String glyph = "";
String converted;
TextEntry(TextMeasurer instance, int code, String glyphForm, String convertedForm){
owner = instance;
charCode = code;
glyph = glyphForm;
converted = convertedForm;
}
}
