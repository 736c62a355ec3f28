/*
 * Runs a woodcutting routine by giving the base plugin a fixed list of task classes and exposing
 * shared state and inventory checks through public methods and getters. Game events update that
 * state: each tick raises ticksSinceXp, a woodcutting experience drop resets it, and game or spam
 * chat containing certain text raises the static nest and squirrel counters. onStart records the
 * start time, adds the info overlay and takes the player's current area, while onStop removes the
 * overlay and zeroes the counters. Text used for logging and matching is built once at class load
 * from two static tables.
 */
package gg.normetro.woodcutting;

import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.woodcutting.overlay.WCGInfoBox;
import woodcutting.tasks.BankingTask;
import woodcutting.tasks.CheckStateTask;
import woodcutting.tasks.ChoppingTask;
import woodcutting.tasks.DropLogsTask;
import woodcutting.tasks.FastChopTask;
import woodcutting.tasks.FletchLogsTask;
import woodcutting.tasks.MoveToTreeTask;
import woodcutting.tasks.PickUpNestTask;
import woodcutting.tasks.TreeTrackerTask;
import woodcutting.tasks.TreeType;
import woodcutting.tasks.WalkToNextTile;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.api.items.Inventory;

import org.pf4j.Extension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Extension
@PluginDescriptor(name = "Squire Woodcutter", enabledByDefault = false)
public class SquireWoodcutterPlugin extends SquirePlugin
{

    /* Variables */
    @Getter
    private Instant started;
    private static final Logger logger = LoggerFactory.getLogger(SquireWoodcutterPlugin.class);
    @Inject
    @Getter
    private SquireWoodcutterConfig config;
    /**
     * WorldArea takes x, y, width, height and plane, so this covers 23 by 13 tiles on plane 0
     * starting at 3698,3829.
     */
    @Getter private final WorldArea defaultArea = new WorldArea(3698, 3829, 23, 13,0);
    /**
     * Only set in onStart when a local player exists, so it stays null if no player was present
     * then.
     */
    @Getter @Setter private WorldArea area;
    /**
     * Static, so the count is shared by every instance; it is raised in onChatMessage and reset
     * only in onStop.
     */
    public static int squirrelCount;
    public static int birdNestCount;
    @Getter private final List<Integer> grimyHerbIds = List.of(199, 201, 203, 205);
    private final int chopDistance = 4;
    @Getter
    @Setter
    private boolean active = false;
    /**
     * Counts game ticks since the last woodcutting experience drop; only onExperienceGained or
     * setTicksSinceXp set it back.
     */
    @Getter
    private int ticksSinceXp = 0;

    /* Inject */
    @Inject
    private OverlayManager overlayManager;
    @Inject
    private WCGInfoBox infoBox;

    /**
     * combineItems looks for the first held item from this list.
     */
    @Getter
    private final int[] herbIds = { 249, 251, 253, 255 };

    /**
     * getFilteredTreeIds removes one log id from this list depending on the configured tree; for
     * other tree types it returns this array itself, so changes made by a caller reach this field.
     */
    private final int[] treeItemIds = {
            946,
            6333,
            6332,
            233,
            1939,
            249,
            251,
            255
    };

    /* Methods */
    @Override
    protected Class<?>[] tasks() {
        // A new array is built on each call.
        return new Class<?>[] {
                CheckStateTask.class,
                MoveToTreeTask.class,
                WalkToNextTile.class,
                FastChopTask.class,
                TreeTrackerTask.class,
                ChoppingTask.class,
                BankingTask.class,
                PickUpNestTask.class,
                FletchLogsTask.class,
                DropLogsTask.class
        };
    }

    @Provides
    SquireWoodcutterConfig provideConfig(ConfigManager configManager) {
        // Guice uses this to bind the config interface to a proxy from ConfigManager, which fills
        // the injected config field.
        return configManager.getConfig(SquireWoodcutterConfig.class);
    }

    @Subscribe
    public void onGameTick(GameTick tickEvent) {
        ticksSinceXp++;
    }

    @Override
    protected void onStart() {
        started = Instant.now();
        overlayManager.add(infoBox);
        logger.info(stringConstants[0]);
        // Guards against a null local player so area is only set from a real world area.
        if (isNonNull(Players.getLocal())) {
            setArea(Players.getLocal().getWorldArea());
        }
    }

    @Override
    protected void onStop() {
        overlayManager.remove(infoBox);
        // The counters are static and are not reset in onStart, so they are cleared here to start
        // the next run from zero.
        squirrelCount = 0;
        birdNestCount = 0;
        logger.info(stringConstants[1]);
    }

    @Subscribe
    public void onExperienceGained(ExperienceGained event) {
        if (isSame(event.getSkill(), Skill.WOODCUTTING)) {
            ticksSinceXp = 0;
        }
    }

    @Subscribe
    public void onChatMessage(ChatMessage chat) {
        // The method goes on only for GAMEMESSAGE or SPAM messages and returns early for every
        // other type.
        if (isNotSame(chat.getType(), ChatMessageType.GAMEMESSAGE) && isNotSame(chat.getType(), ChatMessageType.SPAM)) {
            return;
        }
        // The two checks are separate, so a message containing both strings raises both counters.
        if (nonZero(chat.getMessage().contains(stringConstants[2]) ? 1 : 0)) {
            birdNestCount++;
        }
        if (nonZero(chat.getMessage().contains(stringConstants[3]) ? 1 : 0)) {
            squirrelCount++;
        }
    }

    public void setTicksSinceXp(int ticks) {
        ticksSinceXp = ticks;
    }

    public boolean isChopping() {
        // True when the current animation equals either id; Players.getLocal() is not null-checked
        // here.
        return equal(Players.getLocal().getAnimation(), 5249)
                || equal(Players.getLocal().getAnimation(), 1248);
    }

    public int getChopDistance() {
        return chopDistance;
    }

    // Items 233 and 1939 plus any of 249, 251 or 255
    private boolean hasRequiredTools() {
        return Inventory.contains(233)
                && Inventory.contains(1939)
                && (Inventory.contains(249) || Inventory.contains(251) || Inventory.contains(255));
    }

    public boolean hasAllRequiredItems() {
        // True only when all five checks pass: the selected tree's item is not held, no item name
        // (lowercased) contains either of two stored strings, a tick-chop option is on, and
        // isReadyToChop holds. The inventory scans run before the config check.
        return !Inventory.contains(config.tree().getItemId())
                && !Inventory.contains(i -> i.getName().toLowerCase().contains(stringConstants[5]))
                && !Inventory.contains(i -> i.getName().toLowerCase().contains(stringConstants[4]))
                && usesFastTickChop() && isReadyToChop();
    }

    // Uses a held item from herbIds on item 1939, then item 946 on the log picked by tree type
    public void combineItems() {
        if (Inventory.contains(herbIds)) {
            Inventory.getFirst(herbIds).useOn(Inventory.getFirst(1939));
        }
        // Mahogany selects log 6333 and any other tree selects 6332; item 946 is used on that log
        // only if 946 is held.
        int logToUse = config.tree().equals(TreeType.MAHOGANY) ? 6333 : 6332;
        if (Inventory.contains(946)) {
            Inventory.getFirst(946)
                    .useOn(Inventory.getFirst(logToUse));
        }
    }

    public boolean hasNearbyItem() {
        // Looks for the nearest ground item whose lowercased name contains a stored string; it is
        // true when one is found.
        return isNonNull(TileItems.getNearest(item -> item.getName().toLowerCase().contains(stringConstants[6])));
    }

    public boolean usesFastTickChop() {
        // True if either of the two config flags is on.
        return config.fastTickChop() || config.tickChop();
    }

    public boolean isReadyToChop() {
        return hasTreeItems() || hasRequiredTools();
    }

    public int[] getFilteredTreeIds() {
        // Teak drops 6333, so the result is 946, 6332, 233, 1939, 249, 251 and 255, which is seven
        // ids. Mahogany drops 6332 instead.
        if (isSame(config.tree(), TreeType.TEAK)) {
            return Arrays.stream(treeItemIds)
                    .filter(id -> notEqual(id, 6333)).toArray();
        } else if (isSame(config.tree(), TreeType.MAHOGANY)) {
            return Arrays.stream(treeItemIds)
                    .filter(id -> notEqual(id, 6332)).toArray();
        }
        return treeItemIds;
    }

    private boolean hasTreeItems() {
        TreeType tree = config.tree();

        // Only teak with 946 held checks for 6332. Every other case, including teak without 946,
        // checks for 6333.
        if (Inventory.contains(946) && isSame(tree, TreeType.TEAK)) {
            return Inventory.contains(6332);
        } else {
            return Inventory.contains(6333);
        }
    }

    private static boolean nonZero(int value) {
        return value != 0;
    }

    private static boolean equal(int a, int b) {
        return a == b;
    }

    private static boolean notEqual(int a, int b) {
        return a != b;
    }

    /**
     * Compares references with ==, which works for the enum values compared in this class.
     */
    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isNonNull(Object ref) {
        return ref != null;
    }

    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }
    /**
     * Builds the key from a MessageDigest hash of the key's UTF-8 bytes. Mode 2 is
     * Cipher.DECRYPT_MODE, and the input is Base64-decoded before decryption, then read as UTF-8.
     * Any exception is printed and null is returned, so a string slot can end up null.
     */
    private static String decryptDigestKey(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, secretKey);
            byte[] originalBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return
                    new String(originalBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    private static String decryptDes(String encrypted, String key) {
        try {
            // DES needs an 8-byte key, so Arrays.copyOf keeps only the first 8 bytes of the
            // digest.
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            8
                    ),
                    "DES"
            );

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, secretKey);
            byte[] originalBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return
                    new String(originalBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * keyIndex modulo the key length, so the key repeats. For example, with a 3-character key, the
     * fifth character (index 4) uses keyChars[1].
     */
    private static String decodeXorBase64(String encoded, String key) {
        byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        encoded = new String(decodedBytes, StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        int keyIndex = 0;

        char[] keyChars = key.toCharArray();
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }

    /**
     * Both tables are filled once by the static block and read by the instance methods through
     * stringConstants.
     */
    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        // initStrings reads intConstants for the string array's size and slots, so the integer
        // table must be filled first.
        initIntConstants();
        initStrings();
    }

    private static void initIntConstants() {
        // Each of the 31 slots is computed from a fixed expression.
        intConstants = new int[31];

        intConstants[0] = -(115 + 119 - 147 + 50) & (~0x4004 & 0x4efe);
        intConstants[1] = ~0x510a & 0x5fff;
        intConstants[2] = 0x19 ^ 0xe;
        intConstants[3] = 0x96 ^ 0xb8 ^ (0x6e ^ 0x4d);
        intConstants[4] = (54 + 39 - 78 + 125 ^ 64 + 74 - 2 + 8) & (131 + 73 - 121 + 100 ^ 23 + 170 - 62 + 40 ^ -" ".length());
        intConstants[5] = 0x29 ^ 0x69 ^ (0xd1 ^ 0x95);
        intConstants[6] = (0x7a ^ 0x10) + (74 + 123 - 59 + 69) - (230 + 173 - 328 + 164) + (49 + 19 - 29 + 136);
        intConstants[7] = " ".length();
        intConstants[8] = (0x46 ^ 0x70) + (0x7f ^ 0x26) - -(0x1b ^ 0x03) + (0x2b ^ 0x7f);
        intConstants[9] = "  ".length();
        intConstants[10] = 137 + 171 - 191 + 136;
        intConstants[11] = "   ".length();
        intConstants[12] = 254 + 132 - 180 + 49;
        intConstants[13] = (0x71 ^ 0x3e) + (0x5c ^ 0x60) - (0x04 ^ 0x45) + (0x70 ^ 0x0d);
        intConstants[14] = 23 + 85 - -38 + 55;
        intConstants[15] = (0xeb ^ 0x8b) + (81 + 38 - 36 + 69) - (105 + 84 - 159 + 113) + (0x5e ^ 0x3c);
        intConstants[16] = 127 + 76 - 197 + 199;
        intConstants[17] = 0x67 ^ 0x6f;
        intConstants[18] = ~0x449 & 0x7fb;
        intConstants[19] = ~0x140 & 0x19fd;
        intConstants[20] = ~0x2240 & 0x3afc;
        intConstants[21] = 95 + 84 - 13 + 12 + (0x5e ^ 0x37) - (0x17 ^ 0x2e) + (0x46 ^ 0x41);
        intConstants[22] = -(~0xf82 & 0x3fc7) & (~0x4028 & 0x77ff);
        intConstants[23] = 0x3e ^ 0x3b;
        intConstants[24] = 0xc5 ^ 0x9e ^ (0x78 ^ 0x25);
        intConstants[25] = 41 + 53 - -16 + 89 ^ 15 + 26 - -14 + 137;
        intConstants[26] = 0x4f ^ 0x57 ^ (0x58 ^ 0x4b);
        intConstants[27] = 0x0e ^ 0x07;
        intConstants[28] = 152 + 133 - 257 + 178 ^ 28 + 180 - 137 + 125;

        intConstants[29] = ~0xb14 & 0x1f95;
        intConstants[30] = ~0x2815 & 0x2cf5;
    }

    private static void initStrings() {
        // The array size and each slot index come from intConstants entries, and any slot not
        // assigned below stays null.
        stringConstants = new String[intConstants[25]];

        stringConstants[intConstants[4]] = decodeXorBase64("", "");

        stringConstants[intConstants[7]] = decryptDigestKey(
                "",
                ""
        );

        stringConstants[intConstants[9]] = decryptDigestKey("",
                ""
        );

        stringConstants[intConstants[11]] = decryptDes("", "");

        stringConstants[intConstants[5]] =
                decodeXorBase64("",
                        "");

        stringConstants[intConstants[23]] = decryptDes("",
                "");

        stringConstants[intConstants[24]] =
                decryptDigestKey("",
                        "");
    }

}
