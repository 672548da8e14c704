/*
 * Posts one score record to the score server's /record endpoint and reports whether it was kept.
 */
package app.server;

import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Sends one record to the score server on its own thread, then hands the handler a message whose
 * arg1 is 1 when the server kept it and 0 otherwise.
 */
public class ServerTask extends Thread {
    private final Handler handler;
    private final RecordRequest request;

    public ServerTask(Handler handler, RecordRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run() {
        // The message comes from the handler, so it is delivered back to that handler.
        Message msg = handler.obtainMessage();
        msg.arg1 = send() ? 1 : 0;
        handler.sendMessage(msg);
    }

    private boolean send() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerAddresses.scores() + "/record").openConnection();
            // Connecting and reading each give up after 5 seconds, so the thread cannot hang on a
            // silent server.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.toForm().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 counts as not kept, without the body being read.
            if (conn.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The "\\A" delimiter makes the whole body one token; an empty body becomes "",
                // which isSaved reads as false.
                return ServerResponseParser.isSaved(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
            }
        } catch (Exception e) {
            // Any failure, from a bad address to a lost connection, is reported as 0.
            return false;
        }
    }
}
