/*
 * Plain holder for a parsed push card, filled by PushCardParser and read when the card is shown.
 * Most fields have only setters. The getters cover the style, message type, title, subtitle, main
 * action and the replace flag, which are the values NotificationHelper and PushHandler use.
 */
package org.ellalor.push.message;

public class PushCard {
    /**
     * Added into the notification request code when an old card is not replaced.
     */
    private int messageType;
    /**
     * Style 3 carries only id, arg1 and arg2. PushHandler's default display shows a card as a
     * notification only for styles 1 and 2.
     */
    private int cardStyle;
    private int id;         //card style 3 only
    private String arg1;    //card style 3 only
    private String arg2;    //card style 3 only
    /**
     * Title and subtitle become the notification's title and text.
     */
    private String title;
    private String icon;
    private String subTitle;
    private String description;
    private String tag;
    private String button;
    private String actionButton;
    /**
     * Parsed by NotificationHelper as the URI of the view intent that runs when the notification
     * is tapped.
     */
    private String actionMain;
    private String bigImage;
    private String extra;
    private int feedbackProb;
    /**
     * Defaults to true, matching the parser's default for replace_old. When true, every such card
     * shares one notification id, so each new card takes the place of the previous one.
     */
    private boolean replaceOld = true;

    public PushCard() {

    }

    public int getCardStyle() {
        return cardStyle;
    }

    public void setFeedbackProb(int feedbackProb) {
        this.feedbackProb = feedbackProb;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setReplaceOld(boolean replaceOld) {
        this.replaceOld = replaceOld;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessageType(int msgType) {
        this.messageType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public boolean isReplaceOld() {
        return replaceOld;
    }

    public String getActionMain() {
        return actionMain;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActionMain(String actionMain) {
        this.actionMain = actionMain;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }
}
