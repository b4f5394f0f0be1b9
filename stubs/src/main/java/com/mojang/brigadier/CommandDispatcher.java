// Stand-in for the host (Brigadier): not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            node = next(node, reader, source, arguments);
            if (reader.canRead()) {
                reader.skip();
            }
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /**
     * Takes raw input and a source, where the real method takes the ParseResults of a parse.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int start;
        while (true) {
            start = reader.getCursor();
            CommandNode<S> child;
            try {
                child = next(node, reader, source, arguments);
            } catch (CommandSyntaxException e) {
                break;
            }
            if (!reader.canRead()) {
                break;
            }
            reader.skip();
            node = child;
        }
        CommandContext<S> context = new CommandContext<>(source, input, arguments);
        List<Suggestion> list = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                try {
                    list.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
                } catch (CommandSyntaxException e) {
                    // a provider that fails offers nothing
                }
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(list));
    }

    // The child of node that the next word matches; the reader stops at the space after it or at the end.
    private CommandNode<S> next(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        int tried = 0;
        CommandSyntaxException error = null;
        // Takes the first usable child that parses, in the order children were added, with no
        // redirects or forks; real Brigadier tries every child and keeps the best parse.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            tried++;
            reader.setCursor(start);
            try {
                if (child.parse(reader, arguments)) {
                    return child;
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        reader.setCursor(start);
        if (tried == 1 && error != null) {
            throw error;
        }
        throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command");
    }
}
