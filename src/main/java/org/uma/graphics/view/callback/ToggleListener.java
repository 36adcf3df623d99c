/*
 * Callback interface that receives a toggle's new on or off state.
 */
package org.uma.graphics.view.callback;

public interface ToggleListener {
    void onToggle(boolean on);
}
