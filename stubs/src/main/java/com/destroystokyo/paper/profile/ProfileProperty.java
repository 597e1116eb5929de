// Paper API stand-in.
package com.destroystokyo.paper.profile;

/**
 * Has no getters and no signature, unlike Paper's ProfileProperty.
 */
public final class ProfileProperty {
    private final String name;
    private final String value;

    public ProfileProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
