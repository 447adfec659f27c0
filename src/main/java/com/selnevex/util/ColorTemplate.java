/*
 * Provides static palettes of five colors each, built with Color.rgb, plus one fixed blue. Each
 * entry is a packed ARGB int with alpha 255, ready for drawing or chart APIs that take color ints.
 */
package com.selnevex.util;

import android.graphics.Color;

public class ColorTemplate {
	public static final int[] VORDIPLOM_COLORS = {
			Color.rgb(186, 226, 160), Color.rgb(250, 238, 150), Color.rgb(250, 206, 154),
			Color.rgb(168, 214, 232), Color.rgb(240, 160, 176)};
	public static final int[] JOYFUL_COLORS = {
			Color.rgb(224, 64, 112), Color.rgb(250, 170, 40), Color.rgb(246, 226, 60),
			Color.rgb(90, 196, 110), Color.rgb(60, 150, 220)};
	public static final int[] COLORFUL_COLORS = {
			Color.rgb(200, 40, 40), Color.rgb(240, 130, 20), Color.rgb(250, 210, 30),
			Color.rgb(40, 160, 70), Color.rgb(30, 100, 190)};
	public static final int[] LIBERTY_COLORS = {
			Color.rgb(210, 236, 232), Color.rgb(150, 206, 200), Color.rgb(110, 170, 176),
			Color.rgb(70, 130, 150), Color.rgb(40, 90, 110)};
	public static final int[] PASTEL_COLORS = {
			Color.rgb(70, 100, 150), Color.rgb(150, 70, 110), Color.rgb(110, 160, 100),
			Color.rgb(200, 160, 80), Color.rgb(130, 110, 180)};

	/**
	 * Builds the color again on each call. Color.rgb packs it with full alpha in front of the
	 * three given channels.
	 */
	public static int getHoloBlue() {
		return Color.rgb(30, 170, 220);
	}
}
