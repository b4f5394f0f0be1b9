// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundCooldownPacket;
import net.minecraft.network.protocol.game.ClientboundSetCursorItemPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/** A player on the server, with its connection and game mode. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final List<ItemStack> sentSlots = new ArrayList<>(Collections.nCopies(41, ItemStack.EMPTY));
    private final Map<Slot, ItemStack> sentMenuSlots = new HashMap<>();
    private ItemStack sentCarried = ItemStack.EMPTY;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public void tick() {
        gameMode.tick();
        super.tick();
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public void sendSystemMessage(Component message) {
        connection.send(new ClientboundSystemChatPacket(message, false));
    }

    /** Operators have the highest permission level, other players none. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, level(), this, server.getPlayerList().isOp(this) ? 4 : 0);
    }

    /**
     * Sends the client each inventory slot, each other slot of the open menu (its crafting grid and
     * result), and the stack on the cursor, that changed since it was last sent.
     */
    public void broadcastInventoryChanges() {
        for (int slot = 0; slot < sentSlots.size(); slot++) {
            ItemStack stack = getInventory().getItem(slot);
            if (changed(stack, sentSlots.get(slot))) {
                sentSlots.set(slot, stack.copy());
                connection.send(new ClientboundContainerSetSlotPacket(ClientboundContainerSetSlotPacket.PLAYER_INVENTORY, slot, stack.copy()));
            }
        }
        for (Slot slot : containerMenu.slots) {
            ItemStack stack = slot.getItem();
            if (slot.container != getInventory() && changed(stack, sentMenuSlots.getOrDefault(slot, ItemStack.EMPTY))) {
                sentMenuSlots.put(slot, stack.copy());
                connection.send(new ClientboundContainerSetSlotPacket(containerMenu.containerId, slot.index, stack.copy()));
            }
        }
        ItemStack carried = containerMenu.getCarried();
        if (changed(carried, sentCarried)) {
            sentCarried = carried.copy();
            connection.send(new ClientboundSetCursorItemPacket(carried.copy()));
        }
    }

    /** The client changed its menu on its own: each slot of the menu that holds a stack is sent again. */
    public void resendMenuSlots() {
        sentMenuSlots.clear();
    }

    private static boolean changed(ItemStack stack, ItemStack sent) {
        return stack.getCount() != sent.getCount() || !ItemStack.isSameItemSameComponents(stack, sent);
    }

    /** Cooldowns started on the server are sent to the client. */
    @Override
    protected ItemCooldowns createItemCooldowns() {
        return new ItemCooldowns() {
            @Override
            protected void onCooldownStarted(Identifier group, int ticks) {
                connection.send(new ClientboundCooldownPacket(group, ticks));
            }
        };
    }
}
