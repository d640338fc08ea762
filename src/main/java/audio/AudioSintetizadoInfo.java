package audio;

/**
 * AudioSintetizadoInfo: objeto Info para o sintetizador
 */
class AudioSintetizadoInfo extends AudioInfo {

  /** Sentença a ser falada */
  public String sentenca;

  /**
   * Construtor do AudioInfo para o sintetizador sem o listener
   * @param sentenca  Sentença a ser falada
   */
  public AudioSintetizadoInfo(String sentenca) {
    // AUDIO_SINTETIZADO marks a sentence for the synthesizer; AudioWaveInfo uses AUDIO_WAVE for wave files.
    this.tipo = AUDIO_SINTETIZADO;
    this.sentenca = sentenca;
    this.listener = null;
  } // AudioSintetizadoInfo

  /**
   * Construtor do AudioInfo para o sintetizador com listener
   * @param sentenca Sentença a ser falada
   * @param listener Listener associado ao objeto
   */
  public AudioSintetizadoInfo(String sentenca, AudioListener listener) {
    // Same as the other constructor, plus the listener attached to this request.
    this.tipo = AUDIO_SINTETIZADO;
    this.sentenca = sentenca;
    this.listener = listener;
  } // AudioSintetizadoInfo

} // AudioSintetizadoInfo
