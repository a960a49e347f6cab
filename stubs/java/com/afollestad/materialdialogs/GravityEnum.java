/*
 * Stand-in for com.afollestad.materialdialogs.GravityEnum (the library is not served at the API
 * this app calls): where a dialog's stacked buttons line up.
 */
package com.afollestad.materialdialogs;

public enum GravityEnum {
    START, CENTER, END
}
