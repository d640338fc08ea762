/*
 * Exercises the LivroDTB singleton on the sample DAISY book, calling it the way the player does:
 * setNomeArquivo, then abrir, then positioning with setIndproxSentenca and voltaInicioParagrafo,
 * then pulling paragraphs with proximoTrecho. The book's saved context (contexto.ctl in the book
 * directory, resolved through Contexto) carries the reading position and bookmarks from one abrir
 * to the next, so tests delete it before and after. Tests that delete or edit book files work on a
 * copy in a temporary folder.
 */
package daisy;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import main.Contexto;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// LivroDTB com o livro de exemplo (src/test/resources/livro), chamado como o tocador o chama
public class LivroDTBTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LivroDTB livro = LivroDTB.instancia();
	private Contexto contexto = Contexto.instancia();

	private static File dirExemplo() throws Exception {
		// Finding the directory through the classpath resource makes it independent of the working
		// directory.
		return new File(LivroDTBTest.class.getResource("/livro/livro.opf").toURI()).getParentFile();
	}

	// abre o livro sem contexto salvo (posicao 0, sem marcadores)
	private void abre(File opf) throws Exception {
		livro.setNomeArquivo(opf.getPath());
		assertTrue(livro.abrir());
		// The first abrir is needed so getDirLivro can locate the context file; after deleting it,
		// the second abrir starts at position 0 with no bookmarks.
		new File(contexto.caminho(livro.getDirLivro() + "\\contexto.ctl")).delete();
		assertTrue(livro.abrir());
	}

	// nao deixa contexto nem marcadores para os outros testes
	@After
	public void apagaContexto() {
		// LivroDTB and Contexto are singletons, so without this the next abrir would restore this
		// test's position and bookmarks.
		new File(contexto.caminho(livro.getDirLivro() + "\\contexto.ctl")).delete();
	}

	private void abreExemplo() throws Exception {
		abre(new File(dirExemplo(), "livro.opf"));
	}

	// copia do livro de exemplo numa pasta temporaria
	private File copiaExemplo() throws Exception {
		// Working on a copy lets a test delete or rewrite files without touching the sample book.
		File dir = tmp.newFolder("livro");
		for (File f : dirExemplo().listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		return dir;
	}

	// como TocadorDaisy.tocaPosicao: carrega o paragrafo inteiro do PAR pos
	private List<RegTrechoLivro> posiciona(int pos) throws Exception {
		List<RegTrechoLivro> lista = new ArrayList<RegTrechoLivro>();
		livro.setIndproxSentenca(pos + 1);
		// Setting the next index to pos + 1 and stepping back to the start of that paragraph makes
		// proximoTrecho load the whole paragraph that holds pos, leaving the index just past it;
		// for example, pos 8 gives 9, which goes back to 7, and the list holds PARs 7 and 8.
		livro.voltaInicioParagrafo();
		assertTrue(livro.proximoTrecho(lista));
		return lista;
	}

	@Test
	public void abreLivroDeExemplo() throws Exception {
		abreExemplo();
		assertEquals("Livro de Exemplo", livro.getTitulo());
		assertEquals(Arrays.asList("Maria da Silva"), livro.getAutores());
		assertEquals(3, livro.getPaginas());
		assertEquals(4, livro.getTopicos());
		assertEquals(2, livro.getNivelMax());
		assertEquals(21, livro.getLisTodosPAR().size());
		assertTrue(livro.getAudioCompleto());
		assertEquals("0:00:03.100", livro.getTempoTotal());

		List<RegNavPoint> navs = livro.getListaNavPoint();
		List<RegPAR> pars = livro.getLisTodosPAR();
		int[] niveis = { 1, 2, 1, 2 };
		// For each navPoint, the index of the PAR its content points to.
		int[] conteudos = { 1, 6, 12, 15 };
		for (int i = 0; i < navs.size(); i++) {
			assertEquals(niveis[i], navs.get(i).getNivel());
			assertSame(pars.get(conteudos[i]), navs.get(i).getContent());
		}
		assertEquals("nav2", navs.get(2).getId());
		assertEquals(5, navs.get(2).getPlayOrder());
		assertEquals("Capítulo 2: O rio", navs.get(2).getTextoLabel());
		assertEquals("0:00:00.200", navs.get(2).getAudioLabel().getClipBegin());
		assertEquals(Arrays.asList(navs.get(3)), navs.get(2).getNavFilhos());
		assertSame(pars.get(11), livro.getListaPaginas().get(1).getContent());
		assertEquals("2", livro.getListaPaginas().get(1).getTextoLabel());

		// indices de pagina e navPoint espalhados pelos PARs seguintes
		assertEquals(0, pars.get(1).getPagina());
		// PAR 0 comes before the first navPoint's PAR 1, so it has no navPoint index.
		assertEquals(-1, pars.get(0).getIndLstNavPt());
		assertEquals(2, pars.get(11).getPagina());
		// PAR 11 lies between navPoint 1 (PAR 6) and navPoint 2 (PAR 12), so it carries index 1,
		// and it opens the page labelled 2.
		assertEquals(1, pars.get(11).getIndLstNavPt());
		assertEquals(3, pars.get(20).getPagina());
		assertEquals(3, pars.get(20).getIndLstNavPt());
	}

	@Test
	public void arquivoDeAudioFaltandoTiraAudioCompleto() throws Exception {
		File dir = copiaExemplo();
		// With audio2.mp3 gone, PAR 10 still has its file but PAR 11 does not, and
		// getAudioCompleto becomes false.
		new File(dir, "audio2.mp3").delete();
		abre(new File(dir, "livro.opf"));
		assertFalse(livro.getAudioCompleto());
		assertTrue(livro.getLisTodosPAR().get(10).getAudio().temArqAudio());
		assertFalse(livro.getLisTodosPAR().get(11).getAudio().temArqAudio());
	}

	@Test
	public void opfSemNcx() throws Exception {
		File dir = copiaExemplo();
		File opf = new File(dir, "livro.opf");
		String texto = new String(Files.readAllBytes(opf.toPath()), StandardCharsets.UTF_8);
		// Removing the NCX manifest item must make abrir throw DaisyFileException.
		texto = texto.replaceAll("<item id=\"ncx\"[^>]*>", "");
		Files.write(opf.toPath(), texto.getBytes(StandardCharsets.UTF_8));
		livro.setNomeArquivo(opf.getPath());
		try {
			livro.abrir();
			fail("abriu livro sem NCX");
		} catch (DaisyFileException e) {
			assertEquals("Daisy: Livro inv\u00e1lido, sem arquivo NCX!", e.getMessage());
		}
	}

	@Test
	public void proximoTrechoDevolveParagrafosECabecalhosSozinhos() throws Exception {
		abreExemplo();
		List<Integer> tamanhos = new ArrayList<Integer>();
		List<RegTrechoLivro> todos = new ArrayList<RegTrechoLivro>();
		List<RegTrechoLivro> lista = new ArrayList<RegTrechoLivro>();
		// Starting from position 0, each call loads one paragraph and the loop ends when
		// proximoTrecho returns false; clearing the list between calls makes each size count one
		// paragraph.
		while (livro.proximoTrecho(lista)) {
			tamanhos.add(lista.size());
			todos.addAll(lista);
			lista.clear();
		}
		// The sizes add up to 21, every PAR once; headings and page numbers come back as
		// single-item paragraphs.
		assertEquals(Arrays.asList(1, 1, 1, 3, 1, 2, 2, 1, 1, 2, 1, 3, 1, 1), tamanhos);
		assertEquals(21, todos.size());

		assertTrue(todos.get(0).isCabecalho());
		assertEquals("Livro de Exemplo", todos.get(0).getTexto());
		assertTrue(todos.get(6).isCabecalho());
		assertEquals(2, todos.get(6).getNivel());
		assertTrue(todos.get(2).isNumPagina());
		assertEquals("1", todos.get(2).getTexto());
		assertFalse(todos.get(3).isCabecalho());
		assertEquals("Ele morava perto do rio.", todos.get(4).getTexto());
		assertTrue(todos.get(9).isImagem());
		assertEquals("Pedro com a mochila nas costas", todos.get(9).getTexto());
		assertEquals("audio2.mp3", todos.get(20).getNomeArqAudio());
		assertEquals("0:00:01.800", todos.get(20).getInicioAudio());

		// bloco e parte que GeraHTML.expandeRaiz usa
		RegParteTexto s2 = todos.get(4).getRegParteTexto();
		assertEquals("p", s2.getNodeBloco().getNodeName());
		assertEquals("sent", s2.getNodeParte().getNodeName());
		assertEquals(1, s2.getNivel());
		RegParteTexto img = todos.get(9).getRegParteTexto();
		assertEquals("imggroup", img.getNodeBloco().getNodeName());
		assertEquals(2, img.getNivel());
		RegParteTexto p5 = todos.get(20).getRegParteTexto();
		// In the last PAR the block and the part are the same node.
		assertSame(p5.getNodeBloco(), p5.getNodeParte());
		assertEquals("No fim do dia, Pedro chegou à vila de Rio Claro.", p5.getTexto());
		// getParte returns the very object held by the fragment.
		assertSame(s2, livro.getParte(4));
	}

	@Test
	public void voltaParagrafo() throws Exception {
		abreExemplo();
		// lendo a figura (PARs 9-10): volta ao paragrafo anterior, p2 (PARs 7-8)
		livro.setIndproxSentenca(10);
		livro.voltaUmParagrafo();
		assertEquals(7, livro.getIndProxSentenca());
		// lendo o PAR 8: volta ao inicio do seu paragrafo
		livro.setIndproxSentenca(9);
		livro.voltaInicioParagrafo();
		assertEquals(7, livro.getIndProxSentenca());
		// o cabecalho anterior eh um paragrafo sozinho
		livro.setIndproxSentenca(8);
		livro.voltaUmParagrafo();
		assertEquals(6, livro.getIndProxSentenca());
	}

	@Test
	public void paginasENiveis() throws Exception {
		abreExemplo();
		assertEquals(1, livro.saltaNivel(true, 1));
		assertEquals(11, livro.getPosDiretoPag(1));
		assertEquals(0, livro.getPosDiretoPag(-1));
		assertEquals(20, livro.getPosDiretoPag(3));

		posiciona(3);
		// With PARs 3-5 read, the next index is 6; the next level-1 point is expected at PAR 12
		// and the next level-2 point at PAR 6.
		assertEquals(12, livro.saltaNivel(true, 1));
		assertEquals(6, livro.saltaNivel(true, 2));
		assertEquals(19, livro.getPosPulaPag(2));

		posiciona(17);
		assertEquals(12, livro.saltaNivel(false, 1));
		assertEquals(20, livro.saltaNivel(true, 1));

		posiciona(0);
		// Jumping back from the start must fail with ROT_BOOKBEGIN, and jumping forward from the
		// last PAR with ROT_BOOKEND.
		assertErro("ROT_BOOKBEGIN", () -> livro.saltaNivel(false, 1));
		assertErro("ROT_BOOKBEGIN", () -> livro.getPosPulaPag(-1));
		posiciona(20);
		assertErro("ROT_BOOKEND", () -> livro.saltaNivel(true, 1));
		assertErro("ROT_BOOKEND", () -> livro.getPosPulaPag(3));
	}

	private interface Salto {
		int executa() throws DaisyFileException;
	}

	/**
	 * Passes only if the call throws DaisyFileException whose message equals cod exactly.
	 */
	private void assertErro(String cod, Salto salto) {
		try {
			salto.executa();
			fail("sem erro " + cod);
		} catch (DaisyFileException e) {
			assertEquals(cod, e.getMessage());
		}
	}

	private int pesquisa(String texto, boolean sensivel, boolean frente, int pos) throws Exception {
		contexto.setPesqTexto(texto);
		contexto.setPesqSensivel(sensivel);
		contexto.setPesqFrente(frente);
		List<RegTrechoLivro> lista = posiciona(pos);
		// lugar (1..n) do PAR pos no paragrafo carregado
		int inicio = livro.getIndProxSentenca() - lista.size();
		return livro.pesquisarTexto(pos - inicio + 1);
	}

	@Test
	public void pesquisarTexto() throws Exception {
		abreExemplo();
		// The case-insensitive "RIO" first matches at PAR 4 ("rio"); the case-sensitive "Rio"
		// matches only "Rio Claro" at PAR 20.
		assertEquals(4, pesquisa("RIO", false, true, 0));
		assertEquals(20, pesquisa("Rio", true, true, 0));
		assertEquals(17, pesquisa("pedro", false, false, 20));
		// nao achou: a posicao de leitura fica como estava (paragrafo 3-5 lido)
		assertEquals(-1, pesquisa("jacaré", false, true, 3));
		assertEquals(6, livro.getIndProxSentenca());
	}

	@Test
	public void marcadorVoltaComAPosicaoDepoisDeAbrir() throws Exception {
		abreExemplo();
		posiciona(7);
		// Place 2 in the loaded paragraph of PARs 7-8 is PAR 8, which the bookmark's ordemPar
		// confirms.
		livro.incluiMarcador("Partida", "antes da viagem", 2, "");
		int posSalva = livro.indiceParAtual(2);

		// Reopening without deleting the context must bring back both the bookmark and the reading
		// position saved with it.
		livro.abrir();
		assertEquals(1, livro.getLisMarcadores().size());
		Marcador marca = livro.getLisMarcadores().get(0);
		assertEquals("Partida", marca.getNome());
		assertEquals("antes da viagem", marca.getComentario());
		assertEquals(8, marca.getOrdemPar());
		assertTrue(livro.getLisTodosPAR().get(8).temMarcador());
		assertEquals(posSalva, livro.getIndProxSentenca());
	}
}
