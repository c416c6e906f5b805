package com.sollalin.Shamim;

/**
 * Holds a number, title and content. Content has no default, so it is whatever the constructor
 * receives.
 */
class TextEntry{
TextMeasurer owner;
int number = 0;
String title = "";
String content;
TextEntry(TextMeasurer instance, int n, String t, String c){
owner = instance;
number = n;
title = t;
content = c;
}
}
