/*
 * Chooses how many figures a generated level gets. A random base comes from the player's token
 * count, and once gems reach 6 it is adjusted by a weighted score of the last five recorded
 * counts. The history is kept in settings keys proc.0 to proc.-4. computeTargetCount shifts it
 * back one step on every call, and saveProcessCount writes the newest value into proc.0.
 */
package app.levelgen;

import app.ads2.DataProvider;
import app.settings.GameSettings;

import java.util.Random;

public abstract class ProcessSampler {

    private static final Random random = new Random();

    /**
     * Token bands: below 15 gives 3, below 40 gives 3-4, below 200 gives 3-5, below 550 gives 3-6,
     * below 1500 gives 4-6, and otherwise 4-7.
     */
    private static int pickRandomOffset() {
        if (DataProvider.getInstance().getTokens() < 5) {
            return 3;
        }

        if (DataProvider.getInstance().getTokens() < 15) {
            return 3 + random.nextInt(1);
        }

        if (DataProvider.getInstance().getTokens() < 40) {
            return 3 + random.nextInt(2);
        }

        if (DataProvider.getInstance().getTokens() < 200) {
            return 3 + random.nextInt(3);
        }

        if (DataProvider.getInstance().getTokens() < 550) {
            return 3 + random.nextInt(4);
        }

        if (DataProvider.getInstance().getTokens() < 1500) {
            return 4 + random.nextInt(3);
        }

        if (DataProvider.getInstance().getTokens() < 5000) {
            return 4 + random.nextInt(4);
        }

        return 4 + random.nextInt(4);
    }

    public static int computeTargetCount() {

        final int offset = pickRandomOffset();

        final GameSettings gameSettings = DataProvider.getInstance().getSettings();

        int n0 = gameSettings.getInt("proc.0", 2);
        int n1 = gameSettings.getInt("proc.-1", 2);
        int n2 = gameSettings.getInt("proc.-2", 2);
        int n3 = gameSettings.getInt("proc.-3", 2);
        int n4 = gameSettings.getInt("proc.-4", 2);

        int modifier = 0;

        int total = 0;

        // Newer entries weigh more: 10, 8, 6, 4 and 2 for a value above 1, half that for a value
        // of 1, and none for 0, so the total runs from 0 to 30. Example: proc.0=2, proc.-1=1 and
        // the rest 0 give a total of 14, so the modifier is -1.
        if (n0 > 1) {
          total += 10;
        } else if (n0 > 0){
            total += 5;
        }

        if (n1 > 1) {
            total += 8;
        } else if (n1 > 0){
            total += 4;
        }

        if (n2 > 1) {
            total += 6;
        } else if (n2 > 0){
            total += 3;
        }

        if (n3 > 1) {
            total += 4;
        } else if (n3 > 0){
            total += 2;
        }

        if (n4 > 1) {
            total += 2;
        } else if (n4 > 0){
            total += 1;
        }

        if (total < 8) {
           modifier = 1;
        }

        if (total >= 14 && total <= 22) {
            modifier = -1;
        }

        if (total >= 23) {
            modifier = -2;
        }

        // shift the stored history by one step
        gameSettings.putInt("proc.-1", n0);
        gameSettings.putInt("proc.-2", n1);
        gameSettings.putInt("proc.-3", n2);
        gameSettings.putInt("proc.-4", n3);

        // The history shift above has already been saved when this early return skips the
        // modifier.
        if (DataProvider.getInstance().getGems() < 6) {
            return offset;
        }

        int target = offset + modifier;

        if (target < 3) {
            return 3;
        }

        // Clamps the adjusted count to the range 3 to 7.
        if (target > 7) {
            return 7;
        }

        return target;
    }

  public static void saveProcessCount(int pCount0) {
    try {
      // Exceptions are swallowed, so a failed write leaves the previous proc.0 in place.
      DataProvider.getInstance().getSettings().putInt("proc.0", pCount0);
    } catch (Exception e) {
    }
  }
}
