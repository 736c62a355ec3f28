// Stand-in for the game client (not the real client): a plain world that this plug-in's code runs in.
package net.unethicalite.api.commons;

import java.time.Duration;

public class Time
{
    public static String format(Duration duration)
    {
        return String.format("%02d:%02d:%02d", duration.toHours(), duration.toMinutesPart(), duration.toSecondsPart());
    }
}
