/*
 * Groups the damages recorded for one session together with dirty and wet flags and a brand
 * identifier. The session id can be given at construction or set later, and the damage array stays
 * null until setDanni is called.
 */
package com.obnolix.videocheck.tabletLR.firma;

public class DFDanni {
	//Sporco
	private Boolean Sporca = null;
	//Bagnato
	private Boolean Bagnata = null;
	//GUID di sessione
	private String IDSessione="";
	//Marca MEZZO
	private String IDMarca="";
	//Collezione danni
	private DFDanno[] Danni=null;
	
	public DFDanni() {
		super();
	}

	public DFDanni(String IDSessione) {
		super();
		this.setIDSessione(IDSessione);
	}

	/**
	 * Sporca and Bagnata are boxed, so each can be null (unset) as well as true or false; unboxing
	 * a null one into a boolean throws NullPointerException.
	 */
	public Boolean getSporca() {
		return Sporca;
	}

	public void setSporca(Boolean sporca) {
		Sporca = sporca;
	}

	public Boolean getBagnata() {
		return Bagnata;
	}

	public void setBagnata(Boolean bagnata) {
		Bagnata = bagnata;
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

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this object.
	 */
	public DFDanno[] getDanni() {
		return Danni;
	}

	public void setDanni(DFDanno[] danni) {
		Danni = danni;
	}
}
