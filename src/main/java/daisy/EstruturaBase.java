/*
 * Base for XML structure readers: parseFile loads a file into the protected dom field, which
 * subclasses then read, and nomeArquivo records which file that is. Parsing is non-validating,
 * ignores comments and does not expand external general entities. External DTD requests go through
 * LocalEntityResolver, which uses a local copy when the shared context names one. extraiRegAudio
 * and extraiTexto are helpers that subclasses apply to elements of the parsed tree.
 */
package daisy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import main.Contexto;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class EstruturaBase {
	protected Document dom;
	protected String nomeArquivo;

	public EstruturaBase() {
		
	}
	
	public void setNomeArquivo(String nome){
		nomeArquivo = nome;
	}
	
	public String getNomeArquivo() {
		return nomeArquivo;
	}

	/**
	 * Answers the parser's external entity requests by opening the file that the Contexto
	 * singleton maps the systemId to; a null result lets the parser resolve the entity the usual
	 * way.
	 */
	public class LocalEntityResolver implements EntityResolver{
        @Override
        public InputSource resolveEntity (String publicId, String systemId) throws SAXException, IOException{
        	InputSource inputSource = null;
       	 
        	try{
           	 Contexto ctx = Contexto.instancia();
           	 InputStream inputStream = new FileInputStream(ctx.getNomaArqDTD(systemId));
           	 
           	 inputSource = new InputSource(inputStream);
       		}catch(FileNotFoundException e){
       			//Sem DTD local: devolve nulo e segue a interpretacao do arquivo
       		}catch (Exception e) {
       			// Any other failure is only printed, and null is still returned.
       			e.printStackTrace();
       		}
        	
        	return inputSource; 
        }
	}

	/**
	 * Returns true once dom holds the parsed tree. On any failure it prints a numbered tag with
	 * the path (1 configuration, 2 XML syntax, 3 I/O) and returns false, leaving dom unchanged.
	 */
	public boolean parseFile(String url){
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(false);
		dbf.setNamespaceAware(false);
		dbf.setIgnoringComments(true);
		try {
			//Nao expande entidades gerais externas
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (ParserConfigurationException e) {
			// If the parser does not support the feature, parsing still goes on with its default
			// setting.
			e.printStackTrace();
		}
		
		try {
			File arq = new File(url);
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setEntityResolver(new LocalEntityResolver());
			dom = db.parse(arq);
			return true;
		} catch (ParserConfigurationException pce) {
			System.out.println("1. "+url);
			pce.printStackTrace();
		} catch (SAXException se) {
			System.out.println("2. "+url);
			se.printStackTrace();
		} catch (IOException ioe) {
			System.out.println("3. "+url);
			ioe.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Copies src, clipBegin and clipEnd as strings; under DOM rules an absent attribute becomes an
	 * empty string.
	 */
	protected RegAudio extraiRegAudio(Element elem){
		RegAudio novo = new RegAudio();
		novo.setSrc(elem.getAttribute("src"));
		novo.setClipBegin(elem.getAttribute("clipBegin"));
		novo.setClipEnd(elem.getAttribute("clipEnd"));
		return novo;
	}


	/**
	 * Joins text depth-first in document order and skips other node types such as CDATA; e.g.
	 * <p>Ola <b>mundo</b></p> gives "Ola mundo", and null gives an empty string.
	 */
	public String extraiTexto(Node no){
		if(no==null){
			return "";
		}
		
		String paragrafo = "";
		NodeList lisFilhos = no.getChildNodes();
	
		if(lisFilhos != null && lisFilhos.getLength() > 0) {
			for(int i=0; i<lisFilhos.getLength(); i++) {
				Node noFilho = lisFilhos.item(i);
				switch(noFilho.getNodeType()){
					case Node.ELEMENT_NODE:
						paragrafo += extraiTexto(noFilho);
						break;
					case Node.TEXT_NODE:
						paragrafo += noFilho.getNodeValue();
						break;
				}
			}
			
			return paragrafo;
		}
		return paragrafo;
	}	
}
