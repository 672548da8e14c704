package com.unity3d.scar.adapter.common;

/**
 * Receives the bidding signals of a query.
 */
public interface SignalsCollectionListener {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
