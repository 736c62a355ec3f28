// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Production
{
    public static boolean opened;

    public static boolean isOpen()
    {
        return opened;
    }

    public static void choosePreviousOption()
    {
        Static.act("choose previous option");
    }
}
