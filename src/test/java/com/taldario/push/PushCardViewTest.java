package com.taldario.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.taldario.locker.R;
import com.taldario.push.view.PushCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushCardViewTest {

    @Test
    public void aCardShowsTitleTextAndTheRightLayout() {
        Application app = RuntimeEnvironment.getApplication();
        LockerPushMessageBean bean = new LockerPushMessageBean();
        bean.title = "Update ready";
        bean.desc = "Line one\\nline two";
        bean.push_time = System.currentTimeMillis();
        PushCardView small = new PushCardView(app);
        small.setData(bean);
        assertEquals("Update ready", ((TextView) small.findViewById(R.id.m_push_title)).getText().toString());
        assertEquals("Line one\nline two", ((TextView) small.findViewById(R.id.m_push_summary)).getText().toString());
        assertEquals(View.GONE, small.findViewById(R.id.m_push_banner).getVisibility());

        bean.imgBigUrl = "http://127.0.0.1/banner.png";
        PushCardView banner = new PushCardView(app);
        banner.setBannerWidth(1080);
        banner.setData(bean);
        assertEquals(View.GONE, banner.findViewById(R.id.relative_push_icon).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.m_push_time).getVisibility());
    }
}
