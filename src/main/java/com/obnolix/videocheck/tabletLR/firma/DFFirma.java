/*
 * Carries a signature for one session: a brand identifier, five clause flags, and the signature
 * drawn as an array of DFLinea segments. The only constructor requires the session id, so there is
 * no no-argument constructor. The brand id starts as an empty string, every clause starts false,
 * and the stroke array stays null until setFirma is called.
 */
package com.obnolix.videocheck.tabletLR.firma;

public class DFFirma {
	//GUID di sessione
	private String IDSessione="";
	//Marca MEZZO
	private String IDMarca="";
	//Clausole
	private boolean Clausola1=false;
	private boolean Clausola2=false;
	private boolean Clausola3=false;
	private boolean Clausola4=false;
	private boolean Clausola5=false;
	//Array di linee per la firma
	private DFLinea[] Firma=null;
	
	public DFFirma(String IDSessione) {
		super();
		this.setIDSessione(IDSessione);
	}
	
	public String getIDSessione() {
		return IDSessione;
	}
	public void setIDSessione(String iDSessione) {
		IDSessione = iDSessione;
	}
	public String getIDMarca() {
		return IDMarca;
	}
	public void setIDMarca(String iDMarca) {
		IDMarca = iDMarca;
	}
	
	public boolean isClausola1() {
		return Clausola1;
	}
	public void setClausola1(boolean clausola1) {
		Clausola1 = clausola1;
	}
	public boolean isClausola2() {
		return Clausola2;
	}
	public void setClausola2(boolean clausola2) {
		Clausola2 = clausola2;
	}
	public boolean isClausola3() {
		return Clausola3;
	}
	public void setClausola3(boolean clausola3) {
		Clausola3 = clausola3;
	}
	public boolean isClausola4() {
		return Clausola4;
	}
	public void setClausola4(boolean clausola4) {
		Clausola4 = clausola4;
	}
	public boolean isClausola5() {
		return Clausola5;
	}
	public void setClausola5(boolean clausola5) {
		Clausola5 = clausola5;
	}
	public DFLinea[] getFirma() {
		return Firma;
	}
	/**
	 * Stores the array as given, without copying, so the caller and this object share it.
	 */
	public void setFirma(DFLinea[] firma) {
		Firma = firma;
	}
}
