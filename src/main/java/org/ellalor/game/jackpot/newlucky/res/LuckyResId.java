/*
 * Central table of resource ids and file names for the slot game. The int constants alias drawable
 * and string ids from JackpotResources, with some extra alias names. symbolIdMap maps the numbers
 * 1 to 9 to symbol icons, and luckyResFiles lists the images that ResourceLoadTask decodes from
 * the downloaded LuckyRes directory into ResourceCache.
 */
package org.ellalor.game.jackpot.newlucky.res;

import android.support.annotation.Keep;
import android.util.SparseIntArray;

public class LuckyResId {

    public static final int slotMachineWheelCover = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_wheel_cover;//档板
    public static final int slotMachineWheelBg = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_wheel_bg;//转盘地
    public static final int slotMachineTopBg = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_top_bg;//上lu机背景
    public static final int slotMachineTicket = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_ticket;//小票
    public static final int slotMachineTicketExport = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_ticket_export;//小票出口
    public static final int slotMachineTicketSep = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_ticket_sep;//小票分割线
    public static final int slotMachineSplash2 = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_splash2;
    public static final int slotMachineSplash = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_splash;
    public static final int slotMachineScoreBg = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_score_bg;//积分盘背景
    public static final int slotMachineLight = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_light;//滑动速度快时,转盘上一层的
    public static final int slotMachineHoldLight = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_hold_light;//滑动速度慢时,转盘上一层的 带红灯
    public static final int slotMachineBottomBg = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_machine_bottom_bg;//下lu机背景
    public static final int joypadBall = org.ellalor.game.jackpot.JackpotResources.DrawableResources.joypad_ball;//小球
    public static final int joypadPole = org.ellalor.game.jackpot.JackpotResources.DrawableResources.joypad_pole;//摇杆
    /**
     * The nine symbol icons; SlotReelManager builds every reel from these ids and records where
     * slotIcon3 sits.
     */
    public static final int slotIcon1 = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_icon_1;//物品1
    public static final int slotIcon2 = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_icon_2;//物品2
    public static final int slotIcon3 = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_icon_3;//物品3
    public static final int slotIcon4 = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_icon_4;
    public static final int slotIcon5 = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_icon_5;
    public static final int slotIcon6 = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_icon_6;
    public static final int slotIcon7 = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_icon_7;
    public static final int slotIcon8 = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_icon_8;
    public static final int slotIcon9 = org.ellalor.game.jackpot.JackpotResources.DrawableResources.slot_icon_9;

    //物品图片映射
    public static final int headerBorderRes = slotMachineTopBg;
    /**
     * These aliases and headerBorderRes are other names for machine images defined above, so
     * either name yields the same id.
     */
    public static final int panelBorderRes = slotMachineWheelBg;
    public static final int bottomWingRes = slotMachineBottomBg;
    public static final int titleBarRes = slotMachineScoreBg;
    public static final int bigWinSymbol = slotIcon7;//triple 7

    /**
     * Filled once by the static block below when the class is initialized.
     */
    public static final SparseIntArray symbolIdMap = new SparseIntArray();

    static {
        // Keys 1 and 3 are crossed: 1 maps to slotIcon3 and 3 to slotIcon1, while 2 and 4 to 9 map
        // to the icon with the same number.
        symbolIdMap.put(1, slotIcon3);
        symbolIdMap.put(2, slotIcon2);
        symbolIdMap.put(3, slotIcon1);
        symbolIdMap.put(4, slotIcon4);
        symbolIdMap.put(5, slotIcon5);
        symbolIdMap.put(6, slotIcon6);
        symbolIdMap.put(7, slotIcon7);
        symbolIdMap.put(8, slotIcon8);
        symbolIdMap.put(9, slotIcon9);
    }

    public static final int arrowLight = org.ellalor.game.jackpot.JackpotResources.DrawableResources.arrow_light;
    public static final int arrowDark = org.ellalor.game.jackpot.JackpotResources.DrawableResources.arrow_dark;

    //碎片广告背景
    public static final int adBgPoint = org.ellalor.game.jackpot.JackpotResources.DrawableResources.ad_bg_point;;
    public static final int jackpot = org.ellalor.game.jackpot.JackpotResources.DrawableResources.jackpot;;
    /**
     * Each name is resolved inside the files/LuckyRes directory by ResourceFiles.loadDrawable.
     * award_light.png appears twice; the second load is answered from ResourceCache.
     */
    public static final String[] luckyResFiles = {
            "lucky_bg.jpg",//背景图
            "lucky_text_blur.png",
            "slot_title_light_half.png",//标题灯
            "slot_machine_top_content.jpg",//上lu机库
            "slot_machine_light_1.png",//慢滑动
            "slot_machine_light_2.png",//快滑动
            "slot_machine_light_normal.png",//正常闪动
            "slot_machine_hold_normal.png",//stop时滑动
            "award_light.png",
            "bigwin_light.png",
            "bigwin_title.png",
            "bigwin_triple7.png",//滚动的大的7
            "jackpot_light_1.png",//万向灯 桃心
            "jackpot_light_2.png",//万向灯 珠宝盒
            "big_win_cents.png",
            "luky_bg_shadow.png",
            "award_light.png",
            "turn_up_sound.png",
            "turn_off_sound.png",
            "slot_machine_city_light.png",//万向灯 城市
            "slot_machine_bonus.png",//万向灯 彩金
            "slot_machine_star.png",//万向灯 星星
            "slot_small_win_light.png",//小 win 五边形
            "small_win_cents.png",//win 字下面的横线
            "you_win.png",//you win 四个字的图片
    };

    @Keep
    public static final int RES_STRING_LOGIN_IN = org.ellalor.game.jackpot.JackpotResources.StringResources.slot_login_in;
    @Keep
    public static final int RES_STRING_EARN_POINTS = org.ellalor.game.jackpot.JackpotResources.StringResources.slot_to_earn_points;

    /**
     * Literal int codes, not values taken from JackpotResources.
     */
    @Keep
    public static final int RES_STRING_WIN_SURE = 17;
    @Keep
    public static final int RES_STRING_BIG_WIN_SURE = 18;

    @Keep
    public static final int RES_STRING_WIN_PLAY_AGAIN = 19;
    @Keep
    public static final int RES_STRING_BIG_WIN_PLAY_AGAIN = 20;

    @Keep
    public static final int RES_STRING_WIN_RECEIVE_ALL_POINTS = 21;
    @Keep
    public static final int RES_STRING_BIG_WIN_RECEIVE_ALL_POINTS = 22;

    @Keep
    public static final int VIEW_CLICK_SCORE_TICKET = 23;

}
