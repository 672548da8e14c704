/*
 * Declares one method building a ProviderFactory from a model class and extras.
 */
package provider;

import provider.extras.Extras;

public interface ProviderFactory {
    ProviderFactory create(Class modelClass, Extras extras);

}
