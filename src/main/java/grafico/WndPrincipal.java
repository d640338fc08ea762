package grafico;

import java.awt.Color;
import javax.swing.JFrame;
import renvaNix.VoxButton;
import renvaNix.VoxCombo;

// ESQUELETO: substituir (issue 5)
public class WndPrincipal extends JFrame {
	private static final long serialVersionUID = 1L;
	public static VoxButton btnAbrir, btnRetrocede, btnAvanca, btnNivelAnterior, btnProximoNivel, btnListar, btnBusca, btnConfig, btnInfo, btnHelp;
	public static VoxCombo cmbNivel;
	public WndPrincipal(GerenteGUI gerente) { }
	public void exibirTexto(Color fundo, String html) { }
	public void setTxPagina(String s) { }
	public void setCmbNivel(int nivel) { }
	public void setLayoutModoContinuo() { }
	public void setLayoutModoParagrafo() { }
	public void setLayoutModoParado() { }
}
