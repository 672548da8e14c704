// Stand-in for androidx.webkit's JavaScriptReplyProxy.
package w0;

public abstract class a_2 {
}
