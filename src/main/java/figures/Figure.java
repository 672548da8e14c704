/*
 * Holds a figure as a vector of grid points with an optional BallType level. Figures are built
 * either by parsing a comma list or by choosing a size from the player's token count and handing
 * it to RandomFigure.generate; both paths return a RandomFigure, whose initPoints and setPoints
 * fill the points vector. matches compares two figures by their points and level. getScaledPoints
 * caches a copy moved one row when no point lies at y 0, and serialize writes the form that
 * fromString reads.
 */
package figures;

import com.obbevel.common.ui.BallType;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import app.ads2.DataProvider;
import grid.Point;

public abstract class Figure {
    /**
     * Shared by every Figure for the size and neighbour-mode draws in createRandomFigure.
     */
    static Random random = new Random();
    BallType level;
    boolean locked;
    Vector points;
    Vector scaledPoints;

    public Figure() {
        this.locked = false;
        this.points = new Vector();
        // initPoints runs from this constructor, so a subclass override executes before that
        // subclass's own field initializers; RandomFigure replaces the vector created just above.
        initPoints();
    }

    /**
     * Reads "LEVEL,count,x,y,...,": the level name up to the first comma, then the count, then
     * count x,y pairs each closed by a comma, and anything after the last pair is ignored.
     * "LEVEL_0,2,0,0,1,0," gives points (0,0) and (1,0). A missing comma makes indexOf return -1
     * so substring throws, and a non-number throws NumberFormatException.
     */
    public static Figure fromString(String str) {
        RandomFigure randomFigure = new RandomFigure();
        Vector vector = new Vector();
        BallType level = BallType.fromName(str.substring(0, str.indexOf(",")));
        String rest = str.substring(str.indexOf(",") + 1);
        randomFigure.setLevel(level);
        int count = Integer.parseInt(rest.substring(0, rest.indexOf(",")));
        String remaining = rest.substring(rest.indexOf(",") + 1);
        for (int i = 0; i < count; i++) {
            int x = Integer.parseInt(remaining.substring(0, remaining.indexOf(",")));
            String afterX = remaining.substring(remaining.indexOf(",") + 1);
            int y = Integer.parseInt(afterX.substring(0, afterX.indexOf(",")));
            remaining = afterX.substring(afterX.indexOf(",") + 1);
            vector.add(new Point(x, y));
        }
        randomFigure.setPoints(vector);
        return randomFigure;
    }

    public static Figure createRandomFigure() {
        // Smaller token counts give smaller figures: under 5 the size is 2 or 3, under 15 it is 3
        // or 4, under 150 it is 4 or 5, all with side neighbours only.
        if (DataProvider.getInstance().getTokens() < 5) {
            return RandomFigure.generate(random.nextInt(2) + 2, true);
        }
        if (DataProvider.getInstance().getTokens() < 15) {
            return RandomFigure.generate(random.nextInt(2) + 3, true);
        }
        if (DataProvider.getInstance().getTokens() < 150) {
            return RandomFigure.generate(random.nextInt(2) + 4, true);
        }
        if (DataProvider.getInstance().getTokens() < 400) {
            // Draws 4, 5 or 6; a 6 survives only when nextInt(10) gives 0 or 1 and otherwise
            // becomes 5, so 6 comes out with chance 1/3 × 2/10.
            int size = random.nextInt(3) + 4;
            return RandomFigure.generate(size <= 5 ? size : random.nextInt(10) > 1 ? 5 : size, true);
        }
        if (DataProvider.getInstance().getTokens() < 1000) {
            int size = random.nextInt(4) + 3;
            // From here a drawn 3 is usually raised to 4; in this tier it stays 3 only when
            // nextInt(100) gives 0 to 25, 26 chances in 100.
            if (size == 3 && random.nextInt(100) > 25) {
                size = 4;
            }
            return RandomFigure.generate(size <= 5 ? size : random.nextInt(100) > 25 ? 5 : size, true);
        }
        if (DataProvider.getInstance().getTokens() < 2000) {
            int size = random.nextInt(5) + 3;
            if (size == 3 && random.nextInt(100) > 25) {
                size = 4;
            }
            return RandomFigure.generate(size <= 5 ? size : random.nextInt(10) > 2 ? 5 : size, true);
        }
        if (DataProvider.getInstance().getTokens() < 4000) {
            int size = random.nextInt(6) + 3;
            if (size == 3 && random.nextInt(100) > 30) {
                size = 4;
            }
            return RandomFigure.generate(size <= 5 ? size : random.nextInt(100) > 35 ? 5 : size, true);
        }
        if (DataProvider.getInstance().getTokens() < 10000) {
            int size = random.nextInt(6) + 3;
            if (size == 3 && random.nextInt(100) > 35) {
                size = 4;
            }
            // From 4000 tokens on, the second argument varies too: sides-only figures come with
            // chance 8/10 here, 6/10 below 15000 and 5/10 after that, and the others may also grow
            // diagonally.
            return RandomFigure.generate(size <= 5 ? size : random.nextInt(10) > 3 ? 5 : size, random.nextInt(10) >= 2);
        }
        if (DataProvider.getInstance().getTokens() < 15000) {
            int size = random.nextInt(6) + 3;
            if (size == 3 && random.nextInt(100) > 40) {
                size = 4;
            }
            return RandomFigure.generate(size <= 5 ? size : random.nextInt(100) > 45 ? 5 : size, random.nextInt(10) >= 4);
        }
        // At 15000 tokens and above, sizes run 3 to 8, and any size over 5 is kept only when
        // nextInt(10) gives 0 to 4, otherwise it becomes 5.
        int size = random.nextInt(6) + 3;
        if (size == 3 && random.nextInt(100) > 40) {
            size = 4;
        }
        return RandomFigure.generate(size <= 5 ? size : random.nextInt(10) > 4 ? 5 : size, random.nextInt(10) >= 5);
    }

    /**
     * Needs equal point counts, then checks that each of this figure's points has a point in the
     * other for which isSameAs holds. Levels agree when either raw level field is null or both are
     * equal, so a figure without a level matches any level.
     */
    public boolean matches(Figure figure) {
        int size = this.points.size();
        int otherSize = figure.getPointList().size();
        if (size != otherSize) {
            return false;
        }
        Iterator it = this.points.iterator();
        while (it.hasNext()) {
            Point point = (Point) it.next();
            Iterator otherIt = figure.getPointList().iterator();
            boolean found = false;
            while (otherIt.hasNext()) {
                if (point.isSameAs((Point) otherIt.next())) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        BallType level = this.level;
        return level == null || figure.level == null || level.equals(figure.getLevel());
    }

    /**
     * Built on the first call and cached, so later changes to points do not show here. With no
     * point at y 0 each y drops by one, so (0,1),(1,1) become (0,0),(1,0); an empty figure takes
     * that branch too and yields an empty vector.
     */
    public Vector getScaledPoints() {
        if (this.scaledPoints == null) {
            Point offset = new Point(0, 0);
            Iterator it = this.points.iterator();
            boolean hasZeroY = false;
            while (it.hasNext()) {
                if (((Point) it.next()).getY() == 0) {
                    hasZeroY = true;
                }
            }
            if (!hasZeroY) {
                offset = new Point(0, -1);
            }
            this.scaledPoints = new Vector();
            Iterator pointIt = this.points.iterator();
            while (pointIt.hasNext()) {
                Point point = (Point) pointIt.next();
                this.scaledPoints.add(new Point(point.getX() + offset.getX(), point.getY() + offset.getY()));
            }
        }
        return this.scaledPoints;
    }

    protected abstract void initPoints();

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLevel(BallType level) {
        this.level = level;
    }

    /**
     * Writes the comma list read by fromString, then each point again as "x.y;". BallType LEVEL_0
     * with (0,0),(1,0) gives "LEVEL_0,2,0,0,1,0,0.0;1.0;". A null level writes the default.
     */
    public String serialize() {
        String str = getLevel().name() + ",";
        String result = (str + this.points.size()) + ",";
        for (int i = 0; i < this.points.size(); i++) {
            result = result + ((Point) this.points.get(i)).getX() + ",";
            result = result + ((Point) this.points.get(i)).getY() + ",";
        }
        Iterator it = this.points.iterator();
        while (it.hasNext()) {
            Point point = (Point) it.next();
            result = result + point.getX() + ".";
            result = result + point.getY() + ";";
        }
        return result;
    }

    @Override
    public String toString() {
        return "Figure " + getPointCount() + " points=" + getPointList();
    }

    public BallType getDefaultLevel() {
        return BallType.LEVEL_0;
    }

    /**
     * getPoints and getPointList both return the live vector, so a caller that edits it edits this
     * figure, though not a getScaledPoints result that was already cached.
     */
    public Vector getPoints() {
        return this.points;
    }

    public Vector getPointList() {
        return this.points;
    }

    public BallType getLevel() {
        BallType level = this.level;
        return level != null ? level : getDefaultLevel();
    }

    public int getPointCount() {
        return this.points.size();
    }

    /**
     * Both scans return true for a figure with no points.
     */
    public boolean hasNoZeroY() {
        Iterator it = getPoints().iterator();
        while (it.hasNext()) {
            if (((Point) it.next()).getY() == 0) {
                return false;
            }
        }
        return true;
    }

    public boolean hasNoZeroX() {
        Iterator it = getPoints().iterator();
        while (it.hasNext()) {
            if (((Point) it.next()).getX() == 0) {
                return false;
            }
        }
        return true;
    }
}
