/*
 * Sets up the client side of the job mod: it registers the sword aura renderer, the magic circle
 * particle, eight key mappings, two tooltip hooks and one receiver per server packet. Each
 * receiver moves its work onto the client thread. It then copies job level, experience, skill mask
 * and flags into the local player through the accessor interfaces, or it opens a screen, starts
 * the level-up overlay, spawns a magic circle or starts sword rain. An end-of-tick handler turns
 * key presses into skill packets and screen changes, advances the overlay and counts down the
 * sword-rain timer that the sword-rain receiver sets.
 */
package com.example.client;

import com.example.ExampleMod;
import com.example.FarmerDataAccessor;
import com.example.FishermanDataAccessor;
import com.example.LumberjackDataAccessor;
import com.example.MinerDataAccessor;
import com.example.SummonerDataAccessor;
import com.example.SwordmasterDataAccessor;
import com.example.client.particle.MagicCircleParticle;
import com.example.entity.SwordAuraProjectileEntity;
import com.example.item.SummonerWeaponItem;
import com.example.network.MagicCirclePayload;
import com.example.network.OpenChestUIPayload;
import com.example.network.ShowLevelUpUIPayload;
import com.example.network.SyncFarmerDataPayload;
import com.example.network.SyncFishermanDataPayload;
import com.example.network.SyncLumberjackDataPayload;
import com.example.network.SyncMinerDataPayload;
import com.example.network.SyncSummonerDataPayload;
import com.example.network.SyncSwordRainStatePayload;
import com.example.network.SyncSwordmasterDataPayload;
import com.example.network.TriggerSkillPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import org.lwjgl.glfw.GLFW;

/**
 * Fabric calls onInitializeClient when the client starts. The static fields below hold the key
 * mappings and the screen and sword-rain state that the receivers and the tick handler share.
 */
public class ExampleModClient implements ClientModInitializer {
    /**
     * Despite its name, M toggles whichever of the six job skill screens lastOpenedScreenType
     * selects, as the tick handler shows.
     */
    public static KeyMapping openMinerScreenKeyBinding;
    public static KeyMapping skill1KeyBinding;
    public static KeyMapping skill2KeyBinding;
    public static KeyMapping skill3KeyBinding;
    public static KeyMapping skill4KeyBinding;
    public static KeyMapping skill5KeyBinding;
    public static KeyMapping hudEditKeyBinding;
    public static KeyMapping skillWheelKeyBinding;
    /**
     * Picks the screen M opens: 1 is farmer, 2 fisherman, 3 lumberjack, 4 summoner and 5
     * swordmaster, and any other value, 0 included, opens the miner screen. Code in this file only
     * reads it.
     */
    public static int lastOpenedScreenType = 0;
    private static boolean lmbWasDown = false;
    private static boolean rmbWasDown = false;
    private static int clickTicks = 0;

    /**
     * A single category registered under the examplemod namespace, so all eight mappings are
     * grouped together in the controls list.
     */
    public static final KeyMapping.Category EXAMPLEMOD_GENERAL = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("examplemod", "general"));

    /**
     * In this file it is set only by an active sword-rain packet; a packet that ends the rain
     * leaves the last name in place.
     */
    public static String swordRainCasterName = "";

    private static boolean wasJumpDown = false;

    public static boolean swordRainActive = false;
    /**
     * Each active sword-rain packet resets this to 400, and it drops by one per client tick. The
     * tick after it reaches 0 clears swordRainActive, so the flag stays on for 401 ticks, about 20
     * seconds at 20 ticks per second.
     */
    public static int swordRainTicks = 0;

    @Override
    public void onInitializeClient() {
        // Registering the renderer and particle provider at start-up lets sword aura entities and
        // magic circle particles draw as soon as the world sends them.
        EntityRendererRegistry.register(ExampleMod.SWORD_AURA_ENTITY, SwordAuraRenderer::new);
        ParticleProviderRegistry.getInstance().register(ExampleMod.MAGIC_CIRCLE_PARTICLE,
                MagicCircleParticle.Provider::new);

        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (world.isClientSide() && player.isCrouching()) {
            }
            return InteractionResult.PASS;
        });

        // registerKeyMapping returns the mapping it registered. Keeping it in a static field lets
        // the tick handler drain its clicks. The keys given here are only defaults and can be
        // rebound.
        openMinerScreenKeyBinding = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.examplemod.open_miner_screen",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_M,
                EXAMPLEMOD_GENERAL));
        // The skill keys are the HUD's slot labels Z, X, C, V and B.
        skill1KeyBinding = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.examplemod.skill1",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_Z,
                EXAMPLEMOD_GENERAL));
        skill2KeyBinding = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.examplemod.skill2",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_X,
                EXAMPLEMOD_GENERAL));
        skill3KeyBinding = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.examplemod.skill3",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_C,
                EXAMPLEMOD_GENERAL));
        skill4KeyBinding = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.examplemod.skill4",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_V,
                EXAMPLEMOD_GENERAL));
        skill5KeyBinding = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.examplemod.skill5",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_B,
                EXAMPLEMOD_GENERAL));
        hudEditKeyBinding = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.examplemod.hud_edit",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_H,
                EXAMPLEMOD_GENERAL));
        skillWheelKeyBinding = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.examplemod.skill_wheel",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_R,
                EXAMPLEMOD_GENERAL));

        // Adds lore, job, skill and damage lines only to summoner weapons. The damage range runs
        // from baseDamage minus damageFluctuation to baseDamage plus it, at one decimal place, so
        // 6.0 and 1.5 show as 4.5 to 7.5. String.format uses the default locale, which can turn
        // the point into a comma.
        ItemTooltipCallback.EVENT.register((stack, context, type, lines) -> {
            Item item = stack.getItem();
            if (item instanceof SummonerWeaponItem weapon) {
                lines.add(Component.translatable("tooltip.examplemod.summoner_weapon.lore1")
                        .withStyle(ChatFormatting.DARK_GRAY));
                lines.add(Component.empty());
                lines.add(Component.translatable("tooltip.examplemod.summoner_weapon.job")
                        .withStyle(ChatFormatting.DARK_PURPLE));
                lines.add(Component.empty());
                lines.add(Component.translatable("tooltip.examplemod.summoner_weapon.active")
                        .withStyle(ChatFormatting.LIGHT_PURPLE));
                lines.add(Component.translatable("tooltip.examplemod.summoner_weapon.desc")
                        .withStyle(ChatFormatting.GRAY));
                lines.add(Component.translatable("tooltip.examplemod.summoner_weapon.limit")
                        .withStyle(ChatFormatting.GRAY));
                lines.add(Component
                        .translatable("tooltip.examplemod.summoner_weapon.damage",
                                String.format("%.1f", weapon.baseDamage - weapon.damageFluctuation),
                                String.format("%.1f", weapon.baseDamage + weapon.damageFluctuation))
                        .withStyle(ChatFormatting.RED));
                lines.add(Component.empty());
                // effectDesc is used as a translation key and nested inside the effect line, so
                // each weapon names its own effect text.
                lines.add(Component.translatable("tooltip.examplemod.summoner_weapon.effect", Component.translatable(weapon.effectDesc))
                        .withStyle(ChatFormatting.GOLD));
            }
        });

        // Packets arrive off the client thread, so every receiver here hands its work to
        // client().execute before it touches the player or screens. The instanceof check also
        // skips the update when there is no player or the player lacks the accessor, and that sync
        // is then dropped without an error.
        ClientPlayNetworking.registerGlobalReceiver(SyncMinerDataPayload.PACKET_ID, (payload, context) -> {
            context.client().execute(() -> {
                LocalPlayer p = context.player();
                if (p instanceof MinerDataAccessor accessor) {
                    accessor.setMinerLevel(payload.level());
                    accessor.setMinerExp(payload.exp());
                    accessor.setEnabledSkillsMask(payload.enabledSkillsMask());
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SyncFarmerDataPayload.PACKET_ID, (payload, context) -> {
            context.client().execute(() -> {
                LocalPlayer p = context.player();
                if (p instanceof FarmerDataAccessor accessor) {
                    accessor.setFarmerLevel(payload.level());
                    accessor.setFarmerExp(payload.exp());
                    accessor.setFarmerEnabledSkillsMask(payload.enabledSkillsMask());
                }
            });
        });

        // Works like the miner sync and also stores the auto-fish flag.
        ClientPlayNetworking.registerGlobalReceiver(SyncFishermanDataPayload.PACKET_ID, (payload, context) -> {
            context.client().execute(() -> {
                LocalPlayer p = context.player();
                if (p instanceof FishermanDataAccessor accessor) {
                    accessor.setFishermanLevel(payload.level());
                    accessor.setFishermanExp(payload.exp());
                    accessor.setFishermanEnabledSkillsMask(payload.enabledSkillsMask());
                    accessor.setAutoFishEnabled(payload.autoFishEnabled());
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SyncLumberjackDataPayload.PACKET_ID, (payload, context) -> {
            context.client().execute(() -> {
                LocalPlayer p = context.player();
                if (p instanceof LumberjackDataAccessor accessor) {
                    accessor.setLumberjackLevel(payload.level());
                    accessor.setLumberjackExp(payload.exp());
                    accessor.setLumberjackEnabledSkillsMask(payload.enabledSkillsMask());
                }
            });
        });

        // Besides the level data, this stores the summoner active flag that the skill wheel check
        // in the tick handler reads.
        ClientPlayNetworking.registerGlobalReceiver(SyncSummonerDataPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                LocalPlayer p = context.player();
                if (p instanceof SummonerDataAccessor accessor) {
                    accessor.setSummonerLevel(payload.level());
                    accessor.setSummonerExp(payload.exp());
                    accessor.setSummonerEnabledSkillsMask(payload.enabledSkillsMask());
                    accessor.setActiveSummoner(payload.isActive());
                }
            });
        });

        // The active flag stored here is checked before the summoner one when R opens the skill
        // wheel.
        ClientPlayNetworking.registerGlobalReceiver(SyncSwordmasterDataPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                LocalPlayer p = context.player();
                if (p instanceof SwordmasterDataAccessor accessor) {
                    accessor.setSwordmasterLevel(payload.level());
                    accessor.setSwordmasterExp(payload.exp());
                    accessor.setSwordmasterEnabledSkillsMask(payload.enabledSkillsMask());
                    accessor.setActiveSwordmaster(payload.active());
                }
            });
        });

        // Replaces whatever screen is open with a chest screen built from the packet's items.
        ClientPlayNetworking.registerGlobalReceiver(OpenChestUIPayload.PACKET_ID, (payload, context) -> {
            context.client().execute(() -> {
                context.client().setScreen(new ChestOpenScreen(payload.items()));
            });
        });

        // Starts the level-up overlay; LevelUpHudOverlay.tick in the tick handler advances it each
        // client tick.
        ClientPlayNetworking.registerGlobalReceiver(ShowLevelUpUIPayload.PACKET_ID, (payload, context) -> {
            context.client().execute(() -> {
                LevelUpHudOverlay.trigger(payload.jobName(), payload.level(), payload.color());
            });
        });

        // An inactive packet only clears the flag and leaves the timer and name as they are. An
        // active one restarts the 400-tick timer even mid-rain and shows a title with a 10-tick
        // fade-in, 80 ticks held and a 10-tick fade-out, 100 ticks in all, with the caster's name
        // in the subtitle.
        ClientPlayNetworking.registerGlobalReceiver(SyncSwordRainStatePayload.PACKET_ID, (payload, context) -> {
            context.client().execute(() -> {
                swordRainActive = payload.active();
                if (payload.active()) {
                    swordRainTicks = 400;
                    swordRainCasterName = payload.casterName();
                    Minecraft mc = Minecraft.getInstance();
                    mc.gui.setTimes(10, 80, 10);
                    mc.gui.setTitle(Component.literal("✧ 萬 劍 歸 宗 ✧")
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
                    mc.gui.setSubtitle(Component
                            .literal("天道崩塌，我" + payload.casterName()
                                    + "，唯有一劍，可搬山、斷江、倒海、降妖、鎮魔、敕神、摘星、摧城、開天、劍來")
                            .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
                }
            });
        });

        // 魔法陣廣播
        ClientPlayNetworking.registerGlobalReceiver(MagicCirclePayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // level is null while no world is loaded, and the packet is then ignored.
                if (context.client().level != null) {
                    var circle = SwordAuraProjectileEntity.createMagicCircle(
                            context.client().level, payload.cx(), payload.cy(), payload.cz());
                    // 給一個 100000 以上的隨機 ID
                    circle.setId(100000 + (int) (Math.random() * 100000));
                    // The circle is created and added on the client alone, so the server has no
                    // matching entity. The ID range is 100000 to 199999.
                    context.client().level.addEntity(circle);
                }
            });
        });

        // Runs at the end of every client tick. The overlay always ticks, but skill keys and the
        // wheel are handled only when a player is present. The M and H keys and the sword-rain
        // countdown run even without one.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            LevelUpHudOverlay.tick();
            if (client.player != null) {
                // A skill key sends its HUD slot, which the server runs as that swordmaster action.
                KeyMapping[] skillKeys = {skill1KeyBinding, skill2KeyBinding, skill3KeyBinding, skill4KeyBinding, skill5KeyBinding};
                // Slot is the array index, 0 for Z up to 4 for B. The while loop drains every
                // queued press, so two presses in one tick send two packets.
                for (int slot = 0; slot < skillKeys.length; slot++) {
                    while (skillKeys[slot].consumeClick()) {
                        ClientPlayNetworking.send(new TriggerSkillPayload(slot));
                    }
                }
                // R opens the skill wheel of the active class; it stays open while R is held.
                while (skillWheelKeyBinding.consumeClick()) {
                    // Swordmaster is checked first, so with both flags set the wheel opens for
                    // swordmaster; with neither set, the press is dropped.
                    if (client.player instanceof SwordmasterDataAccessor sm && sm.isActiveSwordmaster()) {
                        client.setScreen(new SkillWheelScreen("swordmaster"));
                    } else if (client.player instanceof SummonerDataAccessor su && su.isActiveSummoner()) {
                        client.setScreen(new SkillWheelScreen("summoner"));
                    }
                }
            }

            while (openMinerScreenKeyBinding.consumeClick()) {
                // M toggles: if any of the six job skill screens is open it closes, and otherwise
                // it opens the one lastOpenedScreenType picks; for example, 3 opens the lumberjack
                // screen.
                if (client.screen instanceof MinerSkillScreen || client.screen instanceof FarmerSkillScreen
                        || client.screen instanceof FishermanSkillScreen
                        || client.screen instanceof LumberjackSkillScreen
                        || client.screen instanceof SummonerSkillScreen
                        || client.screen instanceof SwordmasterSkillScreen) {
                    client.setScreen(null);
                } else {
                    if (lastOpenedScreenType == 1) {
                        client.setScreen(new FarmerSkillScreen());
                    } else if (lastOpenedScreenType == 2) {
                        client.setScreen(new FishermanSkillScreen());
                    } else if (lastOpenedScreenType == 3) {
                        client.setScreen(new LumberjackSkillScreen());
                    } else if (lastOpenedScreenType == 4) {
                        client.setScreen(new SummonerSkillScreen());
                    } else if (lastOpenedScreenType == 5) {
                        client.setScreen(new SwordmasterSkillScreen());
                    } else {
                        client.setScreen(new MinerSkillScreen());
                    }
                }
            }

            // Each press opens a fresh HUD editor and replaces any open screen.
            while (hudEditKeyBinding.consumeClick()) {
                client.setScreen(new HudEditScreen());
            }

            // Counts the receiver's timer down to 0 before it clears the flag. It never resets
            // swordRainTicks or the caster name.
            if (swordRainActive) {
                if (swordRainTicks > 0) {
                    swordRainTicks--;
                } else {
                    swordRainActive = false;
                }
            }
        });

        ItemTooltipCallback.EVENT.register((stack, context, tooltipType, lines) -> {
            // Only a damaged pickaxe gets the line, and only when it is the very stack object in
            // the main hand, because == compares identity; an equal stack elsewhere in the
            // inventory shows nothing.
            if (stack.is(ItemTags.PICKAXES) && stack.isDamaged()) {
                Minecraft mc = Minecraft.getInstance();
                if (mc.player != null && mc.player.getMainHandItem() == stack) {
                    if (mc.player instanceof MinerDataAccessor accessor) {
                        // The line needs miner level 20 or more and skill 1 enabled. The countdown
                        // is worked out from the player's tickCount alone and repeats every 200
                        // ticks.
                        if (accessor.getMinerLevel() >= 20 && accessor.isSkillEnabled(1)) {
                            int tick = mc.player.tickCount;
                            // remaining is always 1 to 200, so seconds, rounded up, is 1 to 10: the
                            // countdown reads 10 down to 1 and never shows 0.
                            // For example, tick 195 gives remaining 5 and seconds 1, tick 30
                            // gives remaining 170 and seconds 9.
                            int remaining = 200 - (tick % 200);
                            int seconds = (remaining + 19) / 20;

                            lines.add(Component.literal("§e⛏ 不朽神工: " + seconds + " 秒後...")
                                    .withStyle(ChatFormatting.YELLOW));
                        }
                    }
                }
            }
        });
    }
}
