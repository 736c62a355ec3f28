// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory
{
    public static final List<Item> ITEMS = new ArrayList<>();

    public static boolean contains(int... ids)
    {
        return getFirst(ids) != null;
    }

    public static boolean contains(Predicate<Item> filter)
    {
        return getFirst(filter) != null;
    }

    public static Item getFirst(int... ids)
    {
        return getFirst(byId(ids));
    }

    public static Item getFirst(Predicate<Item> filter)
    {
        return ITEMS.stream().filter(filter).findFirst().orElse(null);
    }

    public static boolean isEmpty()
    {
        return ITEMS.isEmpty();
    }

    public static boolean isFull()
    {
        return ITEMS.size() >= 28;
    }

    public static void dropAll(Predicate<Item> filter)
    {
        // Items leave at once here, while in the game the server applies drops on later ticks.
        List<Item> dropped = ITEMS.stream().filter(filter).collect(Collectors.toList());
        ITEMS.removeAll(dropped);
        Static.act("drop " + dropped.stream().map(Item::getName).distinct().collect(Collectors.joining(", ")));
    }

    public static void dropAll(int... ids)
    {
        dropAll(byId(ids));
    }

    static Predicate<Item> byId(int... ids)
    {
        return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
    }
}
