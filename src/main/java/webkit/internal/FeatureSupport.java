/*
 * Names a feature and reports whether it is supported.
 */
package webkit.internal;

public interface FeatureSupport {
    public String getFeatureName();

    public boolean isSupported();
}
