// Stand-in for androidx.webkit's TracingConfig.
package androidx.webkit;

public class TracingConfig {
}
