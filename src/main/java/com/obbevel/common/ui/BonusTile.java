package com.obbevel.common.ui;

import android.content.Context;

import app.core.BoardLogic;

/**
 * A cell holding a bonus; a used bonus is disabled and drawn faded.
 */
public class BonusTile extends Tile {

    public BonusTile(Context context, BoardLogic logic, int row, int col, BallType type) {
        super(context, logic, row, col, type);
    }

    public BallType getType() {
        return type;
    }

    public void setDisabled(boolean disabled) {
        setEnabled(!disabled);
        invalidate();
    }
}
