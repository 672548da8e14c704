package grid;

/**
 * A cell of the triangle grid: x is the row, y the column.
 */
public class Point {
	int x;
	int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getRow() {
		return x;
	}

	public int getCol() {
		return y;
	}

	public boolean isSameAs(Point other) {
		return other != null && x == other.x && y == other.y;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
