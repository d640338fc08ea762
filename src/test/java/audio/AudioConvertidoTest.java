/*
 * Checks that AudioConvertido turns a WAV or an MP3 into 8 kHz, 16-bit, mono, signed little-endian
 * PCM, and turns a file it cannot read into an AudioException. Each test makes its own converter
 * and calls converter with a path before reading the format, the byte size and the
 * seconds-to-samples helper.
 */
package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.sound.sampled.AudioFormat;

import org.junit.Test;

public class AudioConvertidoTest {
	private static final String LIVRO = "src/test/resources/livro/";

	private void confereFormato(AudioFormat f) {
		assertEquals(AudioFormat.Encoding.PCM_SIGNED, f.getEncoding());
		assertEquals(8000f, f.getSampleRate(), 0);
		assertEquals(16, f.getSampleSizeInBits());
		assertEquals(1, f.getChannels());
		assertFalse(f.isBigEndian());
	}

	@Test
	public void converteWavSoComOsFrames() throws Exception {
		AudioConvertido c = new AudioConvertido();
		c.converter(LIVRO + "audio1.wav");
		confereFormato(c.getFormatoNovo());
		assertEquals(2, c.getFrameSize());
		// 8800 amostras de 2 bytes, sem o cabeçalho de 44 bytes do WAV
		assertEquals(17600, c.getTamArqBytes());
		// At 8000 samples per second, 0.5 s gives 4000 samples.
		assertEquals(4000, c.getSampleSeg(0.5f));
	}

	@Test
	public void converteMp3() throws Exception {
		AudioConvertido c = new AudioConvertido();
		c.converter(LIVRO + "audio2.mp3");
		confereFormato(c.getFormatoNovo());
		// ~2,2 s de fala (mais o enchimento do MP3)
		long tam = c.getTamArqBytes();
		// The bounds are 2 bytes × 8000 samples/s × 2.2 s = 35200 and × 2.5 s = 40000, which
		// leaves room for the MP3 padding.
		assertTrue("tamanho " + tam, tam >= 2 * 8000 * 2.2 && tam <= 2 * 8000 * 2.5);
		// An even size means the data holds only whole 2-byte frames.
		assertEquals(0, tam % 2);
		assertEquals(12000, c.getSampleSeg(1.5f));
	}

	@Test(expected = AudioException.class)
	public void arquivoQueNaoSeLeDaAudioException() throws Exception {
		// An XML file is not audio, so converter must throw AudioException.
		new AudioConvertido().converter(LIVRO + "texto.xml");
	}
}
