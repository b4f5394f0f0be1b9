// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** A kind of block, with its properties and its loot table. */
public class Block implements ItemLike {
    private final BlockState defaultState;
    private final Function<Block, LootTable> loot;
    private LootTable lootTable;
    private float destroyTime = 1.0f;

    /** A block that drops itself when it has an item. */
    public Block() {
        this(LootTable::dropsSelf);
    }

    /** A block whose loot table is made on first use, so it may name items not yet created. */
    public Block(Function<Block, LootTable> loot) {
        Map<String, Comparable<?>> values = new HashMap<>();
        for (Property<?> property : properties()) {
            values.put(property.getName(), property.getPossibleValues().get(0));
        }
        this.defaultState = new BlockState(this, values);
        this.loot = loot;
    }

    /** The properties this block's states carry. */
    protected List<Property<?>> properties() {
        return List.of();
    }

    /** Sets how hard the block is to break (its hardness). */
    public Block strength(float destroyTime) {
        this.destroyTime = destroyTime;
        return this;
    }

    public float getDestroyTime() {
        return destroyTime;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public Item asItem() {
        Item item = BuiltInRegistries.ITEM.getValue(BuiltInRegistries.BLOCK.getKey(this));
        return item == null ? Items.AIR : item;
    }

    public boolean isAir() {
        return false;
    }

    public boolean isRandomlyTicking(BlockState state) {
        return false;
    }

    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public LootTable getLootTable() {
        if (lootTable == null) {
            lootTable = loot.apply(this);
        }
        return lootTable;
    }

    /** What breaking this block with the tool gives, rolled from its loot table. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity,
            Entity entity, ItemStack tool) {
        LootParams.Builder params = new LootParams.Builder(level)
                .withParameter(LootContextParams.BLOCK_STATE, state)
                .withParameter(LootContextParams.ORIGIN, pos.getCenter())
                .withParameter(LootContextParams.TOOL, tool);
        if (entity != null) {
            params.withParameter(LootContextParams.THIS_ENTITY, entity);
        }
        return state.getBlock().getLootTable().getRandomItems(params.create());
    }

    /** Spawns a stack as an item entity at the middle of a block. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (!level.isClientSide() && !stack.isEmpty()) {
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        }
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
