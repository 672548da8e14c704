// Stand-in for androidx.webkit's WebMessageCompat: a string or array buffer message with its ports.
package androidx.webkit;

public class WebMessageCompat {
    public static final int TYPE_STRING = 0;
    public static final int TYPE_ARRAY_BUFFER = 1;

    private final String data;
    private final byte[] arrayBuffer;
    private final WebMessagePortCompat[] ports;

    public WebMessageCompat(String data, WebMessagePortCompat[] ports) {
        this.data = data;
        this.arrayBuffer = null;
        this.ports = ports;
    }

    public WebMessageCompat(byte[] arrayBuffer, WebMessagePortCompat[] ports) {
        this.data = null;
        this.arrayBuffer = arrayBuffer;
        this.ports = ports;
    }

    public int getType() {
        return arrayBuffer != null ? TYPE_ARRAY_BUFFER : TYPE_STRING;
    }

    /**
     * Gives null for an array buffer message, where androidx.webkit throws IllegalStateException.
     */
    public String getData() {
        return data;
    }

    public byte[] getArrayBuffer() {
        return arrayBuffer;
    }

    public WebMessagePortCompat[] getPorts() {
        return ports;
    }
}
