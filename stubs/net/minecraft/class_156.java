// Stand-in for Minecraft's Util (part of the host, not Minecraft's code): opening a path logs it.
package net.minecraft;

import java.io.File;

import org.slf4j.LoggerFactory;

public final class class_156 {
    private static final class_158 OS = new class_158();

    public static class_158 method_668() {
        return OS;
    }

    public static final class class_158 {
        /** Host side: the last path asked to open. */
        public File lastOpened;

        public void method_672(File file) {
            lastOpened = file;
            LoggerFactory.getLogger("Util").info("Opening {}", file.getAbsolutePath());
        }
    }
}
