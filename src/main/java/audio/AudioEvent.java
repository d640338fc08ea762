/*
 * AWT event that reports how an audio request ended, either completed or failed with a message,
 * which listeners check with completedOk or errorOccurred.
 */
package audio;

import java.awt.AWTEvent;

public class AudioEvent extends AWTEvent {
	private static final long serialVersionUID = 1L;
	/**
	 * These ids sit above RESERVED_ID_MAX, so they cannot clash with AWT's own event ids.
	 */
	final public static int COMPLETED_OK_ID      = AWTEvent.RESERVED_ID_MAX + 1;
	final public static int ERROR_OCCURRED_ID    = AWTEvent.RESERVED_ID_MAX + 2;
	private int tipo;
	private String msgErro;
	
	public AudioEvent(Object source, int id) {
		super(source,id);
		tipo = id;
		msgErro = "";
	}

	public AudioEvent(Object source, int id, String msg) {
		super(source,id);
		tipo = id;
		msgErro = msg;
	}

	public boolean completedOk() {
		if (tipo == COMPLETED_OK_ID)
			return true;
		else
			return false;
	}

	public boolean errorOccurred() {
		if (tipo == ERROR_OCCURRED_ID)
			return true;
		else
			return false;
	}
	
	public String getMsgErro() {
		return msgErro;
	}
}
