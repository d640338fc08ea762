package audio;

// ESQUELETO: substituir (issue 4)
public class GerenteAudio {
	private static GerenteAudio instancia;
	public static GerenteAudio instancia() { if (instancia == null) instancia = new GerenteAudio(); return instancia; }
	public void abortaAudio() { }
	public void beep() { }
	public void dorme(long ms) throws InterruptedException { Thread.sleep(ms); }
	public void falaSintInterf(String texto) { }
	public void poeSomCodFilaInterf(String cod) { }
	public void poeSomMsgFilaInterf(String msg) { }
	public void poeFalaSintFila(String texto) { }
	public void poeArqWavCompletoFila(String arq, String inicio, String fim) { }
	public void poeArqWavSimplesFila(String arq) { }
	public void tocaFilaInterf() { }
}
