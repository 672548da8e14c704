/*
 * Exercises the board logic on a 4x4 board hosted in the game activity, advancing the main looper
 * so that fades and slides run to their end. Each test starts from a full board where the tile at
 * row r, column c has type index (r + c) % 4, and every expected type below follows from that
 * rule. The tests cover removal with scoring, single-step moves and swaps, and the effects of
 * several bonus types on the inner 2x2 cells.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obbevel.common.ui.BallType;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.BonusTile;
import com.obbevel.common.ui.ElementTile;
import com.obbevel.common.ui.EmptyTile;
import com.obbevel.common.ui.Tile;
import com.obbevel.triga.box.R;
import com.obbevel.triga.box.TrigaBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** BoardLogic on a 4x4 board of tiles, with the game as its host. */
@RunWith(RobolectricTestRunner.class)
public class BoardLogicTest {
    private TrigaBox box;
    private BoardLogic logic;
    private Board board;

    @Before
    public void setUp() {
        box = Robolectric.buildActivity(TrigaBox.class).setup().get();
        // The logic and board are wired both ways: each tile gets the logic when it is built, and
        // the logic gets the board once the board is filled.
        logic = new BoardLogic(box);
        board = new Board(box, 4, 4);
        BallType[] types = {BallType.BALL_1, BallType.BALL_2, BallType.BALL_3, BallType.BALL_4};
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                board.setTile(r, c, new ElementTile(box, logic, r, c, types[(r + c) % 4]));
            }
        }
        logic.setBoard(board);
        // Swapping the board into the activity's container lets it be laid out. The idle then runs
        // that layout, and tile sizes are later checked to be above zero.
        FrameLayout container = (FrameLayout) box.findViewById(R.id.board_container);
        container.removeAllViews();
        container.addView(board, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Two seconds of looper time lets every animation these tests start run to its end, along with
     * its completion work.
     */
    private void settle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private void empty(int r, int c) {
        board.setTile(r, c, new EmptyTile(box, logic, r, c));
    }

    @Test
    public void removeCellsFadesThenEmptiesAndReportsTheScore() {
        Tile a = board.getTile(1, 1);
        Tile b = board.getTile(2, 3);
        int size = a.getSize();
        assertTrue(size > 0);
        // Removal first starts a fade with the tiles still in place. Only after settling are both
        // cells empty and the score saved, here equal to one tile's size even though two tiles
        // were removed.
        logic.removeCells(new ArrayList<>(Arrays.asList(a, b)));
        assertTrue(logic.isAnimating());
        assertNotNull(a.getAnimation());
        assertFalse(board.isEmpty(1, 1));
        settle();
        assertFalse(logic.isAnimating());
        assertTrue(board.isEmpty(1, 1));
        assertTrue(board.isEmpty(2, 3));
        assertEquals(size, new app.settings.GameSettings(box, TrigaBox.GAME_ID).getSavedScore());
    }

    @Test
    public void movesSlideIntoFreeNeighboursOnly() {
        empty(1, 2);
        // With input turned off beforehand, the test can show that the move itself marks the
        // activity disabled while it animates and re-enables it once the slide ends.
        box.setInputEnabled(false);
        // The tile at (1,1) has type index (1+1)%4 = 2, which is BALL_3, and it slides into the
        // freshly emptied (1,2).
        logic.moveRight(board.getTile(1, 1));
        Tile moved = board.getTile(1, 2);
        assertTrue(moved instanceof ElementTile);
        assertEquals(BallType.BALL_3, moved.getElementType());
        assertNotNull(moved.getAnimation());
        assertTrue(box.isDisabled());
        settle();
        assertFalse(box.isDisabled());
        assertFalse(logic.isAnimating());
        assertTrue(logic.hasValidMoves());
        assertTrue(board.isEmpty(1, 1));
        assertEquals(BallType.BALL_3, board.getTile(1, 2).getElementType());

        // A move into an occupied neighbour, or off the board edge, leaves the same tile object in
        // place.
        Tile taken = board.getTile(2, 0);
        logic.moveLeft(board.getTile(2, 1));
        assertSame(taken, board.getTile(2, 0));
        Tile edge = board.getTile(0, 0);
        logic.moveUp(edge);
        logic.moveLeft(edge);
        assertSame(edge, board.getTile(0, 0));

        empty(0, 2);
        // (1,2) still holds the BALL_3 moved there earlier, so it lands in (0,2). (2,1) has index
        // (2+1)%4 = 3, which is BALL_4, and it leaves its own cell empty after moving down.
        logic.moveUp(board.getTile(1, 2));
        assertEquals(BallType.BALL_3, board.getTile(0, 2).getElementType());
        empty(3, 1);
        logic.moveDown(board.getTile(2, 1));
        assertEquals(BallType.BALL_4, board.getTile(3, 1).getElementType());
        assertTrue(board.isEmpty(2, 1));

        // a swap with a tile puts each type in the other's cell
        logic.swapCells(board.getTile(3, 3), board.getTile(3, 2));
        // Before the swap, (3,3) holds index (3+3)%4 = 2, BALL_3, and (3,2) holds index (3+2)%4 =
        // 1, BALL_2.
        assertEquals(BallType.BALL_3, board.getTile(3, 2).getElementType());
        assertEquals(BallType.BALL_2, board.getTile(3, 3).getElementType());
    }

    @Test
    public void bonusesDoWhatTheirCommentsSay() {
        // a pending bonus in column 1 clears the movable tiles of the chosen cell's row
        BonusTile rowBonus = new BonusTile(box, logic, 3, 1, BallType.BONUS_0);
        board.setTile(3, 1, rowBonus);
        // With a bonus marked as pending, choosing a cell spends it: the pending slot is cleared
        // and the bonus tile disabled at once, while the row only empties after settling.
        logic.pendingCell = rowBonus;
        logic.activateBonus(board.getTile(1, 3));
        assertNull(logic.pendingCell);
        assertFalse(rowBonus.isEnabled());
        settle();
        for (int c = 0; c < 4; c++) {
            assertTrue(board.isEmpty(1, c));
        }

        // BONUS_0 adds a tile of the moved tile's type in a free inner cell
        logic.handleBonus(new BonusTile(box, logic, 0, 0, BallType.BONUS_0), board.getTile(0, 2));
        // The moved tile at (0,2) has index (0+2)%4 = 2, which is BALL_3. Row 1 was emptied above,
        // so exactly one of its two inner cells must now hold that type.
        int spawned = 0;
        for (int c = 1; c < 3; c++) {
            if (!board.isEmpty(1, c)) {
                assertEquals(BallType.BALL_3, board.getTile(1, c).getElementType());
                spawned++;
            }
        }
        assertEquals(1, spawned);

        // BONUS_4 reverses the order of the inner tiles
        BallType[] inner = {board.getTile(1, 1).getElementType(), board.getTile(1, 2).getElementType(),
                board.getTile(2, 1).getElementType(), board.getTile(2, 2).getElementType()};
        // The four inner types are read row by row before the reversal, and afterwards each sits
        // at the mirrored index. The tile now at (1,1) reports row 1, so moved tiles take on their
        // new coordinates.
        logic.handleBonus(new BonusTile(box, logic, 0, 0, BallType.BONUS_4), board.getTile(0, 0));
        assertEquals(inner[3], board.getTile(1, 1).getElementType());
        assertEquals(inner[2], board.getTile(1, 2).getElementType());
        assertEquals(inner[1], board.getTile(2, 1).getElementType());
        assertEquals(inner[0], board.getTile(2, 2).getElementType());
        assertEquals(1, board.getTile(1, 1).getRow());

        // BONUS_3 empties the inner cells but keeps bonus tiles and the border
        board.setTile(2, 2, new BonusTile(box, logic, 2, 2, BallType.BONUS_1));
        logic.handleBonus(new BonusTile(box, logic, 0, 0, BallType.BONUS_3), board.getTile(0, 0));
        assertTrue(board.isEmpty(1, 1) && board.isEmpty(1, 2) && board.isEmpty(2, 1));
        assertTrue(board.getTile(2, 2) instanceof BonusTile);
        assertFalse(board.isEmpty(0, 0));
    }
}
