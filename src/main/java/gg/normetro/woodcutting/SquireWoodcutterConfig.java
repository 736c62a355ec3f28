package gg.normetro.woodcutting;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

import woodcutting.tasks.TreeType;

@ConfigGroup("squirewoodcutter")
public interface SquireWoodcutterConfig extends Config
{
    @ConfigItem(keyName = "tree", name = "Tree")
    default TreeType tree() {
        return TreeType.TEAK;
    }

    @ConfigItem(keyName = "bank", name = "Bank logs")
    default boolean bank() {
        return false;
    }

    @ConfigItem(keyName = "cutLogs", name = "Fletch logs")
    default boolean cutLogs() {
        return false;
    }

    @ConfigItem(keyName = "fastTickChop", name = "Fast tick chop")
    default boolean fastTickChop() {
        return false;
    }

    @ConfigItem(keyName = "tickChop", name = "Tick chop")
    default boolean tickChop() {
        return false;
    }

    @ConfigItem(keyName = "pickUpNest", name = "Pick up nests")
    default boolean pickUpNest() {
        return false;
    }
}
