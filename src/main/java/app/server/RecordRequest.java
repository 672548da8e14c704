package app.server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One score to keep on the score server: the game, its table (tab), the device, the player's
 * name, the score and a free text beside it.
 */
public class RecordRequest {
    final String game;
    final String tab;
    final String deviceId;
    final String name;
    final int score;
    final String extra;

    public RecordRequest(String game, String tab, String deviceId, String name, int score, String extra) {
        this.game = game;
        this.tab = tab;
        this.deviceId = deviceId;
        this.name = name;
        this.score = score;
        this.extra = extra;
    }

    /** The form body the server reads. */
    String toForm() throws UnsupportedEncodingException {
        return "game=" + enc(game) + "&tab=" + enc(tab) + "&device=" + enc(deviceId) + "&name=" + enc(name)
                + "&score=" + score + "&extra=" + enc(extra);
    }

    static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
