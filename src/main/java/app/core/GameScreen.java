/*
 * Declares the calls a game's board logic makes on its host screen: scoring, re-enabling input,
 * bonus and stuck-board queries, tile drawables, swap and selection checks, and board refresh, on
 * top of the BoardView API it extends.
 */
package app.core;

import android.graphics.drawable.Drawable;

import app.score.ScoreBoard;
import app.sound.SoundEffect;
import com.obbevel.common.ui.BallType;
import com.obbevel.common.ui.Tile;

/**
 * Entry point for working with main game screen
 */
public interface GameScreen extends BoardView {

    void setScore(int size);

    boolean setInputEnabled(boolean inputEnabled);

    void onBonusUsed();

    boolean isBoardStuck();

    void updateCounter(int bonusType);

    Drawable getTileDrawable(BallType tileId);

    ScoreBoard getScoreBoard();

    boolean canSwapCells(Tile srcCell, Tile dstCell);

    int getSoundResource(SoundEffect soundEffect);

    boolean hasBonus();

    void refreshBoard();

    boolean isSelectable(Tile tile);
}
