/*
 * Describes one navigation point: an id, its play order and heading level, a label given as text
 * and/or audio, the RegPAR where its content starts, and a list of child points that forms a tree.
 * The constructor sets numeric fields to 0 and references to null, but always creates an empty
 * child list so addNavFilhos works at once.
 */
package daisy;

import java.util.ArrayList;
import java.util.List;

public class RegNavPoint {

	private String id;
	private int playOrder; // 1...n :  ordem na qual o navPoint deveria tocado em um audiobook
	private int nivel; // nivel do cabecalho que originou o navPoint
	private String textoLabel;
	private RegAudio audioLabel;
	private List<RegNavPoint> navFilhos;
	private RegPAR content;

	public RegNavPoint(){
		id = "";
		playOrder = 0;
		nivel = 0;
		textoLabel = null;
		audioLabel = null;
		content = null;
		navFilhos = new ArrayList<RegNavPoint>();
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

	public void setNivel(int nivel) {
		this.nivel = nivel;
	}

	public int getNivel() {
		return nivel;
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

	public List<RegNavPoint> getNavFilhos() {
		return navFilhos;
	}

	/**
	 * Replaces the list itself; later addNavFilhos calls add to the list passed in.
	 */
	public void setNavFilhos(List<RegNavPoint> n) {
		this.navFilhos = n;
	}

	public void addNavFilhos(RegNavPoint filho) {
		this.navFilhos.add(filho);
	}

	public RegPAR getContent() {
		return content;
	}

	public void setContent(RegPAR content) {
		this.content = content;
	}

}
