/*
 * Reads a SMIL file into RegPAR records: abrir parses the file, then walks the first body element,
 * descending through nested seq elements and turning each par into a record. Each record is
 * appended to lstRegPAR and to the RegBookRef passed in. Records inside a seq with
 * customTest="note" are flagged as footnotes, kept in lstNoteRef as well, and deduplicated by
 * their reference text through getRodape. Callers may supply the two lists, so several files can
 * accumulate into the same lists.
 */
package daisy;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EstruturaSMIL extends EstruturaBase {

	private List<RegPAR> lstRegPAR;
	private List<RegPAR> lstNoteRef;

	/**
	 * Null lists are replaced by new empty ones; given lists are kept by reference, not copied, so
	 * parsed records land in the caller's lists.
	 */
	public EstruturaSMIL(List<RegPAR> lisPar, List<RegPAR> lisNote) {
		setNomeArquivo(null);
		
		if(lisPar == null) {
			lstRegPAR = new ArrayList<RegPAR>();
		} else {
			lstRegPAR = lisPar;
		}

		if(lisNote == null) {
			lstNoteRef = new ArrayList<RegPAR>();
		} else {
			lstNoteRef = lisNote;
		}
		
	}
	
	public List<RegPAR> getLstRegPAR() {
		return lstRegPAR;
	}

	public void setLstRegPAR(List<RegPAR> l) {
		lstRegPAR = l;
	}

	public List<RegPAR> getLstNoteRef() {
		return lstNoteRef;
	}

	public void setLstNoteRef(List<RegPAR> l) {
		lstNoteRef = l;
	}
	
	public boolean abrir(String caminho, RegBookRef sRef){
		
		// The path is plain concatenation, so caminho must already end with a separator. Parsing
		// must come before montaListaPAR, which reads dom.
		setNomeArquivo(caminho + sRef.getNome());
		
		if(!parseFile(caminho + sRef.getNome()))
			return false;
		
		if(!montaListaPAR(sRef))
			return false;
		
		return true; 
	}

	/**
	 * Returns null and records nothing when the par is rejected, either because it has neither
	 * text nor audio or because it repeats a footnote. Only the first text and audio descendants
	 * are read.
	 */
	private RegPAR extraiPAR(Element elem, RegBookRef smilRef, boolean ehRodape){
		RegPAR reg = new RegPAR(smilRef);
		reg.setId(elem.getAttribute("id"));
		
		NodeList lisFilhos = elem.getElementsByTagName("text");
		if(lisFilhos != null && lisFilhos.getLength() > 0){
			Element elemText = (Element)lisFilhos.item(0);
			reg.setTexto(elemText.getAttribute("src"));
		}

		lisFilhos = elem.getElementsByTagName("audio");
		if(lisFilhos != null && lisFilhos.getLength() > 0){
			reg.setAudio(extraiRegAudio((Element)lisFilhos.item(0)));
		}
		
		if (reg.getTexto() == null && reg.getAudio() == null){
			System.err.println("Arquivo inválido, <par> sem audio e sem texto!");
			return null;
		}
		
		reg.setRodape(ehRodape);
		
		if(ehRodape){
			//Verifica se já processou uma Ref ID
			if (getRodape(reg.getRefTexto()) != null)
				return null;
			else{
				lstNoteRef.add(reg);
			}
		}
		
		// Repeated footnotes returned above, so only new footnotes and ordinary pars reach both
		// lists.
		lstRegPAR.add(reg);
		smilRef.addLstPAR(reg);
		
		return reg;
	}
	
	/**
	 * Each seq decides ehRodape from its own customTest rather than inheriting it, so a plain seq
	 * nested in a note seq is read as ordinary. After the loop, the last accepted direct par of a
	 * note seq gets setFimRodape(true). For example, three pars in a note seq mark only the third,
	 * and a note seq whose pars were all rejected marks none.
	 */
	private void extraiSEQ(Node no, RegBookRef smilRef, boolean ehRodape){
		RegPAR ultimoPar = null;
		NodeList lstNodes = no.getChildNodes();
		if(lstNodes != null && lstNodes.getLength() > 0){
			for(int i = 0; i < lstNodes.getLength(); i++){
				Node noFilho = lstNodes.item(i);
				
				if (noFilho.getNodeType() == Node.ELEMENT_NODE){
					Element elem = (Element) noFilho;
					String nomeNo = elem.getNodeName();
					
					if (nomeNo.equals("seq")){
						String customTest = elem.getAttribute("customTest");
						extraiSEQ(noFilho, smilRef, customTest.equals("note"));
					} else if (nomeNo.equals("par")){
						RegPAR reg = extraiPAR(elem, smilRef, ehRodape);
						if(reg != null)
							ultimoPar = reg;
					}
				}
			}
		}
		
		if(ehRodape && ultimoPar != null)
			ultimoPar.setFimRodape(true);
	}
	
	/**
	 * Only the first body element is walked, starting as non-footnote content; without a body the
	 * file is reported invalid and false is returned.
	 */
	private boolean montaListaPAR(RegBookRef smilRef){
		Element smilElem = dom.getDocumentElement();
		 
		NodeList lisBody = smilElem.getElementsByTagName("body");
		if(lisBody != null && lisBody.getLength() > 0){
			extraiSEQ(lisBody.item(0), smilRef, false);			
		}else{
			System.err.println("Arquivo inválido, sem tag <body>!");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Linear search that returns the first footnote whose reference text equals idRef, or null if
	 * none matches.
	 */
	public RegPAR getRodape(String idRef){
		for (int i = 0; i < lstNoteRef.size(); i++){
			if (lstNoteRef.get(i).getRefTexto().equals(idRef))
				return lstNoteRef.get(i);
		}
		
		return null;
	}
	

}
