package org.galvalor.stark.interstitial.util;

/**
 * The reward a rewarded video grants when watched to the end.
 */
public class RewardData {
    private String type;
    private int amount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
