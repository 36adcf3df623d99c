/*
 * Host-supplied hooks that give credit screens their title, subtitle, share and invite text, and
 * bind and handle the header view.
 */
package org.ellalor.credit.manager;

import android.view.View;

public interface CreditViewHandler {

    String getSubtitle(int balance);

    String getTitle(int isVip);

    void bindView(View headerView);

    String getShareTitle(int type);

    String getShareContent(int type);

    String getInviteTitle(int type);

    String getInviteContent(int type);

    void onViewClick(View view);

}
