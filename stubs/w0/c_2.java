// Stand-in for androidx.webkit's TracingConfig.
package w0;

public class c_2 {
}
