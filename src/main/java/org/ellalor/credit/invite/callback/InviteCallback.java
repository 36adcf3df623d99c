/*
 * Receives notice that an invite share changed state or that the rows need redrawing.
 */
package org.ellalor.credit.invite.callback;

public interface InviteCallback {
    void onStateChanged(String packageName, boolean isCompleted);
    void refresh();
}
