/*
 * Editing modes as strings: NOTSET and CLEAR, plus four damage codes that repeat the values in
 * DamageTypeEnum.
 */
package com.obnolix.videocheck.tabletLR.firma;

public class DamageEditModeEnum {
	public final static String NotSet = "NOTSET";
	public final static String Cancella = "CLEAR";
	public final static String Ammaccatura = "C";
	public final static String Graffio = "B";
	public final static String Corrosione = "A";
	public final static String AltroDanno = "D";

}
