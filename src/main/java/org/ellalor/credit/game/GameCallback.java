package org.ellalor.credit.game;

/**
 * Events of an H5 game page, called from its JavaScript (GameJsInterface) on the game web view.
 */
public interface GameCallback {

    void onAdClick(int position);

    void onCoinChanged(float coin);

    void onPlay();

    void onShare(String type);

    void onBuy(int type, int count);
}
