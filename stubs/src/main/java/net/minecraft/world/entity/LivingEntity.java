// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** An entity with health, effects, attributes, equipment and an item in use. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, double maxHealth) {
        super(type, level);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
        this.health = (float) maxHealth;
    }

    @Override
    public void tick() {
        super.tick();
        if (getDeltaMovement().lengthSqr() > 0) {
            setPos(getX() + getDeltaMovement().x, getY() + getDeltaMovement().y, getZ() + getDeltaMovement().z);
            setDeltaMovement(getDeltaMovement().scale(0.91));
        }
        effects.values().removeIf(effect -> !effect.tick());
        if (!useItem.isEmpty() && --useItemRemaining <= 0) {
            completeUsingItem();
        }
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0f, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    /**
     * Always 0 here; the game keeps an absorption amount that soaks up damage before health.
     */
    public float getAbsorptionAmount() {
        return 0.0f;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0f;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public int getArmorValue() {
        return Mth.floor(getAttributeValue(Attributes.ARMOR));
    }

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        // Keeps one instance per effect, replacing or refusing; the game merges them and keeps a
        // weaker longer effect hidden to resume after the stronger ends.
        if (old == null || effect.getAmplifier() > old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() > old.getDuration()) {
            effects.put(effect.getEffect(), effect);
            return true;
        }
        return false;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    /** Armour goes to its body slot; everything else to the main hand. */
    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        if (stack.is(ItemTags.HEAD_ARMOR)) {
            return EquipmentSlot.HEAD;
        } else if (stack.is(ItemTags.CHEST_ARMOR)) {
            return EquipmentSlot.CHEST;
        } else if (stack.is(ItemTags.LEG_ARMOR)) {
            return EquipmentSlot.LEGS;
        } else if (stack.is(ItemTags.FOOT_ARMOR)) {
            return EquipmentSlot.FEET;
        }
        return EquipmentSlot.MAINHAND;
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && useItem.isEmpty()) {
            useItem = stack;
            usedHand = hand;
            useItemRemaining = stack.getItem().getUseDuration(stack, this);
        }
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    /** Finishes eating or drinking: the item's result replaces the stack in hand. */
    protected void completeUsingItem() {
        if (!useItem.isEmpty()) {
            ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
            setItemInHand(usedHand, result);
            useItem = ItemStack.EMPTY;
            useItemRemaining = 0;
        }
    }

    /** Takes damage: a short invulnerability after each hit, armour, then death at zero health. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // A hit in the first half of the invulnerability is refused outright; the game lets a
        // stronger hit through for the amount above the last.
        if (isDeadOrDying() || invulnerableTime > 10) {
            return false;
        }
        // Only armour lowers damage here; the game also applies resistance, enchantments and
        // absorption.
        float damage = getDamageAfterArmorAbsorb(source, amount);
        invulnerableTime = 20;
        setHealth(health - damage);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /** The game's armour formula: the armour wears, effective armour between a fifth of the armour and 20, out of 25. */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            return amount;
        }
        hurtArmor(source, amount);
        float armor = getArmorValue();
        float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float effective = Mth.clamp(armor - amount / (2.0f + toughness / 4.0f), armor * 0.2f, 20.0f);
        return amount * (1.0f - effective / 25.0f);
    }

    /** Each armour piece worn loses a quarter of the damage in durability, at least 1. */
    protected void hurtArmor(DamageSource source, float amount) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            getItemBySlot(slot).hurtAndBreak((int) Math.max(1.0f, amount / 4.0f), this, slot);
        }
    }

    /** Dies once: tells the killer's listeners, then leaves the level. */
    public void die(DamageSource source) {
        // Leaves the level at once and drops no loot; the game keeps the body through a death
        // animation and drops its loot.
        if (dead) {
            return;
        }
        dead = true;
        if (level() instanceof ServerLevel serverLevel && source.getEntity() != null) {
            ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker()
                    .afterKilledOtherEntity(serverLevel, source.getEntity(), this, source);
        }
        discard();
    }

    /** Drops a stack where the entity stands. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        health = input.getFloatOr("Health", getMaxHealth());
    }
}
