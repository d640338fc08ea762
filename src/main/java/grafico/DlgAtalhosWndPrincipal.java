package grafico;

import dorteLor.Atalho;
import dorteLor.GerenteAtalhos;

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
 * Atalhos da janela principal (F9), lidos do XML de atalhos. Enter ou duplo clique num atalho
 * que tem ação fecha o diálogo e executa a ação: o nome de um método sem argumentos do
 * TocadorDaisy. Os outros só estão ali para leitura.
 */
public class DlgAtalhosWndPrincipal extends DlgBase {

	private static final long serialVersionUID = 1L;
	/** O item i da lista é o atalho i desta lista. */
	private List<Atalho> atalhos;
	private VoxList lstAtalhos;

	public DlgAtalhosWndPrincipal(JFrame pai) {
		super(pai, "TIT_SHORTCUTS", "ROT_SHORTCUTS", "DlgAtalhosWndPrincipal");
		setSize(new Dimension(600, 500));
		atalhos = new GerenteAtalhos().atalhos();
		DefaultListModel modelo = new DefaultListModel();
		for (Atalho atalho : atalhos) {
			modelo.addElement(atalho.getTecla() + " \u2013 " + atalho.getDescricaoTecla());
		}
		lstAtalhos = new VoxList(modelo, idioma.getString("LBL_SHORTCUTS") + ". "
				+ idioma.getString("ROT_SETAVERT"));
		ouvirLista(lstAtalhos);
		centro(lstAtalhos);
		JPanel pnBotoes = painelBotoes();
		criaBotao("cancel", "BT_CLOSE", pnBotoes);
		getContentPane().add(pnBotoes, BorderLayout.PAGE_END);
		exibir(lstAtalhos);
	}

	@Override
	protected void acaoBotao(VoxButton botao) {
		fechar();
	}

	/** Enter ou duplo clique: o atalho com ação fecha o diálogo e chama o método pelo nome. */
	@Override
	protected void acaoEnter(Object fonte) {
		int selec = lstAtalhos.getSelectedIndex();
		if (fonte != lstAtalhos || selec < 0 || atalhos.get(selec).getNomeAcao().equals("")) {
			return;
		}
		fechar();
		try {
			TocadorDaisy.class.getMethod(atalhos.get(selec).getNomeAcao()).invoke(TocadorDaisy.instancia());
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}
}
