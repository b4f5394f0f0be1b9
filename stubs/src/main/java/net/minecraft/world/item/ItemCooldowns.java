// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/** A player's item cooldowns, by item id, counted in the player's ticks. */
public class ItemCooldowns {
    private final Map<Identifier, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    private static Identifier group(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    public boolean isOnCooldown(ItemStack stack) {
        return getCooldownPercent(stack, 0.0f) > 0.0f;
    }

    /** The share of the cooldown still to run, from 1 down to 0. */
    public float getCooldownPercent(ItemStack stack, float partialTick) {
        int[] cooldown = cooldowns.get(group(stack));
        if (cooldown == null) {
            return 0.0f;
        }
        float total = cooldown[1] - cooldown[0];
        return Mth.clamp((cooldown[1] - (tickCount + partialTick)) / total, 0.0f, 1.0f);
    }

    public void addCooldown(ItemStack stack, int ticks) {
        addCooldown(group(stack), ticks);
    }

    public void addCooldown(Identifier group, int ticks) {
        cooldowns.put(group, new int[] {tickCount, tickCount + ticks});
        onCooldownStarted(group, ticks);
    }

    protected void onCooldownStarted(Identifier group, int ticks) {
    }

    public void removeCooldown(ItemStack stack) {
        cooldowns.remove(group(stack));
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(cooldown -> cooldown[1] <= tickCount);
    }
}
