package org.ellalor.credit.manager;

import android.view.View;

/**
 * Lets the host supply the credit header's title, subtitle and view binding.
 */
public interface CreditViewHandler {

    String getSubtitle(int balance);

    String getTitle(int isVip);

    void bindView(View headerView);

}
