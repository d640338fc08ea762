package grafico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.CSS;

import daisy.LivroDTB;

import main.Contexto;
import main.TocadorDaisy;

import org.junit.Test;

import renvaNix.VoxButton;
import renvaNix.VoxCheckBox;
import renvaNix.VoxCombo;
import renvaNix.VoxList;
import renvaNix.VoxSlider;
import renvaNix.VoxTextArea;
import renvaNix.VoxTextField;
import renvaNix.VoxWarning;

/**
 * Os diálogos abertos como o programa os abre (o construtor modal na thread do Swing), dirigidos
 * pelos controles achados na árvore de componentes.
 */
public class DialogosTest {

	/** O livro de exemplo aberto, o tocador parado (um salto lê só o parágrafo), fala pela síntese. */
	private static void abreLivro() throws Exception {
		naEDT(() -> TocadorDaisy.instancia().pararLivro());
		Contexto.instancia().setSomInterfGravado(false);
		LivroDTB livro = LivroDTB.instancia();
		livro.setNomeArquivo(new File(DialogosTest.class.getResource("/livro/livro.opf").toURI()).getPath());
		assertTrue(livro.abrir());
		naEDT(() -> TocadorDaisy.instancia().tocaPosicao(0, false));
	}

	/** O PAR lido, do contexto salvo do livro, quando para de mudar. */
	private static int parLido() throws Exception {
		File f = new File(Contexto.instancia().caminho(LivroDTB.instancia().getDirLivro() + "\\contexto.ctl"));
		int par = -1;
		for (int i = 0; i < 50; i++) {
			int[] lido = new int[1];
			naEDT(() -> {
				try {
					Matcher m = Pattern.compile("<parAtual>(\\d+)</parAtual>")
							.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
					lido[0] = m.find() ? Integer.parseInt(m.group(1)) : -1;
				} catch (IOException e) {
					lido[0] = -1;
				}
			});
			if (lido[0] == par) {
				break;
			}
			par = lido[0];
			Thread.sleep(200);
		}
		return par;
	}

	// os níveis mais fundos recuados; Enter no ponto "Capítulo 2: O rio" lê a partir do PAR 12 e,
	// na leitura contínua, segue depois que o diálogo fecha
	@Test
	public void indiceLevaAoPontoEscolhido() throws Exception {
		abreLivro();
		naEDT(() -> TocadorDaisy.instancia().reverteEstadoContinuo());
		DlgIndiceLivro dlg = abre(() -> TocadorDaisy.instancia().indiceLivro(), DlgIndiceLivro.class);
		VoxList lista = acha(dlg, VoxList.class).get(0);
		assertEquals("  A partida", lista.getModel().getElementAt(1));
		naEDT(() -> lista.setSelectedIndex(2));
		tecla(lista, KeyEvent.VK_ENTER);
		esperaFechar(dlg);
		assertEquals(12, parLido());
		for (int i = 0; i < 50 && parLido() == 12; i++) {
			Thread.sleep(100);
		}
		assertEquals(13, parLido());
		naEDT(() -> TocadorDaisy.instancia().pararLivro());
	}

	// página que não é número: aviso e o diálogo fica; página 2 lê a partir do PAR 11
	@Test
	public void paginaLevaAoParDaPagina() throws Exception {
		abreLivro();
		DlgEscolhePagina dlg = abre(() -> TocadorDaisy.instancia().escolhePagina(), DlgEscolhePagina.class);
		VoxTextField campo = acha(dlg, VoxTextField.class).get(0);
		esperaFoco(campo);
		naEDT(() -> campo.setText("dois"));
		tecla(campo, KeyEvent.VK_ENTER);
		VoxWarning aviso = espera(VoxWarning.class);
		// o Enter do teclado fecha o aviso; o foco volta ao campo, e o teclado segue no diálogo
		esperaFoco(acha(aviso, VoxButton.class).get(0));
		Robot teclado = new Robot();
		teclado.keyPress(KeyEvent.VK_ENTER);
		teclado.keyRelease(KeyEvent.VK_ENTER);
		esperaFechar(aviso);
		assertTrue(dlg.isShowing());
		esperaFoco(campo);
		naEDT(() -> campo.setText("2"));
		tecla(campo, KeyEvent.VK_ENTER);
		esperaFechar(dlg);
		assertEquals(11, parLido());
	}

	// o atalho T executa TocadorDaisy.informacoesLivro, que abre as informações do livro
	@Test
	public void atalhoTAbreAsInformacoesDoLivro() throws Exception {
		abreLivro();
		DlgAtalhosWndPrincipal dlg = abre(() -> GerenteGUI.instancia().dlgAtalhosWndPrincipal(),
				DlgAtalhosWndPrincipal.class);
		VoxList lista = acha(dlg, VoxList.class).get(0);
		int t = 0;
		while (!lista.getModel().getElementAt(t).toString().startsWith("T \u2013 ")) {
			t++;
		}
		final int item = t;
		naEDT(() -> lista.setSelectedIndex(item));
		tecla(lista, KeyEvent.VK_ENTER);
		esperaFechar(dlg);
		DlgInformacoesLivro info = espera(DlgInformacoesLivro.class);
		VoxTextArea texto = acha(info, VoxTextArea.class).get(0);
		assertTrue(texto.getText(), texto.getText().startsWith("Título: Livro de Exemplo\n"));
		assertTrue(texto.getText(), texto.getText().contains("\nPáginas: 3\n"));
		tecla(texto, KeyEvent.VK_ESCAPE);
		esperaFechar(info);
	}

	@Test
	public void configOkGuardaEMostraNaHoraECancelarNao() throws Exception {
		abreLivro();
		Contexto ctx = Contexto.instancia();
		int volume = ctx.getVolume();
		int esquema = ctx.getEsquemaCor();
		int fonte = ctx.getTamFonte();
		boolean eco = ctx.getEcoDigitacao();
		try {
			// Cancelar: o que mudou no diálogo não chega ao Contexto
			DlgConfigGeral dlg = abre(() -> GerenteGUI.instancia().dlgConfigGeral(), DlgConfigGeral.class);
			mudaConfig(dlg, volume, esquema, eco);
			clica(dlg, "cancel");
			assertEquals(volume, ctx.getVolume());
			assertEquals(esquema, ctx.getEsquemaCor());
			assertEquals(eco, ctx.getEcoDigitacao());

			// OK pela tecla C: a janela e o texto do livro se mostram logo no esquema e na fonte novos
			dlg = abre(() -> TocadorDaisy.instancia().configGeral(), DlgConfigGeral.class);
			mudaConfig(dlg, volume, esquema, eco);
			clica(dlg, "ok");
			naEDT(() -> { });
			JFrame janela = (JFrame) WndPrincipal.btnAbrir.getTopLevelAncestor();
			assertEquals(ctx.getBackColor(), janela.getContentPane().getBackground());
			AttributeSet corpo = acha(janela, JEditorPane.class).get(0).getDocument().getDefaultRootElement()
					.getElement(1).getAttributes();
			assertEquals("#" + ctx.getCorTexto(), "" + corpo.getAttribute(CSS.Attribute.COLOR));
			assertEquals((fonte + 8) + "pt", "" + corpo.getAttribute(CSS.Attribute.FONT_SIZE));
			assertEquals((volume + 7) % 101, ctx.getVolume());
			assertEquals((esquema + 1) % 3, ctx.getEsquemaCor());
			assertEquals(!eco, ctx.getEcoDigitacao());
			// e foi gravado no arquivo de configurações
			Properties gravado = new Properties();
			try (FileInputStream in = new FileInputStream(System.getProperty("user.home")
					+ "/.tocadordaisy/tocador.properties")) {
				gravado.load(in);
			}
			assertEquals("" + (volume + 7) % 101, gravado.getProperty("volume"));
		} finally {
			ctx.setVolume(volume);
			ctx.setEsquemaCor(esquema);
			ctx.setTamFonte(fonte);
			ctx.setEcoDigitacao(eco);
			ctx.salvar();
		}
	}

	// soletrar uma sentença sem texto: a caixa de texto recebe de novo o foco (Tab do Fechar) sem erro
	@Test
	public void textoVazioRecebeOFocoDeNovo() throws Exception {
		DlgExibeTexto dlg = abre(() -> GerenteGUI.instancia().dlgSoletracao(""), DlgExibeTexto.class);
		VoxTextArea texto = acha(dlg, VoxTextArea.class).get(0);
		esperaFoco(texto);
		naEDT(() -> dlg.focusGained(new FocusEvent(texto, FocusEvent.FOCUS_GAINED)));
		tecla(texto, KeyEvent.VK_ESCAPE);
		esperaFechar(dlg);
	}

	// o que a tarefa longa lança, além do erro do DAISY, chega a quem abriu como mensagem de erro
	@Test
	public void erroDaTarefaLongaViraMensagem() throws Exception {
		String[] erro = new String[1];
		naEDT(() -> erro[0] = new DlgProgresso(null, "TIT_OPENBOOK") {
			@Override
			protected void tarefaLonga() {
				throw new IllegalStateException("livro");
			}
		}.getMsgErro());
		assertEquals("java.lang.IllegalStateException: livro", erro[0]);
	}

	// volume (o primeiro slider da aba Som), esquema de cores e eco da digitação
	private void mudaConfig(DlgConfigGeral dlg, int volume, int esquema, boolean eco) throws Exception {
		List<VoxSlider> sliders = acha(dlg, VoxSlider.class);
		VoxCombo cbEsquema = acha(dlg, VoxCombo.class).get(0);
		VoxCheckBox ckEco = acha(dlg, VoxCheckBox.class).get(3);
		naEDT(() -> {
			sliders.get(0).setValue(sliders.get(0).getValue() + 8);
			sliders.get(1).setValue((volume + 7) % 101);
			cbEsquema.setSelectedIndex((esquema + 1) % 3);
			ckEco.setSelected(!eco);
		});
	}

	//------------------------------------------------------------------ como o teste dirige as janelas

	/** Abre o diálogo (por invokeLater: o construtor modal só volta quando ele fecha) e espera vê-lo. */
	static <T extends Window> T abre(Runnable abertura, Class<T> classe) throws Exception {
		SwingUtilities.invokeLater(abertura);
		return espera(classe);
	}

	static <T extends Window> T espera(Class<T> classe) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (classe.isInstance(w) && w.isShowing()) {
					return classe.cast(w);
				}
			}
			Thread.sleep(100);
		}
		fail("não abriu: " + classe.getSimpleName());
		return null;
	}

	static void esperaFechar(Window w) throws Exception {
		for (int i = 0; i < 100 && w.isDisplayable(); i++) {
			Thread.sleep(100);
		}
		assertTrue("não fechou: " + w.getClass().getSimpleName(), !w.isDisplayable());
	}

	static void esperaFoco(Component c) throws Exception {
		for (int i = 0; i < 50 && !c.isFocusOwner(); i++) {
			Thread.sleep(100);
		}
		assertTrue(c.isFocusOwner());
	}

	/** Os componentes da classe, na ordem da árvore. */
	static <T extends Component> List<T> acha(Container raiz, Class<T> classe) {
		List<T> achados = new ArrayList<T>();
		for (Component c : raiz.getComponents()) {
			if (classe.isInstance(c)) {
				achados.add(classe.cast(c));
			}
			if (c instanceof Container) {
				achados.addAll(acha((Container) c, classe));
			}
		}
		return achados;
	}

	static void naEDT(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * A tecla chega aos ouvintes do componente. Por invokeLater, porque a ação pode abrir outro
	 * diálogo modal; o invokeAndWait vazio que segue volta quando ela acabou ou está nesse modal.
	 */
	static void tecla(Component c, int codigo) throws Exception {
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED)));
		naEDT(() -> { });
	}

	/** Enter no botão de nome dado (o nome da imagem: "ok", "cancel"), e espera o diálogo fechar. */
	static void clica(Window dlg, String nome) throws Exception {
		for (VoxButton b : acha(dlg, VoxButton.class)) {
			if (b.getNome().equals(nome)) {
				tecla(b, KeyEvent.VK_ENTER);
				esperaFechar(dlg);
				return;
			}
		}
		fail("sem botão " + nome);
	}
}
