/*
 * Runs AudioWave against a dynamic-proxy SourceDataLine so that playback and volume logic work
 * without a sound card. The proxy returns the given format, offers only the linear VOLUME control
 * held in the field volume, and throws on any write that is not a whole number of frames. One test
 * plays a stereo WAV at low speed, and the other checks that volume 50 leaves the control above
 * its minimum.
 */
package audio;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

import org.junit.Test;

/**
 * Sem placa de som: a linha é um substituto que, como a de verdade, só aceita frames inteiros em
 * write e oferece só o controle VOLUME (linear, de 0 a 1).
 */
public class AudioWaveTest {
	/**
	 * The same control object is returned by every getControl call, so the test can read back what
	 * ajustarVolume set.
	 */
	private FloatControl volume = new FloatControl(FloatControl.Type.VOLUME, 0f, 1f, 0.01f, -1, 1f, "") {};

	private SourceDataLine linha(AudioFormat formato) {
		return (SourceDataLine) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SourceDataLine.class}, (p, m, a) -> {
			switch (m.getName()) {
			case "getFormat": return formato;
			case "isControlSupported": return a[0] == FloatControl.Type.VOLUME;
			case "getControl": return volume;
			case "write":
				// a[2] is the length argument of write(byte[], int, int); for 16-bit stereo the
				// frame is 4 bytes, so a write of 6 bytes would throw.
				if ((int) a[2] % formato.getFrameSize() != 0)
					throw new IllegalArgumentException(a[2] + " bytes não são frames inteiros");
				return a[2];
			default: return null;
			}
		});
	}

	@Test
	public void estereoComVelocidadeBaixaEscreveFramesInteiros() throws Exception {
		AudioFormat estereo = new AudioFormat(8000f, 16, 2, true, false);
		File arq = new File("target/estereo.wav");
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[4096]), estereo, 1024), AudioFileFormat.Type.WAVE, arq);
		AudioWave wave = new AudioWave() {
			// Overriding getLine hands AudioWave the proxy in place of a mixer line.
			protected SourceDataLine getLine(AudioFormat formato) {
				return linha(formato);
			}
		};
		// A reduced speed on stereo data is the case in which every write must still cover whole
		// 4-byte frames.
		wave.setVelocidade(45);
		wave.reproduzir(arq.getPath());
		try {
			wave.enviar();
		} finally {
			// encerrar runs even when enviar throws.
			wave.encerrar();
		}
	}

	@Test
	public void volumeNormalNaoEmudeceOControleLinear() {
		AudioWave wave = new AudioWave();
		wave.line = linha(new AudioFormat(8000f, 16, 1, true, false));
		wave.setVolume(50);
		wave.ajustarVolume();
		assertTrue("volume " + volume.getValue(), volume.getValue() > volume.getMinimum());
	}
}
