// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

public class Bank
{
    public static final List<Item> ITEMS = new ArrayList<>();
    public static boolean opened;

    public static boolean isOpen()
    {
        return opened;
    }

    /** Opens the bank where the player stands in a bank location's area; says whether it did. */
    public static boolean open()
    {
        WorldPoint location = Players.getLocal().getWorldLocation();
        if (Arrays.stream(BankLocation.values()).noneMatch(bank -> bank.getArea().contains(location)))
        {
            return false;
        }
        opened = true;
        Static.act("open bank");
        return true;
    }

    public static void close()
    {
        opened = false;
        Static.act("close bank");
    }

    public static boolean contains(int... ids)
    {
        return ITEMS.stream().anyMatch(Inventory.byId(ids));
    }

    public static void withdraw(int id, int amount, WithdrawMode mode)
    {
        // Items move at once and the mode is ignored, while in the game a withdrawal takes effect
        // only on a later tick.
        List<Item> taken = ITEMS.stream().filter(Inventory.byId(id)).limit(amount).collect(Collectors.toList());
        taken.forEach(ITEMS::remove);
        Inventory.ITEMS.addAll(taken);
        Static.act("withdraw " + amount + " x " + id);
    }

    public static void depositAllExcept(int... ids)
    {
        List<Item> deposited = Inventory.ITEMS.stream().filter(Inventory.byId(ids).negate()).collect(Collectors.toList());
        Inventory.ITEMS.removeAll(deposited);
        ITEMS.addAll(deposited);
        Static.act("deposit all except " + Arrays.toString(ids));
    }

    public enum WithdrawMode
    {
        ITEM
    }
}
