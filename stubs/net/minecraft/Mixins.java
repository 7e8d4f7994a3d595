// The launcher's mixin step: a stand-in for Fabric Loader applying the mods' mixins (part of the
// host, not Fabric's or Mixin's code). It reads the configs that fabric.mod.json names and keeps
// each @Inject(at = @At("HEAD")) handler by its @Mixin target; a stand-in method runs them first.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.util.Annotations;

public final class Mixins {
    /** "target class.method" to its HEAD handlers. */
    private static final Map<String, List<Method>> HEADS = new HashMap<>();

    private Mixins() {
    }

    /** Every client mixin of the mod configs named in fabric.mod.json. */
    static void load() {
        for (String config : Launcher.jsonList(Launcher.resource("fabric.mod.json"), "mixins")) {
            String json = Launcher.resource(config);
            String pkg = json.replaceAll("(?s).*\"package\"\\s*:\\s*\"([^\"]+)\".*", "$1");
            for (String name : Launcher.jsonList(json, "client")) register(pkg + "." + name);
        }
    }

    private static void register(String mixin) {
        try (InputStream in = Mixins.class.getClassLoader().getResourceAsStream(mixin.replace('.', '/') + ".class")) {
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            List<Type> targets = Annotations.getValue(Annotations.getInvisible(node, Mixin.class), "value");
            for (Method handler : Class.forName(mixin).getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null || !"HEAD".equals(inject.at()[0].value())) continue;
                handler.setAccessible(true);
                for (Type target : targets) {
                    for (String method : inject.method()) {
                        HEADS.computeIfAbsent(target.getClassName() + "." + method.replaceAll("\\(.*", ""), k -> new ArrayList<>()).add(handler);
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot apply mixin " + mixin, e);
        }
    }

    /** Runs the HEAD handlers of target.method with its arguments; true when one cancels. */
    public static boolean head(Object target, String method, Object... args) {
        for (Method handler : HEADS.getOrDefault(target.getClass().getName() + "." + method, List.of())) {
            CallbackInfo info = new CallbackInfo(method, handler.getAnnotation(Inject.class).cancellable());
            Object[] withInfo = Arrays.copyOf(args, args.length + 1);
            withInfo[args.length] = info;
            try {
                handler.invoke(handler.getDeclaringClass().getDeclaredConstructor().newInstance(), withInfo);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (info.isCancelled()) return true;
        }
        return false;
    }
}
