package grafico;

import javax.swing.JDialog;
import javax.swing.JFrame;

// ESQUELETO: substituir (issue 6)
public class DlgEscolhePagina extends JDialog {
	private static final long serialVersionUID = 1L;
	public DlgEscolhePagina(JFrame owner) { super(owner, true); }
}
