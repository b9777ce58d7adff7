// Stand-in of the Bukkit server API, written for running this plug-in here.
package org.bukkit.attribute;

/**
 * There are no modifiers, so the base value is the whole value.
 */
public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }
}
