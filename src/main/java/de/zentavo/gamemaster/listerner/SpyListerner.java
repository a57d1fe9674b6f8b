/*
 * Forwards players' commands, sign text and chat to Manager.sendSpy on separate channels, with
 * trigger words highlighted in §c and then reset to §7. Chat is forwarded only when it contains a
 * trigger word, while commands and signs are always forwarded. DELAY is read from the config once,
 * when the listener is constructed, and if it is positive every forward is deferred by that many
 * ticks.
 */
package de.zentavo.gamemaster.listerner;

import de.zentavo.gamemaster.GameMaster;
import de.zentavo.gamemaster.manager.Manager;
import de.zentavo.gamemaster.manager.SpyChannel;

import lombok.AllArgsConstructor;
import lombok.Data;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class SpyListerner implements Listener {

    private final Manager manager = Manager.getInstance();
    private final long DELAY = GameMaster.getMainConfig().getSpyNotifyDelay();


    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        String spy_msg = replaceTrigger(event.getMessage());
        // GMM Commands
        if (!GameMaster.getMainConfig().isShowGmmCommands() && Manager.getSpyer().contains(event.getPlayer().getUniqueId()))
            return;
        // Commands
        spy(event.getPlayer(), SpyChannel.CMD, spy_msg);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSignChange(SignChangeEvent event) {
        String[] spy_msg = event.getLines().clone();
        for (int i = 0; i < spy_msg.length; i++)
            if (!spy_msg[i].isEmpty())
                spy_msg[i] = (" §e" + i + ":§7 " + replaceTrigger(spy_msg[i]));
        spy(event.getPlayer(), SpyChannel.SIGN, spy_msg);
    }

    @EventHandler
    public void onChatEvent(AsyncPlayerChatEvent event) {
        String spy_msg = replaceTrigger(event.getMessage());
        // Highlighting adds colour codes, so an unchanged message means it had no trigger word and
        // is not forwarded.
        if (spy_msg.equalsIgnoreCase(event.getMessage()))
            return;
        spy(event.getPlayer(), SpyChannel.CHAT, spy_msg);
    }

    private void spy(Player player, SpyChannel spyChannel, String... spyMessage) {
        // An empty message array is dropped.
        if (spyMessage.length <= 0)
            return;

        if (DELAY > 0)
            new BukkitRunnable() {
                @Override
                public void run() {
                    manager.sendSpy(spyChannel, player, spyMessage);
                }
            }.runTaskLater(GameMaster.getInstance(), DELAY);
        else
            manager.sendSpy(spyChannel, player, spyMessage);
    }

    private String replaceTrigger(String line) {
        if (manager.getTriggerWords().size() == 0)
            return line;
        String temp = line;
        String msg = line;

        Index index = new Index(0);
        for (String trigger : manager.getTriggerWords()) {
            if (trigger.isEmpty())
                continue;
            // The match ignores case, but the exact-case text found is removed from temp and
            // wrapped in msg, and each pass removes at least one occurrence from temp. For "Hack
            // HACK" with trigger "hack", the first pass wraps "Hack" and the second wraps "HACK".
            while (isPresent(index, temp, trigger)) {
                int start = index.getValue();
                int length = trigger.length();
                String triggeredString = temp.substring(start, start + length);
                temp = temp.replace(triggeredString, "");
                msg = msg.replace(triggeredString, "§c" + triggeredString + "§7");
            }
        }

        return msg;
    }

    @Data
    @AllArgsConstructor
    private class Index {
        private int value;

        public boolean isValid() {
            return value != -1;
        }
    }

    private boolean isPresent(Index index, String s1, String s2) {
        index.setValue(s1.toLowerCase().indexOf(s2.toLowerCase()));
        return index.isValid();
    }

}
