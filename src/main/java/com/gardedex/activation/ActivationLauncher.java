package com.gardedex.activation;

import android.content.Context;

import com.taldario.locker.R;
import com.gardedex.feedback.scheduler.LongValueProvider;
import com.gardedex.feedback.scheduler.QuestionnaireScheduler;

import org.neptune.ConfigValues;
import org.neptune.bean.ActivationBean;

public class ActivationLauncher {

    public static void launch(Context context, ActivationBean bean) {

        boolean fromReferrer = "referrer".equals(bean.reason);

        try {
            QuestionnaireScheduler.newBuilder()
                    .setPid(250)
                    .setIconOverride(R.drawable.icon_push_app)
                    .setValueProvider(new LongValueProvider() {
                        @Override
                        public long getLongValue(String key, long initValue) {
                            return ConfigValues.getLong(key, initValue);
                        }
                    })
                    .submit(context.getApplicationContext(), fromReferrer);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
