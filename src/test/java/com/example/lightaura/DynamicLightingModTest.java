package com.example.lightaura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts a game through the stand-in client, as the program does, with its own config file. */
class DynamicLightingModTest {
    @TempDir
    Path gameDir;

    private Level start(String... configLines) throws Exception {
        // The file must exist before start, because the spec is loaded during Main.start. With no
        // lines, every value takes its default.
        Files.write(Files.createDirectories(gameDir.resolve("config")).resolve("lightaura-client.toml"), List.of(configLines));
        // The returned client level lets tests set blocks or the game time directly.
        return Main.start(DynamicLightingMod.class, gameDir).f_91073_;
    }

    private static String play(String... commands) {
        return Arrays.stream(commands).map(Main::run).collect(Collectors.joining());
    }

    @Test
    void heldTorchLightsFeetAndHeadUntilTheHandsAreEmpty() throws Exception {
        start();
        // The torch gives level 14 at the feet (y 64) and the head (y 65), since offsets default
        // to on. Emptying the hands removes both lights, which again makes two rechecks.
        assertEquals("light 0 64 0 14\nlight 0 65 0 14\nrechecked 2\n", play("hold minecraft:torch", "tick 2"));
        assertEquals("rechecked 2\n", play("hold minecraft:air", "tick 2"));
    }

    @Test
    void droppedGlowstoneLightFollowsTheItemAndGoesWhenPickedUp() throws Exception {
        start();
        // The light sits at the floored item position. The move to 5.5 64 3.2 floors to 5 64 3;
        // the two rechecks are the old spot cleared and the new one lit.
        assertEquals("1\nlight 3 64 3 15\nrechecked 1\n", play("drop minecraft:glowstone 3 64 3", "tick 2"));
        assertEquals("light 5 64 3 15\nrechecked 2\n", play("move 1 5.5 64 3.2", "tick 2"));
        assertEquals("rechecked 1\n", play("remove 1", "tick 2"));
    }

    @Test
    void configLightItemsAddAndOverrideSkippingMalformedOnesAndOffsetsCanBeOff() throws Exception {
        // torch=bright fails parseInt and oops has no '=', so both are skipped. The stick gains
        // level 10, and the lantern is overridden down to 2.
        start("enablePlayerLightingOffsets = false",
                "lightItems = [\"minecraft:stick=10\", \"minecraft:torch=bright\", \"oops\", \"minecraft:lantern=2\"]");
        // The held stick (10) beats the offhand lantern (2), and with offsets off only the feet
        // block is lit.
        assertEquals("light 0 64 0 10\nrechecked 1\n", play("hold minecraft:stick", "offhand minecraft:lantern", "tick 2"));
    }

    @Test
    void onlyTheEndPhaseOfTicksOnMultiplesOfTheUpdateFrequencyDoesWork() throws Exception {
        Level level = start("updateFrequency = 3");
        // Two ticks reach game time 2, which is not a multiple of 3, so nothing is placed.
        assertEquals("rechecked 0\n", play("hold minecraft:torch", "tick 2"));
        level.gameTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Game time 3 passes the frequency check, but the START phase alone places nothing.
        assertEquals("", Main.lights(level));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals("light 0 64 0 14\nlight 0 65 0 14\n", Main.lights(level));
    }

    @Test
    void strongestHeldOrWornItemSetsTheLevelAndDroppedLevelsAreScaledToAtLeastOne() throws Exception {
        start("droppedItemLightMultiplier = 0.14");
        // The dropped glowstone gives 15 × 0.14 = 2.1 and lights at 2. The dropped redstone torch
        // falls below 1 and is raised to 1. The held pair gives the stronger level, 10.
        assertEquals("1\n2\nlight 0 64 0 10\nlight 0 65 0 10\nlight 3 64 3 2\nlight 5 64 5 1\nrechecked 4\n",
                play("hold minecraft:redstone_torch", "offhand minecraft:soul_torch", "drop minecraft:glowstone 3 64 3",
                        "drop minecraft:redstone_torch 5 64 5", "tick 2"));
        // A lantern in the head slot (armor index 3) lights both blocks at 15. contains is used
        // because lights elsewhere are listed too.
        assertTrue(play("wear minecraft:lantern", "at 9 64 9", "tick 2").contains("light 9 64 9 15\nlight 9 65 9 15\n"));
    }

    @Test
    void lightNeverReplacesASolidBlock() throws Exception {
        Level level = start();
        BlockPos feet = new BlockPos(0, 64, 0);
        // Stone placed at the feet leaves only the head block to take light, and the stone must
        // survive the later clean-up.
        level.m_7731_(feet, Blocks.f_50069_.m_49966_(), 3);
        assertEquals("light 0 65 0 14\nrechecked 1\n", play("hold minecraft:torch", "tick 2"));
        assertEquals("rechecked 1\n", play("hold minecraft:air", "tick 2"));
        assertTrue(level.m_8055_(feet).m_60713_(Blocks.f_50069_));
    }

    @Test
    void lightJustLeftBehindGoesWhenTheHandsAreEmptyAndOlderLightExpires() throws Exception {
        start();
        play("hold minecraft:torch", "tick 2", "at 5 64 5");
        // The old lights at 0 64 0 outlive the move, since fewer ticks than the default
        // cleanupDelay of 5 have passed. The two rechecks are for the new spot.
        assertEquals("light 0 64 0 14\nlight 0 65 0 14\nlight 5 64 5 14\nlight 5 65 5 14\nrechecked 2\n", play("tick 2"));
        // Emptying the hands clears the lights just placed at 5 64 5 but not the older ones.
        assertEquals("light 0 64 0 14\nlight 0 65 0 14\nrechecked 2\n", play("hold minecraft:air", "at 9 64 9", "tick 2"));
        // Sixty ticks is well past the cleanupDelay of 5, so the older lights expire too.
        assertEquals("rechecked 2\n", play("tick 60"));
    }

    @Test
    void droppedItemKeepsItsLightUpToTheKeepAliveRadiusAndLosesItPast() throws Exception {
        start();
        play("drop minecraft:glowstone 3 64 3", "drop minecraft:torch 4 64 4", "tick 2");
        // Moved to x 40, the glowstone keeps its light at 3 64 3 rather than gaining one at its
        // new spot. The torch sent to x 70 loses its light, which is the one recheck.
        assertEquals("light 3 64 3 15\nrechecked 1\n", play("move 1 40 64 0", "move 2 70 64 0", "tick 2"));
    }
}
