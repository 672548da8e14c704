package app.levelgen;

import app.ads2.DataProvider;
import app.analytics.EventTracker;
import grid.Point;
import com.obbevel.common.ui.BallType;
import figures.Figure;
import java.util.ArrayList;
import java.util.Vector;

public abstract class LevelGenerator2 {
	/**
	 * Returns a copy of the board with the figure's cells, shifted by (y, x), changed from 1 to 0,
	 * or null if any cell falls outside or is not 1. The input board is never changed, so solve
	 * can backtrack.
	 */
	private static Integer[][] placeFigure(Figure fg, Integer[][] orium, int y,
			int x) {

		Integer[][] newOrium = (Integer[][]) java.lang.reflect.Array
				.newInstance(Integer.class, new int[] { orium.length,
						orium[0].length });
		for (int y1 = 0; y1 < newOrium.length; y1++)
			for (int x1 = 0; x1 < newOrium[0].length; x1++)
				newOrium[y1][x1] = orium[y1][x1];

		for (Point p : (Vector<Point>) fg.getPointList()) {
			if (p.getRow() + y >= 0 && p.getCol() + x >= 0
					&& p.getRow() + y < newOrium.length
					&& p.getCol() + x < newOrium[0].length
					&& newOrium[p.getRow() + y][p.getCol() + x] == 1) {

				newOrium[p.getRow() + y][p.getCol() + x] = 0;

			} else
				return null;
		}

		return newOrium;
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

	private static boolean solve(Vector figures, Integer[][] orium) {

		boolean isSol = isSolved(orium);
		// A solution must use every figure and leave no open cell.
		if (figures.size() == 0 && isSol)
			return true;
		else if (figures.size() == 0)
			return false;
		Figure tstFig = (Figure) figures.lastElement();

		// Offsets start at -1 so points stored from row or column 1 can reach the edge. The +2
		// keeps the sum non-negative, so only offsets with even i+j are tried.
		for (int i = -1; i < orium.length; i++) {
			for (int j = -1; j < orium[0].length; j++) {
				if ((i + j + 2) % 2 == 0) {
					Integer[][] intBarem = placeFigure(tstFig, orium, i, j);
					if (intBarem != null) {
						Vector newFigures = new Vector();
						newFigures.addAll(figures);
						newFigures.remove(tstFig);
						boolean barrier = solve(newFigures, intBarem);
						if (barrier) {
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
					// An unsolvable level is logged and another is generated on a new thread, with
					// no retry limit.
					prefetchNext();
				}
			}
		}).start();
	}

	protected static boolean isSolvable(Level level) {
		ArrayList figures = level.getFigures();
		ArrayList grid = level.getGrid();

		Integer[][] orium = (Integer[][]) java.lang.reflect.Array
				.newInstance(Integer.class, new int[] { level.getHeight(),
						level.getWidth() });
		for (int y = 0; y < level.getHeight(); y++) {
			ArrayList row = (ArrayList) grid.get(y);
			for (int x = 0; x < level.getWidth(); x++) {
				// Only LEVEL_0 cells are open (1); every other type counts as blocked.
				orium[y][x] = row.get(x) == BallType.LEVEL_0 ? 1 : 0;
			}
		}
		Vector vOrium = new Vector();

		vOrium.addAll(figures);

		return solve(vOrium, orium);
	}

}
