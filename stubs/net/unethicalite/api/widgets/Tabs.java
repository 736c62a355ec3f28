// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Tabs
{
    public static Tab current;

    public static boolean isOpen(Tab tab)
    {
        return current == tab;
    }

    public static void open(Tab tab)
    {
        current = tab;
        Static.act("open tab " + tab);
    }
}
