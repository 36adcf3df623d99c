/*
 * Builds a PushCard from a push message's JSON body. It returns null when the text is not valid
 * JSON or when a field read with a throwing getter is missing.
 */
package org.ellalor.push.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushCardParser {
    public static PushCard parse(String jsonString) {
        PushCard card = new PushCard();
        try {
            JSONObject object = new JSONObject(jsonString);
            // Absent numeric fields become 0, and replace_old defaults to true.
            card.setMessageType(object.optInt("message_type"));
            int cardStyle = object.optInt("card_style");
            card.setCardStyle(cardStyle);
            card.setFeedbackProb(object.optInt("feedback_prob"));
            card.setReplaceOld(object.optBoolean("replace_old", true));
            // Style 3 needs an integer id, because getInt throws and turns the whole result into
            // null without it. It skips every display field.
            if (cardStyle == 3) {
                card.setId(object.getInt("id"));
                card.setArg1(object.optString("arg1"));
                card.setArg2(object.optString("arg2"));
                return card;
            }
            card.setIcon(object.optString("icon"));
            card.setTitle(object.optString("title"));
            String button = object.optString("button");
            // action_button is read only when the button label is non-empty.
            if (!TextUtils.isEmpty(button)) {
                card.setButton(button);
                card.setActionButton(object.optString("action_button"));
            }
            card.setActionMain(object.optString("action_main"));
            card.setExtra(object.optString("extra"));
            // For style 1, a tag is stored only when there is no button. Style 2 copies
            // description into the subtitle with getString, so a style 2 body without description
            // parses to null.
            if (cardStyle == 1) {
                // style 1
                card.setSubTitle(object.optString("sub_title"));
                card.setBigImage(object.optString("big_image"));
                if (TextUtils.isEmpty(button)) {
                    card.setTag(object.optString("tag"));
                }
                card.setDescription(object.optString("description"));
            } else if (cardStyle == 2) {
                // style 2
                card.setSubTitle(object.getString("description"));
            }
            return card;
        } catch (JSONException e) {
            //Invalid json
            return null;
        }
    }

}
