package audio;

import static org.junit.Assume.assumeTrue;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.TargetDataLine;

import org.junit.Test;

public class AudioRecorderTest {
	/** Só onde não há linha de captura (sem placa de som, como na CI) */
	@Test(expected = AudioException.class)
	public void semLinhaDeCapturaDaAudioException() throws Exception {
		assumeTrue(AudioSystem.getTargetLineInfo(new Line.Info(TargetDataLine.class)).length == 0);
		AudioRecorder.instancia().gravaAudio("target/gravacao.wav");
	}
}
