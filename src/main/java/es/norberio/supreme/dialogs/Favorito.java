package es.norberio.supreme.dialogs;

/**
 * One bookmark as stored in the Favoritos table; inicial is 1 for the start page.
 */
public class Favorito {
	private String nombre;
	private String url;
	private int inicial;

	public Favorito(String nombre, String url, int inicial) {
		this.nombre = nombre;
		this.url = url;
		this.inicial = inicial;
	}

	public String getNombre() {
		return nombre;
	}

	public String getUrl() {
		return url;
	}

	public boolean isInicial() {
		return inicial == 1;
	}
}
