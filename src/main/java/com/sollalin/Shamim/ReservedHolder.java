/*
 * Declares an empty final class with no members.
 */
package com.sollalin.Shamim;

public final class ReservedHolder {
}
