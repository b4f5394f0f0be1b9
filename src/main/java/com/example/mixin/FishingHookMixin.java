/*
 * Extends the fishing hook with fisherman skills driven by FishermanDataAccessor on the hook's
 * owning player. Each server tick, the hook can shorten the lure and bite timers, show the
 * remaining wait on the action bar, and run auto fishing: a background thread reels in and then
 * recasts through the player's game mode, with each step queued onto the server thread. When the
 * hook is retrieved, a hooked living entity can be slowed, weakened and yanked toward the player.
 * The vanilla loot roll is redirected into generateSingleLoot, which may swap in Poseidon's Chest,
 * treasure loot, random enchantments, cooked fish and bonus food. It then grants fisherman
 * experience, handles level-ups and sends the updated fisherman data to the client.
 */
package com.example.mixin;

import com.example.ExampleMod;
import com.example.FishermanDataAccessor;
import com.example.network.SyncFishermanDataPayload;
import com.example.util.LevelUpHelper;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(net.minecraft.world.entity.projectile.FishingHook.class)
public abstract class FishingHookMixin extends Entity {

    /**
     * Ticks left before a fish starts to approach; read for the action bar and cut further by
     * skill 0.
     */
    @Shadow private int timeUntilLured;
    /**
     * Ticks left before the approaching fish bites; read for the action bar and cut further by
     * skill 0.
     */
    @Shadow private int timeUntilHooked;
    /**
     * Entity caught on the hook, if any; used when retrieving to slow and pull a living target.
     */
    @Shadow @Nullable public Entity hookedIn;


    /**
     * Exists only to satisfy Entity's constructor; mixin code is merged into FishingHook, so this
     * constructor does not build hooks.
     */
    public FishingHookMixin(net.minecraft.world.entity.EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Shadow @Nullable public abstract net.minecraft.world.entity.player.Player getPlayerOwner();

    /**
     * Set when auto fishing fires and not cleared in this code, so each hook starts at most one
     * reel and recast cycle; the recast makes a new hook with the flag false again.
     */
    @Unique private boolean autoFishingTriggered = false;

    /**
     * Runs at the end of each tick, after vanilla has already counted the timers down for that
     * tick.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        net.minecraft.world.entity.player.Player player = this.getPlayerOwner();
        // All of the logic is server-side; the client copy of the hook and a hook with no owner
        // are skipped.
        if (player == null || player.level().isClientSide()) return;

        if (player instanceof FishermanDataAccessor accessor && accessor.isFishermanSkillEnabled(0)) {
            // The extra 4 per tick only applies above 20, so the timer stays positive here, for
            // example 21 becomes 17, and vanilla still makes the transition when it reaches zero.
            if (timeUntilLured > 20) {
                this.timeUntilLured -= 4; 
            }
            // Same speed-up for the bite timer with a floor of 5, for example 6 becomes 2.
            if (timeUntilHooked > 5) {
                this.timeUntilHooked -= 4;
            }
        }

        if (player instanceof net.minecraft.server.level.ServerPlayer sp) {
            if (player instanceof FishermanDataAccessor accessor && accessor.getFishermanLevel() >= 1) {
                if (this.timeUntilLured > 0) {
                    // Ticks become seconds at 20 per second, so 30 ticks show as "1.5".
                    double seconds = this.timeUntilLured / 20.0;
                    sp.connection.send(new net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket(
                        Component.translatable("message.examplemod.fishing.waiting", String.format("%.1f", seconds))
                    ));
                } else if (this.timeUntilHooked > 0) {
                    double seconds = this.timeUntilHooked / 20.0;
                    sp.connection.send(new net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket(
                        Component.translatable("message.examplemod.fishing.approaching", String.format("%.1f", seconds))
                    ));
                }
            }
            if (player instanceof FishermanDataAccessor accessor && accessor.isAutoFishEnabled()) {
                // A downward speed beyond 0.1 while in water is taken as the bobber being pulled
                // under by a bite.
                if (this.isInWater() && this.getDeltaMovement().y < -0.1 && !autoFishingTriggered) {
                    autoFishingTriggered = true;
            // Sleeping happens off the server thread so the tick is not blocked; every world
            // action is handed back through server.execute.
            new Thread(() -> {
                try {
                    Thread.sleep(250);
                    if (sp.level() instanceof ServerLevel serverLevel) {
                        serverLevel.getServer().execute(() -> {
                            // Skipped once the hook is gone, because using the rod with no hook
                            // out would cast instead of reel. The rod is the one in the main hand,
                            // else the one in the off hand; with none in hand nothing is used.
                            InteractionHand hand = sp.getMainHandItem().is(Items.FISHING_ROD) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                            // The reel is skipped if the hook was removed in the meantime.
                            if (!this.isRemoved() && sp.getItemInHand(hand).is(Items.FISHING_ROD)) {
                                sp.gameMode.useItem(sp, sp.level(), sp.getItemInHand(hand), hand);
                            }
                        });
                    }
                    // Adding 750 ms to the earlier 250 ms puts the recast about one second after
                    // the bite.
                    Thread.sleep(750); // Total 1.0s (20 ticks)
                    if (sp.level() instanceof ServerLevel serverLevel) {
                        serverLevel.getServer().execute(() -> {
                            InteractionHand hand = sp.getMainHandItem().is(Items.FISHING_ROD) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                            // Recasts only when the player has no hook out, so a rod use here
                            // casts rather than reeling in a hook cast since.
                            if (sp.fishing == null && sp.getItemInHand(hand).is(Items.FISHING_ROD)) {
                                sp.gameMode.useItem(sp, sp.level(), sp.getItemInHand(hand), hand);
                            }
                        });
                    }
                } catch (InterruptedException ignored) {}
            }).start();
                }
            }
        }
    }

    /**
     * Rolls one fishing catch. With skill 4 the catch may become Poseidon's Chest, a treasure roll
     * or randomly enchanted loot; otherwise the given table is rolled as is. At level 40 with
     * skill 3, fish are cooked and bonus food may be added.
     */
    @Unique
    private it.unimi.dsi.fastutil.objects.ObjectArrayList<ItemStack> generateSingleLoot(net.minecraft.world.entity.player.Player player, LootTable lootTable, LootParams lootParams) {
        it.unimi.dsi.fastutil.objects.ObjectArrayList<ItemStack> finalLoot;

        if (player instanceof FishermanDataAccessor accessor && accessor.isFishermanSkillEnabled(4)) {
            ServerLevel level = (ServerLevel) player.level();
            // Chance for Poseidon's Chest
            if (level.getRandom().nextFloat() < 0.1f) {
                finalLoot = new it.unimi.dsi.fastutil.objects.ObjectArrayList<>();
                finalLoot.add(new ItemStack(ExampleMod.POSEIDON_CHEST));
            } else {
                // Treasure loot
                if (level.getRandom().nextFloat() < 0.1f) {
                    LootTable treasureTable = level.getServer().reloadableRegistries().getLootTable(net.minecraft.world.level.storage.loot.BuiltInLootTables.FISHING_TREASURE);
                    finalLoot = treasureTable.getRandomItems(lootParams);
                } else {
                    finalLoot = lootTable.getRandomItems(lootParams);
                }
                
                // 50% chance for enchantment on loot
                HolderLookup.RegistryLookup<Enchantment> enchRegistry = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
                // Each stack is checked on its own, so a catch of several items can get several
                // enchanted stacks.
                for (int i = 0; i < finalLoot.size(); i++) {
                    ItemStack stack = finalLoot.get(i);
                    // Enchanted books are left alone; any enchantable item or plain book gets
                    // enchantments with a 50% chance.
                    if (!stack.is(Items.ENCHANTED_BOOK) && (stack.isEnchantable() || stack.is(Items.BOOK)) && level.getRandom().nextFloat() < 0.5f) {
                        if (stack.is(Items.BOOK)) {
                            // A plain book is swapped for an enchanted book first, so its
                            // enchantments can go into stored enchantments below.
                            stack = new ItemStack(Items.ENCHANTED_BOOK);
                            finalLoot.set(i, stack);
                        }
                        
                        // Starts from the stack's existing enchantments, so new ones add to them
                        // or overwrite levels instead of wiping them.
                        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
                        
                        List<ResourceKey<Enchantment>> possibleEnchants = new ArrayList<>();
                        // Unbreaking and Mending are always candidates, so the list is never empty
                        // when nextInt(size) draws from it.
                        possibleEnchants.add(Enchantments.UNBREAKING);
                        possibleEnchants.add(Enchantments.MENDING);
                
                        // Only the first matching category adds its extras; books and items in
                        // none of them pick from Unbreaking and Mending only.
                        if (stack.is(ItemTags.SWORDS)) {
                            possibleEnchants.add(Enchantments.SHARPNESS);
                            possibleEnchants.add(Enchantments.LOOTING);
                        } else if (stack.is(ItemTags.MINING_ENCHANTABLE) || stack.is(ItemTags.PICKAXES) || stack.is(ItemTags.AXES) || stack.is(ItemTags.SHOVELS)) {
                            possibleEnchants.add(Enchantments.EFFICIENCY);
                            possibleEnchants.add(Enchantments.FORTUNE);
                        } else if (stack.is(ItemTags.BOW_ENCHANTABLE) || stack.is(Items.BOW)) {
                            possibleEnchants.add(Enchantments.POWER);
                            possibleEnchants.add(Enchantments.INFINITY);
                        } else if (stack.is(ItemTags.ARMOR_ENCHANTABLE) || stack.is(ItemTags.HEAD_ARMOR) || stack.is(ItemTags.CHEST_ARMOR) || stack.is(ItemTags.LEG_ARMOR) || stack.is(ItemTags.FOOT_ARMOR)) {
                            possibleEnchants.add(Enchantments.PROTECTION);
                        } else if (stack.is(ItemTags.FISHING_ENCHANTABLE) || stack.is(Items.FISHING_ROD)) {
                            possibleEnchants.add(Enchantments.LURE);
                            possibleEnchants.add(Enchantments.LUCK_OF_THE_SEA);
                        }
            
                        // One or two draws with levels 1 to 3; drawing the same key twice keeps
                        // the last level set.
                        int numEnchants = 1 + level.getRandom().nextInt(2);
                        for (int j = 0; j < numEnchants; j++) {
                            ResourceKey<Enchantment> randomKey = possibleEnchants.get(level.getRandom().nextInt(possibleEnchants.size()));
                            int enchantLevel = 1 + level.getRandom().nextInt(3);
                            // A key missing from the registry is skipped without error.
                            enchRegistry.get(randomKey).ifPresent(h -> enchantments.set(h, enchantLevel));
                        }
                        
                        // Enchanted books keep their enchantments in the stored component, while
                        // tools and armor get them in the regular component.
                        if (stack.is(Items.ENCHANTED_BOOK)) {
                            stack.set(DataComponents.STORED_ENCHANTMENTS, enchantments.toImmutable());
                        } else {
                            stack.set(DataComponents.ENCHANTMENTS, enchantments.toImmutable());
                        }
                    }
                }
            }
        } else {
            finalLoot = lootTable.getRandomItems(lootParams);
        }

        // Cooked fish and rare drops
        if (player instanceof FishermanDataAccessor accessor && accessor.getFishermanLevel() >= 40 && accessor.isFishermanSkillEnabled(3)) {
            ServerLevel level = (ServerLevel) player.level();
            boolean cookedFish = false;
            
            for (int i = 0; i < finalLoot.size(); i++) {
                ItemStack stack = finalLoot.get(i);
                if (stack.is(Items.COD)) {
                    // The cooked stack keeps the raw stack's count, for example 2 cod become 2
                    // cooked cod.
                    finalLoot.set(i, new ItemStack(Items.COOKED_COD, stack.getCount()));
                    cookedFish = true;
                } else if (stack.is(Items.SALMON)) {
                    finalLoot.set(i, new ItemStack(Items.COOKED_SALMON, stack.getCount()));
                    cookedFish = true;
                }
            }

            // A cooked fish means the list is not empty, so the bonus roll happens whenever
            // anything was caught; 20% of those catches add a golden carrot or a glistering melon
            // slice, each equally likely.
            if ((cookedFish || !finalLoot.isEmpty()) && level.getRandom().nextFloat() < 0.2f) {
                if (level.getRandom().nextBoolean()) {
                    finalLoot.add(new ItemStack(Items.GOLDEN_CARROT));
                } else {
                    finalLoot.add(new ItemStack(Items.GLISTERING_MELON_SLICE));
                }
            }
        }

        return finalLoot;
    }

    /**
     * Runs before vanilla retrieve handles the hooked entity, so the effects and pull land before
     * the normal reel-in.
     */
    @Inject(method = "retrieve", at = @At("HEAD"))
    private void onRetrieveHead(ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        net.minecraft.world.entity.player.Player player = this.getPlayerOwner();
        if (player == null || player.level().isClientSide() || !(player instanceof FishermanDataAccessor accessor)) return;

        // Slow, weaken and pull the hooked entity toward the player
        if (accessor.getFishermanLevel() >= 30 && accessor.isFishermanSkillEnabled(2)) {
            if (this.hookedIn instanceof LivingEntity target) {
                // Slowness with amplifier 3 (level IV) and Weakness I, both lasting 60 ticks, or
                // three seconds.
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 3));
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0));

                double dx = player.getX() - this.getX();
                double dy = player.getY() - this.getY();
                double dz = player.getZ() - this.getZ();
                // Adds 20% of the offset from hook to player plus 0.5 upward, so a target 10
                // blocks away along x gains 2.0 x speed and a lift.
                target.setDeltaMovement(target.getDeltaMovement().add(dx * 0.2, dy * 0.2 + 0.5, dz * 0.2));
            }
        }
    }

    /**
     * Replaces the loot table roll inside retrieve, so the list returned here is the catch vanilla
     * then spawns.
     */
    @Redirect(method = "retrieve", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/storage/loot/LootTable;getRandomItems(Lnet/minecraft/world/level/storage/loot/LootParams;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;"))
    private it.unimi.dsi.fastutil.objects.ObjectArrayList<ItemStack> onFishingLoot(LootTable lootTable, LootParams lootParams) {
        net.minecraft.world.entity.player.Player player = this.getPlayerOwner();
        // With no owner, generateSingleLoot finds no fisherman data and rolls the table normally,
        // and no experience is given.
        it.unimi.dsi.fastutil.objects.ObjectArrayList<ItemStack> finalLoot = generateSingleLoot(player, lootTable, lootParams);

        if (player instanceof FishermanDataAccessor accessor && player instanceof net.minecraft.server.level.ServerPlayer sp) {
            if (finalLoot != null && !finalLoot.isEmpty()) {
                int totalExp = 0;
                boolean caughtBook = false;
                // Experience is counted per stack: 500 for an enchanted book and 25 for anything
                // else, so a fish plus a book gives 525.
                for (ItemStack stack : finalLoot) {
                    if (stack.is(Items.ENCHANTED_BOOK)) {
                        totalExp += 500;
                        caughtBook = true;
                    } else {
                        totalExp += 25;
                    }
                }

                // EXP boost
                if (accessor.getFishermanLevel() >= 40 && accessor.isFishermanSkillEnabled(3)) {
                    // The skill 3 bonus is a flat 10 per catch, not per stack.
                    totalExp += 10;
                }

                // The level is read before adding experience, so a level-up is only announced when
                // the new total moves past a boundary.
                int currentLevel = accessor.getFishermanLevel();
                accessor.addFishermanExp(totalExp);
                int newExp = accessor.getFishermanExp();
                // Every 10000 experience is one level starting from 1, so 25000 experience gives
                // level 3; a jump across several levels is set in one step.
                int newLevel = (newExp / 10000) + 1;

                if (newLevel > currentLevel) {
                    accessor.setFishermanLevel(newLevel);
                    // A null player argument plays the sound for everyone nearby, including the
                    // fisher.
                    player.level().playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.PLAYER_LEVELUP, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                    player.sendSystemMessage(Component.translatable("message.examplemod.levelup.fisher", newLevel));
                    LevelUpHelper.triggerLevelUpEffect(player, "Fisherman", newLevel, 0x00FFFF);
                }

                if (caughtBook) {
                    sp.connection.send(new net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket(Component.translatable("message.examplemod.exp.fisher.book", totalExp)));
                } else {
                    // Experience left to the next boundary, for example 5000 at 25000; at exactly
                    // 20000 it shows 10000.
                    int remaining = 10000 - (newExp % 10000);
                    sp.connection.send(new net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket(Component.translatable("message.examplemod.exp.fisher.success", totalExp, remaining)));
                }
                // Sends level, experience, enabled skill mask and auto fishing flag to the client
                // after every counted catch, so client displays stay in step.
                ServerPlayNetworking.send(sp, new SyncFishermanDataPayload(accessor.getFishermanLevel(), accessor.getFishermanExp(), accessor.getFishermanEnabledSkillsMask(), accessor.isAutoFishEnabled()));
            }
        }
        return finalLoot;
    }
}
