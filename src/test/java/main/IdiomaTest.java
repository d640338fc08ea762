/*
 * Checks that getString translates a known key and returns unknown text, such as a finished
 * message, unchanged.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IdiomaTest {

	@Test
	public void codigoDaOTextoEMensagemComumVoltaIgual() {
		Idioma idioma = Idioma.instancia();
		assertEquals("Cancelar", idioma.getString("BT_CANCEL"));
		assertEquals("Arquivo não encontrado: livro.opf", idioma.getString("Arquivo não encontrado: livro.opf"));
	}
}
