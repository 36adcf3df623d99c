/*
 * Turns the "data" object of the inherited response into a SignInModel and stores its scene in the
 * "key_checkin_scene" preference. It returns null when the response or its data object is absent.
 */
package org.ellalor.credit.net;

import android.content.Context;

import org.json.JSONObject;
import org.ellalor.account.net.BaseResponseParser;
import org.ellalor.credit.entity.SignInModel;
import org.ellalor.credit.manager.CreditPreferences;

public class CheckInInfoRequest extends BaseResponseParser {


    public CheckInInfoRequest(Context context) {
        super(context);
    }

    /**
     * The body argument is not read: parsing works only on the response object held by the base
     * class.
     */
    public SignInModel parseCheckIn(String body) {
        if (response == null) {
            return null;
        }
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            SignInModel model = new SignInModel(data);
            if (model != null) {
                CreditPreferences.putString(context, "key_checkin_scene", model.scene);
            }

            return model;
        }
        return null;
    }

    @Override
    public Object parseBody(String body) {
        return parseCheckIn(body);
    }

}
