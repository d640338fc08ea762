/*
 * Plays GerenteAudio's queue without a sound device and records each listener callback as "fim" or
 * "erro" followed by a name, so the tests can assert the order in which queued items finish or
 * fail. Items are added with poeFalaSintFila or poeArqWavCompletoFila, and play starts only after
 * tocaFilaInterf. The manager comes from instancia(), so every test drives the same instance.
 */
package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Sem servidor de síntese a fala vai para o AudioMudo, que só espera pelo número de letras
 * (70 ms cada na velocidade 50): dá para tocar a fila sem dispositivo de som.
 */
public class GerenteAudioTest {
	/**
	 * Callbacks may arrive on another thread while the test is waiting, hence a blocking queue
	 * that is polled with a timeout.
	 */
	private LinkedBlockingQueue<String> avisos = new LinkedBlockingQueue<>();
	private GerenteAudio audio = GerenteAudio.instancia();

	private AudioListener ouvinte(String nome) {
		return new AudioListener() {
			public void fimDeFala(AudioEvent evento) {
				avisos.add("fim " + nome);
			}
			public void erroAudio(AudioEvent evento) {
				avisos.add("erro " + nome);
			}
		};
	}

	private String proximoAviso(long ms) throws InterruptedException {
		// Returns null when no notice arrives within ms.
		return avisos.poll(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void tocaFilaEmOrdemAvisandoOFim() throws Exception {
		audio.poeFalaSintFila("um", ouvinte("a"));
		audio.poeFalaSintFila("dois", ouvinte("b"));
		audio.tocaFilaInterf();
		assertEquals("fim a", proximoAviso(5000));
		assertEquals("fim b", proximoAviso(5000));
	}

	@Test
	public void abortaAudioParaOAtualEDescartaORestoSemAviso() throws Exception {
		// At 70 ms per letter this text lasts several seconds, so the 3 s bound below can only
		// hold if abortaAudio cuts it short.
		audio.poeFalaSintFila("uma frase bem comprida, que levaria uns sete segundos para ser lida inteira se nada a interrompesse", ouvinte("a"));
		audio.poeFalaSintFila("resto", ouvinte("b"));
		audio.tocaFilaInterf();
		Thread.sleep(150);
		long inicio = System.currentTimeMillis();
		audio.abortaAudio();
		audio.poeFalaSintFila("c", ouvinte("c"));
		audio.tocaFilaInterf();
		assertEquals("fim c", proximoAviso(5000));
		assertTrue(System.currentTimeMillis() - inicio < 3000);
		// Neither "fim a" nor "fim b" may arrive, because aborted items are dropped without any
		// callback.
		assertNull(proximoAviso(300));
	}

	@Test
	public void itemQueFalhaDaErroEOProximoToca() throws Exception {
		// A missing file and an unparsable start time "0:x" must each end in erroAudio, and the
		// queue must still go on to the next item.
		audio.poeArqWavCompletoFila("src/test/resources/livro/nao_existe.mp3", "0", "1", ouvinte("arquivo"));
		audio.poeArqWavCompletoFila("src/test/resources/livro/audio1.wav", "0:x", "1", ouvinte("tempo"));
		audio.poeFalaSintFila("ok", ouvinte("fala"));
		audio.tocaFilaInterf();
		assertEquals("erro arquivo", proximoAviso(5000));
		assertEquals("erro tempo", proximoAviso(5000));
		assertEquals("fim fala", proximoAviso(5000));
	}
}
