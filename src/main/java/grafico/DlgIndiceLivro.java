package grafico;

import daisy.LivroDTB;
import daisy.RegAudio;
import daisy.RegNavPoint;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JPanel;

import main.TocadorDaisy;

import renvaNix.VoxButton;
import renvaNix.VoxList;

/**
 * Índice do livro (tecla I): os pontos de navegação do NCX; Enter, duplo clique ou OK leva a
 * leitura ao ponto escolhido.
 */
public class DlgIndiceLivro extends DlgBase {

	private static final long serialVersionUID = 1L;
	private LivroDTB livro = LivroDTB.instancia();
	/** O item i da lista é o ponto i desta lista. */
	private List<RegNavPoint> pontos;
	private VoxList lstIndice;
	private VoxButton btCancel;

	public DlgIndiceLivro(JFrame pai) {
		super(pai, "TIT_INDEX", "ROT_INDEX", "DlgIndiceLivro");
		setSize(new Dimension(600, 500));
		pontos = livro.getListaNavPoint();
		DefaultListModel modelo = new DefaultListModel();
		lstIndice = new VoxList(modelo, idioma.getString("LBL_INDEX") + ". "
				+ idioma.getString("ROT_SETAVERT"));
		for (RegNavPoint ponto : pontos) {
			// níveis mais fundos recuados, dois espaços por nível
			StringBuilder item = new StringBuilder();
			for (int i = 1; i < ponto.getNivel(); i++) {
				item.append("  ");
			}
			modelo.addElement(item.append(ponto.getTextoLabel()).toString());
			// o rótulo gravado, que VoxListEvent toca quando a preferência é som gravado;
			// nome vazio: fala o texto
			RegAudio som = ponto.getAudioLabel();
			if (som == null) {
				lstIndice.addTrechoWAV("", "", "");
			} else {
				lstIndice.addTrechoWAV(som.getSrc(), som.getClipBegin(), som.getClipEnd());
			}
		}
		ouvirLista(lstIndice);
		centro(lstIndice);
		JPanel pnBotoes = painelBotoes();
		criaBotao("ok", "BT_OK", pnBotoes);
		btCancel = criaBotao("cancel", "BT_CANCEL", pnBotoes);
		getContentPane().add(pnBotoes, BorderLayout.PAGE_END);
		exibir(lstIndice);
	}

	@Override
	protected void acaoBotao(VoxButton botao) {
		if (botao == btCancel) {
			fechar();
		} else if (lstIndice.isSelectionEmpty()) {
			gerente.dlgAlerta("MSG_NOINDEXSELEC");
		} else {
			acaoEnter(lstIndice);
		}
	}

	/** Enter ou duplo clique: lê a partir do PAR do ponto selecionado. */
	@Override
	protected void acaoEnter(Object fonte) {
		int selec = lstIndice.getSelectedIndex();
		if (fonte != lstIndice || selec < 0) {
			return;
		}
		int posicao = livro.getLisTodosPAR().indexOf(pontos.get(selec).getContent());
		fechar();
		TocadorDaisy.instancia().tocaPosicao(posicao, true);
	}
}
