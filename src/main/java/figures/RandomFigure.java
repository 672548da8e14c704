/*
 * Grows a random connected figure cell by cell from (0,0) on a grid where each cell has an up and
 * a down neighbour, one horizontal neighbour chosen by the parity of x+y, and optionally the four
 * diagonals. generate repeatedly asks getNeighbors for free cells next to the figure inside a
 * bounding box and picks one at random. It then shifts the result so no coordinate is negative
 * while each cell keeps its parity, and stores it through setPoints.
 */
package figures;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import grid.Point;

public class RandomFigure extends Figure {
    /**
     * size counts cells including the start, so a size of 1 or less returns just (0,0). A cell
     * next to several figure cells appears several times in the candidate list and is
     * proportionally more likely to be picked.
     */
    public static Figure generate(int size, boolean sidesOnly) {
        Vector vector = new Vector();
        int dy = 0;
        Point point = new Point(0, 0);
        Random random = new Random();
        vector.add(point);
        int count = 1;
        while (count < size) {
            Vector neighbors = getNeighbors(vector, sidesOnly);
            vector.add((Point) neighbors.get(random.nextInt(neighbors.size())));
            count++;
        }
        Vector shifted = new Vector();
        Iterator it = vector.iterator();
        int offsetY = 0;
        int dx = 0;
        while (it.hasNext()) {
            Point current = (Point) it.next();
            if (current.getY() < offsetY) {
                offsetY = current.getY();
            }
            if (current.getX() < dx) {
                dx = current.getX();
            }
        }
        // shift the points so that no coordinate is negative
        int offsetX;
        // offsetX and offsetY become the amounts subtracted from x and y. When both minima are
        // negative, both offsets start at the larger, less negative, minimum and the gap to the
        // other is carried in dx or dy; otherwise each offset starts at 0 and the gap is its own
        // minimum.
        if (offsetY < 0 && dx < 0) {
            if (offsetY >= dx) {
                dx -= offsetY;
                offsetX = offsetY;
            } else {
                offsetY -= dx;
                offsetX = dx;
                dx = 0;
                dy = offsetY;
                offsetY = offsetX;
            }
        } else {
            offsetX = 0;
            dy = offsetY;
            offsetY = offsetX;
        }
        // An odd gap is widened by one, so offsetX and offsetY always differ by an even amount and
        // x+y keeps its parity. Example: minimum x -2 and minimum y -1 give offsets -3 and -1, a
        // shift of (+3,+1); minimum y -1 alone gives offsetY -2, a shift of 2 in y.
        if (dy < 0) {
            offsetY += (dy * (-1) + 2) % 2 != 0 ? dy - 1 : dy;
        }
        if (dx < 0) {
            offsetX += (dx * (-1) + 2) % 2 != 0 ? dx - 1 : dx;
        }
        Iterator shiftIt = vector.iterator();
        while (shiftIt.hasNext()) {
            Point source = (Point) shiftIt.next();
            shifted.add(new Point(source.getX() + (offsetX * (-1)), source.getY() + (offsetY * (-1))));
        }
        RandomFigure randomFigure = new RandomFigure();
        randomFigure.setPoints(shifted);
        return randomFigure;
    }

    /**
     * Returns cells next to the figure that lie inside a bounding box and are not taken. The box
     * starts at 0..0 on each axis and grows with the points, and whenever its width or height is
     * under 3 after a point it widens by one on both sides. A lone (0,0) gets bounds -1..1 and
     * yields (0,-1), (0,1) and (1,0).
     */
    private static Vector getNeighbors(Vector vector, boolean sidesOnly) {
        Iterator it = vector.iterator();
        int minX = 0;
        int maxX = 0;
        int minY = 0;
        int maxY = 0;
        while (it.hasNext()) {
            Point point = (Point) it.next();
            if (point.getX() < minX) {
                minX = point.getX();
            }
            if (point.getX() > maxX) {
                maxX = point.getX();
            }
            if (point.getY() < minY) {
                minY = point.getY();
            }
            if (point.getY() > maxY) {
                maxY = point.getY();
            }
            // the allowed area grows while it is still narrow
            if ((minX * (-1)) + maxX + 2 < 5) {
                minX--;
                maxX++;
            }
            if ((minY * (-1)) + maxY + 2 < 5) {
                minY--;
                maxY++;
            }
        }
        Vector candidates = new Vector();
        Iterator pointIt = vector.iterator();
        while (pointIt.hasNext()) {
            Point point = (Point) pointIt.next();
            if (point.getY() - 1 >= minY) {
                candidates.add(new Point(point.getX(), point.getY() - 1));
            }
            if (point.getY() + 1 <= maxY) {
                candidates.add(new Point(point.getX(), point.getY() + 1));
            }
            // Cells with x+y even get their right neighbour and the others their left one; the
            // test holds for negative coordinates too, since Java gives 0 for any even number % 2.
            if (((point.getX() + 2) % 2 == 0 && (point.getY() + 2) % 2 == 0) || ((point.getX() + 1) % 2 == 0 && (point.getY() + 1) % 2 == 0)) {
                if (point.getX() + 1 <= maxX) {
                    candidates.add(new Point(point.getX() + 1, point.getY()));
                }
            } else if (point.getX() - 1 >= minX) {
                candidates.add(new Point(point.getX() - 1, point.getY()));
            }
            if (!sidesOnly) {
                if (point.getY() - 1 >= minY && point.getX() - 1 >= minX) {
                    candidates.add(new Point(point.getX() - 1, point.getY() - 1));
                }
                if (point.getX() - 1 >= minX && point.getY() + 1 <= maxY) {
                    candidates.add(new Point(point.getX() - 1, point.getY() + 1));
                }
                if (point.getY() + 1 <= maxY && point.getX() + 1 <= maxX) {
                    candidates.add(new Point(point.getX() + 1, point.getY() + 1));
                }
                if (point.getX() + 1 <= maxX && point.getY() - 1 >= minY) {
                    candidates.add(new Point(point.getX() + 1, point.getY() - 1));
                }
            }
        }
        // Candidates that coincide with a figure cell are removed, while free cells listed more
        // than once stay.
        Vector occupied = new Vector();
        Iterator candidateIt = candidates.iterator();
        while (candidateIt.hasNext()) {
            Point candidate = (Point) candidateIt.next();
            Iterator existingIt = vector.iterator();
            while (existingIt.hasNext()) {
                Point existing = (Point) existingIt.next();
                if (candidate.getY() == existing.getY() && candidate.getX() == existing.getX()) {
                    occupied.add(candidate);
                }
            }
        }
        candidates.removeAll(occupied);
        return candidates;
    }

    @Override
    protected void initPoints() {
        this.points = new Vector();
    }

    /**
     * Copies the given points into the figure's own vector instead of keeping the caller's vector.
     */
    public void setPoints(Vector vector) {
        this.points.clear();
        this.points.addAll(vector);
    }
}
