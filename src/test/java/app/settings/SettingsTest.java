/*
 * Checks the settings classes under Robolectric. VerifiedGameSettings must read its scores as zero
 * once the stored ints are changed without its setters. A new GameSettings must merge the scores
 * of the plain and verified stores, and only once. The device id must be the same across instances
 * and game names.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void verifiedScoreReadsZeroOnceTampered() {
        VerifiedGameSettings verified = new VerifiedGameSettings(context, "v", false);
        verified.setSavedScore(70);
        verified.setTotalSavedScore(700);
        assertEquals(70, verified.getSavedScore());
        assertEquals(700, verified.getTotalSavedScore());
        // putInt writes the raw keys directly, so the new values no longer agree with what the
        // setters stored, and both getters then return 0.
        verified.putInt("obbevel.v.saveds", 71);
        verified.putInt("obbevel.v.total.savedts", 701);
        assertEquals(0, verified.getSavedScore());
        assertEquals(0, verified.getTotalSavedScore());
    }

    @Test
    public void legacyScoresMergeOnce() {
        GameSettings plain = new GameSettings(context, "m", false);
        plain.setSavedScore(50);
        plain.setTotalSavedScore(500);
        VerifiedGameSettings verified = new VerifiedGameSettings(context, "m", false);
        verified.setSavedScore(30);
        verified.setTotalSavedScore(300);

        // The merge adds the plain 50 to the verified 30, giving 80; the totals 500 and 300 give
        // 800.
        assertEquals(80, new GameSettings(context, "m").getSavedScore());
        GameSettings again = new GameSettings(context, "m");
        // A second instance still reads 80, not 110, so opening the settings again does not add
        // the plain scores a second time.
        assertEquals(80, again.getSavedScore());
        assertEquals(800, again.getTotalSavedScore());
    }

    @Test
    public void deviceIdIsMadeOnceForEveryGame() {
        String id = new GameSettings(context, "a").getDeviceId();
        assertNotNull(id);
        assertEquals(id, new GameSettings(context, "a").getDeviceId());
        // Game "b" gets the id made for game "a", so the id does not depend on the game name.
        assertEquals(id, new GameSettings(context, "b").getDeviceId());
    }
}
