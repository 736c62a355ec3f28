/*
 * When cutLogs is enabled and a full inventory holds the knife item, uses the first item whose
 * lowercase name ends with a decrypted suffix on that knife. Each run passes through a chain of
 * guards: config flag, knife present, inventory full, player not animating, inventory tab open,
 * matching item found. Each guard returns early without acting. If the production interface is
 * already open, the run picks its previous option instead of using the items again. Both actions
 * are followed by a sleep taken from the constants table.
 */
package woodcutting.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(
        name = "Fletching Logs",
        priority = 10
)
public class FletchLogsTask extends Task {

    private static String[] strings;

    private final SquireWoodcutterConfig config;

    private static int[] constants;

    // Table of small integer constants used throughout the class
    private static void initConstants() {
        constants = new int[5];
        constants[0] = (6 ^ 0xe) & ~(0x43 ^ 0x4b);
        constants[1] = " ".length();
        constants[2] = ~0x444 & 0x7f6;
        constants[3] = 0x7c ^ 0x78;
        constants[4] = "  ".length();
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    @Override
    public boolean run() {
        if (isZero(this.config.cutLogs() ? 1 : 0)) {
            return constants[0] != 0;
        }
        // A one-element ID array built from constants; the same array feeds both the contains
        // check and the later getFirst lookup, so the two always agree.
        final int[] knifeIds = new int[constants[1]];
        knifeIds[constants[0]] = constants[2];
        if (isZero(Inventory.contains(knifeIds) ? 1 : 0)) {
            return constants[0] != 0;
        }
        // With a partly filled inventory the task returns without acting.
        if (isZero(Inventory.isFull() ? 1 : 0)) {
            return constants[0] != 0;
        }
        // While the local player animates, no new input is issued until the animation ends.
        if (isNonZero(Players.getLocal().isAnimating() ? 1 : 0)) {
            return constants[1] != 0;
        }
        // Opening the tab uses up this run; the item lookups happen on a later run.
        if (isZero(Tabs.isOpen(Tab.INVENTORY) ? 1 : 0)) {
            Tabs.open(Tab.INVENTORY);
            return constants[1] != 0;
        }
        // The name is lowercased before endsWith, so the match ignores the case of the item name.
        final Item log = Inventory.getFirst(item -> item.getName().toLowerCase().endsWith(strings[constants[0]]));
        if (isNull(log)) {
            return constants[0] != 0;
        }
        final Item knife = Inventory.getFirst(knifeIds);
        // Checked before useOn so that an open production dialogue is answered rather than the
        // items being used on each other again; waits constants[3] afterwards.
        if (isNonZero(Production.isOpen() ? 1 : 0)) {
            Production.choosePreviousOption();
            this.sleep(constants[3]);
            return constants[1] != 0;
        }
        log.useOn(knife);
        this.sleep(constants[4]);
        return constants[1] != 0;
    }

    private static String decryptBlowfish(final String encoded, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // Mode constants[4] is 2, which is Cipher.DECRYPT_MODE.
            cipher.init(constants[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    public FletchLogsTask(final SquireWoodcutterConfig config) {
        this.config = config;
    }

    static {
        // initStrings sizes its array from constants[1], so initConstants has to run first.
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        strings = new String[constants[1]];
        strings[constants[0]] = decryptBlowfish("", "");
    }
}
