package gg.normetro.woodcutting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.matches;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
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
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SquireWoodcutterPluginTest
{
    private static final WorldPoint START = new WorldPoint(3709, 3835, 0);
    private Injector injector;
    private PluginManager pluginManager;
    private SquireWoodcutterPlugin plugin;

    @BeforeEach
    void resetWorld() {
        Players.local = new Player();
        Players.local.setWorldLocation(START);
        TileObjects.ALL.clear();
        TileItems.ALL.clear();
        Inventory.ITEMS.clear();
        Bank.ITEMS.clear();
        Bank.opened = false;
        Movement.runEnabled = false;
        Static.ACTIONS.clear();
    }

    // Starts the plug-in as the client does, with the given config items switched on
    private void start(String... enabled) throws Exception {
        injector = Guice.createInjector();
        for (String key : enabled) {
            injector.getInstance(ConfigManager.class).setConfiguration("squirewoodcutter", key, "true");
        }
        pluginManager = injector.getInstance(PluginManager.class);
        plugin = new SquireWoodcutterPlugin();
        pluginManager.startPlugin(plugin);
    }

    private List<String> tick() {
        int before = Static.ACTIONS.size();
        injector.getInstance(EventBus.class).post(new GameTick());
        return new ArrayList<>(Static.ACTIONS.subList(before, Static.ACTIONS.size()));
    }

    private static WorldPoint at(int dx, int dy) {
        return new WorldPoint(START.getX() + dx, START.getY() + dy, 0);
    }

    private static TileObject teakTree(int dx) {
        TileObject tree = new TileObject(9036, "Teak tree", at(dx, 0), 1, List.of("Chop down"));
        TileObjects.ALL.add(tree);
        return tree;
    }

    private static void carry(int count, int id, String name) {
        for (int i = 0; i < count; i++) {
            Inventory.ITEMS.add(new Item(id, name));
        }
    }

    @Test
    void startingAndStoppingWiresTheRun() throws Exception {
        start();
        List<OverlayPanel> overlays = injector.getInstance(OverlayManager.class).getOverlays();
        assertEquals(1, overlays.size());
        assertEquals(Players.local.getWorldArea(), plugin.getArea());
        teakTree(1);
        assertEquals(List.of("Chop down Teak tree at " + at(1, 0)), tick());

        SquireWoodcutterPlugin.squirrelCount = 3;
        SquireWoodcutterPlugin.birdNestCount = 2;
        pluginManager.stopPlugin(plugin);
        assertTrue(overlays.isEmpty());
        assertEquals(0, SquireWoodcutterPlugin.squirrelCount);
        assertEquals(0, SquireWoodcutterPlugin.birdNestCount);
        for (int i = 0; i < 6; i++) {
            assertEquals(List.of(), tick());
        }
    }

    @Test
    void overlayDrawsTheRuntimeUnlessPaintIsDisabled() throws Exception {
        start();
        OverlayPanel overlay = injector.getInstance(OverlayManager.class).getOverlays().get(0);
        Graphics2D graphics = mock(Graphics2D.class, RETURNS_DEEP_STUBS);
        assertNotNull(overlay.render(graphics));
        verify(graphics).drawString(matches("\\d\\d:\\d\\d:\\d\\d"), anyInt(), anyInt());

        plugin.setPaintDisabled(true);
        assertNull(overlay.render(graphics));
    }

    @Test
    void onlyWoodcuttingExperienceResetsTicksSinceXp() throws Exception {
        start();
        tick();
        tick();
        assertEquals(2, plugin.getTicksSinceXp());
        injector.getInstance(EventBus.class).post(new ExperienceGained(Skill.FLETCHING));
        assertEquals(2, plugin.getTicksSinceXp());
        injector.getInstance(EventBus.class).post(new ExperienceGained(Skill.WOODCUTTING));
        assertEquals(0, plugin.getTicksSinceXp());
    }

    @Test
    void choppingWalksBackToTheAreaThenChops() throws Exception {
        start();
        teakTree(1);
        Players.local.setWorldLocation(at(10, 0));
        assertEquals(List.of("walk to " + START), tick());
        assertEquals(List.of("Chop down Teak tree at " + at(1, 0)), tick());
    }

    @Test
    void fullInventoryIsDroppedOnlyWhenNotBanking() throws Exception {
        teakTree(1);
        carry(28, 6333, "Teak logs");
        start("bank");
        assertFalse(tick().contains("drop Teak logs"));

        start();
        assertEquals(List.of("drop Teak logs"), tick());
        assertTrue(Inventory.isEmpty());
    }

    @Test
    void bankingTripDepositsTheLogsAndClosesTheBank() throws Exception {
        carry(28, 6333, "Teak logs");
        start("bank");
        WorldPoint bank = new WorldPoint(3740, 3804, 0);
        assertEquals(List.of("walk to " + bank), tick());
        assertTrue(plugin.isActive());
        assertEquals(List.of("open bank"), tick());
        assertEquals(List.of("deposit all except [946, 6332, 233, 1939, 249, 251, 255]"), tick());
        assertTrue(Inventory.isEmpty());
        assertEquals(28, Bank.ITEMS.size());
        tick();
        assertFalse(plugin.isActive());
        assertEquals("close bank", tick().get(0));
        assertFalse(Bank.isOpen());
    }

    @Test
    void tickChoppingCleansAHerbOrCombinesBeforeTheChop() throws Exception {
        teakTree(1);
        carry(3, 6333, "Teak logs");
        carry(1, 199, "Grimy guam leaf");
        start("tickChop");
        assertEquals(List.of(" Grimy guam leaf"), tick());

        Inventory.ITEMS.removeIf(item -> item.getId() == 199);
        carry(1, 249, "Guam leaf");
        carry(1, 1939, "Swamp tar");
        carry(1, 233, "Pestle and mortar");
        assertEquals(List.of("use Guam leaf on Swamp tar", "Chop down Teak tree at " + at(1, 0)), tick());
    }

    @Test
    void fastChoppingCombinesAndStepsNextToTheTree() throws Exception {
        teakTree(2);
        carry(3, 6333, "Teak logs");
        carry(1, 946, "Knife");
        carry(1, 6332, "Mahogany logs");
        Movement.runEnabled = true;
        start("fastTickChop");
        assertEquals(List.of("drop Teak logs", "use Knife on Mahogany logs", "destination " + at(1, 0)), tick());

        // While the player moves no other task turns run on: fast chopping does it in the area
        carry(3, 6333, "Teak logs");
        Movement.runEnabled = false;
        Players.local.setMoving(true);
        tick(); // the step's sleep
        assertEquals(List.of("toggle run"), tick());
    }

    @Test
    void nestIsPickedUpWithinFiveTiles() throws Exception {
        TileItems.ALL.add(new TileItem("Bird nest", at(5, 0)));
        start("pickUpNest");
        assertEquals(List.of("null Bird nest at " + at(5, 0)), tick());

        TileItems.ALL.set(0, new TileItem("Bird nest", at(6, 0)));
        assertTrue(tick().stream().noneMatch(action -> action.contains("Bird nest")));
    }
}
