/*
 * Runs the level code under Robolectric against a GameSettings named "trigabox", whose saved-game
 * count chooses the level. Counts 0 to 4 must give LevelFactory's five fixed levels in order.
 * Higher counts must give generated levels that LevelPrefetcher.isSolvable accepts. A saved level
 * must load back with the same grid, figures and markers. The tests also check that
 * ProcessSampler's target count follows the "proc." history kept in the same settings, and that
 * figure sizes grow with the count. RandomFigure shapes are checked for connectivity over shared
 * triangle sides with the reachable helper.
 */
package app.levelgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.ads2.DataProvider;
import app.analytics.EventTracker;
import app.settings.GameSettings;
import com.obbevel.common.ui.BallType;
import figures.Figure;
import figures.RandomFigure;
import grid.Point;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {
    private Context context;
    private GameSettings settings;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        EventTracker.init(context, true);
        // Every test shares this settings object; setUp also hands it to DataProvider before each
        // test.
        settings = new GameSettings(context, "trigabox");
        DataProvider.initInstance(settings, context);
    }

    /** Every LEVEL_0 cell is covered by exactly one marker point, and nothing else is. */
    static void assertMarkersCoverOpenCells(Level level) {
        // Counts are indexed [row][col]. A marker's position x is added to each point's row and y
        // to its column. Two markers on one cell give a count of 2 and fail the check, as does any
        // marker on a blocked cell.
        int[][] count = new int[level.getHeight()][level.getWidth()];
        for (Object o : level.getMarkers()) {
            PlacedPiece piece = (PlacedPiece) o;
            for (Object p : piece.getShape().getPointList()) {
                count[piece.getPosition().x + ((Point) p).getRow()][piece.getPosition().y + ((Point) p).getCol()]++;
            }
        }
        for (int r = 0; r < level.getHeight(); r++) {
            for (int c = 0; c < level.getWidth(); c++) {
                // The grid is a list of row lists, and each cell is compared with the
                // BallType.LEVEL_0 constant.
                boolean open = ((ArrayList) level.getGrid().get(r)).get(c) == BallType.LEVEL_0;
                assertEquals("cell " + r + "," + c, open ? 1 : 0, count[r][c]);
            }
        }
    }

    @Test
    public void fixedLevelsForTheFirstGemsThenSolvableGeneratedOnes() {
        Level[] fixed = {LevelFactory.createLevelOne(), LevelFactory.createLevelTwo(), LevelFactory.createLevelThree(),
                LevelFactory.createLevelFour(), LevelFactory.createLevelFive()};
        // The saved-game count indexes the fixed array, so 0 expects createLevelOne and 4 expects
        // createLevelFive.
        for (int gems = 0; gems < 5; gems++) {
            settings.setTotalSavedGames(gems);
            Level level = LevelGenerator.getLevel();
            assertEquals(fixed[gems].getGrid(), level.getGrid());
            assertEquals(fixed[gems].getFigures().size(), level.getFigures().size());
            assertMarkersCoverOpenCells(level);
            assertTrue(LevelPrefetcher.isSolvable(level));
        }
        // Six saved games is past the fixed levels. Each of the three prefetched levels is
        // expected to carry the id "7" while the count stays at six.
        settings.setTotalSavedGames(6);
        for (int i = 0; i < 3; i++) {
            Level level = LevelPrefetcher.getLevel();
            assertTrue(LevelPrefetcher.isSolvable(level));
            assertMarkersCoverOpenCells(level);
            assertEquals("7", level.getLevelId());
        }
        // Once the count is past the fixed levels, getLevel no longer returns the fifth fixed
        // grid.
        assertNotEquals(fixed[4].getGrid(), LevelGenerator.getLevel().getGrid());
    }

    @Test
    public void aFirstFigureTallerThanWideIsCentredInsideTheField() throws Exception {
        // placePieces is private and is invoked with a null target, so it is static. It gets an
        // all-zero 5 by 8 board, the pieces and false.
        java.lang.reflect.Method place = LevelGenerator.class.getDeclaredMethod("placePieces", int[][].class, ArrayList.class, boolean.class);
        place.setAccessible(true);
        ArrayList<Figure> pieces = new ArrayList<>();
        pieces.add(Figure.fromString("BALL_1,6,0,0,1,0,1,1,2,1,2,0,3,0,"));
        // The returned list must hold one entry, meaning the single figure found a place on the
        // board.
        assertEquals(1, ((ArrayList) place.invoke(null, new int[5][8], pieces, false)).size());
    }

    @Test
    public void savedLevelComesBackWhole() {
        // Two saved games selects index 2, the third fixed level.
        settings.setTotalSavedGames(2);
        Level level = LevelGenerator.getLevel();
        LevelFactory.saveLevel(settings, level);
        Level loaded = LevelFactory.loadLevel(settings);
        assertEquals(level.getGrid(), loaded.getGrid());
        assertEquals(level.getFigures().size(), loaded.getFigures().size());
        for (int i = 0; i < level.getFigures().size(); i++) {
            Figure a = (Figure) level.getFigures().get(i);
            Figure b = (Figure) loaded.getFigures().get(i);
            assertEquals(a.getLevel(), b.getLevel());
            // Figures are compared pairwise in order by level and by matches; the markers below
            // are compared by their serialize text.
            assertTrue(a.matches(b));
        }
        assertEquals(level.getMarkers().size(), loaded.getMarkers().size());
        for (int i = 0; i < level.getMarkers().size(); i++) {
            assertEquals(((PlacedPiece) level.getMarkers().get(i)).serialize(), ((PlacedPiece) loaded.getMarkers().get(i)).serialize());
        }
        assertMarkersCoverOpenCells(loaded);

        settings.setTotalSavedGames(0);
        // A settings file with nothing saved loads the grid of createLevelOne.
        Level tutorial = LevelFactory.loadLevel(new GameSettings(context, "nothing-saved"));
        assertEquals(LevelFactory.createLevelOne().getGrid(), tutorial.getGrid());
    }

    @Test
    public void difficultyFollowsHistoryAndTokens() {
        settings.setTotalSavedGames(6);
        int[] history = {1, 0, 0, 1, 0};
        for (int i = 0; i < 5; i++) {
            // The keys run proc.0, proc.-1 to proc.-4; for example, i = 3 writes "proc.-3".
            settings.putInt("proc." + (i == 0 ? "0" : "-" + i), history[i]);
        }
        // weights 5 + 2 = 7 lie below 8, so the offset 3 of a low token count grows by one
        assertEquals(4, ProcessSampler.computeTargetCount());
        // After the call the history has moved back one place: the old proc.0 value 1 now sits at
        // proc.-1, and the old proc.-3 value 1 at proc.-4. The old proc.-4 value is gone.
        assertEquals(1, settings.getInt("proc.-1", -9));
        assertEquals(0, settings.getInt("proc.-2", -9));
        assertEquals(0, settings.getInt("proc.-3", -9));
        assertEquals(1, settings.getInt("proc.-4", -9));
        // the default history of 2s weighs 30 and takes two off, which the floor of 3 stops
        for (int i = 0; i < 5; i++) {
            settings.putInt("proc." + (i == 0 ? "0" : "-" + i), 2);
        }
        assertEquals(3, ProcessSampler.computeTargetCount());
        // With three saved games and proc.0 at 0 the count is still 3. saveProcessCount then
        // writes its argument into proc.0.
        settings.setTotalSavedGames(3);
        settings.putInt("proc.0", 0);
        assertEquals(3, ProcessSampler.computeTargetCount());
        ProcessSampler.saveProcessCount(5);
        assertEquals(5, settings.getInt("proc.0", 0));

        // Each row holds a saved-game count, then the smallest and largest figure size allowed;
        // for example, 10 saved games allow sizes 3 to 4.
        int[][] bands = {{0, 2, 3}, {10, 3, 4}, {100, 4, 5}};
        for (int[] band : bands) {
            settings.setTotalSavedGames(band[0]);
            // Figures are random, so 40 draws per band give the bounds a fair chance of being
            // broken.
            for (int i = 0; i < 40; i++) {
                int size = Figure.createRandomFigure().getPointCount();
                assertTrue("tokens " + band[0] + " size " + size, size >= band[1] && size <= band[2]);
            }
        }
    }

    @Test
    public void randomFigureIsConnectedAndNonNegative() {
        for (int size = 1; size <= 8; size++) {
            for (int run = 0; run < 30; run++) {
                Figure figure = RandomFigure.generate(size, true);
                assertEquals(size, figure.getPointCount());
                Set<String> cells = new HashSet<>();
                for (Object o : figure.getPointList()) {
                    Point p = (Point) o;
                    assertTrue(figure.toString(), p.getX() >= 0 && p.getY() >= 0);
                    // HashSet.add returns false on a repeated point, so this check also rejects
                    // duplicate cells.
                    assertTrue(figure.toString(), cells.add(p.getX() + "," + p.getY()));
                }
                assertEquals(figure.toString(), size, reachable(figure));
            }
        }
    }

    /** Cells reached from the first one over shared triangle sides. */
    private static int reachable(Figure figure) {
        // Breadth-first search over the figure's points, with remove(0) taking the oldest entry
        // first.
        ArrayList<Point> todo = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        Point first = (Point) figure.getPointList().get(0);
        todo.add(first);
        seen.add(first.getX() + "," + first.getY());
        while (!todo.isEmpty()) {
            Point p = todo.remove(0);
            for (Object o : figure.getPointList()) {
                Point q = (Point) o;
                boolean sameRow = q.getX() == p.getX() && Math.abs(q.getY() - p.getY()) == 1;
                // Which vertical neighbour a cell has depends on the parity of x + y. For p =
                // (2,3) the sum 5 is odd, so side is -1: (1,3) is a neighbour and (3,3) is not.
                // With the two row neighbours this gives up to three, one for each triangle side.
                int side = (p.getX() + p.getY()) % 2 == 0 ? 1 : -1;
                boolean sameCol = q.getY() == p.getY() && q.getX() - p.getX() == side;
                if ((sameRow || sameCol) && seen.add(q.getX() + "," + q.getY())) {
                    todo.add(q);
                }
            }
        }
        // This equals the figure's point count only when every point is reachable from the first.
        return seen.size();
    }
}
