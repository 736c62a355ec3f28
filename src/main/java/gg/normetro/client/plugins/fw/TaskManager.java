package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

public class TaskManager
{
    private final Injector injector;
    private final EventBus eventBus;
    private final List<Task> tasks = new ArrayList<>();
    private Task currentTask;
    private int sleepTicks;

    public TaskManager(Injector injector, EventBus eventBus) {
        this.injector = injector;
        this.eventBus = eventBus;
    }

    public void start(Class<?>[] taskClasses) {
        currentTask = null;
        Arrays.stream(taskClasses)
                .sorted(Comparator.comparingInt((Class<?> type) -> type.getAnnotation(TaskDesc.class).priority()).reversed())
                .forEach(type -> {
                    Task task = (Task) injector.getInstance(type);
                    task.manager = this;
                    tasks.add(task);
                    if (describe(task).register()) {
                        eventBus.register(task);
                    }
                });
        eventBus.register(this);
    }

    public void stop() {
        eventBus.unregister(this);
        tasks.forEach(eventBus::unregister);
        tasks.clear();
        sleepTicks = 0;
    }

    public String getCurrentTask() {
        return currentTask == null ? null : describe(currentTask).name();
    }

    void sleep(int ticks) {
        sleepTicks = ticks;
    }

    @Subscribe
    public void onGameTick(GameTick tick) {
        if (sleepTicks > 0) {
            sleepTicks--;
            return;
        }
        // By index: a task may stop the run, which empties the list.
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            if (task.run()) {
                currentTask = task;
                if (describe(task).blocking()) {
                    return;
                }
            }
        }
    }

    private static TaskDesc describe(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
