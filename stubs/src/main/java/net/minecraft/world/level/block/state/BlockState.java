// Stand-in for Minecraft 1.20.1's BlockState: a block with the values of its properties.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public record BlockState(Block block, Map<IntegerProperty, Integer> values) {
    /**
     * Only the single air block counts as air here, while Minecraft also counts cave air and void
     * air.
     */
    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public int m_61143_(IntegerProperty property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.name());
        return values.get(property);
    }

    public BlockState m_61124_(IntegerProperty property, int value) {
        m_61143_(property);
        if (value < property.min() || value > property.max()) {
            throw new IllegalArgumentException("Cannot set " + property.name() + " to " + value);
        }
        Map<IntegerProperty, Integer> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, Map.copyOf(changed));
    }
}
