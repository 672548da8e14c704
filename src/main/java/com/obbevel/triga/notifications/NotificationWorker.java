/*
 * Runs as a WorkManager job that posts a reward reminder and records that a reward is waiting.
 * doWork reads the game name and the target activity class name from the input data. It then
 * builds a back-stack PendingIntent to that activity, registers the game's channel through
 * createChannel, posts the notification and sets hasReward in the game's GameSettings. The fields
 * are filled by doWork on each run.
 */
package com.obbevel.triga.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.settings.GameSettings;

import com.obbevel.triga.box.R;
import com.obbevel.triga.box.TrigaBox;

public class NotificationWorker extends Worker {
    /** The tag of the daily reward's reminder. */
    public static final String TAG = "daily_reward";


    String gameName = null;
    /**
     * Set per run in doWork, falling back to TrigaBox.
     */
    Class targetClass = null;
    int notificationId = 0;

    public NotificationWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Must run after doWork sets gameName. For gameName "trigabox" the id is
     * "trigabox_notification"; every run registers that same channel again, which changes nothing
     * the user has set for it.
     */
    public String createChannel(Context appContext) {
        NotificationChannel notificationChannel = null;
        String channelId = gameName + "_notification";

        // IMPORTANCE_HIGH lets posts on this channel appear as heads-up alerts.
        notificationChannel = new NotificationChannel(channelId,
                gameName,
                NotificationManager.IMPORTANCE_HIGH);

        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);

        return channelId;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        Context appContext = getApplicationContext();

        // gameName decides the channel id, the notification id and the settings store, so all
        // three follow this single input.
        gameName = getInputData().getString("gamename");

        try {
            // A class name that cannot be loaded falls back to TrigaBox, so the notification still
            // opens the game.
            targetClass = Class.forName(getInputData().getString("classname"));
        } catch (ClassNotFoundException e) {
            targetClass = TrigaBox.class;
        }

        // The cast keeps the low 32 bits of the clock, so the value can be negative. It serves as
        // the PendingIntent request code.
        notificationId = (int) System.currentTimeMillis();

        Intent intent = new Intent(appContext, targetClass);
        // The opened activity receives PushSimple=true among its intent extras.
        intent.putExtra("PushSimple", true);

        TaskStackBuilder tsb = TaskStackBuilder.create(appContext);
        // addParentStack places the target's declared parent activities beneath it, so Back from
        // the opened screen returns through them.
        tsb.addParentStack(targetClass);
        tsb.addNextIntent(intent);

        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent that has the same
        // request code.
        PendingIntent pendingIntent =
                tsb.getPendingIntent(notificationId,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = createChannel(appContext);

            // The same pushtext string fills both the collapsed text and the expanded BigTextStyle
            // body. setAutoCancel dismisses the notification when it is tapped.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(appContext, channelId)
                            .setSmallIcon(R.drawable.push_icon)
                            .setContentTitle(appContext.getResources().getString(R.string.pushtitle))
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setColor(Color.WHITE)
                            .setContentIntent(pendingIntent)
                            .setStyle(
                                    new NotificationCompat.BigTextStyle()
                                            .bigText(appContext.getResources().getString(R.string.pushtext))
                            )
                            .setContentText(appContext.getResources().getString(R.string.pushtext))
                            .setAutoCancel(true);

            // The id depends only on gameName, so a new post replaces this game's previous
            // notification.
            NotificationManagerCompat.from(appContext)
                    .notify(gameName.hashCode(), builder.build());

        // The flag is written only after the notification is posted, into the settings store named
        // by gameName.
        GameSettings prefs = new GameSettings(appContext, gameName);
        prefs.putBoolean("hasReward", true);

            // Success is reported whenever the method gets this far, so WorkManager does not retry
            // this run.
            return ListenableWorker.Result.success();
    }
}
