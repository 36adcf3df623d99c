/*
 * Process-wide singleton that holds the current game callback and credit listener. The nested
 * Holder class creates the instance the first time getInstance is called. clear drops both
 * references.
 */
package org.ellalor.credit.game;

/**
 * 持有游戏回调和积分监听器的单例
 */

public class GameManager implements CreditListener {

    static class Holder {
        public static final GameManager instance = new GameManager();
    }

    public static GameManager getInstance() {
        return Holder.instance;
    }

    private CreditListener listener;
    private GameCallback handler;

    private GameManager() {
    }

    public void setListener(CreditListener v) {
        listener = v;
    }

    public void setGameHandler(GameCallback v) {
        handler = v;
    }

    public GameCallback getGameHandler() {
        return handler;
    }

    public void clear() {
        handler = null;
        listener = null;
    }

}
