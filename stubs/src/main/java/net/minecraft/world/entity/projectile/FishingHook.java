// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * A cast fishing hook. It flies until it lands in water or on a living entity. In water it waits
 * timeUntilLured ticks, then timeUntilHooked ticks, then bites (dips down) for a short nibble;
 * reeling in during the nibble rolls the fishing loot table.
 */
public class FishingHook extends Projectile {
    private int timeUntilLured;
    private int timeUntilHooked;
    private int nibble;
    public Entity hookedIn;
    private final int lureSpeed;

    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        super(EntityType.FISHING_BOBBER, level);
        // luck is ignored in this stub; the game keeps it and adds it to the loot roll.
        this.lureSpeed = lureSpeed;
        setOwner(player);
        player.fishing = this;
        setPos(player.getX(), player.getEyeY(), player.getZ());
        shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, 1.0f, 0.0f);
    }

    @Override
    public void tick() {
        super.tick();
        Player owner = getPlayerOwner();
        // Unlike the game, this does not stop fishing when the owner dies or stops holding a rod.
        if (owner == null || owner.isRemoved() || owner.fishing != this || distanceToSqr(owner) > 1024.0) {
            discard();
            return;
        }
        if (hookedIn != null) {
            if (hookedIn.isRemoved()) {
                hookedIn = null;
            } else {
                setPos(hookedIn.getX(), hookedIn.getY() + hookedIn.getBbHeight() * 0.8, hookedIn.getZ());
            }
        } else if (isInWater()) {
            setDeltaMovement(getDeltaMovement().scale(0.5));
            if (!level().isClientSide()) {
                catchingFish();
            }
        } else {
            fly(owner);
        }
    }

    /** Moves through the air, hooking the first living entity in the way. */
    private void fly(Player owner) {
        Vec3 motion = getDeltaMovement();
        for (Entity entity : level().getEntities(this, getBoundingBox().expandTowards(motion), e -> e != owner && e instanceof LivingEntity)) {
            hookedIn = entity;
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        setDeltaMovement(isInWater() ? Vec3.ZERO : new Vec3(motion.x * 0.92, motion.y * 0.92 - 0.03, motion.z * 0.92));
    }

    private void catchingFish() {
        if (nibble > 0) {
            if (--nibble <= 0) {
                timeUntilLured = 0;
                timeUntilHooked = 0;
            }
        } else if (timeUntilHooked > 0) {
            if (--timeUntilHooked <= 0) {
                nibble = 20 + random.nextInt(20);
                setDeltaMovement(getDeltaMovement().add(0.0, -0.4, 0.0));
            }
        } else if (timeUntilLured > 0) {
            if (--timeUntilLured <= 0) {
                timeUntilHooked = 20 + random.nextInt(60);
            }
        } else {
            timeUntilLured = Math.max(100 + random.nextInt(500) - lureSpeed * 100, 20);
        }
    }

    public Player getPlayerOwner() {
        return getOwner() instanceof Player player ? player : null;
    }

    /** Reels in: pulls a hooked entity, or during a bite spawns the catch at the player. Returns the rod damage. */
    public int retrieve(ItemStack rod) {
        Player player = getPlayerOwner();
        int damage = 0;
        if (player != null && level() instanceof ServerLevel level) {
            if (hookedIn != null) {
                Vec3 pull = player.position().subtract(position()).scale(0.1);
                hookedIn.setDeltaMovement(hookedIn.getDeltaMovement().add(pull));
                damage = hookedIn instanceof ItemEntity ? 3 : 5;
            } else if (nibble > 0) {
                LootParams params = new LootParams.Builder(level)
                        .withParameter(LootContextParams.ORIGIN, position())
                        .withParameter(LootContextParams.TOOL, rod)
                        .withParameter(LootContextParams.THIS_ENTITY, this)
                        .create();
                LootTable table = level.getServer().reloadableRegistries().getLootTable(BuiltInLootTables.FISHING);
                for (ItemStack stack : table.getRandomItems(params)) {
                    ItemEntity item = new ItemEntity(level, player.getX(), player.getY(), player.getZ(), stack);
                    item.setNoPickUpDelay();
                    level.addFreshEntity(item);
                }
                // Here the catch appears at the player with no pickup delay and no experience; the
                // game throws it from the hook toward the player and spawns experience orbs too.
                damage = 1;
            }
        }
        discard();
        return damage;
    }

    @Override
    public void discard() {
        super.discard();
        Player owner = getPlayerOwner();
        if (owner != null && owner.fishing == this) {
            owner.fishing = null;
        }
    }
}
