// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.client;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;

public class Static
{
    public static final Client CLIENT = new Client();
    /** Every game action, one line each. */
    public static final List<String> ACTIONS = new ArrayList<>();

    public static Client getClient()
    {
        return CLIENT;
    }

    public static void act(String action)
    {
        ACTIONS.add(action);
    }
}
