package audio;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * AudioWave: Dispositivo de audio para arquivos do tipo WAVE
 *
 * Exemplo de uso:
 * AudioWave p = AudioWave.instancia();
 * p.reproduzir("final.wav");
 *
 * Ao terminar:
 * p.encerrar();
 */
public class AudioWave extends AudioBase {

  private static final long serialVersionUID = 1L;

  private static AudioWave instancia = null;

  protected SourceDataLine line; // Linha de dados de áudio
  protected byte[] buffer; // Buffer de áudio
  protected String nomeArquivoTocando = null; // nome do arquivo sendo reproduzido
  protected RandomAccessFile arqInputStream; // Arquivo wave

  private static final int frameSize = 2; // Tamanho do frame
  protected long numBlocos; // quantidade de blocos do arquivo
  protected int tamRestoBloco; // tamanho do último bloco

  /**
   * Construtor protegido
   */
  protected AudioWave() {
    this.whoIAm = "WAVE";
    this.arqInputStream = null;
    this.line = null;
    // Each call to enviar() reads and writes at most one 1024-byte block.
    this.buffer = new byte[1024];
    this.volume = 50;
    this.velocidade = 50;
    this.numBlocos = 0L;
    this.tamRestoBloco = 0;
  } // AudioWave

  /**
   * Retorna a unica instancia do AudioWave (padrão singleton)
   * @return a única instancia de AudioWave
   */
  public static AudioWave instancia() {
    if (instancia == null) {
      instancia = new AudioWave();
    }
    return instancia;
   } // instancia

  /**
   * Ajustar o volume do som nas caixas de som
   * Existem dois tipos de ajuste, o software e o do computador: esta rotina ajusta pelo software
   */
  protected void ajustarVolume() {
    /*
     * Controle de amplitude
     * Valores menores do que 50 diminuem a amplitude gradualmente até o mínimo do controle
     */
    FloatControl ctr = null;
    // VOLUME is preferred and MASTER_GAIN is the fallback. With neither control, the line plays at
    // its own level.
    if (this.line.isControlSupported(FloatControl.Type.VOLUME)) {
      ctr = (FloatControl) this.line.getControl(FloatControl.Type.VOLUME);
    } // if
    else {
      if (this.line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
        ctr = (FloatControl) this.line.getControl(FloatControl.Type.MASTER_GAIN);
      } // if
    } // else
    if (ctr != null) {
      float max = ctr.getMaximum();
      float med = 0.0f;
      float min = ctr.getMinimum();
      float vol;
      if (ctr.getType() == FloatControl.Type.VOLUME) {
        // VOLUME is linear, not in dB: 0 to 100 covers its range from the minimum to the maximum.
        vol = min + this.volume * (max - min) / 100;
      } // if
      else if (this.volume >= 50) {
        // Linear from 0 up to the maximum. With a maximum of 6.0, volume 75 gives 25 * 6.0 / 50 =
        // 3.0.
        vol = (this.volume - 50) * (max - med) / 50 + med;
      } // if
      else {
        // Exponential toward the minimum. With a minimum of -80, volume 0 gives -80 and volume 25
        // gives -(80^0.5), about -8.9.
        vol = (float) (med - Math.pow(med - min, (50 - this.volume) / 50.0f));
      } // else
      ctr.setValue(vol);
    } // if
  } // ajustarVolume

  /**
   * Abrir o arquivo de áudio
   * @param  nomeArquivo-->o nome do arquivo de áudio a ser reproduzido
   * @throws AudioException
   */
  private void abreArquivo(String nomeArquivo) throws AudioException {
    File arq = new File(nomeArquivo);
    try {
      this.arqInputStream = new RandomAccessFile(arq, "r");
      // Inicia a leitura após o cabeçalho de 44 bytes
      this.arqInputStream.seek(44);
      AudioFormat formato = AudioSystem.getAudioFileFormat(arq).getFormat();
      this.line = this.getLine(formato);
      // começa a tocar em modo cont. Se tem algo para ser impresso, envia para lá
      this.line.start();
      // Runs after getLine has opened the line, since the controls belong to the opened line.
      this.ajustarVolume();
    } // try
    catch (Exception e) {
      // Any failure while opening becomes AudioException code 40.
      throw new AudioException("AE_FILEERROR", 40, e.getMessage());
    } // catch
  } // abreArquivo

  /**
   * Pegar a linha de dados
   * @param audioFormat-->o audioformat do som que vai tocar
   * @return a linha de dados de áudio pronta para rodar
   * @throws AudioException 
   */
  protected SourceDataLine getLine(AudioFormat audioFormat) throws AudioException {
    SourceDataLine res = null;
    DataLine.Info info = new DataLine.Info(SourceDataLine.class, audioFormat);
    try {
      res = (SourceDataLine) AudioSystem.getLine(info);
      res.open(audioFormat);
      return res;
    } // try
    catch (LineUnavailableException e) {
      throw new AudioException("AE_PLAYERROR", 41, e.getMessage());
    } // catch
    
  } // getLine

  /**
   * Método auxiliar para obter o buffer do próximo bloco
   * Importante: a leitura de arquivos de áudio é feito em blocos, pois estes arquivos podem ser muito grandes!
   * @param buffer-->o buffer a ser preenchido buffer
   * @return a quantidade de bytes lidos para o buffer
   * @throws AudioException
   */
  private int proximoBuffer(byte[] buffer) throws AudioException {
    // Returns -1 when no file is open as well as at end of file.
    if (this.arqInputStream == null) {
      return -1;
    } // if
    try {
      return this.arqInputStream.read(buffer, 0, buffer.length);
    } // try
    catch (IOException e) {
      // PARADO is set before throwing, so the failed playback counts as finished.
      this.setEstado(PARADO);
      throw new AudioException("AE_PLAYERROR", 42, e.getMessage());
    } // catch
    
  } // proximoBuffer

  /**
   * Método auxiliar para fechar o arquivo e a linha de dados
   * @throws AudioException
   */
  private void fechaArquivo() throws AudioException {
    try {
      if (this.arqInputStream != null) {
        this.arqInputStream.close();
      } // if
      if (this.line != null) {
        this.line.close();
      } // if
    } // try
    catch (IOException e) {
      throw new AudioException("AE_PLAYERROR", 43, e.getMessage());
    } // catch
    // Only reached if both closes succeeded; after an IOException the fields keep their old
    // values.
    this.arqInputStream = null;
    this.line = null;
  } // fechaArquivo

  /**
   * Reproduzir o arquivo de áudio
   * @param nomeArquivo -> o nome do arquivo de áudio
   * @throws AudioException
   */
  public void reproduzir(String nomeArquivo) throws AudioException {
    this.abreArquivo(nomeArquivo);
    // O arquivo é tocado em blocos do tamanho do buffer;
    // adotando-se um número muito grande para obrigar a parar pelo final do arquivo
    this.numBlocos = Integer.MAX_VALUE;
    // ENVIANDO: enviar() feeds one block per call until end of file moves the state to ESPERANDO.
    this.setEstado(ENVIANDO);
  } // reproduzir

  /**
   * Parar imediatamente a reprodução
   */
  @Override
  public void abortar() {
    // flush discards audio already queued, so playback stops at once.
    if ((this.getEstado() == ENVIANDO) || (this.getEstado() == ESPERANDO)) {
      this.setEstado(PARADO);
      this.line.stop();
      this.line.flush();
    } // if
  } // abortar

  /**
   * Limpar a instância AudioWave e fechar arquivos abertos
   * @throws AudioException
   */
  @Override
  public void encerrar() throws AudioException {
    // Does nothing when no file is open.
    if (this.arqInputStream != null) {
      this.abortar();
      this.fechaArquivo();
    } // if
  } // encerrar

  /**
   * Iniciar a reprodução (não utilizado)
   */
  @Override
  protected void iniciar() throws AudioException {} // iniciar

  /**
   * Obter o próximo bloco e enviá-lo para reprodução
   * @throws AudioException
   */
  @Override
  protected void enviar() throws AudioException {
    int lidos = 0;
    // Espera o buffer esvaziar...
    if (this.numBlocos == 0) {
      // drain waits for queued audio to finish before stopping.
      this.line.drain();
      this.line.stop();
      try {
        GerenteAudio.instancia().dorme(200L);
      } // try
      catch (InterruptedException ie) {
        // não fazer nada
      } // catch
      this.setEstado(ESPERANDO);
      return;
    } // if
    try {
      if ((lidos = this.proximoBuffer(this.buffer)) == -1) {
        this.line.drain();
        this.line.stop();
        try {
          GerenteAudio.instancia().dorme(200L);
        } // try
        catch (InterruptedException ie) {
          // não fazer nada
        } // catch
       this.setEstado(ESPERANDO);
        return;
      } // if
    } // try
    catch (AudioException e) {
      // Lets queued audio play out before the read error propagates.
      this.line.drain();
      throw e;
    } // catch
    if (this.numBlocos == 1) {
      // se for o último bloco, escreve somente os dados que faltam
      lidos = Math.min(lidos, this.tamRestoBloco);
    } // if
    // Ajusta velocidade: considera que a base está em 50%
    if (this.velocidade < 50) {
      // duplicando alguns pacotes: retorna um pacote, faz um fator de multiplicação
      // e normaliza para alinhar com a frequencia
      int dup = (int) (lidos * (1 - this.velocidade/50.0f));
      // Kept to whole frames (2 bytes mono, 4 stereo), as SourceDataLine.write requires.
      dup = dup - (dup % this.line.getFormat().getFrameSize());
      this.line.write(this.buffer, 0, dup);
    } // if
    else if (this.velocidade > 50) {
      // cortando alguns pacotes: corta um pacote (entre  50% e 100%), faz um fator de multiplicação
      // e normaliza para alinhar com a frequencia
      int cut = (int) (lidos * (1.5 - this.velocidade/100.0f));
      lidos = cut - (cut % this.line.getFormat().getFrameSize());
    } // if
    this.line.write(this.buffer, 0, lidos);
    // Starts at Integer.MAX_VALUE, so normally end of file is reached long before this hits 0.
    this.numBlocos--;
  } // enviar

  /**
   * Testar se ainda está tocando ou se já terminou
   * @throws AudioException
   */
  @Override
  protected void testar() throws AudioException {
    try {
      // Once the line stops being active, playback is treated as finished (PARADO).
      if (!this.line.isActive()) {
        this.line.stop();
        this.setEstado(PARADO);
      } // if
      else {
        GerenteAudio.instancia().dorme(50L);          
      } // else
    } // try
    catch (InterruptedException ie) {
      throw new AudioException("AE_PLAYERROR", 44, ie.getMessage());
    } // catch
  } // testar

  /**
   * Finalizar a reprodução
   * @throws AudioException
   */
  @Override
  protected void finalizar() throws AudioException {
    // Closes the file and line only if a file is still open.
    if (this.arqInputStream != null) {
      this.fechaArquivo();
    } // if
  } // finalizar

} // AudioWave
