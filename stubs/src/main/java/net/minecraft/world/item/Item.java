// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of item: its default components and what using it does. */
public class Item implements ItemLike {
    private final Map<DataComponentType<?>, Object> components;
    private final ResourceKey<Item> id;
    private final boolean enchantable;

    public Item(Properties properties) {
        this.components = Map.copyOf(properties.components);
        this.id = properties.id;
        this.enchantable = properties.enchantable;
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The value an item's stacks have unless they set their own, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getDefault(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public boolean isEnchantable(ItemStack stack) {
        return enchantable && !stack.has(DataComponents.ENCHANTMENTS);
    }

    public String getDescriptionId() {
        Identifier key = id != null ? id.identifier() : BuiltInRegistries.ITEM.getKey(this);
        return key == null ? "item.unregistered" : key.toLanguageKey("item");
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    /** Food starts being eaten; other items do nothing. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (player.getItemInHand(hand).has(DataComponents.FOOD)) {
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public int getUseDuration(ItemStack stack, LivingEntity user) {
        return stack.has(DataComponents.FOOD) ? 32 : 0;
    }

    /** Eating takes one of the stack, except in creative mode. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity user) {
        // Only the stack shrinks here; eating gives no food or saturation, unlike the game.
        if (stack.has(DataComponents.FOOD) && !(user instanceof Player player && player.isCreative())) {
            stack.shrink(1);
        }
        return stack;
    }

    /** A damageable tool loses one point of durability per block mined. */
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        if (stack.isDamageableItem()) {
            stack.hurtAndBreak(1, miner, EquipmentSlot.MAINHAND);
        }
        return true;
    }

    @Override
    public String toString() {
        Identifier key = BuiltInRegistries.ITEM.getKey(this);
        return key == null ? getDescriptionId() : key.toString();
    }

    /** Collects the settings of a new item. */
    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64));
        private ResourceKey<Item> id;
        private boolean enchantable;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        public Properties durability(int maxDamage) {
            component(DataComponents.MAX_DAMAGE, maxDamage);
            return stacksTo(1).enchantable();
        }

        public Properties enchantable() {
            this.enchantable = true;
            return this;
        }

        public Properties rarity(Rarity rarity) {
            // The rarity is ignored in this stub; the game stores it as the item's rarity
            // component.
            return this;
        }

        public Properties food(net.minecraft.world.food.FoodProperties food) {
            return component(DataComponents.FOOD, food);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }

    /** What a tooltip is built for. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }
}
