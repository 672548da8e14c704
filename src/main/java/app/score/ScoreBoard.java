package app.score;

/**
 * The score display of a game that keeps one; the puzzle has none.
 */
public class ScoreBoard {
}
