package renvaNix;

import audio.GerenteAudio;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

import main.Contexto;

/**
 * 
 * A classe VoxTextArea é a área de texto genérica acessível. Conserva e implementa todas as funções JTextArea com algumas implementações acessíveis.
 * 
 */
public class VoxTextArea extends JTextArea implements VoxComponent {

	// ATRIBUTOS
	private static final long serialVersionUID = 1L;
	String codRotulo;
	int altura;
	int largura;
	private GerenteAudio audio;

	// MÉTODOS
	/**
	 * metodo construtor de um VoxTextArea sem o parâmetro texto.
	 * 
	 * @param cdRotulo
	 *            - código para buscar o texto no idioma
	 */
	public VoxTextArea(String cdRotulo) {
		super();
		this.codRotulo = cdRotulo;
		montaLayout();
	}

	/**
	 * metodo construtor de um VoxTextArea com quantidade de linhas e colunas.
	 * 
	 * @param linhas
	 *            - quantidade de linhas que o textArea terá
	 * @param colunas
	 *            - quantidade de colunas que o textArea terá
	 * @param cdRotulo
	 *            - código para buscar o texto no idioma
	 */
	public VoxTextArea(int linhas, int colunas, String cdRotulo) {
		super(linhas, colunas);
		this.codRotulo = cdRotulo;
		montaLayout();
	}

	/**
	 * metodo construtor de um VoxTextArea com os parâmetros texto e cdRotulo.
	 * 
	 * @param texto
	 *            - texto a ser colocado no componente
	 * @param cdRotulo
	 *            - código para buscar o texto no idioma
	 */
	public VoxTextArea(String texto, String cdRotulo) {
		super(texto);
		this.codRotulo = cdRotulo;
		montaLayout();
	}

	/**
	 * Método construtor de um VoxTextArea completo
	 * 
	 * @param texto
	 *            - texto a ser colocado no componente
	 * @param cdRotulo
	 *            - código para buscar o texto no idioma
	 * @param largura
	 *            - valor em pixels para a largura
	 * @param altura
	 *            - valor em pixels para a altura
	 */
	public VoxTextArea(String texto, String cdRotulo, int largura, int altura) {
		super(texto);
		this.codRotulo = cdRotulo;
		setPreferredSize(new Dimension(largura, altura));
		montaLayout();
	}
	
	/**
	 * Monta o visual e adiciona os eventos da classe
	 */
	private void montaLayout() {
		setVisual();
		// Wrapping is visual only. getLineOfOffset and the line methods in VoxTextAction count
		// lines separated by newlines, not wrapped rows.
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		// All three listeners are the same shared VoxTextEvent instance.
		addMouseListener(VoxTextEvent.instancia());
		addFocusListener(VoxTextEvent.instancia());
		addKeyListener(VoxTextEvent.instancia());
		audio = GerenteAudio.instancia();
	}


	/**
	 * Seta o visual da classe com valores especificados
	 */
	public void setVisual() {
		Contexto contexto = Contexto.instancia();
		// Foreground and background are taken crosswise from the context, inverting its scheme.
		// The border uses the background color.
		setForeground(contexto.getBackColor());
		setBackground(contexto.getForeColor());
		setBorder(BorderFactory.createLineBorder(contexto.getForeColor()));
		setFont(VoxFactory.fonteMedia);
	}

	/**
	 * Atributo codRotulo
	 * 
	 * @return codRotulo
	 */
	public String getCodRotulo() {
		return codRotulo;
	}

	/**
	 * Toca o som correspondente ao rótulo do componente
	 */
	@Override
	public void toca() {
		// An empty label code plays no sound.
		if (!codRotulo.equals("")) {
			audio.poeSomCodFilaInterf(codRotulo);
			audio.tocaFilaInterf();
		}
	}

	/**
	 * Calcula dimensão do texto com base no tamanho do pixel das linhas, limitada
	 * a uma largura e altura máximas.
	 * 
	 * @return Dimension
	 */

	public Dimension dimensaoTexto() {
		FontMetrics metric = getFontMetrics(VoxFactory.fonteMedia);
		int bordaV = 5;
		int bordaH = 10;
		int largMax = 530;
		int altMax = 290;

		// split drops trailing empty strings, so a final newline adds no row. Empty text still
		// counts as one line.
		String[] texto = this.getText().split("\n");

		int linhas = texto.length;
		int largura = 0;

		for (int i = 0; i < texto.length; i++) {
			int tamPixel = (int) metric.getStringBounds(texto[i], this.getGraphics()).getWidth();
			if (tamPixel <= largMax) {
				if (tamPixel > largura)
					largura = tamPixel;
			} else {
				largura = largMax;
				// Each line wider than largMax adds extra rows. Example: 1100 px adds (1099/530) =
				// 2, giving 3 rows.
				linhas += ((tamPixel - 1) / largMax);
			}
		}

		// Width is at most 530 plus 10 px on each side plus the 1 px the JTextArea keeps for the
		// caret, which is 551. Without that pixel a line exactly as wide as the text wraps its last word.
		largura += bordaH * 2 + 1;
		int altura = (linhas * metric.getHeight()) + (2 * bordaV);

		// The cap of 290 already includes the 5 px top and bottom borders.
		if (altura > altMax)
			altura = altMax;

		// This replaces the line border set in setVisual with padding that matches bordaV and
		// bordaH.
		setBorder(BorderFactory.createEmptyBorder(bordaV, bordaH, bordaV, bordaH));

		return new Dimension(largura, altura);
	}
}
