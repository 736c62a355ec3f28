// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Arrays;
import java.util.Comparator;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;

@Getter
@RequiredArgsConstructor
public enum BankLocation
{
    /**
     * A single bank, while the library's enum lists many.
     */
    FOSSIL_ISLAND_CAMP(new WorldArea(3738, 3802, 4, 4, 0));

    private final WorldArea area;

    public static BankLocation getNearest()
    {
        return Arrays.stream(values())
                .min(Comparator.comparingInt(bank -> bank.area.distanceTo(Players.getLocal().getWorldLocation())))
                .orElseThrow();
    }
}
