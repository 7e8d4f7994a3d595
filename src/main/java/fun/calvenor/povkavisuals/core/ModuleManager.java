/*
 * Creates every module once, keeps them in registration order and answers the queries the module
 * list needs: by category, favorites, recent, text search and sorting. onTick runs each enabled
 * module's tick hook and keeps one module's failure from affecting the rest. The filter, search
 * and sort methods return new lists, while getModules() returns the live internal list.
 */
package fun.calvenor.povkavisuals.core;

import fun.calvenor.povkavisuals.PovkaVisuals;
import fun.calvenor.povkavisuals.core.setting.Setting;
import fun.calvenor.povkavisuals.modules.combat.DamageDirectionModule;
import fun.calvenor.povkavisuals.modules.combat.HitFlashModule;
import fun.calvenor.povkavisuals.modules.combat.HitMarkerModule;
import fun.calvenor.povkavisuals.modules.combat.LowHealthModule;
import fun.calvenor.povkavisuals.modules.hud.ArmorHudModule;
import fun.calvenor.povkavisuals.modules.hud.ClockModule;
import fun.calvenor.povkavisuals.modules.hud.CombatStatsModule;
import fun.calvenor.povkavisuals.modules.hud.ComboModule;
import fun.calvenor.povkavisuals.modules.hud.CompassModule;
import fun.calvenor.povkavisuals.modules.hud.CoordinatesModule;
import fun.calvenor.povkavisuals.modules.hud.CpsModule;
import fun.calvenor.povkavisuals.modules.hud.FpsModule;
import fun.calvenor.povkavisuals.modules.hud.ItemHudModule;
import fun.calvenor.povkavisuals.modules.hud.KeystrokesModule;
import fun.calvenor.povkavisuals.modules.hud.MemoryModule;
import fun.calvenor.povkavisuals.modules.hud.PingModule;
import fun.calvenor.povkavisuals.modules.hud.PotionHudModule;
import fun.calvenor.povkavisuals.modules.hud.ServerInfoModule;
import fun.calvenor.povkavisuals.modules.hud.SessionTimeModule;
import fun.calvenor.povkavisuals.modules.hud.SpeedModule;
import fun.calvenor.povkavisuals.modules.hud.TargetHudModule;
import fun.calvenor.povkavisuals.modules.hud.WatermarkModule;
import fun.calvenor.povkavisuals.modules.misc.KeySoundModule;
import fun.calvenor.povkavisuals.modules.misc.PerformanceModule;
import fun.calvenor.povkavisuals.modules.misc.StreamerModule;
import fun.calvenor.povkavisuals.modules.render.FovModule;
import fun.calvenor.povkavisuals.modules.render.FullbrightModule;
import fun.calvenor.povkavisuals.modules.render.ViewBobbingModule;
import fun.calvenor.povkavisuals.modules.render.ZoomModule;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Holds every registered module. */
public class ModuleManager {

    /** Порядок сортировки списка модулей. */
    public enum Sorting {
        ALPHABET("По алфавиту"),
        ENABLED_FIRST("Сначала включённые"),
        RECENT("Недавно изменённые");
        public final String displayName;
        Sorting(String displayName) { this.displayName = displayName; }
    }

    /**
     * Registration order is the default list order, the order that filters and search return, and
     * the order getByKey scans.
     */
    private final List<Module> modules = new ArrayList<>();

    public ModuleManager() {
        // Each module's settings exist once its constructor returns, so register can mark all of
        // them as defaults.
        register(new WatermarkModule());
        register(new FpsModule());
        register(new CpsModule());
        register(new PingModule());
        register(new MemoryModule());
        register(new CoordinatesModule());
        register(new ServerInfoModule());
        register(new SessionTimeModule());
        register(new SpeedModule());
        register(new KeystrokesModule());

        register(new TargetHudModule());
        register(new ArmorHudModule());
        register(new PotionHudModule());
        register(new ItemHudModule());
        register(new ClockModule());
        register(new CompassModule());
        register(new ComboModule());

        register(new HitMarkerModule());
        register(new LowHealthModule());
        register(new HitFlashModule());
        register(new DamageDirectionModule());
        register(new CombatStatsModule());

        register(new ZoomModule());
        register(new FovModule());
        register(new FullbrightModule());
        register(new ViewBobbingModule());

        register(new StreamerModule());
        register(new KeySoundModule());
        register(new PerformanceModule());
    }

    private void register(Module module) {
        // What a module's constructor sets, such as its HUD position, is what reset returns to.
        module.getSettings().forEach(Setting::markDefault);
        modules.add(module);
    }

    public void onTick() {
        for (Module module : modules) {
            if (!module.isEnabled()) continue;
            // A failure is logged per module, so one broken module does not stop the others from
            // ticking.
            try {
                module.onTick();
            } catch (Exception exception) {
                PovkaVisuals.LOGGER.error("Ошибка в модуле {}", module.getName(), exception);
            }
        }
    }

    public List<Module> getModules() {
        // Returns the internal list itself; KeybindManager walks it on every tick.
        return modules;
    }

    public List<Module> getModules(Category category) {
        List<Module> result = new ArrayList<>();
        for (Module module : modules) if (module.getCategory() == category) result.add(module);
        return result;
    }

    public List<Module> getFavorites() {
        List<Module> result = new ArrayList<>();
        for (Module module : modules) if (module.isFavorite()) result.add(module);
        return result;
    }

    /**
     * Returns only modules changed at least once, newest first. limit must not be negative,
     * because subList would then throw. For example, with three changed modules and a limit of 2,
     * the two latest come back as a view of the sorted list.
     */
    public List<Module> getRecent(int limit) {
        List<Module> result = new ArrayList<>();
        for (Module module : modules) if (module.getLastChanged() > 0) result.add(module);
        result.sort(Comparator.comparingLong(Module::getLastChanged).reversed());
        return result.size() > limit ? result.subList(0, limit) : result;
    }

    public List<Module> search(String query) {
        List<Module> result = new ArrayList<>();
        String q = query.toLowerCase(Locale.ROOT).trim();
        // A blank or empty query returns no modules rather than all of them.
        if (q.isEmpty()) return result;
        for (Module module : modules) {
            // Name and description are lowercased here, while the key is already stored
            // lowercased.
            if (module.getName().toLowerCase(Locale.ROOT).contains(q)
                    || module.getKey().contains(q)
                    || module.getDescription().toLowerCase(Locale.ROOT).contains(q)) {
                result.add(module);
                continue;
            }
            // Otherwise a module also matches when any setting name contains the query; break
            // keeps it from being added twice.
            for (Setting<?> setting : module.getSettings()) {
                if (setting.getName().toLowerCase(Locale.ROOT).contains(q)) {
                    result.add(module);
                    break;
                }
            }
        }
        return result;
    }

    public List<Module> sorted(List<Module> input, Sorting sorting) {
        // Sorts a copy, so the input list is left untouched; List.sort is stable, so ties keep
        // their input order.
        List<Module> copy = new ArrayList<>(input);
        switch (sorting) {
            // String ordering is case-sensitive, so uppercase letters sort before lowercase ones.
            case ALPHABET -> copy.sort(Comparator.comparing(Module::getName));
            // Booleans sort false before true. reversed() applies only to that first key, which
            // puts enabled modules first, and names then ascend within each group.
            case ENABLED_FIRST -> copy.sort(Comparator
                    .comparing(Module::isEnabled).reversed().thenComparing(Module::getName));
            // Newest first; modules never changed have 0 and go last.
            case RECENT -> copy.sort(Comparator.comparingLong(Module::getLastChanged).reversed());
        }
        return copy;
    }

    public Module getByKey(String key) {
        // Exact, case-sensitive match against the lowercased key, so a mixed-case argument finds
        // nothing; null is returned when no module matches.
        for (Module module : modules) if (module.getKey().equals(key)) return module;
        return null;
    }

    public int getEnabledCount() {
        int count = 0;
        for (Module module : modules) if (module.isEnabled()) count++;
        return count;
    }

    public void resetCategory(Category category) {
        // Each module reset restores its settings and hotkey and updates lastChanged, so the whole
        // category moves into the recent list.
        for (Module module : getModules(category)) module.reset();
    }
}
