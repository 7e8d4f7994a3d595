// Stand-in for Minecraft's SimpleOption (part of the host, not Minecraft's code): a value holder.
package net.minecraft;

public class class_7172<T> {
    final String name;
    private T value;

    public class_7172(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T method_41753() {
        return value;
    }

    public void method_41748(T value) {
        this.value = value;
    }
}
