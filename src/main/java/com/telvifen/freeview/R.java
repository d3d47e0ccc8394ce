package com.telvifen.freeview;

public final class R {
	public static final class string {
        /**  Variable por defecto que contiene el nombre de la apliación en el fichero strings  */
    	public static final int app_name=0x7f070015;
    }
}
