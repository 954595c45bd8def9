/*
 * After construction only value can change; name, description and the required and fixed flags are
 * final. The four-argument constructor delegates with fixed set to false, so only the
 * five-argument form makes a fixed item. Only getValue and setValue expose a field.
 */
package com.jalrimex.slot.common.param;

/**
 * One named parameter value of a channel SDK, with its description.
 */
public class SdkParamItem {
    private final String name;
    private String value;
    private final String desc;
    private final boolean required;
    private final boolean fixed;

    public SdkParamItem(String name, String value, String desc, boolean required) {
        this(name, value, desc, required, false);
    }

    public SdkParamItem(String name, String value, String desc, boolean required, boolean fixed) {
        this.name = name;
        this.value = value;
        this.desc = desc;
        this.required = required;
        this.fixed = fixed;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
