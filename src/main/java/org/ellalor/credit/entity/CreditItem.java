package org.ellalor.credit.entity;

/**
 * A row of the points history or of the redeemed orders list: its name, time and points.
 */
public class CreditItem extends BaseModel {
    public String name;
    public long timestamp;
    public long credit;
}
