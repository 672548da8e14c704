// Stand-in for androidx.emoji2's EmojiCompat: once set up and loaded it marks each emoji of a text
// with an EmojiSpan; loading finishes on the main looper.
package androidx.emoji2.text;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

public class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;
    public static final int LOAD_STATE_DEFAULT = 3;

    private static volatile EmojiCompat instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<InitCallback> callbacks = new ArrayList<>();
    private volatile int loadState = LOAD_STATE_DEFAULT;

    /** Sets up the process's EmojiCompat; it loads with load(). */
    public static EmojiCompat init() {
        instance = new EmojiCompat();
        return instance;
    }

    /** Replaces the process's EmojiCompat (null: none). */
    public static void reset(EmojiCompat emojiCompat) {
        instance = emojiCompat;
    }

    public static boolean isConfigured() {
        return instance != null;
    }

    public static EmojiCompat get() {
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return instance;
    }

    /** Loads the emoji data; the callbacks hear when it is done. */
    public void load() {
        loadState = LOAD_STATE_LOADING;
        main.post(() -> {
            loadState = LOAD_STATE_SUCCEEDED;
            List<InitCallback> waiting;
            synchronized (callbacks) {
                waiting = new ArrayList<>(callbacks);
                callbacks.clear();
            }
            for (InitCallback callback : waiting) {
                callback.onInitialized();
            }
        });
    }

    public int getLoadState() {
        return loadState;
    }

    /** Registers a callback for the end of loading; at once, on the main looper, if loaded. */
    public void registerInitCallback(InitCallback callback) {
        if (loadState == LOAD_STATE_SUCCEEDED) {
            main.post(callback::onInitialized);
            return;
        }
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void unregisterInitCallback(InitCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /** Processes the whole text. */
    public CharSequence process(CharSequence text) {
        return process(text, 0, text == null ? 0 : text.length(), Integer.MAX_VALUE, 0);
    }

    /** Marks each emoji between start and end, up to maxEmojiCount of them. */
    public CharSequence process(CharSequence text, int start, int end, int maxEmojiCount, int replaceStrategy) {
        if (text == null || loadState != LOAD_STATE_SUCCEEDED) {
            return text;
        }
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        int count = 0;
        for (int i = Math.max(0, start); i < Math.min(end, text.length()) && count < maxEmojiCount; ) {
            int codePoint = Character.codePointAt(text, i);
            int length = Character.charCount(codePoint);
            if (isEmoji(codePoint) && spannable.getSpans(i, i + length, EmojiSpan.class).length == 0) {
                spannable.setSpan(new EmojiSpan(codePoint), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                count++;
            }
            i += length;
        }
        return spannable;
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x2600 && Character.getType(codePoint) == Character.OTHER_SYMBOL;
    }

    public static class EmojiSpan {
        public final int codePoint;

        EmojiSpan(int codePoint) {
            this.codePoint = codePoint;
        }
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }
}
