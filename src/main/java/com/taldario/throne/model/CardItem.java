package com.taldario.throne.model;

/**
 * One card of the throne box: its type (see ThroneViewHolder.itemIds) and whether it is shown.
 */
public class CardItem {
    public int type;
    public boolean visible;
}
