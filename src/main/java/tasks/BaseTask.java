package tasks;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Reads a number from a URL off the main thread and hands it to onResult on the main thread; a
 * failed fetch hands 0.
 */
public abstract class BaseTask {
    private final String url;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected BaseTask(String url) {
        this.url = url;
    }

    public void start() {
        new Thread(() -> {
            long result = fetch();
            handler.post(() -> onResult(result));
        }).start();
    }

    private long fetch() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in)) {
                return Long.parseLong(scanner.useDelimiter("\\A").next().trim());
            }
        } catch (Exception e) {
            return 0L;
        }
    }

    public abstract void onResult(Long result);
}
