// Stand-in for androidx.core's NotificationCompat: a builder, under the member names the app calls,
// that builds a real android.app.Notification.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
    public static final int PRIORITY_DEFAULT = 0;
    public static final int PRIORITY_HIGH = 1;

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Small icon. */
        public Builder s(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Content title. */
        public Builder k(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Priority. */
        @SuppressWarnings("deprecation")
        public Builder r(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Accent colour. */
        public Builder l(int color) {
            builder.setColor(color);
            return this;
        }

        /** Content intent. */
        public Builder i(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
            return this;
        }

        /** Content text. */
        public Builder j(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Auto cancel. */
        public Builder f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Builds the notification. */
        public Notification b() {
            return builder.build();
        }
    }

    public static class BigTextStyle {
        CharSequence bigText;

        /** Big text. */
        public BigTextStyle h(CharSequence text) {
            bigText = text;
            return this;
        }
    }
}
