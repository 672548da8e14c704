/*
 * A board cell view that keeps its row, column and type. It draws the drawable from the board
 * logic, or from a subclass override, inset on every side by two combined paddings and faded when
 * disabled. Subclasses change only whether the tile can move or which drawable it shows.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.core.BoardLogic;

/**
 * One cell of a Board at (row, col), drawn with its type's drawable inset by its padding.
 */
public class Tile extends View {
    /**
     * Five percent of the cell on each side.
     */
    public static final double DEFAULT_PADDING = 0.05;

    protected final BoardLogic logic;
    protected BallType type;
    private int row;
    private int col;
    private double padding = DEFAULT_PADDING;
    /**
     * Added to padding after dividing by 100.
     */
    private double paddingProc = 0;

    public Tile(Context context, BoardLogic logic, int row, int col, BallType type) {
        super(context);
        this.logic = logic;
        this.row = row;
        this.col = col;
        this.type = type;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public BallType getElementType() {
        return type;
    }

    public boolean isMovable() {
        return false;
    }

    public void clearSelection() {
        setSelected(false);
        invalidate();
    }

    /** The side of the cell in pixels. */
    public int getSize() {
        // Only the width is used; Board cells are wider than tall, so this is the triangle's base.
        return getWidth();
    }

    /** Inset as a fraction of the cell. */
    public void setPadding(double padding) {
        this.padding = padding;
        invalidate();
    }

    /** Inset as a percentage of the cell. */
    public void setPaddingProc(double paddingProc) {
        this.paddingProc = paddingProc;
        invalidate();
    }

    protected Drawable getTileDrawable() {
        return logic.getDrawable(type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getTileDrawable();
        if (drawable == null) {
            return;
        }
        // The two insets add up. With padding 0.05 and paddingProc 5 the inset is 0.1, so a 100 by
        // 86 cell draws within 10..90 by 8..78.
        double inset = padding + paddingProc / 100.0;
        int dx = (int) (getWidth() * inset);
        int dy = (int) (getHeight() * inset);
        drawable.setBounds(dx, dy, getWidth() - dx, getHeight() - dy);
        // Disabled cells, such as used bonuses, draw at alpha 96 of 255. Setting the alpha on
        // every draw replaces any earlier value.
        drawable.setAlpha(isEnabled() ? 255 : 96);
        drawable.draw(canvas);
    }
}
