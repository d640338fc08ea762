package audio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import main.Contexto;

/**
 * AudioSintetizado: implementação do dispositivo sintetizador
 *
 * A comunicação com o sintetizador é feita por um socket em localhost, porta 1955,
 * trocando comandos de texto iniciados por "~" (ex.: ~? lista as vozes, ~S define a voz,
 * ~V ajusta o volume, ~R ajusta a velocidade, ~I consulta se terminou de falar,
 * ~B interrompe a fala e ~Q encerra).
 */
public class AudioSintetizado extends AudioBase {

  /**
   * Fixed version number used for Java serialization of this device.
   */
  private static final long serialVersionUID = 1L;

  /** Classe com os dados de uma voz */
  private class Voz {
    protected int SAPI;
    protected int id;
    protected String name;
    protected String sinth;
    protected String locale;
    protected String gender;
  } // Voz

  /**
   * Created lazily by the first call to instancia(); every later call returns this same object.
   */
  private static AudioSintetizado instancia = null;
  
  private Socket socket;
  private PrintWriter outChannel;
  private BufferedReader inChannel;
  private List<Voz> vozes;
  private int vozAtual;
  private boolean formatoAntigo;

  /**
   * Construtor privado (Singleton)
   */
  private AudioSintetizado() {
    this.whoIAm = "SINTETIZADOR";
    this.socket = null;
    this.inChannel = null;
    this.outChannel = null;
    this.vozes = new ArrayList<>();
    this.vozAtual = 0;
    this.volume = 50;
    this.velocidade = 50;
  } // AudioSintetizado

  /**
   * Retorna a unica instancia do AudioSintetizado (padrão singleton)
   * @return a instância
   */
  public static AudioSintetizado instancia() {
    if (instancia == null) {
      instancia = new AudioSintetizado();
    }
    return instancia;
  } // instancia

  /**
   * Obtem a voz atual
   * @return o id da voz na lista de vozes
   */
  public int getVoz() {
    return this.vozAtual;
  } // getVoz

  /** Ajustar volume */
  private void ajustarVolume() {
    // converte o volume (0..100) para o ajuste do sintetizador (-10..+10)
    int vol = (this.volume - 50) / 5;
    // Integer division truncates toward zero, so volume 73 gives 23/5 = 4 and volume 27 gives
    // -23/5 = -4.
    this.outChannel.println("~V " + vol);
  } // ajustarVolume

  /** ajustar velocidade */
  private void ajustarVelocidade() {
    // converte a velocidade (0..100) para o ajuste do sintetizador (-10..+10)
    int vel = (this.velocidade - 50) / 5;
    // Same mapping as the volume: speed 100 gives +10, speed 0 gives -10, speed 58 gives 8/5 = 1.
    this.outChannel.println("~R " + vel);
  } // ajustarVelocidade

  /**
   * Ajustar a voz sintetizada
   * @param n-->o id da voz na lista de vozes
   */
  public void setVoz(int n) {
    // An index outside the list is ignored and the current voice stays as it was.
    if ((n > -1) && (n < this.vozes.size())) {
      Voz v = this.vozes.get(n);
      if (this.formatoAntigo) {
        this.outChannel.println("~S " + v.SAPI + " " + v.id);
      }
      else {
        // The name and, if present, the synthesizer id go on a single command line.
        this.outChannel.print("~S " + v.name);
        if (v.sinth != null) {
          this.outChannel.print(" " + v.sinth);
        }
        this.outChannel.println();
        if (!this.formatoAntigo) {
          try {
            // Waits for the acknowledgement line. If waiting or reading fails, it returns before
            // vozAtual changes, so the previous voice is kept.
            this.aguardaCanal();
            this.inChannel.readLine(); // ack que a voz está definida
          } // try
          catch (Exception e) {
            return;
          } // catch
        } // !formatoAntigo
      } // formatoAntigo
      // Only reached after the command was sent and, in the new format, acknowledged.
      this.vozAtual = n;
    } // if
  } // setVoz

  /**
   * Obtem a lista de vozes disponíveis
   * @return a lista de strings [nome da voz] (sintetizador)
   */
  public List<String> getListaVozes() {
    List<String> lista = new ArrayList<>();
    for (int i = 0; i < this.vozes.size(); i++) {
      Voz v = this.vozes.get(i);
      lista.add(v.name + " (" + v.sinth + ")");
    } // for
    return lista;
  } // getListaVozes

  /**
   * Obtem o ID de uma voz a partir do nome
   * @param nome-->o nome da voz
   * @return  -1 se não encontrou, ou a posição na lista se encontrou (a partir de 0)
   */
  public int encontraVoz(String nome) {
    for (int i = 0; i < this.vozes.size(); i++) {
      Voz v = this.vozes.get(i);
      // Substring match that is case sensitive; the first voice whose name contains the text wins.
      if (v.name.contains(nome)) {
        return i;
      } // if
    } // for
    return -1;
  } // encontraVoz

  /**
   * Obter a lista de vozes disponíveis
   * @throws IOException
   * @throws AudioException
   */
  private void obterVozes() throws IOException, AudioException {
    // Comando ~?: o sintetizador responde uma voz por linha, terminando com "."
    this.outChannel.println("~?");
    // Each call appends to vozes without clearing it, so a second call would list every voice
    // twice.
    while (true) {
      this.aguardaCanal();
      String msg = this.inChannel.readLine();
      if (msg.equals(".")) {
        return;
      } // if
      // Old format "SAPI id name": splitting into at most 3 parts keeps any spaces inside the
      // name.
      if (this.formatoAntigo) {
        Pattern rexp = Pattern.compile(" ");
        String[] parte = rexp.split(msg, 3);
        Voz voz = new Voz();
        voz.SAPI = Integer.parseInt(parte[0]);
        voz.id = Integer.parseInt(parte[1]);
        voz.name = parte[2];
        voz.sinth = "SAPI_" + voz.id;
        voz.locale = "pt-br";
        voz.gender = "female";
        this.vozes.add(voz);
      } // se formato antigo
      else {
        Pattern rexp = Pattern.compile(";");
        // New format "name;sinth;locale;gender": with at most 4 parts, any further ";" stays in
        // the gender field.
        String[] parte = rexp.split(msg, 4);
        Voz voz = new Voz();
        voz.SAPI = 3;
        voz.id = 1;
        voz.name = parte[0];
        voz.sinth = parte[1];
        voz.locale = parte[2];
        voz.gender = parte[3];
        this.vozes.add(voz);
      } // se formato novo
    } // while
  } // obterVozes

  /**
   * Aguarda a entrada de dados no canal
   * @throws AudioException
   */
  private void aguardaCanal() throws AudioException {
    try {
      // Polls every 200 ms with no time limit. An interruption or I/O error becomes AudioException
      // code 10.
      while (!this.inChannel.ready()) {
        Thread.sleep(200);
      } // while
    } // try
    catch (Exception e) {
      throw new AudioException("AE_SINTERROR", 10, e.getMessage());
    } // catch

  } // aguardaCanal

  /**
   * Verificar e iniciar o emissor de comandos
   * @throws AudioException
   */
  public void iniciarSintetizador(boolean isWindows) throws AudioException {
    Contexto contexto = Contexto.instancia();

    this.formatoAntigo = false;
    // conexão
    try {
      // Abre um socket na porta 1955, conecta em localhost
      this.socket = new Socket("localhost", 1955);
      this.inChannel = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
      // autoFlush is on, so each println reaches the synthesizer immediately.
      this.outChannel = new PrintWriter(new OutputStreamWriter(this.socket.getOutputStream()), true);
      this.aguardaCanal();
      // The first line is a greeting. It must be consumed before "~?" so it is not parsed as a
      // voice.
      String msg = this.inChannel.readLine();
      System.out.println(msg);
      this.obterVozes();
    } // try 
    catch (IOException e) {
      throw new AudioException("AE_SINTERROR", 11, e.getMessage());
    } // catch

    String nomeVozDefault;
    if (isWindows) {
      nomeVozDefault = "Raquel";
    } // if
    else {
      nomeVozDefault = "Liane";
    } // else
    if (this.formatoAntigo) {
      this.outChannel.println("~U 1");
    } // if
    else {
      // Starting values only; fala() sends ~V and ~R again before every sentence.
      this.outChannel.println("~R 2"); // Velocidade
      this.outChannel.println("~P 0");
      this.outChannel.println("~V 10"); // Volume
    } // else
    // ID da voz : 0 ... N
    int numVoz = contexto.getVozSint();
    // A stored index inside the list is used. Otherwise the platform default name is looked up,
    // and failing that the first voice.
    if (numVoz > 0) {
      if (numVoz < vozes.size()) {
        this.setVoz(numVoz);
      } // if
      else {
        numVoz = -1;
      } // else
    } // if
    if (numVoz < 0) { // não está na faixa
      numVoz = this.encontraVoz(nomeVozDefault);
    } // if
    if (numVoz < 0) {
      numVoz = 0; // se ainda não encontrou é a primeira
    } // if
    this.setVoz(numVoz);
    // Stores the voice actually in effect, which may differ from the stored one if setVoz did not
    // take.
    contexto.setVozSint(this.vozAtual);
  } //iniciarSintetizador

  /**
   * Falar uma sentença
   * @param frase -->a frase a ser falada
   */
  public void fala(String frase) {
    String strSaida = frase.trim();
    // Blank input skips the rewriting but still sends volume, speed and an empty line, and sets
    // ESPERANDO. A leading space is added before "~" so the sentence is not taken as a command.
    if (strSaida.length() > 0) {
      // substitui caracteres especiais
      if (strSaida.charAt(0) == '~') {
        // coloca um espaço no início
        strSaida = ' ' + strSaida;
      } // if
      // replaceAll takes a regular expression, hence the escaped brackets. Curly quotes are
      // replaced before the plain quote.
      strSaida = strSaida.replaceAll("\u2013"," travess\u00e3o ");
      strSaida = strSaida.replaceAll("\\(", " abre par\u00eanteses ");
      strSaida = strSaida.replaceAll("\\)", " fecha par\u00eanteses ");
      strSaida = strSaida.replaceAll("\\[", " abre colchete ");
      strSaida = strSaida.replaceAll("\\]", " fecha colchete ");
      strSaida = strSaida.replaceAll("\\{", " abre chave ");
      strSaida = strSaida.replaceAll("\\}", " fecha chave ");
      strSaida = strSaida.replaceAll("\\\u201c", " abre aspas ");
      strSaida = strSaida.replaceAll("\\\u201d", " fecha aspas ");
      strSaida = strSaida.replaceAll("\"", " aspas ");
      // Checked after the replacements. "(oi)" becomes " abre parênteses oi fecha parênteses ",
      // which ends in a space, so "." is appended.
      char ultimo = strSaida.charAt(strSaida.length() - 1);
      // acrescenta um ponto final se não existir nenhum destes sinais de pontuação
      if (".,!?;:".indexOf(ultimo) == -1) {
        strSaida += ".";
      } // if
    } // if
    // Resent on every sentence so volume or speed changes since the last call take effect.
    this.ajustarVolume();
    this.ajustarVelocidade();
    this.outChannel.println(strSaida);
    // ESPERANDO means speaking; testar() polls until it moves to PARADO.
    this.setEstado(ESPERANDO);
  } // fala

  /**
   * Verifica se ainda está falando
   * @return true se terminou a fala, caso contrário false
   */
  private boolean terminouFala() throws AudioException {
    // Comando ~I: o sintetizador responde se ainda está falando
    this.outChannel.println("~I");
    this.aguardaCanal();
    try {
      // 0 --> não está mais falando
      String terminou = this.inChannel.readLine();
      // Any reply other than "0", including a malformed one, counts as still speaking.
      return terminou.equals("0");
    } // try
    catch (IOException e) {
      throw new AudioException("AE_SINTERROR", 12, e.getMessage());
    } // catch
  } // terminouFala

  /**
   * Abortar a reprodução
   */
  @Override
  public void abortar() {
    // Comando ~B: interrompe a fala atual
    if ((this.getEstado() == ESPERANDO)) {
      this.outChannel.println("~B");
      this.setEstado(PARADO);
    } // if
  } // abortar

  /**
   * Encerrar a sintetização
   */
  @Override
  public void encerrar() {
    // Comando ~Q: finaliza o sintetizador
    if (this.getEstado() == ESPERANDO) {
      // Interrupts the current sentence before ~Q ends the synthesizer.
      this.outChannel.println("~B");
    } // if
    this.outChannel.println("~Q");
    try {
      // Fechar o socket fecha também os canais
      this.socket.close();
    } // try
    catch (IOException e) {
      // TODO erro de conexão não notificado
    } // catch
    this.setEstado(ENCERRADO);
  } // encerrar

  /**
   * (Não utilizado) Iniciar uma nova reprodução
   */
  @Override
  protected void iniciar() {}
  
  /**
   * (Não utilizado) Obter e enviar amostras de áudio
   */
  @Override
  protected void enviar() {}
  
  /**
   * Verificar se terminou de reproduzir
   */
  @Override
  protected void testar() throws AudioException {
    try {

      // Waits 50 ms between "~I" queries, each of which is a full request and reply.
      GerenteAudio.instancia().dorme(50L);
      if (this.terminouFala()) {
        this.setEstado(PARADO);
      } // if

    } // try
    catch (InterruptedException ie) {
      throw new AudioException("AE_SINTERROR", 13, ie.getMessage());
    } // catch
  } // testar

  /**
   * (Não utilizado) Finalizar uma reprodução
   */
  @Override
  protected void finalizar() {
  } // finalizar

  /**
   * Testa uma voz falando a frase; a voz atual é trocada temporariamente pela solicitada
   * @param voz    ID da voz a ser testada
   * @param frase  A frase para realizar o teste
   */
  public void testarVoz(int voz, String frase) {
    // If voz is already current, vozSalva stays -1 and the restore below does nothing, because
    // setVoz ignores out-of-range indexes.
    int vozSalva = -1;
    if (voz != this.vozAtual) {
      vozSalva = this.vozAtual;
      this.setVoz(voz);
    } // if
    this.fala(frase);
    try {
      // Blocks the caller until the sentence ends. An AudioException ends the wait without notice.
      while (this.getEstado() == ESPERANDO) {
        this.testar();
      } // while
    } // try
    catch (AudioException ae) {
      // ignora
    } // catch
    if (this.vozAtual != vozSalva) {
      this.setVoz(vozSalva);
    } // if
  } // testarVoz

} // AudioSintetizado
