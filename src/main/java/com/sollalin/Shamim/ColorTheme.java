/*
 * Enumerates six color theme values, whose declared order fixes each one's ordinal.
 */
package com.sollalin.Shamim;

enum ColorTheme {Normal,  Blue, Green, Purple, Black, Inverted }
