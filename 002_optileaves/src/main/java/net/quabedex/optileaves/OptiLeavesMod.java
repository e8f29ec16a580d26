package net.quabedex.optileaves;

import net.neoforged.fml.common.Mod;
import net.quabedex.optileaves.config.Configuration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(OptiLeavesMod.MOD_ID)
public class OptiLeavesMod {

    public static final String MOD_ID = "optileaves";
    public static final Logger LOGGER = LoggerFactory.getLogger("OptiLeaves");

    public OptiLeavesMod() {
        LOGGER.info("OptiLeaves v1.1 initializing (NeoForge 26.1)...");
        // Loading must come before this log line, or it would report the built-in defaults instead
        // of the file's values.
        Configuration.load();
        LOGGER.info("OptiLeaves ready. enabled={}, depth={}, debug={}",
                cfg().enabled, cfg().depth, cfg().debug);
    }

    /**
     * Returns whatever instance the holder has now; load replaces it, so callers should not keep
     * the result across reloads.
     */
    public static Configuration cfg() {
        return Configuration.Holder.get();
    }
}
