// Stand-in for Minecraft 1.20.1's LevelLightEngine: it computes no light, it records the blocks it is asked to recheck.
package net.minecraft.world.level.lighting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    public final List<BlockPos> checked = new ArrayList<>();

    public void m_7174_(BlockPos pos) {
        checked.add(pos);
    }
}
