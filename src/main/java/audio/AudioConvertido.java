package audio;

import javax.sound.sampled.AudioFormat;

// ESQUELETO: substituir (issue 4)
class AudioConvertido {
	public void converter(String arq) throws AudioException { }
	public AudioFormat getFormatoNovo() { return null; }
	public String getNomeArqConvertido() { return null; }
	public long getSampleSeg(float segundos) { return 0; }
	public long getTamArqBytes() { return 0; }
	public int getFrameSize() { return 0; }
}
