// Stand-in for the WebView support library boundary (chromium): a web message's payload, a string
// (type 0) or an array buffer (type 1).
package org.chromium.support_lib_boundary;

public interface WebMessagePayloadBoundaryInterface {
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
