/*
 * Builds one round for a level: a list of palette colours the player cycles through, a target
 * taken from the list's second half, and a time limit in seconds. Higher levels give more choices
 * and shorter rounds. Callers show getCurrentColor(), step with nextChoice() and test isMatch().
 */
package com.lordaro.coolor.game;

import java.util.ArrayList;
import java.util.List;

public class ColorRound {
	// A palette of colors to pick the choices from (packed 0xRRGGBB values)
	private static RgbColor[] PALETTE = {
		RgbColor.fromPacked(16508501),
		RgbColor.fromPacked(4699092),
		RgbColor.fromPacked(5462703),
		RgbColor.fromPacked(475664),
		RgbColor.fromPacked(4393051),
		RgbColor.fromPacked(297954),
		RgbColor.fromPacked(14956555),
		RgbColor.fromPacked(2278393),
		RgbColor.fromPacked(2778479),
		RgbColor.fromPacked(14823353),
		RgbColor.fromPacked(4610959),
		RgbColor.fromPacked(10095085),
		RgbColor.fromPacked(1282999),
		RgbColor.fromPacked(8520782),
		RgbColor.fromPacked(7241124),
		RgbColor.fromPacked(8571850),
		RgbColor.fromPacked(16629109),
		RgbColor.fromPacked(14863209),
		RgbColor.fromPacked(1180225),
		RgbColor.fromPacked(15293797),
		RgbColor.fromPacked(8663302),
		RgbColor.fromPacked(6766007),
		RgbColor.fromPacked(5368769),
		RgbColor.fromPacked(10882623),
		RgbColor.fromPacked(12123531),
		RgbColor.fromPacked(425632),
		RgbColor.fromPacked(15951065),
		RgbColor.fromPacked(8129316),
		RgbColor.fromPacked(15488359),
		RgbColor.fromPacked(4385532),
		RgbColor.fromPacked(12793355),
		RgbColor.fromPacked(15303847),
		RgbColor.fromPacked(6657690),
		RgbColor.fromPacked(140320),
		RgbColor.fromPacked(2002647),
		RgbColor.fromPacked(6689353),
		RgbColor.fromPacked(2337200),
		RgbColor.fromPacked(16230734),
		RgbColor.fromPacked(11242483),
		RgbColor.fromPacked(3685788),
		RgbColor.fromPacked(16288875),
		RgbColor.fromPacked(5627082),
		RgbColor.fromPacked(11297270),
		RgbColor.fromPacked(10394801),
		RgbColor.fromPacked(9877441),
		RgbColor.fromPacked(5836490),
		RgbColor.fromPacked(12462387),
		RgbColor.fromPacked(1818278),
		RgbColor.fromPacked(2463840),
		RgbColor.fromPacked(5606026),
		RgbColor.fromPacked(14554909),
		RgbColor.fromPacked(7331822),
		RgbColor.fromPacked(13377436),
		RgbColor.fromPacked(8499129),
		RgbColor.fromPacked(13605750),
		RgbColor.fromPacked(3877530),
		RgbColor.fromPacked(14255564),
		RgbColor.fromPacked(9858940),
		RgbColor.fromPacked(7049370),
		RgbColor.fromPacked(5200787),
		RgbColor.fromPacked(2192294),
		RgbColor.fromPacked(16762734),
		RgbColor.fromPacked(14956555),
		RgbColor.fromPacked(9810654),
		RgbColor.fromPacked(9276291),
		RgbColor.fromPacked(10240063),
		RgbColor.fromPacked(12153681),
		RgbColor.fromPacked(9807069),
		RgbColor.fromPacked(11080758),
		RgbColor.fromPacked(3907064),
		RgbColor.fromPacked(3553608),
		RgbColor.fromPacked(12883584),
		RgbColor.fromPacked(11405167),
		RgbColor.fromPacked(16346462),
		RgbColor.fromPacked(12945311),
		RgbColor.fromPacked(16422413),
		RgbColor.fromPacked(12562068),
		RgbColor.fromPacked(15138888),
		RgbColor.fromPacked(2236441),
		RgbColor.fromPacked(9165468)
	};

	private int level = 0;
	private int duration;
	private List<RgbColor> choices;
	private RgbColor target;
	private int choiceIndex = 0;

	/**
	 * Integer division sets the sizes. At level 0, 525 / 25 = 21 gives 24 - 21 = 3, doubled to 6
	 * choices, and 36 / 4 = 9 gives (3 + 9) * 4 = 48 seconds. At level 5 the same steps give 14
	 * choices and 28 seconds. At high levels this tends to 48 choices and 12 seconds.
	 */
	public ColorRound(int level) {
		this.level = level;
		// more choices as the level grows
		int numChoices = 24 - (525 / (level + 1 + 24));
		// make even!
		numChoices = Math.round(numChoices) * 2;

		// shorter rounds as the level grows
		duration = Math.round(3 + (36 / (level + 4))) * 4;

		choices = new ArrayList<RgbColor>(numChoices);
		int pick = (int)Math.floor(Math.random() * PALETTE.length);
		choices.add(PALETTE[pick]);

		// Generate distinct choices
		int i = choices.size();
		// A pick is accepted only if it is more than 0.3 from the first colour and more than 0.01
		// from the last one added. So neighbours differ, but a colour may still repeat further on;
		// rejected picks just draw again.
		while (i < numChoices) {
			pick = (int)Math.floor(Math.random() * PALETTE.length);
			RgbColor color = PALETTE[pick];
			if (RgbColor.distance(color, choices.get(0)) > 0.3) {
				// ...try to avoid distance less than X to the first generated color
				if (RgbColor.distance(color, choices.get(i - 1)) > 0.01) {
					// ...and also colors very similar to the previous one
					choices.add(color);
					i++;
				}
			}
		}

		// Pick the target from the second half of the list
		target = choices.get(numChoices / 2 +
				(int)Math.floor(numChoices * (Math.random() * 0.5)));

		// The target index is numChoices / 2 + floor(numChoices * r * 0.5) with r in [0, 1). With
		// 6 choices that is 3, 4 or 5, always in range, while the cursor starts at 0 in the first
		// half.
		choiceIndex = 0;
	}

	public int getDuration() {
		return duration;
	}

	public int getLevel() { return level; }

	public int getCurrentColor() {
		return choices.get(choiceIndex).getPacked();
	}

	public int getTargetColor() {
		return target.getPacked();
	}

	/**
	 * Compares colour values, not positions, so any choice with the target's colour counts as a
	 * match.
	 */
	public boolean isMatch() {
		return getCurrentColor() == getTargetColor();
	}

	/**
	 * Wraps from the last choice back to the first.
	 */
	public void nextChoice() {
		choiceIndex = (choiceIndex + 1) % choices.size();
	}
}
