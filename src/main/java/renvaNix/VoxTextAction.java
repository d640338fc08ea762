package renvaNix;

import audio.GerenteAudio;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import main.Contexto;
import main.Idioma;

/**
 * 
 * A VoxTextAction é a classe que contem todos os métodos que são implementados
 * nos componentes acessíveis que são do tipo digitação de texto, tais como as
 * classes VoxTextField e VoxTextArea.
 * 
 */
public class VoxTextAction {
	// ATRIBUTOS
	private Idioma idioma;
	private GerenteAudio audio;
	Contexto contexto = Contexto.instancia();

	private static VoxTextAction instancia = null;

	private static JTextComponent voxComponente;
	private static Component focusComponente;
	private Object cSource;

	/**
	 * All position and text fields are static, so every VoxTextField and VoxTextArea shares one
	 * state. Each key event must pass through preparar before the methods that read it.
	 */
	private static int pos = 0;
	private static int posIni = 0;
	private static int posFim = 0;
	private static int posAtual = 0;
	private static int posOrigem = 0;
	private static String conteudo;
	private static KeyEvent evento;
	private static String palavraBuscada = "";

	// MÉTODOS
	/**
	 * metodo construtor da classe
	 */
	private VoxTextAction() {
		audio = GerenteAudio.instancia();
		idioma = Idioma.instancia();
	}

	/**
	 *  metodo de instanciação da classe
	 * 
	 * @return instancia - retorna a instancia da classe VoxTextAction
	 */
	public static VoxTextAction instancia() {
		// Created lazily, with no synchronization.
		if (instancia == null) {
			instancia = new VoxTextAction();
		}
		return instancia;
	}

	/**
	 * Converte o componente em uma instancia do tipo VoxTextField ou VoxTextArea.
	 * 
	 * @param source
	 */
	public void converteComponente(Object source) {
		cSource = source;
		// Any source that is not a VoxTextField is cast to VoxTextArea. Other types fail here.
		if (source instanceof VoxTextField)
			voxComponente = (VoxTextField) source;
		else
			voxComponente = (VoxTextArea) source;
	}

	/**
	 * prepara os atributos para a exibição posteror no método soletrar
	 * 
	 * @param source
	 *            - componente que capturou o evento
	 * @param pEvento
	 *            - instancia de KeyEvent
	 */
	public void preparar(Object source, KeyEvent pEvento) {
		evento = pEvento;
		converteComponente(source);
		// pos and conteudo are taken together when the key event is handled. Later methods read
		// this pair, not the live component.
		pos = voxComponente.getCaretPosition();
		conteudo = voxComponente.getText();
	}

	/**
	 * Atributo pos
	 * 
	 * @return pos
	 */
	public int getPos() {
		return pos;
	}

	/**
	 * Soletra a letra que foi acionada
	 */
	public void soletrar() {
		try {
			// Only non-action keys step back one, so pos points at the character just before the
			// caret; arrows and other action keys keep pos on the character after it.
			if (!evento.isActionKey())
				pos -= 1;

			// A read-only field spells only on action keys, so moving through it still speaks
			// while typing stays silent.
			if (voxComponente.isEditable()) {
				audio.falaSintInterf(descTecla(conteudo.charAt(pos)));
			} else if (evento.isActionKey()) {
				audio.falaSintInterf(descTecla(conteudo.charAt(pos)));
			}
		} catch (StringIndexOutOfBoundsException ex) {
		} catch (Exception ex) {
		}
	}

	/**
	 * Informa a letra que foi removida pelas teclas backspace ou delete
	 */
	public void soletrarApagado() {
		try {
			// Delete keeps pos on the character after the caret; Backspace moves it back one to
			// the character before. Any other key keeps pos unchanged.
			if (evento.getKeyCode() != KeyEvent.VK_DELETE)
				if (evento.getKeyCode() == KeyEvent.VK_BACK_SPACE)
					pos -= 1;
			audio.falaSintInterf(idioma.getString("VOXTXT_DEL") + " " + descTecla(conteudo.charAt(pos)));
		} catch (Exception ex) {
			audio.beep();
		}
	}

	/**
	 * Fala todo o conteudo do campo de edição
	 */
	public void falarConteudo() {
		try {
			audio.falaSintInterf(conteudo);
		} catch (Exception ex) {
		}
	}

	/**
	 * Fala a palavra inteira localizada à direita ou à esquerda do cursor
	 */
	public void falarPalavra() {
		try {
			String palavra = "";

			// The equality requires Ctrl alone, so Ctrl+Shift+arrow speaks nothing.
			if (evento.getKeyCode() == KeyEvent.VK_RIGHT && evento.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
				palavra = voxComponente.getText(posIni, (posFim - posIni)).trim();
			} else if (evento.getKeyCode() == KeyEvent.VK_LEFT && evento.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
				// Moving left, posFim is the new caret and posIni the word's end, so both ends are
				// included. Example: posFim 4, posIni 8 gives 5 characters.
				palavra = voxComponente.getText(posFim, ((posIni - posFim) + 1)).trim();
			}

			if (palavra.length() > 1)
				audio.falaSintInterf(palavra);
			else if (palavra.length() == 1)
				audio.falaSintInterf(descTecla(palavra.charAt(0)));
		} catch (Exception ex) {
		}
	}

	/**
	 * Seta o início da palavra conforme a seta pressionada
	 */
	public void setaPosIni() {
		if (evento.getKeyCode() == KeyEvent.VK_RIGHT && evento.getModifiersEx() == InputEvent.CTRL_DOWN_MASK)
			posIni = buscaPosRight();
		else if (evento.getKeyCode() == KeyEvent.VK_LEFT && evento.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
			posIni = buscaPosLeft();
		}
	}

	/**
	 * Seta o fim a partir da posição atual do cursor
	 */
	public void setaPosFim() {
		posFim = voxComponente.getCaretPosition();
	}

	/**
	 * Seta origem a posição atual do cursor
	 */
	public void setaPosOrigem() {
		posOrigem = voxComponente.getCaretPosition();
	}

	/**
	 * Deteminara à esquerda a posição inicial para pronunciação da palavra a partir
	 * da posição do cursor
	 * 
	 * @return posição do cursor a esquerda do caractere branco anterior (início da
	 *         palavra atual)
	 */
	public int buscaPosRight() {
		// Scans leftward from posOrigem, or from the last character when posOrigem is the end of
		// the text. Whitespace gives the index after it, punctuation gives its own index, and
		// reaching 0 gives 0. Example: "ab cd" from 4 gives 3.
		int i = Math.min(posOrigem, conteudo.length() - 1);
		int posicao = 0;
		while (i >= 0) {
			String caracterDaPosicao = Character.toString(conteudo.charAt(i));
			if (Character.isWhitespace(conteudo.charAt(i))) {
				posicao = i + 1;
				break;
			} else if (isPontuacao(caracterDaPosicao)) {
				posicao = i;
				break;
			}
			if (i == 0)
				posicao = 0;

			i--;
		}

		return posicao;
	}

	public boolean isPontuacao(String charDaPos) {
        // Each entry is one character, because the caller passes one-character strings.
        String[] charPontuacao = new String[] { ",", ".", ";", "/", "<", ">", ":", "?", "!", "(", ")", "-"};
        boolean resp = false;
        for(int i = 0; i <= charPontuacao.length - 1; i++){
            if(charDaPos.equals(charPontuacao[i])) {
                resp = true;
                break;
            }
        }
        return resp;
    }

	/**
	 * Deteminara à direita a posição inicial para pronunciação da palavra a partir
	 * da posição do cursor
	 * 
	 * @return posição do caractere branco à direita
	 */
	public int buscaPosLeft() {
		// Scans rightward from posFim. The first whitespace index is returned, or the last index
		// if there is none.
		int i = posFim;
		int posicao = 0;
		int posLimite = conteudo.length() - 1;
		if (posOrigem <= posLimite)
			while (i <= posLimite) {
				String caracterDaPosicao = Character.toString(conteudo.charAt(i));
				if (Character.isWhitespace(conteudo.charAt(i))) {
					posicao = i;
					break;
				} else if (isPontuacao(caracterDaPosicao) && Character.isWhitespace(conteudo.charAt(i)) ) {
					posicao = i;
					break;
				}
				
				if (i == posLimite)
					posicao = posLimite;

				i++;
			}
		else
			posicao = posOrigem - 1;
		return posicao;
	}

	/**
	 * Busca a palavra apagada a partir da posição do cursor e armazena seu conteúdo
	 * na variável palavraBuscada.
	 */
	public void buscarPalavraApagada() {
		// This must run before the component deletes the word. It saves the caret and all text up
		// to it, which falarPalavraApagada needs afterwards.
		if (evento.getKeyCode() == KeyEvent.VK_BACK_SPACE && evento.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
			posAtual = voxComponente.getCaretPosition();
			palavraBuscada = conteudo.substring(0, posAtual);
		}
	}

	/**
	 * Utilizando da variável palavraBuscada, que é preenchida na função
	 * buscarPalavraApagada(), e da posição do cursor, determina a palavra a ser
	 * lida.
	 */
	public void falarPalavraApagada() {
		int posFinal = voxComponente.getCaretPosition();
		// After Ctrl+Backspace the caret has moved back, and the removed word lies between the new
		// and saved carets. Example: "foo bar" with the caret at 7 that moves to 4 gives "bar".
		String palavra = palavraBuscada.substring(posFinal, posAtual);
		palavra = palavra.replace(" ", "");
		audio.falaSintInterf(palavra);
	}

	/**
	 * Move o foco para o componente anterior e retorna o componente que recebeu o
	 * foco.
	 * 
	 * @return Component
	 */
	public Component focoAnterior() {
		// voxComponente must also implement VoxComponent for this cast.
		focusComponente = VoxFoco.anterior((VoxComponent) voxComponente);
		return focusComponente;
	}
	
	/**
	 * Move o foco para o próximo componente e retorna o componente que recebeu o
	 * foco.
	 * 
	 * @return Component
	 */
	public Component focoProximo() {
		focusComponente = VoxFoco.proximo((VoxComponent) voxComponente);
		return focusComponente;
	}

	/*
	 * MÉTODOS USADOS NA EXIBIÇÃO DE LINHAS
	 */

    /**
	 * Pega o conteúdo da linha atual
	 * 
	 * 
	 * @return conteúdo da linha atual
	 */
	public String getLinhaAtual(JTextComponent textArea) {

		String conteudoLinhaAtual = "";
		int numeroLinha = getNumeroLinha(textArea);
		try {
			// getLineEndOffset counts the line's newline, so the returned text ends with it on
			// every line but the last. If the offsets fail, "" is returned.
			int posicaoFinalLinha = ((VoxTextArea) textArea).getLineEndOffset(numeroLinha);
			int posicaoInicialLinha = ((VoxTextArea) textArea).getLineStartOffset(numeroLinha);
			conteudoLinhaAtual = ((VoxTextArea) textArea).getText(posicaoInicialLinha,
					posicaoFinalLinha - posicaoInicialLinha);
			
		} catch (BadLocationException e1) {
			e1.printStackTrace();
		}

		return conteudoLinhaAtual;
	}
	
	/**
	 * Pega o número da linha em que está o cursor
	 * 
	 * @param text
	 * @return numero da linha atual
	 */
	public int getNumeroLinha(JTextComponent text) {

		// Only VoxTextArea is accepted. Any other component fails this cast.
		JTextArea c = (VoxTextArea) text;

		// Stays -1 if the caret offset is rejected.
		int linhaAtual = -1;

		int pos = text.getCaretPosition();
		try {
			linhaAtual = c.getLineOfOffset(pos);
		} catch (BadLocationException e1) {
			e1.printStackTrace();
		}

		return linhaAtual;

	}

	/**
	 * Verifica se há ou não conteudo na linha atual do cursor.
	 * 
	 * @return boolean.
	 */
	public boolean isLinhaEmBranco(String tempLinha) {

		String linha = tempLinha.replace(" ", "");

		// A line holding only its newline, or nothing (the last line), is blank once spaces are
		// removed.
		if (linha.equals("\n") || linha.length() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Manda o cursor para o final da linha.
	 */
	public void fimLinha() {
		if (cSource instanceof VoxTextArea) {
			int numeroLinhaAtual = getNumeroLinha(voxComponente);
			int posicaoFinalLinha = 0;
			try {
				posicaoFinalLinha = ((VoxTextArea) voxComponente).getLineEndOffset(numeroLinhaAtual);
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}
			// Minus one keeps the caret before the newline that getLineEndOffset includes; the last
			// line has none.
			if (numeroLinhaAtual < ((VoxTextArea) voxComponente).getLineCount() - 1)
				posicaoFinalLinha -= 1;
			voxComponente.setCaretPosition(posicaoFinalLinha);
		}
	}
	
	/**
	 * Manda o cursor para o início da linha.
	 */
	public void inicioLinha() {
		if (cSource instanceof VoxTextArea) {
			int numeroLinhaAtual = getNumeroLinha(voxComponente);
			int posicaoInicialLinha = 0;
			try {
				posicaoInicialLinha = ((VoxTextArea) voxComponente).getLineStartOffset(numeroLinhaAtual);
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}
			voxComponente.setCaretPosition(posicaoInicialLinha);
		}
	}
	
	/**
	 * Emite um aviso sonoro.
	 */
	public void beepFimLinha() {
		audio.beep();
	}

	
	public void linhaNova() {
		audio.falaSintInterf(idioma.getString("VOXTXT_NEWLINE"));
	}
	
	/**
	 * Fala a linha acima da linha atual do cursor
	 */
	public void falarLinhaAcima() {
		if (cSource instanceof VoxTextArea) {
			int numeroLinhaAtual = getNumeroLinha(voxComponente);
			int linhaAnterior = numeroLinhaAtual - 1;
			int posicaoInicialLinhaAnterior = 0;

			// On the first line there is no line above, so the caret goes to 0 and the first line
			// is spoken again.
			if (linhaAnterior >= 0) {
				try {
					posicaoInicialLinhaAnterior = ((VoxTextArea) voxComponente).getLineStartOffset(linhaAnterior);
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
			}

			voxComponente.setCaretPosition(posicaoInicialLinhaAnterior);

			String tempLinha = getLinhaAtual(voxComponente);
			if (isLinhaEmBranco(tempLinha)) {
				audio.falaSintInterf(idioma.getString("VOXTXT_EMPTYLINE"));
			} else {
				audio.falaSintInterf(tempLinha);
			}

			// Consuming stops the component's own arrow handling from moving the caret a second
			// time.
			evento.consume();
		}
	}

	
	/**
	 * Fala a linha seguinte da linha atual do cursor
	 */
	public void falarLinhaAbaixo() {
		if (cSource instanceof VoxTextArea) {
			int numeroLinhaAtual = getNumeroLinha(voxComponente);
			int proximaLinha = numeroLinhaAtual + 1;
			int posicaoInicialProximaLinha = 0;

			// On the last line the index is clamped, so the last line is repeated.
			if (proximaLinha > (((JTextArea) voxComponente).getLineCount() - 1)) {
				proximaLinha = ((JTextArea) voxComponente).getLineCount() - 1;
			}

			try {
				posicaoInicialProximaLinha = ((VoxTextArea) voxComponente).getLineStartOffset(proximaLinha);
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}

			voxComponente.setCaretPosition(posicaoInicialProximaLinha);

			String tempLinha = getLinhaAtual(voxComponente);

			if (isLinhaEmBranco(tempLinha)) {
				audio.falaSintInterf(idioma.getString("VOXTXT_EMPTYLINE"));
			} else {
				audio.falaSintInterf(tempLinha);
			}

		}
		// Unlike falarLinhaAcima, this consumes the event for any kind of source.
		evento.consume();
	}
	
	/**
	 * Fala o número da coluna em que está o cursor.
	 */
	public void falarNumeroColuna() {
		try {
			int numeroLinha = getNumeroLinha(voxComponente);

			int posicaoInicialLinha = ((VoxTextArea) voxComponente).getLineStartOffset(numeroLinha);

			int posicaoCursor = voxComponente.getCaretPosition();

			// The column is zero-based (line start 10, caret 13 gives 3), while falarNumeroLinha
			// adds 1 to the line.
			int posicaoColuna = posicaoCursor - posicaoInicialLinha;
			audio.falaSintInterf(idioma.getString("VOXTXT_COLUMN") + String.valueOf(posicaoColuna));
		} catch (BadLocationException e1) {
			e1.printStackTrace();
		}
		evento.consume();
	}
	
	/**
	 * Fala o número da linha em que está o cursor.
	 */
	public void falarNumeroLinha() {
		if (cSource instanceof VoxTextArea) {
			audio.falaSintInterf(idioma.getString("VOXTXT_LINE") + String.valueOf(getNumeroLinha(voxComponente) + 1));
		}
	}
	
	/**
	 * Fala a linha atual
	 */
	public void falarLinha() {
		audio.falaSintInterf(getLinhaAtual(voxComponente));
	}

	/**
	 * Verifica se o cursor já chegou ao fim do texto
	 * 
	 * @return boolean
	 */
	public boolean isFinalTexto() {
		// This reads pos as left by preparar and any later soletrar, not the live caret.
		if (pos == conteudo.length())
			return true;
		return false;
	}

	/**
	 * Verifica se o cursor já chegou ao inicio do texto
	 * 
	 * @return boolean
	 */
	public boolean isInicioTexto() {
		if (pos == 0)
			return true;

		return false;
	}
	
	/**
	 * Converte o caractere na descrição falada da tecla correspondente.
	 * 
	 * @param umCaracter
	 *            o caractere a ser descrito
	 * @return String contendo a descrição desse caractere
	 */
	public String descTecla(char umCaracter) {

		String descTecla = "";
		switch (umCaracter) {
		// ESPAÇO
		case ' ': // Espaço
			descTecla = idioma.getString("VK_SPACE");
			break;

		// CARACTERES ESPECIAIS
		case '!': // !
			descTecla = idioma.getString("DESC_EXCLAMACAO");
			break;
		case '\"': // "
			descTecla = idioma.getString("DESC_ASPAS");
			break;
		case '#': // #
			descTecla = idioma.getString("DESC_SUSTENIDO");
			break;
		case '$': // $
			descTecla = Character.toString(umCaracter);
			break;
		case '%': // %
			descTecla = idioma.getString("DESC_PORCENTO");
			break;
		case '&': // &
			descTecla = idioma.getString("DESC_E_COMERCIAL");
			break;
		case '\'': // '
			descTecla = idioma.getString("DESC_APOSTROFO");
			break;
		case '(': // (
			descTecla = idioma.getString("DESC_ABREPARENTESE");
			break;
		case ')': // )
			descTecla = idioma.getString("DESC_FECHAPARENTESE");
			break;
		case '*': // *
			descTecla = idioma.getString("DESC_ASTERISCO");
			break;
		case '+': // +
			descTecla = idioma.getString("DESC_MAIS");
			break;
		case ',': // ,
			descTecla = idioma.getString("DESC_VIRGULA");
			break;
		case '-': // -
			descTecla = idioma.getString("DESC_TRACO");
			break;
		case '.': // .
			descTecla = idioma.getString("DESC_PONTO");
			break;
		case '/': // /
			descTecla = idioma.getString("DESC_BARRA");
			break;
		case ':': // :
			descTecla = idioma.getString("DESC_DOISPONTOS");
			break;
		case ';': // ;
			descTecla = idioma.getString("DESC_PTVIRG");
			break;
		case '<': // <
			descTecla = idioma.getString("DESC_VK_LESS");
			break;
		case '=': // =
			descTecla = idioma.getString("DESC_IGUAL");
			break;
		case '>': // >
			descTecla = idioma.getString("DESC_VK_GREATER");
			break;
		case '?': // ?
			descTecla = idioma.getString("DESC_INTERROGACAO");
			break;
		case '@': // @
			descTecla = idioma.getString("DESC_ARROBA");
			break;
		case '[': // [
			descTecla = idioma.getString("DESC_ABRECOLCHETE");
			break;
		case '\\': // \
			descTecla = idioma.getString("DESC_BARRAINVERTIDA");
			break;
		case ']': // ]
			descTecla = idioma.getString("DESC_FECHACOLCHETE");
			break;
		case '^': // ^
			descTecla = idioma.getString("DESC_CIRCUNFLEXO");
			break;
		case '_': // _
			descTecla = idioma.getString("DESC_SUBLINHADO");
			break;
		case '`': // `
			descTecla = idioma.getString("DESC_CRASE");
			break;
		case '{': // {
			descTecla = idioma.getString("DESC_ABRECHAVE");
			break;
		case '|': // |
			descTecla = idioma.getString("DESC_BARRAVERTICAL");
			break;
		case '}': // }
			descTecla = idioma.getString("DESC_FECHACHAVE");
			break;
		case '~': // ~
			descTecla = idioma.getString("DESC_TIL");
			break;

		// ACENTOS MAIÚSCULOS
		case 'À': // À
			// Uppercase and lowercase accented letters share the same description keys.
			descTecla = idioma.getString("DESC_CRASE_A");
			break;
		case 'Á': // Á
			descTecla = idioma.getString("DESC_AGUDO_A");
			break;
		case 'Â': // Â
			descTecla = idioma.getString("DESC_CIRCUNFLEXO_A");
			break;
		case 'Ã': // Ã
			descTecla = idioma.getString("DESC_TIL_A");
			break;
		case 'Ç': // Ç
			descTecla = idioma.getString("DESC_CEDILHA");
			break;
		case 'É': // É
			descTecla = idioma.getString("DESC_AGUDO_E");
			break;
		case 'Ê': // Ê
			descTecla = idioma.getString("DESC_CIRCUNFLEXO_E");
			break;
		case 'Í': // Í
			descTecla = idioma.getString("DESC_AGUDO_I");
			break;
		case 'Ó': // Ó
			descTecla = idioma.getString("DESC_AGUDO_O");
			break;
		case 'Ô': // Ô
			descTecla = idioma.getString("DESC_CIRCUNFLEXO_O");
			break;
		case 'Õ': // Õ
			descTecla = idioma.getString("DESC_TIL_O");
			break;
		case 'Ú': // Ú
			descTecla = idioma.getString("DESC_AGUDO_U");
			break;

		// ACENTOS MINÚSCULOS
		case 'à': // à
			descTecla = idioma.getString("DESC_CRASE_A");
			break;
		case 'á': // á
			descTecla = idioma.getString("DESC_AGUDO_A");
			break;
		case 'â': // â
			descTecla = idioma.getString("DESC_CIRCUNFLEXO_A");
			break;
		case 'ã': // ã
			descTecla = idioma.getString("DESC_TIL_A");
			break;
		case 'ç': // ç
			descTecla = idioma.getString("DESC_CEDILHA");
			break;
		case 'é': // é
			descTecla = idioma.getString("DESC_AGUDO_E");
			break;
		case 'ê': // ê
			descTecla = idioma.getString("DESC_CIRCUNFLEXO_E");
			break;
		case 'í': // í
			descTecla = idioma.getString("DESC_AGUDO_I");
			break;
		case 'ó': // ó
			descTecla = idioma.getString("DESC_AGUDO_O");
			break;
		case 'ô': // ô
			descTecla = idioma.getString("DESC_CIRCUNFLEXO_O");
			break;
		case 'õ': // õ
			descTecla = idioma.getString("DESC_TIL_O");
			break;
		case 'ú': // ú
			descTecla = idioma.getString("DESC_AGUDO_U");
			break;

		default:
			descTecla = Character.toString(umCaracter);
			break;
		}

		return descTecla;
	}
	
	public static String getConteudo() {
		return conteudo;
	}
}
