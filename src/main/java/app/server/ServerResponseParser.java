package app.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the score server's answers, and the bonus a score earns.
 */
public abstract class ServerResponseParser {

    /** A kept record is answered {"saved": true}. */
    public static boolean isSaved(String response) {
        try {
            return new JSONObject(response).optBoolean("saved");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The rows of a top list answer {"top": [...], "me": {...}}: the top entries in order, then the
     * player's own entry when the server sent one. Each row is {rank, name, score, extra}.
     */
    public static List<String[]> parseTop(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        List<String[]> rows = new ArrayList<>();
        JSONArray top = json.getJSONArray("top");
        for (int i = 0; i < top.length(); i++) {
            rows.add(row(top.getJSONObject(i)));
        }
        JSONObject me = json.optJSONObject("me");
        if (me != null) {
            rows.add(row(me));
        }
        return rows;
    }

    private static String[] row(JSONObject entry) {
        return new String[]{entry.optString("rank"), entry.optString("name"), entry.optString("score"), entry.optString("extra")};
    }

    /** One point of bonus for every ten points of a score of 1000 or more. */
    public static int computeBonus(int score) {
        return score >= 1000 ? score / 10 : 0;
    }
}
