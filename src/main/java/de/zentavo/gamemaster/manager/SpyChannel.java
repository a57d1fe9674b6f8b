/*
 * Spy channels for commands, signs and chat, each tied to the permission node it requires.
 */
package de.zentavo.gamemaster.manager;

public enum  SpyChannel {
    CMD("gamemaster.spy.cmd"),
    SIGN("gamemaster.spy.sign"),
    CHAT("gamemaster.spy.chat");

    private String permission;

    SpyChannel(String perm) {
        this.permission = perm;
    }

    public String getPermission() {
        return permission;
    }
}
