/*
 * Picks up a ground item whose lowercase name contains a decrypted keyword, but only if pickUpNest
 * is on, the plugin is not chopping and the inventory has room. It takes the nearest match and
 * acts only when that match is closer than constants[1] tiles. While the player is still moving it
 * waits, and otherwise it interacts with the item using a decrypted action string. Both strings
 * are decoded once in the static initializer, which fills constants before strings.
 */
package woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Picking up nest", priority = 500, blocking = true
)
public class PickUpNestTask extends Task {

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    private static String[] strings;

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static void initStrings() {
        // Two slots: the interaction action at constants[0] from decrypt, and the name keyword at
        // constants[2] from decodeXor.
        strings = new String[constants[3]];
        strings[constants[0]] = decrypt("", "");
        strings[constants[2]] = decodeXor("", "");
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    @Inject
    public PickUpNestTask(final SquireWoodcutterPlugin plugin, final SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    /**
     * Same steps as the other decrypt helpers: the digest of the secret becomes the key, the input
     * is Base64-decoded and the cipher runs in mode constants[3] (2, Cipher.DECRYPT_MODE);
     * exceptions are printed and give null.
     */
    private static String decrypt(final String encoded, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    // Table of small integer constants used throughout the class
    private static void initConstants() {
        constants = new int[4];
        constants[0] = (124 + 103 - 134 + 39 ^ 93 + 112 - 185 + 125)
                & (55 + 115 - 133 + 90 ^ (0xf6 ^ 0x9c) ^ -" ".length());
        constants[1] = 0x7e ^ 0x78;
        constants[2] = " ".length();
        constants[3] = "  ".length();
    }

    @Override
    public boolean run() {
        if (isZero(this.config.pickUpNest() ? 1 : 0)) {
            return constants[0] != 0;
        }
        // Returns without acting while the plugin reports that it is chopping.
        if (isNonZero(this.plugin.isChopping() ? 1 : 0)) {
            return constants[0] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            return constants[0] != 0;
        }
        // Nearest ground item whose lowercase name contains the keyword; null when none matches.
        final TileItem nest = TileItems.getNearest(item -> item.getName().toLowerCase()
                .contains(strings[constants[2]]));
        if (isNull(nest)) {
            return constants[0] != 0;
        }
        // A distance equal to or above constants[1] counts as out of range, so only strictly
        // nearer items are picked up.
        if (isAtLeast(Players.getLocal().distanceTo(nest), constants[1])) {
            return constants[0] != 0;
        }
        // While the player is moving, the interaction is not sent again until the player stops.
        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
            return constants[2] != 0;
        }
        nest.interact(strings[constants[0]]);
        return constants[2] != 0;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(final String encoded, final String secret) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = secret.toCharArray();
        // keyIndex and j start together and advance in step; the key char used is keyIndex %
        // keyChars.length, so with a 3-char key keyIndex 3 wraps back to key char 0.
        for (int keyIndex = constants[0], length = decoded.length(), j = constants[0]; isLessThan(j, length); ++j) {
            // XOR is applied per UTF-16 char of the UTF-8-decoded text, not per raw byte.
            sb.append((char)(decoded.charAt(j) ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    /**
     * Declared below the methods that use it, but the static block that follows assigns it through
     * initConstants before initStrings reads it.
     */
    private static int[] constants;
    static {
        initConstants();
        initStrings();
    }
}
