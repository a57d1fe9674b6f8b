// Stand-in (stubs/) for Yamler's ConfigMode; the stand-in knows only FIELD_IS_KEY.
package net.cubespace.Yamler.Config;

public enum ConfigMode {
    FIELD_IS_KEY
}
