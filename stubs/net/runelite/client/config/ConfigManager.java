// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

@Singleton
public class ConfigManager
{
    /**
     * Values live only in this map and are never saved, unlike RuneLite's manager, which persists
     * them.
     */
    private final Map<String, String> values = new HashMap<>();

    public void setConfiguration(String group, String key, String value)
    {
        values.put(group + "." + key, value);
    }

    /** A proxy of the config interface: the value stored under an item's key, else the item's default. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Config> T getConfig(Class<T> type)
    {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
        {
            String value = values.get(group + "." + method.getAnnotation(ConfigItem.class).keyName());
            Class<?> returnType = method.getReturnType();
            if (value == null)
            {
                return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
                        .unreflectSpecial(method, type).bindTo(proxy).invoke();
            }
            if (returnType.isEnum())
            {
                return Enum.valueOf((Class<Enum>) returnType, value);
            }
            // Only enums and booleans are converted here, while RuneLite also parses ints, colors
            // and other types, so any other return type gets the raw string.
            return returnType == boolean.class ? (Object) Boolean.parseBoolean(value) : value;
        });
    }
}
