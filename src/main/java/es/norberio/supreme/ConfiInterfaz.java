/*
 * Holds the interface settings: whether tab counts are shown and which side the floating button
 * sits on.
 */
package es.norberio.supreme;

public class ConfiInterfaz {

	private boolean mostrarNumeroPestanas;
	private int posicionBotonFlotante;
	/**
	 * Values for posicionBotonFlotante; neither the constructor nor the setter checks that a value
	 * is one of them.
	 */
	public final static int BOTON_IZDA=0,BOTON_DCHA=1;
	
	
	public ConfiInterfaz(boolean mostrarNumeroPestanas, int posicionBotonFlotante) {
		this.mostrarNumeroPestanas = mostrarNumeroPestanas;
		this.posicionBotonFlotante = posicionBotonFlotante;
	}


	public boolean isMostrarNumeroPestanas() {
		return mostrarNumeroPestanas;
	}


	public void setMostrarNumeroPestanas(boolean mostrarNumeroPestanas) {
		this.mostrarNumeroPestanas = mostrarNumeroPestanas;
	}


	public int getPosicionBotonFlotante() {
		return posicionBotonFlotante;
	}


	public void setPosicionBotonFlotante(int posicionBotonFlotante) {
		this.posicionBotonFlotante = posicionBotonFlotante;
	}
	
	
	
	
}
