/*
 * Builds a scrolling list of score lines for one game table. The constructor starts a background
 * thread that requests the top list from the score server, then posts the parsed rows to the main
 * thread, where show adds one bold white line per row. Any failure in the request or the parse
 * becomes null, which shows a single dash line instead.
 */
package scores;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.server.ServerAddresses;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import app.server.ServerResponseParser;

/**
 * The score server's top list of one table of a game, with the player's own entry last; it loads
 * on its own thread and shows a line per entry.
 */
public class ScoresView extends ScrollView {
    private final LinearLayout list;
    private final String unitLabel;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ScoresView(Context context, String game, String tab, String deviceId, String unitLabel) {
        super(context);
        this.unitLabel = unitLabel;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
        // The request runs off the main thread, and views may only be added on the main thread, so
        // the result goes back through handler.
        new Thread(() -> {
            List<String[]> rows = load(game, tab, deviceId);
            handler.post(() -> show(rows));
        }).start();
    }

    private static List<String[]> load(String game, String tab, String deviceId) {
        try {
            // Each query value is URL-encoded as UTF-8, so spaces or ampersands in the game, tab
            // or device id cannot split the query.
            URL url = new URL(ServerAddresses.scores() + "/top?game=" + URLEncoder.encode(game, "UTF-8")
                    + "&tab=" + URLEncoder.encode(tab, "UTF-8") + "&device=" + URLEncoder.encode(deviceId, "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes next return the whole response body as one token; an
                // empty body throws and so ends as null.
                return ServerResponseParser.parseTop(scanner.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            // Any exception, including a 5 second connect or read timeout, collapses to null for
            // show.
            return null;
        }
    }

    private void show(List<String[]> rows) {
        if (rows == null) {
            list.addView(line("-"));
            return;
        }
        for (String[] row : rows) {
            // Fields 0 to 3 fill fixed slots; for example {"1","a","b","7"} with unit "pts" shows
            // "1. a  b (7 pts)".
            TextView line = line(row[0] + ". " + row[1] + "  " + row[2] + " (" + row[3] + " " + unitLabel + ")");
            list.addView(line);
        }
    }

    private TextView line(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(Color.WHITE);
        line.setTypeface(Typeface.DEFAULT_BOLD);
        line.setGravity(Gravity.START);
        line.setPadding(16, 8, 16, 8);
        return line;
    }
}
