package grafico;

import daisy.LivroDTB;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

import renvaNix.VoxButton;
import renvaNix.VoxTextArea;

/**
 * Informações do livro (tecla T), uma por linha, num texto só de leitura que é falado quando o
 * diálogo ganha o foco.
 */
public class DlgInformacoesLivro extends DlgBase {

	private static final long serialVersionUID = 1L;
	private VoxTextArea caixaTexto;

	public DlgInformacoesLivro(JFrame pai) {
		super(pai, "TIT_BOOKINFO", "ROT_BOOKINFO", "DlgInformacoesLivro");
		setSize(new Dimension(600, 500));
		LivroDTB livro = LivroDTB.instancia();
		StringBuilder texto = new StringBuilder();
		linha(texto, "LBL_BOOKTITLE", livro.getTitulo());
		linha(texto, "LBL_AUTHORS", String.join(", ", livro.getAutores()));
		linha(texto, "LBL_DATE", livro.getDataCriacao());
		linha(texto, "LBL_CREATOR", livro.getCriador());
		linha(texto, "LBL_PUBLISHER", livro.getEditor());
		linha(texto, "LBL_TOTALTIME", livro.getTempoTotal());
		linha(texto, "LBL_PAGES", Integer.toString(livro.getPaginas()));
		linha(texto, "LBL_TOPICS", Integer.toString(livro.getTopicos()));
		linha(texto, "LBL_LEVELS", Integer.toString(livro.getNivelMax()));
		linha(texto, "LBL_AUDIOCOMPLETE", idioma.getString(livro.getAudioCompleto() ? "BT_YES" : "BT_NO"));
		// o rótulo da caixa é a dica: falado depois do texto, e sozinho quando o Tab volta a ela
		caixaTexto = new VoxTextArea(texto.toString().trim(), "ROT_BOOKINFO");
		caixaTexto.setEditable(false);
		caixaTexto.addKeyListener(this);
		caixaTexto.setCaretPosition(0);
		centro(caixaTexto);
		JPanel pnBotoes = painelBotoes();
		criaBotao("cancel", "BT_CLOSE", pnBotoes);
		getContentPane().add(pnBotoes, BorderLayout.PAGE_END);
		exibir(caixaTexto);
	}

	private void linha(StringBuilder texto, String codRotulo, String valor) {
		texto.append(idioma.getString(codRotulo)).append(": ").append(valor == null ? "" : valor).append("\n");
	}

	/** Título e o texto inteiro; o toca() da caixa acrescenta a dica e toca. */
	@Override
	protected void poeRotuloFilaAudio() {
		audio.poeSomCodFilaInterf("TIT_BOOKINFO");
		audio.poeSomMsgFilaInterf(caixaTexto.getText());
	}

	@Override
	protected void acaoBotao(VoxButton botao) {
		fechar();
	}
}
