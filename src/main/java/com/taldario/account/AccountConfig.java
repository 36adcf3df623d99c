package com.taldario.account;

import org.ellalor.account.ui.data.JumpConfigData;

/** Account settings the locker hands to the sign-in screens. */
public class AccountConfig {
    /** Where sign-in goes on from; the default entry returns to the caller. */
    public static JumpConfigData jumpConfig = JumpConfigData.DEFAULT;
}
