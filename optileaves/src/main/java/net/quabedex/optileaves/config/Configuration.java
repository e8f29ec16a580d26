/*
 * Keeps the mod's settings (an on/off switch, a depth held between 1 and 4, and a debug flag) in a
 * pretty-printed JSON file in the loader's config directory, using Gson. The current settings
 * object lives in Holder: load swaps in a new object built from the file, and save writes the held
 * object back. If no file exists, load writes one from the held settings instead of reading.
 */
package net.quabedex.optileaves.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;
import net.quabedex.optileaves.OptiLeavesMod;

public final class Configuration {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("optileaves.json");

    public boolean enabled = true;
    public int depth = 2;
    public boolean debug = true;

    public static final class Holder {
        /**
         * Starts as defaults, so any read before load sees enabled=true, depth=2, debug=true.
         */
        private static Configuration INSTANCE = new Configuration();
        public static Configuration get() { return INSTANCE; }
        public static void set(Configuration c) { INSTANCE = c; }
    }

    public static void load() {
        if (!Files.exists(FILE)) { save(); return; }
        try (Reader r = Files.newBufferedReader(FILE)) {
            Configuration c = GSON.fromJson(r, Configuration.class);
            // Gson returns null for an empty file, which is treated as all defaults.
            if (c == null) c = new Configuration();
            // out-of-range depth falls back to the default
            if (c.depth < 1 || c.depth > 4) c.depth = 2;
            Holder.set(c);
        } catch (IOException | JsonParseException e) {
            OptiLeavesMod.LOGGER.error("Failed to load config from {}", FILE, e);
            // On a read or parse error, defaults apply and the file is left as it was.
            Holder.set(new Configuration());
        }
    }

    public static void save() {
        Configuration c = Holder.get();
        // Unlike load, save clamps instead of resetting: depth 0 is written as 1 and 7 as 4. The
        // held object is changed too.
        if (c.depth < 1) c.depth = 1;
        if (c.depth > 4) c.depth = 4;
        try {
            // Creates the config directory if it is absent, so the writer does not fail on a first
            // run.
            Files.createDirectories(FILE.getParent());
            try (Writer w = Files.newBufferedWriter(FILE)) { GSON.toJson(c, w); }
        } catch (IOException e) {
            OptiLeavesMod.LOGGER.error("Failed to save config to {}", FILE, e);
        }
    }
}
