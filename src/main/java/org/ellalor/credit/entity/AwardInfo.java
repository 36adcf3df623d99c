package org.ellalor.credit.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One check-in award: points ("credit"), ad-free days ("remove_ad"), a red envelope or a gift.
 */
public class AwardInfo implements Serializable {
    public String type;
    public int value;
    public String name;
    public String description;
    public String iconUrl;
    public float redEnvelopeValue;

    public AwardInfo(JSONObject json) {
        type = json.optString("type");
        value = json.optInt("value");
        name = json.optString("name");
        description = json.optString("description");
        iconUrl = json.optString("icon", null);
        redEnvelopeValue = (float) json.optDouble("envelope", 0);
    }

    public boolean isCreditReward() {
        return "credit".equals(type);
    }

    public boolean isRemoveAdReward() {
        return "remove_ad".equals(type);
    }

    public boolean isEnvelope() {
        return "envelope".equals(type) || redEnvelopeValue > 0;
    }
}
