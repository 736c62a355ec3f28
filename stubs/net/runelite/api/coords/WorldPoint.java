// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.api.coords;

import lombok.Value;

@Value
public class WorldPoint
{
    int x;
    int y;
    int plane;

    public int distanceTo(WorldPoint other)
    {
        return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
    }

    public boolean isInArea(WorldArea area)
    {
        return area.contains(this);
    }
}
