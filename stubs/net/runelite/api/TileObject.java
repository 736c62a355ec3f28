// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import lombok.Value;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Value
public class TileObject
{
    int id;
    String name;
    WorldPoint worldLocation;
    int size;
    List<String> actions;

    public boolean hasAction(String... names)
    {
        return actions.stream().anyMatch(Arrays.asList(names)::contains);
    }

    public boolean hasAction(Predicate<String> filter)
    {
        return actions.stream().anyMatch(filter);
    }

    public void interact(String action)
    {
        Static.act(action + " " + name + " at " + worldLocation);
    }

    public void interact(Predicate<String> filter)
    {
        actions.stream().filter(filter).findFirst().ifPresent(this::interact);
    }

    public WorldArea getWorldArea()
    {
        return new WorldArea(worldLocation.getX(), worldLocation.getY(), size, size, worldLocation.getPlane());
    }

    public int distanceTo(Player player)
    {
        return getWorldArea().distanceTo(player.getWorldLocation());
    }
}
