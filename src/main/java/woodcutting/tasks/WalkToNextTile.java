/*
 * Moves the player by exactly one tile around the nearest matching tree, but only when fast-tick
 * chopping is on and nothing else needs doing. run() goes through a row of guard checks, each
 * ending the pass with false. It then picks a tree object and asks findWalkTile for a walkable
 * tile among that tree's tracked tiles. A walk is set, and true returned, only when that tile
 * differs from where the player stands. A static block fills the shared number and text tables
 * before any method uses them.
 */
package woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.Walker;

@TaskDesc(name = "Walking to next tile", priority = 80)
public class WalkToNextTile extends Task {

    private final SquireWoodcutterPlugin woodcutPlugin;
    private final SquireWoodcutterConfig woodcutConfig;

    @Inject
    public WalkToNextTile(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.woodcutPlugin = plugin;
        this.woodcutConfig = config;
    }

    /**
     * stringConstants holds one decoded action name used to filter tree objects; intConstants
     * holds 0, 1, 8 and 2, with 0 and 1 compared against zero to give false and true.
     */
    private static String[] stringConstants;
    private static int[] intConstants;

    static {
        // The number table must be filled first, because initStringConstants sizes its array with
        // it and decrypt reads key length and cipher mode from it.
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 8;
        intConstants[3] = 2;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * Hashes the key with MD5 and keeps the first 8 bytes as a DES key, then Base64-decodes the
     * text and runs it through the cipher. Any exception prints a stack trace and yields null.
     */
    private static String decrypt(String encryptedText, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, intConstants[2]);

            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[1]];
        stringConstants[intConstants[0]] = decrypt("eb2yG9zkg/pVhRyTMwFSLg==", "WRmfQ");
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isAtMost(int value1, int value2) {
        return value1 <= value2;
    }

    // Walkable tile near the tree that lies in the tree's tiles and is exactly one tile away from the player.
    private WorldPoint findWalkTile(TileObject tree, TrackedTree woodcutTree) {
        WorldPoint playerPosition = Players.getLocal().getWorldLocation();
        // The conditional operator binds looser than &&, so all three tests combine before
        // choosing true or false. A tracked tile at distance 1 passes; the player's own tile, at
        // distance 0, fails.
        return Walker.nearestWalkableTile(tree.getWorldLocation(), (final WorldPoint tile) -> isNonZero(woodcutTree.getTiles().contains(tile) ? 1 : 0) &&
                isAtMost(tile.distanceTo(playerPosition), intConstants[1]) && isNonZero(tile.distanceTo(playerPosition)) ? intConstants[1] != 0 : intConstants[0] != 0);
    }

    @Override
    public boolean run() {
        // Every early exit returns false, so the task does nothing this pass; only the final
        // branch returns true.
        if (isZero(woodcutConfig.fastTickChop() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        if (isNonZero(woodcutPlugin.isActive() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        if (isNonZero(woodcutConfig.pickUpNest() ? 1 : 0) && isNonZero(woodcutPlugin.hasNearbyItem() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        if (isZero(Movement.isRunEnabled() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        // Chooses the nearest object whose name contains the configured tree's object name and
        // which offers the decoded action.
        final TileObject nearest = TileObjects.getNearest(object -> {
            if (isNonZero(object.getName().contains(woodcutConfig.tree().getObjectName()) ? 1 : 0)) {
                if (isNonZero(object.hasAction(stringConstants[intConstants[0]]) ? 1 : 0)) {
                    return intConstants[1] != 0;
                }
            }
            return intConstants[0] != 0;
        });

        if (isNull(nearest)) {
            return intConstants[0] != 0;
        }

        final TrackedTree trackedTree = TrackedTree.from(nearest);
        Player local = Players.getLocal();

        // A tree that TrackedTree.from cannot turn into a tracked tree has no tile set for
        // findWalkTile, so the pass stops.
        if (isNull(trackedTree)) {
            return intConstants[0] != 0;
        }

        // Combining runs whenever the tree is within chop distance and comes before the moving
        // check, so it happens even while the player is still walking.
        if (isAtMost(local.distanceTo(nearest), woodcutPlugin.getChopDistance())) {
            woodcutPlugin.combineItems();
        }

        if (isNonZero(local.isMoving() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        WorldPoint tile = findWalkTile(nearest, trackedTree);
        if (isNull(tile)) {
            return intConstants[0] != 0;
        }
        // If the chosen tile is where the player already stands, there is nothing to walk to.
        if (isNonZero(tile.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        // Sets the walk target, pauses via Task.sleep with intConstants[1], then reports that work
        // was done.
        Movement.setDestination(tile);
        sleep(intConstants[1]);
        return intConstants[1] != 0;
    }

}
