/*
 * Runs at the head of method_1598 in class_312 and gives its vertical amount to the module
 * registered as "zoom". When that module is a ZoomModule and its onScroll returns true, the
 * callback is cancelled, so the rest of method_1598 never runs.
 */
package fun.calvenor.povkavisuals.mixin;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.Module;
import fun.calvenor.povkavisuals.modules.render.ZoomModule;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Колесо мыши в мире: пока идёт зум, оно меняет силу приближения, а не слот. */
@Mixin(class_312.class)
public class MouseMixin {
    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void povkavisuals$onScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        Module zoom = PovkaVisuals.getModuleManager().getByKey("zoom");
        // A missing module gives null and fails the instanceof check, as does a module of another
        // type, so the host handles the scroll as usual.
        if (zoom instanceof ZoomModule module && module.onScroll(vertical)) {
            ci.cancel();
        }
    }
}
