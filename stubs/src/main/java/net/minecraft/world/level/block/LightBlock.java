// Stand-in for Minecraft 1.20.1's LightBlock: an invisible block whose LEVEL (0 to 15, 15 by default) is its light.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LightBlock extends Block {
    public static final IntegerProperty f_153657_ = new IntegerProperty("level", 0, 15);

    public LightBlock() {
        defaultState = new BlockState(this, Map.of(f_153657_, 15));
    }
}
