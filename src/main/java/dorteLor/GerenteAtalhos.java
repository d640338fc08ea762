/*
 * Reads shortcut definitions from the XML file named by the shared Contexto and turns each
 * "atalho" element into an Atalho, translating key names and descriptions through Idioma.
 * atalhos() is the only entry point: it re-parses the file on every call, stores the DOM and its
 * element list in the two fields, then walks that list in document order through montaAtalho. The
 * fields only carry state between listaAtalhos() and the loop in atalhos().
 */
package dorteLor;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import main.Contexto;
import main.Idioma;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GerenteAtalhos {
    private Contexto contexto = Contexto.instancia();
    private Document arqAtalhos;
    private NodeList listaAtalhos;
    private Idioma idioma = Idioma.instancia();

    /**
     * Fills arqAtalhos and listaAtalhos; the parser features below keep external entities and DTDs
     * from being loaded while parsing.
     */
    private void listaAtalhos(){
        DocumentBuilderFactory dbf  = DocumentBuilderFactory.newInstance();
            try {
                // do not resolve external entities or DTDs
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                //parse using builder to get DOM repr. of the XML file
                arqAtalhos  = db.parse(contexto.getNomeArqAtalhos());
                // On any parse failure the exception is only printed and listaAtalhos keeps its
                // previous value, null on the first call, which atalhos() takes as no shortcut.
                listaAtalhos = arqAtalhos.getElementsByTagName("atalho");
            }catch(ParserConfigurationException pce) {
                pce.printStackTrace();
            }catch (SAXException se) {
                se.printStackTrace();
            }catch (IOException ioe){
                ioe.printStackTrace();
            }
    }

    /**
     * Maps the tecla, desc and acao attributes to an Atalho; per the DOM standard, a missing
     * attribute reads as an empty string.
     */
    private Atalho montaAtalho(Element elemento){
        String tecla = elemento.getAttribute("tecla");
        // Keys of one or two characters, such as "A" or "F5", are kept exactly as written; longer
        // values are either an arrow escape or a key into Idioma.
        if (tecla.length() > 2){
            // Matches the literal six-character escape text in the XML, a backslash followed by u
            // and four digits, and swaps in the single character it denotes.
            if (tecla.equals("\\u2192")){
                tecla = "\u2192";
            }
            else if (tecla.equals("\\u2191")){
                tecla = "\u2191";
            }
            else if (tecla.equals("\\u2190")){
                tecla = "\u2190";
            }
            else if (tecla.equals("\\u2193")){
                tecla = "\u2193";
            }
            else tecla = idioma.getString(tecla);
        }
        String descricao = elemento.getAttribute("desc");
        // Without a desc attribute the description falls back to the already resolved key text
        // rather than a translated string.
        if (descricao.equals(""))
            descricao = tecla;
        else
            descricao = idioma.getString(descricao);
        String acao = elemento.getAttribute("acao");
        return new Atalho(tecla,descricao,acao);
    }

    /**
     * Returns a new list on each call, empty when the file yields no elements or could not be
     * parsed.
     */
    public ArrayList<Atalho> atalhos(){
        ArrayList<Atalho> atalhos = new ArrayList<>();
        // Parsing happens here on every call, so edits to the file show up in the next result.
        listaAtalhos();
        // The null check covers a first parse that failed before listaAtalhos was ever assigned.
        for (int i = 0;listaAtalhos != null && i < listaAtalhos.getLength();i++){
            // getElementsByTagName yields only element nodes, so this cast cannot fail.
            Element elemento = (Element) listaAtalhos.item(i);
            atalhos.add(montaAtalho(elemento));
        }
        return atalhos;
    }
    
    
}
