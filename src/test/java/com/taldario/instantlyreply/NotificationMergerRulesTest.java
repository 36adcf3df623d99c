package com.taldario.instantlyreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.taldario.notification.model.NotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationMergerRulesTest {

    private static NotificationInfo info(String pkg, String title, String text, boolean merged) {
        NotificationInfo info = new NotificationInfo();
        info.key = pkg;
        info.contentText = title;
        info.contentSubText = text;
        info.onlyAlertOnce = merged;
        return info;
    }

    @Test
    public void telegramCountsAndSlackChannelsAreStrippedFromTheConversationKey() {
        NotificationMerger.merge(info("org.telegram.messenger", "Team (3 messages)", "hi", true));
        assertEquals(1, NotificationMerger.getLastEntry("org.telegram.messengerTeam").subNotifications.size());
        NotificationMerger.merge(info("com.Slack", "#general (acme) Sam", "build green", true));
        assertEquals("Sam", NotificationMerger.getLastEntry("com.SlackSam").contentText);
    }

    @Test
    public void aRepeatIsNotAddedTwiceAndSummariesOfMergedAppsAreHeldBack() {
        NotificationMerger.merge(info("com.vkontakte.android", "Oleg", "privet", true));
        NotificationMerger.merge(info("com.vkontakte.android", "Oleg", "privet", true));
        assertEquals(1, NotificationMerger.getLastEntry("com.vkontakte.androidOleg").subNotifications.size());

        assertNull(NotificationMerger.merge(info("com.vkontakte.android", "VK", "2 new messages", false)));
        NotificationInfo other = info("com.example.news", "Daily", "headline", false);
        assertSame(other, NotificationMerger.merge(other));
    }

    @Test
    public void aMessageAfterOneWithoutTextJoinsItsConversation() {
        NotificationMerger.merge(info("com.viber.voip", "Lena", null, true));
        NotificationMerger.merge(info("com.viber.voip", "Lena", "are you there?", true));
        assertEquals(2, NotificationMerger.getLastEntry("com.viber.voipLena").subNotifications.size());
    }

    @Test
    public void aConversationWithACategoryIsRemovedOnceAnswered() {
        NotificationInfo message = info("com.viber.voip", "Ira", "hi", true);
        message.category = "msg";
        NotificationMerger.merge(message);
        NotificationMerger.removeEntry(message);
        assertNull(NotificationMerger.getLastEntry("com.viber.voipIra"));
    }
}
