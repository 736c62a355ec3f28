// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.api;

import lombok.Data;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Data
public class Player
{
    private WorldPoint worldLocation;
    private int animation = -1;
    private boolean moving;

    public boolean isAnimating()
    {
        return animation != -1;
    }

    public WorldArea getWorldArea()
    {
        return new WorldArea(worldLocation.getX(), worldLocation.getY(), 1, 1, worldLocation.getPlane());
    }

    public int distanceTo(WorldPoint point)
    {
        return worldLocation.distanceTo(point);
    }

    public int distanceTo(TileObject object)
    {
        return object.distanceTo(this);
    }

    public int distanceTo(TileItem item)
    {
        return distanceTo(item.getWorldLocation());
    }
}
