/*
 * Tests of the highscore dialog, of saving a score through the name, progress and error dialogs,
 * of the ScoresTab list, and of the update check. All of them talk to the local server from the
 * LocalServers rule, which keeps a log of the requests it receives. A global total of -1 marks the
 * score as not yet sent: the result dialog then shows three rows and a save button. When the
 * scores have been sent, it shows four rows including the bonus and gives the save button no
 * width. A successful save posts to /scores/record and copies the local score and total into the
 * global ones; a failure or a cancel resets them to -1.
 */
package com.obbevel.triga.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.settings.GameSettings;
import app.update.UpdateChecker;
import gameserver.LocalServers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Scores and the update check through the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
    @Rule
    public LocalServers servers = new LocalServers();
    private TrigaBox box;
    private GameSettings prefs;

    @Before
    public void setUp() {
        box = Robolectric.buildActivity(TrigaBox.class).setup().get();
        prefs = new GameSettings(box, TrigaBox.GAME_ID);
        ShadowLooper.idleMainLooper();
    }

    private Dialog resultDialog() {
        // The back key opens the menu, and Highscores replaces it with the result dialog returned
        // here.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_highscores).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static String cell(TableLayout table, int row, int col) {
        // Returns the text of the view at the given column of the given table row.
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(col)).getText().toString();
    }

    @Test
    public void resultDialogShowsTheScoresAndOffersSaveOnlyOffline() {
        // The global score and total equal the local ones, which the dialog takes as already sent.
        prefs.setSavedScore(1200);
        prefs.setTotalSavedScore(5000);
        prefs.setTotalSavedGames(7);
        prefs.setGlobalSavedScore(1200);
        prefs.setTotalGlobalSavedScore(5000);
        Dialog online = resultDialog();
        TableLayout table = (TableLayout) online.findViewById(R.id.result_table);
        assertEquals(4, table.getChildCount());
        assertEquals("1200", cell(table, 0, 1));
        assertEquals("5000", cell(table, 1, 1));
        assertEquals("7", cell(table, 2, 1));
        assertEquals("120", cell(table, 3, 1));
        assertTrue(cell(table, 3, 0).startsWith("Bonus x2"));
        // A zero width shows the save button takes no space once the scores are sent.
        assertEquals(0, online.findViewById(R.id.result_save_button).getWidth());
        assertTrue(online.findViewById(R.id.result_close_button).isShown());

        prefs.setSavedScore(50);
        // Setting only the global total to -1 switches the dialog to three rows and a visible save
        // button.
        prefs.setTotalGlobalSavedScore(-1);
        Dialog offline = resultDialog();
        assertEquals(3, ((TableLayout) offline.findViewById(R.id.result_table)).getChildCount());
        assertTrue(offline.findViewById(R.id.result_save_button).getWidth() > 0);
        offline.findViewById(R.id.result_close_button).performClick();
        assertFalse(offline.isShowing());
    }

    /** Save on an offline result dialog opens the name dialog. */
    private Dialog nameDialog() {
        resultDialog().findViewById(R.id.result_save_button).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void savingAScoreSendsItAndMarksItSaved() throws Exception {
        prefs.setScoreName("Ann");
        prefs.setSavedScore(30);
        prefs.setTotalSavedScore(300);
        prefs.setTotalSavedGames(3);
        // Both global values at -1 mark the score as unsent, so the name dialog can be reached.
        prefs.setGlobalSavedScore(-1);
        prefs.setTotalGlobalSavedScore(-1);

        Dialog names = nameDialog();
        EditText name = (EditText) names.findViewById(R.id.name_input);
        // The name field is prefilled with the stored score name.
        assertEquals("Ann", name.getText().toString());
        name.setText("Bob");
        names.findViewById(R.id.name_submit_button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        // The progress dialog stays open while the score is sent; the test waits until it closes
        // and the global total holds the local total of 300.
        LocalServers.await(() -> !progress.isShowing() && prefs.getTotalGlobalSavedScore() == 300);
        // The global score takes the local 30, the typed name is stored and the saved toast is
        // shown.
        assertEquals(30, prefs.getGlobalSavedScore());
        assertEquals("Bob", prefs.getScoreName());
        assertEquals(box.getString(R.string.saved_message), ShadowToast.getTextOfLatestToast());
        // The request log must hold exactly two record posts by this point.
        assertEquals(2, servers.server.requests.stream().filter(r -> r.equals("POST /scores/record")).count());

        // Enter with an empty name: the server refuses it and the score stays unsaved
        prefs.setGlobalSavedScore(-1);
        names = nameDialog();
        name = (EditText) names.findViewById(R.id.name_input);
        name.setText("");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The refusal is shown as a dialog that has an error_title view, and the test waits for
        // it.
        LocalServers.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.error_title) != null);
        assertEquals(-1, prefs.getGlobalSavedScore());

        // with the server down the error dialog shows and nothing counts as saved
        servers.server.stop();
        // The global total is set back to 300 so the last await can see the failure reset it to
        // -1.
        prefs.setTotalGlobalSavedScore(300);
        nameDialog().findViewById(R.id.name_submit_button).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        // The test waits until a new dialog replaces the one that was latest right after the
        // submit.
        LocalServers.await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.findViewById(R.id.error_message).isShown());
        assertEquals(-1, prefs.getGlobalSavedScore());
        LocalServers.await(() -> prefs.getTotalGlobalSavedScore() == -1);

        // Cancel in the name dialog resets the global score to -1, even from 5.
        prefs.setGlobalSavedScore(5);
        nameDialog().findViewById(R.id.name_cancel_button).performClick();
        assertEquals(-1, prefs.getGlobalSavedScore());
    }

    @Test
    public void scoresTabShowsTheTopTenAndThePlayersOwnEntry() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Twelve players get a total of i times 100 over i levels, so P12 leads with 1200 and
            // P1 has 100.
            servers.post("/scores/record", "game=trigabox&tab=total&device=d" + i + "&name=P" + i + "&score=" + (i * 100) + "&extra=" + i);
        }
        // This device's own entry, 150 over 2 levels, ranks twelfth, behind P2 with 200 and ahead
        // of P1 with 100.
        servers.post("/scores/record", "game=trigabox&tab=total&device=" + prefs.getDeviceId() + "&name=Me&score=150&extra=2");
        // An entry for another game, whatever its score, must not appear in this game's list.
        servers.post("/scores/record", "game=other&tab=total&device=x&name=Other&score=99999&extra=1");

        // the tab host asks the activity for the content of its one tab, "total"
        ScoresTab tab = Robolectric.buildActivity(ScoresTab.class).get();
        // The activity is built without setup, and the list is the first child of the "total"
        // tab's content; it fills once the request returns.
        ViewGroup list = (ViewGroup) ((ViewGroup) tab.createTabContent("total")).getChildAt(0);
        LocalServers.await(() -> list.getChildCount() > 0);
        // Eleven rows are the top ten plus the device's own entry at rank 12, each written as
        // rank, name, two spaces, score and the level count in brackets.
        assertEquals(11, list.getChildCount());
        assertEquals("1. P12  1200 (12 levels)", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("10. P3  300 (3 levels)", ((TextView) list.getChildAt(9)).getText().toString());
        assertEquals("12. Me  150 (2 levels)", ((TextView) list.getChildAt(10)).getText().toString());
    }

    @Test
    public void updateCheckAsksOnceAndOffersTheStore() throws Exception {
        UpdateChecker checker = new UpdateChecker(prefs, box);
        java.util.function.Supplier<java.util.List<String>> asked = () -> servers.server.requests.stream()
                .filter(r -> r.startsWith("GET /wp-content")).collect(java.util.stream.Collectors.toList());
        Dialog none = ShadowDialog.getLatestDialog();
        // The first check sends one request carrying the package, market, language and version 1;
        // with nothing posted for the package, no dialog appears.
        checker.checkForUpdate();
        LocalServers.await(() -> asked.get().size() == 1);
        ShadowLooper.idleMainLooper();
        assertSame(none, ShadowDialog.getLatestDialog());
        assertTrue(asked.get().get(0).contains("id=com.obbevel.triga.box&market=google&lang=en&version=1"));

        // Clearing the checked flag lets the next check ask again, and with version 2 posted for
        // the package, that check brings the update dialog.
        checker.clearUpdateChecked();
        servers.post("/wp-content/booster/index.php?id=com.obbevel.triga.box&market=google&version=2", "");
        checker.checkForUpdate();
        LocalServers.await(() -> ShadowDialog.getLatestDialog() != none);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(box.getString(R.string.update_title), ((TextView) offer.findViewById(R.id.dialog_title)).getText().toString());
        offer.findViewById(R.id.dialog_button).performClick();
        // Accepting stores 1 under update_accepted, opens the market page for the package and
        // closes the dialog.
        assertEquals(1, prefs.getInt("update_accepted", -1));
        assertEquals("market://details?id=com.obbevel.triga.box", shadowOf(box).getNextStartedActivity().getDataString());
        assertFalse(offer.isShowing());

        // A third check without clearing sends nothing, so after the pause the log still holds two
        // requests.
        checker.checkForUpdate();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(2, asked.get().size());
    }
}
