// Stand-in (stubs/) for the Bukkit API's PluginCommand: a command of plugin.yml and its executor.
package org.bukkit.command;

public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor, as the server does for a typed command; false asks for the usage line. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission check here, and an unset executor throws; Bukkit defaults it to the
        // plug-in.
        return executor.onCommand(sender, this, label, args);
    }
}
