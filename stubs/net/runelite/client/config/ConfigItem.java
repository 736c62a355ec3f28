// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.client.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Has only a key and a name, while RuneLite's annotation also has a description, position and
 * section.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConfigItem
{
    String keyName();

    String name();
}
