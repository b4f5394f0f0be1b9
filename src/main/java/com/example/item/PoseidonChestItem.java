/*
 * Turns a held chest item into a random batch of loot when it is used. On the server it plays a
 * chest-open sound, rolls how many stacks to make, and draws each stack from one of six weighted
 * tiers. It then consumes one chest unless the player is in creative mode and passes the batch on
 * for a loot screen. The batch is stored on the player through FishermanDataAccessor, and the same
 * list is sent to that player's client in an OpenChestUIPayload. All randomness comes from the
 * player's random source, and each tier helper returns one new stack per call.
 */
package com.example.item;

import com.example.FishermanDataAccessor;
import com.example.network.OpenChestUIPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

public class PoseidonChestItem extends Item {
    public PoseidonChestItem(Properties properties) {
        super(properties);
    }

    /**
     * All work happens only on the server for a ServerPlayer; on the client the call falls
     * straight through, and both sides report SUCCESS.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.getItemInHand(hand);
        
        if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            // A null player argument sends the sound to every nearby player, the user included.
            level.playSound(null, player.blockPosition(), SoundEvents.CHEST_OPEN, SoundSource.PLAYERS, 1.0f, 1.0f);
            
            List<ItemStack> generatedLoot = new ArrayList<>();
            
            // Determine number of items
            int iterations = 1;
            // One roll picks the stack count: below 0.10 gives 5 stacks, 0.10 to 0.35 gives 3, and
            // the rest gives 1. For example, 0.2 gives 3 stacks; on average a chest yields 1.9
            // stacks.
            float stackCountRoll = player.getRandom().nextFloat();
            if (stackCountRoll < 0.10f) { // 10% for 5 items
                iterations = 5;
            } else if (stackCountRoll < 0.35f) { // 25% for 3 items
                iterations = 3;
            } else { // 65% for 1 item
                iterations = 1; 
            }
            
            // Each stack rolls its tier on its own, so a 5-stack chest can mix tiers.
            for (int i = 0; i < iterations; i++) {
                generatedLoot.add(generateRandomTieredLoot(sp, (ServerLevel)level));
            }
                    
            // One chest is used up per opening, after the loot has already been generated;
            // creative players keep it.
            if (!player.isCreative()) {
                itemStack.shrink(1);
            }
                    
            // 保存 loot 并且发送给客户端开UI
            if (player instanceof FishermanDataAccessor accessor) {
                // The batch is recorded on the player before the client is told, so the server
                // already holds the loot when the screen opens; only players that implement the
                // accessor get the loot recorded and the screen opened.
                accessor.addPendingChestLoot(generatedLoot);
                ServerPlayNetworking.send(sp, new OpenChestUIPayload(generatedLoot));
            }
        }
        
        return InteractionResult.SUCCESS;
    }

    private ItemStack generateRandomTieredLoot(ServerPlayer player, ServerLevel serverLevel) {
        // Cumulative thresholds on one roll: below 0.01 is T0, below 0.05 T1, below 0.15 T2, below
        // 0.35 T3, below 0.65 T4, and anything else T5. That gives weights of 1, 4, 10, 20, 30 and
        // 35 percent; for example, a roll of 0.12 lands in T2, an enchanted book.
        float roll = player.getRandom().nextFloat(); 
        
        if (roll < 0.01f) { // 1%
            return generateT0Loot(player);
        } else if (roll < 0.05f) { // 4% -> total 5%
             return generateT1Loot(player);
        } else if (roll < 0.15f) { // 10% -> total 15%
             return generateT2Loot(player, serverLevel);
        } else if (roll < 0.35f) { // 20% -> total 35%
             return generateT3Loot(player);
        } else if (roll < 0.65f) { // 30% -> total 65%
             return generateT4Loot(player);
        } else { // rest (35%)
             return generateT5Loot(player);
        }
    }

    /**
     * Top tier with 15 equally likely outcomes from nextInt(15), so any one of them, such as the
     * elytra, comes up in 1 of every 1500 stacks overall.
     */
    private ItemStack generateT0Loot(ServerPlayer player) {
        int roll = player.getRandom().nextInt(15);
        return switch (roll) {
            case 0 -> new ItemStack(Items.ELYTRA);
            case 1 -> new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 5);
            case 2 -> new ItemStack(Items.MACE);
            case 3 -> new ItemStack(Items.NETHERITE_SWORD);
            case 4 -> {
                // Looks the spear up by id in the item registry at runtime; if that id is not
                // registered, a trident is given instead.
                Optional<Holder.Reference<Item>> spear = BuiltInRegistries.ITEM.get(Identifier.fromNamespaceAndPath("minecraft", "netherite_spear"));
                yield spear.isPresent() ? new ItemStack(spear.get().value()) : new ItemStack(Items.TRIDENT);
            }
            case 5 -> new ItemStack(Items.NETHERITE_AXE);
            case 6 -> new ItemStack(Items.NETHERITE_HELMET);
            case 7 -> new ItemStack(Items.NETHERITE_CHESTPLATE);
            case 8 -> new ItemStack(Items.NETHERITE_LEGGINGS);
            case 9 -> new ItemStack(Items.NETHERITE_BOOTS);
            case 10 -> new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE);
            case 11 -> new ItemStack(Items.SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE);
            case 12 -> new ItemStack(Items.WARD_ARMOR_TRIM_SMITHING_TEMPLATE);
            case 13 -> new ItemStack(Items.RIB_ARMOR_TRIM_SMITHING_TEMPLATE);
            case 14 -> new ItemStack(Items.SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE);
            default -> new ItemStack(Items.DIAMOND, 10);
        };
    }

    /**
     * Uniform pick among 14 trim templates; each stack is a single template.
     */
    private ItemStack generateT1Loot(ServerPlayer player) {
        Item[] trims = {
            Items.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE, Items.VEX_ARMOR_TRIM_SMITHING_TEMPLATE,
            Items.WILD_ARMOR_TRIM_SMITHING_TEMPLATE, Items.COAST_ARMOR_TRIM_SMITHING_TEMPLATE,
            Items.DUNE_ARMOR_TRIM_SMITHING_TEMPLATE, Items.WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE,
            Items.RAISER_ARMOR_TRIM_SMITHING_TEMPLATE, Items.SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE,
            Items.HOST_ARMOR_TRIM_SMITHING_TEMPLATE, Items.TIDE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Items.SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE, Items.EYE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Items.FLOW_ARMOR_TRIM_SMITHING_TEMPLATE, Items.BOLT_ARMOR_TRIM_SMITHING_TEMPLATE
        };
        return new ItemStack(trims[player.getRandom().nextInt(trims.length)]);
    }

    private ItemStack generateT2Loot(ServerPlayer player, ServerLevel serverLevel) {
        // T2 Enchanted book
        String[] enchants = {
            "aqua_affinity", "bane_of_arthropods", "blast_protection", "breach", "channeling", 
            "binding_curse", "vanishing_curse", "density", "depth_strider", "efficiency", 
            "feather_falling", "fire_aspect", "fire_protection", "flame", "fortune", 
            "frost_walker", "impaling", "infinity", "knockback", "looting", 
            "loyalty", "luck_of_the_sea", "lunge", "lure", "mending", 
            "multishot", "piercing", "power", "projectile_protection", "protection", 
            "punch", "quick_charge", "respiration", "riptide", "sharpness", 
            "silk_touch", "smite", "soul_speed", "sweeping_edge", "swift_sneak",
            "thorns", "unbreaking", "wind_burst"
        };

        // Parallel to enchants: the entry at the same index is the level written to the book, so
        // both arrays must keep the same order and length, currently 43.
        int[] maxLevels = {
            1, 5, 4, 4, 1, 
            1, 1, 5, 3, 5, 
            4, 2, 4, 1, 3, 
            2, 5, 1, 2, 3, 
            3, 3, 3, 3, 1, 
            1, 4, 5, 4, 4, 
            2, 3, 3, 3, 5, 
            1, 5, 3, 3, 3,
            3, 3, 3
        };

        // One index drives both arrays; for example, index 34 picks sharpness at level 5.
        int index = player.getRandom().nextInt(enchants.length);
        String enchName = enchants[index];
        int level = maxLevels[index];

        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);

        var enchRegistry = serverLevel.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // The enchantment is resolved by id through the server's registry; if the id is not found,
        // the book is returned with no stored enchantment.
        enchRegistry.get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("minecraft", enchName))).ifPresent(enchHolder -> {
            // Starts from an empty set, so the book carries exactly the one rolled enchantment.
            ItemEnchantments.Mutable mut = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            mut.set(enchHolder, level);
            book.set(DataComponents.STORED_ENCHANTMENTS, mut.toImmutable());
        });

        return book;
    }

    private ItemStack generateT3Loot(ServerPlayer player) {
        // 19 outcomes, 0 to 18, each about 5.3 percent, with the default branch handling 18,
        // prismarine crystals. Counts use 1 plus nextInt(n), which gives 1 to n, so ender pearls
        // come as 1 to 4.
        int roll = player.getRandom().nextInt(19);
        return switch (roll) {
            case 0 -> new ItemStack(Items.ENDER_PEARL, 1 + player.getRandom().nextInt(4)); 
            case 1 -> new ItemStack(Items.ENDER_EYE, 1 + player.getRandom().nextInt(2)); 
            case 2 -> new ItemStack(Items.EMERALD_BLOCK, 1 + player.getRandom().nextInt(2)); 
            case 3 -> new ItemStack(Items.EXPERIENCE_BOTTLE, 1 + player.getRandom().nextInt(8)); 
            case 4 -> new ItemStack(Items.BREWING_STAND); 
            case 5 -> new ItemStack(Items.GLOW_INK_SAC, 1 + player.getRandom().nextInt(8)); 
            case 6 -> new ItemStack(Items.GOLDEN_APPLE, 1 + player.getRandom().nextInt(2)); 
            case 7 -> new ItemStack(Items.CRYING_OBSIDIAN, 1 + player.getRandom().nextInt(4)); 
            case 8 -> new ItemStack(Items.GHAST_TEAR); 
            case 9 -> new ItemStack(Items.GLISTERING_MELON_SLICE, 1 + player.getRandom().nextInt(4)); 
            case 10 -> new ItemStack(Items.GOLDEN_CARROT, 1 + player.getRandom().nextInt(4)); 
            case 11 -> new ItemStack(Items.PHANTOM_MEMBRANE, 1 + player.getRandom().nextInt(4)); 
            case 12 -> new ItemStack(Items.LAPIS_BLOCK, 1 + player.getRandom().nextInt(2)); 
            case 13 -> new ItemStack(Items.MAGMA_CREAM, 1 + player.getRandom().nextInt(4)); 
            case 14 -> new ItemStack(Items.BLAZE_ROD, 1 + player.getRandom().nextInt(4)); 
            case 15 -> new ItemStack(Items.SHULKER_SHELL, 1 + player.getRandom().nextInt(2)); 
            case 16 -> new ItemStack(Items.SPONGE); 
            case 17 -> new ItemStack(Items.PRISMARINE_SHARD, 1 + player.getRandom().nextInt(8)); 
            default -> new ItemStack(Items.PRISMARINE_CRYSTALS, 1 + player.getRandom().nextInt(8));
        };
    }

    private ItemStack generateT4Loot(ServerPlayer player) {
        // 20 outcomes, 0 to 19, each 5 percent, with 19 falling to the default name tag. Amounts
        // again run from 1 up to the bound, such as 1 to 3 diamonds.
        int roll = player.getRandom().nextInt(20);
        return switch (roll) {
            case 0 -> new ItemStack(Items.DIAMOND, 1 + player.getRandom().nextInt(3)); 
            case 1 -> new ItemStack(Items.EMERALD, 1 + player.getRandom().nextInt(5)); 
            case 2 -> new ItemStack(Items.IRON_BLOCK); 
            case 3 -> new ItemStack(Items.GOLD_BLOCK); 
            case 4 -> new ItemStack(Items.SHIELD); 
            case 5 -> new ItemStack(Items.CROSSBOW); 
            case 6 -> new ItemStack(Items.BOW); 
            case 7 -> new ItemStack(Items.PISTON, 1 + player.getRandom().nextInt(4)); 
            case 8 -> new ItemStack(Items.STICKY_PISTON, 1 + player.getRandom().nextInt(2)); 
            case 9 -> new ItemStack(Items.REDSTONE_LAMP, 1 + player.getRandom().nextInt(4)); 
            case 10 -> new ItemStack(Items.OBSERVER, 1 + player.getRandom().nextInt(2)); 
            case 11 -> new ItemStack(Items.HOPPER); 
            case 12 -> new ItemStack(Items.DROPPER, 1 + player.getRandom().nextInt(2)); 
            case 13 -> new ItemStack(Items.DISPENSER, 1 + player.getRandom().nextInt(2)); 
            case 14 -> new ItemStack(Items.REDSTONE_BLOCK, 1 + player.getRandom().nextInt(2)); 
            case 15 -> new ItemStack(Items.OBSIDIAN, 1 + player.getRandom().nextInt(4)); 
            case 16 -> new ItemStack(Items.SOUL_SAND, 1 + player.getRandom().nextInt(8)); 
            case 17 -> new ItemStack(Items.GLOWSTONE, 1 + player.getRandom().nextInt(4)); 
            case 18 -> new ItemStack(Items.SADDLE); 
            default -> new ItemStack(Items.NAME_TAG);
        };
    }

    private ItemStack generateT5Loot(ServerPlayer player) {
        // The most common tier, with 20 outcomes and 19 as the default of 1 to 4 TNT. Bulk
        // materials reach 16; for example, nextInt(16) gives 1 to 16 redstone.
        int roll = player.getRandom().nextInt(20);
        return switch (roll) {
            case 0 -> new ItemStack(Items.IRON_INGOT, 1 + player.getRandom().nextInt(8)); 
            case 1 -> new ItemStack(Items.GOLD_INGOT, 1 + player.getRandom().nextInt(8)); 
            case 2 -> new ItemStack(Items.COPPER_BLOCK, 1 + player.getRandom().nextInt(4)); 
            case 3 -> new ItemStack(Items.LAPIS_LAZULI, 1 + player.getRandom().nextInt(16)); 
            case 4 -> new ItemStack(Items.REDSTONE, 1 + player.getRandom().nextInt(16)); 
            case 5 -> new ItemStack(Items.COAL_BLOCK, 1 + player.getRandom().nextInt(2)); 
            case 6 -> new ItemStack(Items.QUARTZ, 1 + player.getRandom().nextInt(16)); 
            case 7 -> new ItemStack(Items.GLOWSTONE_DUST, 1 + player.getRandom().nextInt(16)); 
            case 8 -> new ItemStack(Items.GUNPOWDER, 1 + player.getRandom().nextInt(16)); 
            case 9 -> new ItemStack(Items.BLAZE_POWDER, 1 + player.getRandom().nextInt(8)); 
            case 10 -> new ItemStack(Items.COBWEB, 1 + player.getRandom().nextInt(4)); 
            case 11 -> new ItemStack(Items.STRING, 1 + player.getRandom().nextInt(16)); 
            case 12 -> new ItemStack(Items.CLAY_BALL, 1 + player.getRandom().nextInt(16)); 
            case 13 -> new ItemStack(Items.CAULDRON); 
            case 14 -> new ItemStack(Items.ENCHANTING_TABLE); 
            case 15 -> new ItemStack(Items.BOOKSHELF, 1 + player.getRandom().nextInt(4)); 
            case 16 -> new ItemStack(Items.HAY_BLOCK, 1 + player.getRandom().nextInt(4)); 
            case 17 -> new ItemStack(Items.WATER_BUCKET); 
            case 18 -> new ItemStack(Items.LAVA_BUCKET); 
            default -> new ItemStack(Items.TNT, 1 + player.getRandom().nextInt(4));
        };
    }
}
