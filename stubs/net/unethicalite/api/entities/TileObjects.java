// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.TileObject;

public class TileObjects
{
    public static final List<TileObject> ALL = new ArrayList<>();

    public static TileObject getNearest(Predicate<TileObject> filter)
    {
        return ALL.stream().filter(filter)
                .min(Comparator.comparingInt(object -> object.distanceTo(Players.getLocal()))).orElse(null);
    }

    public static TileObject getNearest(String... names)
    {
        return getNearest(object -> Arrays.asList(names).contains(object.getName()));
    }

    public static List<TileObject> getAll(Predicate<TileObject> filter)
    {
        return ALL.stream().filter(filter).collect(Collectors.toList());
    }
}
