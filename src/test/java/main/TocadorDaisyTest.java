package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import audio.GerenteAudio;

import daisy.LivroDTB;
import daisy.Marcador;

import grafico.DlgIncluiMarcador;
import grafico.DlgPesquisarTexto;
import grafico.GerenteGUI;
import grafico.WndPrincipal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import renvaNix.VoxButton;
import renvaNix.VoxFileChooser;
import renvaNix.VoxList;
import renvaNix.VoxTextField;
import renvaNix.VoxWarning;
import renvaNix.VoxYesNoCancel;

/**
 * O tocador com o livro de exemplo, a fala pela síntese, que sem
 * servidor vai ao AudioMudo. O PAR lido é visto no contexto salvo do livro (parAtual).
 */
public class TocadorDaisyTest {

	private TocadorDaisy tocador = TocadorDaisy.instancia();
	private LivroDTB livro = LivroDTB.instancia();

	@Before
	public void preparaLivro() throws Exception {
		Contexto.instancia().setSomInterfGravado(false);
		velocidade(100);
		naEDT(() -> GerenteGUI.instancia());
		if (!opf().getPath().equals(livro.getNomeArquivo())) {
			abreLivro();
		}
		para();
	}

	@After
	public void para() throws Exception {
		// um diálogo fechado só para o áudio quando chegam seus eventos de foco: antes do próximo teste
		for (int i = 0; i < 50 && !naEDT(() -> janela().isFocused()); i++) {
			Thread.sleep(20);
		}
		naEDT(() -> tocador.pararLivro());
		GerenteAudio.instancia().abortaAudio();
	}

	@Test
	public void leituraContinuaSegueNoProximoParagrafo() throws Exception {
		naEDT(() -> tocador.tocaPosicao(3, false));
		// o botão de tocar: do parágrafo [3,4,5] ao cabeçalho [6] e ao parágrafo [7,8]
		naEDT(() -> tocador.reverteEstadoContinuo());
		esperaPar(7);
		String html = naEDT(() -> acha(janela(), JEditorPane.class).get(0).getText());
		assertTrue(html, html.contains("Certo dia, Pedro decidiu viajar."));
	}

	@Test
	public void modoParagrafoParaNoFimDoParagrafo() throws Exception {
		// parado, tocaPosicao lê só o parágrafo [16,17,18] e para no começo dele
		naEDT(() -> tocador.tocaPosicao(16, true));
		esperaPar(18);
		esperaPar(16);
		Thread.sleep(1500);
		assertEquals(16, parLido());
		assertTrue(naEDT(() -> WndPrincipal.btnPlay.isVisible()));
	}

	@Test
	public void saltosDeNivelEDePagina() throws Exception {
		naEDT(() -> WndPrincipal.cmbNivel.setSelectedIndex(1));
		try {
			// de [13,14] (capítulo 2), o próximo item de nível até 2 é "O barco", PAR 15
			assertEquals(15, salto(13, () -> tocador.saltaNivel(true)));
			// o PAR 13 está na página 2: a seguinte começa no PAR 19, a anterior no 2
			assertEquals(19, salto(13, () -> tocador.pulaPagina(true, false)));
			assertEquals(2, salto(13, () -> tocador.pulaPagina(false, false)));
			// no fim do livro o salto só fala "Fim do livro"
			assertEquals(20, salto(20, () -> tocador.saltaNivel(true)));
		} finally {
			naEDT(() -> WndPrincipal.cmbNivel.setSelectedIndex(0));
		}
	}

	@Test
	public void pesquisaAchaOuAvisaEFicaNoDialogo() throws Exception {
		Contexto.instancia().setPesqSensivel(false);
		Contexto.instancia().setPesqFrente(true);
		naEDT(() -> tocador.tocaPosicao(0, false));
		// achou: o diálogo fecha e a leitura vai ao primeiro "rio" depois do PAR 0
		DlgPesquisarTexto dlg = abre(() -> tocador.pesquisarTexto(), DlgPesquisarTexto.class);
		assertEquals(4, (int) naEDT(() -> {
			acha(dlg, VoxTextField.class).get(0).setText("rio");
			botao(dlg, "ok").doClick();
			return parSalvo();
		}));
		assertFalse(dlg.isDisplayable());

		// não achou: alerta, o diálogo fica e a posição não muda
		naEDT(() -> tocador.tocaPosicao(4, false));
		DlgPesquisarTexto dlg2 = abre(() -> tocador.pesquisarTexto(), DlgPesquisarTexto.class);
		naEDT(() -> acha(dlg2, VoxTextField.class).get(0).setText("xyzzy"));
		VoxWarning aviso = abre(() -> botao(dlg2, "ok").doClick(), VoxWarning.class);
		assertEquals(Idioma.instancia().getString("MSG_TEXTNOTFOUND"), aviso.getMensagem());
		naEDT(() -> botao(aviso, "ok").doClick());
		assertTrue(naEDT(() -> dlg2.isShowing()));
		assertEquals(4, parLido());
		naEDT(() -> botao(dlg2, "cancel").doClick());
	}

	@Test
	public void f3SegueDepoisDaUltimaOcorrenciaEAvisaNoFim() throws Exception {
		Contexto.instancia().setPesqTexto("barco");
		Contexto.instancia().setPesqSensivel(false);
		Contexto.instancia().setPesqFrente(true);
		naEDT(() -> tocador.tocaPosicao(0, false));
		// "barco": PAR 14, o último do parágrafo [13,14], que acaba e volta ao começo; 15; 16 em [16,17,18]
		naEDT(() -> tocador.pesquisarLivro(null));
		esperaPar(14);
		esperaPar(13);
		tecla(WndPrincipal.btnAbrir, KeyEvent.VK_F3);
		esperaPar(15);
		tecla(WndPrincipal.btnAbrir, KeyEvent.VK_F3);
		esperaPar(18);
		esperaPar(16);
		VoxWarning aviso = abre(() -> tocador.pesquisarLivro(null), VoxWarning.class);
		assertEquals(Idioma.instancia().getString("MSG_TEXTNOTFOUND"), aviso.getMensagem());
		naEDT(() -> botao(aviso, "ok").doClick());
	}

	@Test
	public void setasNoNivelSoEscolhemONivel() throws Exception {
		naEDT(() -> tocador.tocaPosicao(13, false));
		naEDT(() -> WndPrincipal.cmbNivel.requestFocus());
		try {
			// ↓ abre a lista, ↓ escolhe o 2; o parágrafo lido fica
			tecla(WndPrincipal.cmbNivel, KeyEvent.VK_DOWN);
			tecla(WndPrincipal.cmbNivel, KeyEvent.VK_DOWN);
			assertEquals(2, (int) naEDT(() -> GerenteGUI.instancia().getNivel()));
			assertEquals(13, parLido());
		} finally {
			naEDT(() -> WndPrincipal.cmbNivel.setSelectedIndex(0));
		}
	}

	@Test
	public void tabDoUltimoBotaoVoltaAoPrimeiro() throws Exception {
		// com o livro aberto, nada dentro do texto entra no caminho do Tab
		naEDT(() -> WndPrincipal.btnHelp.requestFocus());
		espera(() -> WndPrincipal.btnHelp.isFocusOwner());
		tecla(WndPrincipal.btnHelp, KeyEvent.VK_TAB);
		espera(() -> WndPrincipal.btnAbrir.isFocusOwner());
	}

	@Test
	public void marcadorFicaNoParLidoEALeituraContinua() throws Exception {
		// leitura lenta: o PAR 17 leva uns 6 s
		velocidade(0);
		naEDT(() -> {
			tocador.tocaPosicao(17, false);
			tocador.reverteEstadoContinuo();
		});
		DlgIncluiMarcador dlg = abre(() -> tocador.novoMarcador(), DlgIncluiMarcador.class);
		naEDT(() -> {
			acha(dlg, VoxTextField.class).get(0).setText("teste");
			botao(dlg, "ok").doClick();
		});
		Marcador marca = null;
		for (Marcador m : livro.getLisMarcadores()) {
			if (m.getNome().equals("teste")) marca = m;
		}
		try {
			assertSame(livro.getLisTodosPAR().get(17), marca.getReferencia());
			// fechado o diálogo, a leitura contínua retoma a mesma sentença
			esperaPar(17);
			assertTrue(naEDT(() -> WndPrincipal.btnStop.isVisible()));
		} finally {
			livro.removeMarcadorDaLista(marca);
			marca.getReferencia().setTemMarcador(false);
		}
	}

	@Test
	public void reabrirRetomaNoParSalvo() throws Exception {
		velocidade(0);
		naEDT(() -> tocador.tocaPosicao(13, false));
		abreLivro();
		assertEquals(13, parLido());
		assertTrue(naEDT(() -> janela().getTitle().endsWith("Livro de Exemplo")));
	}

	@Test
	public void fecharPerguntaComFocoNoNao() throws Exception {
		// Esc pergunta antes de sair; o foco começa no Não, e Não volta ao livro
		VoxYesNoCancel dlg = abre(() -> tocador.fecharTocador(), VoxYesNoCancel.class);
		VoxButton nao = botao(dlg, "nao");
		espera(() -> nao.isFocusOwner());
		naEDT(() -> nao.doClick());
		assertFalse(dlg.isDisplayable());
		assertTrue(livro.estaAberto());
	}

	//------------------------------------------------------------------ apoio

	static File opf() throws Exception {
		return new File(TocadorDaisyTest.class.getResource("/livro/livro.opf").toURI());
	}

	// na escolha do livro, Backspace volta à pasta de cima com os arquivos dela e sobe até as raízes,
	// onde ainda pode ser teclado e o caminho falado
	@Test
	public void escolhaDoLivroSobeComOsArquivosAteAsRaizes() throws Exception {
		File pasta = new File("target/livros").getAbsoluteFile();
		new File(pasta, "sub").mkdirs();
		new File(pasta, "outro.opf").createNewFile();
		Contexto.instancia().setDirUltimo(pasta.getPath());
		VoxFileChooser dlg = abre(() -> tocador.abrirLivro(), VoxFileChooser.class);
		VoxList pastas = acha(dlg, VoxList.class).get(0);
		VoxList arquivos = acha(dlg, VoxList.class).get(1);
		Runnable backspace = () -> dlg.keyPressed(new KeyEvent(pastas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b'));
		naEDT(() -> {
			pastas.setSelectedValue("sub", false);
			dlg.keyTyped(new KeyEvent(pastas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
			assertEquals(0, arquivos.getModel().getSize());
			backspace.run();
			assertEquals("outro.opf", arquivos.getModel().getElementAt(0));
			String acima = Idioma.instancia().getString("LBL_DIRACIMA");
			for (int i = 0; i < 20 && acima.equals(pastas.getModel().getElementAt(0)); i++) {
				backspace.run();
			}
			backspace.run();
			dlg.keyPressed(new KeyEvent(pastas, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, 'c'));
			assertEquals(File.listRoots()[0], pastas.getModel().getElementAt(0));
			dlg.keyPressed(new KeyEvent(pastas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE));
		});
	}

	/** Abre o livro de exemplo pelo VoxFileChooser, como o usuário; volta com ele sendo lido. */
	public static void abreLivro() throws Exception {
		Contexto.instancia().setDirUltimo(opf().getParent());
		VoxFileChooser dlg = abre(() -> TocadorDaisy.instancia().abrirLivro(), VoxFileChooser.class);
		naEDT(() -> {
			acha(dlg, VoxTextField.class).get(0).setText(opf().getName());
			botao(dlg, "ok").doClick();
			return null;
		});
		// abrir para a leitura e, aberto, lê em modo contínuo
		for (int i = 0; i < 100 && !naEDT(() -> WndPrincipal.btnStop.isVisible()); i++) {
			Thread.sleep(100);
		}
		assertTrue("livro não abriu", naEDT(() -> WndPrincipal.btnStop.isVisible()));
	}

	private static void velocidade(int v) {
		Contexto.instancia().setVelocidadeSint(v);
		GerenteAudio.instancia().setVelocidadeSint(v);
	}

	/** A tecla apertada e solta no componente, como vem do teclado. */
	private static void tecla(Component c, int codigo) throws Exception {
		naEDT(() -> {
			for (int tipo : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED }) {
				c.dispatchEvent(new KeyEvent(c, tipo, System.nanoTime(), 0, codigo, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	private static void espera(Callable<Boolean> condicao) throws Exception {
		for (int i = 0; i < 50 && !naEDT(condicao); i++) {
			Thread.sleep(100);
		}
		assertTrue(naEDT(condicao));
	}

	private int salto(int de, Runnable salto) throws Exception {
		return naEDT(() -> {
			tocador.tocaPosicao(de, false);
			salto.run();
			return parSalvo();
		});
	}

	/** O parAtual do contexto salvo; chamado na thread do Swing, que é quem o grava. */
	private int parSalvo() throws Exception {
		File f = new File(Contexto.instancia().caminho(livro.getDirLivro() + "\\contexto.ctl"));
		Matcher m = Pattern.compile("<parAtual>(\\d+)</parAtual>")
				.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	private int parLido() throws Exception {
		return naEDT(() -> parSalvo());
	}

	private void esperaPar(int par) throws Exception {
		for (int i = 0; i < 500 && parLido() != par; i++) {
			Thread.sleep(20);
		}
		assertEquals(par, parLido());
	}

	private static JFrame janela() {
		return (JFrame) WndPrincipal.btnAbrir.getTopLevelAncestor();
	}

	/** Abre (por invokeLater: um modal só volta quando fecha) e espera a janela aparecer. */
	static <T extends Window> T abre(Runnable abertura, Class<T> classe) throws Exception {
		SwingUtilities.invokeLater(abertura);
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (classe.isInstance(w) && w.isShowing()) return classe.cast(w);
			}
			Thread.sleep(100);
		}
		fail("não abriu: " + classe.getSimpleName());
		return null;
	}

	static <T extends Component> List<T> acha(Container raiz, Class<T> classe) {
		List<T> achados = new ArrayList<T>();
		for (Component c : raiz.getComponents()) {
			if (classe.isInstance(c)) achados.add(classe.cast(c));
			if (c instanceof Container) achados.addAll(acha((Container) c, classe));
		}
		return achados;
	}

	static VoxButton botao(Container raiz, String nome) {
		for (VoxButton b : acha(raiz, VoxButton.class)) {
			if (b.getNome().equals(nome)) return b;
		}
		throw new AssertionError("sem botão " + nome);
	}

	static void naEDT(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T naEDT(Callable<T> c) throws Exception {
		FutureTask<T> t = new FutureTask<T>(c);
		SwingUtilities.invokeAndWait(t);
		return t.get();
	}
}
