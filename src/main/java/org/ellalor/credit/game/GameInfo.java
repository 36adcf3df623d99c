/*
 * Plain holder for one game's display and play settings. fromGameId fills every field from
 * GameConfig for a given id and marks the game visible. createDefault builds a hidden entry with
 * id 0, whose name and icon come from app resources looked up by name.
 */
package org.ellalor.credit.game;

import android.content.Context;

public class GameInfo {

    public int id;
    public boolean visible = true;

    public String name;
    public String url;
    public String iconUrl;
    public Integer iconResId;
    public String initParams;
    public String rankRules;
    public int freeCount;
    public int recoverTime;
    public boolean enabled;

    /**
     * getIdentifier returns 0 when no resource has that name, and getString(0) then throws;
     * createDefault catches that.
     */
    private static String getStringByName(Context ctx, String name) {
        int resId = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        return ctx.getResources().getString(resId);
    }

    public static GameInfo createDefault(Context ctx) {
        GameInfo info = new GameInfo();
        try {
            // If this lookup throws, the later assignments are skipped, so visible keeps its
            // default of true.
            info.name = getStringByName(ctx, "credit_slot");
            info.id = 0;
            info.visible = false;
            // getIdentifier does not throw, so a missing drawable leaves iconResId as 0.
            info.iconResId = ctx.getResources().getIdentifier("lucky_appicon", "drawable", ctx.getPackageName());
        } catch (Exception ignore) {}
        return info;
    }

    public static GameInfo fromGameId(Context ctx, int gameId) {
        GameConfig config = GameConfig.getInstance(ctx);
        GameInfo info = new GameInfo();
        info.id = gameId;
        info.enabled = config.isEnabled(gameId);
        info.freeCount = config.getFreeCount(gameId);
        info.url = config.getUrl(gameId);
        info.iconUrl = config.getIcon(gameId);
        info.initParams = config.getInitParams(gameId);
        info.name = config.getName(gameId);
        info.recoverTime = config.getRecoverTime(gameId);
        info.rankRules = config.getRankRules(gameId);
        info.visible = true;
        return info;
    }

}
