/*
 * Base description of an audio request: tipo selects the kind of output, listener receives the
 * outcome, and avisaFinal, once set, is never cleared here.
 */
package audio;

public abstract class AudioInfo {
	public static final int AUDIO_NENHUM      = 0;  // Fictício: para MUDO
	public static final int AUDIO_SINTETIZADO = 1;
	public static final int AUDIO_WAVE        = 2;
	public static final int AUDIO_GERAL       = 3;
	public int tipo;
	public AudioListener listener;
	public boolean avisaFinal;
	
	public void setAvisaFinal() {
		avisaFinal = true;
	}
}
