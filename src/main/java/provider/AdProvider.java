package provider;

/**
 * An ad source a game may hand out; the game here has none.
 */
public interface AdProvider {
}
