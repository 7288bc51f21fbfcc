/*
 * One straight segment of a drawn signature, running from (FromX, FromY) to (ToX, ToY); the
 * no-argument constructor leaves all four at 0.0, which is a zero-length segment at the origin.
 */
package com.obnolix.videocheck.tabletLR.firma;

public class DFLinea {
	//Coordinate
	private double FromX=0.0;
	private double FromY=0.0;
	private double ToX=0.0;
	private double ToY=0.0;
	
	public DFLinea() {
		super();
	}
	
	/**
	 * Arguments give the start point and then the end point, with x before y; no unit or range is
	 * enforced.
	 */
	public DFLinea(double fromX, double fromY, double toX, double toY) {
		super();
		this.setFromX(fromX);
		this.setFromY(fromY);
		this.setToX(toX);
		this.setToY(toY);
	}

	public double getFromX() {
		return FromX;
	}
	public void setFromX(double fromX) {
		FromX = fromX;
	}
	public double getFromY() {
		return FromY;
	}
	public void setFromY(double fromY) {
		FromY = fromY;
	}
	public double getToX() {
		return ToX;
	}
	public void setToX(double toX) {
		ToX = toX;
	}
	public double getToY() {
		return ToY;
	}
	public void setToY(double toY) {
		ToY = toY;
	}
}
