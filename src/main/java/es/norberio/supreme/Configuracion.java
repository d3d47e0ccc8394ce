/*
 * Holds the per-browsing settings: auto refresh and its interval, password saving, autocomplete,
 * history saving, private browsing and desktop site mode. The constructor fills them, and getters
 * and setters read or change them. No field is validated or derived from another.
 */
package es.norberio.supreme;

public class Configuracion {

	
	/**
	 * Seconds between reloads when auto_refresh is on; HiloAutoRefresh sleeps one second per unit,
	 * so 0 reloads without pause.
	 */
	private int tiempoAutoRefresh; 
	private boolean auto_refresh;
	private boolean guardarContras;
	private boolean autocompletar;
	private boolean guardarHistorial;
	private boolean navegacionPrivada;
	private boolean sitioEscritorio;
	
	
	/**
	 * Parameters start with sitioEscritorio, unlike the field order, so callers must pass desktop
	 * mode first and then the refresh interval before the refresh flag.
	 */
	public Configuracion(boolean sitioEscritorio,int tiempoAutoRefresh,boolean auto_refresh,boolean guardarContras,boolean autocompletar,boolean guardarHistorial,boolean navegacionPrivada) {
	this.tiempoAutoRefresh=tiempoAutoRefresh;
	this.auto_refresh=auto_refresh;
		this.guardarContras=guardarContras;
		this.autocompletar=autocompletar;
		this.guardarHistorial=guardarHistorial;
		this.navegacionPrivada=navegacionPrivada;
		this.sitioEscritorio=sitioEscritorio;
	}
	
	public int getTiempoAutoRefresh() {
		return tiempoAutoRefresh; 
	}
	/**
	 * No range check is made here. A negative value, like 0, makes HiloAutoRefresh skip its wait
	 * loop entirely.
	 */
	public void setTiempoAutoRefresh(int tiempoAutoRefresh) {
		this.tiempoAutoRefresh = tiempoAutoRefresh;
	}
	public boolean isAuto_refresh() {
		return auto_refresh;
	}
	public void setAuto_refresh(boolean auto_refresh) {
		this.auto_refresh = auto_refresh;
	}
	public boolean isGuardarContras() {
		return guardarContras;
	}
	public void setGuardarContras(boolean guardarContras) {
		this.guardarContras = guardarContras;
	}
	public boolean isAutocompletar() {
		return autocompletar;
	}
	public void setAutocompletar(boolean autocompletar) {
		this.autocompletar = autocompletar;
	}
	public boolean isGuardarHistorial() {
		return guardarHistorial;
	}
	public void setGuardarHistorial(boolean guardarHistorial) {
		this.guardarHistorial = guardarHistorial;
	}
	
	public boolean isNavegacionPrivada() {
		return navegacionPrivada;
	}

	public void setNavegacionPrivada(boolean navegacionPrivada) {
		this.navegacionPrivada = navegacionPrivada;
	}

	public boolean isSitioEscritorio() {
		return sitioEscritorio;
	}

	public void setSitioEscritorio(boolean sitioEscritorio) {
		this.sitioEscritorio = sitioEscritorio;
	}

	
	

	
	
}
