/*
 * Holds one audio clip reference: a source path plus begin and end clip positions kept as strings.
 * It also carries a file flag that starts true in both constructors and can only be cleared.
 */
package daisy;

public class RegAudio {

	private String src;
	private String clipBegin;
	private String clipEnd;
	private boolean temArqAudio; //as vezes o audio se refere ao mesmo arquivo do registro anterior 

	public RegAudio(){
		src = "";
		clipBegin = "";
		clipEnd = "";
		temArqAudio = true;
	}

	public RegAudio(String s, String ini, String fim) {
		src = s;
		clipBegin = ini;
		clipEnd = fim;
		temArqAudio = true;
	}

	public String getSrc(){
		return src;
	}

	public void setSrc(String s){
		src = s;
	}

	public String getClipBegin() {
		return clipBegin;
	}

	public void setClipBegin(String ini) {
		clipBegin = ini;
	}

	public String getClipEnd() {
		return clipEnd;
	}

	public void setClipEnd(String fim) {
		clipEnd = fim;
	}

	public boolean temArqAudio(){
		return temArqAudio;
	}

	/**
	 * No method sets the flag back to true, so once cleared temArqAudio() keeps returning false.
	 */
	public void resetTemArqAudio(){
		temArqAudio=false;
	}
}
