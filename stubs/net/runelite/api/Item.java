// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.api;

import lombok.Value;
import net.unethicalite.client.Static;

@Value
public class Item
{
    int id;
    String name;

    public void useOn(Item other)
    {
        Static.act("use " + name + " on " + other.getName());
    }

    public void interact(String action)
    {
        Static.act(action + " " + name);
    }
}
