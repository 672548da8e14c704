// Stand-in for androidx.webkit's WebMessagePortCompat.
package w0;

public abstract class e_2 {
}
