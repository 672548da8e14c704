/*
 * Provides a JUnit rule that gives each test its own GameServer and points the game at it.
 * before() starts the server and writes a server URL into each of four system properties, keeping
 * the earlier values in saved. after() stops the server and writes those saved values back. Tests
 * push data with post() and wait for its effect with await(), which also runs tasks queued on the
 * main looper.
 */
package gameserver;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

/** The stand-in game server on a free local port, with the game's four addresses pointed at it. */
public class LocalServers extends ExternalResource {
    /**
     * Index-paired with the paths in before(): each key gets the URL built from the path at the
     * same index.
     */
    private static final String[] KEYS = {"triga.server.scores", "triga.server.update", "triga.server.consent", "triga.server.promo"};
    private final String[] saved = new String[4];
    public GameServer server;

    @Override
    protected void before() throws Exception {
        server = GameServer.start(0);
        // Keep this order in step with KEYS, since the loop matches them by index only.
        String[] paths = {"/scores", "/wp-content/booster/index.php", "/switchgdpr/16.01.2024.txt", "/promo"};
        for (int i = 0; i < 4; i++) {
            // Read before overwriting so after() can write the same value back.
            saved[i] = System.getProperty(KEYS[i]);
            System.setProperty(KEYS[i], server.url(paths[i]));
        }
    }

    @Override
    protected void after() {
        server.stop();
        for (int i = 0; i < 4; i++) {
            System.setProperty(KEYS[i], saved[i]);
        }
    }

    /**
     * POSTs the body as UTF-8 to the server URL for the given path and query, and returns once the
     * response has arrived.
     */
    public void post(String pathAndQuery, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url(pathAndQuery)).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Opening the response stream sends the request and waits for the reply; a status of 400
        // or more makes it throw, which fails the calling test.
        conn.getInputStream().close();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms gives the five seconds; the condition is checked before each sleep,
        // so an already true condition returns at once.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Tasks posted to the main looper run only when the test idles it, so a condition that
            // waits on them would never turn true without this.
            ShadowLooper.idleMainLooper();
        }
        // Checked once more because the loop can also end by running out of rounds.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
