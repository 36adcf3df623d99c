package org.uma.ui;

/**
 * Base of the UI helper classes, which hold static helpers only.
 */
public class BaseUiHelper {
    protected BaseUiHelper() {
    }
}
