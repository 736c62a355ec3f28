/*
 * Decides on each run whether the woodcutting plugin should be switched active or inactive, using
 * plugin state and config flags. Three cases call plugin.setActive: required items held while the
 * bank is open (which also closes the bank), a full inventory with banking enabled, and chopping
 * not ready while either tick-chop option is on. Log messages come from a static strings table
 * filled once in the static initializer. That initializer runs initConstants before initStrings,
 * because the array sizes and indices both come from the constants table.
 */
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Checking state",
        priority = 133337,
        register = true
)
public class CheckStateTask extends Task
{
    /**
     * Filled once by initConstants and read everywhere else for array sizes, table indices, the
     * Cipher mode and the DES key length, so it must be assigned before initStrings runs.
     */
    private static int[] constants;

    /**
     * Log messages indexed by constants[0] to constants[2]; an entry is null when its decryption
     * threw.
     */
    private static String[] strings;

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Override
    public boolean run()
    {
        // This branch does not return, so after closing the bank, control falls through to the
        // isActive check below and one run can both set and then read the active flag.
        if (isNonZero(this.plugin.hasAllRequiredItems() ? 1 : 0) && isNonZero(Bank.isOpen() ? 1 : 0)) {
            Log.info(CheckStateTask.strings[constants[0]]);
            this.plugin.setActive(constants[0] != 0);
            Bank.close();
        }
        // Once the plugin is active, run returns here and the inventory and tick-chop checks are
        // skipped.
        if (isNonZero(this.plugin.isActive() ? 1 : 0))
        {
            return constants[0] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0) && isNonZero(this.config.bank() ? 1 : 0)) {
            Log.info(CheckStateTask.strings[constants[1]]);
            this.plugin.setActive(constants[1] != 0);
            return constants[1] != 0;
        }
        // Taken only when the plugin is not ready to chop and at least one of fastTickChop or
        // tickChop is set; with both options off this branch never fires.
        if (isZero(this.plugin.isReadyToChop() ? 1 : 0) && (!isZero(this.config.fastTickChop() ? 1 : 0) || isNonZero(this.config.tickChop() ? 1 : 0))) {
            Log.info(CheckStateTask.strings[constants[2]]);
            // Sets the same active value and returns the same result as the full-inventory branch,
            // but logs the message at constants[2].
            this.plugin.setActive(constants[1] != 0);
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Uses the digest of the secret as the key, Base64-decodes the input and runs the cipher in
     * mode constants[2] (2, Cipher.DECRYPT_MODE); any exception is printed and turned into null,
     * so static initialisation continues.
     */
    private static String decryptBlowfish(final String encoded, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = decryptBlowfish("", "");
        strings[constants[2]] = decryptBlowfish("", "");
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    // Table of small integer constants used throughout the class
    private static void initConstants() {
        constants = new int[5];
        constants[0] = (0x78 ^ 0x25 ^ (0x27 ^ 0x7c)) & (0x7f ^ 0x16 ^ (0x12 ^ 0x7d) ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0xa4 ^ 0x95 ^ (0xfa ^ 0xc3);
    }

    /**
     * Works like decryptBlowfish, except that the digest is cut or padded by Arrays.copyOf to
     * constants[4] bytes before it becomes the DES key.
     */
    private static String decryptDes(final String encoded, final String secret) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), constants[4]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    public CheckStateTask(final SquireWoodcutterPlugin plugin, final SquireWoodcutterConfig config)
    {
        this.plugin = plugin;
        this.config = config;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    static {
        // initStrings sizes and indexes its array from constants, so swapping these two calls
        // would read a null array.
        initConstants();
        initStrings();
    }
}
