/*
 * Declares the per-player fisherman state that other code reaches by casting a player. It covers
 * level and experience, a skill mask with per-index checks and toggles, an auto-fish flag, and a
 * list of pending chest loot items.
 */
package com.example;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface FishermanDataAccessor {
    int getFishermanLevel();
    void setFishermanLevel(int level);
    int getFishermanExp();
    void setFishermanExp(int exp);
    void addFishermanExp(int exp);
    int getFishermanEnabledSkillsMask();
    void setFishermanEnabledSkillsMask(int mask);
    boolean isFishermanSkillEnabled(int skillIndex);
    void toggleFishermanSkill(int skillIndex);
    boolean isAutoFishEnabled();
    void setAutoFishEnabled(boolean enabled);
    void toggleAutoFish();
    List<ItemStack> getPendingChestLoot();
    void addPendingChestLoot(List<ItemStack> loot);
    void clearPendingChestLoot();
}
