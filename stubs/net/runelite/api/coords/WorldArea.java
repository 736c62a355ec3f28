// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

@Value
public class WorldArea
{
    int x;
    int y;
    int width;
    int height;
    int plane;

    public WorldPoint getCenter()
    {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }

    public boolean contains(WorldPoint point)
    {
        return point.getPlane() == plane && point.getX() >= x && point.getX() < x + width
                && point.getY() >= y && point.getY() < y + height;
    }

    public boolean contains(Player player)
    {
        return contains(player.getWorldLocation());
    }

    /** This area's tile nearest the local player. */
    public WorldPoint getNearest()
    {
        return nearestTo(Players.getLocal().getWorldLocation());
    }

    public int distanceTo(WorldPoint point)
    {
        return point.distanceTo(nearestTo(point));
    }

    private WorldPoint nearestTo(WorldPoint point)
    {
        return new WorldPoint(clamp(point.getX(), x, x + width - 1), clamp(point.getY(), y, y + height - 1), plane);
    }

    private static int clamp(int value, int min, int max)
    {
        return Math.max(min, Math.min(max, value));
    }
}
