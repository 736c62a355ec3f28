package woodcutting.tasks;

import java.util.ArrayList;
import java.util.List;

import lombok.Value;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Value
public class TrackedTree
{
    int id;
    WorldArea area;

    public static TrackedTree from(TileObject object) {
        return object == null ? null : new TrackedTree(object.getId(), object.getWorldArea());
    }

    // The tiles that share an edge with the tree's footprint
    public List<WorldPoint> getTiles() {
        List<WorldPoint> tiles = new ArrayList<>();
        for (int i = 0; i < area.getWidth(); i++) {
            tiles.add(new WorldPoint(area.getX() + i, area.getY() - 1, area.getPlane()));
            tiles.add(new WorldPoint(area.getX() + i, area.getY() + area.getHeight(), area.getPlane()));
        }
        for (int i = 0; i < area.getHeight(); i++) {
            tiles.add(new WorldPoint(area.getX() - 1, area.getY() + i, area.getPlane()));
            tiles.add(new WorldPoint(area.getX() + area.getWidth(), area.getY() + i, area.getPlane()));
        }
        return tiles;
    }
}
