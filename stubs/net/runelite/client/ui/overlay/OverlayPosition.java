// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
    BOTTOM_LEFT
}
