/*
 * Mod entry point: when the loader constructs this class it logs a start message, loads the
 * settings from disk, then logs the enabled, depth and debug values now in effect.
 */
package net.quabedex.optileaves;

import net.neoforged.fml.common.Mod;
import net.quabedex.optileaves.configuration.Configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(OptiLeavesMod.MOD_ID)
public class OptiLeavesMod {

    public static final String MOD_ID = "optileaves";
    /**
     * Shared logger; the configuration class also reports its load and save failures through it.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("OptiLeaves");

    public OptiLeavesMod() {
        LOGGER.info("OptiLeaves v1.1 initializing (NeoForge 26.1)...");
        cfg().load();
        // cfg() is called again after loading, so these values are the ones read from the file.
        LOGGER.info("OptiLeaves ready. enabled={}, depth={}, debug={}",
                cfg().enabled, cfg().depth, cfg().debug);
    }

    /**
     * The one configuration that the whole mod runs with; load updates it in place.
     */
    public static Configuration cfg() {
        return Configuration.INSTANCE;
    }
}
