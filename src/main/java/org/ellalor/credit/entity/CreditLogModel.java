/*
 * Parses one credit log entry from JSON, including a cash amount the server sends as an integer
 * count of hundredths. It has no storage or behaviour beyond parse.
 */
package org.ellalor.credit.entity;

import org.json.JSONObject;
import org.ellalor.credit.util.CreditUtils;

public class CreditLogModel extends BaseModel {
    public long time;
    public String nickname;
    public int score;
    public int state;

    //货币单位
    public int currency;
    //货币符号
    public String cashSymbol;
    public float cash;
    
    public CreditLogModel() {

    }

    public static CreditLogModel parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        CreditLogModel log = new CreditLogModel();
        log.state = obj.optInt("state");
        log.score = obj.optInt("score");
        log.time = obj.optLong("time");
        log.nickname = obj.optString("nickname");

        log.cashSymbol = obj.optString("cashSymbol");
        log.currency = obj.optInt("currency", 0);
        // A missing cash gives 0; a value of 1234 becomes 12.34f before CreditUtils.roundToFloat
        // is applied with 2 places.
        log.cash = CreditUtils.roundToFloat(obj.optInt("cash", 0) / 100f, 2);

        return log;
    }

}
