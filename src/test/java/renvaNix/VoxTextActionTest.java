package renvaNix;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * As teclas chegam ao campo como o teclado as manda (pressionada e solta, na thread do Swing):
 * passam pelo VoxTextEvent e depois pelas ações do próprio componente.
 */
public class VoxTextActionTest {
	private static JFrame janela;

	@After
	public void fecha() throws Exception {
		fechaJanela();
	}

	static void fechaJanela() throws Exception {
		naEDT(() -> {
			janela.dispose();
			return null;
		});
	}

	// de "b a", Ctrl+→ passa sobre a palavra "a" até o fim do texto, e Ctrl+→ de novo fica no fim
	@Test
	public void ctrlDireitaAteOFimDoTexto() throws Exception {
		VoxTextField campo = mostra(naEDT(() -> new VoxTextField(10, "ROT_TEXT")));
		naEDT(() -> {
			campo.setText("b a");
			campo.setCaretPosition(2);
			return null;
		});
		tecla(campo, KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK);
		assertEquals(3, (int) naEDT(() -> campo.getCaretPosition()));
		// a palavra de uma letra é descrita pela própria letra, não pelo que está no cursor
		assertEquals("a", naEDT(() -> VoxTextAction.instancia().descTecla('a')));
		tecla(campo, KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK);
		assertEquals(3, (int) naEDT(() -> campo.getCaretPosition()));
	}

	// End numa área de texto vazia deixa o cursor no começo
	@Test
	public void endNaAreaVazia() throws Exception {
		VoxTextArea area = mostra(naEDT(() -> new VoxTextArea(3, 20, "ROT_TEXT")));
		tecla(area, KeyEvent.VK_END, 0);
		assertEquals(0, (int) naEDT(() -> area.getCaretPosition()));
	}

	/** O componente sozinho numa janela à vista: só um componente à vista recebe as teclas. */
	static <T extends Component> T mostra(T c) throws Exception {
		return naEDT(() -> {
			janela = new JFrame();
			janela.add(c);
			janela.pack();
			janela.setVisible(true);
			return c;
		});
	}

	/** A tecla pressionada e solta, como o teclado a manda ao componente com o foco. */
	static void tecla(Component c, int codigo, int modificadores) throws Exception {
		naEDT(() -> {
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modificadores, codigo,
					KeyEvent.CHAR_UNDEFINED));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modificadores, codigo,
					KeyEvent.CHAR_UNDEFINED));
			return null;
		});
	}

	static <T> T naEDT(Callable<T> c) throws Exception {
		FutureTask<T> tarefa = new FutureTask<T>(c);
		SwingUtilities.invokeAndWait(tarefa);
		return tarefa.get();
	}
}
