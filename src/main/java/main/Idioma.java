package main;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Textos da interface por código, lidos do bundle "idioma" em português do Brasil.
 */
public class Idioma {
	private static Idioma instancia;
	private ResourceBundle textos;

	private Idioma() {
		textos = ResourceBundle.getBundle("idioma", new Locale("pt", "BR"));
	}

	public static Idioma instancia() {
		if (instancia == null) instancia = new Idioma();
		return instancia;
	}

	// código sem entrada volta inalterado (mensagens que já são texto, nomes literais de teclas)
	public String getString(String cod) {
		try {
			return textos.getString(cod);
		} catch (MissingResourceException e) {
			return cod;
		}
	}
}
