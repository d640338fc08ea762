package grafico;

import audio.AudioSintetizado;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;

import renvaNix.VoxButton;
import renvaNix.VoxCheckBox;
import renvaNix.VoxCombo;
import renvaNix.VoxFactory;
import renvaNix.VoxPanel;
import renvaNix.VoxSlider;
import renvaNix.VoxTabbedPane;

/**
 * Configurações (tecla C), em duas abas: visual (esquema de cores, tamanho da fonte, número da
 * página) e som (voz do sintetizador, volume, velocidades, preferências de som). OK guarda tudo
 * no Contexto, grava e aplica; Cancelar descarta.
 */
public class DlgConfigGeral extends DlgBase {

	private static final long serialVersionUID = 1L;
	private VoxTabbedPane abas;
	private VoxCombo cbEsquema;
	private VoxSlider slFonte;
	private VoxCheckBox ckPagina;
	private VoxCombo cbVoz;
	private VoxButton btTestaVoz;
	private VoxSlider slVolume;
	private VoxSlider slVelSint;
	private VoxSlider slVelGravado;
	private VoxCheckBox ckGravado;
	private VoxCheckBox ckSomInterf;
	private VoxCheckBox ckEco;
	private VoxButton btCancel;

	public DlgConfigGeral(JFrame pai) {
		super(pai, "TIT_CONFIG", "ROT_CONFIG", "DlgConfigGeral");
		setSize(new Dimension(700, 480));
		abas = new VoxTabbedPane();

		VoxPanel pnVisual = painelAba("ROT_ABAVISUAL");
		// a ordem das opções é a do número do esquema no Contexto
		String[] esquemas = {idioma.getString("OPT_ESQUEMA1"), idioma.getString("OPT_ESQUEMA2"),
				idioma.getString("OPT_ESQUEMA3")};
		cbEsquema = new VoxCombo(esquemas, "LBL_ESQUEMA");
		cbEsquema.setSelectedIndex(contexto.getEsquemaCor());
		linha(pnVisual, "LBL_ESQUEMA", cbEsquema);
		slFonte = slider(10, 40, contexto.getTamFonte(), "LBL_TAMFONTE");
		linha(pnVisual, "LBL_TAMFONTE", slFonte);
		ckPagina = checkBox("CK_EXIBEPAGINA", contexto.getExibePagina(), pnVisual);
		fimAba(pnVisual);

		VoxPanel pnSom = painelAba("ROT_ABASOM");
		cbVoz = new VoxCombo(AudioSintetizado.instancia().getListaVozes().toArray(), "LBL_VOZ");
		cbVoz.addKeyListener(this);
		btTestaVoz = new VoxButton("testavoz", "BT_TESTAVOZ");
		btTestaVoz.addActionListener(this);
		btTestaVoz.addKeyListener(this);
		if (cbVoz.getItemCount() > contexto.getVozSint()) {
			cbVoz.setSelectedIndex(contexto.getVozSint());
		} else {
			// sem sintetizador não há vozes: combo e teste ficam fora do caminho do Tab
			cbVoz.setEnabled(false);
			btTestaVoz.setEnabled(false);
		}
		JPanel pnVoz = VoxFactory.painelFundoAzul();
		pnVoz.setLayout(new BorderLayout(10, 0));
		pnVoz.add(cbVoz, BorderLayout.CENTER);
		pnVoz.add(btTestaVoz, BorderLayout.LINE_END);
		linha(pnSom, "LBL_VOZ", pnVoz);
		slVolume = slider(0, 100, contexto.getVolume(), "LBL_VOLUME");
		linha(pnSom, "LBL_VOLUME", slVolume);
		slVelSint = slider(0, 100, contexto.getVelocidadeSint(), "LBL_VELSINT");
		linha(pnSom, "LBL_VELSINT", slVelSint);
		slVelGravado = slider(0, 100, contexto.getVelocidadeGravado(), "LBL_VELGRAVADO");
		linha(pnSom, "LBL_VELGRAVADO", slVelGravado);
		ckGravado = checkBox("CK_SOMGRAVADO", contexto.somInterfGravado(), pnSom);
		ckSomInterf = checkBox("CK_SOMINTERF", contexto.tocarSomInterf(), pnSom);
		ckEco = checkBox("CK_ECO", contexto.getEcoDigitacao(), pnSom);
		fimAba(pnSom);

		abas.addTab(idioma.getString("ROT_ABAVISUAL"), pnVisual);
		abas.addTab(idioma.getString("ROT_ABASOM"), pnSom);
		abas.addKeyListener(this);
		JPanel pnBotoes = painelBotoes();
		criaBotao("ok", "BT_OK", pnBotoes);
		btCancel = criaBotao("cancel", "BT_CANCEL", pnBotoes);
		getContentPane().add(abas, BorderLayout.CENTER);
		getContentPane().add(pnBotoes, BorderLayout.PAGE_END);
		exibir(abas);
	}

	private VoxPanel painelAba(String codRotulo) {
		VoxPanel painel = new VoxPanel(codRotulo, true);
		painel.setLayout(new GridBagLayout());
		return painel;
	}

	/** Uma linha da aba; o último da linha vai até a borda direita. */
	private GridBagConstraints celula(boolean fimLinha) {
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(8, 5, 8, 15);
		if (fimLinha) {
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
		}
		return c;
	}

	/** Legenda à esquerda, controle à direita. */
	private void linha(JPanel painel, String codLegenda, Component controle) {
		painel.add(legenda(codLegenda), celula(false));
		painel.add(controle, celula(true));
		controle.addKeyListener(this);
	}

	/** As linhas ficam no alto da aba. */
	private void fimAba(JPanel painel) {
		GridBagConstraints c = celula(true);
		c.weighty = 1;
		painel.add(Box.createGlue(), c);
	}

	private VoxSlider slider(int min, int max, int valor, String codRotulo) {
		VoxSlider slider = new VoxSlider(JSlider.HORIZONTAL, min, max, valor, codRotulo);
		slider.setMajorTickSpacing((max - min) / 5);
		slider.setPaintLabels(true);
		slider.setForeground(contexto.getForeColor());
		return slider;
	}

	/** A caixa ocupa a linha inteira. */
	private VoxCheckBox checkBox(String codRotulo, boolean marcada, JPanel painel) {
		VoxCheckBox caixa = new VoxCheckBox(codRotulo);
		caixa.setSelected(marcada);
		caixa.addKeyListener(this);
		painel.add(caixa, celula(true));
		return caixa;
	}

	@Override
	protected void acaoBotao(VoxButton botao) {
		if (botao == btCancel) {
			fechar();
		} else if (botao == btTestaVoz) {
			audio.abortaAudio();
			AudioSintetizado.instancia().testarVoz(cbVoz.getSelectedIndex(), idioma.getString("ROT_TESTAVOZ"));
		} else {
			// fechar para o áudio antes: setVoz conversa com o sintetizador
			fechar();
			guardar();
		}
	}

	/** Tudo para o Contexto, que grava; depois a voz, o volume e as velocidades são aplicados. */
	private void guardar() {
		contexto.setEsquemaCor(cbEsquema.getSelectedIndex());
		contexto.setTamFonte(slFonte.getValue());
		contexto.setExibePagina(ckPagina.isSelected());
		if (cbVoz.isEnabled()) {
			contexto.setVozSint(cbVoz.getSelectedIndex());
			AudioSintetizado.instancia().setVoz(cbVoz.getSelectedIndex());
		}
		contexto.setVolume(slVolume.getValue());
		contexto.setVelocidadeSint(slVelSint.getValue());
		contexto.setVelocidadeGravado(slVelGravado.getValue());
		contexto.setSomInterfGravado(ckGravado.isSelected());
		contexto.setTocarSomInterf(ckSomInterf.isSelected());
		contexto.setEcoDigitacao(ckEco.isSelected());
		contexto.salvar();
		audio.setVolume(slVolume.getValue());
		audio.setVelocidadeSint(slVelSint.getValue());
		audio.setVelocidadeGravado(slVelGravado.getValue());
	}
}
