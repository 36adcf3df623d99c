package org.ellalor.credit.game;

/**
 * 积分模块监听器
 */

public interface CreditListener {

}
