/*
 * Holds one server configuration record as mutable strings plus a numeric id: addresses for
 * several user interfaces, two web-service endpoints each with its own port, a base address, a
 * system label, a code and a note. Every getter returns its field as stored and every setter
 * overwrites it with no validation, so ports stay text and a field never set reads as null, or 0
 * for id.
 */
package com.obnolix.videocheck.tabletLR.bean;

public class ServerDMS {
	private String UrlUIEcheck;
	private String UrlUIEcheckRocketWeb;
	private String UrlPrivato;
	private String UrlUIEcheckPhone;
	private String UrlWSeDms;
	private String PortaWSeDms;
	private String UrlWSeCat;
	private String PortaWSeCat;
	private String UrlBase;
	/**
	 * Inside this class the field name System takes precedence over java.lang.System, so an
	 * expression such as System.out here would resolve against this String field; write
	 * java.lang.System in full to reach the standard class.
	 */
	private String System;
	private int id;
	private String Code;
	private String Note;

    public String getUrlUIEcheckRocketWeb() {
        return UrlUIEcheckRocketWeb;
    }

    public void setUrlUIEcheckRocketWeb(String urlUIEcheckRocketWeb) {
        UrlUIEcheckRocketWeb = urlUIEcheckRocketWeb;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSystem() {
		return System;
	}
	public void setSystem(String system) {
		System = system;
	}
	public String getUrlBase() {
		return UrlBase;
	}
	public void setUrlBase(String urlBase) {
		UrlBase = urlBase;
	}
	public String getUrlPrivato() {
		return UrlPrivato;
	}
	public void setUrlPrivato(String urlPrivato) {
		UrlPrivato = urlPrivato;
	}
	public String getPortaWSeCat() {
		return PortaWSeCat;
	}
	public void setPortaWSeCat(String portaWSeCat) {
		PortaWSeCat = portaWSeCat;
	}
	public String getUrlWSeCat() {
		return UrlWSeCat;
	}
	public void setUrlWSeCat(String urlWSeCat) {
		UrlWSeCat = urlWSeCat;
	}
	public String getPortaWSeDms() {
		return PortaWSeDms;
	}
	public void setPortaWSeDms(String portaWSeDms) {
		PortaWSeDms = portaWSeDms;
	}
	public String getUrlWSeDms() {
		return UrlWSeDms;
	}
	public void setUrlWSeDms(String urlWSeDms) {
		UrlWSeDms = urlWSeDms;
	}
	public String getUrlUIEcheckPhone() {
		return UrlUIEcheckPhone;
	}
	public void setUrlUIEcheckPhone(String urlUIEcheckPhone) {
		UrlUIEcheckPhone = urlUIEcheckPhone;
	}
	public String getUrlUIEcheck() {
		return UrlUIEcheck;
	}
	public void setUrlUIEcheck(String urlUIEcheck) {
		UrlUIEcheck = urlUIEcheck;
	}
	
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}
 
}
