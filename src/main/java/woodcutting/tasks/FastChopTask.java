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

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Chopping (fast)",
        priority = 75,
        register = true
)
public class FastChopTask extends Task
{
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Inject
    public FastChopTask(final SquireWoodcutterPlugin plugin, final SquireWoodcutterConfig config)
    {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (!config.fastTickChop())
        {
            return false;
        }

        if (!Bank.isOpen() && !Inventory.isFull())
        {
            if (plugin.isActive())
            {
                return false;
            }

            if (Movement.getRunEnergy() > 4)
            {
                final Player localPlayer = Players.getLocal();

                if (localPlayer == null)
                {
                    return false;
                }

                if (localPlayer.getWorldLocation().isInArea(plugin.getDefaultArea()) && !Movement.isRunEnabled())
                {
                    Movement.toggleRun();
                }

                final TileObject nearestTree = TileObjects
                        .getNearest(tileObject -> tileObject.getName().contains(config.tree().getName()));

                if (nearestTree == null)
                {
                    return false;
                }

                TrackedTree trackedTree = TrackedTree.from(nearestTree);

                if (trackedTree == null)
                {
                    Log.info(
                            decryptAes(
                                    "",
                                    ""
                            )
                    );
                    return false;
                }

                if (plugin.getTicksSinceXp() >= 12 && !config.bank() && nearestTree.distanceTo(localPlayer) <= plugin.getChopDistance() && !localPlayer.isMoving() && Inventory.contains(i -> i.getName().contains(config.tree().getName())))
                {
                    Log.info(
                            decryptAes(
                                    "",
                                    ""
                            )
                    );
                    nearestTree.interact(
                            decryptDes(
                                    "",
                                    ""
                            )
                    );
                    return true;
                } else if (nearestTree.distanceTo(localPlayer) >= plugin.getChopDistance())
                {
                    return false;
                } else if (plugin.isChopping())
                {
                    nearestTree.interact(
                            decryptAes(
                                    "",
                                    ""
                            )
                    );
                    sleep(1);
                    return true;
                }

                return false;
            } else
            {
                return false;
            }
        }
        return false;
    }

    private static String decryptAes(String key, String string)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest
                            .getInstance("")
                            .digest(string.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, secretKey);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(key.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String key, String string)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest
                                    .getInstance("")
                                    .digest(string.getBytes(StandardCharsets.UTF_8)),
                            8
                    ), "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(key.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
