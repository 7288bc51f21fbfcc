/*
 * Single-letter damage type codes, the same four values that DamageEditModeEnum uses for its
 * damage modes.
 */
package com.obnolix.videocheck.tabletLR.firma;

public class DamageTypeEnum {
	public final static String Ammaccatura = "C";
	public final static String Graffio = "B";
	public final static String Corrosione = "A";
	public final static String AltroDanno = "D";
}
