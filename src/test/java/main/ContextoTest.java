/*
 * Checks the shared Contexto settings through four tests. They cover path normalisation to the
 * platform separator, settings that survive a fresh load, a local DTD file for each declared DTD
 * id, and shortcut actions that resolve to TocadorDaisy methods. The persistence test writes the
 * real saved configuration and restores it in its finally block.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import dorteLor.Atalho;
import dorteLor.GerenteAtalhos;

public class ContextoTest {
	private static final String S = File.separator;

	@Test
	public void caminhoComOsDoisSeparadores() {
		Contexto ctx = Contexto.instancia();
		// Both '/' and '\' become File.separator.
		assertEquals("dir" + S + "livro" + S + "contexto.ctl", ctx.caminho("dir/livro\\contexto.ctl"));
		assertEquals("a" + S + "b" + S, ctx.extraiCaminho("a\\b/livro.opf"));
		// A bare file name has no directory part, so extraiCaminho gives the empty string.
		assertEquals("", ctx.extraiCaminho("livro.opf"));
	}

	@Test
	public void configuracaoGravadaVoltaNaLeitura() {
		Contexto ctx = new Contexto();
		int volume = ctx.getVolume();
		String dir = ctx.getDirUltimo();
		// Always differs from the current value (37, or 38 when it is already 37), so the reread
		// check cannot pass by chance.
		ctx.setVolume(volume == 37 ? 38 : 37);
		ctx.setDirUltimo("/livros/ultimo");
		ctx.salvar();
		try {
			Contexto relido = new Contexto();
			assertEquals(volume == 37 ? 38 : 37, relido.getVolume());
			assertEquals("/livros/ultimo", relido.getDirUltimo());
		} finally {
			// Puts back the values read at the start and saves them even if an assertion failed.
			ctx.setVolume(volume);
			ctx.setDirUltimo(dir);
			ctx.salvar();
		}
	}

	// o livro só abre sem rede se houver DTD local para cada DTD declarado
	@Test
	public void dtdsLocaisExistem() {
		Contexto ctx = Contexto.instancia();
		String[] ids = { "http://www.daisy.org/z3986/2005/dtbook-2005-3.dtd",
				"http://www.daisy.org/z3986/2005/ncx-2005-1.dtd",
				"http://www.daisy.org/z3986/2005/dtbsmil-2005-2.dtd",
				"http://openebook.org/dtds/oeb-1.2/oebpkg12.dtd" };
		for (String id : ids)
			assertTrue(id, new File(ctx.getNomaArqDTD(id)).isFile());
	}

	// o diálogo de atalhos chama por reflexão o método nomeado em acao
	@Test
	public void acoesDosAtalhosSaoMetodosDoTocador() throws Exception {
		int comAcao = 0;
		for (Atalho atalho : new GerenteAtalhos().atalhos()) {
			if (atalho.getNomeAcao().isEmpty()) continue;
			// getMethod throws NoSuchMethodException, failing the test, unless a public
			// no-argument method has that exact name.
			TocadorDaisy.class.getMethod(atalho.getNomeAcao());
			comAcao++;
		}
		// Requiring more than ten stops an empty or nearly empty shortcut list from passing.
		assertTrue(comAcao > 10);
	}
}
