package com.unity3d.scar.adapter.common;

/**
 * An error of the adapter: its code, its message and the arguments that describe it.
 */
public abstract class m_2 {
    private final c_2 code;
    private final String description;
    private final Object[] errorArguments;

    public m_2(c_2 code, String description, Object... errorArguments) {
        this.code = code;
        this.description = description;
        this.errorArguments = errorArguments;
    }

    public c_2 getCode() {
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
