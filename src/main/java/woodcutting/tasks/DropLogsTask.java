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
import java.util.Objects;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping logs", priority = 5, blocking = true)
public class DropLogsTask extends Task {
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    private static String[] strings;

    static {
        initStrings();
    }

    private static void initStrings() {
        strings = new String[1];
        strings[0] = decryptDes("", "");
    }

    @Inject
    public DropLogsTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (config.bank() || config.fastTickChop() || config.cutLogs()) return false;

        TileObject tree = TileObjects.getNearest(o -> o.getName().contains(config.tree().getName()));
        Predicate<Item> toDrop = item -> item.getName().toLowerCase().contains(config.tree().getName().toLowerCase()) || item.getName().equals(strings[0]);

        // Drop when the inventory is full or no matching tree is nearby
        if (Inventory.isFull() || tree == null) {
            if (Objects.isNull(Inventory.getFirst(toDrop))) return false;
            Inventory.dropAll(toDrop);
            return true;
        }

        return false;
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

}
