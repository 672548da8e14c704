/*
 * Builds puzzle levels on an int[][] of per-cell occupancy counts, where pieces are anchored only
 * on cells whose x+y is even. getLevel returns fixed levels for the first five gem counts and
 * otherwise calls generateLevel. generateLevel takes a figure count from ProcessSampler, sizes a
 * board and retries placePieces: the first figure goes near the centre and each other one goes to
 * a random best-scoring spot touching pieces already marked. A full layout is cropped by
 * trimEmptyEdges, which also shifts every piece's position into the cropped frame, and is wrapped
 * in a Level.
 */
package app.levelgen;

import app.ads2.DataProvider;
import com.obbevel.common.ui.BallType;
import figures.Figure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

public abstract class LevelGenerator {
	/**
	 * A shared pool of eight types. createPieces draws from a copy without replacement, so figures
	 * in one level get distinct types and a level holds at most eight.
	 */
	public static Set ballTypes = new HashSet();

	static {
		ballTypes.add(BallType.BALL_1);
		ballTypes.add(BallType.BALL_2);
		ballTypes.add(BallType.BALL_3);
		ballTypes.add(BallType.BALL_4);
		ballTypes.add(BallType.BALL_5);
		ballTypes.add(BallType.BONUS_0);
		ballTypes.add(BallType.BONUS_1);
		ballTypes.add(BallType.BONUS_2);
	}

	public static class Point {
		public int x;
		public int y;
		
		public Point(int pX, int pY) {
			x = pX;
			y = pY;
		}
		
		/**
		 * Parses the toKeyString form, e.g. "3.7" gives x=3, y=7; a string without a dot makes
		 * substring throw.
		 */
		public static Point parse(String pS) {
			String xS = pS.substring(0,pS.indexOf("."));
			String yS = pS.substring(pS.indexOf(".")+1);
			return new Point(Integer.parseInt(xS), Integer.parseInt(yS));
		}
		void setX(int pX) {
			x = pX;
		}
		void setY(int pY) {
			y = pY;
		}
		public String toKeyString() {
			return x + "." + y;
		}
		public String toString() {
			return "X="+x+",Y="+y;			
		}
	}

	/**
	 * Increments rather than sets each cell, so an overlap shows as a count above 1; callers must
	 * already know every covered cell is inside the field.
	 */
	private static void markOccupied(final int[][] pField, Figure pFigure, Point pTopLeft) {
		final Vector<grid.Point> points = pFigure.getPointList();
		for (grid.Point point : points) {
			pField[pTopLeft.x + point.getX()][pTopLeft.y + point.getY()]++;
		}
	}
	
	/**
	 * Crops leading blank rows and columns and trailing blank columns, and turns counts into rows
	 * of BallType: exactly 1 becomes LEVEL_0 and anything else SHADOW. Shifts each PlacedPiece
	 * position in pShapes in place.
	 */
	private static ArrayList trimEmptyEdges(int[][] pField, ArrayList pShapes) {
		ArrayList rv = new ArrayList();
		// now find top,left corner
		int topLeftX = 0;
		for (; topLeftX < pField.length; ++topLeftX) {
			boolean rowBlank = true;
			for (int i = 0; i < pField[topLeftX].length; ++i) {
				if (pField[topLeftX][i] > 0) {
					rowBlank = false;
					break;
				}
			}
			if (!rowBlank)
				break;
		}

		int topLeftY = 0;
		for (; topLeftY < pField[0].length; ++topLeftY) {
			boolean colBlank = true;
			for (int i = 0; i < pField.length; ++i) {
				if (pField[i][topLeftY] != 0) {
					colBlank = false;
					break;
				}
			}
			if (!colBlank)
				break;
		}
		
		// Example: the first used row is 3 and the first used column is 2, summing to 5, so
		// topLeftX drops to 2 and even anchors stay even after the shift.
		if ( (topLeftX + topLeftY + 2) % 2 != 0) {
			// keep the combined offset even so the cell grid stays aligned
			if (topLeftX > topLeftY) {
				topLeftX--;
			} else {
				topLeftY--;
			}
		}
		
		for (int i = topLeftX; i < pField.length; ++i) {
			ArrayList newRow = new ArrayList();
			boolean bEmpty = true;
			for (int j = topLeftY; j < pField[i].length; ++j) {
				if(pField[i][j] == 1) {
					newRow.add(BallType.LEVEL_0);
				} else {
					newRow.add(BallType.SHADOW);
				}
				if (pField[i][j] > 0) {
					bEmpty = false;
				}
			}
			// Blank rows are dropped except the first two, which keeps a blank row that the parity
			// step added.
			if (!bEmpty || i < topLeftX + 2)
				rv.add(newRow);
		}

		if (rv.size() > 0) {
			// Walks the columns from the right, removing each column that is SHADOW in every row,
			// and stops at the first column that holds a ball.
			for (int c = ((ArrayList)rv.get(0)).size()-1; c > -1; c--) {
				boolean isAllShadow = true;
				for (int r = 0; r < rv.size();++r) {
					if (((ArrayList)rv.get(r)).get(c) != BallType.SHADOW) {
						isAllShadow = false;
						break;
					}
				}
				if (!isAllShadow) break;
				for (int r = 0; r < rv.size();++r) {
					((ArrayList)rv.get(r)).remove(c);
				}
			}
		}

		for (Iterator iter = pShapes.iterator(); iter.hasNext();) {
			PlacedPiece piece = (PlacedPiece) iter.next();
			piece.getPosition().setX(piece.getPosition().x - topLeftX);
			piece.getPosition().setY(piece.getPosition().y - topLeftY);
		}
		
		return rv;
	}

	private static ArrayList createPieces(int pCount) {
		Vector shapeTypes = new Vector();
		shapeTypes.addAll(ballTypes);
		
		final ArrayList pieces = new ArrayList(pCount);
		final Random rand = new Random();
		for (int i = 0; i < pCount; ++i) {
			final Figure figure = Figure.createRandomFigure();
			figure.setLevel((BallType) shapeTypes.remove(rand
					.nextInt(shapeTypes.size())));
			pieces.add(figure);
		}
		return pieces;
	}


	/**
	 * Tries up to 100 times at the sampled count and board size, then up to 20 times on a 7-wide
	 * board with fewer figures, then once with fewer still, and throws IllegalStateException if
	 * all fail. shapes2 snapshots the full list before placePieces empties it.
	 */
	private static Level generateLevel() {
		// generate piece types
		
		int[][] field = null;
		int attemptsLeft = 100;
		int figureCount = ProcessSampler.computeTargetCount();
		int boardWidth = pickBoardSize(figureCount);
		// Example: width 8 gives (int)(8*1.732) = 13.
		int boardHeight = (int)(boardWidth*Math.sqrt(3));

		ArrayList pieces;
		ArrayList shapes = new ArrayList();
		ArrayList shapes2 = new ArrayList();
		do {
			pieces = createPieces(figureCount);
			shapes2 = (ArrayList) pieces.clone();
			field = new int[boardWidth][boardHeight];
			shapes = placePieces(field, pieces, false);
			// placePieces removes each figure it places, so an empty list means all of them
			// fitted.
			if (pieces.size() == 0) {
				return new Level(trimEmptyEdges(field, shapes), shapes2, shapes);				
			}
			attemptsLeft--;
		} while (pieces.size() > 0 && attemptsLeft > 0);

		int hBoardWidth = 7;
		int hBoardHeight = (int)(hBoardWidth*Math.sqrt(3));
		
		int hFigureCount = figureCount > 7 ? figureCount - 3 : figureCount - 1;
		attemptsLeft = 20;
		do {
			pieces = createPieces(hFigureCount);
			shapes2 = (ArrayList) pieces.clone();
			field = new int[hBoardWidth][hBoardHeight];
			shapes = placePieces(field, pieces, false);
			if (pieces.size() == 0) {
				return new Level(trimEmptyEdges(field, shapes), shapes2, shapes);				
			}
			attemptsLeft--;
		} while (pieces.size() > 0 && attemptsLeft > 0);
		
		
		if (pieces.size() > 0 ) {
			hFigureCount = hFigureCount > 6 ? hFigureCount - 2 : hFigureCount - 1;
			pieces = createPieces(hFigureCount);
			shapes2 = (ArrayList) pieces.clone();
			field = new int[hBoardWidth][hBoardHeight];
			shapes = placePieces(field, pieces, false);
			if (shapes != null)
				return new Level(trimEmptyEdges(field, shapes), shapes2, shapes);
		}
		
		throw new IllegalStateException("Can't gen level");
	}

	/**
	 * Places the figure at index 0 at the centre, then the rest from the last index down, removing
	 * each placed figure from pPieces. Returns null at the first figure with no valid spot,
	 * leaving the unplaced ones in the list.
	 */
	private static ArrayList placePieces(int[][] pField, ArrayList pPieces, boolean pFullBall) {
		ArrayList pieceList = new ArrayList();

		Point pos = computeCenterOffset(pField, (Figure) pPieces.get(0));
		if (pos.x < 0 || pos.y < 0)
			return null;

		markOccupied(pField, (Figure) pPieces.get(0), pos);
		pieceList.add(new PlacedPiece((Figure) pPieces.get(0), pos));
		pPieces.remove(0);
		
		for (int i = pPieces.size() - 1; i >= 0; --i) {
			pos = findBestPosition(pField, (Figure) pPieces.get(i), pFullBall);
			if (pos != null && pos.x >= 0 && pos.y >= 0) {
				markOccupied(pField, (Figure) pPieces.get(i), pos);
				pieceList.add(new PlacedPiece((Figure) pPieces
						.get(i), pos));
				pPieces.remove(i);				
			} else {
				return null;
			}
		}
		
		return pieceList;
	}

    public static Level getTutorialLevel() {
       return LevelPrefetcher.getLevel();
    }

	/**
	 * Gem counts 0 to 4 select fixed levels. Any exception, including a failed generation, makes
	 * it call itself again.
	 */
	public static Level getLevel() {
	  try {
        if (DataProvider.getInstance().getGems() == 0) {
          return LevelFactory.createLevelOne();
        }

        if (DataProvider.getInstance().getGems() == 1) {
          return LevelFactory.createLevelTwo();
        }

        if (DataProvider.getInstance().getGems() == 2) {
          return LevelFactory.createLevelThree();
        }

        if (DataProvider.getInstance().getGems() == 3) {
          return LevelFactory.createLevelFour();
        }

        if (DataProvider.getInstance().getGems() == 4) {
          return LevelFactory.createLevelFive();
        }
        return generateLevel();
      } catch (Exception e) {
        return getLevel();
      }

	}

	/**
	 * Only even-parity cells are scored. A first best needs a mark above 0, and ties compare
	 * against bestMark, which is -1 until then, so a spot touching no occupied cell never wins.
	 * Tied spots are kept and one is picked uniformly.
	 */
	private static Point findBestPosition(final int[][] pField, Figure pFigure, boolean onlyFull) {
		Vector bestPosition = new Vector();
		
		int bestMark = -1;
		for (int i = 0; i < pField.length; ++i) {
			for (int j = 0; j < pField[i].length; ++j) {
				if ((i + j + 2) % 2 != 0) {
					continue;	
				}
				int mark = scorePlacement(pField, i, j, pFigure, onlyFull);
				if (mark > 0 && (mark > bestMark || bestMark == -1)) {
					bestPosition.removeAllElements();
					bestPosition.add(new Point(i, j));
					bestMark = mark;
				} else if (mark != -1 && mark == bestMark) {
					bestPosition.add(new Point(i, j));
				}
			}
		}
		if (bestPosition.size() == 0)
			return null;
		int index = (int) (bestPosition.size() * Math.random());
		return (Point) bestPosition.get(index);
	}

	private static Point computeShapeSize(Figure pFigure) {
		int maxX = 0;
		int maxY = 0;
		Vector points = pFigure.getPointList();
		for (Iterator iter = points.iterator(); iter.hasNext();) {
			grid.Point point = (grid.Point) iter.next();
			if (point.getX() > maxX)
				maxX = point.getX();
			if (point.getY() > maxY)
				maxY = point.getY();
		}
		return new Point(maxX, maxY);
	}
	
	/**
	 * Example: an 8x13 field and a shape reaching (2,1) give (3,6), and the odd sum moves y to 7.
	 */
	private static Point computeCenterOffset(int[][] pField, Figure pFigure) {
		final Point shapeSize = computeShapeSize(pFigure);
		int offsetX = (pField.length - shapeSize.x) / 2;
		int offsetY = (pField[0].length- shapeSize.y) / 2;
		if ( (offsetX + offsetY + 2) % 2 != 0) {
			offsetY++;
		}
		return new Point(offsetX, offsetY);
	}
	
	private static int pickBoardSize(int pFigureCount) {
		// Used only for five figures, where it picks 7 or 6 with equal chance.
		boolean bSmall = ((int)(Math.random() * 2) == 1);
		if (pFigureCount <=3)
			return 5;
		if (pFigureCount == 4)
			return 6;
		if (pFigureCount == 5)
			return bSmall ? 7 : 6;
		if (pFigureCount == 6)
			return 7;
		return 8;
	}
	
	/**
	 * Counts occupied cells among the cells above and below plus one horizontal neighbour: x+1
	 * when x and y share parity, x-1 when they differ.
	 */
	private static int countNeighbors(int[][] pField, int pX, int pY) {
		int rv = 0;
		if (pY - 1 >= 0) {
			rv += pField[pX][pY - 1] > 0 ? 1 : 0;
		}
		if (pY + 1 < pField[pX].length) {
			rv += pField[pX][pY + 1] > 0 ? 1 : 0;			
		}
		if (((pX+2) % 2 == 0 && (pY+2) % 2 == 0) || ((pX+1)%2 == 0 && (pY+1)%2 == 0) ) {
			if (pX + 1 < pField.length) {
				rv += pField[pX + 1][pY] > 0 ? 1 : 0;
			}
		}
		if (((pX+2) % 2 == 0 && (pY+1) % 2 == 0) || ((pX+1)%2 == 0 && (pY+2)%2 == 0) ) {
			if (pX - 1 >= 0) {
				rv += pField[pX - 1][pY] > 0 ? 1 : 0;
			}
		}
		return rv;
	}
	
	/**
	 * Sums neighbour counts over the figure's cells, or returns -1 if a cell passes the right or
	 * bottom edge or hits an occupied cell; with onlyFull, only a count above 4 blocks. The
	 * figure's own cells are not yet marked, so only earlier pieces score.
	 */
	private static int scorePlacement(final int[][] pField, int pX, int pY, Figure pFigure, boolean onlyFull) {
		int rv = 0;
		final Vector points = pFigure.getPointList();
		for (Iterator iter = points.iterator(); iter.hasNext();) {
			grid.Point point = (grid.Point) iter.next();
			if (point.getX()+pX >= pField.length) {
				return -1;
			}
			if (point.getY()+pY >= pField[0].length) {
				return -1;
			}
			if (onlyFull && pField[point.getX() + pX][point.getY() + pY] > 4) {
				return -1;
			}
        try {
          if (!onlyFull && pField[point.getX() + pX][point.getY() + pY] > 0) {
            return -1;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        rv += countNeighbors(pField, point.getX()+pX, point.getY()+pY);
		}
		return rv;
	}
	
}
