// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.TileItem;

public class TileItems
{
    public static final List<TileItem> ALL = new ArrayList<>();

    public static TileItem getNearest(Predicate<TileItem> filter)
    {
        return ALL.stream().filter(filter)
                .min(Comparator.comparingInt(item -> Players.getLocal().distanceTo(item))).orElse(null);
    }
}
