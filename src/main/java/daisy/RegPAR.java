package daisy;

/**
 * One SMIL par: a text reference plus its audio clip, the page and nav point where it starts, and
 * footnote flags.
 */
public class RegPAR {

	private RegAudio audio;
	private Referencia texto;
	private String id;
	private RegBookRef smilPai;
	private int indLstPage; //índice de RegPage em que o PAR está começando
	private int indLstNavPt; //índice de RegNavPoint em que o PAR está começando
	private boolean temMarcador;
	private boolean rodape; //rodape: true significa que é uma nota de rodapé, é false para as demais
	private boolean fimRodape; //se rodape=true: true indica último PAR do grupo de notas

	/**
	 * Construtor
	 */
	public RegPAR(){
		audio = null;
		texto = null;
		id = "";
		smilPai = null;
		temMarcador = false;
		// -1 means no page or nav point is assigned yet. getPagina then returns 0.
		indLstPage = -1;
		indLstNavPt = -1;
		rodape=false;
		fimRodape=false;
	}

	/**
	 * audio is left null, as in the no-argument constructor.
	 */
	public RegPAR(RegBookRef pai) {
		id = "";
		smilPai = pai;
		texto = null;
		temMarcador = false;
		indLstPage = -1;
		indLstNavPt = -1;
		rodape=false;
		fimRodape=false;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public RegBookRef getSmilPai() {
		return smilPai;
	}

	public void setSmilPai(RegBookRef sp) {
		smilPai=sp;
	}

	public Referencia getTexto() {
		return texto;
	}

	public void setTexto(Referencia texto) {
		this.texto = texto;
	}

	public RegAudio getAudio() {
		return audio;
	}

	public void setAudio(RegAudio audio) {
		this.audio = audio;
	}

	public void setTemMarcador(boolean f) {
		temMarcador = f;
	}

	public boolean temMarcador() {
		return temMarcador;
	}

	public void setIndLstPage(int i) {
		indLstPage=i;
	}

	public int getIndLstPage() {
		return indLstPage;
	}

	public void setIndLstNavPt(int i) {
		indLstNavPt=i;
	}

	public int getIndLstNavPt() {
		return indLstNavPt;
	}

	/**
	 * Retorna a página correspondente ao PAR, com numeração iniciando em 1.
	 * @return pagina do par
	 */
	public int getPagina() {
		// Turns the index into a 1-based page: indLstPage 0 gives page 1, and the unassigned value
		// -1 gives 0.
		return (indLstPage+1);
	}

	/**
	 * Define o texto a partir do atributo src
	 * @param src read the src atribute
	 */
	public void setTexto(String src){
		// Replaces any previous Referencia. The new one has indice -1 again.
		texto = new Referencia(src);
	}

	/**
	 * Define o audio a partir dos atributos informados
	 * @param src src atribute
	 * @param clipBegin begin position
	 * @param clipEnd end position
	 */
	public void setAudio(String src, String clipBegin, String clipEnd){
		// The new RegAudio has temArqAudio true, whatever the previous one had.
		audio = new RegAudio(src,clipBegin,clipEnd);
	}

	/**
	 * Retorna o nome o arquivo SMIL em que o PAR está
	 *
	 * @return nome do arquivo SMIL
	 */
	public String getNomeSmil(){
		if (smilPai!=null)
			return smilPai.getNome();
		return "";
	}

	/**
	 * Retorna a referencia completa, <smilfile>#<ParId>.
	 * Caso a referencia não possua Id, retorna somente nome do arquivo SMIL
	 *
	 * @return referencia completa
	 */
	public String getRefCompleta(){
		// Without a parent only the id is returned. With parent "cap1.smil" and id "p12" the
		// result is "cap1.smil#p12".
		if (smilPai==null) return id;
		if (id.length()==0) return smilPai.getNome();
		return smilPai.getNome()+"#"+id;
	}

	/**
	 * Retorna o nome do arquivo que contem o bloco que originou o pedaço de texto
	 *
	 * @return nome do arquivo
	 */
	public String getNomeArqTexto(){
		// Requires setTexto to have been called, because texto starts null.
		return texto.getNomeArq();
	}

	/**
	 * Retorna referencia ao bloco em que o texto está, em formato de URI (fragment identifier)
	 *
	 * @return referencia
	 */
	public String getRefTexto() {
		return texto.getRefArq();
	}

	/**
	 * Define se o registro é nota de rodapé ou não
	 *
	 * @param r = true / false
	 */
	public void setRodape(boolean r){
		this.rodape=r;
	}

	/**
	 * Retorna o indicador de nota de rodapé
	 *
	 * @return true / false
	 */
	public boolean isRodape(){
		return rodape;
	}

	/**
	 * Defino se o PAR é o último de um grupo de notas de rodapé
	 *
	 * @param fr = true / false
	 */
	public void setFimRodape(boolean fr){
		fimRodape=fr;
	}

	/**
	 * Indica se o PAR é o último de um grupo de notas de rodapé ou não
	 *
	 * @return true / false
	 */
	public boolean isFimRodape(){
		return fimRodape;
	}

}
