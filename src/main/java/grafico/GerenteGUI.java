/*
 * Singleton that owns and shows the main window and opens every dialog with that window as owner.
 * The first call to `instancia()` builds `WndPrincipal` and makes it visible, centred. Alerts,
 * yes/no questions and text views go through `devolveFoco` so keyboard focus returns to the
 * control that held it. Opening a book runs inside a progress dialog. The remaining methods pass
 * colours, layout mode, page and level on to the window.
 */
package grafico;

import daisy.DaisyFileException;
import daisy.LivroDTB;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.util.function.Supplier;

import main.Contexto;

import renvaNix.VoxFileChooser;
import renvaNix.VoxInputBox;
import renvaNix.VoxWarning;
import renvaNix.VoxYesNoCancel;

public class GerenteGUI {
	
	/** Padrao GOF - Singleton **/
	private static GerenteGUI instancia = null;
	private Contexto contexto = Contexto.instancia();
	
	/** Janelas **/
	private WndPrincipal wndPrincipal = new WndPrincipal(this);
	
	private GerenteGUI() {
		// Centraliza a janela principal
		wndPrincipal.setLocationRelativeTo(null);
		wndPrincipal.setVisible(true);
	}
	
	public static GerenteGUI instancia() {
		if (instancia == null) {
			instancia = new GerenteGUI();
		}
		return instancia;
	}
	
	/** JANELAS  **/
	public void dlgAjuda() {
		new DlgAjudaTocador(wndPrincipal);
	}
	
	public void dlgAjudaGeral() {
		new DlgAjudaGeral(wndPrincipal);
	}
	
	public void dlgIndiceLivro() {
		new DlgIndiceLivro(wndPrincipal);
	}
	
	public void dlgConfigGeral() {
		new DlgConfigGeral(wndPrincipal);
	}
	
	public void dlgNovoMarcador() {
		new DlgIncluiMarcador(wndPrincipal);
	}
	
	public void dlgEscolhePagina() {
		new DlgEscolhePagina(wndPrincipal);
	}
	
	public void dlgPesquisarTexto() {
		new DlgPesquisarTexto(wndPrincipal);
	}
	
	public void dlgInformacoesLivro() {
		new DlgInformacoesLivro(wndPrincipal);
	}
	
	public void dlgListarMarcadores() {
		new DlgSelecMarcador(wndPrincipal);
	}
	
	public void dlgAtalhosWndPrincipal() {
		new DlgAtalhosWndPrincipal(wndPrincipal);
	}
	
	/**
	 * Abre o alerta, a pergunta ou o texto; ao fechar, o foco volta ao controle que o tinha: sem
	 * gerenciador de janelas, ninguém o devolve ao diálogo sobre o qual este se abriu.
	 */
	private <T> T devolveFoco(Supplier<T> dialogo) {
		Component foco = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// The owner is captured before the dialog opens, so focus returns to the control active at
		// the moment of the call.
		T resposta = dialogo.get();
		if (foco != null) foco.requestFocus();
		return resposta;
	}
	
	public void dlgAlerta(String msg) {
		devolveFoco(() -> new VoxWarning(wndPrincipal, msg));
	}
	
	public void dlgAlerta(String titulo, String msg) {
		devolveFoco(() -> new VoxWarning(wndPrincipal, titulo, msg));
	}
	
	public boolean dlgYesNo(String msg) {
		VoxYesNoCancel dlg = new VoxYesNoCancel(wndPrincipal, msg, false);
		// The dialog is created before focus is captured; only the call that shows it runs inside
		// `devolveFoco`.
		return devolveFoco(() -> dlg.showDialog());
	}
	
	public String dlgInputBox(String msg) {
		// Unlike the other prompts, no owner window is given and focus is not restored afterwards.
		VoxInputBox dlg = new VoxInputBox(msg, "");
		return dlg.showDialog();
	}
	
	public void dlgSoletracao(String textoASoletrar) {
		// Title and label are passed as keys, not literal text, and the audio path is empty.
		dlgExibeTexto("TIT_SPELL", textoASoletrar, "LBL_SPELLTEXT", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void dlgExibeTexto(String titulo, String texto, String rotulo, String caminhoArqAudio) {
		devolveFoco(() -> new DlgExibeTexto(wndPrincipal, titulo, texto, rotulo, caminhoArqAudio));
	}
	
	public String dlgProgressoAbrirLivro(String titulo) {
		// tarefaLonga opens the book. A DaisyFileException becomes the dialog's error message,
		// which is returned. Other exceptions are not caught here: DlgProgresso makes them the
		// message.
		DlgProgresso dlg = new DlgProgresso(wndPrincipal, titulo) {
			@Override
			protected void tarefaLonga() {
				try {
					LivroDTB.instancia().abrir();
				} catch (DaisyFileException e) {
					setMsgErro(e.getMessage());
				}					 
			}
		};
		
		return dlg.getMsgErro();
	}
	
	public String dlgAbrirArquivoOPF(String inicial) {
		String filename = null;
		// The chooser is limited to the "opf" extension. The result stays null when nothing is
		// chosen.
		VoxFileChooser dlg = new VoxFileChooser("opf");
		
		dlg.showOpenFile();
		
		if (dlg.arquivoSelecionado()) {
			File selectedFile = dlg.getNomeArquivoSelecionado();
			if (selectedFile != null) {
				// The path is rebuilt from the parent folder, the separator and the file name,
				// then passed through `contexto.caminho`.
				filename = contexto.caminho(selectedFile.getParent()+contexto.separador()+selectedFile.getName());
			}
		}
		
		return filename;
	}
	
	/** AUXILIARES **/
	public Color toColor(String cor) {
		// Reads a hex string without '#'; for example "FF0000" gives opaque red. A malformed
		// string throws NumberFormatException.
		return new Color(Integer.parseInt(cor, 16));
	}
	
	/** METODOS DA JANELA PRINCIPAL **/
	public void exibirTexto(String tag) {
		wndPrincipal.exibirTexto(toColor(contexto.getCorFundo()), tag);
	}
	
	public void setVisual() {
		wndPrincipal.setVisual();
	}
	
	public void setLayoutModoContinuo() {
		wndPrincipal.setLayoutModoContinuo();
	}
	
	public void setLayoutModoParagrafo() {
		wndPrincipal.setLayoutModoParagrafo();
	}
	
	public void setLayoutModoParado() {
		wndPrincipal.setLayoutModoParado();
	}
	
	public void setPagina(int pagina) {
		String pag;
		// Zero or negative page numbers show an empty page field.
		if (pagina > 0) {
			pag = Integer.toString(pagina);
		} else {
			pag = "";
		}
		wndPrincipal.setTxPagina(pag);
	}
	
	public void setNivel(int nivel) {
		wndPrincipal.setCmbNivel(nivel);
	}
	
	public int getNivel() {
		// The combo index is zero-based while levels start at 1, so index 0 means level 1. The
		// combo is read through a static field of the window.
		return WndPrincipal.cmbNivel.getSelectedIndex() + 1;
	}
	
}
