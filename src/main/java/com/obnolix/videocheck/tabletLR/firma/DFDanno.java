/*
 * One damage mark: a body side, a damage type, an x/y position and a UUID, all set by the
 * constructor and changeable through setters.
 */
package com.obnolix.videocheck.tabletLR.firma;

import java.util.UUID;

public class DFDanno {
	//lato carrozzeria 
	private String Lato;
	//tipo danno
	private String Tipo;
	//coordinate
	private double X;
	private double Y;
	//guid del danno
	private UUID GUID;
	
	//Costruttore
	public DFDanno(UUID guid,String tipo,String lato,double x,double y){
		// The constructor takes tipo before lato, both Strings, so swapped arguments still
		// compile; neither value is checked against a code set.
		this.setGUID(guid);
		this.setTipo(tipo);
		this.setLato(lato);
		this.setX(x);
		this.setY(y);
	}
	
	//Getter and setter
	public String getLato() {
		return Lato;
	}
	public void setLato(String lato) {
		Lato = lato;
	}
	public String getTipo() {
		return Tipo;
	}
	public void setTipo(String tipo) {
		Tipo = tipo;
	}
	public double getX() {
		return X;
	}
	public void setX(double x) {
		X = x;
	}
	public double getY() {
		return Y;
	}
	public void setY(double y) {
		Y = y;
	}

	public UUID getGUID() {
		return GUID;
	}

	public void setGUID(UUID gUID) {
		GUID = gUID;
	} 
}
