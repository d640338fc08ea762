package audio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/*
Converte um arquivo de áudio do livro (WAV ou MP3) para PCM de 16 bits com sinal, little-endian,
com a taxa e os canais da origem, num arquivo temporário que contém só os frames (sem cabeçalho):
AudioNormalizado posiciona a leitura direto em sample * frameSize.
*/
class AudioConvertido {
	private AudioFormat formatoNovo;
	private File arqConvertido;

	public void converter(String arq) throws AudioException {
		try {
			AudioInputStream origem = AudioSystem.getAudioInputStream(new File(arq));
			AudioFormat f = origem.getFormat();
			formatoNovo = new AudioFormat(f.getSampleRate(), 16, f.getChannels(), true, false);
			// O MP3 é decodificado pelo mp3spi
			AudioInputStream convertido = AudioSystem.getAudioInputStream(formatoNovo, origem);
			if (arqConvertido == null) {
				arqConvertido = File.createTempFile("tocador", ".pcm");
				arqConvertido.deleteOnExit();
			}
			Files.copy(convertido, arqConvertido.toPath(), StandardCopyOption.REPLACE_EXISTING);
			convertido.close();
		} catch (Exception e) {
			throw new AudioException("AE_FILEERROR", 20, arq + ": " + e.getMessage());
		}
	}

	public AudioFormat getFormatoNovo() {
		return formatoNovo;
	}

	public String getNomeArqConvertido() {
		return arqConvertido.getPath();
	}

	public long getSampleSeg(float segundos) {
		return (long) (segundos * formatoNovo.getSampleRate());
	}

	public long getTamArqBytes() {
		return arqConvertido.length();
	}

	public int getFrameSize() {
		return formatoNovo.getFrameSize();
	}
}
