package com.obbevel.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of tiles laid out as triangles: neighbours in a row overlap by half a cell, so each row
 * alternates upward and downward triangles.
 */
public class Board extends ViewGroup {
    private final Tile[][] tiles;

    public Board(Context context, int rows, int cols) {
        super(context);
        tiles = new Tile[rows][cols];
    }

    public int rowCount() {
        return tiles.length;
    }

    public int colCount() {
        return tiles.length == 0 ? 0 : tiles[0].length;
    }

    public Tile getTile(int row, int col) {
        return tiles[row][col];
    }

    /** A tile moved here from another cell stays one view; a replaced one leaves the board. */
    public void setTile(int row, int col, Tile tile) {
        Tile old = tiles[row][col];
        tiles[row][col] = tile;
        if (old != null && old != tile && !holds(old)) {
            removeView(old);
        }
        if (tile.getParent() != this) {
            addView(tile);
        } else {
            requestLayout();
        }
    }

    private boolean holds(Tile tile) {
        for (Tile[] row : tiles) {
            for (Tile t : row) {
                if (t == tile) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isEmpty(int row, int col) {
        return tiles[row][col] instanceof EmptyTile;
    }

    /** Outside the board, or taken. */
    public boolean isBlocked(int row, int col) {
        return row < 0 || col < 0 || row >= rowCount() || col >= colCount() || !isEmpty(row, col);
    }

    /** Width of one triangle; its height is cellWidth * sqrt(3) / 2. */
    public int cellWidth() {
        return cellWidthFor(getWidth(), getHeight());
    }

    /** Left edge of the grid, which is centred. */
    private int originX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cellWidth() * (colCount() + 1) / 2) / 2;
    }

    private int originY() {
        int cellHeight = (int) (cellWidth() * Math.sqrt(3) / 2);
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cellHeight * rowCount()) / 2;
    }

    /** The tile whose triangle holds the point, or null. */
    public Tile tileAt(float x, float y) {
        int w = cellWidth();
        if (w == 0) {
            return null;
        }
        double h = w * Math.sqrt(3) / 2;
        int row = (int) Math.floor((y - originY()) / h);
        if (row < 0 || row >= rowCount()) {
            return null;
        }
        double fy = (y - originY()) / h - row;
        for (int col = 0; col < colCount(); col++) {
            double fx = (x - originX() - col * w / 2.0) / w;
            if (fx < 0 || fx > 1) {
                continue;
            }
            // an upward triangle has its apex at the top centre, a downward one at the bottom
            boolean up = (row + col) % 2 == 0;
            double depth = up ? fy : 1 - fy;
            if (Math.abs(fx - 0.5) <= depth / 2) {
                return tiles[row][col];
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = cellWidthFor(width, height);
        int h = (int) (w * Math.sqrt(3) / 2);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    private int cellWidthFor(int width, int height) {
        if (rowCount() == 0 || colCount() == 0) {
            return 0;
        }
        width -= getPaddingLeft() + getPaddingRight();
        height -= getPaddingTop() + getPaddingBottom();
        return (int) Math.min(2.0 * width / (colCount() + 1), (double) height / rowCount() * 2 / Math.sqrt(3));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = cellWidth();
        int h = (int) (w * Math.sqrt(3) / 2);
        int x0 = originX();
        int y0 = originY();
        for (int row = 0; row < rowCount(); row++) {
            for (int col = 0; col < colCount(); col++) {
                View tile = tiles[row][col];
                if (tile != null) {
                    int left = x0 + col * w / 2;
                    int top = y0 + row * h;
                    tile.layout(left, top, left + w, top + h);
                }
            }
        }
    }
}
