// Stand-in for Minecraft's ItemStack (part of the host, not Minecraft's code).
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799("Воздух", 0);
    private final String name;
    private int count;
    private final int maxDamage;
    private final int damage;
    private final class_1814 rarity;

    /**
     * Takes a display name where Minecraft's ItemStack takes an item.
     */
    public class_1799(String name, int count) {
        this(name, count, 0, 0, class_1814.field_8906);
    }

    public class_1799(String name, int count, int maxDamage, int damage, class_1814 rarity) {
        this.name = name;
        this.count = count;
        this.maxDamage = maxDamage;
        this.damage = damage;
        this.rarity = rarity;
    }

    public boolean method_7960() { return this == field_8037 || count <= 0; }
    public class_2561 method_7964() { return class_2561.method_43470(name); }
    public int method_7947() { return count; }
    public int method_7936() { return maxDamage; }
    public int method_7919() { return damage; }
    public class_1814 method_7932() { return rarity; }

    public void setCount(int count) { this.count = count; }
}
