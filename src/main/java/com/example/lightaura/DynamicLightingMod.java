package com.example.lightaura;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(DynamicLightingMod.MOD_ID)
public class DynamicLightingMod {
    public static final String MOD_ID = "lightaura";
    private static final Logger LOGGER = LogManager.getLogger();

    public DynamicLightingMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::clientSetup);
        
        // Register config
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, DynamicLightingConfig.CLIENT_CONFIG);
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("Dynamic Lighting Mod initializing");
        MinecraftForge.EVENT_BUS.register(new ClientEventHandler());
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientEventHandler {
        
        // Tracked lights and item mappings
        private final Map<BlockPos, LightSource> lightBlocks = new ConcurrentHashMap<>();
        /**
         * Holds positions written this tick that still need a light-engine recheck. Not a
         * concurrent set, so it is meant for the client tick thread only.
         */
        private final Set<BlockPos> pendingUpdates = new HashSet<>();
        private final Map<Item, Integer> lightItems = new HashMap<>();
        /**
         * Maps each followed item entity to the block where its light was last placed.
         */
        private final Map<Entity, BlockPos> entityLightPositions = new ConcurrentHashMap<>();
        /**
         * Holds lights kept after their entity left the scan radius or their delay expired.
         * Entries leave through removeLightAtPosition or cleanupPersistentLights.
         */
        private final Map<BlockPos, LightSource> persistentLightPositions = new ConcurrentHashMap<>();
        
        // State tracking
        private int currentPlayerLightLevel = 0;
        private BlockPos lastPlayerPos = null;
        private BlockPos lastPlayerHeadPos = null;
        
        // Config values
        private int updateFrequency = 2;
        private int cleanupDelay = 5;
        private int droppedItemScanRadius = 32;
        private int droppedItemKeepAliveRadius = 64;
        private boolean enablePlayerLightingOffsets = true;
        
        private int cleanupCounter = 0;
        
        public ClientEventHandler() {
            // Initialize light items
            setupLightItems();
            
            // Load configuration values
            updateFrequency = DynamicLightingConfig.UPDATE_FREQUENCY.get();
            cleanupDelay = DynamicLightingConfig.CLEANUP_DELAY.get();
            // The configured radius is doubled, and the keep-alive radius is double that again. A
            // configured 16 gives a scan radius of 32 and a keep-alive radius of 64. Compared as
            // squares, those limits are 1024 and 4096.
            droppedItemScanRadius = DynamicLightingConfig.DROPPED_ITEM_SCAN_RADIUS.get() * 2;
            // The keep-alive radius is always twice the scan radius, so the band between the two
            // is never empty.
            droppedItemKeepAliveRadius = droppedItemScanRadius * 2; // Keep tracking farther than we scan
            enablePlayerLightingOffsets = DynamicLightingConfig.ENABLE_PLAYER_LIGHTING_OFFSETS.get();
        }
        
        private void setupLightItems() {
            // Add common light items with their light levels
            lightItems.put(Items.f_42000_, 14);
            lightItems.put(Items.f_42053_, 10);
            lightItems.put(Items.f_42778_, 15);
            lightItems.put(Items.f_42779_, 10);
            lightItems.put(Items.f_42054_, 15);
            lightItems.put(Items.f_42251_, 15);
            lightItems.put(Items.f_42055_, 15);
            lightItems.put(Items.f_42448_, 15);
            lightItems.put(Items.f_151079_, 8);
            lightItems.put(Items.f_151056_, 10);
            lightItems.put(Items.f_42585_, 10);
            lightItems.put(Items.f_42258_, 13);
            lightItems.put(Items.f_42783_, 15);
            lightItems.put(Items.f_42001_, 14);
            lightItems.put(Items.f_41978_, 7);
            
            // Add items from config
            Map<Item, Integer> configItems = DynamicLightingConfig.getLightItemsFromConfig();
            // Config entries are applied after the built-in ones, so an item listed in both takes
            // the config level.
            configItems.forEach(lightItems::put);
        }

        @SubscribeEvent
        public void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase is handled, so the work runs once per client tick instead of
            // twice.
            if (event.phase != TickEvent.Phase.END) return;

            Minecraft mc = Minecraft.m_91087_();
            Player player = mc.f_91074_;
            Level level = mc.f_91073_;

            // Without a player or world there is nothing to light, so the tick is skipped.
            if (player == null || level == null) return;

            // Update frequency check
            if (level.m_46467_() % updateFrequency != 0) return;

            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();

            // Check if player has light-emitting items
            int lightLevel = 0;
            if (lightItems.containsKey(mainHand.m_41720_())) {
                lightLevel = Math.max(lightLevel, lightItems.get(mainHand.m_41720_()));
            }
            if (lightItems.containsKey(offHand.m_41720_())) {
                lightLevel = Math.max(lightLevel, lightItems.get(offHand.m_41720_()));
            }

            // Check for armor that might have light effects
            for (ItemStack armorItem : player.m_6168_()) {
                if (lightItems.containsKey(armorItem.m_41720_())) {
                    lightLevel = Math.max(lightLevel, lightItems.get(armorItem.m_41720_()));
                }
            }

            // The level is the strongest of both hands and all armor slots. Items not in
            // lightItems contribute nothing.
            currentPlayerLightLevel = lightLevel;

            // Get player positions (feet and eyes for better lighting)
            BlockPos playerPos = player.m_20183_();
            Vec3 eyePos = player.m_146892_();
            BlockPos playerHeadPos = new BlockPos((int) Math.floor(eyePos.f_82479_), (int) Math.floor(eyePos.f_82480_),
                    (int) Math.floor(eyePos.f_82481_));

            if (lightLevel > 0) {
                // Always place light at player's position
                placeLightSource(level, playerPos, lightLevel, false);

                // If player's head is in a different block and offsets are enabled, add light there too
                if (enablePlayerLightingOffsets && !playerHeadPos.equals(playerPos)) {
                    placeLightSource(level, playerHeadPos, lightLevel, false);
                }
            } else {
                // Remove player light when no light item is held
                removeLightAtPosition(level, playerPos);

                // If enabled, also remove light from head position
                if (enablePlayerLightingOffsets && !playerHeadPos.equals(playerPos)) {
                    removeLightAtPosition(level, playerHeadPos);
                }

                // Remove light left at the previous positions if the player moved
                if (lastPlayerPos != null && !lastPlayerPos.equals(playerPos)) {
                    removeLightAtPosition(level, lastPlayerPos);
                }
                if (lastPlayerHeadPos != null && !lastPlayerHeadPos.equals(playerHeadPos)) {
                    removeLightAtPosition(level, lastPlayerHeadPos);
                }
            }

            // Process dropped items if enabled
            if (DynamicLightingConfig.ENABLE_DROPPED_ITEM_LIGHTING.get()) {
                processDroppedItems(level, player);
            }
            
            // Clean up expired light sources
            cleanupLightSources(level, level.m_46467_(), playerPos);
            
            // Periodically clean up persistent lights
            cleanupCounter++;
            // The counter advances only on processed ticks. With updateFrequency 2, persistent
            // cleanup runs every 40 game ticks.
            if (cleanupCounter >= 20) {
                cleanupCounter = 0;
                cleanupPersistentLights(level, player);
            }

            // Apply any pending light updates
            applyLightUpdates(level);

            // Update last known positions
            lastPlayerPos = playerPos;
            lastPlayerHeadPos = playerHeadPos;
        }

        private void processDroppedItems(Level level, Player player) {
            BlockPos playerPos = player.m_20183_();
            Set<Entity> entitiesToRemove = new HashSet<>();
            
            // Check already tracked entities
            for (Map.Entry<Entity, BlockPos> entry : entityLightPositions.entrySet()) {
                Entity entity = entry.getKey();
                BlockPos lightPos = entry.getValue();
                
                // Dead entities are handled first, so their last known position is darkened before
                // any distance check.
                if (!entity.m_6084_()) {
                    // Remove dead entities
                    removeLightAtPosition(level, lightPos);
                    entitiesToRemove.add(entity);
                    continue;
                }
                
                double distSq = entity.m_20280_(player);
                // Distances are compared as squares, so no square root is needed. The int product
                // overflows for radii above 46340.
                if (distSq > droppedItemScanRadius * droppedItemScanRadius) {
                    // If beyond regular scan radius but within keep-alive radius, 
                    // keep its light as persistent and stop tracking the entity
                    if (distSq > droppedItemKeepAliveRadius * droppedItemKeepAliveRadius) {
                        removeLightAtPosition(level, lightPos);
                        entitiesToRemove.add(entity);
                    } else {
                        // Keep the light as persistent
                        LightSource light = lightBlocks.get(lightPos);
                        if (light != null) {
                            persistentLightPositions.put(lightPos, light);
                        }
                        entitiesToRemove.add(entity);
                    }
                    continue;
                }
                
                BlockPos newPos = entity.m_20183_();
                // The light is moved only when the entity changes block, and placed again when
                // its light was removed. Movement within the same block costs nothing.
                if (!newPos.equals(lightPos) || !lightBlocks.containsKey(lightPos)) {
                    // Entity moved or lost its light, update light position
                    removeLightAtPosition(level, lightPos);
                    
                    if (entity instanceof ItemEntity itemEntity) {
                        ItemStack stack = itemEntity.m_32055_();
                        
                        if (lightItems.containsKey(stack.m_41720_())) {
                            int itemLightLevel = calculateDroppedItemLightLevel(stack.m_41720_());
                            placeLightSource(level, newPos, itemLightLevel, false, entity);
                            entityLightPositions.put(entity, newPos);
                        } else {
                            // Not a light item anymore
                            entitiesToRemove.add(entity);
                        }
                    }
                }
            }
            
            // Remove tracking for inactive entities
            for (Entity entity : entitiesToRemove) {
                entityLightPositions.remove(entity);
            }
            
            // Now scan for new entities
            level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(droppedItemScanRadius)).forEach(entity -> {
                // Skip if already tracked
                if (entityLightPositions.containsKey(entity)) {
                    return;
                }
                
                ItemStack stack = entity.m_32055_();
                if (lightItems.containsKey(stack.m_41720_())) {
                    BlockPos entityPos = entity.m_20183_();
                    int itemLightLevel = calculateDroppedItemLightLevel(stack.m_41720_());
                    // Newly found items are placed as persistent. Items moved by the loop above
                    // are re-placed as non-persistent.
                    placeLightSource(level, entityPos, itemLightLevel, true, entity);
                    entityLightPositions.put(entity, entityPos);
                }
            });
        }
        
        private void cleanupPersistentLights(Level level, Player player) {
            Set<BlockPos> positionsToRemove = new HashSet<>();
            
            for (Map.Entry<BlockPos, LightSource> entry : persistentLightPositions.entrySet()) {
                BlockPos pos = entry.getKey();
                
                // Only remove if far enough away
                if (player.m_20183_().m_123331_(pos) > droppedItemScanRadius * droppedItemScanRadius) {
                    // Keep if still relatively close
                    if (player.m_20183_().m_123331_(pos) <= droppedItemKeepAliveRadius * droppedItemKeepAliveRadius) {
                        // Check if there's still an entity there
                        boolean entityFound = false;
                        // Every persistent position within the keep-alive range triggers its own
                        // entity query over the whole keep-alive box. The cost grows with the
                        // number of persistent lights.
                        for (Entity entity : level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(droppedItemKeepAliveRadius))) {
                            if (entity.m_20183_().equals(pos)) {
                                entityFound = true;
                                break;
                            }
                        }
                        
                        if (!entityFound) {
                            removeLightAtPosition(level, pos);
                            positionsToRemove.add(pos);
                        }
                    } else {
                        // Very far away, remove it
                        removeLightAtPosition(level, pos);
                        positionsToRemove.add(pos);
                    }
                }
            }
            
            // Clean up persistent map
            for (BlockPos pos : positionsToRemove) {
                persistentLightPositions.remove(pos);
            }
        }
        
        private int calculateDroppedItemLightLevel(Item item) {
            if (!lightItems.containsKey(item)) {
                return 0;
            }
            
            double multiplier = DynamicLightingConfig.DROPPED_ITEM_LIGHT_MULTIPLIER.get();
            int baseLevel = lightItems.get(item);
            
            // Apply multiplier but ensure at least level 1
            return Math.max(1, (int)(baseLevel * multiplier));
        }
        
        private boolean placeLightSource(Level level, BlockPos pos, int lightLevel, boolean isPersistent) {
            return placeLightSource(level, pos, lightLevel, isPersistent, null);
        }

        /**
         * Returns false when the target block is neither air nor Blocks.f_152480_, or when an
         * exception occurs. Returns true when the existing light already suffices.
         */
        private boolean placeLightSource(Level level, BlockPos pos, int lightLevel, boolean isPersistent, Entity trackedEntity) {
            try {
                // Check if the block is air or light source (valid for light placement)
                BlockState currentBlock = level.m_8055_(pos);
                // Light is only ever placed in air or in an existing Blocks.f_152480_. Any other
                // block is left untouched.
                if (!currentBlock.m_60795_() && !currentBlock.m_60713_(Blocks.f_152480_)) {
                    return false; // Can't place light here
                }

                // Only update if the light level increased, the source is inactive, or it's a new source
                LightSource existingLight = lightBlocks.get(pos);
                // A weaker or equal light never replaces an existing active one. The stronger
                // level stays until cleanup removes it.
                boolean shouldUpdateLight = existingLight == null ||
                        existingLight.lightLevel < lightLevel ||
                        !existingLight.isActive;

                if (!shouldUpdateLight) {
                    return true; // No need to update
                }

                // Create new light source
                LightSource newLight = new LightSource(lightLevel, level.m_46467_(), isPersistent);
                if (trackedEntity != null) {
                    newLight.trackedEntity = trackedEntity;
                }
                
                lightBlocks.put(pos, newLight);

                // Add to pending updates if not already processing
                if (!pendingUpdates.contains(pos)) {
                    pendingUpdates.add(pos);
                }

                return updateLightAt(level, pos, lightLevel);
            } catch (Exception e) {
                LOGGER.error("Error placing light source at " + pos, e);
                return false;
            }
        }

        /**
         * Removal rewrites the block right away and queues the position for relighting. An
         * untracked position is still reset if it holds Blocks.f_152480_, which covers blocks left
         * behind after their map entry is gone.
         */
        private void removeLightAtPosition(Level level, BlockPos pos) {
            if (lightBlocks.containsKey(pos)) {
                lightBlocks.remove(pos);
                persistentLightPositions.remove(pos);
                updateLightAt(level, pos, 0);
                if (!pendingUpdates.contains(pos)) {
                    pendingUpdates.add(pos);
                }
            } else {
                // Even if we don't track this light, still check and clean up if needed
                BlockState currentBlock = level.m_8055_(pos);
                if (currentBlock.m_60713_(Blocks.f_152480_)) {
                    updateLightAt(level, pos, 0);
                    if (!pendingUpdates.contains(pos)) {
                        pendingUpdates.add(pos);
                    }
                }
            }
        }

        private void cleanupLightSources(Level level, long currentTime, BlockPos currentPlayerPos) {
            Set<BlockPos> positionsToRemove = new HashSet<>();

            for (Map.Entry<BlockPos, LightSource> entry : lightBlocks.entrySet()) {
                BlockPos pos = entry.getKey();
                LightSource source = entry.getValue();

                // Don't remove player positions or tracked entities
                if (pos.equals(currentPlayerPos) || pos.equals(lastPlayerHeadPos) ||
                        (source.trackedEntity != null && source.trackedEntity.m_6084_())) {
                    continue;
                }

                // Use longer cleanup delay for persistent lights (dropped items)
                int effectiveCleanupDelay = source.isPersistent ? cleanupDelay * 10 : cleanupDelay;

                // Remove if not active for multiple ticks
                if (!source.isActive || currentTime - source.lastUpdate > effectiveCleanupDelay) {
                    // Lights that are both persistent and tied to an ItemEntity are not removed
                    // once their delay expires. They are copied into persistentLightPositions and
                    // stay in lightBlocks. After that, cleanupPersistentLights decides when they
                    // go.
                    if (source.trackedEntity instanceof ItemEntity && source.isPersistent) {
                        // Keep track of dropped items that we might find again
                        if (!persistentLightPositions.containsKey(pos)) {
                            persistentLightPositions.put(pos, source);
                        }
                    } else {
                        positionsToRemove.add(pos);
                        if (!pendingUpdates.contains(pos)) {
                            pendingUpdates.add(pos);
                            updateLightAt(level, pos, 0);
                        }
                    }
                }
            }

            // Clean up the map
            for (BlockPos pos : positionsToRemove) {
                lightBlocks.remove(pos);
            }
        }

        private boolean updateLightAt(Level level, BlockPos pos, int lightLevel) {
            try {
                if (lightLevel > 0) {
                    // World changes happen only when level.f_46443_ is true. Otherwise a positive
                    // level reports false and a zero level reports true without changing anything.
                    if (level.f_46443_) {
                        BlockState currentBlock = level.m_8055_(pos);

                        // Only place light blocks in air or existing light blocks
                        if (currentBlock.m_60795_() || currentBlock.m_60713_(Blocks.f_152480_)) {
                            BlockState lightBlock = Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, lightLevel);
                            level.m_7731_(pos, lightBlock, 3);

                            return true;
                        }
                    }
                    return false;
                } else {
                    // Remove light by replacing with air
                    if (level.f_46443_) {
                        // Only remove if it's actually a light block to avoid unnecessary updates
                        BlockState currentBlock = level.m_8055_(pos);
                        // Only Blocks.f_152480_ is replaced with air, so real blocks at a stale
                        // position survive removal.
                        if (currentBlock.m_60713_(Blocks.f_152480_)) {
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
                LOGGER.error("Error updating light at " + pos, e);
                return false;
            }
        }

        /**
         * Every position touched this tick is rechecked by the light engine, then the queue
         * empties.
         */
        private void applyLightUpdates(Level level) {
            if (pendingUpdates.isEmpty()) return;

            try {
                // Apply lighting updates to the affected chunks
                for (BlockPos pos : pendingUpdates) {
                    if (level.f_46443_) {
                        // Tell the light engine to recheck lighting at this position
                        level.m_5518_().m_7174_(pos);
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Error applying light updates", e);
            } finally {
                // The queue is cleared even when relighting throws. A failed batch is dropped, not
                // retried on the next tick.
                pendingUpdates.clear();
            }
        }
    }

    /**
     * Per-position record of an emitted light. lastUpdate is the world time at placement, which
     * cleanup measures expiry against.
     */
    private static class LightSource {
        public int lightLevel;
        public long lastUpdate;
        public boolean isActive;
        public Entity trackedEntity; // Entity that this light is tracking
        public boolean isPersistent; // Kept longer before cleanup

        public LightSource(int lightLevel, long lastUpdate, boolean isPersistent) {
            this.lightLevel = lightLevel;
            this.lastUpdate = lastUpdate;
            this.isActive = true;
            this.trackedEntity = null;
            this.isPersistent = isPersistent;
        }
    }
}
