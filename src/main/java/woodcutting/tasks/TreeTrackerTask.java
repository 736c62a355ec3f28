package woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@Singleton
@TaskDesc(
        name = "Tracking the tree",
        priority = 420
)
public class TreeTrackerTask extends Task
{
    private final SquireWoodcutterConfig config;

    @Inject
    public TreeTrackerTask(SquireWoodcutterConfig config)
    {
        this.config = config;
    }

    private long chopTimestamp;
    private static final List<TrackedTree> trees = new ArrayList<>();

    public static TrackedTree getFirstTree()
    {
        return trees.isEmpty() ? null : trees.get(0);
    }

    @Override
    public boolean run()
    {
        if (!config.fastTickChop())
        {
            return false;
        }

        if (config.bank())
        {
            return false;
        }

        List<TileObject> objects = TileObjects.getAll(t -> t.getName().contains(config.tree().getName()));
        TrackedTree tree = null;
        if (!trees.isEmpty())
        {
            tree = trees.get(0);
        }
        if (objects == null && tree != null)
        {
            Movement.setDestination(tree.getArea().getNearest());
            return true;
        }

        TileObject nearestTree = TileObjects.getNearest(decode("", ""));

        if (nearestTree == null)
        {
            trees.clear();
            return false;
        }

        for (TrackedTree trackedTree : trees)
        {
            TileObject standingTree = TileObjects
                    .getNearest(tileObject -> tileObject.getName().contains(config.tree().getName()) && tileObject.getId() == trackedTree.getId());

            if (standingTree == null)
            {
                trees.remove(trackedTree);
                return false;
            }
        }

        TrackedTree nearestTrackedTree = TrackedTree.from(nearestTree);

        if (trees.contains(nearestTrackedTree))
        {
            return false;
        }

        trees.add(nearestTrackedTree);
        return true;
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
