/*
 * Banking step of a woodcutting task set. When banking is on and log cutting is off, each run call
 * moves toward a bank and opens it, keeps required items on hand, and deposits the rest. All
 * branch constants and log or action text come from two static tables, numbers and strings. The
 * static initializer fills numbers first, because initStrings and the decrypt helpers index into
 * it. The small isZero, isNonZero and isSame helpers only wrap comparisons, so boolean conditions
 * pass through int form.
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

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

@TaskDesc(
   name = "Banking",
   priority = 100
)
public class BankingTask extends Task {
   private final SquireWoodcutterPlugin plugin;
   private final SquireWoodcutterConfig config;
   /**
    * Text table of 11 entries (numbers[13] = 163 ^ 168 = 11), reached only through numbers, so its
    * indices run from 0 to 10.
    */
   private static String[] strings;
   /**
    * Fourteen precomputed ints. numbers[0] works out to 0 and numbers[1] to 1, so numbers[0] != 0
    * is false and numbers[1] != 0 is true throughout run.
    */
   private static int[] numbers;

   @Inject
   public BankingTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
      this.plugin = plugin;
      this.config = config;
   }

   /**
    * Each call takes one action and returns, and a later call picks up the next step. The order of
    * the branches therefore sets the sequence: stop, empty check, open or walk, withdraw, deposit.
    */
   public boolean run() {
      // Returns false unless banking is enabled and log cutting is disabled.
      if (!isNonZero(this.config.bank() ? 1 : 0) || isNonZero(this.config.cutLogs() ? 1 : 0)) {
         return numbers[0] != 0;
      } else {
         // While the plugin is inactive, this only closes a bank left open.
         if (isZero(this.plugin.isActive() ? 1 : 0)) {
            if (isNonZero(Bank.isOpen() ? 1 : 0)) {
               Bank.close();
               return numbers[1] != 0;
            }

            return numbers[0] != 0;
         } else if (isNonZero(Inventory.isEmpty() ? 1 : 0)) {
            this.plugin.setActive(numbers[0] != 0);
            return numbers[1] != 0;
         } else if (isZero(Bank.isOpen() ? 1 : 0)) {
            // When opening fails, the task moves instead. Fast tick chop always targets the Fossil
            // Island camp bank rather than the nearest one.
            if (isNonZero(Bank.open() ? 1 : 0)) {
               return numbers[1] != 0;
            } else {
               BankLocation location = isNonZero(this.config.fastTickChop() ? 1 : 0) ? BankLocation.FOSSIL_ISLAND_CAMP : BankLocation.getNearest();
               // For redwoods with the player on a nonzero plane, climbing a ladder comes before
               // walking. The ladder is matched by the action text strings[10] (numbers[12] = 1 ^
               // 9 ^ 2 = 10).
               if (isSame(this.config.tree(), TreeType.REDWOOD) && isNonZero(Static.getClient().getPlane())) {
                  TileObject ladder = TileObjects.getNearest((object) -> {
                     return object.hasAction(new String[]{strings[numbers[12]]});
                  });
                  if (isNotNull(ladder)) {
                     ladder.interact(strings[numbers[0]]);
                     return numbers[1] != 0;
                  } else {
                     // With no ladder found, the task logs and returns false without moving.
                     Log.info(strings[numbers[1]]);
                     return numbers[0] != 0;
                  }
               } else {
                  Movement.walkTo(location.getArea().getCenter());
                  return numbers[1] != 0;
               }
            }
         } else {
            // With the bank open, looks for an item whose name contains strings[9] (numbers[11] =
            // 9). The check is skipped when the inventory is full.
            if (isNonZero(Inventory.contains((item) -> {
               return item.getName().contains(strings[numbers[11]]);
            }) ? 1 : 0) && isZero(Inventory.isFull() ? 1 : 0)) {
               Log.info(strings[numbers[2]]);
               String itemName = Inventory.getFirst((item) -> {
                  return item.getName().contains(strings[numbers[10]]);
               }).getName();
               // Each name match requires one unit of an item id, numbers[4] here and numbers[7]
               // below. If the bank has it, one is withdrawn. If neither the inventory nor the
               // bank holds it, the task logs and force-stops the plugin. At most one withdraw
               // happens per call.
               if (isNonZero(itemName.contains(strings[numbers[3]]) ? 1 : 0)) {
                  if (isZero(Inventory.contains(new int[]{numbers[4]}) ? 1 : 0)) {
                     if (isZero(Bank.contains(new int[]{numbers[4]}) ? 1 : 0)) {
                        Log.info(strings[numbers[5]]);
                        this.plugin.forceStop();
                        return numbers[1] != 0;
                     }

                     Bank.withdraw(numbers[4], numbers[1], Bank.WithdrawMode.ITEM);
                     return numbers[1] != 0;
                  }
               }

               if (isNonZero(itemName.contains(strings[numbers[6]]) ? 1 : 0)) {
                  if (isZero(Inventory.contains(new int[]{numbers[7]}) ? 1 : 0)) {
                     if (isZero(Bank.contains(new int[]{numbers[7]}) ? 1 : 0)) {
                        Log.info(strings[numbers[8]]);
                        this.plugin.forceStop();
                        return numbers[1] != 0;
                     }

                     Bank.withdraw(numbers[7], numbers[1], Bank.WithdrawMode.ITEM);
                     return numbers[1] != 0;
                  }
               }
            }

            // Deposits everything except the plugin's filtered tree ids. This is reached both when
            // no requirement applies and once the required items are already held.
            Log.info(strings[numbers[9]]);
            Bank.depositAllExcept(this.plugin.getFilteredTreeIds());
            return numbers[1] != 0;
         }
      }
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isNotNull(Object value) {
      return value != null;
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   private static boolean isSame(Object left, Object right) {
      return left == right;
   }

   // Fills the string table from encrypted literals
   private static void initStrings() {
      strings = new String[numbers[13]];
      strings[numbers[0]] = decryptXor("", "");
      strings[numbers[1]] = decryptXor("", "");
      strings[numbers[2]] = decryptWithCipher("", "");
      strings[numbers[3]] = decryptXor("", "");
      strings[numbers[5]] = decryptXor("", "");
      strings[numbers[6]] = decryptWithCipher("", "");
      strings[numbers[8]] = decryptDes("", "");
      strings[numbers[9]] = decryptWithCipher("", "");
      strings[numbers[10]] = decryptDes("", "");
      strings[numbers[11]] = decryptXor("", "");
      strings[numbers[12]] = decryptWithCipher("", "");
   }

   /**
    * Truncates a digest of the key text to 8 bytes (numbers[10] = 8) to form the DES key, then
    * decrypts the Base64 input in mode numbers[2] = 2, which is Cipher.DECRYPT_MODE. On any
    * exception it prints the stack trace and returns null.
    */
   private static String decryptDes(String encoded, String key) {
      try {
         SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[10]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(numbers[2], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   /**
    * Same flow as decryptDes, except it uses the full digest as the key bytes and takes its
    * algorithm names from its own literals.
    */
   private static String decryptWithCipher(String encoded, String key) {
      try {
         SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(numbers[2], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   /**
    * Base64-decodes the input, then XORs each char with the key char at the same position modulo
    * the key length. With a 3-char key, the key repeats every 3 chars.
    */
   private static String decryptXor(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder decrypted = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = numbers[0];
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = numbers[0];

      while(isLessThan(index, length)) {
         char c = chars[index];
         decrypted.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
         ++index;
      }

      return String.valueOf(decrypted);
   }

   static {
      // Must run before initStrings, which sizes and indexes the string table through numbers.
      initNumbers();
      initStrings();
   }

   private static void initNumbers() {
      numbers = new int[14];
      // Both operands evaluate to 41 (191 ^ 150 and 165 ^ 140). The second is then XORed with -1,
      // giving ~41, so 41 & ~41 = 0.
      numbers[0] = (163 + 141 - 176 + 63 ^ 18 + 119 - 81 + 94) & (14 + 163 - 92 + 80 ^ 9 + 85 - 60 + 106 ^ -1);
      numbers[1] = 1;
      numbers[2] = 2;
      numbers[3] = 3;
      numbers[4] = -(~0x158a & 0x37ce) & (~0x4400 & 0x7eff);
      numbers[5] = 126 ^ 122;
      numbers[6] = 0xe6 ^ 0xbc ^ (0xf6 ^ 0xa9);
      numbers[7] = ~8450 & 14783;
      numbers[8] = 186 ^ 128 ^ (148 ^ 168);
      numbers[9] = 59 ^ 60;
      numbers[10] = 21 + 114 - 25 + 31 ^ 35 + 116 - 113 + 95;
      numbers[11] = 74 + 101 - 164 + 139 ^ 85 + 46 - 66 + 94;
      numbers[12] = 1 ^ 9 ^ numbers[2];
      numbers[13] = 163 ^ 168;
   }
}
