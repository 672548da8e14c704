/*
 * Checks whether a generated level can be solved and keeps one solvable level ready. A background
 * thread asks LevelGenerator for a level, turns its grid into a board where 1 marks a LEVEL_0
 * cell, and backtracks over placements until the figures cover every 1 without overlapping or
 * leaving the board. A solvable level goes into cachedLevel; otherwise the failure is reported and
 * another try starts. getLevel hands out the stored level and starts the next prefetch.
 */
package app.levelgen;

import app.ads2.DataProvider;
import app.analytics.EventTracker;
import grid.Point;
import com.obbevel.common.ui.BallType;
import figures.Figure;
import java.util.ArrayList;
import java.util.Vector;

public abstract class LevelPrefetcher {
	private static Integer[][] placeFigure(Figure fg, Integer[][] board, int y,
			int x) {

		// Works on a copy, so a failed placement leaves the caller's board unchanged for the next
		// shift. It returns null as soon as one point lands outside the board or on a cell that is
		// not 1, such as one already covered.
		Integer[][] newBoard = (Integer[][]) java.lang.reflect.Array
				.newInstance(Integer.class, new int[] { board.length,
						board[0].length });
		for (int y1 = 0; y1 < newBoard.length; y1++)
			for (int x1 = 0; x1 < newBoard[0].length; x1++)
				newBoard[y1][x1] = board[y1][x1];

		for (Point p : (Vector<Point>) fg.getPointList()) {
			if (p.getRow() + y >= 0 && p.getCol() + x >= 0
					&& p.getRow() + y < newBoard.length
					&& p.getCol() + x < newBoard[0].length
					&& newBoard[p.getRow() + y][p.getCol() + x] == 1) {

				newBoard[p.getRow() + y][p.getCol() + x] = 0;

			} else
				return null;
		}

		return newBoard;
	}

	private static Level cachedLevel;

	public static Level getLevel() {

		// The prefetched level is used only from 6 gems on, and only once. The return value is fixed
		// before the finally block clears it and starts the next prefetch.
		if (cachedLevel != null && DataProvider.getInstance().getGems() >= 6) {
			synchronized (cachedLevel) {
				try {
					return cachedLevel;
				} finally {
					cachedLevel = null;
					prefetchNext();
				}
			}
		} else {
			try {
				return LevelGenerator.getLevel();
			} finally {
				prefetchNext();
			}
		}
	}

	private static boolean isSolved(Integer[][] board) {
		for (int i = 0; i < board.length; i++) {
			for (int j = 0; j < board[i].length; j++) {
				if (board[i][j] == 1)
					return false;
			}
		}
		return true;

	}

	private static boolean solve(Vector figures, Integer[][] board) {

		boolean allFilled = isSolved(board);
		if (figures.size() == 0 && allFilled)
			return true;
		else if (figures.size() == 0)
			return false;
		Figure figure = (Figure) figures.lastElement();

		// Shifts start at -1, so a figure whose points start at column 1 can still reach column 0.
		// Only shifts with an even row plus column are tried: (0,0), (1,-1) and (0,2) are tried,
		// (0,1) is not.
		for (int i = -1; i < board.length; i++) {
			for (int j = -1; j < board[0].length; j++) {
				if ((i + j + 2) % 2 == 0) {
					Integer[][] placedBoard = placeFigure(figure, board, i, j);
					if (placedBoard != null) {
						Vector newFigures = new Vector();
						newFigures.addAll(figures);
						newFigures.remove(figure);
						boolean solved = solve(newFigures, placedBoard);
						if (solved) {
							return true;
						}
					}

				}
			}
		}
		return false;

	}

	public static void prefetchNext() {
		startPrefetch();
	}

	
	
	public static void startPrefetch() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Level level = LevelGenerator.getLevel();
				if (isSolvable(level)) {
					cachedLevel = level;
				} else {
					EventTracker.getInstance().broadcastValueEvent("LevelGen",
							"Failed", level.getLevelId() + "", 0);
					// Each retry runs on a fresh thread, and this repeats until some generated
					// level passes isSolvable.
					prefetchNext();
				}
			}
		}).start();
	}

	protected static boolean isSolvable(Level level) {
		ArrayList figures = level.getFigures();
		ArrayList grid = level.getGrid();

		Integer[][] board = (Integer[][]) java.lang.reflect.Array
				.newInstance(Integer.class, new int[] { level.getHeight(),
						level.getWidth() });
		for (int y = 0; y < level.getHeight(); y++) {
			ArrayList row = (ArrayList) grid.get(y);
			for (int x = 0; x < level.getWidth(); x++) {
				board[y][x] = row.get(x) == BallType.LEVEL_0 ? 1 : 0;
			}
		}
		Vector remaining = new Vector();

		remaining.addAll(figures);

		return solve(remaining, board);
	}

}
