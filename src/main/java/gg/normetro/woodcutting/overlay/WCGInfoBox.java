/*
 * Draws a bottom-left overlay panel of run statistics: a title, time elapsed since the plugin's
 * start instant, a fixed label and value, the task manager's current task, the squirrel count,
 * squirrels per hour and the bird nest count. Every label and the title are read from a static
 * string table through indexes held in a static int table. The static initializer builds both
 * tables, and the int table must come first because string decoding and table sizing read it. The
 * constructor, run by injection, takes the plugin's TaskManager once, and render reads it on each
 * frame.
 */
package gg.normetro.woodcutting.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class WCGInfoBox extends OverlayPanel
{
	private final SquireWoodcutterPlugin plugin;
	private final SquireWoodcutterConfig config;

	private final TaskManager taskManager;

	/**
	 * Scales the count to one hour using milliseconds since the plugin started; for example, 30
	 * after 1,800,000 ms gives 30 * 3,600,000 / 1,800,000 = 60.
	 */
	public long perHour(final int amount) {
		final Duration elapsed = Duration.between(plugin.getStarted(), Instant.now());

		// Returns 0 when no time has passed, so the division below never runs with a zero
		// duration.
		if (elapsed.isZero())
			return 0;

		return (int) ((double) amount * Duration.ofHours(1).toMillis() / elapsed.toMillis());
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		// Returning null skips drawing the panel entirely for this frame.
		if (plugin.isPaintDisabled()) {
			return null;
		}

		final Duration duration = Duration.between(plugin.getStarted(), Instant.now());

		// ints[0] is 10, giving a 10-pixel border on every side.
		panelComponent.setBorder(new Rectangle(ints[0], ints[0], ints[0], ints[0]));
		panelComponent.getChildren().add(TitleComponent.builder()
				.color(ColorScheme.BRAND_ORANGE)
				.text(strings[ints[1]])
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[ints[2]])
				.right(Time.format(duration))
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[ints[3]])
				.right(strings[ints[4]])
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[ints[5]])
				.right(taskManager.getCurrentTask())
				.build());

			panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[ints[6]])
				.right(SquireWoodcutterPlugin.squirrelCount + "")
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[ints[7]])
				.right(perHour(SquireWoodcutterPlugin.squirrelCount) + "")
				.build());

		panelComponent.getChildren().add(LineComponent.builder()
				.left(strings[ints[8]])
				.right(SquireWoodcutterPlugin.birdNestCount + "")
				.build());

		// Width is ints[9] + ints[10] = 258 + 20 = 278, and height is ints[1] = 0.
		panelComponent.setPreferredSize(new Dimension(
				ints[9] + ints[10],
			ints[1]));

		return super.render(graphics);
	}

	@Inject
  private WCGInfoBox(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config)
  {
    this.plugin = plugin;
    this.config = config;

		// Captured once here, so the render method always reads the manager the plugin held at
		// construction.
		taskManager = plugin.getManager();

    setPosition(OverlayPosition.BOTTOM_LEFT);
  }

	// Lookup tables are filled once when the class loads.
	static {
		initIntTable();
		initStringTable();
	}

	private static String[] strings;

	private static int ints[];

	private static void initIntTable() {
		ints = new int[12];
		ints[0] = 10;
		ints[1] = 0;
		ints[2] = " ".length();
		ints[3] = "  ".length();
		ints[4] = "   ".length();
		ints[5] = 4;
		ints[6] = 5;
		ints[7] = 6;
		ints[8] = 7;
		ints[9] = 258;
		ints[10] = 20;
		ints[11] = 8;
	}

	private final static boolean isLess(int i, int e) {
		return i < e;
	}

/**
 * Base64-decodes the input, then XORs each character with the key character at position c modulo
 * key length; with a 3-character key, the fifth character uses key[1].
 */
private static String xorDecode(final String s, final String sKey) {
final String s2 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
final StringBuilder result = new StringBuilder();
final char[] key = sKey.toCharArray();
int c = ints[1];
final char[] value;
for (int sLen = (value = s2.toCharArray()).length, i = ints[1]; isLess(i, sLen); ++i) {
		final char character = value[i];
		result.append((char)(character ^ key[c % key.length]));
			"".length();
			++c;
}
		return String.valueOf(result);
}

/**
 * Hashes the key text to build the secret key, then decrypts the Base64 input; mode ints[3] is 2,
 * which is Cipher.DECRYPT_MODE.
 */
private final static String aesDecode(final String s, final String sKey) {
		String s2 = null;
		try {
			final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(sKey.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(ints[3], key);
			s2 = new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
				ex.printStackTrace();
				s2 = null;
		}
		return s2;
}

private static void initStringTable() {
		// ints[11] is 8, one slot for each index 0 through 7 used below.
		strings = new String[ints[11]];
		strings[ints[1]] = aesDecode("", "");
		strings[ints[2]] = aesDecode("", "");
		strings[ints[3]] = aesDecode("", "");
		strings[ints[4]] = aesDecode("", "");
		strings[ints[5]] = xorDecode("", "");
		strings[ints[6]] = xorDecode("", "");
		strings[ints[7]] = aesDecode("", "");
		strings[ints[8]] = xorDecode("", "");
}
}
