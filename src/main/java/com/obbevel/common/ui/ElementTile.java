package com.obbevel.common.ui;

import android.content.Context;

import app.core.BoardLogic;

/**
 * A cell holding an element of the given type; elements can be moved.
 */
public class ElementTile extends Tile {

    public ElementTile(Context context, BoardLogic logic, int row, int col, BallType type) {
        super(context, logic, row, col, type);
    }

    @Override
    public boolean isMovable() {
        return true;
    }
}
