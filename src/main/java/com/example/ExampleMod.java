/*
 * Sets up a Fabric mod's content and server-side networking when the mod loads. Static fields
 * create the sword aura entity type, a magic circle particle type and six custom items when the
 * class initializes; the items and the particle type are only added to the registries later,
 * inside onInitialize. onInitialize then starts the profession handlers, registers every payload
 * type for both directions and installs server receivers. Each receiver checks a player's
 * profession data, changes it or the inventory, and sends the fresh state back to the client. On
 * join, each profession's state is pushed to the client, and operator commands can set miner
 * levels or add profession experience.
 */
package com.example;

import com.example.command.ModCommands;
import com.example.entity.SwordAuraProjectileEntity;
import com.example.item.PoseidonChestItem;
import com.example.item.SummonerWeaponItem;
import com.example.network.ClaimChestLootPayload;
import com.example.network.ConvertLogPayload;
import com.example.network.MagicCirclePayload;
import com.example.network.MergeSapPayload;
import com.example.network.OpenChestUIPayload;
import com.example.network.ShowLevelUpUIPayload;
import com.example.network.SwordmasterActionPayload;
import com.example.network.SyncFarmerDataPayload;
import com.example.network.SyncFishermanDataPayload;
import com.example.network.SyncLumberjackDataPayload;
import com.example.network.SyncMinerDataPayload;
import com.example.network.SyncSummonerDataPayload;
import com.example.network.SyncSwordRainStatePayload;
import com.example.network.SyncSwordmasterDataPayload;
import com.example.network.ToggleFarmerSkillPayload;
import com.example.network.ToggleFishermanSkillPayload;
import com.example.network.ToggleLumberjackSkillPayload;
import com.example.network.ToggleSkillPayload;
import com.example.network.ToggleSummonerSkillPayload;
import com.example.network.ToggleSwordmasterSkillPayload;
import com.example.network.TriggerSkillPayload;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemLore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the mod's registered content as static singletons and wires up all server-side behaviour
 * from onInitialize. Other code reaches the items, the entity type and the particle through these
 * public constants, and logs through LOGGER.
 */
public class ExampleMod implements ModInitializer {
    public static final String MOD_ID = "modid";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Registered directly in the static initializer, so the entity type exists as soon as the
	 * class loads, before onInitialize runs. The client tracks it within 4 chunks and gets a
	 * position update every 20 ticks. The same "sword_aura" path is used for both the registry
	 * name and the builder's resource key, so the two always agree.
	 */
	public static final EntityType<SwordAuraProjectileEntity> SWORD_AURA_ENTITY = Registry.register(
			BuiltInRegistries.ENTITY_TYPE,
			Identifier.fromNamespaceAndPath(MOD_ID, "sword_aura"),
			EntityType
					.Builder
					.of(SwordAuraProjectileEntity::new, MobCategory.MISC)
					.sized(2.0F, 0.5F) // 設定碰撞箱 (寬, 高)
					.clientTrackingRange(4)
					.updateInterval(20)
					.build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "sword_aura")))
	);
	/**
	 * Item key passed to setId below; the path "poseidon_chest" is registered again by hand in
	 * onInitialize and must stay identical.
	 */
	public static final ResourceKey<Item> POSEIDON_CHEST_KEY = ResourceKey.create(
			Registries.ITEM,
			Identifier.fromNamespaceAndPath(MOD_ID, "poseidon_chest"));

	/**
	 * Built at class load but not put in the item registry until onInitialize registers it under
	 * the same path as POSEIDON_CHEST_KEY. It stacks to 64.
	 */
	public static final Item POSEIDON_CHEST = new PoseidonChestItem(
			new Item.Properties()
					.setId(POSEIDON_CHEST_KEY)
					.stacksTo(64));

	/**
	 * Key for the summoner bone; its path matches the one used when the item is registered in
	 * onInitialize.
	 */
	public static final ResourceKey<Item> SUMMONER_BONE_KEY = ResourceKey.create(
			Registries.ITEM,
			Identifier.fromNamespaceAndPath(MOD_ID, "summoner_bone"));

	/**
	 * Single-stack epic item with a forced enchantment glint and a bold, dark purple translated
	 * name. The numeric arguments and the three translation keys go to SummonerWeaponItem
	 * unchanged; here the first two keys are the same string.
	 */
	public static final Item SUMMONER_BONE = new SummonerWeaponItem(
			new Item.Properties()
					.setId(SUMMONER_BONE_KEY)
					.stacksTo(1)
					.rarity(Rarity.EPIC)
					.component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
					.component(DataComponents.CUSTOM_NAME, Component.translatable("item.examplemod.summoner_bone")
							.withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD)),
			6.0f, 2.0f, 0, 1.0f, 1.0f, 0.0f,
			"item.examplemod.summoner_bone",
			"item.examplemod.summoner_bone",
			"item.examplemod.summoner_bone.desc");
	  /**
	   * Key whose path "bloodthorn_staff" differs from the translation keys the item uses
	   * ("blood_staff"); both the key and the registration call use "bloodthorn_staff".
	   */
	  public static final ResourceKey<Item> BLOODTHORN_STAFF_KEY = ResourceKey.create(
		Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "bloodthorn_staff") );
		
		/**
		 * Same shape as the summoner bone. The name is styled dark red, the first numeric argument
		 * is 8.0, and the third integer argument is 2 instead of 0.
		 */
		public static final Item BLOODTHORN_STAFF = new SummonerWeaponItem(new Item.Properties().setId(BLOODTHORN_STAFF_KEY).stacksTo(1).rarity(Rarity.EPIC)
		    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
		    .component(DataComponents.CUSTOM_NAME, Component.translatable("item.examplemod.blood_staff")
			        .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD) ),
			  8.0f, 2.0f, 2, 1.0f, 1.0f, 0.0f,
			    "item.examplemod.blood_staff", "item.examplemod.blood_staff", "item.examplemod.blood_staff.desc");

	/**
	 * Key for the gale scepter; its translation keys use the "wind_staff" path, while the registry
	 * path is "gale_scepter".
	 */
	public static final ResourceKey<Item> GALE_SCEPTER_KEY = ResourceKey.create(
			Registries.ITEM,Identifier.fromNamespaceAndPath(MOD_ID, "gale_scepter"));

	   /**
	    * Aqua-styled summoner weapon. Its numbers are 10.0, 2.0, 0, 1.5, 1.0 and 0.0, passed in
	    * that order to SummonerWeaponItem.
	    */
	   public static final Item GALE_SCEPTER = new SummonerWeaponItem(
			new Item.Properties()
					.setId(GALE_SCEPTER_KEY)
					.stacksTo(1)
					.rarity(Rarity.EPIC)
					.component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
					.component(DataComponents.CUSTOM_NAME, Component.translatable("item.examplemod.wind_staff")
							.withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD)),
					10.0f,
                     2.0f,0,
                    1.5f,
                    1.0f,
                    0.0f,
			"item.examplemod.wind_staff",
			"item.examplemod.wind_staff",
			"item.examplemod.wind_staff.desc");
			/**
			 * Registry key for the skull; the item's translation keys use the shorter
			 * "skull_devastation" path.
			 */
			public static final ResourceKey<Item> SKULL_OF_DEVASTATION_KEY = ResourceKey.create(
		Registries.ITEM, 
		Identifier.fromNamespaceAndPath(MOD_ID, "skull_of_devastation")
);

	/**
	 * Dark gray, bold summoner weapon. Its first numeric argument is 12.0, and its fifth is 2.0
	 * where the other staffs pass 1.0.
	 */
	public static final Item SKULL_OF_DEVASTATION = new SummonerWeaponItem(
    new Item.Properties()
        .setId(SKULL_OF_DEVASTATION_KEY)
        .stacksTo(1)
        .rarity(Rarity.EPIC)
        .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
        .component(DataComponents.CUSTOM_NAME, Component.translatable("item.examplemod.skull_devastation")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.BOLD)),
            12.0f,
            2.0f,
            0,
            1.0f,
            2.0f,
            0.0f,
    "item.examplemod.skull_devastation", "item.examplemod.skull_devastation", "item.examplemod.skull_devastation.desc");

/**
 * Key for the nether orb; here the registry path and the translation key path are the same.
 */
public static final ResourceKey<Item> NETHER_ORB_KEY = ResourceKey.create(
		Registries.ITEM, 
		Identifier.fromNamespaceAndPath(MOD_ID, "nether_orb")
);

	/**
	 * Light purple summoner weapon and the only one whose last numeric argument is non-zero
	 * (0.25).
	 */
	public static final Item NETHER_ORB = new SummonerWeaponItem(
			new Item.Properties()
					.setId(NETHER_ORB_KEY)
					.stacksTo(1)
					.rarity(Rarity.EPIC)
					.component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
					.component(DataComponents.CUSTOM_NAME, Component.translatable("item.examplemod.nether_orb")
							.withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)),
			7.0f, 2.0f, 0,
			1.0f,
			1.0f,
			0.25f,
			"item.examplemod.nether_orb",
			"item.examplemod.nether_orb",
			"item.examplemod.nether_orb.desc");
		/**
		 * Created at class load with the always-show flag set to true, but only registered under
		 * "magic_circle" at the very start of onInitialize.
		 */
		public static final SimpleParticleType MAGIC_CIRCLE_PARTICLE = FabricParticleTypes.simple(true);	
		
		/**
		 * Runs once at mod load, in this order: particle registration, handler init calls, item
		 * registration, payload type registration, server receivers, the join listener and the
		 * command callback. Payload types are registered before any receiver for them is
		 * installed, because Fabric's networking needs a registered type for each id a receiver or
		 * send uses.
		 */
		@Override
		    public void onInitialize() {
		        // Registers the particle type created in MAGIC_CIRCLE_PARTICLE, using the same mod
		        // namespace as every other entry here.
		        Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.fromNamespaceAndPath(MOD_ID, "magic_circle"), MAGIC_CIRCLE_PARTICLE);
				LOGGER.info("Miner Skills System Initialized!");
				// Each profession handler sets up its own hooks here. These calls come before the
				// packet receivers, and the receivers below call
				// SwordmasterExpHandler.handleActionPayload.
				MinerExpHandler.init();
				ChainMiningHandler.init();
				FarmerExpHandler.init();
				FarmerSkillHandler.init();
				LumberjackExpHandler.init();
				LumberjackSkillHandler.init();
				SummonerExpHandler.init();
				SwordmasterExpHandler.init();
				ModCommands.init();
				// Adds the statically built items to the item registry. Each path matches the
				// ResourceKey the item got through setId, so the item's id and its registry name
				// are the same.
				Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "poseidon_chest"), POSEIDON_CHEST);
Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, "summoner_bone"), SUMMONER_BONE);
				Registry.register(BuiltInRegistries.ITEM, 
				      Identifier.fromNamespaceAndPath(MOD_ID, "bloodthorn_staff"), 
				      BLOODTHORN_STAFF);
				Registry.register(BuiltInRegistries.ITEM, 
				      Identifier.fromNamespaceAndPath(MOD_ID, "gale_scepter"), 
				      GALE_SCEPTER);
				Registry.register(BuiltInRegistries.ITEM, 
				      Identifier.fromNamespaceAndPath(MOD_ID, "skull_of_devastation"), 
				      SKULL_OF_DEVASTATION);
				Registry.register(BuiltInRegistries.ITEM, 
				      Identifier.fromNamespaceAndPath(MOD_ID, "nether_orb"), 
				      NETHER_ORB);
				// Clientbound types carry profession state (level, experience, skill mask and, for
				// some, an extra flag) from the server to the client. They must be registered
				// before ServerPlayNetworking.send is used with them below.
				PayloadTypeRegistry.clientboundPlay().register(SyncMinerDataPayload.PACKET_ID,SyncMinerDataPayload.CODEC);
				PayloadTypeRegistry.clientboundPlay().register(SyncFarmerDataPayload.PACKET_ID,SyncFarmerDataPayload.CODEC);
				PayloadTypeRegistry.clientboundPlay().register(SyncFishermanDataPayload.PACKET_ID,SyncFishermanDataPayload.CODEC);
				PayloadTypeRegistry.clientboundPlay().register(SyncLumberjackDataPayload.PACKET_ID,SyncLumberjackDataPayload.CODEC);
				// Serverbound toggle requests from the client; each has a matching receiver
				// further down that flips one skill and replies with the matching sync payload.
				PayloadTypeRegistry.serverboundPlay().register(ToggleSkillPayload.PACKET_ID,ToggleSkillPayload.CODEC);
				PayloadTypeRegistry.serverboundPlay().register(ToggleFarmerSkillPayload.PACKET_ID,ToggleFarmerSkillPayload.CODEC);
				PayloadTypeRegistry.serverboundPlay().register(ToggleFishermanSkillPayload.PACKET_ID,ToggleFishermanSkillPayload.CODEC);
				PayloadTypeRegistry.serverboundPlay().register(ToggleLumberjackSkillPayload.PACKET_ID,ToggleLumberjackSkillPayload.CODEC);
				// The summoner and swordmaster payloads expose their id as TYPE, not PACKET_ID,
				// but they are registered in the same way.
				PayloadTypeRegistry.clientboundPlay().register(
				        SyncSummonerDataPayload.TYPE, SyncSummonerDataPayload.CODEC);
				PayloadTypeRegistry.serverboundPlay().register(
				        ToggleSummonerSkillPayload.TYPE, ToggleSummonerSkillPayload.CODEC);
				PayloadTypeRegistry.clientboundPlay().register(
				        SyncSwordmasterDataPayload.TYPE, SyncSwordmasterDataPayload.CODEC);
				PayloadTypeRegistry.serverboundPlay().register(
				        ToggleSwordmasterSkillPayload.TYPE, ToggleSwordmasterSkillPayload.CODEC);
				PayloadTypeRegistry.serverboundPlay().register(ConvertLogPayload.PACKET_ID,ConvertLogPayload.CODEC);
				PayloadTypeRegistry.clientboundPlay().register(OpenChestUIPayload.PACKET_ID,OpenChestUIPayload.CODEC);
				PayloadTypeRegistry.serverboundPlay().register(ClaimChestLootPayload.PACKET_ID,ClaimChestLootPayload.CODEC);
				// These payloads expose STREAM_CODEC instead of CODEC. The level-up UI and
				// sword-rain state go to the client, while sap merging and swordmaster actions
				// come from the client.
				PayloadTypeRegistry.clientboundPlay().register(ShowLevelUpUIPayload.PACKET_ID, ShowLevelUpUIPayload.STREAM_CODEC);
				PayloadTypeRegistry.serverboundPlay().register(MergeSapPayload.PACKET_ID, MergeSapPayload.STREAM_CODEC);
			PayloadTypeRegistry.clientboundPlay().register(SyncSwordRainStatePayload.PACKET_ID, SyncSwordRainStatePayload.STREAM_CODEC);
PayloadTypeRegistry.serverboundPlay().register(SwordmasterActionPayload.PACKET_ID, SwordmasterActionPayload.STREAM_CODEC);	
PayloadTypeRegistry.clientboundPlay().register(
        MagicCirclePayload.ID, 
        MagicCirclePayload.CODEC
);
// TriggerSkillPayload is the last serverbound type; its receiver sends the skill slot into the
// same swordmaster action handler used by SwordmasterActionPayload.
PayloadTypeRegistry.serverboundPlay().register(TriggerSkillPayload.PACKET_ID,TriggerSkillPayload.STREAM_CODEC); 
		       // Turns a log in a container slot plus a glass bottle held on the cursor into one
		       // custom sap bottle. The work runs through server().execute, so the menu and
		       // inventory change on the server thread.
		       ServerPlayNetworking.registerGlobalReceiver(MergeSapPayload.PACKET_ID, (payload, context) -> {
		           context.server().execute(() -> {
		               ServerPlayer player = context.player();
		               // Requires lumberjack level 20 or more and lumberjack skill 1 turned on. A
		               // player without lumberjack data, or below either bar, is silently ignored.
		               if (!(player instanceof LumberjackDataAccessor accessor) || accessor.getLumberjackLevel() < 20 || !accessor.isLumberjackSkillEnabled(1)) return;
		               
		               AbstractContainerMenu menu = player.containerMenu;
		               int slotId = payload.slotId();
		               // The slot id comes from the client, so it is checked against the open
		               // menu's slot list; an index of -1 or one equal to slots.size() returns
		               // before getSlot is called.
		               if (slotId < 0 || slotId >= menu.slots.size()) return;
		               
		               Slot slot = menu.getSlot(slotId);
		               ItemStack slotStack = slot.getItem();
		               ItemStack cursorStack = menu.getCarried();
		
		               // Only a log-tagged stack in the slot combined with a glass bottle on the
		               // cursor triggers the merge; any other pair does nothing.
		               if (slotStack.is(ItemTags.LOGS) && cursorStack.is(Items.GLASS_BOTTLE)) {
		                   // Takes exactly one bottle and one log per request. A request with 5
		                   // logs and 3 bottles leaves 4 logs and 2 bottles and gives one sap.
		                   cursorStack.shrink(1);
		                   slotStack.shrink(1);
		                   // Once the last log is used, the slot is cleared explicitly and then
		                   // marked changed so the menu notices the edit.
		                   if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
		                   slot.setChanged();
		                   // Stores the shrunk cursor stack back as the carried item after its
		                   // count has changed.
		                   menu.setCarried(cursorStack);
		
		                   // The sap is a honey bottle renamed, given lore and changed through
		                   // data components, not a separate item type.
		                   ItemStack sap = new ItemStack(Items.HONEY_BOTTLE);
		                   sap.set(DataComponents.CUSTOM_NAME, Component.translatable("item.examplemod.nutrition_sap").withStyle(ChatFormatting.GREEN));
		                   
		                   ItemLore lore = new ItemLore(List.of(
		                       Component.translatable("item.examplemod.nutrition_sap.lore1").withStyle(ChatFormatting.GRAY),
		                       Component.empty(),
		                       Component.translatable("item.examplemod.nutrition_sap.lore2").withStyle(ChatFormatting.YELLOW),
		                       Component.translatable("item.examplemod.nutrition_sap.lore3").withStyle(ChatFormatting.YELLOW)
		                   ));
		                   
		                   sap.set(DataComponents.LORE, lore);
		                   // Raises the stack limit to 64 so several saps can stack, unlike a
		                   // plain honey bottle.
		                   sap.set(DataComponents.MAX_STACK_SIZE, 64);
		                   // Makes the sap plain food: 6 nutrition, a 0.3 saturation modifier, and
		                   // it can be eaten even when the hunger bar is full.
		                   FoodProperties food = new FoodProperties.Builder().nutrition(6).saturationModifier(0.3f).alwaysEdible().build();
		                   sap.set(DataComponents.FOOD, food);
		                   
		                   // If the inventory add reports failure, the sap is dropped in the world
		                   // instead of being lost.
		                   if (!player.getInventory().add(sap)) player.drop(sap, false);
		               
		                   player.playSound(SoundEvents.BOTTLE_FILL, 1.0f, 1.0f);
		               }
		           });
		       });
		       // Miner toggle: the accessor flips the skill at the given index, and the full miner
		       // state is sent back so the client shows the server's result.
		       ServerPlayNetworking.registerGlobalReceiver(ToggleSkillPayload.PACKET_ID, (payload, context) -> {
		           context.server().execute(() -> {
		               ServerPlayer player = context.player();
		               if (!(player instanceof MinerDataAccessor accessor)) return;
		               // The skill index is passed on unchecked; any bounds handling is left to
		               // toggleSkill.
		               accessor.toggleSkill(payload.skillIndex());
		               ServerPlayNetworking.send(context.player(),new SyncMinerDataPayload(accessor.getMinerLevel(),accessor.getMinerExp(),accessor.getEnabledSkillsMask()));
		           });});
		       // Farmer toggle works the same way as the miner one, using the farmer accessor and
		       // SyncFarmerDataPayload.
		       ServerPlayNetworking.registerGlobalReceiver(ToggleFarmerSkillPayload.PACKET_ID, (payload, context) -> {
		           context.server().execute(() -> {
		               ServerPlayer player = context.player();
		               if (!(player instanceof FarmerDataAccessor accessor)) return;
		               accessor.toggleFarmerSkill(payload.skillIndex());
		               ServerPlayNetworking.send(context.player(),new SyncFarmerDataPayload(accessor.getFarmerLevel(),accessor.getFarmerExp(),accessor.getFarmerEnabledSkillsMask()));
		           });		           });	
		       // Fisherman toggle, with one reserved index for auto-fishing; every reply includes
		       // the auto-fish flag so the client shows both kinds of toggle.
		       ServerPlayNetworking.registerGlobalReceiver(ToggleFishermanSkillPayload.PACKET_ID, (payload, context) -> {
		           context.server().execute(() -> {
		               ServerPlayer player = context.player();
		               if (!(player instanceof FishermanDataAccessor accessor)) return;
		               
		               // Index 99 is a sentinel for the auto-fish switch, not a skill slot, so it
		               // never reaches toggleFishermanSkill.
		               if (payload.skillIndex() == 99) {
		                   accessor.toggleAutoFish(); // 開關自動釣魚
		               } else {
		                   accessor.toggleFishermanSkill(payload.skillIndex()); // 開關一般技能
		               }
		               
		               ServerPlayNetworking.send(context.player(),new SyncFishermanDataPayload(accessor.getFishermanLevel(),accessor.getFishermanExp(),accessor.getFishermanEnabledSkillsMask(),accessor.isAutoFishEnabled()));
		           });		           
		           });
		       // The summoner accessor has no toggle method, so this receiver reads the current
		       // state and writes its opposite. Two requests for the same index therefore bring it
		       // back to where it started.
		       ServerPlayNetworking.registerGlobalReceiver(ToggleSummonerSkillPayload.TYPE, (payload, context) -> {
		           context.server().execute(() -> {
		               ServerPlayer player = context.player();
		               if (!(player instanceof SummonerDataAccessor accessor)) return;
		       
		               // 1. 找出目前的狀態是啥，然後反過來設定
		               boolean currentState = accessor.isSummonerSkillEnabled(payload.skillIndex());
		               // The reply also carries isActiveSummoner, which this receiver never
		               // changes.
		               accessor.setSummonerSkillEnabled(payload.skillIndex(), !currentState);
		       
		               // 2. 跟前端說：「我改好了，你顯示正確的吧」
		               ServerPlayNetworking.send(context.player(),new SyncSummonerDataPayload(accessor.getSummonerLevel(),accessor.getSummonerExp(), accessor.getSummonerEnabledSkillsMask(), accessor.isActiveSummoner()));
		           });});
		       // Routes a client swordmaster action id to SwordmasterExpHandler. The sync is sent
		       // afterwards so it reflects whatever the handler changed.
		       ServerPlayNetworking.registerGlobalReceiver(SwordmasterActionPayload.PACKET_ID, (payload, context) -> {
context.server().execute(() -> {
   // Called before the accessor check, so the handler gets every player, with or without
   // swordmaster data; only the sync reply depends on the accessor.
   SwordmasterExpHandler.handleActionPayload(context.player(),payload.actionId());
           ServerPlayer player = context.player();
           // The sync goes out only for players with swordmaster data, after the handler has run.
           if (player instanceof SwordmasterDataAccessor accessor) {
ServerPlayNetworking.send(context.player(), new SyncSwordmasterDataPayload(
       accessor.getSwordmasterLevel(), accessor.getSwordmasterExp(),accessor.getSwordmasterEnabledSkillsMask(),accessor.isActiveSwordmaster()
   ));
        }});});
		       // Unlike SwordmasterActionPayload, this path runs only for players who are
		       // currently the active swordmaster. The skill slot number is used directly as the
		       // action id.
		       ServerPlayNetworking.registerGlobalReceiver(TriggerSkillPayload.PACKET_ID, (payload, context) -> {
               context.server().execute(() -> {
                       ServerPlayer player = context.player();
                       // Both the accessor check and isActiveSwordmaster must pass; otherwise the
                       // request is dropped with no reply.
                       if (player instanceof SwordmasterDataAccessor accessor && accessor.isActiveSwordmaster()) {
                           SwordmasterExpHandler.handleActionPayload(player, payload.skillSlot());
                           ServerPlayNetworking.send(context.player(),new SyncSwordmasterDataPayload(accessor.getSwordmasterLevel(), accessor.getSwordmasterExp(), accessor.getSwordmasterEnabledSkillsMask(), accessor.isActiveSwordmaster()));
			               }});});
		       // Swordmaster toggle uses the same read-then-invert pattern as the summoner one,
		       // because its accessor exposes only a setter.
		       ServerPlayNetworking.registerGlobalReceiver(ToggleSwordmasterSkillPayload.TYPE, (payload, context) -> {
context.server().execute(() -> {
    ServerPlayer player = context.player();
    if (!(player instanceof SwordmasterDataAccessor accessor)) return;
    
    // 開關設定
    boolean currentState = accessor.isSwordmasterSkillEnabled(payload.skillIndex());
    // Inverts the stored state for this index. If the index was off, it becomes on; a second
    // identical request turns it off again.
    accessor.setSwordmasterSkillEnabled(payload.skillIndex(), !currentState);
    
    // 同步給前端
    ServerPlayNetworking.send(context.player(), new SyncSwordmasterDataPayload(
        accessor.getSwordmasterLevel(), accessor.getSwordmasterExp(),
        accessor.getSwordmasterEnabledSkillsMask(), accessor.isActiveSwordmaster()
    ));
});});
		       // Lumberjack toggle mirrors the miner one. Its mask is also what the sap (skill 1)
		       // and charcoal (skill 2) receivers read through isLumberjackSkillEnabled.
		       ServerPlayNetworking.registerGlobalReceiver(ToggleLumberjackSkillPayload.PACKET_ID, (payload, context) -> {
		           context.server().execute(() -> {
		               ServerPlayer player = context.player();
		               if (!(player instanceof LumberjackDataAccessor accessor)) return;
		               accessor.toggleLumberjackSkill(payload.skillIndex());
		               ServerPlayNetworking.send(context.player(),new SyncLumberjackDataPayload(accessor.getLumberjackLevel(),accessor.getLumberjackExp(),accessor.getLumberjackEnabledSkillsMask()));
		           });		           
		           });
		       // Converts some logs from a player inventory slot into the same number of charcoal.
		       // It needs lumberjack level 30 or more and skill 2 turned on.
		       ServerPlayNetworking.registerGlobalReceiver(ConvertLogPayload.PACKET_ID, (payload, context) -> {
		           context.server().execute(() -> {
		               ServerPlayer player = context.player();
		               // 雙重檢查：數據等級夠不夠？技能有沒開？ (以防作弊封包)
		               if (!(player instanceof LumberjackDataAccessor accessor) || accessor.getLumberjackLevel() < 30 || !accessor.isLumberjackSkillEnabled(2)) return;
		               
		               // Both values come from the client. slotIndex indexes the player's own
		               // inventory, not the open menu, and amount is clamped against the real
		               // stack below.
		               int slotIndex = payload.slotIndex();
		               int amountToConvert = payload.amount();
		               
		               // 防呆：確認格子裡真的有原木
		               ItemStack logStack = player.getInventory().getItem(slotIndex);
		               // The slot must hold a log-tagged item; an empty slot or any other item
		               // ends the request.
		               if (logStack.isEmpty() || !logStack.is(ItemTags.LOGS)) return;
		               
		               // 取最小值，防止玩家拖曳超過實際數量造成複製 Bug
		               int actualConvertCount = Math.min(amountToConvert, logStack.getCount());
		               // A zero or negative requested amount gives a non-positive minimum and
		               // stops here. For example, a request for 64 on a stack of 10 converts 10,
		               // and a request for 0 converts nothing.
		               if (actualConvertCount <= 0) return;
		               
		               // 扣除原木
		               logStack.shrink(actualConvertCount);
		               
		               // 發放木炭
		               ItemStack charcoal = new ItemStack(Items.CHARCOAL, actualConvertCount);
		               // Charcoal is given as one stack of the converted count; if the inventory
		               // add fails, it is dropped at the player.
		               if (!player.getInventory().add(charcoal)) {
		                   player.drop(charcoal, false); // 背包滿了就丟地上
		               }
		               
		               // 加上一點點火星音效回饋
		               player.level().playSound(null, player.blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 1.0f, 1.0f);
		           });		           
		           });
		    	 // Hands out the fisherman's pending chest loot stored on the player, then clears
		    	 // it. An empty or null list gives nothing and plays no sound.
		    	 ServerPlayNetworking.registerGlobalReceiver(ClaimChestLootPayload.PACKET_ID, (payload, context) -> {		           
		    		 context.server().execute(() -> {		           
		    			 ServerPlayer player = context.player();		           
		    			 if (!(player instanceof FishermanDataAccessor accessor)) return;		           
		    			 // The list is read from the accessor each time; the client payload
		    			 // carries no loot data of its own.
		    			 List<ItemStack> loot = accessor.getPendingChestLoot();		           
		    			 if (loot != null && !loot.isEmpty()) {		           
		    				 // 把戰利品塞進玩家背包
		    				 	for (ItemStack stack : loot) {		           
		    				 		// Each stack the inventory rejects is spawned as an item
		    				 		// entity at the player's position instead of being thrown like
		    				 		// player.drop does.
		    				 		if (!context.player().getInventory().add(stack)) {		           
		    				 			// 如果背包滿了，就直接丟在玩家腳邊
		    				 			ItemEntity drop = new ItemEntity(context.player().level(), context.player().getX(), context.player().getY(), context.player().getZ(), stack);		           
		    				 			drop.setNoPickUpDelay(); // 讓掉落物可以立刻被撿起
		    				 			context.player().level().addFreshEntity(drop);		           					           
		    				 			}		           
		    				 		}		           
		    				 	// 領完東西後，清空暫存並發出升級音效
		    				 	accessor.clearPendingChestLoot();		           
		    				 	// Passing null as the player to level().playSound plays the
		    				 	// level-up sound to every nearby player, including the claimer.
		    				 	context.player().level().playSound(null, context.player().blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 1.0f);
		    				}		           										           
		    			 	});		           					           
		    		 });
		       // On each join, sends one sync payload for every profession accessor the player
		       // implements, so the client starts with the stored levels, experience, skill masks
		       // and flags. The six checks are independent, and a player may receive all of them.
		       ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
		           // Each branch uses the same getters as the matching toggle receiver, so
		           // join-time and toggle-time syncs carry the same fields.
		           if (handler.getPlayer() instanceof MinerDataAccessor accessor) {
		               ServerPlayNetworking.send(handler.getPlayer(),new SyncMinerDataPayload(accessor.getMinerLevel(),accessor.getMinerExp(),accessor.getEnabledSkillsMask()));
		           }
		           if (handler.getPlayer() instanceof FarmerDataAccessor farmerAccessor) {
		               ServerPlayNetworking.send(handler.getPlayer(),new SyncFarmerDataPayload(farmerAccessor.getFarmerLevel(),farmerAccessor.getFarmerExp(),farmerAccessor.getFarmerEnabledSkillsMask()));
		           }
		           if (handler.getPlayer() instanceof FishermanDataAccessor fisherAccessor) {
		               ServerPlayNetworking.send(handler.getPlayer(),new SyncFishermanDataPayload(fisherAccessor.getFishermanLevel(),fisherAccessor.getFishermanExp(),fisherAccessor.getFishermanEnabledSkillsMask(),fisherAccessor.isAutoFishEnabled()));
		           }
		           if (handler.getPlayer() instanceof LumberjackDataAccessor lumberjackAccessor) {
		               ServerPlayNetworking.send(handler.getPlayer(),new SyncLumberjackDataPayload(lumberjackAccessor.getLumberjackLevel(),lumberjackAccessor.getLumberjackExp(),lumberjackAccessor.getLumberjackEnabledSkillsMask()));
		           }
		           if (handler.getPlayer() instanceof SummonerDataAccessor summonerAccessor) {
		               ServerPlayNetworking.send(handler.getPlayer(),new SyncSummonerDataPayload(summonerAccessor.getSummonerLevel(),summonerAccessor.getSummonerExp(),summonerAccessor.getSummonerEnabledSkillsMask(),summonerAccessor.isActiveSummoner()));
		           }
		           if (handler.getPlayer() instanceof SwordmasterDataAccessor swordmasterAccessor) {
		               ServerPlayNetworking.send(handler.getPlayer(),new SyncSwordmasterDataPayload(swordmasterAccessor.getSwordmasterLevel(),swordmasterAccessor.getSwordmasterExp(),swordmasterAccessor.getSwordmasterEnabledSkillsMask(),swordmasterAccessor.isActiveSwordmaster()));
		           }
		       });
// === 註冊指令 ===
CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
    // 指令1: /minerlevel <等級>
    dispatcher.register(Commands.literal("minerlevel").requires(source -> source.getEntity() instanceof Player && Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(source))
        .then(Commands.argument("level", IntegerArgumentType.integer(1, 100))
            .executes(context -> {
                // The requires check already demands a player entity; this null check covers the
                // case where getPlayer still gives nothing, and returns 0 to report failure.
                if (context.getSource().getPlayer() == null) return 0;
                // Brigadier has already limited the argument to 1 through 100, so level is inside
                // that range here.
                int level = IntegerArgumentType.getInteger(context, "level");
                ServerPlayer player = context.getSource().getPlayer();
                if (player instanceof MinerDataAccessor accessor) {
                    accessor.setMinerLevel(level);
                    // Sets experience to the floor of the chosen level under the 10,000-per-level
                    // rule the add commands use. Level 5 becomes 40,000 experience, and a later
                    // /addminerexp recomputes level 5 from it.
                    accessor.setMinerExp((level - 1) * 10000);
                    ServerPlayNetworking.send(player, new SyncMinerDataPayload(level, (level - 1) * 10000, accessor.getEnabledSkillsMask()));
                    context.getSource().sendSuccess(() -> Component.literal("Miner level set to " + level + " (Exp: " + ((level - 1) * 10000) + ")"), false);
                }
                // Returns 1 even when the player has no miner data and nothing changed.
                return 1;
            })));

    // 指令2: /addminerexp <數量>
    dispatcher.register(Commands.literal("addminerexp").requires(source -> source.getEntity() instanceof Player && Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(source))
        .then(Commands.argument("exp", IntegerArgumentType.integer(1))
            .executes(context -> {
                // Same guard as /minerlevel; the exp argument must be at least 1, so this command
                // cannot subtract experience.
                if (context.getSource().getPlayer() == null) return 0;
                int exp = IntegerArgumentType.getInteger(context, "exp");
                ServerPlayer player = context.getSource().getPlayer();
                if (player instanceof MinerDataAccessor accessor) {
                    // The level is saved before adding so the reply can say whether this addition
                    // crossed a level boundary.
                    int oldLevel = accessor.getMinerLevel();
                    accessor.addMinerExp(exp); // 呼叫 MinerData 的方法
                    int newExp = accessor.getMinerExp();
                    // The level is rebuilt from total experience and overwrites whatever
                    // addMinerExp stored. For example, 9,500 plus 1,000 gives 10,500, and 10,500 /
                    // 10000 + 1 = 2.
                    int newLevel = (newExp / 10000) + 1;
                    accessor.setMinerLevel(newLevel);
                    ServerPlayNetworking.send(player, new SyncMinerDataPayload(newLevel, newExp, accessor.getEnabledSkillsMask()));
                    // A recomputed level above the saved one chooses the level-up message;
                    // otherwise the reply reports the amount added and the new total.
                    if (newLevel > oldLevel) {
                        context.getSource().sendSuccess(() -> Component.literal("§a⛏ 礦工技能升級！目前等級: " + newLevel), false);
                    } else {
                        context.getSource().sendSuccess(() -> Component.literal("Added " + exp + " Miner EXP (Total: " + newExp + ")"), false);
                    }
                }
                // Returns 1 whether or not the player had miner data.
                return 1;
            })));

    // 指令3: /addfarmerexp <數量>
    dispatcher.register(Commands.literal("addfarmerexp").requires(source -> source.getEntity() instanceof Player && Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(source))
        .then(Commands.argument("exp", IntegerArgumentType.integer(1))
            .executes(context -> {
                // The farmer command follows the miner command step by step, using the farmer
                // accessor and SyncFarmerDataPayload.
                if (context.getSource().getPlayer() == null) return 0;
                int exp = IntegerArgumentType.getInteger(context, "exp");
                ServerPlayer player = context.getSource().getPlayer();
                if (player instanceof FarmerDataAccessor accessor) {
                    int oldLevel = accessor.getFarmerLevel();
                    accessor.addFarmerExp(exp);
                    int newExp = accessor.getFarmerExp();
                    // Same 10,000-per-level rule: a farmer with 29,999 experience is level 3, and
                    // one more point makes level 4.
                    int newLevel = (newExp / 10000) + 1;
                    accessor.setFarmerLevel(newLevel);
                    ServerPlayNetworking.send(player, new SyncFarmerDataPayload(newLevel, newExp, accessor.getFarmerEnabledSkillsMask()));
                    if (newLevel > oldLevel) {
                        context.getSource().sendSuccess(() -> Component.literal("§a🌾 農夫技能升級！目前等級: " + newLevel), false);
                    } else {
                        context.getSource().sendSuccess(() -> Component.literal("Added " + exp + " Farmer EXP (Total: " + newExp + ")"), false);
                    }
                }
                return 1;
            })));

    // 指令4: /addfishermanexp <數量>
    dispatcher.register(Commands.literal("addfishermanexp").requires(source -> source.getEntity() instanceof Player && Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(source))
        .then(Commands.argument("exp", IntegerArgumentType.integer(1))
            .executes(context -> {
                // The fisherman command uses the same steps; its sync payload also carries the
                // auto-fish flag, which this command leaves unchanged.
                if (context.getSource().getPlayer() == null) return 0;
                int exp = IntegerArgumentType.getInteger(context, "exp");
                ServerPlayer player = context.getSource().getPlayer();
                if (player instanceof FishermanDataAccessor accessor) {
                    int oldLevel = accessor.getFishermanLevel();
                    accessor.addFishermanExp(exp);
                    int newExp = accessor.getFishermanExp();
                    // The level is recomputed from the total, so 0 to 9,999 experience is level 1
                    // and 10,000 is level 2.
                    int newLevel = (newExp / 10000) + 1;
                    accessor.setFishermanLevel(newLevel);
                    ServerPlayNetworking.send(player, new SyncFishermanDataPayload(newLevel, newExp, accessor.getFishermanEnabledSkillsMask(), accessor.isAutoFishEnabled()));
                    if (newLevel > oldLevel) {
                        context.getSource().sendSuccess(() -> Component.literal("§a🎣 漁夫技能升級！目前等級: " + newLevel), false);
                    } else {
                        context.getSource().sendSuccess(() -> Component.literal("Added " + exp + " Fisherman EXP (Total: " + newExp + ")"), false);
                    }
                }
                return 1;
            })));

    // 指令5: /addlumberjackexp <數量>
    dispatcher.register(Commands.literal("addlumberjackexp").requires(source -> source.getEntity() instanceof Player && Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(source))
        .then(Commands.argument("exp", IntegerArgumentType.integer(1))
            .executes(context -> {
                // The lumberjack command follows the same pattern. Its recomputed level also
                // decides the level 20 and level 30 gates used by the sap and charcoal receivers.
                if (context.getSource().getPlayer() == null) return 0;
                int exp = IntegerArgumentType.getInteger(context, "exp");
                ServerPlayer player = context.getSource().getPlayer();
                if (player instanceof LumberjackDataAccessor accessor) {
                    int oldLevel = accessor.getLumberjackLevel();
                    accessor.addLumberjackExp(exp);
                    int newExp = accessor.getLumberjackExp();
                    // For example, 300,000 lumberjack experience gives level 31, which passes the
                    // charcoal conversion level check above.
                    int newLevel = (newExp / 10000) + 1;
                    accessor.setLumberjackLevel(newLevel);
                    ServerPlayNetworking.send(player, new SyncLumberjackDataPayload(newLevel, newExp, accessor.getLumberjackEnabledSkillsMask()));
                    if (newLevel > oldLevel) {
                        context.getSource().sendSuccess(() -> Component.literal("§a🪓 伐木工技能升級！目前等級: " + newLevel), false);
                    } else {
                        context.getSource().sendSuccess(() -> Component.literal("Added " + exp + " Lumberjack EXP (Total: " + newExp + ")"), false);
                    }
                }
                return 1;
            })));

    // 指令6: /addsummonerexp <數量>
    dispatcher.register(Commands.literal("addsummonerexp").requires(source -> source.getEntity() instanceof Player && Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(source))
        .then(Commands.argument("exp", IntegerArgumentType.integer(1))
            .executes(context -> {
                // The summoner command follows the same steps; its sync also carries the
                // active-summoner flag, which stays unchanged.
                if (context.getSource().getPlayer() == null) return 0;
                int exp = IntegerArgumentType.getInteger(context, "exp");
                ServerPlayer player = context.getSource().getPlayer();
                if (player instanceof SummonerDataAccessor accessor) {
                    int oldLevel = accessor.getSummonerLevel();
                    accessor.addSummonerExp(exp);
                    int newExp = accessor.getSummonerExp();
                    // Summoner level is rebuilt with the same division by 10,000, so these
                    // commands always store a level that matches the experience they leave.
                    int newLevel = (newExp / 10000) + 1;
                    accessor.setSummonerLevel(newLevel);
                    ServerPlayNetworking.send(player, new SyncSummonerDataPayload(newLevel, newExp, accessor.getSummonerEnabledSkillsMask(), accessor.isActiveSummoner()));
                    if (newLevel > oldLevel) {
                        context.getSource().sendSuccess(() -> Component.literal("§d⛧ 召喚師技能升級！目前等級: " + newLevel), false);
                    } else {
                        context.getSource().sendSuccess(() -> Component.literal("Added " + exp + " Summoner EXP (Total: " + newExp + ")"), false);
                    }
                }
                // Returns 1 even when the player has no summoner data.
                return 1;
            })));
});
	} // 這是 onInitialize 的結束括號
} // 這是 public class ExampleMod 的結束括號
