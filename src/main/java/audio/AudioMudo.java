/*
 * Silent output that simulates speech timing. fala counts the letters of the trimmed text and sets
 * the shared state to ESPERANDO. Each testar call then waits one letter's delay and uses up one
 * letter, until none remain and the state becomes PARADO.
 */
package audio;

public class AudioMudo extends AudioBase {
	private static final long serialVersionUID = 1L;
	private static AudioMudo instancia = null;
	private int numLetras;
	
	private AudioMudo() {
		whoIAm = "MUDO";
		velocidade = 50;
	}
	
	static public AudioMudo instancia() {
		if (instancia == null)
			instancia = new AudioMudo(); 
		return instancia;
	}
	
	public void fala(String texto) {
		numLetras = texto.trim().length();
		
		setEstado(ESPERANDO);
	}
	
	@Override
	public void abortar() {
		setEstado(PARADO);
	}

	@Override
	public void encerrar() {
		setEstado(ENCERRADO);
	}
	
	@Override
	protected void iniciar() {
	}

	@Override
	protected void enviar() {
	}

	@Override
	protected void testar() {
		// Each letter's delay in ms is 70 at speed 50, so speed 25 gives (25/25+1)*70 = 140, while
		// speed 100 gives 70/3, truncated to 23.
		float tempo = 0;
		if (velocidade < 50) {
			tempo = ((float)(50-velocidade)/25+1)*70;
		} else {
			tempo = 70/((float)(velocidade-50)/25+1);
		}
		
		if (numLetras == 0) {
			setEstado(PARADO);
			return;
		}

		try {
			GerenteAudio.instancia().dorme((long)tempo);
		} catch (InterruptedException e) {
			setEstado(PARADO);
			return;
		}
		numLetras--;
	}
	
	@Override
	protected void finalizar() {
	}
	
}
