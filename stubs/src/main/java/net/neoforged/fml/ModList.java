// Stand-in for FML's ModList: the ids of the loaded mods, as the loader sets them.
package net.neoforged.fml;

import java.util.List;

public class ModList {
    private static ModList instance = new ModList(List.of());

    private final List<String> modIds;

    private ModList(List<String> modIds) {
        this.modIds = modIds;
    }

    public static ModList get() {
        return instance;
    }

    public static ModList of(List<String> modIds) {
        return instance = new ModList(List.copyOf(modIds));
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
