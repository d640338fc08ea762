/*
 * Asks for a page number and, on OK or Enter, closes the dialog and moves reading to that page
 * through TocadorDaisy.tocaPosicao. An empty, non-numeric or out-of-range entry shows an alert
 * with the page total, and the dialog stays open for another try. If the book has no pages, the
 * constructor shows an alert and disposes itself before it builds any control.
 */
package grafico;

import daisy.LivroDTB;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import main.TocadorDaisy;

import renvaNix.VoxButton;
import renvaNix.VoxFactory;
import renvaNix.VoxTextField;

/**
 * Ir para a página (tecla P): o número da página, de 1 ao total de páginas do livro.
 */
public class DlgEscolhePagina extends DlgBase {

	private static final long serialVersionUID = 1L;
	private LivroDTB livro = LivroDTB.instancia();
	private VoxTextField tfPagina;
	private VoxButton btOk;
	private VoxButton btCancel;

	public DlgEscolhePagina(JFrame pai) {
		super(pai, "TIT_GOTOPAGE", "ROT_GOTOPAGE", "DlgEscolhePagina");
		// livro sem páginas: só o aviso, o diálogo não abre
		if (livro.getPaginas() == 0) {
			gerente.dlgAlerta("MSG_NOPAGES");
			dispose();
			return;
		}
		setSize(new Dimension(450, 200));
		JPanel pnPrin = VoxFactory.painelFundoAzul();
		pnPrin.setLayout(new BoxLayout(pnPrin, BoxLayout.Y_AXIS));
		pnPrin.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JLabel label = legenda("LBL_PAGENUMBER");
		// The label shows the valid range; with 120 pages it reads the translated label followed
		// by " (1 - 120)".
		label.setText(label.getText() + " (1 - " + livro.getPaginas() + ")");
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnPrin.add(label);
		tfPagina = new VoxTextField("LBL_PAGENUMBER");
		tfPagina.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Minimum, preferred and maximum are all set to the same size, so BoxLayout keeps the
		// field at 150x40 instead of stretching it up to its maximum width.
		Dimension dim = new Dimension(150, 40);
		tfPagina.setMinimumSize(dim);
		tfPagina.setPreferredSize(dim);
		tfPagina.setMaximumSize(dim);
		tfPagina.addKeyListener(this);
		pnPrin.add(tfPagina);
		JPanel pnBotoes = painelBotoes();
		btOk = criaBotao("ok", "BT_OK", pnBotoes);
		btCancel = criaBotao("cancel", "BT_CANCEL", pnBotoes);
		getContentPane().add(pnPrin, BorderLayout.CENTER);
		getContentPane().add(pnBotoes, BorderLayout.PAGE_END);
		exibir(tfPagina);
	}

	@Override
	protected void acaoBotao(VoxButton botao) {
		// Cancel only closes the dialog; the reading position is not touched.
		if (botao == btCancel) {
			fechar();
			return;
		}
		int total = livro.getPaginas();
		int pagina;
		try {
			// The trim accepts surrounding spaces, so " 12 " gives 12. Text that is not a whole
			// number, or does not fit in an int, falls to 0, and the range check below rejects it.
			pagina = Integer.parseInt(tfPagina.getText().trim());
		} catch (NumberFormatException e) {
			pagina = 0;
		}
		// vazio, não numérico ou fora de 1..total: avisa e o diálogo fica
		if (pagina < 1 || pagina > total) {
			gerente.dlgAlerta("MSG_INVALIDPAGE", Integer.toString(total));
			return;
		}
		fechar();
		// getPosDiretoPag takes a zero-based page index, so page 1 becomes 0 and page total
		// becomes total - 1. When the dialog is opened through TocadorDaisy.escolhePagina,
		// emDialogo is still above zero here, so tocaPosicao only shows the sentence, and
		// abreDialogo starts reading once the dialog has closed.
		TocadorDaisy.instancia().tocaPosicao(livro.getPosDiretoPag(pagina - 1), true);
	}

	/** Enter no campo: o mesmo que OK. */
	@Override
	protected void acaoEnter(Object fonte) {
		if (fonte == tfPagina) {
			// This sends Enter through the same validation as the OK button.
			acaoBotao(btOk);
		}
	}
}
