// Stand-in for Minecraft's PlayerListEntry (part of the host, not Minecraft's code).
package net.minecraft;

public class class_640 {
    private int latency;

    public class_640(int latency) {
        this.latency = latency;
    }

    public int method_2959() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }
}
