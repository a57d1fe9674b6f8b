package de.zentavo.gamemaster.manager;

import de.zentavo.gamemaster.GameMaster;
import de.zentavo.gamemaster.config.MainConfig;
import de.zentavo.gamemaster.config.Translation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This class represents the back of every class.
 * With this class inherited, you get a lot methods avaliable.
 * <code> Show no prefix, just the text </code> -> message(sender, false, "footgas"); results in "footgas"
 *
 *
 */
public class GeneralCore
{

    /**
     * Shows the concatenated messages, optionally preceded by the configured prefix.
     *
     * @param sender
     *      Aim to show the message
     * @param usePrefix
     *      Should the prefix been shown?
     * @param message
     *      The vararg messages to show. They are joined into one message.
     */
    protected final void message(CommandSender sender, boolean usePrefix, String... message)
    {
        // The prefix and the parts are joined before color translation, so an '&' code in the
        // prefix can color the text that follows.
        String msg = usePrefix ? config().getPrefix() + " " : "";
        for(String s : message)
        {
            msg += s;
        }
        // Only '&' followed by a valid color code is converted; other '&' characters stay as they
        // are.
        msg = ChatColor.translateAlternateColorCodes('&', msg);
        sender.sendMessage(msg);
    }


    /**
     * <code> Show a given prefix, then the message </code> -> notify(sender, "info] ", "footgas"); results in "info] footgas"
     *
     * @param sender
     *      Aim to show the message
     * @param presetPrefix
     *      String prefix before the message to show.
     * @param message
     *      The vararg messages to show. They are joined into one message.
     */
    protected final void notify(CommandSender sender, String presetPrefix, String... message)
    {
        // The preset prefix is used as given and no space is added; a null prefix becomes the text
        // "null".
        String msg = presetPrefix;
        for(String s : message)
        {
            msg += s;
        }
        msg = ChatColor.translateAlternateColorCodes('&', msg);
        sender.sendMessage(msg);
    }


    /**
     * @param message
     *      The message to show.
     */
    protected final void broadcast(String message)
    {
        // Messages go out without the plugin prefix; the console is not a player and gets nothing
        // here.
        for(Player all : Bukkit.getOnlinePlayers())
        {
            this.message(all, false, message);
        }
    }


    /**
     * <code> Show the message with the plugin prefix. </code> -> message(sender, "info footgas"); results in "PREFIX info footgas"
     *
     * @param sender
     *      Aim to show the message
     * @param message
     *      The message to show.
     */
    protected final void message(CommandSender sender, String... message)
    {
        // Only this overload ignores a null sender; the others call sendMessage directly.
        if(sender == null)
        {
            return;
        }
        this.message(sender, true, message);
    }


    /**
     * @param message
     *      Messages to show
     */
    protected final void console(String... message)
    {
        message(Bukkit.getConsoleSender(), message);
    }


    /**
     * Sends a message specified as unpermitted.
     *
     * @param cs
     *      Aim to show the message
     */
    protected final void unpermitted(CommandSender cs)
    {
        // These texts use '§' codes directly and skip '&' translation, so an '&' in the permission
        // or warning text stays literal.
        cs.sendMessage("§7[§4!§7] §cYou are not permitted to do that!");
    }


    /**
     * Sends a message specified as unpermitted.
     *
     * @param cs
     *      Aim to show the message
     * @param permission
     *      Show the missing permission
     */
    protected final void unpermitted(CommandSender cs, String permission)
    {
        cs.sendMessage("§7[§4!§7] §cYou are not permitted to do that! §7(" + permission + ")");
    }


    /**
     * Shows a warning to the sender
     *
     * @param sender
     *      Aim to show the message
     * @param message
     *      The warning
     */
    protected final void warn(CommandSender sender, String message)
    {
        sender.sendMessage("§7[§4!§7] §c" + message);
    }


    /**
     * Creates a array as list
     *
     * @param list
     *      An unkown count of Strings to print out.
     * @return
     *      All elements sorted in one list.
     */
    protected final List<String> list(String... list)
    {
        // An empty result is a new mutable list; otherwise the list is fixed-size and backed by
        // the caller's array.
        if(list == null || list.length == 0)
        {
            return new ArrayList<String>();
        }
        // The caller's array is sorted in place, which also reorders an array passed in as
        // varargs.
        Arrays.sort(list);
        return Arrays.asList(list);
    }


    /**
     * Show a helppart to the cs.
     *
     * @param cs
     *      Aim to show the message
     * @param info
     *      An unkown count of Strings to print out.
     */
    protected final void help(CommandSender cs, String... info)
    {
        // The separator is sent once before the entries, so an empty info array still shows a
        // line.
        cs.sendMessage("§m------------------------------------");
        for(String s : info)
        {
            cs.sendMessage("§6[§7?§6] §7" + s);
        }
    }


    /**
     * Prints an unknown amount of objects with the PREFIX DEBUG: (only while debugging is active)
     *
     * @param info
     *      Objects to print out
     */
    protected final void debug(Object... info)
    {
        if(plugin().isDebug())
        {
            // The header goes to the console sender with the prefix, but the objects go to
            // standard output on one line, and null entries are skipped.
            console("§6[§7DEBUG:]");
            for(Object o : info)
            {
                if(o != null)
                {
                    System.out.print(" " + o.toString());
                }
            }
            System.out.println();
        }
    }


    /**
     * Checks if the Player is in GameMaster Mode (modeEnableMap contains key)
     *
     * @param player
     *      To check.
     * @return
     *      True if contained in existing maps
     */
    public boolean isInMode(Player player)
    {
        return mastermode(player) != null;
    }


    /**
     * Returns the currently set GameMasterMode of the player.
     *
     * @param player
     *      To check.
     * @return
     *      Returns the player mode. NULL if not set.
     */
    public GameMasterMode mastermode(Player player)
    {
        // A key stored with a null mode also counts as not in mode, since isInMode only checks for
        // null.
        if(!Manager.getInstance().getModeEnableMap().containsKey(player.getUniqueId()))
        {
            return null;
        }
        return Manager.getInstance().getModeEnableMap().get(player.getUniqueId());
    }


    /**
     * Returns the online player by the exact name.
     *
     * @param name
     *      To search for the player.
     * @return
     *      Corresponds the perfect equal name to the online players.
     */
    protected final Player player(String name)
    {
        // Only an exact name match is found; otherwise the result is null.
        return Bukkit.getPlayerExact(name);
    }


    /**
     * Returns the default translation.
     *
     * @return
     *      Message strings to call static
     */
    protected final Translation translation()
    {
        return Dictionary.getInstance().getDefaultTranslation();
    }


    /**
     * Returns the instance of the plugin.
     *
     * @return
     *      Main class instance.
     */
    protected final GameMaster plugin()
    {
        return GameMaster.getInstance();
    }


    /**
     * Returns the main config of the plugin.
     *
     * @return
     *      The main config.
     */
    protected final MainConfig config()
    {
        return GameMaster.getMainConfig();
    }


    /**
     * Strips all chatColor stuff from the given text.
     *
     * @param text
     *      For formatting
     * @return
     *      Formatted text
     */
    protected final String uncolor(String text)
    {
        return ChatColor.stripColor(text);
    }


    /**
     * Translates color codes (like '&6') into real ChatColor strings (like ChatColor.GOLD)
     *
     * @param text
     *      For formatting
     * @return
     *      Recolored text
     */
    protected final String recolor(String text)
    {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * All required static placeholder.<br>
     * Example:<br>
     * <code> String cool = "You have been messaged by %player%"; <br> 
     *        String re     = cool.replace(Placeholder.PLAYER, "Derp"); </code>
     */
    public static interface Placeholder {
	
	/** The placeholder for a player name. */
	public static final String PLAYER = "%player%";
	
	/** The placeholder for the spy channel. */
	public static final String CHANNEL = "%channel%";
	
    }
    
}
