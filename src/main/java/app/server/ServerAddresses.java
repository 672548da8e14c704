package app.server;

/**
 * The servers the game talks to. Each address is a setting: a system property that, when unset,
 * leaves the game's own address.
 */
public abstract class ServerAddresses {

    /** The score server: records go to /record, top lists come from /top. */
    public static String scores() {
        return System.getProperty("triga.server.scores", "http://games.example/scores");
    }

    public static String update() {
        return System.getProperty("triga.server.update", "http://updates.example/wp-content/booster/index.php");
    }

    public static String consentSwitch() {
        return System.getProperty("triga.server.consent", "http://games.example/switchgdpr/16.01.2024.txt");
    }

    /** The house ads: the studio's other games. */
    public static String promo() {
        return System.getProperty("triga.server.promo", "http://games.example/promo");
    }
}
