/*
 * Holds the general browser settings: search engine code, eco mode, image loading, a protection
 * level, the Configuracion for new tabs and the ad-block flag. The constructor fills them all, and
 * setters change them later. getUrlMotorBusqueda turns the engine code into a search url prefix.
 */
package es.norberio.supreme;

public class ConfiGeneral {

	
	private String motorBusqueda;
	private boolean ecoActivado;
	private boolean cargarImagenes;
	private int proteccion;
	/**
	 * Nested per-browsing settings object; it is replaced as a whole through setConfiInicial.
	 */
	private Configuracion confiInicial;
	private boolean AdBlockActivado;
	
	public ConfiGeneral(String motorBusqueda,boolean ecoActivado,boolean cargarImagenes,int proteccion,Configuracion confiInicial,boolean AdBlockActivado) {
		this.motorBusqueda=motorBusqueda;
		this.ecoActivado=ecoActivado;
		this.cargarImagenes=cargarImagenes;
		this.proteccion=proteccion;
		this.confiInicial=confiInicial;
		this.AdBlockActivado=AdBlockActivado;
	}
	
	
	public boolean isAdBlockActivado() {
		return AdBlockActivado;
	}


	public void setAdBlockActivado(boolean adBlockActivado) {
		AdBlockActivado = adBlockActivado;
	}


	public Configuracion getConfiInicial() {
		return confiInicial;
	}



	public void setConfiInicial(Configuracion confiInicial) {
		this.confiInicial = confiInicial;
	}



	public int getProteccion() {
		return proteccion;
	}

	public void setProteccion(int proteccionActivado) {
		this.proteccion = proteccionActivado;
	}



	public String getMotorBusqueda() {
		return motorBusqueda;
	}

	public void setMotorBusqueda(String motorBusqueda) {
		this.motorBusqueda = motorBusqueda;
	}

	public boolean isEcoActivado() {
		return ecoActivado;
	}

	public void setEcoActivado(boolean ecoActivado) {
		this.ecoActivado = ecoActivado;
	}

	public boolean isCargarImagenes() {
		return cargarImagenes;
	}

	public void setCargarImagenes(boolean cargarImagenes) {
		this.cargarImagenes = cargarImagenes;
	}
	/**
	 * Maps "G", "Y" and "B" to Google, Yahoo and Bing search prefixes, each ending in an open
	 * query parameter. Any other code returns an empty string, and a null motorBusqueda throws
	 * NullPointerException.
	 */
	public String getUrlMotorBusqueda(){
		String url="";
		if(this.motorBusqueda.equals("G")){
			url="https://www.google.com/search?q=";
		}else{
			
			if(this.motorBusqueda.equals("Y")){
				url="https://search.yahoo.com/search?p=";
			}else{
				
				if(this.motorBusqueda.equals("B")){
					url = "https://www.bing.com/search?q=";
				}
			}
		}
		
		return url;
	}
	
	
}
