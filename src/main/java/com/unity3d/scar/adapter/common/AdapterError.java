package com.unity3d.scar.adapter.common;

/**
 * An error of the adapter: its code, its message and the arguments that describe it.
 */
public abstract class AdapterError {
    private final ScarErrorCode code;
    private final String description;
    private final Object[] errorArguments;

    public AdapterError(ScarErrorCode code, String description, Object... errorArguments) {
        this.code = code;
        this.description = description;
        this.errorArguments = errorArguments;
    }

    public ScarErrorCode getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Object[] getErrorArguments() {
        return errorArguments;
    }

    public abstract String getDomain();
}
