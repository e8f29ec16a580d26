/*
 * Holds the mod's four settings in one shared instance and persists them as pretty-printed JSON in
 * optileaves.json under the loader's config directory. load writes the defaults to disk when the
 * file is absent; otherwise it copies each present key over the current values, clamping depth.
 * save rewrites the whole file from the current fields. The fields are public and mutable and are
 * read directly by callers such as the cull logic.
 */
package net.quabedex.optileaves.configuration;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;
import net.quabedex.optileaves.OptiLeavesMod;

public class Configuration {

    private static final String CONFIG_FILENAME = "optileaves.json";

    /**
     * The constructor is private, so this is the only instance; its fields hold defaults until
     * load runs.
     */
    public static final Configuration INSTANCE = new Configuration();

    @SuppressWarnings("unused")
    public final Path configFile = FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILENAME);

    private final Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    public boolean enabled;
    public int depth;
    public boolean debug;
    public boolean useCache;

    private Configuration(){
        initializeDefaults();
    }

    /**
     * Used by the constructor and again when load fails.
     */
    private void initializeDefaults(){
        enabled = true;
        depth = 2;
        debug = false;
        useCache = true;
    }

    public static int clampDepth(int depth) {
        // Examples: 0 gives 1, 7 gives 4, 3 stays 3.
        return Math.max(1, Math.min(depth, 4));
    }

    public void save(){
        try {
            Files.createDirectories(configFile.getParent());
            Files.deleteIfExists(configFile);

            final JsonObject config = new JsonObject();
            config.addProperty("enabled", enabled);
            config.addProperty("depth", depth);
            config.addProperty("debug", debug);
            config.addProperty("useCache", useCache);

            Files.writeString(configFile, gson.toJson(config));

        } catch (IOException ignored) {}
    }

    public void load(){
        try {
            // With NOFOLLOW_LINKS, a symbolic link counts as present even if its target is
            // missing.
            if (!Files.exists(configFile, LinkOption.NOFOLLOW_LINKS)) {
                save();
                return;
            }

            final String json = Files.readString(configFile);
            // Gson returns null for an empty file, which leaves every field unchanged.
            final JsonObject config = gson.fromJson(json, JsonObject.class);

            // Keys are applied in order; if one throws, the catch below puts all back to defaults.
            if (config != null) {
                if (config.has("enabled")) this.enabled = config.get("enabled").getAsBoolean();
                if (config.has("depth")) {
                    int configDepth = config.get("depth").getAsInt();
                    // Clamp depth to the range 1..4
                    this.depth = clampDepth(configDepth);
                }
                if (config.has("debug")) this.debug = config.get("debug").getAsBoolean();
                if (config.has("useCache")) this.useCache = config.get("useCache").getAsBoolean();
            }
        } catch (Exception e) {
            // Reached on malformed JSON or a value of the wrong type, such as a string where a
            // boolean is expected.
            OptiLeavesMod.LOGGER.error("Failed to load config from {}", configFile, e);
            initializeDefaults();
        }
    }
}
