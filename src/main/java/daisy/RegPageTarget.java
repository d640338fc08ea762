/*
 * Describes one page target: an id, its play order, a label as text and/or audio, and the RegPAR
 * where the page's content starts. Unlike RegNavPoint it has no level and no children.
 */
package daisy;

public class RegPageTarget {

	private String id;
	private int playOrder; // 1...n :  ordem na qual o pageTarget deveria ser tocado em um audiobook
	private String textoLabel;
	private RegAudio audioLabel;
	private RegPAR content;

	public RegPageTarget(){
		id = "";
		// A playOrder of 0 lies outside the 1...n range, so it shows the order was never set.
		playOrder = 0;
		textoLabel = null;
		audioLabel = null;
		content = null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPlayOrder() {
		return playOrder;
	}

	public void setPlayOrder(int playOrder) {
		this.playOrder = playOrder;
	}

	public String getTextoLabel() {
		return textoLabel;
	}

	public void setTextoLabel(String textoLabel) {
		this.textoLabel = textoLabel;
	}

	public RegAudio getAudioLabel() {
		return audioLabel;
	}

	public void setAudioLabel(RegAudio al) {
		this.audioLabel = al;
	}

	public RegPAR getContent() {
		return content;
	}

	public void setContent(RegPAR content) {
		this.content = content;
	}

}
