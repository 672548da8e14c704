package com.unity3d.scar.adapter.common;

/**
 * Where the adapter's errors go.
 */
public interface d_2 {
    void handleError(m_2 error);
}
