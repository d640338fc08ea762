/*
 * Turns an element tree into one HTML string for display, highlighting the single node passed as
 * `parte`. `expandeRaiz` is the entry point: it calls `expandeTags` on the block node and wraps
 * the result in `geraPagina`. `expandeTags` maps each tag name to HTML and recurses through
 * `expandeFilhos`, which calls `expandeTags` again for element children. Lists, poems, line groups
 * and tables walk their own children. Colours and font size come from the `Contexto` singleton on
 * every call. The static `caminhoArquivo`, set beforehand through `setCaminhoArquivo`, prefixes
 * relative image sources.
 */
package grafico;

import daisy.RegParteTexto;

import main.Contexto;
import main.Idioma;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import renvaNix.VoxFactory;

public class GeraHTML {
	/**
	 * Static so every caller shares one generator; it is created on the first call to
	 * `instancia()`.
	 */
	private static GeraHTML instancia = null;
	/**
	 * Directory placed before each `img` src in `expandeTags`, joined with `contexto.separador()`;
	 * while empty, the src attribute is used exactly as written.
	 */
	private static String caminhoArquivo = "";
	/**
	 * Only the reference is kept; colours and sizes are read from it at each call, so changed
	 * settings show on the next render.
	 */
	private Contexto contexto = Contexto.instancia();

	private GeraHTML() {
	}

	public static GeraHTML instancia() {
		if (instancia == null) {
			instancia = new GeraHTML();
		}
		return instancia;
	}

	public String getCaminhoArquivo() {
		return caminhoArquivo;
	}

	public void setCaminhoArquivo(String path) {
		caminhoArquivo = path;
	}

	/**
	 * Only the angle brackets are escaped; ampersands and quotes in text nodes pass through
	 * unchanged.
	 */
	public String tiraMaiorMenor(String str) {
		return str.replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * The colour values are hex digits without the leading '#', the same form `GerenteGUI.toColor`
	 * parses with radix 16; for example "FFFFFF" yields "background-color: #FFFFFF;".
	 */
	private String estiloCor() {
		return "background-color: #" + contexto.getCorFundo() + "; " + "color: #" + contexto.getCorTexto() + "; ";
	}

	private String estiloDestaque() {
		return "background-color: #" + contexto.getCorFundoDestaque() + "; " + "color: #"
				+ contexto.getCorTextoDestaque() + "; ";
	}

	private String estiloFonte() {
		return estiloFonte(contexto.getTamFonte());
	}

	/**
	 * Size is in points, and the font family comes from `VoxFactory.fontName` for every element
	 * that uses this style.
	 */
	private String estiloFonte(int tam) {
		return "font-family: " + VoxFactory.fontName + "; " + "font-size: " + tam + "pt; ";
	}

	/**
	 * Without highlight no style attribute is written; for example `geraTag("sup", "1", false)`
	 * gives "<sup>1</sup>".
	 */
	public String geraTag(String nome, String str, boolean destacado) {
		String cor = "";

		if (destacado) {
			cor = " style='" + estiloDestaque() + "' ";
		}

		return "<" + nome + cor + ">" + str + "</" + nome + ">";
	}

	public String geraDiv(String str, boolean destacado) {
		String cor = "";

		if (destacado) {
			cor = " style='" + estiloDestaque() + "' ";
		}
		return "<div" + cor + ">" + str + "</div>";
	}

	public String geraP(String str, boolean destacado) {
		String cor = "";

		if (destacado) {
			cor = estiloDestaque();
		}
		// A style attribute is always present for justification; highlight colours, when
		// requested, come before it.
		return "<p style='" + cor + " text-align: justify; '>" + str + "</p>";
	}

	/**
	 * `tam` is an int, so each compound multiplication truncates; with base 12, h1 becomes 21
	 * (21.6), h2 18, h3 14 (14.4), h5 9 (9.6) and h6 7 (7.2). Level 4 and any level outside 1 to 6
	 * keep the base size.
	 */
	public String geraHn(int nivel, String str, boolean destacado) {
		String cor = "";
		int tam = contexto.getTamFonte();

		if (destacado) {
			cor = estiloDestaque();
		}
		switch (nivel) {
		case 1:
			tam *= 1.8;
			break;
		case 2:
			tam *= 1.5;
			break;
		case 3:
			tam *= 1.2;
			break;
		case 4:
			break;
		case 5:
			tam *= 0.8;
			break;
		case 6:
			tam *= 0.6;
			break;
		}

		return "<h" + nivel + " style='" + cor + estiloFonte(tam) + " text-align: justify; '>" + str + "</h" + nivel
				+ ">";
	}

	public String geraDestaque(String str) {
		return "<span style='" + estiloDestaque() + "'>" + str + "</span>";
	}

	public String geraImg(String src) {
		// The path is given the file: scheme and nothing is prefixed, unlike `img` elements
		// handled in `expandeTags`.
		return "<img src='file:" + src + "'>";
	}

	public String geraAbertura() {
		// Fixed-size start screen whose image path `Contexto` resolves from the "mecdaisy" key.
		return "<html><body topmargin='0'><center><img width='700' height='460' src='file:"
				+ contexto.getNomeArqImagem("mecdaisy") + "'></center></body></html>";
	}

	/**
	 * The `border` attribute is the only one copied. Rows and cells reach the default branch of
	 * `expandeTags`, keeping their own tag names.
	 */
	public String expandeTable(int nivel, Node no, Node parte) {
		String texto = "";
		Element elem = (Element) no;
		String nomeTag = elem.getNodeName();

		texto = "<" + nomeTag + " border='" + elem.getAttribute("border") + "'>";
		texto += expandeFilhos(nivel, no, parte);
		texto += "</" + nomeTag + ">";

		return texto;
	}

	/**
	 * Only element children are rendered; text nodes directly under the group are skipped. Each
	 * "line" is followed by a line break, and other elements are inlined without one.
	 */
	public String expandeLineGroup(int nivel, Node no, Node parte) {
		Node noFilho;
		String nomeTag;
		String texto = "";

		texto = "<div>";

		NodeList lstLine = no.getChildNodes();

		if (lstLine != null) {
			if (lstLine.getLength() > 0) {
				for (int i = 0; i < lstLine.getLength(); i++) {
					noFilho = lstLine.item(i);

					if (noFilho.getNodeType() == Node.ELEMENT_NODE) {
						nomeTag = noFilho.getNodeName();

						if (nomeTag.equals("line")) {
							texto += expandeFilhos(nivel, noFilho, parte) + "<br/>";
						} else {
							texto += expandeFilhos(nivel, noFilho, parte);
						}
					}
				}
			}
		}

		texto += "</div>";

		return texto;
	}

	/**
	 * No wrapper element is emitted. For a child that is not a linegroup, only its contents are
	 * rendered and its own tag is dropped.
	 */
	public String expandePoem(int nivel, Node no, Node parte) {
		Node noFilho;
		String nomeTag;
		String texto = "";

		NodeList lstPoemChild = no.getChildNodes();

		if (lstPoemChild != null) {
			if (lstPoemChild.getLength() > 0) {
				for (int i = 0; i < lstPoemChild.getLength(); i++) {
					noFilho = lstPoemChild.item(i);

					if (noFilho.getNodeType() == Node.ELEMENT_NODE) {
						nomeTag = noFilho.getNodeName();

						if (nomeTag.equals("linegroup")) {
							texto += expandeLineGroup(nivel, noFilho, parte);
						} else {
							texto += expandeFilhos(nivel, noFilho, parte);
						}
					}
				}
			}
		}

		return texto;
	}

	/**
	 * No ul/ol wrapper is produced and "li" tags vanish, leaving only their contents. Headings and
	 * other children are highlighted when they are the `parte` node. "hd" takes the current
	 * `nivel`.
	 */
	public String expandeList(int nivel, Node no, Node parte) {
		Node noFilho;
		NodeList lstLi;
		String nomeTag;
		String textoNode = "";
		String texto = "";

		lstLi = no.getChildNodes();

		if (lstLi != null) {
			if (lstLi.getLength() > 0) {
				for (int i = 0; i < lstLi.getLength(); i++) {
					noFilho = lstLi.item(i);

					if (noFilho.getNodeType() == Node.ELEMENT_NODE) {
						nomeTag = noFilho.getNodeName();
						textoNode = expandeFilhos(nivel, noFilho, parte);

						if (nomeTag.equals("hd")) {
							texto += geraHn(nivel, textoNode, noFilho == parte);
						} else if (nomeTag.equals("h1")) {
							texto += geraHn(1, textoNode, noFilho == parte);
						} else if (nomeTag.equals("h2")) {
							texto += geraHn(2, textoNode, noFilho == parte);
						} else if (nomeTag.equals("h3")) {
							texto += geraHn(3, textoNode, noFilho == parte);
						} else if (nomeTag.equals("h4")) {
							texto += geraHn(4, textoNode, noFilho == parte);
						} else if (nomeTag.equals("h5")) {
							texto += geraHn(5, textoNode, noFilho == parte);
						} else if (nomeTag.equals("h6")) {
							texto += geraHn(6, textoNode, noFilho == parte);
						} else if (nomeTag.equals("li")) {
							texto += textoNode;
						} else {
							texto += geraTag(nomeTag, textoNode, noFilho == parte);
						}
					}
				}
			}
		}
		return texto;
	}

	/**
	 * Central recursion step. Text is escaped and elements go back to `expandeTags`. Other node
	 * types contribute an empty string.
	 */
	public String expandeFilhos(int nivel, Node no, Node parte) {
		Node noFilho;
		NodeList lstNodes;
		String texto = "";

		lstNodes = no.getChildNodes();

		if (lstNodes != null) {
			if (lstNodes.getLength() > 0) {
				for (int i = 0; i < lstNodes.getLength(); i++) {
					noFilho = lstNodes.item(i);
					String textoFilho = "";

					// Only element nodes and text nodes produce output.
					// Comments, CDATA and other node types add an empty string.
					if (noFilho.getNodeType() == Node.ELEMENT_NODE) { // eh uma tag
						textoFilho = expandeTags(nivel, noFilho, parte);
					} else if (noFilho.getNodeType() == Node.TEXT_NODE) { // é texto
						textoFilho = tiraMaiorMenor(noFilho.getNodeValue());
					}
					// An element that is `parte` was already styled by its own tag in
					// `expandeTags` and is wrapped again here in a highlight span.
					texto += (noFilho == parte) ? geraDestaque(textoFilho) : textoFilho;
				}
			}
		}
		return texto;
	}

	/**
	 * With children, the tag name picks the HTML form; the final else passes unknown tags through
	 * under their own name. A childless element becomes a self-closing tag with no highlight. For
	 * example, a childless `p` gives "<p />".
	 */
	public String expandeTags(int nivel, Node no, Node parte) {

		String texto = "";
		String atributos = "";
		String nomeTag = no.getNodeName();

		if (no.hasChildNodes()) {
			// Only the node identical to `parte` is highlighted; this is a reference comparison,
			// not an equality test.
			boolean destaque = no == parte;

			if (nomeTag.equals("list")) {
				texto += expandeList(nivel, no, parte);

			} else if (nomeTag.equals("poem")) {
				texto += expandePoem(nivel, no, parte);

			} else if (nomeTag.equals("table")) {
				texto += expandeTable(nivel, no, parte);

			} else if (nomeTag.equals("pagenum")) {
				// When page display is off, the page number yields nothing at all. Otherwise the
				// label comes from `Idioma` under "ROT_PAGE".
				if (contexto.getExibePagina()) {
					texto += geraP(Idioma.instancia().getString("ROT_PAGE") + " " + expandeFilhos(nivel, no, parte),
							destaque);
				}
			} else if ((nomeTag.equals("p")) || (nomeTag.equals("byline"))) {
				texto += geraP(expandeFilhos(nivel, no, parte), destaque);

			} else if (nomeTag.equals("hd")) {
				texto += geraHn(nivel, expandeFilhos(nivel, no, parte), destaque);

			} else if ((nomeTag.equals("h1")) || (nomeTag.equals("doctitle")) || (nomeTag.equals("covertitle"))) {
				texto += geraHn(1, expandeFilhos(nivel, no, parte), destaque);

			} else if ((nomeTag.equals("h2")) || (nomeTag.equals("author")) || (nomeTag.equals("docauthor"))) {
				texto += geraHn(2, expandeFilhos(nivel, no, parte), destaque);

			} else if (nomeTag.equals("h3")) {
				texto += geraHn(3, expandeFilhos(nivel, no, parte), destaque);

			} else if (nomeTag.equals("h4")) {
				texto += geraHn(4, expandeFilhos(nivel, no, parte), destaque);

			} else if (nomeTag.equals("h5")) {
				texto += geraHn(5, expandeFilhos(nivel, no, parte), destaque);

			} else if (nomeTag.equals("h6")) {
				texto += geraHn(6, expandeFilhos(nivel, no, parte), destaque);
			} else if (nomeTag.equals("noteref")) {
				texto += geraTag("sup", expandeFilhos(nivel, no, parte), destaque);
			} else if (nomeTag.equals("imggroup")) {
				// Only the group's contents are rendered; no wrapper is emitted.
				texto += expandeFilhos(nivel, no, parte);
			} else if (nomeTag.equals("caption")) {
				texto += geraDiv(expandeFilhos(nivel, no, parte), destaque);
			} else {
				texto += geraTag(nomeTag, expandeFilhos(nivel, no, parte), destaque);
			}
		} else {
			if (nomeTag.equals("img")) {
				Element elemImg = (Element) no;
				String largura = elemImg.getAttribute("width");
				String altura = elemImg.getAttribute("height");

				atributos = "src='file:";
				// For example, `caminhoArquivo` "/livro", separator "/" and src "fig1.jpg" give
				// src='file:/livro/fig1.jpg'.
				if (caminhoArquivo.length() > 0) {
					atributos += caminhoArquivo + contexto.separador();
				}
				atributos += elemImg.getAttribute("src") + "' ";
				if (largura.length() > 0) {
					atributos += " width='" + largura + "' ";
				}
				if (altura.length() > 0) {
					atributos += " height='" + altura + "' ";
				}
			}
			// An empty caption produces no output, while other empty elements still emit a bare
			// tag.
			if (!nomeTag.equals("caption")) {
				texto += "<" + nomeTag + " " + atributos + "/>";
			}
		}
		return texto;
	}

	public String geraPagina(String str) {
		String texto = "<html><head></head>";
		// Page-wide colours and the base font size set defaults that highlighted parts and
		// headings override.
		texto += "<body style='" + estiloCor() + estiloFonte() + "'>";
		texto += str;
		texto += "</body></html>";
		return texto;
	}

	public String expandeRaiz(RegParteTexto parte) {
		// `nivel` from the part sizes "hd" headings throughout the block.
		String texto = geraPagina(expandeTags(parte.getNivel(), parte.getNodeBloco(), parte.getNodeParte()));

		// Every render prints the levels, node names and the full generated HTML to standard
		// output.
		System.out.println("Nivel/Bloco/Parte -> " + parte.getNivel() + "/" + parte.getNodeBloco().getNodeName() + "/"
				+ parte.getNodeParte().getNodeName());
		System.out.println("TAG -> '" + texto + "'");
		return texto;
	}
}
