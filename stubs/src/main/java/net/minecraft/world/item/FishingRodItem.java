// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

/** A fishing rod: casts a hook, or reels the cast hook in. */
public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack rod = player.getItemInHand(hand);
        if (player.fishing != null) {
            if (!level.isClientSide()) {
                rod.hurtAndBreak(player.fishing.retrieve(rod), player, player.getEquipmentSlotForItem(rod));
            }
            level.playSound(null, player.blockPosition(), SoundEvents.FISHING_BOBBER_RETRIEVE, SoundSource.NEUTRAL, 1.0f, 1.0f);
        } else {
            level.playSound(null, player.blockPosition(), SoundEvents.FISHING_BOBBER_THROW, SoundSource.NEUTRAL, 0.5f, 0.4f);
            if (!level.isClientSide()) {
                // Luck and lure speed are always 0, where the game takes them from the rod's
                // enchantments.
                level.addFreshEntity(new FishingHook(player, level, 0, 0));
            }
        }
        return InteractionResult.SUCCESS;
    }
}
