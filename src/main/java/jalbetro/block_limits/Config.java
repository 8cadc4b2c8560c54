/*
 * Declares the mod's config spec (per-chunk and per-claim block limits, adjacency rules and
 * general settings) and copies it into public static fields that the rest of the mod reads. Forge
 * checks each list element with the two validate methods. On every config event, onLoad clears the
 * runtime collections and refills them through parseLimitMap and parseAdjacencyMap. It then builds
 * TRACKED_BLOCKS from every block id named in any rule. Until the first event fires, the maps are
 * empty and the scalar fields hold their initial values.
 */
package jalbetro.block_limits;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "block_limits", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config
{
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Static fields initialise in declaration order, so the builder must come before every define
     * call below, and SPEC must be built after all of them.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // ── chunk_limits ──────────────────────────────────────────────────────────
    // Format: "modid:blockname=count"
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> CHUNK_LIMIT_ENTRIES =
            BUILDER.comment("Per-chunk block limits. Format: \"modid:blockname=count\"")
                    .defineListAllowEmpty("chunk_limits",
                            List.of(),
                            Config::validateLimitEntry);

    // ── claim_limits ──────────────────────────────────────────────────────────
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> CLAIM_LIMIT_ENTRIES =
            BUILDER.comment("Per-FTB-claim block limits. Format: \"modid:blockname=count\"")
                    .defineListAllowEmpty("claim_limits",
                            List.of(),
                            Config::validateLimitEntry);

    // ── adjacency_rules ───────────────────────────────────────────────────────
    // Format: "modid:blockname=modid:forbidden1,modid:forbidden2"
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> ADJACENCY_RULE_ENTRIES =
            BUILDER.comment("Adjacency rules. Format: \"modid:blockname=modid:forbidden1,modid:forbidden2\"")
                    .defineListAllowEmpty("adjacency_rules",
                            List.of(),
                            Config::validateAdjacencyEntry);

    // ── General settings ──────────────────────────────────────────────────────
    private static final ForgeConfigSpec.IntValue CACHE_TTL =
            BUILDER.comment("How many server ticks before an idle cache entry is evicted (default: 6000 = 5 minutes)")
                    .defineInRange("cache_ttl_ticks", 6000, 1, Integer.MAX_VALUE);

    private static final ForgeConfigSpec.IntValue NOTIFY_RADIUS_VALUE =
            BUILDER.comment("Radius in blocks within which nearby players are notified when a block placement is denied (0 = only notify the placer)")
                    .defineInRange("notify_radius", 32, 0, 256);

    private static final ForgeConfigSpec.BooleanValue PASSIVE_MODE_VALUE =
            BUILDER.comment("When true, violations are reported to nearby players but block placements are NOT cancelled")
                    .define("passive_mode", false);

    static final ForgeConfigSpec SPEC = BUILDER.build();

    // ── Parsed runtime data ───────────────────────────────────────────────────

    public static final Map<ResourceLocation, Integer>              CHUNK_LIMITS      = new HashMap<>();
    /**
     * Each limit map holds block id to parsed count. onLoad clears and refills these same final
     * instances, so references held elsewhere stay valid across reloads.
     */
    public static final Map<ResourceLocation, Integer>              CLAIM_LIMITS      = new HashMap<>();
    public static final Map<ResourceLocation, Set<ResourceLocation>> ADJACENCY_RULES  = new HashMap<>();
    public static final Set<ResourceLocation>                       TRACKED_BLOCKS    = new HashSet<>();

    /**
     * Plain copies of the spec values, assigned in onLoad. The initial values match the spec
     * defaults and apply only before the first config event.
     */
    public static int     CACHE_TTL_TICKS = 6000;
    public static int     NOTIFY_RADIUS   = 32;
    public static boolean PASSIVE_MODE    = false;

    // ── Validation helpers ────────────────────────────────────────────────────

    private static boolean validateLimitEntry(final Object obj) {
        // The validator receives Object, so non-String elements are rejected first.
        if (!(obj instanceof String s)) return false;
        // Limit 2 splits only at the first '=', so "a:b=3=4" gives ["a:b", "3=4"]; parseInt then
        // fails on "3=4" and the entry is rejected.
        String[] parts = s.split("=", 2);
        if (parts.length != 2) return false;
        try {
            // The parsed id is discarded; only whether this call or parseInt throws decides
            // validity.
            ResourceLocation.m_135820_(parts[0].trim());
            int count = Integer.parseInt(parts[1].trim());
            // Zero and negative counts are rejected, e.g. "a:b=0" fails while "a:b=8" passes.
            return count > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean validateAdjacencyEntry(final Object obj) {
        if (!(obj instanceof String s)) return false;
        String[] parts = s.split("=", 2);
        if (parts.length != 2) return false;
        try {
            // Only the key id is checked here. Neighbour ids are first parsed in
            // parseAdjacencyMap.
            ResourceLocation.m_135820_(parts[0].trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ── Loader ────────────────────────────────────────────────────────────────

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Runs for every ModConfigEvent subtype, so both the initial load and a reload re-read all
        // values.
        CACHE_TTL_TICKS = CACHE_TTL.get();
        NOTIFY_RADIUS   = NOTIFY_RADIUS_VALUE.get();
        PASSIVE_MODE    = PASSIVE_MODE_VALUE.get();

        // Reset so entries removed on reload do not linger
        CHUNK_LIMITS.clear();
        CLAIM_LIMITS.clear();
        ADJACENCY_RULES.clear();
        TRACKED_BLOCKS.clear();

        CHUNK_LIMITS.putAll(parseLimitMap(CHUNK_LIMIT_ENTRIES.get()));
        CLAIM_LIMITS.putAll(parseLimitMap(CLAIM_LIMIT_ENTRIES.get()));
        ADJACENCY_RULES.putAll(parseAdjacencyMap(ADJACENCY_RULE_ENTRIES.get()));

        // Tracked ids are the union of every limited block, every adjacency key and every
        // forbidden neighbour. For example, chunk_limits ["a:x=4"] with adjacency_rules
        // ["a:y=a:z"] gives {a:x, a:y, a:z}. The cache records only blocks in this set.
        TRACKED_BLOCKS.addAll(CHUNK_LIMITS.keySet());
        TRACKED_BLOCKS.addAll(CLAIM_LIMITS.keySet());
        TRACKED_BLOCKS.addAll(ADJACENCY_RULES.keySet());
        for (Set<ResourceLocation> neighbours : ADJACENCY_RULES.values()) {
            TRACKED_BLOCKS.addAll(neighbours);
        }
    }

    private static Map<ResourceLocation, Integer> parseLimitMap(final List<? extends String> entries) {
        Map<ResourceLocation, Integer> result = new HashMap<>();
        for (String entry : entries) {
            String[] parts = entry.split("=", 2);
            if (parts.length != 2) {
                LOGGER.warn("[BlockLimits] Skipping invalid limit entry: {}", entry);
                continue;
            }
            try {
                ResourceLocation id = ResourceLocation.m_135820_(parts[0].trim());
                int count = Integer.parseInt(parts[1].trim());
                // If the same id appears twice, the last entry's count wins, because put
                // overwrites.
                result.put(id, count);
            } catch (Exception e) {
                // The catch covers both the id parse and parseInt, so a bad id or a bad count
                // skips only this entry.
                LOGGER.warn("[BlockLimits] Skipping invalid limit entry: {} ({})", entry, e.getMessage());
            }
        }
        return result;
    }

    private static Map<ResourceLocation, Set<ResourceLocation>> parseAdjacencyMap(final List<? extends String> entries) {
        Map<ResourceLocation, Set<ResourceLocation>> result = new HashMap<>();
        for (String entry : entries) {
            String[] parts = entry.split("=", 2);
            if (parts.length != 2) {
                LOGGER.warn("[BlockLimits] Skipping invalid adjacency entry: {}", entry);
                continue;
            }
            try {
                ResourceLocation id = ResourceLocation.m_135820_(parts[0].trim());
                Set<ResourceLocation> forbidden = new HashSet<>();
                // Empty pieces are skipped, so "a:x=b:y,,c:z" yields {b:y, c:z}. "a:x=" yields an
                // empty set that is still stored, so a:x is still tracked.
                for (String neighbour : parts[1].trim().split(",")) {
                    String trimmed = neighbour.trim();
                    if (!trimmed.isEmpty()) {
                        forbidden.add(ResourceLocation.m_135820_(trimmed));
                    }
                }
                result.put(id, forbidden);
            } catch (Exception e) {
                // The catch wraps the neighbour loop, so one invalid neighbour discards the whole
                // entry, not just that neighbour.
                LOGGER.warn("[BlockLimits] Skipping invalid adjacency entry: {} ({})", entry, e.getMessage());
            }
        }
        return result;
    }
}
