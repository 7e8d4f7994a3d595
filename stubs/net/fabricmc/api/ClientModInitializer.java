// Stand-in for Fabric Loader's client entrypoint type (part of the host, not Fabric's code).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
