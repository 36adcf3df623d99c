/*
 * Lets the box ask its host to turn paging on or off.
 */
package com.taldario.throne.listener;

public interface ThroneCallback {

    void setPagingEnable(boolean enable);
}
