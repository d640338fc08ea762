package daisy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import main.Contexto;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// classe que implementa a estrutura de arquivos textuais DTBOOK dos formatos DAISY
//  e DAISY-XML, onde:
//   - o arquivo de metadados "<livro>.opf" contem informacoes sobre o livro e a localizacao de todos os outros
//   - o arquivo NCX, "navigation centralized control file", contem a estrutura de navegacao
//   - os arquivos DTBOOK contem o texto do livro
//   - os arquivos SMIL, "synchronized multimedia integration language", fazem a ligacao entre os quebras de
//      frase dos DTBOOK com os trechos dos arquivos de audio
// Em resumo, o arquivo opf contem a localizacao dos arquivos. Os arquivos DTBOOK contem o texto do livro, onde as
// sentencas estao delimitadas por tags de PHRASE. Os arquivos NCX contem a ligacao da estrutura textual com as
// paginas originais em papel e com a marcacao de alturas, navPoint. Os arquivos SMIL possuem "ponteiros", 
// PAR, de cada sentenca para todas as informacoes acima (que sentenca e, em qual pagina e altura esta e onde encontrar 
// o audio no arquivo) mediante o id da sentenca.
// Esta classe carrega todos estes arquivos e monta uma lista de todos os "ponteiros, PAR" do livro.
// A partir da, trabalha com a posicao mediante estes "PAR"
public class LivroDTB extends EstruturaBase
{
	private static LivroDTB instancia = null;
	private String            nomeArqNCX; // nome do arquivo NCX carregado
	private List<RegBookRef>   lisArqXML; // lista de referencias aos arquivos XML
	private List<RegBookRef>  lisArqSMIL; // lista de referencias aos arquivos SMIL
	private List<RegPAR>    lisTodosPAR ; // array com os "ponteiros" PAR para todo o livro
	private List<RegPAR>    lisTodosRodape ; // array com os "ponteiros" PAR de rodape do livro
	private List<Marcador> lisMarcadores; // lista com todos os marcadores do livro
	private EstruturaXML         estXML; // objeto com o texto do livro
	private EstruturaNCX         estNCX; // objeto com a estrutura do livro
	private int            proxSentenca = 0; // indice do proximo trecho de texto a "ler"
	private int            inicioTrecho = 0; // indice do inicio do trecho lido
	private int                numMarcador; // Marcador numerico para imprimir
	private String              caminhoLivro; // arquivo caminho do livro (dir)
	private String              uniIdent; // Nome unico identificador do livro
	private String              dataCriacao; // data de criacao do livro
	private String                  criador;
	private String                    editor;
	private String               tempoTotal; // tempo total do livro
	private boolean            audioCompleto;
		
	//**********************************************************************************************************************

	private LivroDTB()
	{
	    nomeArqNCX = null;
		caminhoLivro="";
		uniIdent = "";
		setNomeArquivo( null ); // zera nome
		setNomeArqNCX( null );
		setLisArqSMIL( new ArrayList<RegBookRef> () );
		setLisArqXML( new ArrayList<RegBookRef> () );
		lisTodosPAR = new ArrayList<RegPAR> ();
		lisTodosRodape = new ArrayList<RegPAR> ();
		estXML = new EstruturaXML();
		estNCX = null;
		lisMarcadores = new ArrayList<Marcador> ();
	}
	//**********************************************************************************************************************
	// fabrica singleton
	public static LivroDTB instancia()
	{
		if ( instancia == null )
		{
			instancia = new LivroDTB();
		}
		return instancia;
	}
	
	//**********************************************************************************************************************
	public String getNomeArqNCX()					{	return nomeArqNCX;	}
	
	//**********************************************************************************************************************
	public void setNomeArqNCX( String n)			{	nomeArqNCX = n;	}
	
	//**********************************************************************************************************************
	public List<RegBookRef> getLisArqSMIL()				{	return lisArqSMIL;	}

	//**********************************************************************************************************************
	public void setLisArqSMIL( List<RegBookRef> l)			{	lisArqSMIL = l;	}

	//**********************************************************************************************************************
	public List<RegBookRef> getLisArqXML()			{	return lisArqXML;	}
	
	//**********************************************************************************************************************
	public void setLisArqXML( List<RegBookRef> l)			{	lisArqXML = l;	}
	
	//**********************************************************************************************************************
	public List<RegPAR> getLisTodosPAR()				{	return lisTodosPAR;	}
	
	//**********************************************************************************************************************
	public void setLisTodosPAR( List<RegPAR> l)			{	lisTodosPAR = l;	}

	//**********************************************************************************************************************
	public void addLisTodosPAR( List<RegPAR> l)		{	lisTodosPAR.addAll(l);	}

	//**********************************************************************************************************************
	public List<RegPAR> getLisTodosRodape()				{	return lisTodosRodape;	}
	
	//**********************************************************************************************************************
	public void setLisTodosRodape( List<RegPAR> l)			{	lisTodosRodape = l;	}

	//**********************************************************************************************************************
	public void addLisTodosRodape( List<RegPAR> l)		{	lisTodosRodape.addAll(l);	}

	//**********************************************************************************************************************
	public EstruturaXML getEstXML()				{	return estXML;	}
	
	//**********************************************************************************************************************
	public void setEstXML( EstruturaXML estXML )	{	this.estXML = estXML;	}

	//**********************************************************************************************************************
	public int getIndProxSentenca()				{	return proxSentenca;	}
	
	//**********************************************************************************************************************
	public void setIndproxSentenca( int p )	{	proxSentenca = p;	}

	//**********************************************************************************************************************
	public boolean getAudioCompleto()				{	return audioCompleto;	}
	
	//**********************************************************************************************************************
	public String getDataCriacao()				{	return dataCriacao;	}

	//**********************************************************************************************************************
	public String getCriador()				{	return criador;	}

	//**********************************************************************************************************************
	public String getEditor()				{	return editor;	}

	//**********************************************************************************************************************
	public String getTempoTotal()				{	return tempoTotal;	}
	
	//==========================================================================================================================
	// retorna os dados da estNCX
	//**********************************************************************************************************************
	public int getNivelMax()
	{
		return estNCX.getDepth();
	}
	
	//**********************************************************************************************************************
	public int getPaginas()
	{
		return estNCX.getLstPages().size();
	}
	
	//**********************************************************************************************************************
	public int getTopicos()
	{
		return estNCX.getLstNavPt().size();
	}
	
	//**********************************************************************************************************************
	public String getTitulo()
	{
		return estNCX.getTitle().getTexto();
	}
	
	//**********************************************************************************************************************
	public List<String> getAutores()
	{
		List<String> autores = new ArrayList<String> ();
		List<RegLabel> lista = estNCX.getAuthors();
		for ( int i=0; i<lista.size(); i++)
		{
			autores.add( lista.get(i).getTexto() );
		}
		return autores;
	}
	
	//**********************************************************************************************************************
	public String getDirLivro()
	{
		return Contexto.instancia().criaSubDirMecDaisy( nomeDirLivro( uniIdent ) );
	}
	
	//**********************************************************************************************************************
	// troca os componentes ".." do identificador, para que o diretorio fique dentro do diretorio de livros
	private static String nomeDirLivro( String ident )
	{
		if ( ident == null ) return null;
		// Rewrites only whole ".." path components, split on either slash or backslash, to "__",
		// so the book directory built from the identifier stays under the books directory. For
		// example "a/../b" becomes "a/__/b" and "..\x" becomes "__\x", while "a..b" and "..." are
		// left as they are. A null identifier gives null.
		return ident.replaceAll( "(^|[\\\\/])\\.\\.(?=[\\\\/]|$)", "$1__" );
	}
	
	//**********************************************************************************************************************
	public boolean estaAberto()	{	if ( nomeArquivo != null ) return true;
											else return false;
	}
		
	//**********************************************************************************************************************	
	public void clear()
	{
		proxSentenca = 0;
		nomeArqNCX = null;
		caminhoLivro="";
		uniIdent = "";
		// Starts as true. carregaArquivos sets it to false when any audio file is missing.
		audioCompleto = true;
		// Lists are cleared in place, so references obtained from the getters stay the same
		// objects.
		lisArqXML.clear();
		lisArqSMIL.clear();
		lisTodosPAR.clear();
		lisTodosRodape.clear();
		estXML.clear();
		estNCX = null;
		lisMarcadores.clear();
	}
	
	//**********************************************************************************************************************
	// abre o arquivo xml
	// returns: true - OK
	public boolean abrir() throws DaisyFileException
	{
		Contexto contexto = Contexto.instancia();
		// The singleton is reused across books, so all state from the previous book is cleared
		// first.
		clear();
		caminhoLivro = contexto.extraiCaminho( nomeArquivo );
		// descobre diretorio do livro
		File dirLivro = new File( caminhoLivro );
		String caminhoDirLivro = dirLivro.getParent();
		contexto.setDirUltimo( caminhoDirLivro );
		// abre e interpreta XML
		System.out.println("Vou chamar ParseFile");
		if ( parseFile( getNomeArquivo() ) == false ) return false;
		System.out.println("Vou carregar NomeArqs");
		carregaNomeArqs();
		System.out.println("Vou carregar Arquivos");
		if ( carregaArquivos() == false ) return false;
		// The context is loaded last, because markers index into lisTodosPAR, which must already
		// be filled.
		carregaContextoLivro();
		return true;
	}
	
	//========================================================================================================================
	// BLOCO DE LOCALIZACAO INICIAL DOS ARQUIVOS DO LIVRO
	// a partir do arquivo opf, localiza os arquivos NCX e SMIL
	// guarda seus nomes para serem encontrados mais tarde
	//**********************************************************************************************************************
	private void carregaMetaDataOPF(Element pkg) throws DaisyFileException
	{
		NodeList nodeLst = pkg.getElementsByTagName( "metadata" );
		if ( (nodeLst == null) || (nodeLst.getLength() <= 0) ) 
			throw new DaisyFileException("Daisy: Arquivo OPF inv\u00e1lido, sem metadata!");
		Element metadata = (Element)nodeLst.item(0);
		// coleta identificador unico
		NodeList lstIdentifier = metadata.getElementsByTagName( "dc:Identifier" );
		if ( (lstIdentifier == null) || (lstIdentifier.getLength() <= 0) ) 
			throw new DaisyFileException("Daisy: Arquivo OPF inv\u00e1lido, sem identifier!");
		uniIdent = extraiTexto( lstIdentifier.item(0) );
		// An empty identifier falls back to the title, because the book's context directory is
		// named after this value.
		if ( uniIdent.length() == 0 )
		{
			// sem identificador, usa o Title como identificador unico
			lstIdentifier = metadata.getElementsByTagName( "dc:Title" );
			if ( (lstIdentifier == null) || (lstIdentifier.getLength() <= 0) ) 
				throw new DaisyFileException("Daisy: Arquivo OPF inv\u00e1lido, sem Title!");
			uniIdent = extraiTexto( lstIdentifier.item(0) );
		}
		// coleta data do arquivo
		nodeLst = metadata.getElementsByTagName( "dc:Date" );
		if ( nodeLst != null ) dataCriacao = extraiTexto( nodeLst.item(0) );
		// nome do criador
		nodeLst = metadata.getElementsByTagName( "dc:Creator" );
		if ( nodeLst != null ) criador = extraiTexto( nodeLst.item(0) );
		// nome do editor
		nodeLst = metadata.getElementsByTagName( "dc:Publisher" );
		if ( nodeLst != null ) editor = extraiTexto( nodeLst.item(0) );
		// tempo total
		nodeLst = metadata.getElementsByTagName( "meta" );
		if ( nodeLst != null )
		{
			for ( int i=0; i<nodeLst.getLength(); i++ )
			{
				Element meta = (Element)nodeLst.item(i);
				if ( meta.getAttribute("name").equals("dtb:totalTime") )
				{
					tempoTotal = meta.getAttribute("content");
					break;
				}
			}
		}
	}
	
	//**********************************************************************************************************************
	private void carregaNomeArqs() throws DaisyFileException
	{
		Element packageElem = dom.getDocumentElement();
		carregaMetaDataOPF( packageElem );
		// guarda nomes spine
		NodeList lstItemRef = packageElem.getElementsByTagName( "itemref" );
		if ( (lstItemRef == null) || (lstItemRef.getLength() <= 0) ) 
			throw new DaisyFileException("Daisy: Arquivo OPF inv\u00e1lido, sem spine/itemref!");
		for (int i = 0; i < lstItemRef.getLength(); i++)
		{
			Element elem = (Element)lstItemRef.item(i);
			RegBookRef reg = new RegBookRef( elem.getAttribute("idref") );
			lisArqSMIL.add( reg );
		}
		// guarda nomes dos outros arquivos daisy
		NodeList lstItem = packageElem.getElementsByTagName( "item" );
		if ( (lstItem == null) || (lstItem.getLength() <= 0) ) 
			throw new DaisyFileException("Daisy: Arquivo OPF inv\u00e1lido, sem manifest/item!");
		for (int i = 0; i < lstItem.getLength(); i++)
		{
			Element elem = (Element)lstItem.item(i);
			RegBookRef reg;
			String href = elem.getAttribute("href");
			String idManifest = elem.getAttribute("id");
			String mediaType = elem.getAttribute("media-type");
			if ( mediaType.equals("application/x-dtbncx+xml") )
			{
				// Only one NCX is allowed in the manifest.
				if ( getNomeArqNCX() != null )
					throw new DaisyFileException("Daisy: Arquivo OPF inv\u00e1lido, Mais de um arquivo NCX!");
				setNomeArqNCX( href );
			} else if ( mediaType.equals("application/x-dtbook+xml") )
			{
				reg = new RegBookRef( idManifest );
				reg.setNome( href );
				lisArqXML.add( reg );
			} else if ( mediaType.equals("application/smil") )
			{
				// A SMIL in the manifest must also be in the spine, otherwise loading fails.
				reg = buscaSmilPorId( idManifest );
				if ( reg == null )
					throw new DaisyFileException("Daisy: Arquivo OPF inv\u00e1lido, Smil " + idManifest +" n\u00e3o encontrado no spine!");
				reg.setNome( href );
			}
		}
		if ( getNomeArqNCX() == null )
			throw new DaisyFileException("Daisy: Livro inv\u00e1lido, sem arquivo NCX!");
		if ( lisArqSMIL.size() == 0 )
			throw new DaisyFileException("Daisy: Livro inv\u00e1lido, sem arquivo SMIL!");
	}

	//========================================================================================================================
	// carrega cada um dos arquivos do livro: carrega o SMIL; estabelece o relacionamento entre os arquivos; e 
	// estabelece o relacionamento dos arquivos SMIL com os DTBook (Daisy XML)
	//============================================================================================================================
	// procura, na lista de arquivos SMIL do spine, a referencia com o id dado
	// returns: a referencia encontrada ou null
	private RegBookRef buscaSmilPorId( String id )
	{
		RegBookRef reg = null;
		int i;
		for ( i=0; i<lisArqSMIL.size(); i++ )
		{
			reg = lisArqSMIL.get(i);
			if ( reg.getId().equals( id ) ) return reg; 
		}
		return null;
	}
	
	//============================================================================================================================	
	// carrega todos os arquivos textuais referenciados no OPF, como SMIL, NCX e DTBook (Daisy XML) e
	// estabelece os relacionamentos entre si
	private boolean carregaArquivos() throws DaisyFileException
	{
		int i, nav = -1, pag = -1;
		RegBookRef reg;
		String ultAudio = null;
		// SMIL files load in spine order and all append to the same shared PAR lists, so the
		// position of a PAR in lisTodosPAR is its reading order in the book.
		for ( i=0; i<lisArqSMIL.size(); i++ )
		{
			reg = lisArqSMIL.get(i);
			// carrega arquivo smil
			EstruturaSMIL estSMIL = new EstruturaSMIL( lisTodosPAR, lisTodosRodape );
			System.out.println("Vou abrir SMIL "+ reg.getNome() );
			estSMIL.abrir( caminhoLivro, reg );
		}
		// abre arquivo NCX
		System.out.println("Vou abrir NCX "+ nomeArqNCX );
		estNCX = new EstruturaNCX();
		// The book path is prefixed directly, so caminhoLivro must already end with a separator.
		if ( estNCX.abrir( caminhoLivro + nomeArqNCX ) == false ) 
			throw new DaisyFileException("Daisy: Erro ao abrir arquivo "+nomeArqNCX+"!");
		// coloca limites em cada par e paginas
		for ( i=0; i<lisTodosPAR.size(); i++)
		{
			RegPAR rPar = lisTodosPAR.get(i);
			if (  rPar.getIndLstPage() > -1 ) pag = rPar.getIndLstPage();
			else rPar.setIndLstPage( pag );
			if (  rPar.getIndLstNavPt() > -1 ) nav = rPar.getIndLstNavPt();
			else rPar.setIndLstNavPt( nav );
		}
		// varre todos os dados dos PARs e zera casos de arquivos de audio nao existentes
		Hashtable<String,Boolean> audios = new Hashtable<String,Boolean>();
		boolean ultResult = false;
		for ( i=0; i<lisTodosPAR.size(); i++)
		{
			RegPAR rPar = lisTodosPAR.get( i );
			RegAudio rAudio = rPar.getAudio();
			if ( rAudio != null )
			{
				String srcAudio = rAudio.getSrc();
				// Consecutive PARs usually share one audio file, so the lookup runs only when the
				// source changes. ultResult is reused for the rest of that run of PARs.
				if ( !srcAudio.equals(ultAudio) )
				{
					// Each distinct file is checked on disk only once. Later runs of the same file
					// reuse the cached result.
					if ( audios.containsKey( srcAudio ) )
					{
						ultResult = audios.get(srcAudio).booleanValue();
					} else
					{
						File arq = new File( caminhoLivro+ srcAudio );
						ultResult = arq.exists();
						audios.put( srcAudio, ultResult );
					}
					ultAudio = srcAudio;
				}
				// Every PAR whose audio file is missing loses its audio flag, and the whole book
				// is marked as having incomplete audio.
				if ( ultResult == false)
				{
					rAudio.resetTemArqAudio();
					audioCompleto = false;
				}
			}
		}
		audios = null;
		System.out.println("Fim de carregar arquivos");
		return true;
	}
	
	//**********************************************************************************************************************
	public RegPAR getRegPAR( String smilRef )
	{
		int i;
		Referencia ref = new Referencia( smilRef );
		for ( i=0; i<lisArqSMIL.size(); i++ )
		{
			RegBookRef reg = lisArqSMIL.get(i);
			if ( reg.getNome().equals( ref.getNomeArq() ) )
			{
				// Matches the file part of the reference against the SMIL names. Returns null when
				// no SMIL matches.
				return reg.getRegPAR( ref.getRefArq()) ;
			}
		}
		return null;
	}

	//============================================================================================================================
	// a seguir possui os metodos para a localizacao no indice
	//============================================================================================================================
	// posiciona o indice no inicio do livro
	public void inicioTexto()
	{
		proxSentenca = 0;
		inicioTrecho = 0;
	}

	//============================================================================================================================================
	// busca a parte de texto da sentenca de indice p
	// lanca excecao se o xml nao abrir ou a sentenca nao for encontrada
	public RegParteTexto getParte( int p ) throws DaisyFileException
	{
		RegPAR rPar = lisTodosPAR.get( p );
		// The XML file is opened only when it is not already loaded.
		if ( (estXML.estaCarregado(caminhoLivro+rPar.getNomeArqTexto()) == false ) &&
			( estXML.abrir( caminhoLivro+rPar.getNomeArqTexto() ) == false ) )
			throw new DaisyFileException("Daisy: N\u00e3o pude abrir xml "+caminhoLivro+rPar.getNomeArqTexto());
		RegParteTexto parte = estXML.getSentenca( rPar.getRefTexto() );
		if ( parte == null )
			throw new DaisyFileException("Daisy: N\u00e3o achei sentenca "+rPar.getRefTexto());
		return parte;
	}
	
	//============================================================================================================================================
	// monta o trecho do livro da sentenca de indice p
	// se o PAR nao tiver referencia de texto, o trecho fica sem parte de texto
	private RegTrechoLivro getTrecho( int p ) throws DaisyFileException
	{
		RegPAR rPar = lisTodosPAR.get( p );
		if ( (estXML.estaCarregado(caminhoLivro+rPar.getNomeArqTexto()) == false ) &&
			( estXML.abrir( caminhoLivro+rPar.getNomeArqTexto() ) == false ) )
			throw new DaisyFileException("Daisy: N\u00e3o pude abrir xml "+caminhoLivro+rPar.getNomeArqTexto());
		RegParteTexto parte = null;
		// A PAR without a text reference gives a trecho with no text part, instead of failing.
		if ( rPar.getRefTexto() != null )
		{
			parte = estXML.getSentenca( rPar.getRefTexto() );
			if ( parte == null )
				throw new DaisyFileException("Daisy: N\u00e3o achei sentenca "+rPar.getRefTexto());
		}
		return new RegTrechoLivro( parte, rPar );
	}
	
	//============================================================================================================================================	
	public int indiceParAtual(int trechoAtual)
	{
		return trechoAtual + inicioTrecho;
	}
	
	//============================================================================================================================================	
	public boolean temMarcador(int trechoAtual)
	{
		int p = indiceParAtual(trechoAtual);
		System.out.println( "Ind PAR = "+p );
		// Positions past the last PAR have no marker.
		if ( p >= lisTodosPAR.size() ) return false;
		System.out.println( "TEM MARCADOR = "+ lisTodosPAR.get(p).temMarcador() );
		return lisTodosPAR.get(p).temMarcador();
	}
	
	//============================================================================================================================================	
	// busca proximo trecho com mesma ordem
	// returns: true - OK que obteve lista de trechos iguais
	public boolean proximoTrecho( List<RegTrechoLivro> lista) throws DaisyFileException
	{
        int i, ordem = -1;
		RegTrechoLivro trecho;
		System.out.println( "PROXIMO TEXTO - Atual = "+proxSentenca );
		if ( proxSentenca >= lisTodosPAR.size() ) return false;
		// marca inicio do trecho total lido
		inicioTrecho = proxSentenca;
		// Collects consecutive PARs with the same ordem into one paragraph. A change of ordem ends
		// the group without consuming that PAR, and a header PAR is always returned alone.
		for ( i=proxSentenca; i<lisTodosPAR.size(); i++ )
		{
			if ( (trecho = getTrecho(i)) == null ) return false;
			if ( ordem == -1) ordem = trecho.getOrdem();
			if ( ordem != trecho.getOrdem() ) 
			{
				// chegou ao limite do trecho
				break;
			}
			lista.add( trecho );
			if ( trecho.isCabecalho() )
			{
				System.out.println( "Atual("+proxSentenca+") -> "+trecho.getTexto() );
				proxSentenca++;
				System.out.println( "Proximo("+proxSentenca+")" );
				// fim de trecho por ser cabecalho
				return true;
			} else
			{
				System.out.println( "Atual("+proxSentenca+") -> "+trecho.getTexto() );
				proxSentenca++;
				System.out.println( "Proximo("+proxSentenca+")" );
			}
		}
		// fim de trecho por ser final de livro ...ou parte indicada
		return true;
	}
	
	//============================================================================================================================================	
	public List<RegNavPoint> getListaNavPoint()
	{
		return estNCX.getLstNavPt();
	}

	//============================================================================================================================================	
	public List<RegPageTarget> getListaPaginas()
	{
		return estNCX.getLstPages();
	}
	
	//============================================================================================================================================
	// posiciona indice no comeco do paragrafo anterior ao atual
	public void voltaUmParagrafo() throws DaisyFileException
	{
		RegParteTexto parte;
		if ( proxSentenca > 0 )
		{
			System.out.println( "Voltar - atual = "+proxSentenca );
			if ( (parte = getParte(--proxSentenca)) == null ) return;
			int ordem = parte.getOrdem();
			System.out.println( "Voltar Inicio - atual = "+proxSentenca+" - Ordem = "+ordem+" - Texto = "+parte.getTexto() );
			// The first loop skips the rest of the current paragraph. It stops on the last
			// sentence of the previous paragraph without stepping forward, so parte then holds
			// that paragraph's ordem for the second loop.
			while ( proxSentenca > 0 )
			{
				if ( (parte = getParte(--proxSentenca)) == null ) return;
				System.out.println( "Voltar laco1 - atual = "+proxSentenca+" - Ordem = "+parte.getOrdem()+" - Texto = "+parte.getTexto() );
				if ( ordem != parte.getOrdem() )
				{
					break;
				}
			}
			System.out.println( "Voltar laco1 Sai - atual = "+proxSentenca );
			// Stopping here means index 0 was reached while still inside the current paragraph or
			// on its first PAR, so the book start is the target.
			if ( proxSentenca == 0 ) return;
			ordem = parte.getOrdem();
			System.out.println( "Voltar laco2 Ordem = "+ordem);
			// The second loop walks back through the previous paragraph. It overshoots by one PAR
			// when it meets a different ordem, so the increment puts the index on that paragraph's
			// first sentence. If it reaches 0 without a change, the index stays at 0.
			while ( proxSentenca > 0 )
			{
				if ( (parte = getParte(--proxSentenca)) == null ) return;
				System.out.println( "Voltar laco2 - atual = "+proxSentenca+" - Ordem = "+parte.getOrdem()+" - Texto = "+parte.getTexto() );
				if ( ordem != parte.getOrdem() )
				{
					proxSentenca++;
					break;
				}
			}
			System.out.println( "Voltar laco2 Sai - atual = "+proxSentenca );
		}
	}
	
	//============================================================================================================================================
	// posiciona indice no comeco do paragrafo atual
	public void voltaInicioParagrafo() throws DaisyFileException
	{
		RegParteTexto parte;
		if ( proxSentenca > 0 )
		{
			// verifica se eh inicio de paragrafo
			System.out.println( "Voltar - atual = "+proxSentenca );
			if ( (parte = getParte(--proxSentenca)) == null ) return ;
			int ordem = parte.getOrdem();
			System.out.println( "Voltar Inicio - atual = "+proxSentenca+" - Ordem = "+ordem+" - Texto = "+parte.getTexto() );
			// Walks back while ordem stays the same. The break overshoots into the previous
			// paragraph, and the increment returns to the first sentence of the current one. If
			// the loop ends at 0, the paragraph starts the book.
			while ( proxSentenca > 0 )
			{
				if ( (parte = getParte(--proxSentenca)) == null ) return;
				System.out.println( "Voltar laco1 - atual = "+proxSentenca+" - Ordem = "+parte.getOrdem()+" - Texto = "+parte.getTexto() );
				if ( ordem != parte.getOrdem() )
				{
					proxSentenca++;
					break;
				}
			}
			System.out.println( "Voltar laco1 Sai - atual = "+proxSentenca );
		}
	}
	
	//============================================================================================================================================
	// posiciona indice no indice proximo
	public void avancaUmaSentenca()
	{
		// Can reach lisTodosPAR.size(), one past the last PAR, which the other methods treat as
		// the end of the book.
		if ( proxSentenca < lisTodosPAR.size() ) proxSentenca++; 
	}
	
	//============================================================================================================================================
	// coloca o marcador na lista de marcadores em ordem crescente dos PAR
	public int incluiMarcadorNaLista( Marcador marca )
	{
		int p = 0;
		// Uses <= so that a marker with the same ordemPar as existing ones goes after them, which
		// keeps insertion order for equal PARs. Returns the list position used.
		while ( (p < lisMarcadores.size() ) && ( lisMarcadores.get(p).getOrdemPar() <= marca.getOrdemPar() ) )
		{
			p++;
		}
		lisMarcadores.add( p , marca );
		return p;
	}
	
	//============================================================================================================================================
	// remove da lista o marcador de indice dado
	public boolean removeMarcadorDaLista( int ind )
	{
		if ( (ind >= 0) && (ind < lisMarcadores.size()) )
		{
			if ( lisMarcadores.remove( ind ) != null )
			   return true;
		}
		return false;
	}
	
	//============================================================================================================================================
	// remove o marcador dado da lista
	public boolean removeMarcadorDaLista( Marcador marca )
	{
		return lisMarcadores.remove( marca );
	}
	
	//============================================================================================================================================
	// coloca o marcador na lista de marcadores em ordem crescente dos PAR
	// preve insercao no inicio do paragrafo
	public void incluiMarcador( String nome, String coment, int indTrecho, String som ) throws DaisyFileException
	{
		int pos, guardaPos = proxSentenca;
		voltaInicioParagrafo();
		// indTrecho is 1-based within the paragraph. If the paragraph starts at PAR 40 and
		// indTrecho is 3, the marker goes on PAR 42.
		pos = proxSentenca + indTrecho -1;
		RegPAR parAtual = lisTodosPAR.get( pos );
		Marcador marca = new Marcador( nome, coment, pos, parAtual, som );
		// voltaInicioParagrafo moved the reading index, so it is restored before the context is
		// saved.
		proxSentenca = guardaPos;
		incluiMarcadorNaLista( marca );
		System.out.println("Marcador "+pos );
		parAtual.setTemMarcador( true );
		System.out.println( "Marcador "+pos+"  -- Tem = "+ lisTodosPAR.get(pos).temMarcador() );
		salvaContextoLivro( indTrecho );
	}

	//============================================================================================================================================
	// retorna a lista de marcadores do livro
	public List<Marcador> getLisMarcadores()	{	return lisMarcadores;	}
	
	//============================================================================================================================================
	// carrega indice atual e a lista de marcadores de cada livro
	public void carregaContextoLivro()
	{
		// Reset first, so that a missing or unreadable context file leaves reading at the book
		// start.
		proxSentenca = 0;
		Contexto contexto = Contexto.instancia();
		DocumentBuilderFactory dbf;
		DocumentBuilder db;
		Document ctxLivro;
		NodeList lisMar, lisFilhos;
		File arq;
		// nome do arquivo
		String nomeArq = contexto.caminho( getDirLivro() + "\\contexto.ctl" );
		dbf = DocumentBuilderFactory.newInstance();
		try
		{
			arq = new File( nomeArq );
			// nao aceita DOCTYPE, evitando entidades externas
			dbf.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
			db = dbf.newDocumentBuilder();
			ctxLivro = db.parse( arq );
		} catch (FileNotFoundException e)
		{
			System.out.println( "Sem contexto do livro" );
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		lisFilhos = ctxLivro.getElementsByTagName("parAtual");
		if ( lisFilhos.getLength() > 0 )
	    {
			try
			{
				proxSentenca = Integer.parseInt( extraiTexto(lisFilhos.item(0)) );
			}
			catch (NumberFormatException e)
			{
				proxSentenca = 0;
			};
	    }
		lisFilhos = ctxLivro.getElementsByTagName("marcAtual");
		if ( lisFilhos.getLength() > 0 )
	    {
			try
			{
				numMarcador = Integer.parseInt( extraiTexto(lisFilhos.item(0)) );
			}
			catch (NumberFormatException e)
			{
				numMarcador = 0;
			};
	    }
		lisMar = ctxLivro.getElementsByTagName( "marca" );
		int numPar = 0;
		String strAudio = "";
		String strComent = "";
		String strNome = "";
		for (int i = 0; i < lisMar.getLength(); i++)
		{
		    lisFilhos = lisMar.item(i).getChildNodes();
		    for (int nf = 0; nf < lisFilhos.getLength(); nf++)
		    {
		        Node no = lisFilhos.item(nf);
		        if ( no.getNodeName().equals( "nome" ) )
		        	strNome = extraiTexto( no ); 
		        else if ( no.getNodeName().equals( "par" ) )
		        {
		        	try
		        	{
		        		numPar = Integer.parseInt( extraiTexto( no ) );
		            }
		        	catch (NumberFormatException e)
		        	{
		        		numPar = 0;
		        	};
		        }
		        else if ( no.getNodeName().equals( "comentario" ) )
		        	strComent = extraiTexto( no ); 
		        else if ( no.getNodeName().equals( "audio" ) )
		        	strAudio = extraiTexto( no ); 
		    }
			// numPar must index an existing PAR, because get throws when it is out of range. A
			// value that cannot be parsed falls back to PAR 0.
			RegPAR parAtual = lisTodosPAR.get( numPar );
			Marcador marca = new Marcador( strNome, strComent, numPar, parAtual, strAudio );
			parAtual.setTemMarcador( true );
			System.out.println( "Marcador "+numPar+"  -- Tem = "+ lisTodosPAR.get(numPar).temMarcador() );
			incluiMarcadorNaLista( marca );
		}	    
	}

	//============================================================================================================================================
	// escapa os caracteres especiais de XML
	private static String escapaXml( String s )
	{
		if ( s == null ) return null;
		// "&" must be replaced first, otherwise the "&" of the entities added next would be
		// escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
		return s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
	}

	//============================================================================================================================================
	// salva indice atual e a lista de marcadores de cada livro
	public void salvaContextoLivro( int indTrecho )
	{
		Contexto contexto = Contexto.instancia();
		FileOutputStream fos;
		PrintWriter saida;
		// Nothing is written unless a book is open, because the directory comes from the current
		// book's identifier.
		if ( estaAberto() )
		{
			try
			{
				String nomeArq = contexto.caminho( getDirLivro() + "\\contexto.ctl" );
				fos = new FileOutputStream(nomeArq);
				//Cria um objeto de saida de dados
				saida = new PrintWriter( new OutputStreamWriter( fos, StandardCharsets.UTF_8 ) );
				saida.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
				saida.println("<contexto>");
				saida.println("<atual>");
				// The saved position is inicioTrecho plus indTrecho, not proxSentenca.
				// carregaContextoLivro reads it back as the next sentence.
				saida.println("<parAtual>"+indiceParAtual(indTrecho)+"</parAtual>");
				saida.println("<marcAtual>"+numMarcador+"</marcAtual>");
				saida.println("</atual>");
				saida.println("<marcadores>");
				for ( int i=0; i<lisMarcadores.size(); i++ )
				{
					Marcador marca = lisMarcadores.get( i );
					saida.println("<marca>");
					saida.println("<nome>"+ escapaXml( marca.getNome() ) +"</nome>");
					saida.println("<par>"+ marca.getOrdemPar() +"</par>");
					saida.println("<comentario>"+ escapaXml( marca.getComentario() ) +"</comentario>");
					saida.println("<audio>"+ escapaXml( marca.getAudio() ) +"</audio>");
					saida.println("</marca>");
				}
				saida.println("</marcadores>");
				saida.println("</contexto>");
				saida.close();
				fos.close();
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	//============================================================================================================================================
	// retorna true se o texto procurado estiver na parte de texto dada 
	// returns: boolean - true - texto dentro
	private boolean comparaTexto( RegParteTexto parte, String procurado, boolean sensivel )
	{
		if ( parte != null)
		{
			String texto = parte.getTexto();
			// The case-insensitive match upper-cases both strings. A null parte never matches.
			if ( ! sensivel )
			{
				procurado = procurado.toUpperCase();
				texto = texto.toUpperCase();
			}
			if ( texto.indexOf( procurado ) > -1 )
				return true;
		}
		return false;
	}
	
	//============================================================================================================================================
	// pesquisa um texto no livro inteiro a partir do atual
	public int pesquisarTexto( int posTrecho ) throws DaisyFileException
	{
		Contexto contexto = Contexto.instancia();
		String texto = contexto.getPesqTexto();
		boolean sensivel = contexto.getPesqSensivel();
		boolean frente = contexto.getPesqFrente();
		int posAtual;
		int pos;
		int guardaAtual = getIndProxSentenca();
		System.out.println( "PES Prox = "+ guardaAtual );
		voltaInicioParagrafo();
		// posTrecho is 1-based within the current paragraph, as in incluiMarcador. The search
		// starts one PAR after or before this position.
		posAtual = getIndProxSentenca() + posTrecho -1;
		System.out.println( "PES PosAtual = "+ posAtual );
		if ( frente )
		{
			for ( pos=posAtual+1; pos < getLisTodosPAR().size() ; pos++ )
			{
				if ( comparaTexto( getParte(pos), texto, sensivel )) break;
			}
		} else
		{
			for ( pos=posAtual-1; pos > -1 ; pos-- )
			{
				if ( comparaTexto( getParte(pos), texto, sensivel )) break;
			}
		}
		// When nothing is found, the reading index is restored and -1 is returned. When a match is
		// found, the index is left at the start of the paragraph that voltaInicioParagrafo found.
		if ( (pos < 0) || (pos >= getLisTodosPAR().size() ) )
		{
			pos = -1;
			setIndproxSentenca( guardaAtual );
		} 
		return pos;
	}

	//============================================================================================================================================
	// verifica se t eh o ultimo trecho do livro
	public boolean ehUltimoTrechoLivro( int t )
	{
		// For an empty book, only t == -1 counts as the last trecho.
		if ( t == (getLisTodosPAR().size()-1) ) return true;
			else return false;		
	}
	
	//============================================================================================================================================
	// acha indice do Par para varias funcoes de navegacao por paginas e capitulos
	// retorna o indice do PAR correspondente a pagina
	public int getPosPulaPag( int indPag ) throws DaisyFileException
	{
		// The position is computed before the limit checks. The exceptions carry message keys, not
		// text, and fire only when already at the start or end.
		int posicao = getPosDiretoPag( indPag );
		if ( (indPag < 0) && (inicioTrecho == 0) )
			throw new DaisyFileException("ROT_BOOKBEGIN");
		if ( (indPag >= estNCX.getLstPages().size()) && (proxSentenca >= getLisTodosPAR().size()) )
			throw new DaisyFileException("ROT_BOOKEND");
		return posicao;
	}
	
	//============================================================================================================================================
	// acha indice do Par para varias funcoes de navegacao por paginas e capitulos
	// retorna o indice do PAR correspondente a pagina
	public int getPosDiretoPag( int indPag )
	{
		RegPAR reg;
		int posicao;
		List<RegPageTarget> lista = estNCX.getLstPages();
		// Out-of-range page indexes are clamped: negative goes to the first PAR, too large to the
		// last.
		if ( indPag < 0 ) posicao = 0; // se indice menor que inicio -> inicio
		else if ( indPag < lista.size() ) // se indice menor que final
		{
			reg = lista.get( indPag ).getContent();
			// indexOf gives -1 if the page's PAR is not in lisTodosPAR.
			posicao = getLisTodosPAR().indexOf(reg);
		}
		else // indice eh final
		{ 
			posicao = getLisTodosPAR().size() -1;
		}
		return posicao;
	}
	
	//============================================================================================================================================
	// salta para indice anterior ou posterior do ponteiro nav correspondente a um nivel da estrutura
	public int saltaNivel( boolean frente, int nivel ) throws DaisyFileException
	{
		List<RegNavPoint> lista = estNCX.getLstNavPt();
		int posicao;
		int indNav;
		if ( (!frente) && (inicioTrecho == 0) )
			throw new DaisyFileException("ROT_BOOKBEGIN");
		if ( frente && (proxSentenca >= getLisTodosPAR().size()) )
			throw new DaisyFileException("ROT_BOOKEND");
		// Navigation is measured from the last PAR read, proxSentenca minus 1, clamped to the first
		// and the last PAR.
		int ultimo = proxSentenca -1;
		if ( ultimo >= getLisTodosPAR().size() ) ultimo = getLisTodosPAR().size() -1;
		if ( ultimo < 0 ) ultimo = 0;
		RegPAR rPar = getLisTodosPAR().get( ultimo );
		indNav = rPar.getIndLstNavPt();
		// Skips nav points deeper than nivel and stops at the first one at the same or a shallower
		// level. Beyond either end, the result is clamped to the first or last PAR.
		if ( frente )
		{
			indNav++;
			while ((indNav<lista.size()) && (lista.get(indNav).getNivel() > nivel)) indNav++;
		} else
		{
			indNav--;
			while ((indNav> -1) && (lista.get(indNav).getNivel() > nivel)) indNav--;
		}
		if ( indNav < 0 ) posicao = 0; // se indice menor que inicio -> inicio
		else if ( indNav < lista.size() ) // se indice menor que final
		{
			RegPAR reg = lista.get( indNav ).getContent();
			posicao = getLisTodosPAR().indexOf( reg );
		}
		else // indice eh final
		{ 
			posicao = getLisTodosPAR().size() -1;
		}			
		return posicao;
	}
	
	//============================================================================================================================================
	public int getNumMarcador()
	{
		return numMarcador;
	}
	
	//============================================================================================================================================	
	public void aumentaNumMarcador()
	{
		numMarcador++ ;
	}
}
// fim da classe LivroDTB
