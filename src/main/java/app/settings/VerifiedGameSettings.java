/*
 * Stores this game's score and total score under separate keys, each paired with a hash string
 * written through putString. A score is read back only when its recomputed hash equals the stored
 * one. With legacyScores true, construction moves plain scores left by GameSettings into the
 * hashed keys.
 */
package app.settings;

import android.content.Context;

import java.security.NoSuchAlgorithmException;

import app.util.HashUtil;

// Scores are stored together with a hash; a score whose hash does not match reads as 0.
public class VerifiedGameSettings extends GameSettings {

    public VerifiedGameSettings(Context context, String gameId, boolean legacyScores) {
        // Always false, so the base migration, which moves scores the opposite way, never runs for
        // this class.
        super(context, gameId, false);

        if (legacyScores) {
            migrateChecksummedScores();
        }
    }

    private String readScoreHash() {
        return readString("sh", null);
    }

    private String readTotalScoreHash() {
        return readString("sth", null);
    }

    private void migrateChecksummedScores() {
        // Example: a plain savedScore of 25 is rewritten as saveds 25 with a fresh hash, then the
        // plain key is removed; a missing key reads -1 and nothing moves.
        int oldScore = this.store.getInt("obbevel." +
                gameId + ".savedScore",  -1);

        if (oldScore >= 0) {
            setSavedScore(oldScore);

            this.store.remove("obbevel." +
                    gameId + ".savedScore");
        }

        int oldTotal = this.store.getInt("obbevel." +
                gameId + ".total.savedScore", -1);

        if (oldTotal >= 0) {
            setTotalSavedScore(oldTotal);

            this.store.remove("obbevel." +
                    gameId + ".total.savedScore");
        }
    }

    @Override
    public void setSavedScore(int savedScore) {
        store.putInt("obbevel." +
                gameId + ".saveds", savedScore);

        try {
            putString("sh", HashUtil.computeHash("", "", savedScore, ""));
        } catch (NoSuchAlgorithmException e) {
            // If hashing fails, the new score is stored but the hash is not updated, so the getter
            // reports 0 unless an older hash matches.
            e.printStackTrace();
        }
    }

    @Override
    public void setTotalSavedScore(int savedScore) {
        store.putInt("obbevel." +
                gameId + ".total.savedts", savedScore);

        try {
            putString("sth", HashUtil.computeHash("", "", savedScore, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSavedScore() {
        int res = store.getInt("obbevel." +
                gameId + ".saveds", 0);
        if (res > 0) {
            // If hashing throws, the stored value is returned without a check; zero or negative
            // values skip the check and return 0.
            try {
                String h = HashUtil.computeHash("", "", res, "");
                // A missing hash reads as null and never equals h, so the score becomes 0.
                if (!h.equals(readScoreHash())) {
                    res = 0;
                }
            } catch (Exception e) {

            }
        } else {
            res = 0;
        }
        return res;
    }

    @Override
    public int getTotalSavedScore() {
        int res = store.getInt("obbevel." +
                gameId + ".total.savedts", 0);
        if (res > 0) {
            try {
                String h = HashUtil.computeHash("", "", res, "");
                if (!h.equals(readTotalScoreHash())) {
                    res = 0;
                }
            } catch (Exception e) {

            }
        } else {
            res = 0;
        }
        return res;
    }
}
