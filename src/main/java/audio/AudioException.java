/*
 * Checked exception that carries a text code and a number beside the message, such as
 * "AE_FILEERROR" with 20 when a file cannot be opened.
 */
package audio;

public class AudioException extends Exception {
	private static final long serialVersionUID = 1L;
	private String codMsgErro;
	private int numeroErro;
	
	public AudioException (String codigo, int numero, String msg) {
		super(msg);
		codMsgErro = codigo;
		numeroErro = numero;
	}
	
	public String getCodMSgErro() {
		return codMsgErro;
	}
	
	public int getNumeroErro() {
		return numeroErro;
	}

}
