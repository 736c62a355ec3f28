// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.client.plugins;

import com.google.inject.Injector;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.client.eventbus.EventBus;

/** Does the client's part of starting and stopping a plug-in. */
@Singleton
public class PluginManager
{
    private final Injector injector;
    private final EventBus eventBus;

    @Inject
    PluginManager(Injector injector, EventBus eventBus)
    {
        this.injector = injector;
        this.eventBus = eventBus;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void startPlugin(Plugin plugin) throws Exception
    {
        // The child injector binds the instance, so it injects its members, and uses the plug-in's @Provides methods.
        injector.createChildInjector(binder -> binder.bind((Class) plugin.getClass()).toInstance(plugin), plugin);
        // Here the plug-in is registered before startUp, so events posted during startUp reach it,
        // while RuneLite's manager runs startUp first and registers afterwards.
        eventBus.register(plugin);
        plugin.startUp();
    }

    public void stopPlugin(Plugin plugin) throws Exception
    {
        plugin.shutDown();
        eventBus.unregister(plugin);
    }
}
