package provider.extras;

/**
 * Extra arguments for a ProviderFactory.
 */
public class Extras {
}
