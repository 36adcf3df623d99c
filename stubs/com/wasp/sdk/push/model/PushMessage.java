// Stands in for the maker's wasp push SDK: one push message (module, type and JSON body).
package com.wasp.sdk.push.model;

public class PushMessage {
    public int mModule;
    public int mMessageType;
    public String mMessageBody;

    public PushMessage(int module, int messageType, String messageBody) {
        mModule = module;
        mMessageType = messageType;
        mMessageBody = messageBody;
    }
}
