/*
 * Groups RegPAR records under an id and an optional name, starting with an empty list that callers
 * extend and search by PAR id.
 */
package daisy;

import java.util.ArrayList;
import java.util.List;

public class RegBookRef {

	private String nome;
	private String id;
	private List<RegPAR> lstPAR; // lista de regPAR que compőe o regBookRef

	public RegBookRef(String id){
		// The name starts null, so getNome returns null until setNome is called.
		setNome(null);
		setId(id);
		lstPAR = new ArrayList<RegPAR>();
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<RegPAR> getLstPAR() {
		return lstPAR;
	}

	public void setLstPAR(List<RegPAR> l) {
		this.lstPAR = l;
	}

	public void addLstPAR(RegPAR p) {
		this.lstPAR.add(p);
	}

	public void addLstPAR(List<RegPAR> l) {
		this.lstPAR.addAll(l);
	}

	/**
	 * Linear scan that returns the first PAR whose id equals idPar, or null when none matches.
	 */
	public RegPAR getRegPAR(String idPar){
		RegPAR reg;
		for (int i=0; i<lstPAR.size();i++) {
			reg=lstPAR.get(i);
			if (reg.getId().equals(idPar)) return reg;
		}
		return null;
	}

}
