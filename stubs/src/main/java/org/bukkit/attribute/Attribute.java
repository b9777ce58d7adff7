// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.attribute;

/** Each attribute with the plain base value that a new entity gets. */
public enum Attribute {
    /**
     * Only two of Bukkit's attributes are here.
     */
    GENERIC_MOVEMENT_SPEED(0.25), GENERIC_ATTACK_DAMAGE(3.0);

    private final double defaultValue;

    Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
