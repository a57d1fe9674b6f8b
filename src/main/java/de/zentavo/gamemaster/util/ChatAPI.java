/*
 * Builds one chat line from text parts, some of which run a command when the player clicks them.
 * ChatMessageBuilder collects the parts in order, buildChatMessage turns them into a ChatMessage,
 * and sendToPlayer passes that array to the player's Spigot interface.
 */
package de.zentavo.gamemaster.util;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Chat lines made of parts, some of which run a command when clicked; the '§' codes of the texts
 * are kept.
 */
public final class ChatAPI {

    public static final class ChatMessageBuilder {

        /**
         * The parts keep the order they were added in, and that is the order they show on the
         * line.
         */
        private final List<BaseComponent> parts = new ArrayList<>();

        public ChatMessageBuilder addSimpleText(String text) {
            parts.add(new TextComponent(text));
            return this;
        }

        public ChatMessageBuilder addSimpleClickCommand(String text, String command) {
            TextComponent part = new TextComponent(text);
            part.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
            parts.add(part);
            return this;
        }

        public ChatMessage buildChatMessage() {
            // toArray makes a new array, so parts added to the builder later do not change a
            // message that is already built.
            return new ChatMessage(parts.toArray(new BaseComponent[0]));
        }
    }

    public static final class ChatMessage {

        private final BaseComponent[] components;

        private ChatMessage(BaseComponent[] components) {
            this.components = components;
        }

        /** Sends the message as one line. */
        public void sendToPlayer(Player player) {
            player.spigot().sendMessage(components);
        }
    }
}
