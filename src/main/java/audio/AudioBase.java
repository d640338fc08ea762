/*
 * Defines the shared skeleton of the audio outputs: volume and speed settings, a name, and
 * abstract lifecycle steps. The playback state lives in one static field, so every subclass and
 * instance reads and writes the same state through the class-synchronized accessors.
 */
package audio;

public abstract class AudioBase {
	protected int volume;
	protected int velocidade;
	
	protected String whoIAm;
	
	public final static int DISPONIVEL = 0;
	public final static int ENVIANDO   = 1;
	public final static int ESPERANDO  = 2;
	public final static int PARADO     = 3;
	public final static int ENCERRADO  = 4;
	public final static int INVALIDO   = 5;
	/**
	 * Static, so a state change made by one output is seen by all of them.
	 */
	protected static int estado;
	
	abstract public void abortar();
	abstract public void encerrar() throws AudioException;
	
	abstract protected void iniciar() throws AudioException;
	abstract protected void enviar() throws AudioException;
	abstract protected void testar() throws AudioException;
	abstract protected void finalizar() throws AudioException;
	
	protected void setVolume(int v) {
		volume = v;
	}
	
	protected void setVelocidade(int v) {
		velocidade = v;
	}
	
	public static synchronized int getEstado() {
		return estado;
	}
	
	public static synchronized void setEstado(int e) {
		estado = e;
	}
	
	private static String [] nomeEstado = {"DISPONIVEL","ENVIANDO","ESPERANDO","PARADO","ENCERRADO","INVALIDO"};
	
	/**
	 * Any value outside DISPONIVEL to ENCERRADO maps to INVALIDO, so 7 or -1 both give "INVALIDO".
	 */
	public static String getNomeEstado(int estado) {
		if ((estado < DISPONIVEL)|| (estado > ENCERRADO))
			estado = INVALIDO;
		return nomeEstado[estado];
	}

	public String getWhoIAm() {
		return whoIAm;
	}
	
	protected AudioBase() {
	}
	
}
