package audio;

/**
 * AudioWaveInfo: objeto Info para o gerador de arquivos em formato Wave
 */
class AudioWaveInfo extends AudioInfo {

  /** nome do arquivo wave */
  public String nomeArquivo;

  /**
   * Construtor do AudioInfo para o gerador de arquivos em formato Wave sem o listener
   * @param nomeArquivo  O nome do arquivo wave
   */
  public AudioWaveInfo(String nomeArquivo) {
    // AUDIO_WAVE marks a wave file request; AudioSintetizadoInfo uses AUDIO_SINTETIZADO for sentences.
    this.tipo = AUDIO_WAVE;
    this.nomeArquivo = nomeArquivo;
    this.listener = null;
  } // AudioWaveInfo

  /**
   * Construtor do AudioInfo para o gerador de arquivos em formato Wave com listener
   * @param nomeArquivo  O nome do arquivo wave
   * @param listener Listener associado ao objeto
   */
  public AudioWaveInfo(String nomeArquivo, AudioListener listener) {
    // Same as the other constructor, plus the listener attached to this request.
    this.tipo = AUDIO_WAVE;
    this.nomeArquivo = nomeArquivo;
    this.listener = listener;
  } // AudioWaveInfo

} // AudioWaveInfo
