/*
 * Runs the reward flow of TrigaBox under Robolectric. NotificationWorker posts a notification
 * whose intent opens the game and which sets hasReward. checkDailyReward decides from today_date
 * and reward_notif_time whether a reward is due. A started game pays level two's coin reward once
 * a day and sets a reminder 24 hours ahead. The tests mostly move the calendar by rewriting those
 * keys; only the reminder tests advance the looper clock.
 */
package com.obbevel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import app.levelgen.LevelFactory;
import app.settings.GameSettings;
import com.obbevel.triga.box.R;
import com.obbevel.triga.box.TrigaBox;
import com.obbevel.triga.notifications.NotificationWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The reward notification and the daily reward rule. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Notification runWorker(String className) {
        Data input = new Data.Builder().putString("gamename", "trigabox").putString("classname", className).build();
        NotificationWorker worker = new NotificationWorker(context, new WorkerParameters(input));
        // doWork is called directly and returns its result synchronously.
        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The notification id is the hash code of the game name, and its channel must exist and
        // start with "trigabox_notification".
        Notification notification = shadowOf(manager).getNotification("trigabox".hashCode());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertTrue(notification.getChannelId().startsWith("trigabox_notification"));
        return notification;
    }

    @Test
    public void theWorkerPostsTheRewardNotificationThatOpensTheGame() {
        Notification notification = runWorker(TrigaBox.class.getName());
        assertEquals(context.getString(R.string.pushtitle), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.pushtext), notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TrigaBox.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("PushSimple", false));
        assertTrue(new GameSettings(context, "trigabox").getBoolean("hasReward", false));

        // An unknown class name falls back to TrigaBox. The count inside runWorker still reads 1
        // because this second post uses the same id and replaces the first.
        Intent fallback = shadowOf(runWorker("no.such.Game").contentIntent).getSavedIntent();
        assertEquals(TrigaBox.class.getName(), fallback.getComponent().getClassName());
    }

    @Test
    public void theDailyRewardIsGrantedOncePerDay() {
        TrigaBox box = Robolectric.buildActivity(TrigaBox.class).setup().get();
        GameSettings prefs = new GameSettings(context, TrigaBox.GAME_ID);
        // the start paid today's reward; the rule is tried from a day without one
        prefs.putString("today_date", " ");
        // The argument is seconds since the epoch, as the divisions by 1000 below show; 0 lies far
        // outside the current minute.
        assertFalse(box.checkDailyReward(0));
        // a moment outside the current minute does not count
        assertFalse(box.checkDailyReward(System.currentTimeMillis() / 1000 - 3600));

        prefs.putString("reward_notif_time", "23:59");
        // At a reminder of 23:59 the current time of day is before it, so nothing is granted and
        // needToShowReward stays false.
        assertFalse(box.checkDailyReward(System.currentTimeMillis() / 1000));
        assertFalse(prefs.getBoolean("needToShowReward", false));
        prefs.putString("reward_notif_time", "00:00");
        // At 00:00 every time of day is past the reminder, so the call grants and sets
        // needToShowReward. The next call returns false because the day has been paid.
        assertTrue(box.checkDailyReward(System.currentTimeMillis() / 1000));
        assertTrue(prefs.getBoolean("needToShowReward", false));
        assertFalse(box.checkDailyReward(System.currentTimeMillis() / 1000));

        // without a reminder, or with notifications off, the first call of a day grants
        prefs.putString("today_date", "01.01.2000");
        prefs.putString("reward_notif_time", " ");
        assertTrue(box.checkDailyReward(System.currentTimeMillis() / 1000));
        assertFalse(box.checkDailyReward(System.currentTimeMillis() / 1000));
        prefs.putString("today_date", "01.01.2000");
        prefs.putString("reward_notif_time", "23:59");
        prefs.setNotificationsOn(false);
        assertTrue(box.checkDailyReward(System.currentTimeMillis() / 1000));
        // A grant stores today's date in dd.MM.yyyy form.
        assertEquals(new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date()), prefs.readString("today_date", null));
    }

    private final GameSettings prefs = new GameSettings(context, TrigaBox.GAME_ID);
    /**
     * One saved game selects level two, so each start in startAndClose is expected to pay this
     * amount.
     */
    private final int reward = LevelFactory.createLevelTwo().getCoinReward();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Starts the game at level two, whose board has no blinking hand, then closes it. */
    private void startAndClose(Intent intent) {
        prefs.setTotalSavedGames(1);
        ActivityController<TrigaBox> game = Robolectric.buildActivity(TrigaBox.class, intent).setup();
        // Idling runs the work posted during start, such as the toast. Destroying the activity
        // makes the next start a fresh one.
        ShadowLooper.idleMainLooper();
        game.pause().stop().destroy();
    }

    /** The calendar moves on to a new day, past the reminder's time of day. */
    private void nextDay() {
        // An old date makes the stored day differ from today, and 00:00 puts the current time past
        // the reminder.
        prefs.putString("today_date", "01.01.2000");
        prefs.putString("reward_notif_time", "00:00");
    }

    @Test
    public void theFirstStartOfADayPays() {
        startAndClose(null);
        assertEquals(reward, prefs.getTotalSavedScore());
        assertEquals(context.getString(R.string.daily_reward, reward), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("needToShowReward", true));
        startAndClose(null);
        // A second start on the same day adds nothing; only after nextDay does a third start
        // double the total.
        assertEquals(reward, prefs.getTotalSavedScore());
        nextDay();
        startAndClose(null);
        assertEquals(2 * reward, prefs.getTotalSavedScore());
    }

    @Test
    public void aStartSetsTheReminderAndItsNotificationOpensTheGameThatPays() {
        startAndClose(null);
        // The reminder is not posted after 23 hours but is posted after 24.
        ShadowLooper.idleMainLooper(23, TimeUnit.HOURS);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        Notification notification = shadowOf(notifications).getNotification("trigabox".hashCode());
        nextDay();
        // Starting from the notification's saved intent pays the next day's reward.
        startAndClose(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(2 * reward, prefs.getTotalSavedScore());
    }

    @Test
    public void switchingNotificationsOffCancelsTheReminderAndAStartSetsNone() {
        prefs.setTotalSavedGames(1);
        ActivityController<TrigaBox> game = Robolectric.buildActivity(TrigaBox.class).setup();
        // The back key opens a menu dialog. Its settings item opens a second dialog, and the
        // checkbox there turns notifications off.
        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_settings).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.checkBox_notif).performClick();
        assertFalse(prefs.isNotificationsOn());
        game.pause().stop().destroy();
        startAndClose(null);
        // 25 hours goes past the point where the reminder would have been posted.
        ShadowLooper.idleMainLooper(25, TimeUnit.HOURS);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
