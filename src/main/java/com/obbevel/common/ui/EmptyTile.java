/*
 * A free board cell whose type is EMPTY. It draws a supplied background in place of the type's
 * drawable, and Board.isEmpty recognises free cells by this class.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.core.BoardLogic;

/**
 * A free cell; it shows its background, if it has one.
 */
public class EmptyTile extends Tile {
    private final Drawable background;

    public EmptyTile(Context context, BoardLogic logic, int row, int col) {
        this(context, logic, row, col, null);
    }

    public EmptyTile(Context context, BoardLogic logic, int row, int col, Drawable background) {
        super(context, logic, row, col, BallType.EMPTY);
        this.background = background;
    }

    /**
     * With no background this returns null, and Tile.onDraw then draws nothing.
     */
    @Override
    protected Drawable getTileDrawable() {
        return background;
    }
}
