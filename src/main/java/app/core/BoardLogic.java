package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import app.sound.SoundManager;
import app.util.Codec;

import com.obbevel.common.ui.BonusTile;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.BonusUtils;
import com.obbevel.common.ui.ElementTile;
import com.obbevel.common.ui.BallType;
import com.obbevel.common.ui.EmptyTile;
import com.obbevel.common.ui.Tile;

import java.util.ArrayList;

/**
  * Game logic for a grid of tiles.
 */
public class BoardLogic {
    GameScreen gameHost;
    private Board board;

    public int counter;
    public Tile gameView = null;
    public BonusTile pendingCell;
    public int mode = 0;

    public int comboCount = 0;

    private ArrayList<Tile> pendingCells = new ArrayList<>();

    /**
     * Counts finished fade animations for the current removeCells call, and is reset to 0 at each
     * call.
     */
    int animationsDone;
    boolean animating = false; // controls if we are in animation or not. initially its false
    int turnCount = 0;

    Context context;
    byte[] keyBytesA = Codec.toBytes("0");
    byte[] keyBytesB = Codec.toBytes("0");

    int multiplierA = 1;
    int multiplierB = 1;

    private int colBonus;
    private int rowBonus;
    private int radiusBonus;
    private int squareBonus;
    private int bombBonus;

    private int scoreBase = 0;
    private int scoreStep = 0;
    int extraTurns = 0;

    double cellPadding = Tile.DEFAULT_PADDING;

    /**
     * board stays null until setBoard, which must run before any method that reads the board.
     */
    public BoardLogic(GameScreen gameHost) {
        this.gameHost = gameHost;
        this.context = gameHost.getContext();
    }

    /**
     * The padding is applied to ElementTiles created by spawnElement and to the tiles animateSwap
     * places. BonusTiles do not get it.
     */
    public BoardLogic(GameScreen gameHost,double padding) {
        this(gameHost);
        cellPadding = padding;
    }

    /**
     * Replaces one random element tile of the given type with an empty cell
     */
    private void spawnBonusElements(BallType bonusType) {
        // Count element tiles of the given type
        int foundCount = 0;
        int stopIndex = 0;
        // Skip the border cells
        for (int x = 1; x < board.rowCount() - 1; x++) {
            for (int y = 1; y < board.colCount() - 1; y++) {
                Tile element = board.getTile(x, y);
                if (element instanceof ElementTile
                        && element.getElementType() == bonusType) {
                    foundCount++;
                }
            }
        }

        // Two passes: the first counts matches, the second stops at match number stopIndex in
        // row-major order. Math.random() is below 1, so stopIndex lies in 0..foundCount-1.
        // Example: 5 matches and 0.73 pick index 3, the fourth match. With no match the board is
        // unchanged.
        if (foundCount > 0) {
            // Select random element to replace
            stopIndex = (int) (Math.random() * foundCount);
            foundCount = 0;
            for (int x = 1; x < board.rowCount() - 1; x++) {
                for (int y = 1; y < board.colCount() - 1; y++) {
                    Tile element = board.getTile(x, y);
                    if (element instanceof ElementTile
                            && element.getElementType() == bonusType) {
                        if (foundCount == stopIndex) {
                            // Only one index can equal stopIndex, so exactly one tile becomes
                            // empty even though the scan continues.
                            board.setTile(x, y, new EmptyTile(context,this, x, y));
                        }
                        foundCount++;
                    }
                }
            }
        }
    }

    /**
     * Inner cells are collected row by row and written back starting at the bottom-right, which
     * reverses their order. Example with a 2x2 interior: tiles from (1,1), (1,2), (2,1), (2,2)
     * land on (2,2), (2,1), (1,2), (1,1). Each tile's row and column are updated to its new cell.
     */
    private void shuffleBoard() {
        ArrayList<Tile> cells = new ArrayList<>();

        for (int x = 1; x < board.rowCount() - 1; x++) {
            for (int y = 1; y < board.colCount() - 1; y++) {
                cells.add(board.getTile(x, y));
            }
        }

        int cellIndex = 0;
        for (int x = board.rowCount() - 2; x > 0; x--) {
            for (int y = board.colCount() - 2; y > 0; y--) {
                Tile source = cells.get(cellIndex);
                source.setRow(x);
                source.setCol(y);
                board.setTile(x, y, cells.get(cellIndex));
                cellIndex++;
            }
        }
    }

    /**
     * Replaces one empty cell at random position with specified tile
     */
    private void spawnElement(BallType elementToSpawn) {
        // With no empty inner cell, stopIndex is 0, the second pass never matches, and nothing is
        // placed.
        int foundCount = 0;
        int stopIndex = 0;

        // Count empty cells
        for (int x = 1; x < board.rowCount() - 1; x++) {
            for (int y = 1; y < board.colCount() - 1; y++) {
                if (board.isEmpty(x, y)) {
                    foundCount++;
                }
            }
        }

        // Select random empty cell
        stopIndex = (int) (Math.random() * foundCount);
        foundCount = 0;
        for (int x = 1; x < board.rowCount() - 1; x++) {
            for (int y = 1; y < board.colCount() - 1; y++) {
                if (board.isEmpty(x, y)) {
                    foundCount++;
                    // foundCount is incremented before the compare, hence foundCount - 1. Example:
                    // stopIndex 0 picks the first empty cell.
                    if (stopIndex == foundCount - 1) {
                        // If element to set is bonus, create BonusTile
                        if (BonusUtils.isBonus(elementToSpawn)) {
                            BonusTile bonusCell = new BonusTile(context, this, x, y, elementToSpawn);
                            board.setTile(x, y, bonusCell);
                        } else {
                            ElementTile element = new ElementTile(context, this, x, y, elementToSpawn);
                            element.setPadding(cellPadding);
                            board.setTile(x, y, element);
                        }
                        return;
                    }
                }
            }
        }
    }

    public void setRowBonus(int rowBonus) {
        this.rowBonus = rowBonus;
    }

    public void setBombBonus(int bombBonus) {
        this.bombBonus = bombBonus;
    }

    public void setRadiusBonus(int radiusBonus) {
        this.radiusBonus = radiusBonus;
    }

    public void setSquareBonus(int squareBonus) {
        this.squareBonus = squareBonus;
    }

    /**
     * Requires pendingCell to be set; it is null again afterwards. The type comes from the pending
     * tile's column. 0 removes only the given cell, 1 its whole row, 2 its whole column, 3 every
     * movable tile of its element type, and 4 every movable tile. Rows and columns include border
     * positions, but only movable tiles are taken. Each type zeroes its own counter.
     */
    public void activateBonus(Tile cell) {
        int bonusType = pendingCell.getCol();
        ArrayList<Tile> cells = new ArrayList<>();

        // Process bonuses
        if (bonusType == 0) {
            cells.add(cell);
            setRadiusBonus(0);
        } else if (bonusType == 1) {
            int position = cell.getRow();
            for (int j = 0; j < board.colCount(); j++) {
                if (board.getTile(position, j).isMovable()) {
                    cells.add(board.getTile(position, j));
                }
            }
            setRowBonus(0);
        } else if (bonusType == 2) {
            int position = cell.getCol();
            for (int j = 0; j < board.rowCount(); j++) {
                if (board.getTile(j, position).isMovable()) {
                    cells.add(board.getTile(j, position));
                }
            }
            setColBonus(0);
        } else if (bonusType == 3) {
            BallType elementType = cell.getElementType();
            for (int x = 0; x < board.rowCount(); x++) {
                for (int y = 0; y < board.colCount(); y++) {
                    if (board.getTile(x, y).isMovable()
                            && board.getTile(x, y).getElementType() == elementType) {
                        cells.add(board.getTile(x, y));
                    }
                }
            }
            setSquareBonus(0);
        } else if (bonusType == 4) {
            for (int x = 0; x < board.rowCount(); x++) {
                for (int y = 0; y < board.colCount(); y++) {
                    if (board.getTile(x, y).isMovable()) {
                        cells.add(board.getTile(x, y));
                    }
                }
            }
            setBombBonus(0);
        }

        // removeCells only starts the animations, so the counter is updated before the board
        // actually changes.
        gameHost.updateCounter(bonusType);
        removeCells(cells);
        pendingCell.clearSelection();

        // Disable the used bonus
        pendingCell.setDisabled(true);
        pendingCell = null;
    }

    protected void handleBonus(BonusTile bonus, Tile correspondingTile) {
        BallType bonusType = bonus.getType();
        // Runs after a swap onto a bonus tile, where correspondingTile is the tile moved onto it.
        // BONUS_0 adds one more tile of that tile's type in a random empty cell. BONUS_3 clears
        // non-bonus inner tiles, and BONUS_4 reverses the inner order.
        if (bonusType == BallType.BONUS_0) {
            // Get corresponding to destination tile type for match bonus
            spawnElement(correspondingTile.getElementType());
        } else if (bonusType == BallType.BONUS_1) {
            BallType elementType = correspondingTile.getElementType();
            if (elementType == BallType.BALL_0) {
                gameHost.getScoreBoard();
                throw new NullPointerException();
            } else {
                spawnBonusElements(BallType.BALL_0);
            }
        } else if (bonusType == BallType.BONUS_2) {
            gameHost.onBonusUsed();
        } else if (bonusType == BallType.BONUS_3) {
            fillEmpty();
        } else if (bonusType == BallType.BONUS_4) {
            shuffleBoard();
        }
    }

    /**
     * Performs actual cells remove from Board
     */
    public void removeCells(final ArrayList<Tile> cellsToRemove) {
        // animating is set before any animation starts, and the done-counter restarts for this
        // batch.
        setAnimating(true);
        animationsDone = 0;
        for (int i = 0; i < cellsToRemove.size(); i++) {
            // Process cell animation
            final Tile tile = cellsToRemove.get(i);
            final int reachedSize = tile.getSize(); // Size of the removed tile
            Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation anim) {
                    // Read cell coordinates
                    int x = tile.getRow();
                    int y = tile.getCol();
                    // Row and column are read when the fade ends, so the tile's position at that
                    // moment decides which cell is emptied. The animation state ends, and the board
                    // refresh and score run, once, after the last fade. The score uses the size of
                    // the tile whose fade finished last.
                    animationsDone++;
                    // Actually delete cells from Board
                    board.setTile(x, y, new EmptyTile(context, BoardLogic.this, x, y));
                    if (animationsDone == cellsToRemove.size()) {
                        setAnimating(false);
                        notifyBoardChanged();
                        gameHost.setScore(reachedSize);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }

                @Override
                public void onAnimationStart(Animation anim) {
                }
            });
            tile.startAnimation(anim);
        }
    }

    /**
     * Replaces all non-bonus tiles on a field with empty cells
     */
    public void fillEmpty() {
        // Border cells and BonusTiles are kept. Every other inner cell becomes empty.
        for (int x = 1; x < board.rowCount() - 1; x++) {
            for (int y = 1; y < board.colCount() - 1; y++) {
                if (!(board.getTile(x, y) instanceof BonusTile)) {
                    board.setTile(x, y, new EmptyTile(context, this, x, y));
                }
            }
        }
    }

    /**
     * Returns number of columns in the board
     */
    public int getColumns() {
        return board.colCount();
    }

    /**
     * Returns number of rows in the board
     */
    public int getRows() {
        return board.rowCount();
    }

    /**
     * Returns tile drawable based on tile type
     */
    public Drawable getDrawable(BallType tileId) {
        return gameHost.getTileDrawable(tileId);
    }

    public void setBoard(Board board) {
        this.board = board;
        pendingCells.clear();

        // Reset scores and settings for new game
        scoreBase = 0;

        // Reset bonuses:
        radiusBonus = 9;
        rowBonus = 15;
        colBonus = 15;
        squareBonus = 18;
        bombBonus = 24;
    }

    /**
     * Returns if game is in animation state.
     */
    public boolean isAnimating() {
        return animating;
    }

    /**
     * Swaps two cells. Main entry point for the view object
     */
    public void swapCells(Tile srcCell, Tile dstCell) {
        // Fixed 300 ms, not scaled by distance.
        animateSwap(srcCell, dstCell, 300, false);
    }

    /**
     * Performs animation for cells swap
     */
    public void animateSwap(final Tile srcCell, final Tile dstCell, int duration, boolean scaleDuration) {

        // Disable object views interaction when Board are swapped
        setAnimating(true);

        // Clear selection
        srcCell.clearSelection();

        // Scaled by the number of cells moved in a straight line. Example: 3 cells at 300 ms give
        // 900 ms.
        if (scaleDuration) {
            int offset = (dstCell.getCol() - srcCell.getCol()) + (dstCell.getRow() - srcCell.getRow());
            if (offset < 0)
                offset *= -1;
            duration = duration * offset;
        }

        int dx = dstCell.getLeft() - srcCell.getLeft();
        int dy = dstCell.getTop() - srcCell.getTop();

        SoundManager.getInstance().play(1);

        // The source takes what the destination held: an empty cell, or a tile of its type
        Tile back = dstCell instanceof EmptyTile ? new EmptyTile(context, this, srcCell.getRow(), srcCell.getCol())
                : new ElementTile(context, this, srcCell.getRow(), srcCell.getCol(), dstCell.getElementType());
        back.setPadding(cellPadding);
        board.setTile(srcCell.getRow(), srcCell.getCol(), back);
        // A clone of the source goes to the destination
        ElementTile clone = new ElementTile(context, this, dstCell.getRow(), dstCell.getCol(), srcCell.getElementType());
        clone.setPadding(cellPadding);
        board.setTile(dstCell.getRow(), dstCell.getCol(), clone);
        // The clone starts drawn at the source position and slides to its own cell.
        Animation anim = new TranslateAnimation(-dx, 0, -dy, 0);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                // Handle bonus if it was selected
                if (dstCell instanceof BonusTile) {
                    handleBonus((BonusTile) dstCell, srcCell);
                }
                // The animation state ends and input is enabled again only after any bonus
                // handling has run.
                setAnimating(false);
                gameHost.setInputEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationStart(Animation anim) {
            }
        });
        anim.setDuration(duration);
        anim.setInterpolator(AnimationUtils.loadInterpolator(context,
                android.R.anim.accelerate_decelerate_interpolator));
        clone.startAnimation(anim);
    }

    /**
     * Moves specified cell down. Calls swapCells method.
     */
    public void moveDown(Tile cell) {
        // The neighbour is checked for being blocked before getTile is used for the swap. The same
        // rule holds in the other move methods.
        if (!board.isBlocked(cell.getRow() + 1, cell.getCol())) {
            swapCells(cell, board.getTile(cell.getRow() + 1, cell.getCol()));
        }
    }

    /**
     * Moves specified cell left. Calls swapCells method.
     */
    public void moveLeft(Tile cell) {
        if (!board.isBlocked(cell.getRow(), cell.getCol() - 1)) {
            swapCells(cell, board.getTile(cell.getRow(), cell.getCol() - 1));
        }
    }

    /**
     * Moves specified cell right. Calls swapCells method.
     */
    public void moveRight(Tile cell) {
        if (!board.isBlocked(cell.getRow(), cell.getCol() + 1)) {
            swapCells(cell, board.getTile(cell.getRow(), cell.getCol() + 1));
        }
    }

    /**
     * Moves specified cell up. Calls swapCells method.
     */
    public void moveUp(Tile cell) {
        if (!board.isBlocked(cell.getRow() - 1, cell.getCol())) {
            swapCells(cell, board.getTile(cell.getRow() - 1, cell.getCol()));
        }
    }

    /**
     * Notifies game host that board was modified
     */
    public void notifyBoardChanged() {
        gameHost.refreshBoard();
    }

    public boolean canSwap(Tile src, Tile dst) {
        return gameHost.canSwapCells(src, dst);
    }

    public boolean hasMoves() {
        return gameHost.hasBonus();
    }

    public boolean isValidMove(Tile source) {
        return gameHost.isSelectable(source);
    }

    public boolean hasValidMoves() {
        return !gameHost.isBoardStuck();
    }

    /**
     * Sets the animation state
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Sets the column bonus value
     */
    public void setColBonus(int colBonus) {
        this.colBonus = colBonus;
    }
}
