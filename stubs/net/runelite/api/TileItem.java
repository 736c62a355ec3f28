// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.api;

import lombok.Value;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Value
public class TileItem
{
    String name;
    WorldPoint worldLocation;

    public void interact(String action)
    {
        Static.act(action + " " + name + " at " + worldLocation);
    }
}
