/*
 * Loads one DTBook document and turns element ids into RegParteTexto records, built only when
 * asked for. abrir clears every map and parses the file. indexa then records each id and gives
 * each direct child of a container element a running order number. getSentenca finds the element
 * by id, climbs to its block, and derives the type, level and text. The result is cached per id
 * until the next clear or abrir.
 */
package daisy;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds one DTBook file at a time and gives the RegParteTexto of an element by its id.
 */
public class EstruturaXML extends EstruturaBase {

	private Map<String, Element> mapIds = new HashMap<String, Element>(); // id -> elemento
	/**
	 * Numbers start at 1, so an order of 0 in a built part means its block is not a direct child
	 * of a container.
	 */
	private Map<Node, Integer> mapOrdem = new HashMap<Node, Integer>(); // bloco -> ordem no documento
	private Map<String, RegParteTexto> mapPartes = new HashMap<String, RegParteTexto>(); // partes ja montadas
	private int contOrdem;

	public EstruturaXML() {
		setNomeArquivo(null);
	}

	public void clear() {
		setNomeArquivo(null);
		dom = null;
		mapIds.clear();
		mapOrdem.clear();
		mapPartes.clear();
		contOrdem = 0;
	}

	public boolean estaCarregado(String arq) {
		return (arq != null) && arq.equals(getNomeArquivo());
	}

	public boolean abrir(String arq) {
		// Clearing first means a failed parse leaves the file name null, so estaCarregado is then
		// false for every file.
		clear();
		if (!parseFile(arq))
			return false;
		setNomeArquivo(arq);
		indexa(dom.getDocumentElement());
		return true;
	}

	// elementos cujos filhos sao blocos (paragrafos, cabecalhos, listas...)
	private static boolean ehConteiner(String nome) {
		return nome.equals("bodymatter") || nome.equals("frontmatter") || nome.equals("rearmatter")
				|| nome.equals("body") || nome.equals("level") || nome.matches("level[1-6]");
	}

	private static boolean ehCabecalho(String nome) {
		return nome.matches("h[1-6]") || nome.equals("hd") || nome.equals("doctitle");
	}

	// guarda os ids e numera os blocos na ordem do documento
	private void indexa(Element elem) {
		// Pre-order numbering: in body > level1 > (h1, p), level1 gets 1, h1 gets 2 and p gets 3.
		boolean conteiner = ehConteiner(elem.getNodeName());
		String id = elem.getAttribute("id");
		if (id.length() > 0)
			mapIds.put(id, elem);
		for (Node filho = elem.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
			if (filho.getNodeType() == Node.ELEMENT_NODE) {
				if (conteiner)
					mapOrdem.put(filho, ++contOrdem);
				indexa((Element) filho);
			}
		}
	}

	public RegParteTexto getSentenca(String id) {
		RegParteTexto parte = mapPartes.get(id);
		if (parte != null)
			return parte;
		Element elem = mapIds.get(id);
		if (elem == null)
			return null;
		// bloco: o ancestral (ou o proprio) cujo pai eh um conteiner
		Node bloco = elem;
		// The climb also stops at the document element, whose parent is the Document node rather
		// than an Element, so an id with no container above it resolves to the root as its block.
		while ((bloco.getParentNode() instanceof Element) && !ehConteiner(bloco.getParentNode().getNodeName()))
			bloco = bloco.getParentNode();
		String nomeBloco = bloco.getNodeName();
		int tipo = ehCabecalho(nomeBloco) ? RegParteTexto.TXT_CABEC : RegParteTexto.TXT_PARAG;
		int nivel = 0;
		// An hN heading takes its level from the digit, so h3 gives 3. Other blocks count their
		// level or levelN ancestors, so a p inside level1 > level2 gets 2.
		if (nomeBloco.matches("h[1-6]")) {
			nivel = nomeBloco.charAt(1) - '0';
		} else {
			for (Node no = bloco.getParentNode(); no != null; no = no.getParentNode())
				if (no.getNodeName().equals("level") || no.getNodeName().matches("level[1-6]"))
					nivel++;
		}
		String nome = elem.getNodeName();
		// An image has no text content, so its alt attribute is used instead.
		String texto = nome.equals("img") ? elem.getAttribute("alt") : extraiTexto(elem);
		Integer ordem = mapOrdem.get(bloco);
		parte = new RegParteTexto(tipo, id, nivel, (ordem == null) ? 0 : ordem, texto, bloco, elem);
		if (nome.equals("pagenum"))
			parte.markPageNum();
		if (nome.equals("img"))
			parte.markImg();
		mapPartes.put(id, parte);
		return parte;
	}
}
