/*
 * Robolectric tests of playing level one by clicking figure views in the tray and sending touch
 * events to the board. They cover selecting a figure, placing it where it fits, lifting it back,
 * winning, restoring the level on a new start, the layout without a banner, and the hand hint.
 * setUp builds a fresh activity and picks out the level's two figures. tearDown clears the static
 * billing state and the adsRemoved flag, because the no-ads test sets them. tapCell turns a cell
 * into a touch point that lies inside that cell's triangle.
 */
package com.obbevel.triga.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.levelgen.LevelBoard;
import app.levelgen.LevelFactory;
import app.settings.GameSettings;
import app.sound.SoundManager;
import com.android.billingclient.api.BillingClient;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.common.ui.BallType;
import com.obbevel.common.ui.Tile;
import figures.Figure;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Playing the first level by touch: its figures are the bars of rows 0 and 1. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private TrigaBox box;
    private Figure rowZero;
    private Figure rowOne;

    @Before
    public void setUp() {
        box = Robolectric.buildActivity(TrigaBox.class).setup().get();
        ShadowLooper.idleMainLooper();
        // level one: the second figure (points in columns 1..3) goes to row 1, the first to row 0
        rowOne = (Figure) box.level.getFigures().get(0);
        rowZero = (Figure) box.level.getFigures().get(1);
    }

    @After
    public void tearDown() {
        BillingClient.reset();
        ObbevelCBAndTrackActivity.adsRemoved = false;
    }

    private void tapFigure(Figure figure) {
        // performClick returns true only if a click listener ran, so this also checks that the
        // figure view takes clicks.
        assertTrue(box.figureViews.get(figure).performClick());
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap, in the board's own coordinates.
        box.board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        box.board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A tap inside the triangle of the cell. */
    private void tapCell(int row, int col) {
        Tile tile = box.board.getTile(row, col);
        // A cell whose row plus column is even is taken as point-up, so the tap lands at two
        // thirds of its height, where the triangle is wide; an odd cell such as (0,1) is tapped at
        // one third.
        boolean up = (row + col) % 2 == 0;
        tap(tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() * (up ? 0.66f : 0.33f));
    }

    private void assertShowsColour(Figure figure, int row, int col) {
        // The expected colour comes from colourAt for the figure's level at that cell; the tile's
        // type must equal it, and its drawable must be the very drawable ballResources keeps for
        // that colour.
        BallType colour = TrigaBox.colourAt(figure.getLevel(), row, col);
        Tile tile = box.board.getTile(row, col);
        assertEquals(colour, tile.getElementType());
        assertSame(box.ballResources.getBallDrawable(colour), box.getTileDrawable(tile.getElementType()));
    }

    @Test
    public void placeAFigureWhereItFitsAndTakeItBack() {
        tapFigure(rowZero);
        assertSame(rowZero, LevelBoard.getSelectedFigure());

        // a tap outside every triangle and a place the bar does not fit change nothing
        tap(1, 1);
        tapCell(1, 0);
        // Both figures stay in the tray and cell (1,0) keeps its marker type.
        assertEquals(2, box.tray.getChildCount());
        assertEquals(BallType.BALL_0_ALTER, box.board.getTile(1, 0).getElementType());

        // Tapping (0,0) with the row-zero bar selected covers columns 0 to 2 of row 0, takes its
        // view out of the tray and clears the selection.
        tapCell(0, 0);
        for (int c = 0; c < 3; c++) {
            assertShowsColour(rowZero, 0, c);
        }
        assertEquals(1, box.tray.getChildCount());
        assertNull(LevelBoard.getSelectedFigure());

        // Tapping any cell of a placed figure lifts the whole figure: (0,0) and (0,1) go back to
        // their own types and the tray holds two figures again.
        tapCell(0, 1);
        assertEquals(BallType.LEVEL_0, box.board.getTile(0, 0).getElementType());
        assertEquals(BallType.BALL_0_ALTER, box.board.getTile(0, 1).getElementType());
        assertEquals(2, box.tray.getChildCount());
    }

    /** With the banner gone the board and the tray keep their places, and a figure still goes on by touch. */
    private void assertPlayableWithoutBanner() {
        ShadowLooper.idleMainLooper();
        View board = box.findViewById(R.id.board_container);
        assertEquals(View.GONE, box.findViewById(R.id.banner_container).getVisibility());
        // The board and the tray must keep a nonzero height, and the tray must start at or below
        // the board's bottom edge.
        assertTrue(board.getHeight() > 0 && box.tray.getHeight() > 0);
        assertTrue(box.tray.getTop() >= board.getBottom());
        tapFigure(rowZero);
        tapCell(0, 0);
        assertEquals(1, box.tray.getChildCount());
    }

    @Test
    public void aNoAdsBuyerKeepsAPlayableBoardOnThisAndTheNextStart() {
        BillingClient.reset();
        BillingClient.putPurchase("no_ads", "inapp");
        // The purchase is checked on the running activity first; calling setUp then builds a
        // second activity, while the purchase stays because tearDown has not run yet.
        assertPlayableWithoutBanner();
        setUp();
        assertPlayableWithoutBanner();
    }

    @Test
    public void coveringEveryCellWinsAndBuildsTheNextLevel() throws Exception {
        GameSettings settings = new GameSettings(RuntimeEnvironment.getApplication(), TrigaBox.GAME_ID);
        int coins = settings.getTotalSavedScore();
        tapFigure(rowOne);
        // The second tap on (1,1) lifts the figure placed by the first, so the level is won only
        // after both figures lie on the board.
        tapCell(1, 1);
        tapCell(1, 1);
        tapFigure(rowZero);
        tapCell(0, 2);
        tapFigure(rowOne);
        tapCell(1, 0);

        // The win counts one saved game, adds one to the saved score and stores 1 under proc.0.
        assertEquals(1, settings.getTotalSavedGames());
        assertEquals(coins + 1, settings.getTotalSavedScore());
        assertEquals(1, settings.getInt("proc.0", -1));
        // The sound pool is a private field of the sound manager, read by reflection so its shadow
        // can say whether level_ok was played.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(SoundManager.getInstance())).wasResourcePlayed(R.raw.level_ok));
        // The next level is level two, with an empty tile at (1,1) and both of its figures in the
        // tray.
        assertEquals(LevelFactory.createLevelTwo().getGrid(), box.level.getGrid());
        assertEquals(BallType.EMPTY, box.board.getTile(1, 1).getElementType());
        assertEquals(2, box.tray.getChildCount());
    }

    @Test
    public void theLevelInPlayComesBackAndNewGameBuildsTheNext() {
        tapFigure(rowZero);
        tapCell(0, 0);
        // A second activity, built while one figure is placed, gets the same grid and figures that
        // match in order; its tray shows both figures.
        TrigaBox again = Robolectric.buildActivity(TrigaBox.class).setup().get();
        assertEquals(box.level.getGrid(), again.level.getGrid());
        for (int i = 0; i < 2; i++) {
            assertTrue(((Figure) box.level.getFigures().get(i)).matches((Figure) again.level.getFigures().get(i)));
        }
        assertEquals(2, again.tray.getChildCount());

        new GameSettings(again, TrigaBox.GAME_ID).setTotalSavedGames(2);
        // With two saved games, startGame(true) builds level three, which has three figures.
        again.startGame(true);
        assertEquals(LevelFactory.createLevelThree().getGrid(), again.level.getGrid());
        assertEquals(3, again.tray.getChildCount());
    }

    @Test
    public void theHandPointsAtTheFirstMarkerUntilAFigureIsPlaced() {
        assertNotNull(box.handHint);
        Tile target = box.board.getTile(0, 0);
        // The hand's centre is moved into board coordinates by subtracting the board's offset, and
        // it must fall inside the bounds of tile (0,0).
        float handX = box.handHint.getLeft() + box.handHint.getWidth() / 2f - box.board.getLeft();
        float handY = box.handHint.getTop() + box.handHint.getHeight() / 2f - box.board.getTop();
        assertTrue(handX > target.getLeft() && handX < target.getRight());
        assertTrue(handY > target.getTop() && handY < target.getBottom());

        // the hand blinks: its animation hides it as it ends, the step shows the hand again and
        // the reset puts the circle back
        android.widget.ImageView hand = box.handHint;
        HandAnimationListener listener = new HandAnimationListener(box, new android.view.animation.AnimationSet(true));
        // A second of looper time lets the animation end, and its listener hides the hand.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, hand.getVisibility());
        HandStepRunnable step = new HandStepRunnable(listener);
        step.run();
        assertEquals(R.drawable.hand, shadowOf(hand.getDrawable()).getCreatedFromResId());
        new HandResetRunnable(step).run();
        assertEquals(R.drawable.hand_circle, shadowOf(hand.getDrawable()).getCreatedFromResId());

        tapFigure(rowZero);
        tapCell(0, 0);
        // Placing a figure drops the hint and detaches the hand view from the window.
        assertNull(box.handHint);
        assertFalse(hand.isAttachedToWindow());
        // A step that runs after that leaves the circle drawable, so it does not bring the hand
        // back.
        step.run();
        assertEquals(R.drawable.hand_circle, shadowOf(hand.getDrawable()).getCreatedFromResId());
    }
}
