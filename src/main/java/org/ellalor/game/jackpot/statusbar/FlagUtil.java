/*
 * True only when every bit of check is set in flag: 5 and 4 give true, 5 and 6 give false.
 */
package org.ellalor.game.jackpot.statusbar;

public final class FlagUtil {
    public static boolean containsFlag(int flag, int check) {
        return (flag & check) == check;
    }
}
