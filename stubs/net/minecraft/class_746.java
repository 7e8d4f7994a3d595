// Stand-in for Minecraft's ClientPlayerEntity (part of the host, not Minecraft's code): the
// stand-in world's player with its armor, hands, inventory and effects.
package net.minecraft;

public class class_746 extends class_1657 {
    /**
     * Starts with armor, items in slots 0, 1, 9 and the offhand, and two effects; a new Minecraft
     * player object holds none.
     */
    public class_746(String name) {
        super(name, 0, 64, 0);
        equip(class_1304.field_6169, new class_1799("Железный шлем", 1, 165, 20, class_1814.field_8906));
        equip(class_1304.field_6174, new class_1799("Алмазный нагрудник", 1, 528, 390, class_1814.field_8906));
        equip(class_1304.field_6172, new class_1799("Железные поножи", 1, 225, 200, class_1814.field_8906));
        equip(class_1304.field_6166, new class_1799("Кожаные ботинки", 1, 65, 0, class_1814.field_8906));
        method_31548().setStack(0, new class_1799("Алмазный меч", 1, 1561, 120, class_1814.field_8903));
        method_31548().setStack(1, new class_1799("Стейк", 12));
        method_31548().setStack(9, new class_1799("Булыжник", 64));
        method_31548().setStack(class_1661.OFFHAND, new class_1799("Золотое яблоко", 16, 0, 0, class_1814.field_8907));
        method_6026().add(new class_1293(new class_1291("Скорость", true), 20 * 90, 1));
        method_6026().add(new class_1293(new class_1291("Отравление", false), 20 * 25, 0));
    }
}
