package woodcutting.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDesc(name = "Chopping", priority = 25, register = true)
public class ChoppingTask extends Task {
    private static final Logger LOGGER = LoggerFactory.getLogger(ChoppingTask.class);
    private static String[] strings;

    static {
        initStrings();
    }

    private final int[] herbIds = new int[]
            {
                    249,
                    251,
                    253,
                    255
            };

    private final int[] grimyHerbIds = new int[]
            {
                    199,
                    201,
                    203,
                    205
            };

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Inject
    public ChoppingTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!config.fastTickChop() && !Bank.isOpen() && !Inventory.isFull() && !plugin.isActive()) {
            if (config.tree() == TreeType.REDWOOD && Static.getClient().getPlane() == 0) {
                TileObject tree = TileObjects.getNearest(object -> object.hasAction(strings[6]));
                if (tree == null) return false;
                tree.interact(strings[0]);
                return true;
            }

            if (config.tickChop() || !Players.getLocal().isAnimating()) {
                Predicate<String> chopAction = action -> Objects.nonNull(action) && (action.startsWith(strings[4]) || action.equals(strings[5]));
                TileObject tree = TileObjects.getNearest(object -> object.getName().startsWith(config.tree().getName()) && object.distanceTo(Players.getLocal()) <= 15 && object.hasAction(chopAction));
                if (Objects.nonNull(tree) && Players.getLocal().distanceTo(plugin.getArea().getCenter()) < 9 && Reachable.isInteractable(tree)) {
                    if (config.tickChop()) {
                        if (!Inventory.contains(herbIds) && Inventory.contains(grimyHerbIds)) {
                            Log.info(strings[1]);
                            Inventory.getFirst(grimyHerbIds).interact(strings[2]);
                            return true;
                        }
                        if (!plugin.isReadyToChop()) {
                            System.out.println(strings[3]);
                            return false;
                        }

                        plugin.combineItems();
                        tree.interact(chopAction);
                        sleep(3);
                        return true;
                    } else {
                        if (Movement.shouldWalk()) {
                            tree.interact(chopAction);
                            sleep(5);
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    Movement.walkTo(plugin.getArea());
                    return true;
                }
            }
        }

        return false;
    }

    private static void initStrings() {
        strings = new String[7];
        strings[0] = xorDecode("", "");
        strings[1] = xorDecode("", "");
        strings[2] = xorDecode("", "");
        strings[3] = decryptAes("", "");
        strings[4] = xorDecode("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptAes("", "");
    }

    private static String decryptAes(String s, String auxSecret) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(auxSecret.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String s, String auxSecret) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(auxSecret.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String s, String secret) {
        s = new String(java.util.Base64.getDecoder().decode(s.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] secretChars = secret.toCharArray();
        int secretIndex = 0;
        for (char c : s.toCharArray()) {
            decoded.append((char) (c ^ secretChars[secretIndex % secretChars.length]));
            secretIndex++;
        }
        return String.valueOf(decoded);
    }
}
