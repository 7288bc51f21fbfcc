/*
 * Models a web-service reply: an error flag, a message, a data string, wet and dirty flags, and
 * optional signature and damage payloads. ParseJson fills it with Gson, which matches JSON keys to
 * field names exactly, capitals included, so renaming a field changes the key it reads.
 */
package com.obnolix.videocheck.tabletLR.firma;

import com.google.gson.Gson;

public class DFServiceResult {
	//Errore o no
	private boolean HasError=false;
	//Messaggio di errore o di successo
	private String Message="";
	//Dati
	private String Data="";
	//Bagnata o no
	private boolean Bagnata = true;
	//Sporca o no
	private boolean Sporca = true;
	//Firma
	private DFFirma Firma = null;
	//Danni
	private DFDanni Danni = null;
	
	public DFServiceResult() {
		super();
	}
	
	public boolean isHasError() {
		return HasError;
	}
	public void setHasError(boolean hasError) {
		HasError = hasError;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getData() {
		return Data;
	}
	public void setData(String data) {
		Data = data;
	}
	public DFDanni getDanni() {
		return Danni;
	}
	public void setDanni(DFDanni danni) {
		Danni = danni;
	}

	public DFFirma getFirma() {
		return Firma;
	}

	public void setFirma(DFFirma firma) {
		Firma = firma;
	}

	public boolean isBagnata() {
		return Bagnata;
	}

	public void setBagnata(boolean bagnata) {
		Bagnata = bagnata;
	}

	public boolean isSporca() {
		return Sporca;
	}

	public void setSporca(boolean sporca) {
		Sporca = sporca;
	}
	
	/**
	 * Keys missing from the JSON keep their initializer values because Gson uses the no-argument
	 * constructor, so Bagnata and Sporca default to true. Malformed text throws
	 * JsonSyntaxException, and a null input returns null.
	 */
	public static DFServiceResult ParseJson(String jsonText) {
		
			//Costruttore
			Gson gson = new Gson();		
			//Ritorno il tutto
			return gson.fromJson(jsonText, DFServiceResult.class);
	}
}
