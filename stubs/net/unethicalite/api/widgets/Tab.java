// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.widgets;

public enum Tab
{
    INVENTORY
}
