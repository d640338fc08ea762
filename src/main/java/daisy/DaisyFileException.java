/*
 * Checked exception that carries a message describing a Daisy file failure.
 */
package daisy;

public class DaisyFileException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public DaisyFileException(String mensagem){
		super(mensagem);
	}
	
}
