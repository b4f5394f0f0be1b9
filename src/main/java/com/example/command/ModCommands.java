/*
 * Registers the /rpg command tree, which lets operators set the level or experience of six
 * professions for chosen players, lets any player join or leave the Summoner and Swordmaster
 * classes, and lets operators give generated Summoner weapons. Each branch that changes data runs
 * in the same order: match the player against the profession's data accessor, write the new
 * values, send that profession's sync payload to the player's client, then report to the command
 * source. init must run for any of this to exist, because registerCommands is only reached through
 * the Fabric registration event. The whole tree is one chained Brigadier builder with a single
 * literal root.
 */
package com.example.command;

import com.example.ExampleMod;
import com.example.FarmerDataAccessor;
import com.example.FishermanDataAccessor;
import com.example.LumberjackDataAccessor;
import com.example.MinerDataAccessor;
import com.example.SummonerDataAccessor;
import com.example.SwordmasterDataAccessor;
import com.example.item.SummonerWeaponItem;
import com.example.network.ShowLevelUpUIPayload;
import com.example.network.SyncFarmerDataPayload;
import com.example.network.SyncFishermanDataPayload;
import com.example.network.SyncLumberjackDataPayload;
import com.example.network.SyncMinerDataPayload;
import com.example.network.SyncSummonerDataPayload;
import com.example.network.SyncSwordmasterDataPayload;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Has no fields; all behaviour sits in static methods and in the lambdas that registerCommands
 * attaches to the dispatcher, so nothing here keeps state between command runs.
 */
public class ModCommands {

    /**
     * Only subscribes registerCommands to Fabric's CommandRegistrationCallback, so no /rpg node
     * exists until the server fires that event. Calling init more than once would subscribe the
     * same handler more than once.
     */
    public static void init() {
        // 註冊輔助指令事件
        CommandRegistrationCallback.EVENT.register(ModCommands::registerCommands);
    }

    /**
     * Matches the callback's three-argument signature; registryAccess and environment are never
     * read, so the same tree is registered whatever selection the server passes.
     */
    private static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment) {
        // A single register call builds the whole /rpg literal, and each nested .then adds a child
        // node, so a full path such as "rpg miner level set <targets> <level>" follows the nesting
        // depth. The permission check is placed on the "level", "exp" and "item" nodes, which
        // hides each of those subtrees from sources below gamemaster level. "join" and "quit" have
        // no requires, so any source can run them.
        dispatcher.register(
                Commands.literal("rpg")
                        .then(Commands.literal("miner")
                                .then(Commands.literal("level").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("level", IntegerArgumentType.integer(1, 100))
                                                                .executes(context -> {
                                                                    // Brigadier rejects values outside 1 to 100 while
                                                                    // parsing, so by the time this lambda runs the level
                                                                    // is always inside that range.
                                                                    int level = IntegerArgumentType.getInteger(context, "level");
                                                                    // A selector can match several players, and each is
                                                                    // updated and reported on its own. A match that is
                                                                    // not a MinerDataAccessor fails the pattern test and
                                                                    // is skipped with no message.
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof MinerDataAccessor accessor) {
                                                                            // Only the level is written and the stored exp is
                                                                            // left as it was, so afterwards the pair need not
                                                                            // follow the exp / 10000 + 1 relation that the exp
                                                                            // branch applies.
                                                                            accessor.setMinerLevel(level);
                                                                            // Sends the new level together with the exp and
                                                                            // skill mask read back from the accessor, so the
                                                                            // client gets the player's whole miner state in one
                                                                            // message and not just the changed field.
                                                                            ServerPlayNetworking.send(player, new SyncMinerDataPayload(level, accessor.getMinerExp(), accessor.getEnabledSkillsMask()));
                                                                            // The Supplier builds the message lazily. Passing
                                                                            // true lets the feedback be broadcast to other
                                                                            // operators, unlike join and quit below, which pass
                                                                            // false.
                                                                            context.getSource().sendSuccess(() -> Component.translatable("command.examplemod.setlevel.miner", player.getName().getString(), level), true);
                                                                        }
                                                                    }
                                                                    // Returns 1 however many targets were matched or
                                                                    // updated, so the command's result value is not a
                                                                    // player count.
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                                .then(Commands.literal("exp").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("exp", IntegerArgumentType.integer(0))
                                                                .executes(context -> {
                                                                    // integer(0) only excludes negative input, so any
                                                                    // non-negative int can reach this point.
                                                                    int exp = IntegerArgumentType.getInteger(context, "exp");
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof MinerDataAccessor accessor) {
                                                                            // Exp is stored first and the level is then derived
                                                                            // from it, so in this branch the two values always
                                                                            // agree after the call.
                                                                            accessor.setMinerExp(exp);
                                                                            // Integer division gives one level per 10000 exp,
                                                                            // starting from 1. For example, exp 0 and exp 9999
                                                                            // both give level 1, 10000 gives 2, and 25000 gives
                                                                            // 25000 / 10000 = 2, plus 1, which is 3.
                                                                            int newLevel = (exp / 10000) + 1;
                                                                            accessor.setMinerLevel(newLevel);
                                                                            // Uses the locally computed newLevel and the exp
                                                                            // argument instead of reading them back; only the
                                                                            // skill mask is fetched from the accessor.
                                                                            ServerPlayNetworking.send(player, new SyncMinerDataPayload(newLevel, exp, accessor.getEnabledSkillsMask()));
                                                                            // The feedback reports the exp that was entered, not
                                                                            // the level derived from it.
                                                                            context.getSource().sendSuccess(() -> Component.translatable("command.examplemod.setexp.miner", player.getName().getString(), exp), true);
                                                                        }
                                                                    }
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                        )
                        .then(Commands.literal("farmer")
                                .then(Commands.literal("level").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("level", IntegerArgumentType.integer(1, 100))
                                                                .executes(context -> {
                                                                    // The farmer level branch follows the same steps as
                                                                    // the miner one, with FarmerDataAccessor in place of
                                                                    // the miner accessor; the range of 1 to 100 is again
                                                                    // enforced at parse time.
                                                                    int level = IntegerArgumentType.getInteger(context, "level");
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof FarmerDataAccessor accessor) {
                                                                            // Exp is left unchanged here as well, so the farmer
                                                                            // level and exp can drift apart from the exp / 10000
                                                                            // + 1 relation until the next exp set.
                                                                            accessor.setFarmerLevel(level);
                                                                            // The farmer skill-mask getter carries a profession
                                                                            // prefix (getFarmerEnabledSkillsMask), unlike the
                                                                            // miner's getEnabledSkillsMask, so the two cannot be
                                                                            // swapped when copying a branch.
                                                                            ServerPlayNetworking.send(player, new SyncFarmerDataPayload(level, accessor.getFarmerExp(), accessor.getFarmerEnabledSkillsMask()));
                                                                            context.getSource().sendSuccess(() -> Component.translatable("command.examplemod.setlevel.farmer", player.getName().getString(), level), true);
                                                                        }
                                                                    }
                                                                    // Returns 1 even when no selected player implements
                                                                    // FarmerDataAccessor and nothing changed.
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                                .then(Commands.literal("exp").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("exp", IntegerArgumentType.integer(0))
                                                                .executes(context -> {
                                                                    // Any non-negative exp is accepted, and the level
                                                                    // below is derived from it with the same formula as
                                                                    // the miner branch.
                                                                    int exp = IntegerArgumentType.getInteger(context, "exp");
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof FarmerDataAccessor accessor) {
                                                                            accessor.setFarmerExp(exp);
                                                                            // Same mapping: exp 10000 gives level 2 and exp
                                                                            // 19999 also gives 2, because the division drops the
                                                                            // remainder.
                                                                            int newLevel = (exp / 10000) + 1;
                                                                            accessor.setFarmerLevel(newLevel);
                                                                            // The payload is built from the values just written,
                                                                            // so the client sees the same level and exp that
                                                                            // were stored.
                                                                            ServerPlayNetworking.send(player, new SyncFarmerDataPayload(newLevel, exp, accessor.getFarmerEnabledSkillsMask()));
                                                                            context.getSource().sendSuccess(() -> Component.translatable("command.examplemod.setexp.farmer", player.getName().getString(), exp), true);
                                                                        }
                                                                    }
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                        )
                        .then(Commands.literal("fisherman")
                                .then(Commands.literal("level").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("level", IntegerArgumentType.integer(1, 100))
                                                                .executes(context -> {
                                                                    // Fisherman level set; compared with miner and
                                                                    // farmer, only the accessor type and the payload
                                                                    // shape differ.
                                                                    int level = IntegerArgumentType.getInteger(context, "level");
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof FishermanDataAccessor accessor) {
                                                                            // Only the level changes; exp, skill mask and the
                                                                            // auto-fish flag are all kept and read back for the
                                                                            // sync below.
                                                                            accessor.setFishermanLevel(level);
                                                                            // SyncFishermanDataPayload takes a fourth field, the
                                                                            // auto-fish flag, so every fisherman sync must read
                                                                            // isAutoFishEnabled and pass it along to keep that
                                                                            // setting in the message.
                                                                            ServerPlayNetworking.send(player, new SyncFishermanDataPayload(level, accessor.getFishermanExp(), accessor.getFishermanEnabledSkillsMask(), accessor.isAutoFishEnabled()));
                                                                            // The translation key ends in "fisher", not
                                                                            // "fisherman", so it must match that spelling in the
                                                                            // language files.
                                                                            context.getSource().sendSuccess(() -> Component.translatable("command.examplemod.setlevel.fisher", player.getName().getString(), level), true);
                                                                        }
                                                                    }
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                                .then(Commands.literal("exp").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("exp", IntegerArgumentType.integer(0))
                                                                .executes(context -> {
                                                                    // Exp set for fisherman uses the same parse-time
                                                                    // lower bound of 0 as the other professions.
                                                                    int exp = IntegerArgumentType.getInteger(context, "exp");
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof FishermanDataAccessor accessor) {
                                                                            // Writing exp before the level keeps the order used
                                                                            // elsewhere: the stored exp is the source and the
                                                                            // level is computed from it.
                                                                            accessor.setFishermanExp(exp);
                                                                            // For example, exp 50000 gives 50000 / 10000 + 1 =
                                                                            // 6.
                                                                            int newLevel = (exp / 10000) + 1;
                                                                            accessor.setFishermanLevel(newLevel);
                                                                            // The auto-fish flag is read fresh from the
                                                                            // accessor, so changing exp does not reset it.
                                                                            ServerPlayNetworking.send(player, new SyncFishermanDataPayload(newLevel, exp, accessor.getFishermanEnabledSkillsMask(), accessor.isAutoFishEnabled()));
                                                                            context.getSource().sendSuccess(() -> Component.translatable("command.examplemod.setexp.fisher", player.getName().getString(), exp), true);
                                                                        }
                                                                    }
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                        )

                        // /rpg lumberjack 指令
                        .then(Commands.literal("lumberjack")
                                .then(Commands.literal("level").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("level", IntegerArgumentType.integer(1, 100))
                                                                .executes(context -> {
                                                                    // The lumberjack level branch follows the same steps
                                                                    // with LumberjackDataAccessor; its three-field
                                                                    // payload has no extra flag.
                                                                    int level = IntegerArgumentType.getInteger(context, "level");
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof LumberjackDataAccessor accessor) {
                                                                            // 设置等级
                                                                            accessor.setLumberjackLevel(level);
                                                                            // 同步到客户端（携带当前经验和启用技能掩码）
                                                                            ServerPlayNetworking.send(player, new SyncLumberjackDataPayload(
                                                                                    level,
                                                                                    accessor.getLumberjackExp(),
                                                                                    accessor.getLumberjackEnabledSkillsMask()
                                                                            ));
                                                                            // Uses a translation key like the miner, farmer and
                                                                            // fisherman level messages, so the text comes from
                                                                            // the language files.
                                                                            context.getSource().sendSuccess(() -> Component.translatable("command.examplemod.setlevel.lumberjack", player.getName().getString(), level), true);
                                                                        }
                                                                    }
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                                .then(Commands.literal("exp").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("exp", IntegerArgumentType.integer(0))
                                                                .executes(context -> {
                                                                    // Exp argument for lumberjack; the level is derived
                                                                    // below exactly as for the other professions.
                                                                    int exp = IntegerArgumentType.getInteger(context, "exp");
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof LumberjackDataAccessor accessor) {
                                                                            // 设置经验
                                                                            accessor.setLumberjackExp(exp);
                                                                            // 根据经验计算并设置等级（使用与其他技能相同的逻辑）
                                                                            int newLevel = (exp / 10000) + 1;
                                                                            // Level follows from exp, for example exp 30000
                                                                            // gives level 4.
                                                                            accessor.setLumberjackLevel(newLevel);
                                                                            // 同步到客户端（携带当前等级、经验和启用技能掩码）
                                                                            ServerPlayNetworking.send(player, new SyncLumberjackDataPayload(
                                                                                    newLevel,
                                                                                    exp,
                                                                                    accessor.getLumberjackEnabledSkillsMask()
                                                                            ));
                                                                            // Component.literal sends fixed English text, not a
                                                                            // translation key, so this message does not follow
                                                                            // the client's language the way the other lumberjack
                                                                            // message does.
                                                                            context.getSource().sendSuccess(() -> Component.literal("Set Lumberjack exp of " + player.getName().getString() + " to " + exp), true);
                                                                        }
                                                                    }
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                        )

                        .then(Commands.literal("summoner")
                                // 等级指令
                                .then(Commands.literal("level").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("level", IntegerArgumentType.integer(1, 100))
                                                                .executes(context -> {
                                                                    // The summoner level branch applies the same 1 to
                                                                    // 100 parse-time range as the other level commands.
                                                                    int level = IntegerArgumentType.getInteger(context, "level");
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof SummonerDataAccessor accessor) {
                                                                            // Only the level changes; the class-active flag and
                                                                            // the other fields are read back unchanged for the
                                                                            // payload.
                                                                            accessor.setSummonerLevel(level);
                                                                            // 同步等級、經驗、啟用技能掩碼與職業選擇狀態
                                                                            ServerPlayNetworking.send(player, new SyncSummonerDataPayload(
                                                                                    level,
                                                                                    accessor.getSummonerExp(),
                                                                                    accessor.getSummonerEnabledSkillsMask(),
                                                                                    accessor.isActiveSummoner()
                                                                            ));
                                                                            // Plain English literal feedback, broadcast to
                                                                            // operators because of the true argument.
                                                                            context.getSource().sendSuccess(() -> Component.literal("Set Summoner level of " + player.getName().getString() + " to " + level), true);
                                                                        }
                                                                    }
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                                // 經驗指令（可自動計算對應等級）
                                .then(Commands.literal("exp").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("exp", IntegerArgumentType.integer(0))
                                                                .executes(context -> {
                                                                    // Summoner exp set; the level is derived from exp as
                                                                    // in the other branches.
                                                                    int exp = IntegerArgumentType.getInteger(context, "exp");
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof SummonerDataAccessor accessor) {
                                                                            // The class-active flag is not touched, so setting
                                                                            // exp does not make a player join or leave the
                                                                            // class.
                                                                            accessor.setSummonerExp(exp);
                                                                            // For example, exp 99999 gives 99999 / 10000 + 1 =
                                                                            // 10.
                                                                            int newLevel = (exp / 10000) + 1;
                                                                            accessor.setSummonerLevel(newLevel);
                                                                            ServerPlayNetworking.send(player, new SyncSummonerDataPayload(
                                                                                    newLevel,
                                                                                    exp,
                                                                                    accessor.getSummonerEnabledSkillsMask(),
                                                                                    accessor.isActiveSummoner()
                                                                            ));
                                                                            // Reports the exp as entered; the derived level only
                                                                            // shows up through the client payload.
                                                                            context.getSource().sendSuccess(() -> Component.literal("Set Summoner exp of " + player.getName().getString() + " to " + exp), true);
                                                                        }
                                                                    }
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                                // 加入職業指令：玩家僅能對自己執行
                                .then(Commands.literal("join")
                                        .executes(context -> {
                                            // getPlayer() gives null when the source is not a
                                            // player, such as the server console. instanceof is
                                            // false for null, so such a source changes nothing and
                                            // gets no message, yet the command still returns 1.
                                            ServerPlayer player = context.getSource().getPlayer();
                                            if (player instanceof SummonerDataAccessor accessor) {
                                                // Only the active flag is set; level, exp and skill
                                                // mask are kept, so joining restores the previous
                                                // progress. Joining while already active just
                                                // resends the same state.
                                                accessor.setActiveSummoner(true);
                                                // 將最新的數據同步回自己
                                                ServerPlayNetworking.send(context.getSource().getPlayer(), new SyncSummonerDataPayload(
                                                        accessor.getSummonerLevel(),
                                                        accessor.getSummonerExp(),
                                                        accessor.getSummonerEnabledSkillsMask(),
                                                        accessor.isActiveSummoner()
                                                ));
                                                // 通知自己：正在更換職業
                                                ServerPlayNetworking.send(context.getSource().getPlayer(), new ShowLevelUpUIPayload("SummonerJoin", -1, 0xC41DFF));
                                                // The false argument shows this confirmation only to
                                                // the player who ran the command. It is sent after
                                                // both payloads, and this branch does not touch the
                                                // Swordmaster flag.
                                                context.getSource().sendSuccess(() -> Component.literal("You have joined the Summoner class!"), false);
                                            }
                                            // Returns 1 on every path, including when getPlayer()
                                            // gave null.
                                            return 1;
                                        })
                                )
                                // 離開職業指令：玩家僅能對自己執行
                                .then(Commands.literal("quit")
                                        .executes(context -> {
                                            // Same source lookup as join: without a player nothing
                                            // happens.
                                            ServerPlayer player = context.getSource().getPlayer();
                                            if (player instanceof SummonerDataAccessor accessor) {
                                                // Clearing the flag keeps level, exp and skills, so
                                                // a later join picks up the same progress.
                                                accessor.setActiveSummoner(false);
                                                ServerPlayNetworking.send(context.getSource().getPlayer(), new SyncSummonerDataPayload(
                                                        accessor.getSummonerLevel(),
                                                        accessor.getSummonerExp(),
                                                        accessor.getSummonerEnabledSkillsMask(),
                                                        accessor.isActiveSummoner()
                                                ));
                                                // 通知自己：正在取消職業
                                                ServerPlayNetworking.send(context.getSource().getPlayer(), new ShowLevelUpUIPayload("SummonerQuit", -1, 0xFF5555));
                                                // Feedback goes only to the caller, like the join
                                                // message.
                                                context.getSource().sendSuccess(() -> Component.literal("You have left the Summoner class."), false);
                                            }
                                            return 1;
                                        })
                                )

                                // /rpg summoner item 指令
                                .then(Commands.literal("item").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .then(Commands.argument("weaponName", StringArgumentType.greedyString())
                                                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(
                                                                new String[]{
                                                                        "Shadow Bone",
                                                                        "Bloodthorn Staff",
                                                                        "Gale Scepter",
                                                                        "Skull of Devastation",
                                                                        "Nether Orb",
                                                                        "?"
                                                                }, builder))
                                                        .executes(context -> {
                                                            // greedyString takes the rest of the input, spaces
                                                            // included, so multi-word names such as "Skull of
                                                            // Devastation" arrive whole. The suggestion list
                                                            // only offers hints and does not limit what may be
                                                            // typed.
                                                            String weaponName = StringArgumentType.getString(context, "weaponName");
                                                            // "?" asks for a clickable list of weapons instead
                                                            // of giving one. The targets argument is still
                                                            // required by the syntax, but this branch never
                                                            // resolves it.
                                                            if (weaponName.equals("?")) {
                                                                // 取得當前指令字串（去掉結尾的?）
                                                                String cmdBase = context.getInput().substring(0, context.getInput().lastIndexOf("?"));
                                                                // 若沒有 /，補上
                                                                if (!cmdBase.startsWith("/")) {
                                                                    // Worked example: input "rpg summoner item Steve ?"
                                                                    // is cut before the last "?" to "rpg summoner item
                                                                    // Steve ", and then becomes "/rpg summoner item
                                                                    // Steve ". The trailing space is kept, so appending
                                                                    // a weapon name gives a complete command.
                                                                    cmdBase = "/" + cmdBase;
                                                                }
                                                                // Mutable so that each weapon line can be appended
                                                                // to one message, sent once below.
                                                                MutableComponent msg = Component.literal("可用的召喚師武器：").withStyle(ChatFormatting.GOLD);
                                                                // English names that must match, by index, the
                                                                // localized names in chNames and the names accepted
                                                                // by the if chain further down.
                                                                String[] weapons = new String[]{
                                                                        "Shadow Bone", "Bloodthorn Staff", "Gale Scepter", "Skull of Devastation", "Nether Orb"
                                                                };
                                                                // Same order as weapons. The loop bound comes from
                                                                // weapons.length, so this array must be at least
                                                                // that long or indexing would throw.
                                                                String[] chNames = new String[]{
                                                                        "暗影指骨", "血棘法杖", "疾風靈杖", "毀滅之顱", "幽冥靈珠"
                                                                };
                                                                // Each line is clickable: SuggestCommand puts the
                                                                // full command into the chat box without running it,
                                                                // and the hover text explains the click.
                                                                for (int i = 0; i < weapons.length; i++) {
                                                                    // For example, with the base above the first entry
                                                                    // becomes "/rpg summoner item Steve Shadow Bone".
                                                                    String cmd = cmdBase + weapons[i];
                                                                    msg.append(Component.literal("\n- " + chNames[i] + " (" + weapons[i] + ")")
                                                                            .withStyle(Style.EMPTY.withColor(ChatFormatting.AQUA)
                                                                                    .withClickEvent(new ClickEvent.SuggestCommand(cmd))
                                                                                    .withHoverEvent(new HoverEvent.ShowText(Component.literal("點擊自動填寫指令")))));
                                                                }
                                                                // Shown only to the caller. Returning here skips the
                                                                // weapon lookup and gives nothing to anyone.
                                                                context.getSource().sendSuccess(() -> msg, false);
                                                                return 1;
                                                            }
                                                            // Stays null when no name matches, which chooses the
                                                            // failure branch below.
                                                            Item item = null;
                                                            // 支援中英文自動轉換
                                                            if (weaponName.equalsIgnoreCase("Shadow Bone") || weaponName.equals("暗影指骨")) {
                                                                item = ExampleMod.SUMMONER_BONE;
                                                            } else if (weaponName.equalsIgnoreCase("Bloodthorn Staff") || weaponName.equals("血棘法杖")) {
                                                                item = ExampleMod.BLOODTHORN_STAFF;
                                                            } else if (weaponName.equalsIgnoreCase("Gale Scepter") || weaponName.equals("疾風靈杖")) {
                                                                item = ExampleMod.GALE_SCEPTER;
                                                            } else if (weaponName.equalsIgnoreCase("Skull of Devastation") || weaponName.equals("毀滅之顱")) {
                                                                item = ExampleMod.SKULL_OF_DEVASTATION;
                                                            } else if (weaponName.equalsIgnoreCase("Nether Orb") || weaponName.equals("幽冥靈珠")) {
                                                                item = ExampleMod.NETHER_ORB;
                                                            }
                                                            // Targets are resolved only after a name matched, so
                                                            // an unknown name reports failure without looking at
                                                            // the selector.
                                                            if (item != null) {
                                                                // Each matched player is handled on its own, with
                                                                // one feedback line per player.
                                                                for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                    // A separate stack is built for each player with
                                                                    // that player's own random source, so one stack is
                                                                    // never shared between two inventories.
                                                                    ItemStack weapon = SummonerWeaponItem.createGeneratedItemStack(item, player.getRandom());
                                                                    // A full inventory drops the weapon at the player's feet.
                                                                    if (!player.getInventory().add(weapon)) {
                                                                        player.drop(weapon, false);
                                                                    }
                                                                    // Echoes weaponName as typed, so Chinese input is
                                                                    // shown in Chinese and lower-case English in lower
                                                                    // case. false keeps the message to the caller.
                                                                    context.getSource().sendSuccess(() -> Component.literal("給予 " + player.getName().getString() + " 武器：" + weaponName).withStyle(ChatFormatting.DARK_PURPLE), false);
                                                                }
                                                            } else {
                                                                // sendFailure marks the message as an error, but the
                                                                // lambda still returns 1 below.
                                                                context.getSource().sendFailure(Component.literal("未知的武器名稱：" + weaponName));
                                                            }
                                                            // Returns 1 whether a weapon was given, how many
                                                            // players received one, or the name was unknown.
                                                            return 1;
                                                        })
                                                )
                                        )
                                )
                        )

                        // 剑魂职业等级和经验管理部分
                        .then(Commands.literal("swordmaster")
                                .then(Commands.literal("level").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("level", IntegerArgumentType.integer(1, 100))
                                                                .executes(context -> {
                                                                    // The swordmaster level branch follows the summoner
                                                                    // pattern, with a four-field payload that includes
                                                                    // the class-active flag.
                                                                    int level = IntegerArgumentType.getInteger(context, "level");
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof SwordmasterDataAccessor accessor) {
                                                                            // Only the level changes; the class-active flag and
                                                                            // exp are read back unchanged for the sync.
                                                                            accessor.setSwordmasterLevel(level);
                                                                            // 同步等级、经验、启用技能掩码与职业选择状态
                                                                            ServerPlayNetworking.send(player, new SyncSwordmasterDataPayload(
                                                                                    level,
                                                                                    accessor.getSwordmasterExp(),
                                                                                    accessor.getSwordmasterEnabledSkillsMask(),
                                                                                    accessor.isActiveSwordmaster()
                                                                            ));
                                                                            // Literal English feedback, broadcast to operators.
                                                                            context.getSource().sendSuccess(() -> Component.literal("Set Swordmaster level of " + player.getName().getString() + " to " + level), true);
                                                                        }
                                                                    }
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                                .then(Commands.literal("exp").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                        .then(Commands.literal("set")
                                                .then(Commands.argument("targets", EntityArgument.players())
                                                        .then(Commands.argument("exp", IntegerArgumentType.integer(0))
                                                                .executes(context -> {
                                                                    // Swordmaster exp set, non-negative only, with the
                                                                    // level derived below.
                                                                    int exp = IntegerArgumentType.getInteger(context, "exp");
                                                                    for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
                                                                        if (player instanceof SwordmasterDataAccessor accessor) {
                                                                            // The active flag is left alone, so an inactive
                                                                            // player keeps that status after gaining exp.
                                                                            accessor.setSwordmasterExp(exp);
                                                                            // For example, exp 120000 gives 120000 / 10000 + 1 =
                                                                            // 13.
                                                                            int newLevel = (exp / 10000) + 1;
                                                                            accessor.setSwordmasterLevel(newLevel);
                                                                            ServerPlayNetworking.send(player, new SyncSwordmasterDataPayload(
                                                                                    newLevel,
                                                                                    exp,
                                                                                    accessor.getSwordmasterEnabledSkillsMask(),
                                                                                    accessor.isActiveSwordmaster()
                                                                            ));
                                                                            // Reports the exp as entered.
                                                                            context.getSource().sendSuccess(() -> Component.literal("Set Swordmaster exp of " + player.getName().getString() + " to " + exp), true);
                                                                        }
                                                                    }
                                                                    return 1;
                                                                })
                                                        )
                                                )
                                        )
                                )
                                // /rpg swordmaster join 命令：玩家选择加入剑魂职业
                                .then(Commands.literal("join")
                                        .executes(context -> {
                                            // With no player behind the source, getPlayer() gives
                                            // null, the pattern test fails, and nothing happens.
                                            ServerPlayer player = context.getSource().getPlayer();
                                            if (player instanceof SwordmasterDataAccessor accessor) {
                                                // Sets the Swordmaster flag only; the Summoner flag
                                                // is not touched here, so the two classes are
                                                // toggled independently by these commands.
                                                accessor.setActiveSwordmaster(true);
                                                ServerPlayNetworking.send(context.getSource().getPlayer(), new SyncSwordmasterDataPayload(
                                                        accessor.getSwordmasterLevel(),
                                                        accessor.getSwordmasterExp(),
                                                        accessor.getSwordmasterEnabledSkillsMask(),
                                                        accessor.isActiveSwordmaster()
                                                ));
                                                // 通知自己：正在更换职业
                                                ServerPlayNetworking.send(context.getSource().getPlayer(), new ShowLevelUpUIPayload("SwordmasterJoin", -1, 0x22D3EE));
                                                // The confirmation goes only to the caller, after
                                                // the sync and UI payloads.
                                                context.getSource().sendSuccess(() -> Component.literal("You have joined the Swordmaster class!"), false);
                                            }
                                            return 1;
                                        })
                                )
                                // /rpg swordmaster quit 命令：玩家选择退出剑魂职业
                                .then(Commands.literal("quit")
                                        .executes(context -> {
                                            // Same null-safe source lookup as join.
                                            ServerPlayer player = context.getSource().getPlayer();
                                            if (player instanceof SwordmasterDataAccessor accessor) {
                                                // Clearing the flag keeps progress, so rejoining
                                                // later restores the same level, exp and skill mask.
                                                accessor.setActiveSwordmaster(false);
                                                ServerPlayNetworking.send(context.getSource().getPlayer(), new SyncSwordmasterDataPayload(
                                                        accessor.getSwordmasterLevel(),
                                                        accessor.getSwordmasterExp(),
                                                        accessor.getSwordmasterEnabledSkillsMask(),
                                                        accessor.isActiveSwordmaster()
                                                ));
                                                // 通知自己：正在取消职业
                                                ServerPlayNetworking.send(context.getSource().getPlayer(), new ShowLevelUpUIPayload("SwordmasterQuit", -1, 0x0E7490));
                                                // Shown only to the player who ran quit.
                                                context.getSource().sendSuccess(() -> Component.literal("You have left the Swordmaster class."), false);
                                            }
                                            // Always 1, matching every other branch in this tree.
                                            return 1;
                                        })
                                )
                        )
        );
    }
}
