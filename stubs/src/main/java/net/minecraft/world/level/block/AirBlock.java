// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.storage.loot.LootTable;

/** Empty space. */
public class AirBlock extends Block {
    public AirBlock() {
        super(block -> LootTable.EMPTY);
    }

    @Override
    public boolean isAir() {
        return true;
    }
}
