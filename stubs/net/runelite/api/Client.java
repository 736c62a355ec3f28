// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.api;

import lombok.Getter;

public class Client
{
    @Getter
    private int plane;
}
