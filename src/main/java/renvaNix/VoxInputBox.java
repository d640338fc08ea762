package renvaNix;

import audio.GerenteAudio;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import main.Idioma;

/**
 * É uma caixa de diálogo que solicita uma entrada de texto.
 * Não possui thread, portanto bloqueia o sistema até que algo seja
 * selecionado ou então cancelado.
 */
public class VoxInputBox extends JDialog implements ActionListener, KeyListener
{
	private static final long serialVersionUID = 1L;
	// Rótulo da janela.
	private String rotulo;
	// Rótulo da caixa de texto.
	private String rotulo_cxTexto;
	// Botão OK.
	private VoxButton btOk;
	// Botão Cancelar.
	private VoxButton btCancel;
	// Caixa de texto.
	private VoxTextField textoEntrada;
	// Ação realizada: 0 = CANCELAR, 1 = OK.
	private int acao = 0;

	private GerenteAudio audio;
	private Idioma idioma;
	
	/**
	 * Cria uma nova caixa de entrada de texto, não havendo a necessidade de
	 * informar o tamanho da caixa. É usada uma largura padrão de 200.
	 * @param rot Rótulo dessa caixa.
	 * @param rotCxTexto Rótulo da caixa de texto.
	 */
	public VoxInputBox(String rot, String rotCxTexto)
	{
		this.rotulo = rot;
		this.rotulo_cxTexto = rotCxTexto;
		
		idioma = Idioma.instancia();
		audio = GerenteAudio.instancia();
		// Default text box width of 200, which gives a window 300 pixels wide.
		montaGUI(200);
		
		addWindowFocusListener(new WindowAdapter()
		{
			public void windowGainedFocus(WindowEvent e)
			{
				audio.falaSintInterf(getTitle() + ". " + idioma.getString("ROT_TABESC"));
				textoEntrada.requestFocus();
			}
		});
	}

	
	/**
	 * Cria uma nova caixa de diálogo com uma caixa de texto de dimensões especificada.
	 * @param rot Rótulo dessa caixa.
	 * @param rotCxTexto Rótulo da caixa de texto.
	 * @param largura_cxTexto Largura da caixa de texto.
	 */
	public VoxInputBox(String rot, String rotCxTexto, int largura_cxTexto)
	{
		this.rotulo = rot;
		this.rotulo_cxTexto = rotCxTexto;
		
		idioma = Idioma.instancia();
		audio = GerenteAudio.instancia();
		montaGUI(largura_cxTexto);
		
		addWindowFocusListener(new WindowAdapter()
		{
			public void windowGainedFocus(WindowEvent e)
			{
				audio.falaSintInterf(getTitle() + ". " + idioma.getString("ROT_TABESC"));
				textoEntrada.requestFocus();
			}
			public void windowLostFocus(WindowEvent e)
			{
				audio.abortaAudio();
			}
		});
	}

	
	/**
	 * Elementos de interface da caixa de diálogo. É criado um JDialog.
	 * @param largura_cxTexto Tamanho da caixa de texto.
	 */
	private void montaGUI (int largura_cxTexto)
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The window is always 100 pixels wider than the text box, e.g. 250 gives 350.
		int larguraJanela = largura_cxTexto + 100;
		setSize(new Dimension(larguraJanela,150));
		setTitle(rotulo);
		
		Container principal = getContentPane();
		
		JPanel painelMensagem = VoxFactory.painelFundoAzul();
		painelMensagem.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));		
		principal.add(painelMensagem, BorderLayout.CENTER);
		
		JPanel painelBotoes = VoxFactory.painelFundoAzul();				
		principal.add(painelBotoes, BorderLayout.PAGE_END);
		
		// Caixa de texto.
		textoEntrada = new VoxTextField(rotulo_cxTexto);
		textoEntrada.setPreferredSize(new Dimension(largura_cxTexto, 40));
		textoEntrada.addKeyListener(this);		
		painelMensagem.add(textoEntrada);
		
		// Botão OK.
		btOk = new VoxButton("ok", "BT_OK");
		btOk.addActionListener(this);
		btOk.addKeyListener(this);		
		painelBotoes.add(btOk);
		
		// Botão Cancelar.
		btCancel = new VoxButton("cancel",  "BT_CANCEL");
		btCancel.addActionListener(this);
		btCancel.addKeyListener(this);		
		painelBotoes.add(btCancel);
	}	

	
	/**
	 * Abre a caixa de diálogo. Não faz uso de thread, portanto o sistema não 
	 * prossegue até que alguma opção seja escolhida ou então a ação seja
	 * cancelada.
	 */
	public String showDialog()
	{
		// Modal, so setVisible blocks until acaoBotao disposes the dialog. The text is returned
		// only after OK. Cancel, Esc, or closing the window leave acao at 0 and give null.
		setModal(true);
		setVisible(true);	
		return (acao == 1? textoEntrada.getText() : null);
	}
	
	
	/**
	 * Faz a ação de acordo com o botão escolhido.
	 * @param botao Botão acionando... OK ou Cancel?
	 */
	private void acaoBotao(VoxButton botao)
	{
		// Buttons are compared by name, so the OK and Cancel names must differ.
		if (botao.getNome().equals(btOk.getNome()))
		{
			acao = 1;
			audio.abortaAudio();
			dispose();
		}
		else if (botao.getNome().equals(btCancel.getNome()))
		{
			acao = 0;
			audio.abortaAudio();
			dispose();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource() instanceof VoxButton)
		{
			VoxButton botao = (VoxButton)e.getSource();
			acaoBotao(botao);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) 
	{
		// Esc cancela a ação.
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
			acaoBotao(btCancel);
	}

	@Override
	public void keyReleased(KeyEvent e) 
	{
	}

	@Override
	public void keyTyped(KeyEvent e) 
	{
		// Enter no botão executa ação direto.
		if (e.getSource() instanceof VoxButton)
			if (e.getKeyChar() == '\n')
			{
				VoxButton botao = (VoxButton)e.getSource();
				acaoBotao(botao);
			}					
	}
}
