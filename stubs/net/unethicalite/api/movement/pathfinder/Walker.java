// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.movement.pathfinder;

import java.util.function.Predicate;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;

public class Walker
{
    private static final int RADIUS = 10;

    /** The tile nearest the point, not covered by an object, that passes the filter. */
    public static WorldPoint nearestWalkableTile(WorldPoint point, Predicate<WorldPoint> filter)
    {
        WorldPoint nearest = null;
        for (int dx = -RADIUS; dx <= RADIUS; dx++)
        {
            for (int dy = -RADIUS; dy <= RADIUS; dy++)
            {
                WorldPoint tile = new WorldPoint(point.getX() + dx, point.getY() + dy, point.getPlane());
                if ((nearest == null || point.distanceTo(tile) < point.distanceTo(nearest)) && filter.test(tile)
                        && TileObjects.ALL.stream().noneMatch(object -> object.getWorldArea().contains(tile)))
                {
                    nearest = tile;
                }
            }
        }
        return nearest;
    }
}
