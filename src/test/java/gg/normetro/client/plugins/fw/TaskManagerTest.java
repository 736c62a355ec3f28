package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.client.plugins.SquirePlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TaskManagerTest
{
    private static final List<String> ran = new ArrayList<>();
    private static boolean blockingActs;
    private static int sleepTicks;

    private final Injector injector = Guice.createInjector();
    private final EventBus eventBus = injector.getInstance(EventBus.class);
    private final TestPlugin plugin = new TestPlugin();

    public static class TestPlugin extends SquirePlugin
    {
        @Override
        protected Class<?>[] tasks() {
            return new Class<?>[] {Low.class, Blocking.class, High.class};
        }

        @Override
        protected void onStart() {
        }

        @Override
        protected void onStop() {
        }
    }

    @TaskDesc(name = "Low", priority = 1)
    public static class Low extends Task
    {
        @Override
        public boolean run() {
            ran.add("Low");
            return true;
        }
    }

    @TaskDesc(name = "Blocking", priority = 50, blocking = true)
    public static class Blocking extends Task
    {
        @Override
        public boolean run() {
            ran.add("Blocking");
            return blockingActs;
        }
    }

    @TaskDesc(name = "High", priority = 100, register = true)
    public static class High extends Task
    {
        @Override
        public boolean run() {
            ran.add("High");
            if (sleepTicks > 0) {
                sleep(sleepTicks);
            }
            return true;
        }

        @Subscribe
        public void onChatMessage(ChatMessage message) {
            ran.add("chat");
        }
    }

    @BeforeEach
    void start() throws Exception {
        ran.clear();
        blockingActs = false;
        sleepTicks = 0;
        injector.getInstance(PluginManager.class).startPlugin(plugin);
    }

    private List<String> tick() {
        ran.clear();
        eventBus.post(new GameTick());
        return new ArrayList<>(ran);
    }

    @Test
    void tasksRunByPriorityAndOnlyABlockingTaskThatActsEndsTheRound() {
        assertEquals(List.of("High", "Blocking", "Low"), tick());
        assertEquals("Low", plugin.getManager().getCurrentTask());

        blockingActs = true;
        assertEquals(List.of("High", "Blocking"), tick());
        assertEquals("Blocking", plugin.getManager().getCurrentTask());
    }

    @Test
    void sleepSkipsTheNextTicks() {
        sleepTicks = 2;
        assertEquals(List.of("High", "Blocking", "Low"), tick());
        sleepTicks = 0;
        assertEquals(List.of(), tick());
        assertEquals(List.of(), tick());
        assertEquals(List.of("High", "Blocking", "Low"), tick());
    }

    @Test
    void registeredTasksGetEventsWhileRunning() throws Exception {
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "hello"));
        assertEquals(List.of("chat"), ran);

        injector.getInstance(PluginManager.class).stopPlugin(plugin);
        ran.clear();
        eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "hello"));
        eventBus.post(new GameTick());
        assertEquals(List.of(), ran);
    }
}
