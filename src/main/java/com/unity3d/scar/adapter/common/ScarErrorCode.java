/*
 * Fixed numeric codes for adapter errors, numbered 1 to 7 in declaration order.
 */
package com.unity3d.scar.adapter.common;

/**
 * The adapter's error codes.
 */
public enum ScarErrorCode {
    AD_NOT_LOADED_ERROR(1),
    SCAR_UNSUPPORTED(2),
    INTERNAL_LOAD_ERROR(3),
    INTERNAL_SHOW_ERROR(4),
    INTERNAL_SIGNALS_ERROR(5),
    NO_AD_ERROR(6),
    QUERY_NOT_FOUND_ERROR(7);

    /**
     * Starts at 1, unlike ordinal().
     */
    private final int value;

    ScarErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
