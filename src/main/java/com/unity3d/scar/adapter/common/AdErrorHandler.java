package com.unity3d.scar.adapter.common;

/**
 * Where the adapter's errors go.
 */
public interface AdErrorHandler {
    void handleError(AdapterError error);
}
