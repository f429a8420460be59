// Stand-in for the Minecraft client's launcher: starts a game with the @Mod class named by its argument, as the
// Forge loader does, then plays the commands read from standard input (see the README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    public static void main(String[] args) throws Exception {
        // Minecraft's real launcher parses options such as --gameDir. This one takes the @Mod
        // class name as its only argument and uses the working directory as the game directory.
        start(Class.forName(args[0]), Path.of(""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) System.out.print(run(line));
    }

    /** Starts a fresh game: client, level, player at 0 64 0, buses, the mod and its configs from gameDir/config. */
    public static Minecraft start(Class<?> modClass, Path gameDir) throws Exception {
        Minecraft minecraft = new Minecraft();
        // The game bus is replaced for each start, whereas Forge's MinecraftForge.EVENT_BUS is a
        // final field created once.
        MinecraftForge.EVENT_BUS = new IEventBus();
        ModLoadingContext context = ModLoadingContext.begin(modClass.getAnnotation(Mod.class).value());
        modClass.getConstructor().newInstance();
        for (ModConfig config : context.configs) {
            config.spec().load(gameDir.resolve("config").resolve(config.getFileName()));
        }
        context.modEventBus.post(new FMLClientSetupEvent());
        return minecraft;
    }

    /** Plays one command line and returns what it prints. */
    public static String run(String line) {
        Player player = Minecraft.m_91087_().f_91074_;
        Level level = Minecraft.m_91087_().f_91073_;
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "hold" -> player.mainHand = stack(words[1]);
                case "offhand" -> player.offHand = stack(words[1]);
                case "wear" -> player.armor[3] = stack(words[1]);
                case "at" -> player.setPos(number(words[1]), number(words[2]), number(words[3]));
                case "drop" -> {
                    ItemEntity entity = new ItemEntity(stack(words[1]));
                    entity.setPos(number(words[2]), number(words[3]), number(words[4]));
                    level.addFreshEntity(entity);
                    return level.entities.size() - 1 + "\n";
                }
                case "move" -> item(level, words[1]).setPos(number(words[2]), number(words[3]), number(words[4]));
                case "remove" -> item(level, words[1]).discard();
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        level.gameTime++;
                        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                    }
                    List<BlockPos> checked = level.m_5518_().checked;
                    String printed = lights(level) + "rechecked " + checked.size() + "\n";
                    checked.clear();
                    return printed;
                }
                default -> throw new IllegalArgumentException("unknown command");
            }
            return "";
        } catch (RuntimeException e) {
            return "error in '" + line + "': " + e.getMessage() + "\n";
        }
    }

    /** Each light block in the level with its LEVEL, sorted, one a line: "light X Y Z LEVEL". */
    public static String lights(Level level) {
        return level.blocks.entrySet().stream().filter(e -> e.getValue().m_60713_(Blocks.f_152480_))
                .sorted(Comparator.comparing(e -> e.getKey(), Comparator.comparingInt(BlockPos::x)
                        .thenComparingInt(BlockPos::y).thenComparingInt(BlockPos::z)))
                .map(e -> "light " + e.getKey().x() + " " + e.getKey().y() + " " + e.getKey().z() + " "
                        + e.getValue().m_61143_(LightBlock.f_153657_) + "\n")
                .collect(Collectors.joining());
    }

    private static ItemStack stack(String id) {
        ResourceLocation key = new ResourceLocation(id);
        if (!ForgeRegistries.ITEMS.containsKey(key)) throw new IllegalArgumentException("unknown item " + id);
        return new ItemStack(ForgeRegistries.ITEMS.getValue(key));
    }

    private static ItemEntity item(Level level, String number) {
        if (!(level.entities.get(Integer.parseInt(number)) instanceof ItemEntity entity)) {
            throw new IllegalArgumentException("no dropped item " + number);
        }
        return entity;
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }
}
