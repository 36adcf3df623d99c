/*
 * Single-method callback that receives a name string when one is selected.
 */
package com.taldario.throne.listener;

public interface ItemNameListener {
    void onNameSelected(String name);
}
