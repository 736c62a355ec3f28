package woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Moving to next tree",
        priority = 100
)
public class MoveToTreeTask extends Task
{
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Inject
    public MoveToTreeTask(final SquireWoodcutterPlugin plugin, final SquireWoodcutterConfig config)
    {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (!config.fastTickChop())
        {
            return false;
        }

        if (plugin.isActive())
        {
            return false;
        }

        final Player localPlayer = Players.getLocal();

        if (localPlayer == null)
        {
            return false;
        }

        if (!Movement.shouldWalk())
        {
            return false;
        }

        if (Movement.getRunEnergy() >= 5 && !Movement.isRunEnabled())
        {
            Movement.toggleRun();
            return true;
        }

        if (!plugin.getDefaultArea().contains(localPlayer))
        {
            Movement.walkTo(plugin.getDefaultArea().getCenter(), false);
            return true;
        }

        final TileObject nearestTree = TileObjects
                .getNearest(tileObject -> tileObject.getName().contains(config.tree().getName()));

        if (nearestTree == null)
        {
            TrackedTree firstTree = TreeTrackerTask.getFirstTree();
            if (firstTree != null)
            {
                Movement.setDestination(firstTree.getArea().getNearest());
                return true;
            }
            return false;
        }

        if (!config.bank() && Inventory.contains(6333))
        {
            Inventory.dropAll(6333);
        }

        if (nearestTree.distanceTo(localPlayer) >= plugin.getChopDistance())
        {
            nearestTree.interact(decode("", ""));
            return true;
        }

        return false;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decode(String data, String key)
    {
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray())
        {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
}
