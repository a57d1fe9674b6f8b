/*
 * Keeps the plugin's in-memory state in one singleton: enabled game masters with their modes, the
 * location where each was first enabled, spying players and the last anti-spam messages. When
 * MySQL is enabled, it mirrors changes to the database through ManagerSQL. enablePlayer,
 * disablePlayer, addSpy and removeSpy change memory first and then write the same change to the
 * database. refresh() rebuilds the mode map and spy list from MySQL on every call, but from the
 * data file only on the first successful load. backup() writes them back to that file, so it needs
 * an earlier successful refresh() in file mode.
 */
package de.zentavo.gamemaster.manager;

import de.zentavo.gamemaster.GameMaster;
import de.zentavo.gamemaster.config.GamemasterData;
import de.zentavo.gamemaster.config.MainConfig;
import de.zentavo.gamemaster.config.Settings;
import de.zentavo.gamemaster.config.TriggerWords;
import de.zentavo.gamemaster.sql.ManagerSQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.cubespace.Yamler.Config.InvalidConfigurationException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public final class Manager extends GeneralCore
{

    /**
     * Created eagerly when the class loads, so the constructor runs at that moment and calls
     * plugin() to build its config objects.
     */
    private static Manager instance = new Manager();

    //  --------------------------
    //      Lists / Maps
    //  --------------------------
    private static List<UUID> spyer = new ArrayList<>();
    /**
     * Maps each enabled player's UUID to his mode; GeneralCore.mastermode() reads this map, and
     * isInMode() treats a null value the same as a missing key.
     */
    private Map<UUID, GameMasterMode> modeEnableMap = new HashMap<>();
    /**
     * Only handed out through getCanChatList(); nothing in this class changes it.
     */
    private List<UUID>                canChatList   = new ArrayList<>();
    /**
     * Location of each player when he was first enabled; enablePlayer() keeps an existing entry,
     * so switching mode never replaces it.
     */
    private Map<UUID, Location>       lastLocationMap = new HashMap<>();
    /**
     * Last message sent to each player by sendNotSpammedMessage(); an empty string marks an entry
     * whose anti-spam period has run out.
     */
    private Map<UUID, String>         playerMessaged = new HashMap<>();

    private TriggerWords      triggerWords;
    private Settings          settings;
    /**
     * Stays null until refresh() loads the data file successfully; this null check makes the file
     * load happen once and keeps backup() from writing before a load.
     */
    private GamemasterData    data = null;


    /**
     * Creates an instance of Manager and does all setups.
     */
    private Manager(){
        //load & save Triggerwords
        this.triggerWords = new TriggerWords(plugin());
        //load & save Settings
        this.settings = new Settings(plugin());
        // Names the step in progress so the failure message says which config failed; if
        // TriggerWords throws, Settings.init() is skipped.
        String loading = "";
        try
        {
            loading = "TriggerWords";
            this.triggerWords.init();
            loading = "Settings";
            this.settings.init();
        }
        catch(InvalidConfigurationException e)
        {
            //couldnt load Triggerwords or Settings
            System.out.println("§3GameMaster§7> Failed to load " + loading);
            e.printStackTrace();
        }

    }


    /**
     * Returns a list of all trigger words to allow fast use of a Manager-instance.
     *
     * @return trigger for GM
     */
    public List<String> getTriggerWords()
    {
        return this.triggerWords.getTrigger();
    }


    /**
     * Returns the List of all enabled GameMasters - Dependent from MySQL enabled or not.<br>
     * Does make a list out of the modeEnableMap and returns the key set of that.
     *
     * @see ManagerSQL
     * @return a list of all enabled gamemaster
     */
    public List<UUID> getModeEnableList()
    {
        // With MySQL on, the result comes from a fresh database query instead of modeEnableMap.
        if(mysqlEnabled())
        {
            return ManagerSQL.getInstance().getAllGameMaster();
        }
        else
        {
            // A copy of the keys, so callers can change the list without touching the map.
            List<UUID> list = new ArrayList<>();
            list.addAll(this.modeEnableMap.keySet());
            return list;
        }
    }


    /**
     * Returns a list of Strings where each element contains the name of an enabled gamemaster.
     *
     * @return names of all enabled gamemaster
     */
    public String[] getModeEnabledNameList()
    {
        List<String> names = new ArrayList<>();
        for (UUID uuid : getModeEnableList())
            {
                // Only online players resolve, e.g. three enabled game masters with one online
                // give a one-element array.
                Player player = Bukkit.getPlayer(uuid);
                if(player != null){
                    names.add(player.getName());
                }
            }
        String[] retArry = new String[names.size()];
        names.toArray(retArry);
        return retArry;
    }

    public void addSpy(UUID uuid)
    {
        // Memory is changed first, and the row is written only when MySQL is enabled; the list
        // does not check for duplicates.
        spyer.add(uuid);
        if(mysqlEnabled())
        {
            ManagerSQL.getInstance().addSpyer(uuid);
        }
    }

    public void removeSpy(UUID uuid)
    {
        spyer.remove(uuid);
        if(mysqlEnabled())
        {
            ManagerSQL.getInstance().removeSpyer(uuid);
        }
    }

    public void enablePlayer(Player player, GameMasterMode masterMode)
    {
        if(!this.lastLocationMap.containsKey(player.getUniqueId()))
        {
            this.lastLocationMap.put(player.getUniqueId(), player.getLocation());
        }
        // put replaces any earlier mode for this UUID, while the database is written again on
        // every call.
        this.modeEnableMap.put(player.getUniqueId(), masterMode);
        if(mysqlEnabled())
        {
            ManagerSQL.getInstance().addGameMaster(player, masterMode);
        }
    }

    public void disablePlayer(Player player)
    {
        // Both entries are removed together, so the stored location is gone once the player is
        // disabled.
        this.modeEnableMap.remove(player.getUniqueId());
        this.lastLocationMap.remove(player.getUniqueId());
        if(mysqlEnabled())
        {
            ManagerSQL.getInstance().removeGameMaster(player);
        }
    }

    public void refresh()
    {
        if(mysqlEnabled())
        {
            console("§eLoading GameMasters und Spyers from MySQL");
            // Both caches are cleared and reloaded; a row whose mode cannot be read puts null here.
            this.modeEnableMap.clear();
            // Every call re-reads all rows, with a separate query per UUID through
            // getGameMasterMode(UUID).
            for(UUID uuid : ManagerSQL.getInstance().getAllGameMaster())
            {
                GameMasterMode gameMasterMode = ManagerSQL.getInstance().getGameMasterMode(uuid);
                this.modeEnableMap.put(uuid, gameMasterMode);
                debug(uuid.toString() + ":" + (gameMasterMode != null ? gameMasterMode.name() : null));
            }
            spyer.clear();
            for(UUID uuid : ManagerSQL.getInstance().getAllSpyer())
            {
                spyer.add(uuid);
            }
        }
        else if(fileBackupEnabled() && data == null)
        {
            console("§eLoading GameMasters from file");
            this.data = new GamemasterData();
            try
            {
                this.data.init();
            }
            catch(InvalidConfigurationException e)
            {
                e.printStackTrace();
                console("§cFailed loading data!");
                // Without data, backup() leaves the file as it is; the map is kept and the next
                // refresh() tries again.
                this.data = null;
                return;
            }
            this.modeEnableMap.clear();
            // Each UUID in the file becomes an entry with the mode stored for it.
            for(UUID uuid : this.data.getKeyList())
            {
                GameMasterMode gameMasterMode = this.data.getGameMasterMode(uuid);
                this.modeEnableMap.put(uuid, gameMasterMode);
                debug(uuid.toString() + ":" + gameMasterMode.name());
            }
            spyer.clear();
            for(String str : this.data.getSpyer())
            {
                // Spies are kept as strings in the file; UUID.fromString throws
                // IllegalArgumentException on a malformed one, which leaves refresh().
                spyer.add(UUID.fromString(str));
            }
            console("§e" + this.modeEnableMap.size() + " enabled GameMasters.");
        }
    }

    public void backup()
    {
        if(fileBackupEnabled() && data != null)
        {
            console("§eStoring GameMasters to file");
            // Cleared first, so players disabled since the last save disappear from the file.
            this.data.getGamemasters().clear();
            for(UUID uuid : this.modeEnableMap.keySet())
            {
                GameMasterMode gameMasterMode = this.modeEnableMap.get(uuid);
                // A null mode is written as GAMEMASTER.
                data.addGamemaster(uuid, (gameMasterMode != null ? gameMasterMode : GameMasterMode.GAMEMASTER));
                debug(uuid.toString() + ":" + (gameMasterMode != null ? gameMasterMode.name() : null));
            }
            this.data.getSpyer().clear();
            for(UUID spyer : Manager.spyer)
            {
                this.data.getSpyer().add(spyer.toString());
            }
            try
            {
                // A failure is only logged; the in-memory state stays as it is.
                this.data.save();
            }
            catch(InvalidConfigurationException e)
            {
                e.printStackTrace();
                console("§cCould not save GameMasters to file!");
            }
        }
    }


    /**
     * Sends a message to the given player unless the same message was already sent to him
     * within the anti spam period. After that period the remembered message is reset.
     * 
     * @see #message(CommandSender, String...)
     * 
     * @param player
     *            The player to send the message to.
     * @param message
     *            The message to send.
     */
    public void sendNotSpammedMessage(Player player, String message)
    {
        // A message equal to the one remembered for this player is dropped; any other message,
        // including one sent after the entry was reset to an empty string, is sent and remembered.
        if(playerMessaged.containsKey(player.getUniqueId()))
        {
            if(playerMessaged.get(player.getUniqueId()).equals(message))
            {
                return;
            }
        }
        message(player, message);
        playerMessaged.put(player.getUniqueId(), message);
        
        // Runs once after the anti-spam time, turned from seconds into ticks at 20 per second (5
        // becomes 100 ticks), and then resets the entry to an empty string.
        new BukkitRunnable()
        {
            
            public void run()
            {
                if(playerMessaged.containsKey(player.getUniqueId()))
                {
                    // An entry that is already empty ends the task instead; each call schedules
                    // its own task, so an earlier task can reset a newer message before that
                    // message's own period is over.
                    if(playerMessaged.get(player.getUniqueId()).isEmpty())
                    {
                        this.cancel();
                    }
                    else
                    {
                        playerMessaged.put(player.getUniqueId(), "");
                    }
                }
            }
            
        }.runTaskLater(plugin(), (config().getAntiSpamTimer() * 20L));
    }

    public void sendSpy(SpyChannel channel, Player triggeredPlayer, String... message)
    {
        // The spy format gets the channel name and the triggering player's name filled in;
        // notify() then appends the message parts after it.
        String prefix = GameMaster.getMainConfig().getSpyFormat()
                .replace(Placeholder.CHANNEL, channel.name())
                .replace(Placeholder.PLAYER, triggeredPlayer.getName());
        
        for(UUID uuid : spyer)
        {
            Player player = Bukkit.getPlayer(uuid);
            // Spies who are offline or lack the channel's permission are skipped.
            if(player != null && player.hasPermission(channel.getPermission()))
            {
                notify(player, prefix, message);
            }
        }
    }

    public void sendSpy(String prefix, boolean listing, String... message)
    {
        // Every online spy receives the text, with no permission check.
        for(UUID uuid : spyer)
        {
            Player player = Bukkit.getPlayer(uuid);
            if(player != null)
            {
                notify(player, prefix, message);
            }
        }
    }

    public boolean mysqlEnabled()
    {
        // Read from the config on every call, as is fileBackupEnabled().
        return MainConfig.getInstance().getMySQLEntry().isEnabled();
    }

    public boolean fileBackupEnabled()
    {
        return MainConfig.getInstance().isStoreInFile();
    }

    public boolean isSpying(UUID uniqueId)
    {
        return spyer.contains(uniqueId);
    }

    public static Manager getInstance()
    {
        return instance;
    }

    public static List<UUID> getSpyer()
    {
        // Returns the live static list, so changes made through it affect isSpying() and sendSpy()
        // directly.
        return spyer;
    }

    public Map<UUID, GameMasterMode> getModeEnableMap()
    {
        // The live map, not a copy.
        return this.modeEnableMap;
    }

    public List<UUID> getCanChatList()
    {
        return canChatList;
    }

    public Map<UUID, Location> getLastLocationMap()
    {
        return lastLocationMap;
    }

    public Settings getSettings()
    {
        return this.settings;
    }

}
