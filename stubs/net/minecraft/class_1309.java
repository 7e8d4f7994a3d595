// Stand-in for Minecraft's LivingEntity (part of the host, not Minecraft's code).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final float maxHealth;
    private float health;
    private int armor;
    private class_1309 attacker;
    private final List<class_1293> effects = new ArrayList<>();
    protected final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1309(String name, double x, double y, double z, float maxHealth) {
        super(name, x, y, z);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float method_6032() { return health; }
    public float method_6063() { return maxHealth; }
    /**
     * A plain stored number set through setArmor, whereas Minecraft derives armor from the
     * entity's armor attribute.
     */
    public int method_6096() { return armor; }
    public class_1309 method_6065() { return attacker; }
    public Collection<class_1293> method_6026() { return effects; }
    @Override public boolean method_5805() { return health > 0; }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(maxHealth, health)); }
    public void setArmor(int armor) { this.armor = armor; }
    public void setAttacker(class_1309 attacker) { this.attacker = attacker; }
    public void equip(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
}
