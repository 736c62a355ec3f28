// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.runelite.client.ui;

import java.awt.Color;

public class ColorScheme
{
    public static final Color BRAND_ORANGE = new Color(220, 138, 0);
}
