/*
 * Defines a weapon item type that stores a fixed set of stat numbers and display strings, plus a
 * static factory that turns any item into a stack. For this type, the factory rolls an
 * attack-damage value around baseDamage and writes it as the stack's only main-hand attribute
 * modifier. It also adds one grey lore line built from the effectDesc translation key. Any other
 * item comes back as a plain stack.
 */
package com.example.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;

public class SummonerWeaponItem extends Item {

    // 屬性管理
    public final float baseDamage;          // 均值
    /**
     * Half-width of the damage roll: the result runs from baseDamage minus this up to just under
     * baseDamage plus this, before rounding.
     */
    public final float damageFluctuation;   // 上下浮動
    public final int bonusBats;             // 蝙蝠增幅
    public final float speedMultiplier;     // 速度倍率
    public final float explosionRadiusMultiplier; // 爆炸半徑/範圍倍率
    public final float cooldownReductionMultiplier; // 技能冷卻時間縮減倍率
    
    public final String weaponNameZh;
    public final String weaponNameEn;
    /**
     * Used as a translation key for the lore line, not shown as literal text.
     */
    public final String effectDesc;

    public SummonerWeaponItem(
            Properties properties, 
            float baseDamage, 
            float damageFluctuation, 
            int bonusBats,
            float speedMultiplier, 
            float explosionRadiusMultiplier, 
            float cooldownReductionMultiplier,
            String weaponNameZh,
            String weaponNameEn,
            String effectDesc
    ) {
        super(properties);
        this.baseDamage = baseDamage;
        this.damageFluctuation = damageFluctuation;
        this.bonusBats = bonusBats;
        this.speedMultiplier = speedMultiplier;
        this.explosionRadiusMultiplier = explosionRadiusMultiplier;
        this.cooldownReductionMultiplier = cooldownReductionMultiplier;
        this.weaponNameZh = weaponNameZh;
        this.weaponNameEn = weaponNameEn;
        this.effectDesc = effectDesc;
    }
    
    /**
     * 創建並設置浮動屬性的 ItemStack。
     */
    public static ItemStack createGeneratedItemStack(Item item, RandomSource random) {
        ItemStack stack = new ItemStack(item);
        if (item instanceof SummonerWeaponItem summonerWeapon) {
            // mean + (random fluctuation between -flux and +flux)
            float damage = summonerWeapon.baseDamage + random.nextFloat() * (2 * summonerWeapon.damageFluctuation) - summonerWeapon.damageFluctuation;
            // keep 1 decimal place
            damage = Math.round(damage * 10.0f) / 10.0f;

            // The rolled value is applied as a flat addition to attack damage.
            AttributeModifier modifier = new AttributeModifier(
                    Identifier.fromNamespaceAndPath("modid", "weapon_damage"),
                    damage,
                    AttributeModifier.Operation.ADD_VALUE
            );
            
            // 用 builder 建立整組屬性修飾，覆蓋物品原有的設定
            ItemAttributeModifiers modifiers = ItemAttributeModifiers.builder()
                    .add(Attributes.ATTACK_DAMAGE, modifier, EquipmentSlotGroup.MAINHAND)
                    .build();

            // The built list holds only the damage entry, so this stack has no attack-speed
            // modifier of its own.
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
            
            // Add lore
            Component loreDesc = Component.translatable(summonerWeapon.effectDesc).withStyle(ChatFormatting.GRAY);
            // Lore is set to a single line, replacing any lore the stack had.
            stack.set(DataComponents.LORE, new ItemLore(List.of(loreDesc)));
        }
        return stack;
    }
}
