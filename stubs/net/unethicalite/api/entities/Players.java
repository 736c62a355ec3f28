// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.entities;

import net.runelite.api.Player;

public class Players
{
    public static Player local;

    public static Player getLocal()
    {
        return local;
    }
}
