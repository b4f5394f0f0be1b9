// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;

/** Players by name or by selector: @s (the source), @a (all). */
public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    public static EntityArgument players() {
        return new EntityArgument();
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.readUnquotedString();
        // Only @s and @a are accepted as selectors here; the game also takes @p, @r, @e, UUIDs and
        // bracketed selector arguments.
        if (text.isEmpty() || text.startsWith("@") && !List.of("@s", "@a").contains(text)) {
            throw new CommandSyntaxException("Invalid name or UUID");
        }
        return new Selector(text);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Only these two selectors are suggested, while the game also offers its other selectors.
        List<String> names = new ArrayList<>(List.of("@a", "@s"));
        if (context.getSource() instanceof CommandSourceStack source) {
            source.getServer().getPlayerList().getPlayers().forEach(player -> names.add(player.getName().getString()));
        }
        return SharedSuggestionProvider.suggest(names, builder);
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = new ArrayList<>();
        switch (context.getArgument(name, Selector.class).text()) {
            case "@s" -> {
                if (source.getPlayer() != null) {
                    found.add(source.getPlayer());
                }
            }
            case "@a" -> found.addAll(all);
            default -> {
                ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(context.getArgument(name, Selector.class).text());
                if (player != null) {
                    found.add(player);
                }
            }
        }
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }

    /** A parsed player name or selector. */
    public record Selector(String text) {
    }
}
