// Stand-in for androidx.webkit's WebMessagePortCompat.
package androidx.webkit;

public abstract class WebMessagePortCompat {
}
