/*
 * Robolectric tests of the house ads: games posted to the local server's promo endpoint become
 * rows in the menu, settings and highscore dialogs, and a promo dialog after won levels. They also
 * check that a no-ads purchase or a stopped server leaves no ads, and that the menu still works in
 * that case. Most tests post three games, start the activity and wait for exactly two menu rows.
 * The back-key helper and the level-winning helper drive the game the way a player would. The
 * teardown clears the static billing state and the static adsRemoved flag, because both outlive a
 * single test.
 */
package com.obbevel.triga.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.levelgen.LevelFactory;
import app.levelgen.PlacedPiece;
import app.settings.GameSettings;
import com.android.billingclient.api.BillingClient;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import figures.Figure;
import gameserver.LocalServers;
import grid.Point;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The house ads: the other games posted to the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    /**
     * Each test gets its own server to post promos to and to stop, and await blocks until its
     * condition holds.
     */
    @Rule
    public LocalServers servers = new LocalServers();
    private TrigaBox box;

    /** Posts this game and two others, starts the game and waits for its two house ads. */
    private void startWithTwoOtherGames() throws Exception {
        // The game's own package is posted along with the two others, yet the start waits for only
        // two rows, so the running game must not list itself.
        for (String game : new String[]{"com.obbevel.triga.box", "com.example.hexa", "com.example.lines"}) {
            // The name parameter is the text after the last dot, so "com.example.lines" is posted
            // as "lines", the label the first test reads back from the second row.
            servers.post("/promo?name=" + game.substring(game.lastIndexOf('.') + 1) + "&package=" + game, "");
        }
        // setup() takes the activity through create, start and resume, which is where the promo
        // fetch begins.
        box = Robolectric.buildActivity(TrigaBox.class).setup().get();
        // The rows arrive after the request returns, so the helper polls for them instead of
        // asserting right away.
        LocalServers.await(() -> box.getAdManager().getMenuAds().size() == 2);
    }

    @After
    public void tearDown() {
        // BillingClient and adsRemoved are static, so a no-ads purchase left from one test would
        // strip the ads in the next.
        BillingClient.reset();
        ObbevelCBAndTrackActivity.adsRemoved = false;
    }

    /**
     * click(0) only opens the menu and returns it; any other id also presses that menu item and
     * returns the dialog it opened.
     */
    private Dialog click(int menuItem) {
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling the main looper runs the posted work that shows the dialog before getLatestDialog
        // reads it.
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        if (menuItem != 0) {
            menu.findViewById(menuItem).performClick();
            ShadowLooper.idleMainLooper();
        }
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Exactly two rows are expected, and each must be a direct child of the given layout and
     * actually shown.
     */
    private static void assertShownIn(View layout, List rows) {
        assertEquals(2, rows.size());
        for (Object row : rows) {
            assertSame(layout, ((View) row).getParent());
            assertTrue(((View) row).isShown());
        }
    }

    @Test
    public void theMenuShowsARowForEachOtherGameAboveItsButtonsAndATapOpensItsStorePage() throws Exception {
        startWithTwoOtherGames();
        Dialog menu = click(0);
        List rows = box.getAdManager().getMenuAds();
        assertShownIn(menu.findViewById(R.id.menu_ads), rows);
        // Row 1 belongs to the third posted game, and its child 1 is the label view.
        ViewGroup lines = (ViewGroup) rows.get(1);
        assertEquals("lines", ((TextView) lines.getChildAt(1)).getText().toString());
        int[] row = new int[2];
        int[] button = new int[2];
        lines.getLocationOnScreen(row);
        menu.findViewById(R.id.menu_new_game).getLocationOnScreen(button);
        // The row's bottom edge on screen (its top plus its height) must not reach below the top
        // of the New game button, which puts the ads above the buttons.
        assertTrue(row[1] + lines.getHeight() <= button[1]);

        lines.performClick();
        // The tap opens the store page with the market scheme and the row's package as its id.
        assertEquals("market://details?id=com.example.lines", shadowOf(box).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsAndHighscoresShowTheirRows() throws Exception {
        startWithTwoOtherGames();
        // Settings reuses the menu rows in its scroll_linear list, while highscores places the
        // separate ad views in full_ad_layout.
        assertShownIn(click(R.id.menu_settings).findViewById(R.id.scroll_linear), box.getAdManager().getMenuAds());
        assertShownIn(click(R.id.menu_highscores).findViewById(R.id.full_ad_layout), box.getAdManager().getAdViews());
    }

    /** Places every figure where the level's markers put it. */
    private void winLevel() {
        // For each marker, the first unplaced figure whose shape matches is selected, so two
        // markers with the same shape get two different figures.
        for (Object marker : box.level.getMarkers()) {
            Figure shape = ((PlacedPiece) marker).getShape();
            for (Object figure : box.level.getFigures()) {
                if (((Figure) figure).matches(shape) && !box.placed.containsKey(figure)) {
                    box.selectFigure((Figure) figure);
                    break;
                }
            }
            Point p = (Point) shape.getPointList().get(0);
            // The touched cell is the marker's position plus the row and column of the shape's
            // first point; for example, a marker at (1,0) whose first point is (0,1) touches cell
            // (1,1).
            box.onCellTouched(((PlacedPiece) marker).getPosition().x + p.getRow(), ((PlacedPiece) marker).getPosition().y + p.getCol());
        }
        // The win and the switch to the next level finish only once the posted work has run.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void overWonLevelsThePromoComesUpAtItsIntervalAndATapClosesIt() throws Exception {
        startWithTwoOtherGames();
        GameSettings prefs = new GameSettings(box, TrigaBox.GAME_ID);
        // the promo comes every eighth time; between, the update check runs
        prefs.putInt("obbevel.trigabox.gamesnum", 6);
        winLevel();
        assertEquals(LevelFactory.createLevelTwo().getGrid(), box.level.getGrid());
        // A null latest dialog means no dialog of any kind has been shown since the activity
        // started.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(prefs.getBoolean("updatechecked", false));

        winLevel();
        assertEquals(LevelFactory.createLevelThree().getGrid(), box.level.getGrid());
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        // The promo dialog must host the ad manager's promo image directly in its promo layout.
        assertSame(box.getAdManager().getPromoImage().getParent(), promo.findViewById(R.id.promo_layout));
        promo.findViewById(R.id.promo_layout).performClick();
        assertFalse(promo.isShowing());
    }

    @Test
    public void buyingNoAdsDropsTheHouseAds() throws Exception {
        startWithTwoOtherGames();
        // The reset clears the purchases, so the no_ads purchase put next is the only one the game
        // sees.
        BillingClient.reset();
        BillingClient.putPurchase("no_ads", "inapp");
        // The purchase update reaches the game through the main looper, and then the rows, the ad
        // views and the promo image are all dropped.
        ShadowLooper.idleMainLooper();
        assertTrue(box.getAdManager().getMenuAds().isEmpty() && box.getAdManager().getAdViews().isEmpty());
        assertNull(box.getAdManager().getPromoImage());
    }

    @Test
    public void withTheServerDownThereAreNoHouseAdsAndTheMenuWorksAsBefore() throws Exception {
        // The server is stopped before the activity starts, so the promo request fails from the
        // start.
        servers.server.stop();
        box = Robolectric.buildActivity(TrigaBox.class).setup().get();
        // No row count can be awaited here, so a fixed pause gives the failed request time to
        // finish before the looper runs what it posted.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(box.getAdManager().getMenuAds().isEmpty() && box.getAdManager().getAdViews().isEmpty());
        assertNull(box.getAdManager().getPromoImage());
        // The menu and settings containers still exist but stay empty, and highscores still shows
        // its result table.
        assertEquals(0, ((ViewGroup) click(0).findViewById(R.id.menu_ads)).getChildCount());
        assertEquals(0, ((ViewGroup) click(R.id.menu_settings).findViewById(R.id.scroll_linear)).getChildCount());
        assertNotNull(click(R.id.menu_highscores).findViewById(R.id.result_table));
    }
}
