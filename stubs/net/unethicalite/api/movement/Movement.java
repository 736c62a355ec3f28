// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class Movement
{
    public static int runEnergy = 100;
    public static boolean runEnabled;

    public static void walkTo(WorldPoint point)
    {
        // The player lands on the point at once here, while in the game walking takes many ticks
        // and can stop short.
        Players.getLocal().setWorldLocation(point);
        Static.act("walk to " + point);
    }

    public static void walkTo(WorldPoint point, boolean flag)
    {
        walkTo(point);
    }

    public static void walkTo(WorldArea area)
    {
        walkTo(area.getCenter());
    }

    public static void setDestination(WorldPoint point)
    {
        Players.getLocal().setWorldLocation(point);
        Static.act("destination " + point);
    }

    public static boolean shouldWalk()
    {
        return !Players.getLocal().isMoving();
    }

    public static int getRunEnergy()
    {
        return runEnergy;
    }

    public static boolean isRunEnabled()
    {
        return runEnabled;
    }

    public static void toggleRun()
    {
        runEnabled = !runEnabled;
        Static.act("toggle run");
    }
}
