/*
 * Reads an NCX navigation file into lists that the rest of the reader uses to move through the
 * book. abrir parses the file, then takes the title and every docAuthor label. It walks navMap
 * recursively into lstNavPt, linking each point to its parent, and reads every pageTarget into
 * lstPages. Nav points and pages hold the PAR record that LivroDTB returns for their content src.
 * Each such PAR is then stamped with the position of its nav point and page in those lists. Depth
 * is computed last because its fallback needs the finished nav point list.
 */
package daisy;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The NCX file: title, authors, the navigation points (navMap) and the pages (pageList). Each
 * content PAR gets the index of its nav point and of its page.
 */
public class EstruturaNCX extends EstruturaBase {

	/**
	 * Comes from the first dtb:depth meta when it parses as a number, otherwise from the deepest
	 * navPoint level; it is 0 when there are neither.
	 */
	private int depth;
	private RegLabel title;
	private List<RegLabel> lstAuthors = new ArrayList<RegLabel>();
	private List<RegNavPoint> lstNavPt = new ArrayList<RegNavPoint>();
	private List<RegPageTarget> lstPages = new ArrayList<RegPageTarget>();

	public EstruturaNCX() {
		setNomeArquivo(null);
	}

	public boolean abrir(String arq) {
		setNomeArquivo(arq);
		// On a parse failure this returns false before any list or the title is touched.
		if (!parseFile(arq))
			return false;
		Element raiz = dom.getDocumentElement();
		NodeList lista = raiz.getElementsByTagName("docTitle");
		if (lista.getLength() > 0)
			title = extraiLabel((Element) lista.item(0));
		lista = raiz.getElementsByTagName("docAuthor");
		for (int i = 0; i < lista.getLength(); i++)
			lstAuthors.add(extraiLabel((Element) lista.item(i)));
		// navMap: navPoints em ordem do documento, nivel = profundidade
		lista = raiz.getElementsByTagName("navMap");
		// Only the first navMap is read, and its top-level points get level 1.
		if (lista.getLength() > 0)
			extraiNavPoints((Element) lista.item(0), null, 1);
		// pageList
		lista = raiz.getElementsByTagName("pageTarget");
		// getElementsByTagName finds pageTarget elements at any depth, so pages are taken in
		// document order.
		for (int i = 0; i < lista.getLength(); i++) {
			Element elem = (Element) lista.item(i);
			RegPageTarget pag = new RegPageTarget();
			pag.setId(elem.getAttribute("id"));
			pag.setPlayOrder(extraiPlayOrder(elem));
			// filho returns null when there is no direct navLabel; extraiLabel then gives an empty
			// label instead of failing.
			RegLabel label = extraiLabel(filho(elem, "navLabel"));
			pag.setTextoLabel(label.getTexto());
			pag.setAudioLabel(label.getAudio());
			pag.setContent(extraiContent(elem));
			lstPages.add(pag);
		}
		// marca nos PARs o indice do navPoint e da pagina em que comecam
		for (int i = 0; i < lstNavPt.size(); i++)
			if (lstNavPt.get(i).getContent() != null)
				lstNavPt.get(i).getContent().setIndLstNavPt(i);
		// This runs after the nav point loop. A PAR that starts several nav points or pages keeps
		// the index of the last one, because later iterations overwrite the earlier ones.
		for (int i = 0; i < lstPages.size(); i++)
			if (lstPages.get(i).getContent() != null)
				lstPages.get(i).getContent().setIndLstPage(i);
		// This must come after the lists are built, since the fallback scans lstNavPt.
		depth = extraiDepth(raiz);
		return true;
	}

	private void extraiNavPoints(Element pai, RegNavPoint regPai, int nivel) {
		// Pre-order walk over direct children: a point is added before its descendants, so the
		// lstNavPt order is document order and the indexes stamped on PARs follow reading order.
		// Points nested three deep get levels 1, 2 and 3.
		for (Node no = pai.getFirstChild(); no != null; no = no.getNextSibling()) {
			if (no.getNodeName().equals("navPoint")) {
				Element elem = (Element) no;
				RegNavPoint nav = new RegNavPoint();
				nav.setId(elem.getAttribute("id"));
				nav.setPlayOrder(extraiPlayOrder(elem));
				nav.setNivel(nivel);
				RegLabel label = extraiLabel(filho(elem, "navLabel"));
				nav.setTextoLabel(label.getTexto());
				nav.setAudioLabel(label.getAudio());
				nav.setContent(extraiContent(elem));
				lstNavPt.add(nav);
				if (regPai != null)
					regPai.addNavFilhos(nav);
				extraiNavPoints(elem, nav, nivel + 1);
			}
		}
	}

	// dtb:depth do head, ou o nivel mais fundo dos navPoints
	private int extraiDepth(Element raiz) {
		NodeList lista = raiz.getElementsByTagName("meta");
		for (int i = 0; i < lista.getLength(); i++) {
			Element meta = (Element) lista.item(i);
			// A numeric value is returned as is; a non-numeric one breaks straight to the fallback
			// instead of trying later metas.
			if (meta.getAttribute("name").equals("dtb:depth")) {
				try {
					return Integer.parseInt(meta.getAttribute("content").trim());
				} catch (NumberFormatException e) {
					break;
				}
			}
		}
		// Example: navPoints nested three deep give 3, and no navPoints give 0.
		int maior = 0;
		for (int i = 0; i < lstNavPt.size(); i++)
			maior = Math.max(maior, lstNavPt.get(i).getNivel());
		return maior;
	}

	private int extraiPlayOrder(Element elem) {
		try {
			// A missing attribute reads as the empty string and fails to parse, so it becomes 0
			// like any non-numeric value.
			return Integer.parseInt(elem.getAttribute("playOrder").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private RegPAR extraiContent(Element elem) {
		Element content = filho(elem, "content");
		if (content == null)
			return null;
		// The PAR is looked up by the content src exactly as written in the NCX.
		return LivroDTB.instancia().getRegPAR(content.getAttribute("src"));
	}

	// texto e audio do rotulo (docTitle, docAuthor, navLabel)
	private RegLabel extraiLabel(Element elem) {
		RegLabel label = new RegLabel();
		if (elem == null)
			return label;
		// The search covers all descendants, so the first text and the first audio anywhere inside
		// the label are used.
		NodeList lista = elem.getElementsByTagName("text");
		if (lista.getLength() > 0)
			label.setTexto(extraiTexto(lista.item(0)));
		lista = elem.getElementsByTagName("audio");
		if (lista.getLength() > 0)
			label.setAudio(extraiRegAudio((Element) lista.item(0)));
		return label;
	}

	// primeiro filho direto com o nome dado
	private Element filho(Element elem, String nome) {
		// Unlike getElementsByTagName this does not descend, so the navLabel or content of a
		// nested navPoint is never taken for its parent.
		for (Node no = elem.getFirstChild(); no != null; no = no.getNextSibling())
			if (no.getNodeName().equals(nome))
				return (Element) no;
		return null;
	}

	public int getDepth() {
		return depth;
	}

	public List<RegNavPoint> getLstNavPt() {
		return lstNavPt;
	}

	public List<RegPageTarget> getLstPages() {
		return lstPages;
	}

	public RegLabel getTitle() {
		return title;
	}

	public List<RegLabel> getAuthors() {
		return lstAuthors;
	}
}
