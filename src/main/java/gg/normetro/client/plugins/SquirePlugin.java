package gg.normetro.client.plugins;

import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.TaskManager;

import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin
{
    @Getter
    private TaskManager manager;
    @Getter
    @Setter
    private boolean paintDisabled;

    // Guice injects this before the subclass's fields, so the manager exists when they are built.
    @Inject
    private void createManager(Injector injector, EventBus eventBus) {
        manager = new TaskManager(injector, eventBus);
    }

    protected abstract Class<?>[] tasks();

    protected abstract void onStart();

    protected abstract void onStop();

    @Override
    protected void startUp() {
        manager.start(tasks());
        onStart();
    }

    @Override
    protected void shutDown() {
        manager.stop();
        onStop();
    }

    public void forceStop() {
        shutDown();
    }
}
