package woodcutting.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class TrackedTreeTest
{
    private static TileObject tree(int x, int y, int size) {
        return new TileObject(9036, "Teak tree", new WorldPoint(x, y, 0), size, List.of("Chop down"));
    }

    @Test
    void tilesAreTheEdgeNeighboursOfTheFootprint() {
        Set<WorldPoint> expected = Set.of(
                new WorldPoint(10, 19, 0), new WorldPoint(11, 19, 0),
                new WorldPoint(10, 22, 0), new WorldPoint(11, 22, 0),
                new WorldPoint(9, 20, 0), new WorldPoint(9, 21, 0),
                new WorldPoint(12, 20, 0), new WorldPoint(12, 21, 0));
        List<WorldPoint> tiles = TrackedTree.from(tree(10, 20, 2)).getTiles();
        assertEquals(expected, new HashSet<>(tiles));
        assertEquals(8, tiles.size());
    }

    @Test
    void treesAreEqualByIdAndFootprint() {
        assertEquals(TrackedTree.from(tree(10, 20, 1)), TrackedTree.from(tree(10, 20, 1)));
        assertNotEquals(TrackedTree.from(tree(10, 20, 1)), TrackedTree.from(tree(11, 20, 1)));
        assertNull(TrackedTree.from(null));
    }
}
