// Stand-in for the Minecraft server that Forge runs: loads the mod as Forge does, runs one overworld, takes typed commands.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.piston.PistonStructureResolver;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.PistonEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class Server {
    private static final Map<String, Integer> ARGUMENTS = Map.of("player", 5, "place", 6, "break", 4, "explode", 5,
            "claim", 4, "piston", 6, "tooltip", 2, "tick", 2, "unload", 3, "reload", 1);

    private final Path gameDir;
    private final EventBus modBus = new EventBus();
    private final ServerLevel level = new ServerLevel(System.out);
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private String modId;

    private Server(final Path gameDir) {
        this.gameDir = gameDir;
    }

    /** Argument: the game folder (default run/). Commands come one a line on standard input. */
    public static void main(final String[] args) throws Exception {
        Server server = new Server(Path.of(args.length > 0 ? args[0] : "run"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (line.isBlank()) continue;
            try {
                server.command(line.trim().split("\\s+"));
            } catch (NumberFormatException e) {
                System.out.println("bad number in: " + line);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
        // Only ServerStoppingEvent is posted on stop; nothing is saved, unlike a real server,
        // which writes its world.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    // ── Loading the mod ───────────────────────────────────────────────────────

    private void start() throws Exception {
        URL modsToml = Server.class.getResource("/META-INF/mods.toml");
        try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            modId = new TomlParser().parse(reader).<List<Config>>get("mods").get(0).get("modId");
        }
        ModList.get().loaded.add(modId);
        ModList.get().loaded.add("ftbchunks");
        try (Reader reader = new InputStreamReader(Server.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            Component.LANG.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
        }

        Path classes = Path.of(modsToml.toURI()).getParent().getParent();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(classes)) {
            classFiles = files.filter(f -> f.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String name = classes.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, Server.class.getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) type.getConstructor().newInstance();
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        loadConfig();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        System.out.println("Done");
    }

    /** Reads <game dir>/config/<modid>-common.toml into the COMMON spec (defaults when there is none). */
    private void loadConfig() {
        ForgeConfigSpec spec = ModLoadingContext.get().configs.get(ModConfig.Type.COMMON);
        if (spec == null) return;
        Path file = gameDir.resolve("config").resolve(modId + "-common.toml");
        // Unlike Forge, which writes a file of defaults when none exists and rereads it when it
        // changes on disk, a missing file is only read as empty here, and it is read only at start
        // and on the reload command.
        spec.setConfig(new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING));
        // Forge posts its Loading and Reloading subclasses; here the same plain event is posted on
        // every read.
        modBus.post(new ModConfigEvent());
    }

    // ── Commands ──────────────────────────────────────────────────────────────

    private void command(final String[] args) {
        if (ARGUMENTS.get(args[0]) == null || ARGUMENTS.get(args[0]) != args.length) {
            throw new IllegalArgumentException("unknown command: " + String.join(" ", args));
        }
        switch (args[0]) {
            case "player" -> {
                ServerPlayer player = players.computeIfAbsent(args[1], name -> new ServerPlayer(name, level));
                if (!level.players.contains(player)) level.players.add(player);
                player.setPos(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
                System.out.println(args[1] + " at " + args[2] + " " + args[3] + " " + args[4]);
            }
            case "place" -> {
                ServerPlayer player = players.get(args[1]);
                if (player == null) throw new IllegalArgumentException("unknown player: " + args[1]);
                BlockState state = block(args[2]).defaultBlockState();
                BlockPos pos = pos(args, 3);
                BlockState before = level.m_8055_(pos);
                level.setBlock(pos, state);
                boolean cancelled = MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player));
                if (cancelled) level.setBlock(pos, before);
                System.out.println(cancelled ? "cancelled" : "placed");
            }
            case "break" -> {
                BlockPos pos = pos(args, 1);
                BlockState state = level.m_8055_(pos);
                // A cancelled BreakEvent still removes the block here, because the value post
                // returns is ignored; in Forge, cancelling it keeps the block.
                MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state));
                level.setBlock(pos, Blocks.AIR.defaultBlockState());
                System.out.println("broken " + id(state));
            }
            case "explode" -> {
                BlockPos centre = pos(args, 1);
                int radius = Integer.parseInt(args[4]);
                List<BlockPos> affected = new ArrayList<>();
                for (int x = -radius; x <= radius; x++) {
                    for (int y = -radius; y <= radius; y++) {
                        for (int z = -radius; z <= radius; z++) {
                            BlockPos pos = new BlockPos(centre.x() + x, centre.y() + y, centre.z() + z);
                            // Every non-air block inside the sphere counts as hit, with no blast
                            // resistance or rays as in Minecraft; for radius 1 the candidates are
                            // the centre and its six neighbours, since x*x+y*y+z*z must be at most
                            // 1.
                            if (x * x + y * y + z * z <= radius * radius && level.m_8055_(pos).m_60734_() != Blocks.AIR) affected.add(pos);
                        }
                    }
                }
                MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, affected));
                affected.forEach(pos -> level.setBlock(pos, Blocks.AIR.defaultBlockState()));
                System.out.println("destroyed " + affected.size());
            }
            case "claim" -> {
                ChunkDimPos pos = new ChunkDimPos(level.m_46472_(), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
                Team team = new Team(UUID.nameUUIDFromBytes(args[1].getBytes(StandardCharsets.UTF_8)));
                FTBChunksAPI.api().getManager().registerClaim(pos, new ClaimedChunk(new ChunkTeamData(team), pos));
                System.out.println("claimed");
            }
            case "piston" -> {
                BlockPos piston = pos(args, 1);
                Direction facing = Direction.valueOf(args[4].toUpperCase());
                PistonEvent.PistonMoveType type = PistonEvent.PistonMoveType.valueOf(args[5].toUpperCase());
                if (MinecraftForge.EVENT_BUS.post(new PistonEvent.Pre(level, piston, facing, type))) {
                    System.out.println("cancelled");
                    return;
                }
                PistonStructureResolver resolver = new PistonStructureResolver(level, piston, facing, type == PistonEvent.PistonMoveType.EXTEND);
                if (!resolver.m_60422_()) {
                    System.out.println("blocked");
                    return;
                }
                Direction move = type == PistonEvent.PistonMoveType.EXTEND ? facing : facing.m_122424_();
                List<BlockPos> toPush = resolver.m_60436_();
                List<BlockState> states = toPush.stream().map(level::m_8055_).toList();
                toPush.forEach(pos -> level.setBlock(pos, Blocks.AIR.defaultBlockState()));
                for (int i = 0; i < toPush.size(); i++) level.setBlock(toPush.get(i).m_121945_(move), states.get(i));
                System.out.println("moved " + toPush.size());
            }
            case "tooltip" -> {
                Block block = block(args[1]);
                List<Component> lines = new ArrayList<>(List.of(Component.m_237113_(args[1])));
                MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(new BlockItem(block)), lines));
                lines.forEach(line -> System.out.println(line.getString()));
            }
            case "tick" -> {
                int ticks = Integer.parseInt(args[1]);
                for (int i = 0; i < ticks; i++) {
                    // Each tick posts only the START and END phases back to back, with no world
                    // update between them as a real server runs.
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
                }
                System.out.println("ticked " + ticks);
            }
            case "unload" -> {
                MinecraftForge.EVENT_BUS.post(new ChunkEvent.Unload(level, level.m_6325_(Integer.parseInt(args[1]), Integer.parseInt(args[2]))));
                System.out.println("unloaded " + args[1] + " " + args[2]);
            }
            default -> {
                loadConfig();
                System.out.println("reloaded");
            }
        }
    }

    private static BlockPos pos(final String[] args, final int from) {
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    private static Block block(final String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null) throw new IllegalArgumentException("bad block id: " + id);
        return ForgeRegistries.BLOCKS.getValue(location);
    }

    private static ResourceLocation id(final BlockState state) {
        return ForgeRegistries.BLOCKS.getKey(state.m_60734_());
    }
}
