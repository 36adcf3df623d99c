// Stand-in for the maker's nox update SDK: app listener of clicks on update notices.
package com.nox;

public interface NoxListener {
    void onInstallClicked();

    void onDeepLinkClicked();

    void onGpClicked();
}
