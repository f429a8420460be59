// Stand-in for Minecraft 1.20.1's client: one client-side level with one player in it.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;
    /**
     * Set at construction here; the real client leaves the player and level null until a world is
     * joined.
     */
    public Player f_91074_ = new Player();
    public Level f_91073_ = new Level(true);

    public Minecraft() {
        instance = this;
        f_91074_.setPos(0, 64, 0);
        f_91073_.addFreshEntity(f_91074_);
    }

    public static Minecraft m_91087_() {
        return instance;
    }
}
