// Stand-in for Minecraft 1.20.1's Level: blocks by position (air where none is set), entities and game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AABB;

public class Level {
    public final boolean f_46443_;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public long gameTime;
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public Level(boolean clientSide) {
        f_46443_ = clientSide;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /**
     * The flags argument is ignored here, while in Minecraft the flags choose neighbour updates
     * and client notification.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = state.m_60795_() ? blocks.remove(pos) : blocks.put(pos, state);
        return !state.equals(old == null ? Blocks.f_50016_.m_49966_() : old);
    }

    public long m_46467_() {
        return gameTime;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return entities.stream().filter(e -> type.isInstance(e) && e.m_6084_() && box.intersects(e.m_20191_()))
                .map(type::cast).toList();
    }

    public LevelLightEngine m_5518_() {
        return lightEngine;
    }
}
