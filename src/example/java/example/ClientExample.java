package example;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

import woodcutting.tasks.TreeType;

/**
 * Does the game client's part, through its stand-in: takes the config as key=value arguments,
 * sets a small scene, starts the plug-in, posts game ticks, renders its overlay to a PNG and stops it.
 */
public class ClientExample
{
    public static void main(String[] args) throws Exception
    {
        Injector injector = Guice.createInjector();
        ConfigManager configManager = injector.getInstance(ConfigManager.class);
        String group = SquireWoodcutterConfig.class.getAnnotation(ConfigGroup.class).value();
        int ticks = 10;
        String png = "target/overlay.png";
        for (String arg : args)
        {
            String[] pair = arg.split("=", 2);
            String value = pair.length == 2 ? pair[1] : "";
            if (pair[0].equals("ticks") && value.matches("\\d+"))
            {
                ticks = Integer.parseInt(value);
                continue;
            }
            if (pair[0].equals("png") && !value.isEmpty())
            {
                png = value;
                continue;
            }
            Method item = Arrays.stream(SquireWoodcutterConfig.class.getMethods())
                    .filter(method -> method.getAnnotation(ConfigItem.class).keyName().equals(pair[0]))
                    .findFirst().orElse(null);
            if (item == null)
            {
                fail("Unknown config key: " + arg);
            }
            Class<?> type = item.getReturnType();
            boolean valid = type == boolean.class ? value.matches("true|false")
                    : Arrays.stream(type.getEnumConstants()).anyMatch(constant -> constant.toString().equals(value));
            if (!valid)
            {
                fail("Bad value for " + pair[0] + ": " + value);
            }
            configManager.setConfiguration(group, pair[0], value);
        }
        TreeType tree = configManager.getConfig(SquireWoodcutterConfig.class).tree();
        TreeType other = tree == TreeType.TEAK ? TreeType.MAHOGANY : TreeType.TEAK;

        Players.local = new Player();
        Players.local.setWorldLocation(new WorldPoint(3709, 3835, 0));
        List<String> chop = List.of("Chop down");
        TileObjects.ALL.add(new TileObject(9036, "Teak tree", new WorldPoint(3711, 3835, 0), 1, chop));
        TileObjects.ALL.add(new TileObject(9036, "Teak tree", new WorldPoint(3705, 3838, 0), 1, chop));
        TileObjects.ALL.add(new TileObject(9034, "Mahogany tree", new WorldPoint(3712, 3831, 0), 1, chop));
        TileObjects.ALL.add(new TileObject(9034, "Mahogany tree", new WorldPoint(3704, 3832, 0), 1, chop));
        TileItems.ALL.add(new TileItem("Bird nest", new WorldPoint(3710, 3837, 0)));
        for (int i = 0; i < 3; i++)
        {
            Inventory.ITEMS.add(new Item(tree.getItemId(), tree.getName() + " logs"));
            Bank.ITEMS.add(new Item(tree.getItemId(), tree.getName() + " logs"));
            Bank.ITEMS.add(new Item(other.getItemId(), other.getName() + " logs"));
        }
        Inventory.ITEMS.addAll(List.of(new Item(946, "Knife"), new Item(other.getItemId(), other.getName() + " logs"),
                new Item(1939, "Swamp tar"), new Item(249, "Guam leaf"), new Item(233, "Pestle and mortar")));

        PluginManager pluginManager = injector.getInstance(PluginManager.class);
        EventBus eventBus = injector.getInstance(EventBus.class);
        SquireWoodcutterPlugin plugin = new SquireWoodcutterPlugin();
        pluginManager.startPlugin(plugin);
        for (int tick = 1; tick <= ticks; tick++)
        {
            int before = Static.ACTIONS.size();
            eventBus.post(new GameTick());
            if (tick == 1)
            {
                eventBus.post(new ExperienceGained(Skill.WOODCUTTING));
                eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "You get some " + tree.getName().toLowerCase() + " logs."));
            }
            System.out.println("tick " + tick + ": " + plugin.getManager().getCurrentTask() + " | "
                    + String.join("; ", Static.ACTIONS.subList(before, Static.ACTIONS.size())));
        }

        List<OverlayPanel> overlays = injector.getInstance(OverlayManager.class).getOverlays();
        BufferedImage image = new BufferedImage(300, 200 * Math.max(1, overlays.size()), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.DARK_GRAY);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (OverlayPanel overlay : overlays)
        {
            Dimension size = overlay.render(graphics);
            graphics.translate(0, size == null ? 0 : size.height);
        }
        File file = new File(png);
        file.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        System.out.println("overlay: " + file.getAbsolutePath());

        pluginManager.stopPlugin(plugin);
        System.out.println("stopped");
    }

    private static void fail(String message)
    {
        System.err.println(message);
        System.exit(2);
    }
}
