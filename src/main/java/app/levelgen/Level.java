/*
 * Holds one puzzle: a grid kept as a list of rows of BallType cells, the figures to place and the
 * placed-piece markers. Size, coin reward and id are all derived on demand from these lists and
 * the gem count.
 */
package app.levelgen;

import app.ads2.DataProvider;

import java.util.ArrayList;

public class Level {

	public Level(ArrayList grid2, ArrayList figures2, ArrayList markers2) {

		grid = grid2;
		figures = figures2;
		markers = markers2;
	}

	public static int getNextLevelNumber() {
		return DataProvider.getInstance().getGems() + 1;
	}

	ArrayList grid;
	ArrayList figures;
	ArrayList markers;

	/**
	 * The coin reward grows with figure count: up to 3 figures give 1, 4 give 3, 5 give 7, up to 400
	 * for 10; 11 or more give 100.
	 */
	private int computeCoinReward() {

		if (getFigures().size() <= 3)
			return 1;
		if (getFigures().size() < 5)
			return 3;
		if (getFigures().size() < 6)
			return 7;
		if (getFigures().size() < 7)
			return 15;
		if (getFigures().size() < 8)
			return 35;
		if (getFigures().size() < 9)
			return 80;
		if (getFigures().size() < 10)
			return 180;
		if (getFigures().size() < 11)
			return 400;

		return 100;
	}

	public int getWidth() {
		// Width is read from the first row only, so the grid needs at least one row, and callers
		// that index every row by this width rely on all rows having this length.
		return ((ArrayList) grid.get(0)).size();
	}

	public ArrayList getFigures() {
		return figures;
	}

	public ArrayList getMarkers() {
		return markers;
	}

	public int getHeight() {

		return grid.size();

	}

	public int getCoinReward() {

		return computeCoinReward();
	}

	public ArrayList getGrid() {
		return grid;
	}

	public String getLevelId() {
		// The id is not stored. It is recomputed from the current gem count on each call, so the
		// same Level reports a new id once gems change.
		return getNextLevelNumber() + "";
	}

}
