/*
 * Turns a Level into tiles on a Board and keeps board-wide static state: the figures copied from
 * the last built level, the selected figure and a rebuild flag. buildBoard makes one tile per grid
 * cell through createCell, which picks the tile class by ball type, then replaces the figure list
 * and clears the flag. reset clears only the selection.
 */
package app.levelgen;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.core.BoardLogic;
import com.obbevel.common.ui.ElementTile;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.Tile;
import com.obbevel.common.ui.BallType;
import com.obbevel.common.ui.EmptyTile;
import figures.Figure;

import java.util.ArrayList;
import java.util.Random;

public abstract class LevelBoard {

	public static Tile createCell(BallType type, Context context,
			BoardLogic boardLogic, int y, int x, Drawable customBg) {
		Tile cell = createCellView(type, context, boardLogic, y, x, customBg);

		// Both padding values are zeroed on every tile built here, whatever class createCellView
		// chose.
		cell.setPadding(0);
		cell.setPaddingProc(0);
		return cell;
	}

	public static void reset() {

		selectedFigure = null;

	}

	private static Tile createCellView(BallType type, Context context,
			BoardLogic boardLogic, int y, int x, Drawable customBg) {
		Tile cell;

		// BALL_0_ALTER falls through into default, so every type but EMPTY and SHADOW becomes a
		// ElementTile.
		switch (type) {
		case BALL_0_ALTER:

		default:

			// checkerboard pattern: alternate cells use the alternate ball look
			if ((x + 2) % 2 == 0 && (y + 1) % 2 == 0)
				type = BallType.BALL_0_ALTER;
			// Together the two tests pick the cells where x + y is odd, replacing whatever type
			// was passed in: x=0,y=1 and x=1,y=0 become BALL_0_ALTER, while x=0,y=0 keeps its
			// type.
			if ((x + 1) % 2 == 0 && (y + 2) % 2 == 0)
				type = BallType.BALL_0_ALTER;

			cell = new ElementTile(context, boardLogic, y, x, type);

			break;

		case EMPTY:
			if (customBg != null)
				cell = new EmptyTile(context, boardLogic, y, x, customBg);
			else
				cell = new EmptyTile(context, boardLogic, y, x);
			break;

		case SHADOW:

			if (customBg != null)
				cell = new EmptyTile(context, boardLogic, y, x, customBg);
			else
				cell = new EmptyTile(context, boardLogic, y, x);
			break;

		}

		return cell;
	}

	public static void buildBoard(Context context, BoardLogic boardLogic,
			Board board, Level level) {
		ArrayList grid = level.getGrid();

		for (int y = 0; y < level.getHeight(); y++) {
			ArrayList row = (ArrayList) grid.get(y);
			for (int x = 0; x < level.getWidth(); x++) {

				Tile cell = createCell((BallType) row.get(x), context,
						boardLogic, y, x, null);
				board.setTile(y, x, cell);

			}
		}

		// The level's list is copied into a new list, so adding to or removing from
		// LevelBoard.figures leaves the level's own list unchanged. The Figure objects themselves
		// are shared.
		figures = copyFigures(level.getFigures());
		level.getFigures();
		needsRebuild = false;
	}

	private static ArrayList copyFigures(ArrayList figures2) {
		ArrayList retVal = new ArrayList(figures2.size());
		for (Object i : figures2) {
			retVal.add((Object) i);
		}
		return retVal;
	}

	static Figure selectedFigure;
	static boolean needsRebuild;

	public static void selectFigure(Figure figure) {
		selectedFigure = figure;
	}

	public static Figure getSelectedFigure() {
		return selectedFigure;
	}

	public static ArrayList getFigures() {

		return figures;
	}

	static Random random = new Random();

	static ArrayList figures = new ArrayList();
}
