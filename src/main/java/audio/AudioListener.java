/*
 * Callback pair for audio outcomes: fimDeFala when a request finishes and erroAudio when it fails.
 */
package audio;

import java.util.EventListener;

public interface AudioListener extends EventListener {
	public void fimDeFala(AudioEvent evento);
	public void erroAudio(AudioEvent evento);
}
