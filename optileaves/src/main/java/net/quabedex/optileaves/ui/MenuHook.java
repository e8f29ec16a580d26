package net.quabedex.optileaves.ui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Adapter that connects Mod Menu to our configuration interface when that mod is present.
 */
public final class MenuHook implements ModMenuApi {
    /**
     * Mod Menu calls this to get the factory that builds the config screen for this mod.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The constructor takes the parent screen so closing the config returns to Mod Menu.
        return OptiLeavesScreen::new;
    }
}
