/*
 * Declares an empty class with no fields or methods.
 */
package com.eldaria.Karma.fragment.dialog;

public class KarmaDialog {
}
