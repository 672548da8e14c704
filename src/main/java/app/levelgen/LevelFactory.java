/*
 * Builds Level objects three ways: five hand-made starter puzzles, a comma-separated string
 * written by toLevelString and read back by parseLevel, and settings read by loadLevel. Each
 * hand-made level has rows of LEVEL_0 cells to cover and SHADOW cells to leave open. Its figures
 * are row and column points, each figure gets a randomly drawn ball type, and each figure gets a
 * marker holding a shift that solves the grid. saveLevel stores only the string form. loadLevel
 * prefers that string, falls back to per-cell keys, then to the tutorial level.
 */
package app.levelgen;

import grid.Point;
import app.settings.GameSettings;
import com.obbevel.common.ui.BallType;
import figures.Figure;
import figures.RandomFigure;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public abstract class LevelFactory {

	/**
	 * Two rows of three open cells. Taking each marker point as a row and column shift, the first
	 * figure at (0, 0) fills row 0, and the second at (1, -1) moves its points (0,1), (0,2), (0,3)
	 * onto row 1, columns 0 to 2.
	 */
	public static Level createLevelOne() {
		// create grid
		ArrayList<BallType> row = new ArrayList();

		row.add(BallType.LEVEL_0);
		row.add(BallType.LEVEL_0);
		row.add(BallType.LEVEL_0);

		ArrayList grid = new ArrayList();
		grid.add(row);
		// The second row is a separate list, so the two rows are distinct objects; the BallType
		// entries are shared.
		grid.add(row.clone());

		ArrayList figures = new ArrayList();

		RandomFigure firstFigure = new RandomFigure();
		Vector vFirst = new Vector();
		vFirst.add(new Point(0, 0));
		vFirst.add(new Point(0, 1));
		vFirst.add(new Point(0, 2));
		firstFigure.setPoints(vFirst);
		RandomFigure secondFigure = new RandomFigure();
		Vector vSecond = new Vector();
		vSecond.add(new Point(0, 1));
		vSecond.add(new Point(0, 2));
		vSecond.add(new Point(0, 3));
		secondFigure.setPoints(vSecond);

		// The figures list holds the second figure before the first, while the markers below keep
		// the opposite order.
		figures.add(secondFigure);
		figures.add(firstFigure);

		Vector vTypes = new Vector();
		// The types are copied into a fresh Vector, so removing from it leaves
		// LevelGenerator.ballTypes intact. Each removal draws a random remaining entry, so the
		// figures of one level get different entries, and ballTypes must hold at least as many
		// entries as there are figures or nextInt(0) throws.
		vTypes.addAll(LevelGenerator.ballTypes);
		Random r = new Random();

		firstFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));
		secondFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));

		ArrayList markers = new ArrayList();

		markers.add(new PlacedPiece(firstFigure,
				new LevelGenerator.Point(0, 0)));

		markers.add(new PlacedPiece(secondFigure,
				new LevelGenerator.Point(1, -1)));

		return new Level(grid, figures, markers);

	}

	/**
	 * The SHADOW cell at row 1, column 1 stays uncovered. The first figure at (0, 0) covers column
	 * 0, and the second, also at (0, 0), covers (0,2), (0,1) and (1,2): all five LEVEL_0 cells.
	 */
	public static Level createLevelTwo() {
		// create grid
		ArrayList<BallType> firstRow = new ArrayList();

		firstRow.add(BallType.LEVEL_0);
		firstRow.add(BallType.LEVEL_0);
		firstRow.add(BallType.LEVEL_0);

		ArrayList<BallType> secondRow = new ArrayList();
		secondRow.add(BallType.LEVEL_0);
		secondRow.add(BallType.SHADOW);
		secondRow.add(BallType.LEVEL_0);

		ArrayList grid = new ArrayList();
		grid.add(firstRow);
		grid.add(secondRow);

		ArrayList figures = new ArrayList();

		RandomFigure firstFigure = new RandomFigure();

		Vector vFirst = new Vector();
		vFirst.add(new Point(0, 0));
		vFirst.add(new Point(1, 0));
		firstFigure.setPoints(vFirst);
		figures.add(firstFigure);

		RandomFigure secondFigure = new RandomFigure();
		Vector vSecond = new Vector();
		vSecond.add(new Point(0, 1));
		vSecond.add(new Point(0, 2));
		vSecond.add(new Point(1, 2));
		secondFigure.setPoints(vSecond);

		figures.add(secondFigure);

		Vector vTypes = new Vector();
		vTypes.addAll(LevelGenerator.ballTypes);
		Random r = new Random();

		firstFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));
		secondFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));

		ArrayList markers = new ArrayList();

		markers.add(new PlacedPiece(firstFigure,
				new LevelGenerator.Point(0, 0)));

		markers.add(new PlacedPiece(secondFigure,
				new LevelGenerator.Point(0, 0)));

		return new Level(grid, figures, markers);

	}

	/**
	 * Seven LEVEL_0 cells, all covered by the markers. The first figure at (1, 3) takes (1,3) and
	 * (2,3), the second at (1, -1) takes row 1 columns 0 to 2, and the third at (0, 2) takes (0,2)
	 * and (0,3).
	 */
	public static Level createLevelThree() {
		// create grid
		ArrayList<BallType> firstRow = new ArrayList();

		firstRow.add(BallType.SHADOW);
		firstRow.add(BallType.SHADOW);
		firstRow.add(BallType.LEVEL_0);
		firstRow.add(BallType.LEVEL_0);

		ArrayList<BallType> secondRow = new ArrayList();
		secondRow.add(BallType.LEVEL_0);
		secondRow.add(BallType.LEVEL_0);
		secondRow.add(BallType.LEVEL_0);
		secondRow.add(BallType.LEVEL_0);

		ArrayList<BallType> thirdRow = new ArrayList();
		thirdRow.add(BallType.SHADOW);
		thirdRow.add(BallType.SHADOW);
		thirdRow.add(BallType.SHADOW);
		thirdRow.add(BallType.LEVEL_0);

		ArrayList grid = new ArrayList();
		grid.add(firstRow);
		grid.add(secondRow);
		grid.add(thirdRow);

		ArrayList figures = new ArrayList();

		RandomFigure firstFigure = new RandomFigure();

		Vector vFirst = new Vector();
		vFirst.add(new Point(0, 0));
		vFirst.add(new Point(1, 0));
		firstFigure.setPoints(vFirst);
		figures.add(firstFigure);

		RandomFigure secondFigure = new RandomFigure();
		Vector vSecond = new Vector();
		vSecond.add(new Point(0, 1));
		vSecond.add(new Point(0, 2));
		vSecond.add(new Point(0, 3));
		secondFigure.setPoints(vSecond);

		figures.add(secondFigure);

		RandomFigure thirdFigure = new RandomFigure();
		Vector vThird = new Vector();
		vThird.add(new Point(0, 0));
		vThird.add(new Point(0, 1));
		thirdFigure.setPoints(vThird);
		figures.add(thirdFigure);

		Vector vTypes = new Vector();
		vTypes.addAll(LevelGenerator.ballTypes);
		Random r = new Random();

		firstFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));
		secondFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));
		thirdFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));

		ArrayList markers = new ArrayList();

		markers.add(new PlacedPiece(firstFigure,
				new LevelGenerator.Point(1, 3)));

		markers.add(new PlacedPiece(secondFigure,
				new LevelGenerator.Point(1, -1)));

		markers.add(new PlacedPiece(thirdFigure,
				new LevelGenerator.Point(0, 2)));

		return new Level(grid, figures, markers);

	}

	/**
	 * All six cells are open. The markers place the figures on (0,0)-(0,1), (1,0)-(1,1) and the
	 * vertical pair (0,2)-(1,2).
	 */
	public static Level createLevelFour() {
		// create grid
		ArrayList<BallType> firstRow = new ArrayList();

		firstRow.add(BallType.LEVEL_0);
		firstRow.add(BallType.LEVEL_0);
		firstRow.add(BallType.LEVEL_0);

		ArrayList<BallType> secondRow = new ArrayList();
		secondRow.add(BallType.LEVEL_0);
		secondRow.add(BallType.LEVEL_0);
		secondRow.add(BallType.LEVEL_0);

		ArrayList grid = new ArrayList();
		grid.add(firstRow);
		grid.add(secondRow);

		ArrayList figures = new ArrayList();

		RandomFigure firstFigure = new RandomFigure();

		Vector vFirst = new Vector();
		vFirst.add(new Point(0, 0));
		vFirst.add(new Point(0, 1));
		firstFigure.setPoints(vFirst);
		figures.add(firstFigure);

		RandomFigure secondFigure = new RandomFigure();
		Vector vSecond = new Vector();
		vSecond.add(new Point(0, 1));
		vSecond.add(new Point(0, 2));
		secondFigure.setPoints(vSecond);

		figures.add(secondFigure);

		RandomFigure thirdFigure = new RandomFigure();
		Vector vThird = new Vector();
		vThird.add(new Point(0, 0));
		vThird.add(new Point(1, 0));
		thirdFigure.setPoints(vThird);

		figures.add(thirdFigure);

		Vector vTypes = new Vector();
		vTypes.addAll(LevelGenerator.ballTypes);
		Random r = new Random();

		firstFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));
		secondFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));
		thirdFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));

		ArrayList markers = new ArrayList();

		markers.add(new PlacedPiece(firstFigure,
				new LevelGenerator.Point(0, 0)));
		markers.add(new PlacedPiece(secondFigure,
				new LevelGenerator.Point(1, -1)));
		markers.add(new PlacedPiece(thirdFigure,
				new LevelGenerator.Point(0, 2)));

		return new Level(grid, figures, markers);

	}

	/**
	 * Eight LEVEL_0 cells. The first figure at (1, 3) covers (1,3), (1,4) and (2,3), the second at
	 * (0, 2) covers (0,2) and (1,2), and the third at (1, -1) covers (1,0), (1,1) and (2,1).
	 */
	public static Level createLevelFive() {
		// create grid
		ArrayList<BallType> firstRow = new ArrayList();

		firstRow.add(BallType.SHADOW);
		firstRow.add(BallType.SHADOW);
		firstRow.add(BallType.LEVEL_0);
		firstRow.add(BallType.SHADOW);
		firstRow.add(BallType.SHADOW);

		ArrayList<BallType> secondRow = new ArrayList();
		secondRow.add(BallType.LEVEL_0);
		secondRow.add(BallType.LEVEL_0);
		secondRow.add(BallType.LEVEL_0);
		secondRow.add(BallType.LEVEL_0);
		secondRow.add(BallType.LEVEL_0);

		ArrayList<BallType> thirdRow = new ArrayList();
		thirdRow.add(BallType.SHADOW);
		thirdRow.add(BallType.LEVEL_0);
		thirdRow.add(BallType.SHADOW);
		thirdRow.add(BallType.LEVEL_0);
		thirdRow.add(BallType.SHADOW);

		ArrayList grid = new ArrayList();
		grid.add(firstRow);
		grid.add(secondRow);
		grid.add(thirdRow);

		ArrayList figures = new ArrayList();

		RandomFigure firstFigure = new RandomFigure();

		Vector vFirst = new Vector();
		vFirst.add(new Point(0, 0));
		vFirst.add(new Point(0, 1));
		vFirst.add(new Point(1, 0));
		firstFigure.setPoints(vFirst);
		figures.add(firstFigure);

		RandomFigure secondFigure = new RandomFigure();
		Vector vSecond = new Vector();
		vSecond.add(new Point(0, 0));
		vSecond.add(new Point(1, 0));
		secondFigure.setPoints(vSecond);

		figures.add(secondFigure);

		RandomFigure thirdFigure = new RandomFigure();
		Vector vThird = new Vector();
		vThird.add(new Point(0, 1));
		vThird.add(new Point(0, 2));
		vThird.add(new Point(1, 2));
		thirdFigure.setPoints(vThird);
		figures.add(thirdFigure);

		Vector vTypes = new Vector();
		vTypes.addAll(LevelGenerator.ballTypes);
		Random r = new Random();

		firstFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));
		secondFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));
		thirdFigure.setLevel((BallType) vTypes.remove(r.nextInt(
				vTypes.size())));

		ArrayList markers = new ArrayList();

		markers.add(new PlacedPiece(firstFigure,
				new LevelGenerator.Point(1, 3)));

		markers.add(new PlacedPiece(secondFigure,
				new LevelGenerator.Point(0, 2)));

		markers.add(new PlacedPiece(thirdFigure,
				new LevelGenerator.Point(1, -1)));

		return new Level(grid, figures, markers);

	}

	/**
	 * Writes the row count, column count and figure count, then every cell's BallType name row by
	 * row, then for each figure its type name, point count and row,col pairs, each value followed
	 * by a comma. If markers is not null, it adds their count and each serialize() result ended by
	 * ^. Level one starts 2,3,2, then six LEVEL_0 names, then the second figure's type name
	 * followed by 3,0,1,0,2,0,3,.
	 */
	public static String toLevelString(Level level) {
		ArrayList grid = level.getGrid();
		ArrayList figures = level.getFigures();

		// Despite the names, gridX counts rows and gridY counts columns, which is the order
		// parseLevel reads them back.
		int gridX = grid.size();
		// The column count comes from the first row, so an empty grid throws here, a longer row is
		// cut to this length and a shorter one throws.
		int gridY = ((ArrayList) grid.get(0)).size();
		int figuresCount = figures.size();

		String levelString = gridX + ",";
		levelString += gridY + ",";
		levelString += figuresCount + ",";
		for (int x = 0; x < gridX; x++) {

			for (int y = 0; y < gridY; y++) {

				levelString += ((BallType) ((ArrayList) grid.get(x)).get(y))
						.name() + ",";

			}
		}

		for (int i = 0; i < figuresCount; i++) {
			Figure figure = (Figure) figures.get(i);
			Vector points = figure.getPointList();
			levelString += figure.getLevel().name() + ",";
			levelString += points.size() + ",";

			for (int j = 0; j < points.size(); j++) {

				levelString += ((Point) points.get(j)).getRow() + ",";
				levelString += ((Point) points.get(j)).getCol() + ",";
			}

		}
		// A level without markers writes no marker section. parseLevel then finds nothing left
		// after the figures and leaves markers null.
		if (level.getMarkers() != null) {
			levelString += level.getMarkers().size() + ",";

			for (int i = 0; i < level.getMarkers().size(); i++) {
				levelString += ((PlacedPiece) level.getMarkers().get(i))
						.serialize() + "^";

			}
		}

		return levelString;
	}

	/**
	 * A string that fails to parse gives null with no fallback. The per-key layout carries no
	 * markers, so a level read from it gets an empty marker list.
	 */
	public static Level loadLevel(GameSettings settings) {

		if (settings.readString(LEVEL_STRING_PREF_PARAM, null) != null) {
			return parseLevel(settings
					.readString(LEVEL_STRING_PREF_PARAM, null));
		}

		int gridX = settings.getInt(GRIDX_PREF_PARAM, -1);
		int gridY = settings.getInt(GRIDY_PREF_PARAM, -1);
		int figureCount = settings.getInt(FIGURECOUNT_PREF_PARAM, -1);

		if (gridX == -1)
			return LevelGenerator.getTutorialLevel();
		ArrayList grid = new ArrayList();
		ArrayList figures = new ArrayList();

		for (int i = 0; i < gridX; i++) {

			ArrayList<BallType> row = new ArrayList(gridY);

			for (int j = 0; j < gridY; j++) {
				// Each cell comes from a key such as BoxBlocks.type.1.2 for row 1, column 2. A
				// missing key hands null to BallType.fromName.
				row.add(BallType.fromName(settings.readString(
						GRID_PREF_PARAM + i + "." + j, null)));
			}
			grid.add(row);
		}
		// A missing figure count stays -1, so no figures are read. A missing point count, row or
		// column defaults to 0.
		for (int i = 0; i < figureCount; i++) {
			RandomFigure figure = new RandomFigure();
			Vector points = new Vector();
			figure.setLevel(BallType.fromName(settings.readString(
					FIGURE_PREF_PARAM + i + ".type", null)));
			int psize = settings.getInt(FIGURE_PREF_PARAM + i + ".pointssize", 0);
			for (int j = 0; j < psize; j++) {
				int row = settings.getInt(FIGURE_PREF_PARAM + i + ".points." + j + ".row", 0);
				int col = settings.getInt(FIGURE_PREF_PARAM + i + ".points." + j + ".col", 0);
				points.add(new Point(row, col));
			}

			figure.setPoints(points);

			figures.add(figure);
		}

		return new Level(grid, figures, new ArrayList());
	}

	/**
	 * Reads values in the order toLevelString writes them, each time taking the text before the
	 * next comma and then dropping it together with that comma. Any failure in the counts, grid or
	 * figures prints the trace and returns null. A failure in the marker section only sets markers
	 * to null and keeps the grid and figures.
	 */
	public static Level parseLevel(String levelString) {
		try {
			int gridX = Integer.parseInt(levelString.substring(0,
					levelString.indexOf(",")));
			levelString = levelString.substring(levelString.indexOf(",") + 1);
			int gridY = Integer.parseInt(levelString.substring(0, levelString
					.indexOf(",")));
			levelString = levelString.substring(levelString.indexOf(",") + 1);
			int figureCount = Integer.parseInt(levelString.substring(0,
					levelString.indexOf(",")));
			levelString = levelString.substring(levelString.indexOf(",") + 1);

			// A row count of -1 gives null, matching the -1 default that loadLevel treats as no
			// saved grid.
			if (gridX == -1)
				return null;
			ArrayList grid = new ArrayList();
			ArrayList figures = new ArrayList();

			for (int i = 0; i < gridX; i++) {

				ArrayList<BallType> row = new ArrayList(gridY);

				for (int j = 0; j < gridY; j++) {
					row.add(BallType.fromName(levelString.substring(0, levelString
							.indexOf(","))));
					levelString = levelString.substring(levelString
							.indexOf(",") + 1);
				}
				grid.add(row);
			}
			for (int i = 0; i < figureCount; i++) {
				RandomFigure figure = new RandomFigure();
				Vector points = new Vector();
				// read figure type!
				BallType ft = BallType.fromName(levelString.substring(0, levelString
						.indexOf(",")));
				levelString = levelString.substring(levelString.indexOf(",") + 1);
				figure.setLevel(ft);

				int psize = Integer.parseInt(levelString.substring(0, levelString.indexOf(",")));
				levelString = levelString.substring(levelString.indexOf(",") + 1);

				for (int j = 0; j < psize; j++) {
					int row = Integer.parseInt(levelString.substring(0,
							levelString.indexOf(",")));
					levelString = levelString.substring(levelString
							.indexOf(",") + 1);
					int col = Integer.parseInt(levelString.substring(0,
							levelString.indexOf(",")));
					levelString = levelString.substring(levelString
							.indexOf(",") + 1);
					points.add(new Point(row, col));
				}

				figure.setPoints(points);

				figures.add(figure);
			}

			ArrayList markers = null;

			// A remaining comma means a marker count follows. After the last figure, a string
			// written without markers is empty here.
			if (levelString.indexOf(",") != -1) {

				try {
					int markersCount = Integer.parseInt(levelString.substring(
							0, levelString.indexOf(",")));
					levelString = levelString
							.substring(levelString.indexOf(",") + 1);

					markers = new ArrayList();

					// Markers are cut at each ^, not at commas, so a serialized marker may itself
					// contain commas.
					for (int i = 0; i < markersCount; i++) {
						String markerString = levelString.substring(0,
								levelString.indexOf("^"));
						levelString = levelString.substring(levelString
								.indexOf("^") + 1);
						markers.add(PlacedPiece.parse(markerString));

					}

				} catch (Exception e) {
					e.printStackTrace();
					markers = null;
				}

			}
			return new Level(grid, figures, markers);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	private static final String GRID_PREF_PARAM = "BoxBlocks.type.";
	private static final String GRIDX_PREF_PARAM = "BoxBlocks.x";
	private static final String LEVEL_STRING_PREF_PARAM = "BoxBlocks.LevelString";
	private static final String GRIDY_PREF_PARAM = "BoxBlocks.y";
	private static final String FIGURE_PREF_PARAM = "BoxBlocks.figure.";
	private static final String FIGURECOUNT_PREF_PARAM = "BoxBlocks.c";

	/**
	 * Only the string key is written, and loadLevel checks it first. Any per-key values stay as
	 * they were and are ignored while the string exists.
	 */
	public static void saveLevel(GameSettings settings, Level createLevelTwo) {

		settings.putString(LEVEL_STRING_PREF_PARAM,
				toLevelString(createLevelTwo));

	}

}
