package com.taldario.util;

/**
 * The package that last handled a camera or calculator shortcut.
 */
public class SelectedAppHolder {
    public static String selectedPackage;
}
