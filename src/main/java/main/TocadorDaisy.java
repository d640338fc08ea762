package main;

import audio.AudioEvent;
import audio.AudioListener;
import audio.GerenteAudio;

import daisy.DaisyFileException;
import daisy.LivroDTB;
import daisy.RegTrechoLivro;

import grafico.DlgPesquisarTexto;
import grafico.GeraHTML;
import grafico.GerenteGUI;
import grafico.WndPrincipal;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A partida do tocador e o controlador que a janela principal e os diálogos chamam.
 * O parágrafo atual é a lista que LivroDTB.proximoTrecho preenche; a sentença lida é o índice
 * indTrecho nela (indTrecho + 1 é a posição no parágrafo que o LivroDTB recebe). Tudo corre na
 * thread do Swing: os avisos de fim de fala chegam na thread do áudio e vêm por invokeLater. Cada
 * sentença posta na fila leva um número (leitura); o aviso de uma sentença que já não é a atual
 * (parada, salto, diálogo) é ignorado.
 */
public class TocadorDaisy {
	// modos de leitura
	private static final int PARADO = 0;
	private static final int PARAGRAFO = 1;
	private static final int CONTINUO = 2;
	// passo do volume e das velocidades, de 0 a 100
	private static final int PASSO = 10;
	// depois de um diálogo fechar, a espera pelos seus eventos de foco antes de voltar a ler
	private static final int ESPERA_FOCO = 300;

	private static TocadorDaisy instancia;
	private Contexto contexto = Contexto.instancia();
	private Idioma idioma = Idioma.instancia();
	private GerenteAudio audio = GerenteAudio.instancia();
	private LivroDTB livro = LivroDTB.instancia();
	private List<RegTrechoLivro> trecho = new ArrayList<RegTrechoLivro>();
	private int indTrecho = 0;
	// PAR da última sentença lida (ou do último salto) e da última ocorrência achada (-1 depois de
	// outro salto): de onde a pesquisa segue
	private int lida = 0;
	private int achado = -1;
	private int modo = PARADO;
	private int leitura = 0;
	private boolean avisouErroAudio = false;
	private int emDialogo = 0; // diálogos abertos por abreDialogo

	private TocadorDaisy() {
	}

	public static TocadorDaisy instancia() {
		if (instancia == null) instancia = new TocadorDaisy();
		return instancia;
	}

	public static void main(String[] args) {
		Contexto.instancia();
		final GerenteAudio audio = GerenteAudio.instancia();
		// GerenteGUI mostra a janela principal
		SwingUtilities.invokeLater(() -> {
			GerenteGUI.instancia();
			if (!audio.temSintetizador()) {
				instancia().avisaErroAudio("AE_SINTERROR");
			}
		});
	}

	// o GerenteGUI cria a janela principal: só é pedido quando preciso
	private GerenteGUI gui() {
		return GerenteGUI.instancia();
	}

	private JFrame janela() {
		return (JFrame) WndPrincipal.btnAbrir.getTopLevelAncestor();
	}

	/** ABRIR **/
	public void abrirLivro() {
		parar();
		abreDialogo(() -> escolheLivro());
	}

	// o diálogo do arquivo e o do progresso; aberto o livro, a leitura contínua começa na posição salva
	private void escolheLivro() {
		if (livro.estaAberto()) livro.salvaContextoLivro(indTrecho);
		String nome = gui().dlgAbrirArquivoOPF(contexto.getDirUltimo());
		if (nome == null) return;
		trecho = new ArrayList<RegTrechoLivro>();
		indTrecho = 0;
		livro.setNomeArquivo(nome);
		String erro = gui().dlgProgressoAbrirLivro(idioma.getString("TIT_OPENBOOK"));
		JFrame wnd = janela();
		if (erro.length() > 0 || livro.getLisTodosPAR().isEmpty()) {
			// livro inválido: fica nenhum livro aberto
			livro.clear();
			livro.setNomeArquivo(null);
			wnd.setTitle(idioma.getString("ROT_DAISY"));
			gui().exibirTexto(GeraHTML.instancia().geraAbertura());
			gui().setPagina(0);
			gui().dlgAlerta("MSG_CANTOPENBOOK", erro);
			return;
		}
		// as figuras do texto são relativas à pasta do livro
		GeraHTML.instancia().setCaminhoArquivo(new File(nome).getParent());
		wnd.setTitle(idioma.getString("ROT_DAISY") + " - " + livro.getTitulo());
		// abrir() carregou a posição salva (carregaContextoLivro)
		modo = CONTINUO;
		gui().setLayoutModoContinuo();
		tocaPosicao(livro.getIndProxSentenca(), true);
	}

	public String getCaminhoLivro() {
		return contexto.extraiCaminho(livro.getNomeArquivo());
	}

	/** MODOS DE LEITURA **/
	public void reverteEstadoContinuo() {
		if (semLivro()) return;
		if (modo == CONTINUO) {
			parar();
		} else {
			boolean parado = modo == PARADO;
			modo = CONTINUO;
			gui().setLayoutModoContinuo();
			if (parado) tocaSentenca();
		}
	}

	public void reverteEstadoParagrafo() {
		if (semLivro()) return;
		if (modo != PARADO) {
			parar();
		} else {
			modo = PARAGRAFO;
			gui().setLayoutModoParagrafo();
			tocaSentenca();
		}
	}

	// Tab: o controle que recebe o foco já calou a leitura ao se anunciar (tocaFilaInterf)
	public void pararLivro() {
		leitura++;
		modo = PARADO;
		gui().setLayoutModoParado();
	}

	private void parar() {
		pararLivro();
		audio.abortaAudio();
	}

	/** SALTOS: todos passam por tocaPosicao **/
	public void avancaSentenca() {
		if (semLivro()) return;
		// depois de proximoTrecho, o índice do livro está no começo do parágrafo seguinte
		if (livro.getIndProxSentenca() >= livro.getLisTodosPAR().size()) {
			anuncia("ROT_BOOKEND", null);
		} else {
			tocaPosicao(livro.getIndProxSentenca(), true);
		}
	}

	public void recuaSentenca() {
		if (semLivro()) return;
		try {
			livro.voltaUmParagrafo();
			tocaPosicao(livro.getIndProxSentenca(), true);
		} catch (DaisyFileException e) {
			anuncia(e.getMessage(), null);
		}
	}

	public void saltaNivel(boolean frente) {
		if (semLivro()) return;
		try {
			tocaPosicao(livro.saltaNivel(frente, gui().getNivel()), true);
		} catch (DaisyFileException e) {
			anuncia(e.getMessage(), null);
		}
	}

	public void pulaPagina(boolean frente, boolean extremo) {
		if (semLivro()) return;
		try {
			int pos;
			if (extremo) {
				pos = livro.getPosDiretoPag(frente ? livro.getPaginas() - 1 : 0);
			} else {
				// índice da página da sentença lida (getPagina começa em 1; 0 é antes da primeira)
				int pag = trecho.get(indTrecho).getPagina() - 1;
				pos = livro.getPosPulaPag(frente ? pag + 1 : pag - 1);
			}
			tocaPosicao(pos, true);
		} catch (DaisyFileException e) {
			anuncia(e.getMessage(), null);
		}
	}

	/**
	 * Carrega o parágrafo inteiro que contém o PAR pos e começa na sentença dele. Com tocar, lê no
	 * modo atual (de parágrafo, se parado); sem, só mostra.
	 */
	public void tocaPosicao(int pos, boolean tocar) {
		try {
			livro.setIndproxSentenca(pos + 1);
			livro.voltaInicioParagrafo();
			List<RegTrechoLivro> novo = new ArrayList<RegTrechoLivro>();
			livro.proximoTrecho(novo);
			trecho = novo;
			indTrecho = pos - livro.indiceParAtual(0);
			lida = pos;
			achado = -1;
		} catch (DaisyFileException e) {
			parar();
			anuncia(e.getMessage(), null);
			return;
		}
		if (tocar) {
			if (modo == PARADO) {
				modo = PARAGRAFO;
				gui().setLayoutModoParagrafo();
			}
			// num diálogo só mostra: a leitura começa quando ele fechar (abreDialogo)
			if (emDialogo > 0) mostraSentenca();
			else tocaSentenca();
		} else {
			parar();
			mostraSentenca();
		}
	}

	// DlgSelecMarcador chama antes de tocaPosicao
	public void inicializaTrecho() {
		audio.abortaAudio();
		leitura++;
		trecho = new ArrayList<RegTrechoLivro>();
		indTrecho = 0;
	}

	/** A LEITURA **/
	// mostra a sentença em destaque e sua página, e salva a posição do livro nela
	private void mostraSentenca() {
		RegTrechoLivro t = trecho.get(indTrecho);
		if (t.temTexto()) {
			gui().exibirTexto(GeraHTML.instancia().expandeRaiz(t.getRegParteTexto()));
		}
		gui().setPagina(t.getPagina());
		livro.salvaContextoLivro(indTrecho);
	}

	private void tocaSentenca() {
		mostraSentenca();
		lida = livro.indiceParAtual(indTrecho);
		if (livro.temMarcador(indTrecho)) audio.beep();
		enfileiraSentenca(contexto.somInterfGravado());
		audio.tocaFilaInterf();
	}

	// põe a sentença na fila: o clipe do livro, se a preferência é o som gravado e ele existe, ou a síntese
	private void enfileiraSentenca(boolean gravado) {
		RegTrechoLivro t = trecho.get(indTrecho);
		Ouvinte ouvinte = new Ouvinte(++leitura);
		if (gravado && t.temArqAudio()) {
			audio.poeArqWavCompletoFila(getCaminhoLivro() + t.getNomeArqAudio(), t.getInicioAudio(), t.getFimAudio(), ouvinte);
		} else {
			audio.poeFalaSintFila(t.getTexto(), ouvinte);
		}
	}

	private void fimSentenca(int id) {
		if (id != leitura) return;
		if (indTrecho + 1 < trecho.size()) {
			indTrecho++;
			tocaSentenca();
		} else if (modo == PARAGRAFO) {
			// fim do parágrafo: para no começo dele, que o espaço lê de novo
			pararLivro();
			indTrecho = 0;
			mostraSentenca();
		} else {
			try {
				List<RegTrechoLivro> novo = new ArrayList<RegTrechoLivro>();
				if (livro.proximoTrecho(novo)) {
					trecho = novo;
					indTrecho = 0;
					tocaSentenca();
				} else {
					pararLivro();
					anuncia("ROT_BOOKEND", null);
				}
			} catch (DaisyFileException e) {
				pararLivro();
				anuncia(e.getMessage(), null);
			}
		}
	}

	// o clipe falhou: lê a sentença pela síntese; da primeira vez, avisa antes, e ao fechar o aviso a
	// sentença recomeça (e vem para cá de novo se o clipe falhar outra vez)
	private void erroSentenca(int id, String msg) {
		if (id != leitura) return;
		if (avisouErroAudio) {
			enfileiraSentenca(false);
			audio.tocaFilaInterf();
		} else {
			avisaErroAudio(msg);
		}
	}

	private void avisaErroAudio(String msg) {
		if (avisouErroAudio) return;
		avisouErroAudio = true;
		abreDialogo(() -> gui().dlgAlerta("MSG_IGNORESNDERROR", idioma.getString(msg)));
	}

	// recebe os avisos de uma sentença, na thread do áudio, e os passa à thread do Swing
	private class Ouvinte implements AudioListener {
		private int id;

		Ouvinte(int id) {
			this.id = id;
		}

		public void fimDeFala(AudioEvent evento) {
			SwingUtilities.invokeLater(() -> fimSentenca(id));
		}

		public void erroAudio(AudioEvent evento) {
			String msg = evento.getMsgErro();
			SwingUtilities.invokeLater(() -> erroSentenca(id, msg));
		}
	}

	// fala um aviso (código do Idioma e um valor opcional); com a leitura ligada, a sentença recomeça depois
	private void anuncia(String cod, String valor) {
		audio.poeSomCodFilaInterf(cod);
		if (valor != null) audio.poeSomMsgFilaInterf(valor);
		if (modo != PARADO) enfileiraSentenca(contexto.somInterfGravado());
		audio.tocaFilaInterf();
	}

	// sem livro aberto, um alerta diz isso em vez do comando
	private boolean semLivro() {
		if (livro.estaAberto()) return false;
		gui().setLayoutModoParado();
		abreDialogo(() -> gui().dlgAlerta("MSG_NOBOOK"));
		return true;
	}

	/**
	 * Abre um diálogo modal com a leitura suspensa. Ao fechar, o foco volta à janela principal (sem
	 * gerenciador de janelas ninguém o devolve) e a leitura, na sentença em que estava ou na do salto
	 * feito no diálogo, recomeça ESPERA_FOCO ms depois: os eventos de foco do fechamento, que chegam
	 * depois dele, param o áudio (o diálogo "perde o foco para fora do programa").
	 */
	private void abreDialogo(Runnable dialogo) {
		leitura++;
		audio.abortaAudio();
		emDialogo++;
		try {
			dialogo.run();
		} finally {
			emDialogo--;
		}
		Component foco = janela().getMostRecentFocusOwner();
		if (foco != null) foco.requestFocus();
		if (emDialogo > 0) return;
		int id = leitura;
		Timer espera = new Timer(ESPERA_FOCO, e -> {
			if (id == leitura && modo != PARADO) tocaSentenca();
		});
		espera.setRepeats(false);
		espera.start();
	}

	/** PESQUISA **/
	public void pesquisarTexto() {
		if (semLivro()) return;
		abreDialogo(() -> gui().dlgPesquisarTexto());
	}

	// OK do diálogo (dlg) ou F3 (null), que repete a última pesquisa
	public void pesquisarLivro(DlgPesquisarTexto dlg) {
		if (semLivro()) return;
		if (dlg == null && contexto.getPesqTexto().length() == 0) {
			pesquisarTexto();
			return;
		}
		try {
			// o F3 segue depois da última ocorrência, ou da última sentença lida se a leitura passou dela
			int origem = lida;
			if (dlg == null && achado >= 0) origem = contexto.getPesqFrente() ? Math.max(lida, achado) : achado;
			int pos = livro.pesquisarTexto(origem - livro.indiceParAtual(0) + 1);
			if (pos >= 0) {
				if (dlg != null) dlg.dispose();
				tocaPosicao(pos, true);
				achado = pos;
			} else if (dlg != null) {
				// o diálogo fica, para outra tentativa
				gui().dlgAlerta("MSG_TEXTNOTFOUND");
				dlg.focarTexto();
			} else {
				abreDialogo(() -> gui().dlgAlerta("MSG_TEXTNOTFOUND"));
			}
		} catch (DaisyFileException e) {
			anuncia(e.getMessage(), null);
		}
	}

	/** MARCADORES **/
	public void novoMarcador() {
		if (semLivro()) return;
		abreDialogo(() -> gui().dlgNovoMarcador());
	}

	public void incluirMarcador(String nome, String coment, String audioMarca) {
		try {
			livro.incluiMarcador(nome, coment, indTrecho + 1, audioMarca);
		} catch (DaisyFileException e) {
			anuncia(e.getMessage(), null);
		}
	}

	public void listarMarcadores() {
		if (semLivro()) return;
		abreDialogo(() -> gui().dlgListarMarcadores());
	}

	/** DIÁLOGOS **/
	public void soletracao() {
		if (semLivro()) return;
		String texto = trecho.get(indTrecho).getTexto();
		abreDialogo(() -> gui().dlgSoletracao(texto));
	}

	public void escolhePagina() {
		if (semLivro()) return;
		abreDialogo(() -> gui().dlgEscolhePagina());
	}

	public void indiceLivro() {
		if (semLivro()) return;
		abreDialogo(() -> gui().dlgIndiceLivro());
	}

	public void informacoesLivro() {
		if (semLivro()) return;
		abreDialogo(() -> gui().dlgInformacoesLivro());
	}

	// com OK, as cores e a fonte escolhidas já se mostram na janela e no texto, sem ler
	public void configGeral() {
		abreDialogo(() -> {
			gui().dlgConfigGeral();
			gui().setVisual();
			if (livro.estaAberto()) mostraSentenca();
		});
	}

	public void ajudaGeral() {
		abreDialogo(() -> gui().dlgAjudaGeral());
	}

	public void ajuda() {
		abreDialogo(() -> gui().dlgAjuda());
	}

	public void atalhosWndPrincipal() {
		abreDialogo(() -> gui().dlgAtalhosWndPrincipal());
	}

	/** SOM **/
	private int passo(int valor, boolean mais) {
		return Math.max(0, Math.min(100, valor + (mais ? PASSO : -PASSO)));
	}

	public void alterarVolume(boolean mais) {
		int v = passo(contexto.getVolume(), mais);
		contexto.setVolume(v);
		audio.setVolume(v);
		anuncia("LBL_VOLUME", "" + v);
	}

	public void alterarVelocidadeSintetizado(boolean mais) {
		int v = passo(contexto.getVelocidadeSint(), mais);
		contexto.setVelocidadeSint(v);
		audio.setVelocidadeSint(v);
		anuncia("LBL_VELSINT", "" + v);
	}

	public void alterarVelocidadeGravado(boolean mais) {
		int v = passo(contexto.getVelocidadeGravado(), mais);
		contexto.setVelocidadeGravado(v);
		audio.setVelocidadeGravado(v);
		anuncia("LBL_VELGRAVADO", "" + v);
	}

	// alterna entre o áudio gravado do livro e a síntese
	public void alterarPrefSom() {
		contexto.setSomInterfGravado(!contexto.somInterfGravado());
		anuncia(contexto.somInterfGravado() ? "ROT_SOMGRAVADO" : "ROT_SOMSINT", null);
	}

	/** FIM **/
	public void fecharTocador() {
		abreDialogo(() -> {
			if (gui().dlgYesNo(idioma.getString("MSG_EXIT"))) encerrar();
		});
	}

	public void encerrar() {
		if (livro.estaAberto()) livro.salvaContextoLivro(indTrecho);
		contexto.salvar();
		audio.abortaAudio();
		audio.encerrar();
		System.exit(0);
	}
}
