/*
 * Builds the TrigaBox activity under Robolectric with native graphics, then checks the board
 * against the level grid and the tray against the level's figures, once at the start and again
 * after one figure is placed. The board is walked cell by cell: each open grid cell must be an
 * ElementTile, and each tray child is matched by index to the figure at the same position in the
 * level's list. Between the checks, save renders the window into PNG files, so the views must have
 * a real size, which the width assertions also require.
 */
package com.obbevel.triga.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.obbevel.common.ui.BallType;
import com.obbevel.common.ui.ElementTile;
import com.obbevel.common.ui.Tile;
import figures.Figure;
import figures.FigureView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: TrigaBox shows the current level's board and its figures. Run alone
 * (mvn -B test -Dtest=StartTest) it leaves a picture of the start screen in target/start.png, and
 * one after the first figure is placed in target/played.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startShowsTheBoardAndTheFigures() throws Exception {
        TrigaBox box = Robolectric.buildActivity(TrigaBox.class).setup().get();
        // Runs the work posted during setup, so the board and tray are laid out before they are
        // read.
        ShadowLooper.idleMainLooper();

        int up = 0;
        int down = 0;
        for (int r = 0; r < box.board.rowCount(); r++) {
            for (int c = 0; c < box.board.colCount(); c++) {
                Tile tile = box.board.getTile(r, c);
                // The grid is a list of rows read through a raw cast; a cell is open exactly when
                // it holds BallType.LEVEL_0, and only open cells may become ElementTiles.
                boolean open = ((java.util.ArrayList) box.level.getGrid().get(r)).get(c) == BallType.LEVEL_0;
                assertEquals(open, tile instanceof ElementTile);
                if (open) {
                    // Open tiles alternate like a checkerboard: (0,0) has an even sum and gets
                    // LEVEL_0, while (0,1) has an odd sum and gets BALL_0_ALTER; the two kinds are
                    // counted as up and down.
                    assertEquals((r + c) % 2 == 0 ? BallType.LEVEL_0 : BallType.BALL_0_ALTER, tile.getElementType());
                    assertTrue(tile.getWidth() > 0 && tile.getVisibility() == View.VISIBLE);
                    if (tile.getElementType() == BallType.LEVEL_0) up++; else down++;
                }
            }
        }
        // Both kinds must occur, so a level whose open cells all share one parity would fail here.
        assertTrue(up > 0 && down > 0);

        // There is one tray child per figure, in the same order, so index i links a view to its
        // figure.
        assertEquals(box.level.getFigures().size(), box.tray.getChildCount());
        for (int i = 0; i < box.tray.getChildCount(); i++) {
            FigureView view = (FigureView) box.tray.getChildAt(i);
            Figure figure = (Figure) box.level.getFigures().get(i);
            assertEquals(figure.getPointCount(), view.getChildCount());
            ImageView cell = (ImageView) view.getChildAt(0);
            grid.Point p = (grid.Point) figure.getPointList().get(0);
            // The first cell of each view must show the ball for the colour at the figure's first
            // point; drawables are compared by constant state, not by object identity.
            assertEquals(box.ballResources.getBallDrawable(TrigaBox.colourAt(figure.getLevel(), p.getRow(), p.getCol())).getConstantState(),
                    cell.getDrawable().getConstantState());
            assertTrue(view.getWidth() > 0);
        }

        save(box, "target/start.png");

        // one figure placed where the level's first marker puts it
        app.levelgen.PlacedPiece first = (app.levelgen.PlacedPiece) box.level.getMarkers().get(0);
        for (Object figure : box.level.getFigures()) {
            if (((Figure) figure).matches(first.getShape())) {
                box.selectFigure((Figure) figure);
                break;
            }
        }
        grid.Point p = (grid.Point) first.getShape().getPointList().get(0);
        // The touched cell is the marker position plus the shape's first point, with x as the row
        // and y as the column: position (2,3) and point (0,1) touch cell (2,4).
        box.onCellTouched(first.getPosition().x + p.getRow(), first.getPosition().y + p.getCol());
        ShadowLooper.idleMainLooper();
        // The assertion expects the level's figure list to still count the placed figure while the
        // tray holds one view fewer.
        assertEquals(box.level.getFigures().size() - 1, box.tray.getChildCount());
        save(box, "target/played.png");
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap of the same size; Bitmap.createBitmap throws
     * if the window has no width or height yet, so this must run after layout.
     */
    private static void save(TrigaBox box, String path) throws Exception {
        View root = box.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
