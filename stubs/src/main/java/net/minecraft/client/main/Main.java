// Stand-in for the Minecraft client's start. It does the loader's part (the game folder, the mod
// list, each @Mod class, each @EventBusSubscriber) and the game's part (one level and its
// renderer, graphics, ticks, unloads), driven by commands read from standard input.
package net.minecraft.client.main;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;

import me.jellysquid.mods.sodium.client.render.BlockOcclusionCache;
import net.minecraft.client.*;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.*;

public class Main {
    private static final Map<String, BlockState> BLOCKS = Map.of(
            "leaves", new BlockState(new LeavesBlock()), "stone", new BlockState(new Block(true)), "air", Level.AIR);

    private final LevelRenderer renderer = new LevelRenderer();
    public final Level level = new Level(true, renderer);
    private final BlockOcclusionCache occlusionCache = new BlockOcclusionCache();

    /** --gameDir DIR (default .), --mods ID,ID: the other mods loaded beside this one, such as embeddium. */
    public static void main(String[] args) throws Exception {
        List<String> words = List.of(args);
        int gameDir = words.indexOf("--gameDir"), mods = words.indexOf("--mods");
        Main client = new Main(Path.of(gameDir < 0 ? "." : args[gameDir + 1]),
                mods < 0 ? List.of() : List.of(args[mods + 1].split(",")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Where Minecraft's Main starts the game client, this one answers each line read from
        // standard input with run's reply until input ends.
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println(client.run(line));
        }
    }

    public Main(Path gameDir, List<String> otherMods) throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        List<String> modIds = new ArrayList<>(otherMods);
        List<Path> roots = new ArrayList<>();
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            URI uri = toml.toURI();
            if (uri.getScheme().equals("jar")) FileSystems.newFileSystem(uri, Map.of());
            modIds.add(MixinHost.tomlValues(toml, "modId").get(0));
            roots.add(Path.of(uri).getParent().getParent());
        }
        ModList.of(modIds);
        for (int i = 0; i < roots.size(); i++) {
            loadMod(modIds.get(otherMods.size() + i), roots.get(i));
        }
    }

    /** Creates each @Mod class of the mod and registers each of its @EventBusSubscriber classes. */
    private static void loadMod(String modId, Path root) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                // read without loading: a class of a mixin package may not be loaded
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (a.values == null || !a.values.contains(modId)) continue;
                    Class<?> type = Class.forName(node.name.replace('/', '.'));
                    // Only a public no-argument constructor is used here, whereas NeoForge's
                    // loader can also pass the mod event bus and container to a constructor that
                    // declares them.
                    if (a.desc.equals("Lnet/neoforged/fml/common/Mod;")) type.getConstructor().newInstance();
                    if (a.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) NeoForge.EVENT_BUS.register(type);
                }
            }
        }
    }

    /** Runs one command line and returns what the game shows for it. */
    public String run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            return switch (w[0]) {
                case "put" -> {
                    BlockState state = BLOCKS.get(w[4]);
                    if (state == null) throw new IllegalArgumentException("no block " + w[4]);
                    level.setBlock(pos(w), state);
                    String out = "rebuild " + String.join(", ", renderer.dirtySections);
                    renderer.dirtySections.clear();
                    yield out;
                }
                case "faces" -> {
                    BlockPos pos = pos(w);
                    BlockState state = level.getBlockState(pos);
                    String out = faces("vanilla", d -> Block.shouldRenderFace(state, level, pos, d, new BlockPos.MutableBlockPos().set(pos).move(d)));
                    yield ModList.get().isLoaded("embeddium")
                            ? out + "\n" + faces("embeddium", d -> occlusionCache.shouldDrawSide(state, level, pos, d)) : out;
                }
                case "graphics" -> {
                    Minecraft.getInstance().options.graphicsPreset().set(GraphicsPreset.valueOf(w[1].toUpperCase()));
                    yield "graphics " + w[1];
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                        Thread.sleep(50); // a tick takes 50 ms in the game
                        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                    }
                    yield "ticked " + w[1];
                }
                case "unload" -> {
                    if (w[1].equals("chunk")) {
                        NeoForge.EVENT_BUS.post(new ChunkEvent.Unload(level, new ChunkPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]))));
                    } else if (w[1].equals("level")) {
                        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
                    } else {
                        throw new IllegalArgumentException("unload chunk CX CZ, or unload level");
                    }
                    yield "unloaded " + w[1];
                }
                case "logout" -> {
                    NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                    yield "logged out";
                }
                default -> throw new IllegalArgumentException("unknown command");
            };
        } catch (Exception e) {
            return "error: " + e.getMessage() + " (" + line + ")";
        }
    }

    private static BlockPos pos(String[] w) {
        return new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }

    private static String faces(String renderer, Predicate<Direction> drawn) {
        StringBuilder out = new StringBuilder(renderer);
        for (Direction d : Direction.values()) {
            out.append(' ').append(d.name().toLowerCase()).append(drawn.test(d) ? "=drawn" : "=hidden");
        }
        return out.toString();
    }
}
