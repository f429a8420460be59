/*
 * Defines the mod's client settings as Forge config values on one shared builder, then builds them
 * into CLIENT_CONFIG. A value's get() works only after that spec has been loaded from its file.
 * getLightItemsFromConfig reads the lightItems strings at call time and turns them into a map from
 * registered item to light level. It logs and drops each entry it cannot use.
 */
package com.example.lightaura;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client config, config/lightaura-client.toml. Defaults agree with the field initialisers of the
 * mod's client event handler.
 */
public class DynamicLightingConfig {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Forge's builder attaches a comment() to the next define call, so each comment must come
     * directly before its define.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.ConfigValue<Integer> UPDATE_FREQUENCY = BUILDER
            .comment("Lights are updated every this many game ticks")
            .defineInRange("updateFrequency", 2, 1, 20);
    public static final ForgeConfigSpec.ConfigValue<Integer> CLEANUP_DELAY = BUILDER
            .comment("Game ticks before a light left behind is removed (ten times that for dropped items)")
            .defineInRange("cleanupDelay", 5, 1, 200);
    public static final ForgeConfigSpec.ConfigValue<Integer> DROPPED_ITEM_SCAN_RADIUS = BUILDER
            .comment("Half the radius, in blocks, in which dropped light items are lit")
            .defineInRange("droppedItemScanRadius", 16, 1, 64);
    public static final ForgeConfigSpec.ConfigValue<Boolean> ENABLE_PLAYER_LIGHTING_OFFSETS = BUILDER
            .comment("Light the player's head block as well as the feet block")
            .define("enablePlayerLightingOffsets", true);
    public static final ForgeConfigSpec.ConfigValue<Boolean> ENABLE_DROPPED_ITEM_LIGHTING = BUILDER
            .comment("Light dropped light items")
            .define("enableDroppedItemLighting", true);
    public static final ForgeConfigSpec.ConfigValue<Double> DROPPED_ITEM_LIGHT_MULTIPLIER = BUILDER
            .comment("A dropped item gives its light level times this, at least 1")
            .defineInRange("droppedItemLightMultiplier", 1.0, 0.0, 1.0);
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> LIGHT_ITEMS = BUILDER
            .comment("Extra light items, written namespace:item=level; they override the built-in levels")
            .defineList("lightItems", List.of(), String.class::isInstance);

    /**
     * Static fields initialise from top to bottom, so build() has to stay after the last define. A
     * value defined below it would not be part of CLIENT_CONFIG.
     */
    public static final ForgeConfigSpec CLIENT_CONFIG = BUILDER.build();

    /** The light items of the config; an entry that is not a registered id=number is skipped. */
    public static Map<Item, Integer> getLightItemsFromConfig() {
        Map<Item, Integer> items = new HashMap<>();
        for (String entry : LIGHT_ITEMS.get()) {
            // split drops trailing empty strings, so "minecraft:stick=" yields one part and
            // "a=b=c" yields three. Both fail the two-part test and are skipped.
            String[] parts = entry.split("=");
            // tryParse gives null for an invalid id. That sends the entry to the warning, as a
            // split of the wrong length does.
            ResourceLocation id = parts.length == 2 ? ResourceLocation.tryParse(parts[0].trim()) : null;
            try {
                if (id != null && ForgeRegistries.ITEMS.containsKey(id)) {
                    // parseInt throws on a non-number such as "bright", which lands in the catch.
                    // A repeated item overwrites the earlier entry, so the last one wins.
                    items.put(ForgeRegistries.ITEMS.getValue(id), Integer.parseInt(parts[1].trim()));
                    // This skips the warning, so the warning is reached only by entries that were
                    // not put in the map.
                    continue;
                }
            } catch (NumberFormatException e) {
                // skipped below
            }
            LOGGER.warn("Skipping light item '{}': expected a registered namespace:item=level", entry);
        }
        return items;
    }
}
