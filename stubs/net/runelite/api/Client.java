// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

public class Client
{
    @Getter
    @Setter
    private int plane;
}
