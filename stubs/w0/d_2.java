// Stand-in for androidx.webkit's WebMessageCompat: a string or array buffer message with its ports.
package w0;

public class d_2 {
    public static final int TYPE_STRING = 0;
    public static final int TYPE_ARRAY_BUFFER = 1;

    private final String data;
    private final byte[] arrayBuffer;
    private final e_2[] ports;

    public d_2(String data, e_2[] ports) {
        this.data = data;
        this.arrayBuffer = null;
        this.ports = ports;
    }

    public d_2(byte[] arrayBuffer, e_2[] ports) {
        this.data = null;
        this.arrayBuffer = arrayBuffer;
        this.ports = ports;
    }

    public int getType() {
        return arrayBuffer != null ? TYPE_ARRAY_BUFFER : TYPE_STRING;
    }

    public String getData() {
        return data;
    }

    public byte[] getArrayBuffer() {
        return arrayBuffer;
    }

    public e_2[] getPorts() {
        return ports;
    }
}
