// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** A player: a name, an inventory with its menu, item cooldowns, a fishing hook and attacks. */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final ItemCooldowns cooldowns = createItemCooldowns();
    public FishingHook fishing;
    protected int attackStrengthTicker;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level, 20.0);
        this.name = name;
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        attackStrengthTicker++;
    }

    /** How fast the held item breaks a block. */
    public float getDestroySpeed(BlockState state) {
        // Always 1 in this stub, whatever the held item or block; the game works it out from the
        // tool, its enchantments, effects, water and footing.
        return 1.0f;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only the selected slot is saved here; the game also saves the inventory and more.
        output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    protected ItemCooldowns createItemCooldowns() {
        return new ItemCooldowns();
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public boolean isCreative() {
        // Always false in this stub; the game answers from the player's game mode.
        return false;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelectedItem();
            case OFFHAND -> inventory.getItem(Inventory.SLOT_OFFHAND);
            default -> super.getItemBySlot(slot);
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.getSelectedSlot(), stack);
            case OFFHAND -> inventory.setItem(Inventory.SLOT_OFFHAND, stack);
            default -> super.setItemSlot(slot, stack);
        }
    }

    /** Throws a stack out where the player stands. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) {
            return null;
        }
        // throwRandomly is ignored and the item gets no throw motion; the game gives a dropped
        // item a forward or random velocity.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setDefaultPickUpDelay();
        level().addFreshEntity(item);
        return item;
    }

    /** How charged an attack is, from 0 just after one to 1 after the held item's attack delay. */
    public float getAttackStrengthScale(float partialTick) {
        float delay = (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
        return Mth.clamp((attackStrengthTicker + partialTick) / delay, 0.0f, 1.0f);
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }
}
