/*
 * Single-letter string codes for car body sides; as plain String constants they are compared with
 * equals and give no type checking.
 */
package com.obnolix.videocheck.tabletLR.firma;

public class CarSideEnum {
	public final static String Front = "F";
	public final static String Back = "B";
	public final static String Left = "L";
	public final static String Right = "R";
	public final static String Top = "T";
	public final static String Internal = "I";
}
