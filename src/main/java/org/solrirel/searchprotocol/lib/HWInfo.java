package org.solrirel.searchprotocol.lib;

/**
 * One hot word: its text, where a tap goes, and how its tag is drawn.
 */
public class HWInfo {
    public String txt;
    public String jumpUrl;
    public int type;
    /** "hot" marks a word drawn with a hot icon and colour. */
    public String comment;
    /** "text#background" colours without the leading '#'. */
    public String bgColor;
    public String tagImgUrl;
}
